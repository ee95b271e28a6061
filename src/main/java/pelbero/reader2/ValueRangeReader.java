package pelbero.reader2;

/*package*/ class ValueRangeReader extends RegionTable.ComputedAccessor {
    Reader2 reader;
    ValueRangeReader(Reader2 reader) {
        reader.super();
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        // Always reads the fixed range starting at 0 with length 64.
        return reader.readRange(0, 64);
    }
}
