// Stand-in for usb-serial-for-android's CDC-ACM driver class, which is not on Maven Central; it only
// names the driver in a probe table.
package com.zebra.rfid.api3;

/**
 * Empty here, unlike the library's class, which implements UsbSerialDriver.
 */
class CdcAcmSerialDriver {
}
