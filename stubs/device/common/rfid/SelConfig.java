// Stand-in for the Point Mobile RFID SDK, which can't be had here: the select mask: bank (0 reserved, 1 EPC, 2 TID, 3 user),
// bit offset, bit length and the mask as hex.
package device.common.rfid;

public class SelConfig {
    public int memBank;
    public int offset;
    public int length;
    public String selectData;
    public int action;
    public int target;
}
