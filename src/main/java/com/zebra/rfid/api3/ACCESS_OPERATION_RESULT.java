/*
 * Wraps one ACCESS_OPERATION_RESULT_VALUE as the result of an access operation.
 */
package com.zebra.rfid.api3;

public class ACCESS_OPERATION_RESULT {
    public com.zebra.rfid.api3.ACCESS_OPERATION_RESULT_VALUE value;
}
