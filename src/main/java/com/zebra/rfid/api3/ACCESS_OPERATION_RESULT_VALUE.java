/*
 * Result value that holds the IMPINJ_QT_DATA of an access operation.
 */
package com.zebra.rfid.api3;

public class ACCESS_OPERATION_RESULT_VALUE {
    public com.zebra.rfid.api3.IMPINJ_QT_DATA qtData;
}
