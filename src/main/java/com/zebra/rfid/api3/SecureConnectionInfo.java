/*
 * Declares a public class with no fields or methods, only its type name.
 */
package com.zebra.rfid.api3;

public class SecureConnectionInfo {
}
