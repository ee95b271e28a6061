// Stand-in for the Point Mobile RFID SDK, which can't be had here: the operation mode: single tag access, mask selection
// (3 = use the mask), and the time limit in ms (0 = until Stop).
package device.common.rfid;

public class ModeOfInvent {
    public int single;
    public int select;
    public int timeout;
}
