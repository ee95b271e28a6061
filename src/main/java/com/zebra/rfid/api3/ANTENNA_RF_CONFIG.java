/*
 * Plain holder of an antenna's stop trigger, environment mode and power index.
 */
package com.zebra.rfid.api3;

public class ANTENNA_RF_CONFIG {
    public com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER antennaStopTrigger;
    public com.zebra.rfid.api3.ENVIRONMENT_MODE environment_mode;
    public int transmitPowerIndex;
}
