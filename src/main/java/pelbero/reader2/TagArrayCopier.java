package pelbero.reader2;

import app.scanner.CardReader;

/*package*/ class TagArrayCopier extends RegionTable.ComputedAccessor {
    Reader2 reader;
    TagArrayCopier(Reader2 reader) {
        reader.super();
        this.reader = reader;
    }
    @Override
    public Object get(Object obj) {
        CardReader[] tags = (CardReader[])obj;
        CardReader[] newTags = new CardReader[tags.length];
        // Only the array is copied, so the elements are shared with the input; a null input
        // throws.
        System.arraycopy(tags, 0, newTags, 0, tags.length);
        return newTags;
    }
}
