package pelbero.reader2;

/*package*/ class TransmitPowerSaveBinding implements RegionTable.Accessor {
    Reader2 reader;
    TransmitPowerSaveBinding(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return reader.readSetting(Reader2.Setting.TRANSMIT_POWER_SAVE);
    }
    @Override
    public Object set(Object obj) {
        // The value is stored as given, without a type check.
        reader.writeSetting(Reader2.Setting.TRANSMIT_POWER_SAVE, obj);
        return obj;
    }
}
