// Stand-in for the Point Mobile RFID SDK, which can't be had here: a tag access request. memBank 0 reserved, 1 EPC, 2 TID,
// 4 user; offset and length in words; passwords as "0" or "0x" + hex. tagId receives the tag
// accessed ("PC EPC CRC" hex).
package device.common.rfid;

public class AccessTag {
    public int memBank;
    public int offset;
    public int length;
    public String acsPwd;
    public String killPwd;
    public String wTagData;
    public String tagId;
}
