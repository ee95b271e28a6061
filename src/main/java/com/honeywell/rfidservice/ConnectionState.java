/*
 * Connection states that the service's binder reports through RfidManager.getConnectionState.
 */
package com.honeywell.rfidservice;

public enum ConnectionState {
    STATE_CONNECTED,
    STATE_CONNECTING,
    STATE_DISCONNECTED
}
