package pelbero.reader2;

/*package*/ class FlagBinding implements RegionTable.Accessor {
    Reader2 reader;
    Reader2.Setting setting;
    FlagBinding(Reader2 reader, Reader2.Setting setting) {
        this.reader = reader;
        this.setting = setting;
    }
    @Override
    public Object get(Object obj) {
        return reader.readSetting(setting);
    }
    @Override
    public Object set(Object obj) {
        reader.writeSetting(setting, obj);
        // The write goes out first. Two settings are then also copied into reader fields, and for
        // these obj must be a Boolean or the cast throws after the write.
        if (setting == Reader2.Setting.UNIQUE_BY_ANTENNA)
            reader.uniqueByAntenna = (Boolean)obj;
        else if (setting == Reader2.Setting.UNIQUE_BY_DATA)
            reader.uniqueByData = (Boolean)obj;
        return obj;
    }
}
