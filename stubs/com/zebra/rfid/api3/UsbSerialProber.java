// Stand-in for usb-serial-for-android's UsbSerialProber, which is not on Maven Central: it holds the
// table of devices it would probe; there is no USB bus here to probe.
package com.zebra.rfid.api3;

class UsbSerialProber {
    final ProbeTable probeTable;

    UsbSerialProber(ProbeTable probeTable) {
        this.probeTable = probeTable;
    }
}
