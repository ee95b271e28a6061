/*
 * Builds a USB serial prober whose table maps four vendor/product ID pairs to the CDC ACM driver,
 * so those devices are matched when the USB bus is probed.
 */
package com.zebra.rfid.api3;

class CustomProber {
    static UsbSerialProber getCustomProber() {
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(0x16D0, 0x087e, CdcAcmSerialDriver.class);
        customTable.addProduct(0x05E0, 0x1701, CdcAcmSerialDriver.class);
        customTable.addProduct(0x05E0, 0x1900, CdcAcmSerialDriver.class);
        customTable.addProduct(0x05E0, 0x1200, CdcAcmSerialDriver.class);
        return new UsbSerialProber(customTable);
    }


}
