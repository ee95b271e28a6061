/*
 * Adapts the module library's reader to RawReader, converting tags, banks, lock settings and
 * parameters between the module library's types and this package's types. Asynchronous reads reach
 * deliver through one data listener registered at construction. Deliver either hands converted
 * tags to the OnTagReadListener or, when a locate EPC is set, reports only that tag's RSSI to the
 * ReadTagListener. Tag access calls setPassword before the operation, and the password stays a
 * reader parameter. Settings go through get and set, which reject keys the module does not have.
 */
package com.honeywell.rfidservice.rfid;

import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.List;

import pelbero.reader.BankFilter;
import pelbero.reader.BitMask;
import pelbero.reader.DynamicQAlgorithm;
import pelbero.reader.Gen2Mode;
import pelbero.reader.InventoryFlag;
import pelbero.reader.InventoryOptions;
import pelbero.reader.MaskFilter;
import pelbero.reader.MemoryBank;
import pelbero.reader.ParamKeys;
import pelbero.reader.PortModeSingle;
import pelbero.reader.ReaderException;
import pelbero.reader.Region2;
import pelbero.reader.RfidReader2;
import pelbero.reader.Tag2;
import pelbero.reader.TagDataListener;
import pelbero.reader.TagId;

/**
 * The sled's module (over BLE or USB) through the pelbero reader: reads, tag access and settings,
 * with the Honeywell types. An EPC set with setLocateEPC turns reads into locating that tag.
 */
public class SilionBleReader implements RawReader {
    private static final String TAG = "SilionBleReader";
    private static final String DEFAULT_ACCESS_PWD = "00000000";
    /** Length of each inventory round of an asynchronous read, in ms. */
    private static final int ROUND_MS = 200;

    /**
     * Owned by this adapter: release stops, detaches and closes it, after which the adapter must
     * not be used.
     */
    private final RfidReader2 reader;
    private OnTagReadListener onTagReadListener;
    private ReadTagListener tagListener;
    /**
     * Null means normal inventory; otherwise reads only report RSSI for tags with this EPC.
     */
    private String locateEpc;
    /**
     * True between a successful read start and stopRead; it keeps onStopLocateTag from firing when
     * no read was started.
     */
    private boolean reading;

    /**
     * Kept as a field so release can remove the same instance that the constructor added.
     */
    private final TagDataListener dataListener = new TagDataListener() {
        @Override
        public void ReadData(Tag2[] tags) {
            deliver(tags);
        }
    };

    public SilionBleReader(RfidReader2 reader) {
        this.reader = reader;
        reader.addReadListener(dataListener);
    }

    /**
     * Turns one batch of tags from the module into listener calls, in one of two modes chosen by
     * locateEpc.
     */
    private void deliver(Tag2[] tags) {
        // Both fields are copied once, so the whole batch sees one mode and one listener even if a
        // setter runs meanwhile.
        String locate = locateEpc;
        ReadTagListener listener = tagListener;
        if (locate != null) {
            for (Tag2 t : tags) {
                // The EPC is compared case-insensitively, so "e200" matches a tag reported as
                // "E200"; each matching tag in the batch gives one RSSI call.
                if (listener != null && locate.equalsIgnoreCase(t.getEpc().getHexData())) {
                    listener.onLocateTagRead(t.getRssi());
                }
            }
            // Locate batches stop here, so neither onTagRead nor onInventoryTag fires while
            // locating.
            return;
        }
        TagReadData[] data = new TagReadData[tags.length];
        for (int i = 0; i < tags.length; i++) {
            data[i] = new TagReadData(tags[i]);
        }
        OnTagReadListener l = onTagReadListener;
        if (l != null) {
            l.onTagRead(data);
        }
        // Called once per batch, whatever its size, including an empty one.
        if (listener != null) {
            listener.onInventoryTag();
        }
    }

    /**
     * An odd length gets a trailing "0", so "ABC" becomes bytes 0xAB 0xC0; any non-hex pair turns
     * into an RfidReaderException.
     */
    private static byte[] hexToBytes(String hex) throws RfidReaderException {
        if (hex.length() % 2 != 0) {
            hex += "0";
        }
        byte[] b = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            throw new RfidReaderException("Hex string format error!");
        }
        return b;
    }

    /** Selects the tag whose EPC (from bit 32 of the EPC bank) is epc. */
    private static MaskFilter epcFilter(String epc) throws RfidReaderException {
        // No EPC means no filter: the call goes to the reader with null instead of a mask.
        if (epc == null || epc.isEmpty()) {
            return null;
        }
        byte[] mask = hexToBytes(epc);
        // The mask length is counted in bits, so "3000" gives 2 bytes and a 16-bit match starting
        // at bit 32.
        return new MaskFilter(MemoryBank.EPC, 32, mask, mask.length * 8);
    }

    private void setPassword(String password) throws RfidReaderException {
        // A module without an access password parameter is used as is, and the password argument
        // is ignored.
        if (!reader.hasParam(ParamKeys.ACCESS_PASSWORD)) {
            return;
        }
        try {
            // A null password becomes "00000000"; a malformed one raises NumberFormatException,
            // which is rethrown as RfidReaderException.
            reader.setParam(ParamKeys.ACCESS_PASSWORD, new TagId(password == null ? DEFAULT_ACCESS_PWD : password));
        } catch (ReaderException | NumberFormatException ex) {
            throw new RfidReaderException(ex.getMessage());
        }
    }

    /**
     * The int is used as a MemoryBank ordinal; a value outside the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    private static MemoryBank bank(int bank) {
        return MemoryBank.values()[bank];
    }

    /**
     * Builds the inventory options for the extra bank of each tag; NONE and any other value give
     * null.
     */
    private InventoryOptions makeReadPlan(TagAdditionData dataType) {
        MemoryBank bank;
        int offset;
        int len;
        switch (dataType) {
        case USER_BANK:
            bank = MemoryBank.USER;
            offset = 0;
            len = 32;
            break;
        case TID_BANK:
            bank = MemoryBank.TID;
            offset = 0;
            len = 6;
            break;
        case EPC_BANK:
            bank = MemoryBank.EPC;
            offset = 2;
            len = 6;
            break;
        case RESERVED_BANK:
            bank = MemoryBank.RESERVED;
            offset = 2;
            len = 2;
            break;
        default:
            return null;
        }
        // len is doubled before it is passed, so the TID plan passes 12 and the USER plan 64.
        return new InventoryOptions(new int[] { 1 }, Gen2Mode.Gen2, null, new BankFilter(bank, offset, (byte) (len * 2)),
                10);
    }

    private void setReadPlan(TagAdditionData dataType) {
        InventoryOptions plan = makeReadPlan(dataType);
        // With NONE, or on a module without inventory options, nothing is written, so the plan
        // from an earlier read stays in force.
        if (plan != null && reader.hasParam(ParamKeys.INVENTORY_OPTIONS)) {
            reader.setParam(ParamKeys.INVENTORY_OPTIONS, plan);
        }
    }

    // ---- reads ----

    @Override
    public boolean read() {
        // Defaults for the no-argument read: read count, RSSI and antenna id.
        TagReadOption option = new TagReadOption();
        option.setReadCount(true);
        option.setRssi(true);
        option.setAntennaId(true);
        return read(TagAdditionData.NONE, option);
    }

    @Override
    public boolean read(TagReadOption option) {
        return read(TagAdditionData.NONE, option);
    }

    @Override
    public boolean read(TagAdditionData additionData, TagReadOption option) {
        try {
            // The plan must be in place before reading starts, or the first rounds would use the
            // old plan.
            setReadPlan(additionData);
            if (locateEpc != null && tagListener != null) {
                // The start of locating is announced before reading begins, so the listener is
                // ready when the first RSSI arrives.
                tagListener.onStartLocateTag();
            }
            reader.startReading(ROUND_MS);
            // Set only after startReading returned without throwing.
            reading = true;
            return true;
        } catch (ReaderException e) {
            Log.e(TAG, "read: " + e.getMessage());
            // On failure the state is not changed and the caller gets false.
            return false;
        }
    }

    @Override
    public boolean stopRead() {
        // The module is told to stop even if no read was running; the locate stop event depends on
        // reading.
        reader.stopReading();
        if (reading && locateEpc != null && tagListener != null) {
            tagListener.onStopLocateTag();
        }
        reading = false;
        return true;
    }

    /**
     * Like the no-argument read, this reads no extra bank.
     */
    @Override
    public TagReadData[] syncRead(int timeout) {
        return syncRead(TagAdditionData.NONE, timeout);
    }

    /** One inventory of timeout ms. */
    @Override
    public TagReadData[] syncRead(TagAdditionData additionData, int timeout) {
        // The same plan logic as read applies, so additionData here also changes the plan for
        // later asynchronous reads.
        setReadPlan(additionData);
        Tag2[] tags = reader.readTags(timeout);
        TagReadData[] data = new TagReadData[tags.length];
        for (int i = 0; i < tags.length; i++) {
            data[i] = new TagReadData(tags[i]);
        }
        return data;
    }

    // ---- tag access ----

    @Override
    public String readTagData(String epc, int bank, int startBlock, int blockCount, String password)
            throws RfidReaderException {
        // The password is set before the filter is built, so an invalid EPC fails after the
        // parameter was written.
        setPassword(password);
        try {
            short[] words = reader.readWords(epcFilter(epc), bank(bank), startBlock, blockCount);
            StringBuilder sb = new StringBuilder();
            for (short w : words) {
                // The mask stops the sign from being extended: a word read as -8192 prints as
                // "E000", not "FFFFE000".
                sb.append(String.format("%04X", w & 0xFFFF));
            }
            return sb.toString();
        } catch (ReaderException e) {
            throw new RfidReaderException(e.getMessage());
        }
    }

    /** accessPwd before the data, as the plug-in passes them. */
    @Override
    public void writeTagData(String epc, int bank, int startAddr, String accessPwd, String data)
            throws RfidReaderException {
        // A missing EPC or missing data returns without writing and without error.
        if (epc == null || epc.isEmpty() || data == null || data.isEmpty()) {
            return;
        }
        byte[] bytes = hexToBytes(data);
        // Pairs of bytes become big-endian words; an odd byte count leaves the low half of the
        // last word zero, so "123456" gives 0x1234 and 0x5600.
        short[] words = new short[(bytes.length + 1) / 2];
        for (int i = 0; i < bytes.length; i++) {
            words[i / 2] |= (short) ((bytes[i] & 0xFF) << (i % 2 == 0 ? 8 : 0));
        }
        // The data is converted first, so malformed hex fails before the password is set.
        setPassword(accessPwd);
        try {
            reader.writeWords(epcFilter(epc), bank(bank), startAddr, words);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.getMessage());
        }
    }

    @Override
    public void writeTagData(String epc, boolean isLock, Gen2.LockBank lockBank, Gen2.LockType lockType, int bank,
            int wordAddr, String accessPwd, String newData) throws RfidReaderException {
        // The lock path ignores bank, wordAddr and newData; the write path ignores lockBank and
        // lockType.
        if (isLock) {
            lockTag(epc, lockBank, lockType, accessPwd);
        } else {
            writeTagData(epc, bank, wordAddr, accessPwd, newData);
        }
    }

    /**
     * Gen2 lock payload: two mask and two action bits a field, kill password first, user bank
     * last; the action bits are pwd-write (lock) and perma-lock.
     */
    @Override
    public void lockTag(String epc, Gen2.LockBank lockBank, Gen2.LockType lockType, String accessPwd)
            throws RfidReaderException {
        // Field 0 is the kill password and 4 the user bank; any bank not listed falls to the user
        // field.
        int field;
        switch (lockBank) {
        case KILL_PASSWORD:
            field = 0;
            break;
        case ACCESS_PASSWORD:
            field = 1;
            break;
        case EPC:
            field = 2;
            break;
        case TID:
            field = 3;
            break;
        default:
            field = 4;
            break;
        }
        // Places the field's two bits: kill password (0) shifts by 8, EPC (2) by 4, user (4) by 0.
        int shift = 2 * (4 - field);
        // UNLOCK gives 0, TEMPORARY_LOCK 2, and any other type 3.
        int action = lockType == Gen2.LockType.UNLOCK ? 0 : lockType == Gen2.LockType.TEMPORARY_LOCK ? 2 : 3;
        setPassword(accessPwd);
        try {
            // For EPC with TEMPORARY_LOCK the mask is 0x30 and the action 0x20, so only that field
            // changes.
            reader.lockTag(epcFilter(epc), new BitMask((short) (3 << shift), (short) (action << shift)));
        } catch (ReaderException e) {
            throw new RfidReaderException(e.getMessage());
        }
    }

    @Override
    public void killTag(String epc, String killPwd) throws RfidReaderException {
        try {
            // Parsed as a long, then cast, so eight hex digits above 7FFFFFFF, such as "FFFFFFFF",
            // still fit into the int.
            reader.killTag(epcFilter(epc), (int) Long.parseLong(killPwd == null ? DEFAULT_ACCESS_PWD : killPwd, 16));
        } catch (ReaderException | NumberFormatException e) {
            throw new RfidReaderException(e.getMessage());
        }
    }

    // ---- settings ----

    private Object get(String key) throws RfidReaderException {
        // Checking first turns an unknown key into a message naming it, instead of a library
        // error.
        if (!reader.hasParam(key)) {
            throw new RfidReaderException("Not supported by this module: " + key);
        }
        try {
            return reader.getParam(key);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.getMessage());
        }
    }

    /**
     * Same check as get: writing a key the module lacks always throws.
     */
    private void set(String key, Object value) throws RfidReaderException {
        if (!reader.hasParam(key)) {
            throw new RfidReaderException("Not supported by this module: " + key);
        }
        try {
            reader.setParam(key, value);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.getMessage());
        }
    }

    @Override
    public void setSession(Gen2.Session session) throws RfidReaderException {
        set(ParamKeys.SESSION, Gen2.Session.getSilionSession(session));
    }

    @Override
    public Gen2.Session getSession() throws RfidReaderException {
        // The cast assumes the library returns a Session for this key; anything else throws
        // ClassCastException.
        return Gen2.Session.getHonSession((pelbero.reader.Session) get(ParamKeys.SESSION));
    }

    @Override
    public void setRegion(String region) throws RfidReaderException {
        // The name is resolved by Region.get, and the result goes through the same steps as a
        // Region argument.
        setRegion(Region.get(region));
    }

    @Override
    public void setRegion(Region region) throws RfidReaderException {
        // The region is written to the module first; if that throws, Common.regionId and the
        // channel table stay as they were.
        doSetRegion(region);
        // Records the region for the rest of the service as soon as the module accepts it.
        Common.regionId = Region.getIndex(region);
        int[] table = getEntireFreqHopTable(region);
        List<Integer> freqs = new ArrayList<Integer>();
        for (int f : table) {
            freqs.add(f);
        }
        // Every region except NA, Europe and China also gets its band's full channel list written
        // as a custom table.
        if (region != Region.NA && region != Region.Europe && region != Region.China) {
            doSetFreqHopTable(freqs);
        }
    }

    /** Called by RfidService by reflection, so it is declared here. */
    private void doSetRegion(Region region) throws RfidReaderException {
        set(ParamKeys.REGION, region.getSilionRegion());
    }

    /** Called by RfidService by reflection, so it is declared here. */
    private void doSetFreqHopTable(List<Integer> freqs) throws RfidReaderException {
        // Boxed values are copied into the int array that the parameter takes; a null element
        // throws NullPointerException.
        int[] table = new int[freqs.size()];
        for (int i = 0; i < table.length; i++) {
            table[i] = freqs.get(i);
        }
        set(ParamKeys.CUSTOM_FREQUENCIES, table);
    }

    @Override
    public Region getRegion() throws RfidReaderException {
        return Region.getHonRegion((Region2) get(ParamKeys.REGION));
    }

    @Override
    public void setAntennaPower(AntennaPower[] powers) throws RfidReaderException {
        // Only the first entry is used, so the module gets one read power and one write power
        // whatever the array length.
        if (powers.length == 0) {
            return;
        }
        set(ParamKeys.READ_POWER, powers[0].getReadPower());
        // The write power is skipped silently when the module has no such parameter, while a
        // missing read power throws.
        if (reader.hasParam(ParamKeys.WRITE_POWER)) {
            set(ParamKeys.WRITE_POWER, powers[0].getWritePower());
        }
    }

    @Override
    public AntennaPower[] getAntennaPower() throws RfidReaderException {
        // Unboxing assumes an Integer; a null value throws NullPointerException.
        int read = (Integer) get(ParamKeys.READ_POWER);
        // Without a write power parameter, the read power is reported for both values.
        int write = reader.hasParam(ParamKeys.WRITE_POWER) ? (Integer) get(ParamKeys.WRITE_POWER) : read;
        // Always one entry, for antenna 1.
        return new AntennaPower[] { new AntennaPower(1, read, write) };
    }

    @Override
    public void setFreqHopTable(List<Integer> freqs) throws RfidReaderException {
        doSetFreqHopTable(freqs);
    }

    @Override
    public int[] getFreqHopTable() throws RfidReaderException {
        // The table comes from the module's custom frequency parameter, not from FreqHopTable.
        return (int[]) get(ParamKeys.CUSTOM_FREQUENCIES);
    }

    @Override
    public int[] getEntireFreqHopTable(Region region) {
        // The result is computed from the region alone, without asking the module.
        return FreqHopTable.get(region);
    }

    @Override
    public void setProfile(int profile) throws RfidReaderException {
        set(ParamKeys.SAVE_POWER_UP_CONFIG, profile);
    }

    @Override
    public int getProfile() throws RfidReaderException {
        // The same parameter as setProfile; an unsupported key throws.
        return (Integer) get(ParamKeys.SAVE_POWER_UP_CONFIG);
    }

    /** The module reports no temperature: 0. */
    @Override
    public float getTemperature() {
        return 0f;
    }

    @Override
    public String getHardwareVersion() {
        try {
            // When the tag version key is missing, the software version key is used instead.
            return String.valueOf(get(reader.hasParam(ParamKeys.VERSION_INFO_TAG) ? ParamKeys.VERSION_INFO_TAG
                    : ParamKeys.VERSION_SOFTWARE));
        } catch (RfidReaderException e) {
            // An unsupported key or a read failure gives an empty string rather than an exception.
            return "";
        }
    }

    @Override
    public String getSoftwareVersion() {
        try {
            // This falls back to the same key as getHardwareVersion, so both can return the same
            // text.
            return String.valueOf(get(reader.hasParam(ParamKeys.VERSION_INFO) ? ParamKeys.VERSION_INFO
                    : ParamKeys.VERSION_SOFTWARE));
        } catch (RfidReaderException e) {
            return "";
        }
    }

    /** Q below 0 selects the dynamic Q algorithm. */
    @Override
    public boolean setQ(int q) {
        // Any non-negative q is passed as a fixed value; failures turn into false rather than an
        // exception.
        try {
            set(ParamKeys.Q_VALUE, q < 0 ? new DynamicQAlgorithm() : new PortModeSingle(q));
            return true;
        } catch (RfidReaderException e) {
            return false;
        }
    }

    @Override
    public boolean setTarget(int target) {
        // target is an InventoryFlag ordinal; for example 0 picks the first flag, and a negative
        // or too-large value returns false without touching the module.
        InventoryFlag[] flags = InventoryFlag.values();
        if (target < 0 || target >= flags.length) {
            return false;
        }
        try {
            set(ParamKeys.INVENTORY_FLAG, flags[target]);
            return true;
        } catch (RfidReaderException e) {
            return false;
        }
    }

    @Override
    public void setLocateEPC(String epc) {
        // An empty string turns locating off, just like null; the change applies to the next batch
        // delivered.
        locateEpc = epc == null || epc.isEmpty() ? null : epc;
    }

    @Override
    public String getLocateEPC() {
        return locateEpc;
    }

    @Override
    public void setTagReadListener(ReadTagListener listener) {
        tagListener = listener;
    }

    @Override
    public void removeTagReadListener(ReadTagListener listener) {
        // Only the listener that is currently set can remove itself; any other instance leaves it
        // in place.
        if (tagListener == listener) {
            tagListener = null;
        }
    }

    @Override
    public void setOnTagReadListener(OnTagReadListener listener) {
        onTagReadListener = listener;
    }

    @Override
    public void removeOnTagReadListener(OnTagReadListener listener) {
        // Only the listener that is currently set can remove itself; any other instance leaves it
        // in place.
        if (onTagReadListener == listener) {
            onTagReadListener = null;
        }
    }

    @Override
    public boolean available() {
        // Always true for this reader.
        return true;
    }

    @Override
    public void release() {
        // Reading stops and the listener is removed before the close, so no batch reaches deliver
        // after release.
        reader.stopReading();
        reader.removeReadListener(dataListener);
        reader.close();
    }

    /** A continuous carrier needs a module test command the link protocols do not have. */
    void startCarrierTest(int frequency, int antenna) throws RfidReaderException {
        // Always throws, so callers must handle the exception.
        throw new RfidReaderException("Carrier test is not supported by this module");
    }

    /**
     * Always throws, like startCarrierTest.
     */
    void stopCarrierTest() throws RfidReaderException {
        throw new RfidReaderException("Carrier test is not supported by this module");
    }
}
