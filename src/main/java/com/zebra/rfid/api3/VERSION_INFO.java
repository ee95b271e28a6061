/*
 * Holds a single untyped dllVersion field, so users must cast it.
 */
package com.zebra.rfid.api3;

public class VERSION_INFO {
    public Object dllVersion;
}
