package com.zebra.rfid.api3;

/**
 * Declares no members, so an instance carries no data.
 */
public class STRUCT_INFO {
}
