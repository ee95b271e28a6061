package pelbero.reader2;

/*package*/ class SelectCountParam implements RegionTable.Accessor {
	Reader2 reader;
	SelectCountParam(Reader2 reader)
	{
		this.reader = reader;
	}
	@Override
	public Object get(Object arg0) throws CommandException {
		try {
			return reader.protocol.getFrequencyMode();
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
	}

	@Override
	public Object set(Object arg0) throws CommandException {
		try {
			int count = 0;
			boolean clear = false;
			// A null argument clears the setting instead of writing a count, and count stays 0.
			if (arg0 == null)
				clear = true;
			else
				count = (Integer)arg0;
			// Negative counts are rejected; the CommandException is caught below and rethrown with
			// the same message.
			if (count < 0)
				throw new CommandException("value must not less 0");
			reader.protocol.setFrequency(count, clear);
		} catch (Exception err) {
			throw new CommandException(err.getMessage());
		}
		return arg0;
	}

}
