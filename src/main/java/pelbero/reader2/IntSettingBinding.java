package pelbero.reader2;

/*package*/ class IntSettingBinding implements RegionTable.Accessor {
    Reader2 reader;
    IntSettingBinding(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return reader.readIntSetting();
    }
    @Override
    public Object set(Object obj) {
        // obj must be an Integer or null, or the cast throws.
        reader.writeIntSetting((Integer)obj);
        return obj;
    }
}
