// Stand-in for the client of Zebra's "rfid" system service, present only on Zebra terminals and not
// here: there is no such service, so getting it fails as it does on any other device.
package com.zebra.rfid;

public class RfidServiceMgr {
    public static RfidServiceMgr getInstance() {
        throw new IllegalStateException("rfid service not available");
    }
}
