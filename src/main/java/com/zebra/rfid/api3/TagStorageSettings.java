/*
 * Holds the tag fields to store, as one array set and read whole.
 */
package com.zebra.rfid.api3;

public class TagStorageSettings {
    private com.zebra.rfid.api3.TAG_FIELD[] _tagFields;
    public com.zebra.rfid.api3.TAG_FIELD[] getTagFields() { return _tagFields; }
    public void setTagFields(com.zebra.rfid.api3.TAG_FIELD[] p0) { this._tagFields = p0; }
}
