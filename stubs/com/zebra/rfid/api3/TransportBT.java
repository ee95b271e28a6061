// Stand-in for the Bluetooth SPP transport to a Zebra RFID sled (RFD8500 class), which can't be had here.
// It plays the sled: each ASCII command line the protocol writes gets the reader's reply lines in the
// receive queue. Tags in view, memory banks, the region state and refused commands are set by a test.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

/**
 * Simulates the sled's side of the line protocol. WriteData splits each command into a lower-cased
 * name and its dot-prefixed options, then puts the reply lines on the queue given by SetQueue, and
 * ReadData takes them off one per call. The tag table and refused map are static and shared by
 * every instance, so a test fills them with addTag and empties them with reset between runs. Each
 * instance's settings start from the constructor's values and are echoed back to any .noexec
 * query.
 */
public class TransportBT extends TransportAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("TransportBT");

    /** Name and address of the one paired sled. */
    static String readerName = "RFD8500";
    static String readerAddress = "00:11:22:33:44:55";
    /** Tags in view: EPC (hex) -> memory banks (bank name as the reader spells it -> hex words). */
    public static final Map<String, Map<String, StringBuilder>> tags = new LinkedHashMap<String, Map<String, StringBuilder>>();
    /** Commands the sled refuses: command name (lower case) -> status text it answers. */
    public static final Map<String, String> refused = new HashMap<String, String>();

    private BlockingQueue<String> queue;
    private boolean connected;
    private boolean inventoryRunning;
    private String accessFilter = "";
    /** The sled's settings per set command (option -> value, "" for a flag), echoed to ".noexec" queries. */
    private final Map<String, Map<String, String>> settings = new HashMap<String, Map<String, String>>();

    public TransportBT() {
        set("setdynamicpower", ".disable");
        set("setuniquereport", ".disable");
        set("setqueryparams", ".queryselect 2 .querysession 0 .querytarget 0 .population 30");
        set("setantennaconfiguration", ".power 270 .linkprofileindex 0 .tari 0");
        set("setregulatory", ".region USA .hoppingon .enabledchannels 902750");
    }

    /** Applies the options of a set command; "enable"/"disable"-style pairs replace each other. */
    private void set(String name, String optionText) {
        Map<String, String> saved = settings.get(name);
        if (saved == null) settings.put(name, saved = new LinkedHashMap<String, String>());
        String[] words = optionText.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (!words[i].startsWith(".")) continue;
            String key = words[i].substring(1).toLowerCase(Locale.ENGLISH);
            String value = i + 1 < words.length && !words[i + 1].startsWith(".") ? words[i + 1] : "";
            if (key.equals("enable")) saved.remove("disable");
            if (key.equals("disable")) saved.remove("enable");
            saved.put(key, value);
        }
    }

    /** Puts a tag in view with its EPC as the epc bank and an empty user bank of userWords words. */
    public static void addTag(String epc, int userWords) {
        Map<String, StringBuilder> banks = new HashMap<String, StringBuilder>();
        banks.put("epc", new StringBuilder(epc));
        banks.put("tid", new StringBuilder("E2801100"));
        StringBuilder user = new StringBuilder();
        for (int i = 0; i < userWords; i++) user.append("0000");
        banks.put("user", user);
        banks.put("reserved", new StringBuilder("0000000000000000"));
        tags.put(epc, banks);
    }

    public static void reset() {
        tags.clear();
        refused.clear();
    }

    @Override
    public ArrayList<String> GetAvailableReaders() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(readerName + "," + readerAddress);
        return list;
    }

    @Override
    public boolean Connect(String name) {
        // Connect succeeds only for the one name or address that GetAvailableReaders lists, and no
        // link is opened.
        connected = name != null && (name.equals(readerName) || name.equals(readerAddress));
        return connected;
    }

    @Override
    public void Connect(String hostName, int port, String password) {
        Connect(hostName);
    }

    @Override
    public boolean ReConnect() {
        return connected;
    }

    @Override
    public void Disconnect() {
        connected = false;
        inventoryRunning = false;
    }

    @Override
    public void DeInit() {
        Disconnect();
    }

    @Override
    public void SetQueue(BlockingQueue<String> queue) {
        this.queue = queue;
    }

    @Override
    public String ReadData() {
        // poll returns null at once when no reply is waiting rather than blocking.
        return queue == null ? null : queue.poll();
    }

    @Override
    public void WriteData(JSONObject commandObj) {
        WriteData(commandObj.toString());
    }

    /** One command line from the protocol: the sled answers it. */
    @Override
    public synchronized void WriteData(String line) {
        // Commands written before Connect succeeds, or before SetQueue, are dropped with no reply.
        if (!connected || queue == null) return;
        String text = line.trim();
        String[] words = text.split("\\s+");
        String name = words[0].toLowerCase(Locale.ENGLISH);
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 1; i < words.length; i++) {
            if (words[i].startsWith(".")) {
                String value = i + 1 < words.length && !words[i + 1].startsWith(".") ? words[i + 1] : "";
                options.put(words[i].substring(1).toLowerCase(Locale.ENGLISH), value);
            }
        }
        if (refused.containsKey(name)) {
            reply(name, refused.get(name));
            return;
        }
        if (options.containsKey("noexec")) {
            StringBuilder echo = new StringBuilder("Command:" + name + " .noexec");
            Map<String, String> saved = settings.get(name);
            if (saved != null) {
                for (Map.Entry<String, String> e : saved.entrySet()) {
                    echo.append(" .").append(e.getKey()).append(e.getValue().isEmpty() ? "" : " " + e.getValue());
                }
            }
            send(echo.toString());
            return;
        }
        switch (name) {
            case "abort":
                if (inventoryRunning) {
                    inventoryRunning = false;
                    reply(name, "OK");
                    send("Notification:StopOperation");
                } else {
                    reply(name, "No Radio Operation in Progress");
                }
                break;
            case "getallsupportedregions":
                send("RegionCode:USA,Name:United States");
                send("RegionCode:EU,Name:Europe");
                reply(name, "OK");
                break;
            case "getcapabilities":
                String[][] caps = {{"MODEL_NAME", readerName}, {"SERIAL_NUMBER", "S1234"}, {"MANUFACTURER_NAME", "Zebra"},
                        {"MANUFACTURING_DATE", "2024-01-01"}, {"SCANNER_NAME", readerName}, {"ASCII_VERSION", "3.0"},
                        {"AIR_PROTOCOL_VERSION", "2.0"}, {"MAX_ACCESS_SEQUENCE", "8"}, {"SELECT_FILTERS", "4"},
                        {"BD_ADDRESS", readerAddress}, {"MIN_POWER", "0"}, {"MAX_POWER", "300"}, {"POWER_STEPS", "1"}};
                for (String[] c : caps) send("Name:" + c[0] + ",Value:" + c[1]);
                reply(name, "OK");
                break;
            case "getsupportedlinkprofiles":
                send("RFModeIndex:0,BDR:640000,PIE:1500,MinTari:6250,MaxTari:6250,StepTari:0,EPCHAGTCConformance:false");
                reply(name, "OK");
                break;
            case "getversion":
                send("Device:RFID_DEVICE,Version:1.0.0");
                send("Device:GENX_DEVICE,Version:2.0.0");
                reply(name, "OK");
                break;
            case "setaccesscriteria":
                accessFilter = options.containsKey("filter1data") ? options.get("filter1data").toUpperCase(Locale.ENGLISH) : "";
                reply(name, "OK");
                break;
            case "inventory":
                inventoryRunning = true;
                reply(name, "OK");
                send("Notification:StartOperation");
                // Each tag in view is reported once per inventory command, and no StopOperation
                // follows until abort.
                for (String epc : tags.keySet()) send("EPC:" + epc + ",PC:3000,RSSI:-52,SeenCount:1");
                break;
            case "read":
            case "write":
                access(name, options);
                break;
            default:
                set(name, text.substring(words[0].length()));
                reply(name, "OK");
                break;
        }
    }

    /** Reads or writes the bank of every tag the access filter selects, reporting each as a tag line. */
    private void access(String name, Map<String, String> options) {
        String bank = options.containsKey("bank") ? options.get("bank").toLowerCase(Locale.ENGLISH) : "epc";
        int offset = options.containsKey("offset") ? Integer.parseInt(options.get("offset")) : 0;
        boolean filtered = options.containsKey("criteriaindex");
        reply(name, "OK");
        send("Notification:StartOperation");
        for (Map.Entry<String, Map<String, StringBuilder>> tag : tags.entrySet()) {
            if (filtered && !tag.getKey().toUpperCase(Locale.ENGLISH).startsWith(accessFilter)) continue;
            StringBuilder memory = tag.getValue().get(bank);
            String line = "EPC:" + tag.getKey() + ",PC:3000,RSSI:-50,Operation:" + name;
            if (name.equals("read")) {
                // With no length given, the read runs to the end of the bank; for example, a
                // 4-word user bank has 16 hex characters, so offset 1 gives a length of 16/4-1=3
                // words.
                int length = options.containsKey("length") ? Integer.parseInt(options.get("length")) : memory.length() / 4 - offset;
                if ((offset + length) * 4 > memory.length()) {
                    line += ",OperationStatus:Memory overrun,Bank:" + bank;
                } else {
                    line += ",OperationStatus:OK,Bank:" + bank + ",Data:" + memory.substring(offset * 4, (offset + length) * 4) + ",Words:" + length;
                }
            } else {
                String data = options.containsKey("data") ? options.get("data") : "";
                if (offset * 4 + data.length() > memory.length()) {
                    line += ",OperationStatus:Memory overrun,Bank:" + bank + ",Words:0";
                } else {
                    memory.replace(offset * 4, offset * 4 + data.length(), data);
                    line += ",OperationStatus:OK,Bank:" + bank + ",Words:" + data.length() / 4;
                }
            }
            send(line);
        }
        send("Notification:StopOperation");
    }

    private void reply(String name, String status) {
        send("Command:" + name + ",Status:" + status);
    }

    private void send(String line) {
        queue.offer(line);
    }

    @Override
    public void SecureConnection(boolean isSecureConnection) {
    }

    @Override
    public void LedBlink() {
    }

    @Override
    public void SetLedBlinkEnable(boolean enable) {
    }

    @Override
    public boolean doFirmwareUpdate(String path, boolean reset) {
        return false;
    }

    @Override
    public int getRfidPowerEnable() {
        return 1;
    }

    @Override
    public void setRfidPowerEnable(int enable) {
    }

    @Override
    public String getServiceConfig(String key) {
        return null;
    }

    @Override
    public boolean setServiceConfig(String key, String value) {
        return false;
    }

    @Override
    public String getTransportType() {
        return "BLUETOOTH";
    }

    @Override
    public void switchMode() {
    }
}
