/*
 * GPO port state as TRUE or FALSE, which Config maps to and from booleans.
 */
package com.zebra.rfid.api3;

public enum GPO_PORT_STATE {
    TRUE, FALSE;
}
