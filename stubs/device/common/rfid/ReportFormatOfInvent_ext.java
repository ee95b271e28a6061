// Stand-in for the Point Mobile RFID SDK, which can't be had here: which fields a tag report carries.
package device.common.rfid;

public class ReportFormatOfInvent_ext {
    public int rssi;
    public int ant;
}
