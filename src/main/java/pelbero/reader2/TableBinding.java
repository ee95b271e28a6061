package pelbero.reader2;

/*package*/ class TableBinding implements RegionTable.Accessor {
    Reader2 reader;

    TableBinding(Reader2 reader) {
        this.reader = reader;
    }

    @Override
    public Object get(Object obj) {
        return reader.readTable();
    }

    @Override
    public Object set(Object obj) {
        // The value must be an int array.
        reader.writeTable((int[])obj);
        return obj;
    }
}
