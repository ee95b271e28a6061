package com.zebra.rfid.api3;

/**
 * Both fields start null until a caller sets them.
 */
public class STATE_AWARE_ACTION_PARAMS {
    public STATE_AWARE_ACTION stateAwareAction;
    public TARGET target;
}
