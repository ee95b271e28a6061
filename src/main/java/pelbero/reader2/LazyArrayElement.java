package pelbero.reader2;

/*package*/ class LazyArrayElement extends RegionTable.ComputedAccessor {
    Reader2 reader;
    LazyArrayElement(Reader2 reader) {
        reader.super();
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        // slots are built on first use
        if (reader.slots == null)
            reader.slots = reader.createSlots();
        // createSlots must give at least three entries, or this index throws.
        return reader.slots[2];
    }
}
