// Stand-in for the Zebra Scanner Control SDK's firmware-update event, which can't be had here (type only).
package com.zebra.scannercontrol;

public class FirmwareUpdateEvent {
}
