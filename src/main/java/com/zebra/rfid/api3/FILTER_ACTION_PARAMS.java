/*
 * Holds the parameters for a state-aware filter action.
 */
package com.zebra.rfid.api3;

public class FILTER_ACTION_PARAMS {
    public STATE_AWARE_ACTION_PARAMS stateAwareParams;
}
