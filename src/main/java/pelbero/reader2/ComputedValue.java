package pelbero.reader2;

/*package*/ class ComputedValue extends RegionTable.ComputedAccessor {
    Reader2 reader;
    ComputedValue(Reader2 reader) {
        // reader.super() makes reader the enclosing instance that the inner superclass needs.
        reader.super();
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return reader.readValue();
    }
}
