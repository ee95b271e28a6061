package pelbero.reader2;

/*package*/ class IntOptionBinding implements RegionTable.Accessor {
    Reader2 reader;
    IntOptionBinding(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return reader.readIntOption();
    }
    @Override
    public Object set(Object obj) {
        // obj must be an Integer or null, or the cast throws.
        reader.writeIntOption((Integer)obj);
        return obj;
    }
}
