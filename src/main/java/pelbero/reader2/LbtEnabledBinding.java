package pelbero.reader2;

/*package*/ class LbtEnabledBinding implements RegionTable.Accessor {
    Reader2 reader;
    LbtEnabledBinding(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        // A TagErrorException while reading is swallowed and reported as false.
        try {
            return reader.readRegionFlag(Reader2.RegionFlag.LBTENABLED);
        } catch (TagErrorException e) {
        }
        return Boolean.FALSE;
    }
    @Override
    public Object set(Object obj) throws CommandException {
        // The hop table and hop time are read before the change and written back after it, so they
        // end at their earlier values. If the region refuses LBT, an IllegalArgumentException is
        // thrown and they are not rewritten.
        int[] table = (int[])reader.get("/reader/region/hopTable");
        int time = (Integer)reader.get("/reader/region/hopTime");
        try {
            reader.setLbtEnabled(reader.regionKey, (Boolean)obj);
        } catch (TagErrorException e) {
            throw new IllegalArgumentException("LBT may not be set in this region");
        }
        reader.set("/reader/region/hopTable", table);
        reader.set("/reader/region/hopTime", time);
        return obj;
    }
}
