package pelbero.reader2;

/*package*/ class TagIdReader extends RegionTable.ComputedAccessor {
    Reader2 reader;
    TagIdReader(Reader2 reader) {
        reader.super();
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        if (obj == null) {
            // The result is the prefix type, a dash, then two hex digits per ID byte; for example,
            // bytes 0x0a,0xff give 0aff. If reading fails, only the type is kept, with no dash.
            StringBuilder b = new StringBuilder();
            b.append(reader.tagPrefix.type.toString());
            try {
                byte[] data = reader.readTagId(0, 0);
                b.append("-");
                for(byte dp : data)
                    b.append(String.format("%02x", dp));
            } catch (TagErrorException e) {
            }
            obj = b.toString();
        }
        return obj;
    }
}
