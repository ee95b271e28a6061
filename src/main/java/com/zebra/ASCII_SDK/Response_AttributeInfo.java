/*
 * Holds one attribute-info reply: attribute number, length, offset, type and value as text, plus a
 * separate propertyVal string.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_AttributeInfo extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.ATTRIBUTEINFO; }

    public String AttNum;
    public String Length;
    public String Offset;
    public String Type;
    public String Value;
    public String propertyVal;
}
