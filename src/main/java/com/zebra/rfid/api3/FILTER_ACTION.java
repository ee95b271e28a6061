/*
 * Filter actions: state-aware or state-unaware.
 */
package com.zebra.rfid.api3;

public enum FILTER_ACTION {
    FILTER_ACTION_STATE_AWARE, FILTER_ACTION_STATE_UNAWARE;
}
