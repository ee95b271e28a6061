package pelbero.reader2;

/*package*/ class SampleSetting implements RegionTable.Accessor {
    Reader2 reader;
    SampleSetting(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return reader.getRegionKey();
    }
    @Override
    public Object set(Object obj) {
        // The key is applied first and stored in reader.regionKey only after that call returns, so
        // a throwing apply leaves the field unchanged.
        reader.applyRegionKey((RegionTable.RegionKey)obj);
        reader.regionKey = (RegionTable.RegionKey)obj;
        return obj;
    }
}
