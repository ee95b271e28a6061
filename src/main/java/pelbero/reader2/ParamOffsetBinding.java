package pelbero.reader2;

import app.scanner.CharCodeTable;

/*package*/ class ParamOffsetBinding implements RegionTable.Accessor {
    Reader2 reader;
    ParamOffsetBinding(Reader2 reader) {
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        return obj;
    }
    @Override
    public Object set(Object obj) {
        // Null resets charCode to 0; any other value must be a CharCodeTable.
        if (obj == null) {
            reader.charCode = 0;
        } else {
            CharCodeTable table = (CharCodeTable)obj;
            reader.charCode = table.code;
        }
        return obj;
    }
}
