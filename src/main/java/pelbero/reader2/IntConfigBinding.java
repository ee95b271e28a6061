package pelbero.reader2;

/*package*/ class IntConfigBinding implements RegionTable.Accessor {
    Reader2 reader;
    IntConfigBinding(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return reader.readIntConfig();
    }
    @Override
    public Object set(Object obj) {
        // obj must be an Integer or null, or the cast throws.
        reader.writeIntConfig((Integer)obj);
        return obj;
    }
}
