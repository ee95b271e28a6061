package pelbero.reader2;

/*package*/ class InventoryTrigger implements RegionTable.Accessor {
    Reader2 reader;
    InventoryTrigger(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return obj;
    }
    @Override
    public Object set(Object obj) throws CommandException {
    	try {
    		// Null counts as true, so a null set also resets the reader; false does nothing.
    		boolean b = true;
    		if (obj != null)
    			b = (Boolean)obj;
    		if (b)
    			reader.protocol.resetReader();
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
        return obj;
    }
}
