/*
 * Reads the stored access password as 0 when it is null, and otherwise as the Id of its
 * TaggedBase.
 */
package pelbero.reader;

class ZeroIfNull extends RfidReader2.ConverterBase {
    final UhfReader reader;
    ZeroIfNull(UhfReader this_) {
        this_.super();
        reader = this_;
    }

    @Override
    public Object fromStored(Object value) {
        return null == value ? 0 : ((TaggedBase) value).Id;
    }
}
