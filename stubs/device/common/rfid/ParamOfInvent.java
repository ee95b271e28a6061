// Stand-in for the Point Mobile RFID SDK, which can't be had here: Gen2 inventory parameters.
package device.common.rfid;

public class ParamOfInvent {
    public int session;
    public int q;
    public int inventoryFlag;
}
