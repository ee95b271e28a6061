/*
 * Holds one attribute setting: an attribute number, a type text, a value text and an offset. Each
 * field is read and written through plain getters and setters that do no checks or conversion.
 */
package com.zebra.rfid.api3;

public class SetAttribute {
    private int _attnum;
    private String _atttype;
    private String _attvalue;
    private int _offset;
    public int getAttnum() { return _attnum; }
    public String getAtttype() { return _atttype; }
    public String getAttvalue() { return _attvalue; }
    public int getOffset() { return _offset; }
    public void setAttnum(int p0) { this._attnum = p0; }
    public void setAtttype(String p0) { this._atttype = p0; }
    public void setAttvalue(String p0) { this._attvalue = p0; }
    public void setOffset(int p0) { this._offset = p0; }
}
