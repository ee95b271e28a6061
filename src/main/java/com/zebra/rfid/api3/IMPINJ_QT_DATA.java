/*
 * Declares no fields or methods.
 */
package com.zebra.rfid.api3;

public class IMPINJ_QT_DATA {
}
