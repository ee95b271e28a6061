/*
 * Gen2v2 operation codes; the only one here is the untraceable operation.
 */
package com.zebra.rfid.api3;

public enum GEN2V2_OPERATION_CODE {
    G2V2_OPERATION_UNTRACEABLE;
}
