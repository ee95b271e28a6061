/*
 * Holds the parts of one attribute as untyped values, each set on its own: its number, length,
 * offset, type, value and a property value.
 */
package com.zebra.rfid.api3;

public class AttributeInfo {
    private Object _attNum;
    private Object _length;
    private Object _offset;
    private Object _propertyVal;
    private Object _type;
    private Object _value;
    public void setAttNum(Object p0) { this._attNum = p0; }
    public void setLength(Object p0) { this._length = p0; }
    public void setOffset(Object p0) { this._offset = p0; }
    public void setPropertyVal(Object p0) { this._propertyVal = p0; }
    public void setType(Object p0) { this._type = p0; }
    public void setValue(Object p0) { this._value = p0; }
}
