// Stand-in for the Point Mobile RFID SDK, which can't be had here: the reader service. It holds
// the tags a test puts in its field (setField) with their memory banks, and answers the app
// through the registered RFIDCallback as the SDK does: a packet per tag seen, a packet with the
// data of a tag read, state 1/2 on connect and disconnect.
package device.sdk;

import java.util.ArrayList;
import java.util.List;

import device.common.rfid.AccessTag;
import device.common.rfid.ModeOfInvent;
import device.common.rfid.ParamOfInvent;
import device.common.rfid.RFIDCallback;
import device.common.rfid.RecvPacket;
import device.common.rfid.ReportFormatOfInvent_ext;
import device.common.rfid.SelConfig;

public class RFIDManager {
    /** A tag in the reader's field. */
    public static class FieldTag {
        final byte[] reserved = new byte[8];
        final byte[] epcBank;
        final byte[] tid = new byte[12];
        final byte[] user = new byte[32];
        final int rssi;
        final int antenna;

        public FieldTag(String epcHex, int rssi, int antenna) {
            byte[] epc = hex(epcHex);
            epcBank = new byte[4 + epc.length];
            int pc = (epc.length / 2) << 11;
            epcBank[2] = (byte) (pc >> 8);
            epcBank[3] = (byte) pc;
            System.arraycopy(epc, 0, epcBank, 4, epc.length);
            int crc = crc16(epcBank, 2, epcBank.length);
            epcBank[0] = (byte) (crc >> 8);
            epcBank[1] = (byte) crc;
            this.rssi = rssi;
            this.antenna = antenna;
        }

        byte[] bank(int n) {
            return n == 0 ? reserved : n == 1 ? epcBank : n == 2 ? tid : user;
        }

        /** PC, EPC and CRC, as the reader reports a tag. */
        String report() {
            return toHex(epcBank, 2, epcBank.length) + toHex(epcBank, 0, 2);
        }
    }

    private static final RFIDManager INSTANCE = new RFIDManager();
    private static final List<FieldTag> field = new ArrayList<FieldTag>();

    private RFIDCallback callback;
    private boolean opened;
    private boolean btConnected;
    private ModeOfInvent mode = new ModeOfInvent();
    private SelConfig mask;
    private boolean filterDuplicates;
    private ReportFormatOfInvent_ext format = new ReportFormatOfInvent_ext();
    private final ParamOfInvent param = new ParamOfInvent();
    private int txPower = 30;
    private String region = "KOREA";
    private int vib;
    private int buzzer = 1;
    private volatile Thread inventory;

    public static RFIDManager getInstance() {
        return INSTANCE;
    }

    /** Puts these tags in the reader's field, replacing those there. */
    public static void setField(List<FieldTag> tags) {
        synchronized (field) {
            field.clear();
            field.addAll(tags);
        }
    }

    static byte[] hex(String s) {
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String toHex(byte[] b, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    static int crc16(byte[] data, int from, int to) {
        int c = 0xFFFF;
        for (int k = from; k < to; k++) {
            c ^= (data[k] & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                c = (c & 0x8000) != 0 ? ((c << 1) ^ 0x1021) & 0xFFFF : (c << 1) & 0xFFFF;
            }
        }
        return ~c & 0xFFFF;
    }

    private void send(String text) {
        RFIDCallback cb = callback;
        if (cb != null) {
            cb.onNotifyReceivedPacket(new RecvPacket(text));
        }
    }

    private void state(int s) {
        RFIDCallback cb = callback;
        if (cb != null) {
            cb.onNotifyChangedState(s);
        }
    }

    private boolean selected(FieldTag t) {
        if (mode.select != 3 || mask == null || mask.selectData == null || mask.length == 0) {
            return true;
        }
        byte[] mem = t.bank(mask.memBank);
        byte[] want = hex(mask.selectData);
        for (int i = 0; i < mask.length; i++) {
            int bit = mask.offset + i;
            if (bit / 8 >= mem.length || i / 8 >= want.length) {
                return false;
            }
            if (((mem[bit / 8] >> (7 - bit % 8)) & 1) != ((want[i / 8] >> (7 - i % 8)) & 1)) {
                return false;
            }
        }
        return true;
    }

    private List<FieldTag> selection() {
        List<FieldTag> result = new ArrayList<FieldTag>();
        synchronized (field) {
            for (FieldTag t : field) {
                if (selected(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    private static int password(String pwd) {
        return pwd == null || pwd.equals("0") ? 0 : (int) Long.parseLong(pwd.replace("0x", ""), 16);
    }

    private static int word32(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    /** The first selected tag whose access password matches, or null. */
    private FieldTag accessed(AccessTag at) {
        for (FieldTag t : selection()) {
            if (word32(t.reserved, 4) == password(at.acsPwd)) {
                at.tagId = t.report();
                return t;
            }
        }
        return null;
    }

    // ---- connection ----

    public void RegisterRFIDCallback(RFIDCallback cb) {
        callback = cb;
    }

    public void UnregisterRFIDCallback(RFIDCallback cb) {
        if (callback == cb) {
            callback = null;
        }
    }

    /**
     * The address and name are ignored and state 1 is reported at once, so any device connects in
     * this stub, while a real Bluetooth connection to an absent or unpaired reader fails.
     */
    public void ConnectBTDevice(String mac, String name) {
        btConnected = true;
        state(1);
    }

    public void DisconnectBTDevice() {
        btConnected = false;
        state(2);
    }

    /** 1 Bluetooth (after ConnectBTDevice), 2 serial, 3 USB: the reader here is on USB. */
    public int Open(int connectionMode) {
        opened = connectionMode == 3 || (connectionMode == 1 && btConnected);
        return opened ? 0 : -1;
    }

    public boolean IsOpened() {
        return opened;
    }

    public void Close() {
        Stop();
        opened = false;
    }

    // ---- settings ----

    public int SetOperationMode(ModeOfInvent m) {
        mode = m;
        return 0;
    }

    public int SetSelMask(SelConfig sc) {
        mask = sc;
        return 0;
    }

    public int SetInventoryReportFormat_ext(ReportFormatOfInvent_ext f) {
        format = f;
        return 0;
    }

    public int SetFilterDuplicateTags(int on) {
        filterDuplicates = on != 0;
        return 0;
    }

    /** Result, data and transmit formats: only 0 (text hex) is offered. */
    public int SetResultType(int type) {
        return type == 0 ? 0 : -1;
    }

    public int SetDataFormat(int f) {
        return f == 0 ? 0 : -1;
    }

    public int SetTxDataFormat(int f) {
        return f == 0 ? 0 : -1;
    }

    public int SetTriggerMode(int m) {
        return 0;
    }

    public int GetInventoryParam(ParamOfInvent p) {
        p.session = param.session;
        p.q = param.q;
        p.inventoryFlag = param.inventoryFlag;
        return 0;
    }

    public int SetInventoryParam(ParamOfInvent p) {
        if (p.session < 0 || p.session > 3 || p.q < 0 || p.q > 15) {
            return -1;
        }
        param.session = p.session;
        param.q = p.q;
        param.inventoryFlag = p.inventoryFlag;
        return 0;
    }

    public int GetMaxPower() {
        return 30;
    }

    public int GetTxPower() {
        return txPower;
    }

    public int SetTxPower(int power) {
        if (power < 0 || power > GetMaxPower()) {
            return -1;
        }
        txPower = power;
        return 0;
    }

    public String GetAvailableRegion() {
        return "KOREA,USA,EU,JAPAN,CHINA";
    }

    public int SetRegion(String r) {
        for (String s : GetAvailableRegion().split(",")) {
            if (s.equals(r)) {
                region = r;
                return 0;
            }
        }
        return -1;
    }

    public int GetVibState() {
        return vib;
    }

    public int SetVibState(int v) {
        vib = v;
        return 0;
    }

    public int GetBuzzerVol() {
        return buzzer;
    }

    public int SetBuzzerVol(int v) {
        if (v < 0 || v > 2) {
            return -1;
        }
        buzzer = v;
        return 0;
    }

    // ---- inventory and tag access ----

    /** Reports the selected tags until Stop or the mode's time limit; once each with duplicates filtered. */
    public int StartInventory() {
        Stop();
        final long end = mode.timeout > 0 ? System.currentTimeMillis() + mode.timeout : Long.MAX_VALUE;
        inventory = new Thread(new Runnable() {
            @Override
            public void run() {
                while (inventory == Thread.currentThread() && System.currentTimeMillis() < end) {
                    for (FieldTag t : selection()) {
                        String s = t.report();
                        if (format.rssi != 0) {
                            s += ",S=" + t.rssi;
                        }
                        if (format.ant != 0) {
                            s += ",A=" + t.antenna;
                        }
                        send(s);
                    }
                    if (filterDuplicates) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "RFIDManager.inventory");
        inventory.start();
        return 0;
    }

    public int Stop() {
        Thread t = inventory;
        inventory = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    private static int userBank(int memBank) {
        return memBank == 4 ? 3 : memBank;
    }

    /** -100 when no selected tag answers. */
    public int ReadTag(AccessTag at) {
        FieldTag t = accessed(at);
        if (t == null) {
            return -100;
        }
        byte[] mem = t.bank(userBank(at.memBank));
        if (2 * (at.offset + at.length) > mem.length) {
            return -1;
        }
        send(toHex(mem, 2 * at.offset, 2 * (at.offset + at.length)));
        return 0;
    }

    public int WriteTag(AccessTag at) {
        FieldTag t = accessed(at);
        if (t == null) {
            return -100;
        }
        byte[] mem = t.bank(userBank(at.memBank));
        byte[] data = hex(at.wTagData);
        if (2 * at.offset + data.length > mem.length) {
            return -1;
        }
        System.arraycopy(data, 0, mem, 2 * at.offset, data.length);
        return 0;
    }

    /** The selected tag whose kill password matches leaves the field. */
    public int KillTag(AccessTag at) {
        synchronized (field) {
            for (FieldTag t : selection()) {
                if (password(at.killPwd) != 0 && word32(t.reserved, 0) == password(at.killPwd)) {
                    field.remove(t);
                    return 0;
                }
            }
        }
        return -100;
    }

    /**
     * Zone and config are ignored and no lock state is kept: this returns 0 whenever a selected
     * tag matches the access password, unlike a Gen2 Lock, which changes the tag's lock bits;
     * PermaLockTag below does the same in place of a permanent lock.
     */
    public int LockTag(int zone, int config, AccessTag at) {
        return accessed(at) == null ? -100 : 0;
    }

    public int PermaLockTag(int zone, int config, AccessTag at) {
        return accessed(at) == null ? -100 : 0;
    }
}
