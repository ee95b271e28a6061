/*
 * Level of a GPI port: high or low.
 */
package com.zebra.rfid.api3;

public enum GPI_PORT_STATE {
    GPI_PORT_STATE_HIGH, GPI_PORT_STATE_LOW;
}
