/*
 * Drives a module over ReaderProtocol and serves its registers, Gen2, region, antenna and version
 * data as named settings, each bound in the constructor to an object that serves it, most of them
 * given this reader. Use runs connect, which opens the transport and applies commandTimeout, then
 * start, which caches the module's region, then readTags or readWords. readTags runs the module's
 * quick read for a set time, adding received bytes to one growing buffer that a new
 * TagResponseParser reads on each pass. The package-private helpers used by the bindings report
 * failures as IllegalStateException; the device methods report them as CommandException.
 */
package pelbero.reader2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelbero.reader.ParamKeys;
import pelbero.reader.PortConfig;
import pelbero.reader.ReaderEvent;
import pelbero.reader.Region2;
import pelbero.reader.TripleInt;
import pelbero.reader2.ReaderProtocol.AntennaParam;
import pelbero.reader2.ReaderProtocol.ParamId;
import pelbero.reader2.ReaderProtocol.TagEntry;
import pelbero.reader2.ReaderProtocol.TagResponseParser;
import pelbero.transport.Transport;
import pelbero.transport.TransportException;

/**
 * The FF-framed module (M5E/M6E/SLR) through ReaderProtocol: its registers, Gen2 and antenna
 * settings as named settings, and inventory through the module's quick read, whose tag frames
 * TagResponseParser splits.
 */
public class Reader2 extends RegionTable {

    /** Reader configuration flags kept on the module. */
    public enum Setting {
        /**
         * Each flag carries the AntennaParam the module stores it under; readSetting and
         * writeSetting pass that param to the protocol.
         */
        UNIQUE_BY_ANTENNA(AntennaParam.Antenna_Identifier),
        UNIQUE_BY_DATA(AntennaParam.TagData_Identifier),
        TRANSMIT_POWER_SAVE(AntennaParam.Transmit_Mode);

        final AntennaParam param;

        Setting(AntennaParam param) {
            this.param = param;
        }
    }

    /**
     * The only region flag; readRegionFlag rejects it with the unsupported status like any other.
     */
    public enum RegionFlag {
        LBTENABLED
    }

    /** What the module identifies itself as. */
    public static class TagPrefix {
        /**
         * The port configuration the reader was built with; createSlots reports it as the hardware
         * entry.
         */
        public final PortConfig type;

        TagPrefix(PortConfig type) {
            this.type = type;
        }
    }

    /**
     * Pause between transport polls in readTags when a poll brought no bytes, in ms.
     */
    private static final int POLL_MS = 20;
    /** Module status for a command it does not have. */
    private static final int UNSUPPORTED = 0x0101;

    /**
     * The link to the module; its VERSION parameter supplies the frame that readValue, readTagId
     * and readRange slice.
     */
    final Transport transport;
    ReaderProtocol protocol;
    int[][] ports;
    Object[] slots;
    /**
     * Region cached by start; getRegionKey falls back to it when the module's region matches no
     * key.
     */
    RegionKey regionKey = RegionKey.NA;
    int charCode;
    boolean uniqueByAntenna;
    boolean uniqueByData;
    TagPrefix tagPrefix;
    private OpParams plan;
    /**
     * Reply wait per command in ms. connect pushes it to the transport, readTags adds it to the
     * buffer timeout and waits this long for the stop reply, and readWords reads for a third of
     * it.
     */
    private int commandTimeout = 3000;

    Reader2(Transport transport, PortConfig config) {
        this.transport = transport;
        // Keeps the config so createSlots can report what the reader was built for.
        this.tagPrefix = new TagPrefix(config);
        this.protocol = new ReaderProtocol(transport);
        // Every setting is bound here, once per reader.
        registerSettings();
    }

    /**
     * Each call pairs a key with a value and with the object that serves it; hopTime, the Q bounds
     * and the supported protocols get a literal value and no server object.
     */
    private void registerSettings() {
        addSetting(ParamKeys.Q_VALUE, null, new Gen2QParam(this));
        addSetting(ParamKeys.SESSION_VALUE, null, new Gen2SessionParam(this));
        addSetting(ParamKeys.INVENTORY_FLAG_VALUE, null, new Gen2TargetParam(this));
        addSetting(ParamKeys.INT_SETTING, null, new Gen2MParam(this));
        addSetting(ParamKeys.SECOND_INT_SETTING, null, new CheckAntennaParam(this));
        addSetting(ParamKeys.THIRD_INT_SETTING, null, new SelectCountParam(this));
        addSetting(ParamKeys.REGION_VALUE, null, new EnumParam(this));
        addSetting(ParamKeys.REGION, RegionKey.NA, new SampleSetting(this));
        addSetting(ParamKeys.ENABLE_POWER_SAVE, null, new TransmitPowerSaveBinding(this));
        addSetting(ParamKeys.BOOLEAN_SETTING, null, new FlagBinding(this, Setting.UNIQUE_BY_ANTENNA));
        addSetting(ParamKeys.ENABLED_FLAG, null, new FlagBinding(this, Setting.UNIQUE_BY_DATA));
        addSetting(ParamKeys.WRITE_ONLY_FLAG, null, new InventoryTrigger(this));
        addSetting(ParamKeys.INT_TABLE, null, new PortTableAccessor(this, 1));
        addSetting(ParamKeys.SECOND_INT_TABLE, null, new PortTableAccessor(this, 2));
        addSetting(ParamKeys.INT_LIST, null, new TableBinding(this));
        addSetting(ParamKeys.SAVE_POWER_UP_CONFIG, null, new IntConfigBinding(this));
        addSetting(ParamKeys.POWER_MODE, null, new IntOptionBinding(this));
        addSetting(ParamKeys.COMMAND_TIMEOUT, null, new IntSettingBinding(this));
        addSetting(ParamKeys.VERSION_INFO, null, new ComputedValue(this));
        addSetting(ParamKeys.VERSION_INFO_TAG, null, new TagIdReader(this));
        addSetting(ParamKeys.SERVICE_START_TIME, null, new ValueRangeReader(this));
        addSetting(ParamKeys.LAST_START, null, new LazyArrayElement(this));
        addSetting("/reader/tagReadData/tags", null, new TagArrayCopier(this));
        addSetting("/reader/tagReadData/charCode", null, new ParamOffsetBinding(this));
        addSetting(ParamKeys.REGION_HOP_TABLE, null, new TableBinding(this));
        addSetting("/reader/region/hopTime", 0, null);
        addSetting("/reader/region/lbt/enable", null, new LbtEnabledBinding(this));
        // The module's registers, each a decimal (or hex, for filter data) string.
        addSetting(ParamKeys.INIT_MODE_SELECT_OPTION, null, new SelectOptionParam(this));
        addSetting(ParamKeys.INIT_MODE_SELECT_ADDRESS, null, new SelectAddressParam(this));
        addSetting(ParamKeys.INIT_MODE_SELECT_LENGTH, null, new SelectLengthParam(this));
        addSetting(ParamKeys.INIT_MODE_SELECT_FILTER_DATA, null, new SelectFilterDataParam(this));
        addSetting(ParamKeys.INIT_MODE_RFU, null, new RfuParam(this));
        addSetting(ParamKeys.INIT_MODE_RFU2, null, new Rfu2Param(this));
        addSetting(ParamKeys.INIT_MODE_POWER, null, new PowerParam(this));
        addSetting(ParamKeys.INIT_MODE_REGION, null, new RegionParam(this));
        addSetting(ParamKeys.INIT_MODE_FREQUENCY, null, new FrequencyParam(this));
        addSetting(ParamKeys.INIT_MODE_HIGH_RSSI, null, new HighRssiParam(this));
        addSetting(ParamKeys.INIT_MODE_SESSION, null, new SessionParam(this));
        // A LinkedHashMap keeps insertion order, so the registers are bound in the order listed.
        Map<String, ParamId> registers = new LinkedHashMap<String, ParamId>();
        registers.put(ParamKeys.INIT_MODE_APP_SIGN, ParamId.APP_SIGN);
        registers.put(ParamKeys.INIT_MODE_WORK_MODE, ParamId.WORK_MODE);
        registers.put(ParamKeys.INIT_MODE_TIMEOUT, ParamId.TIMEOUT);
        registers.put(ParamKeys.INIT_MODE_XBCUSTOM, ParamId.XBUPDA);
        registers.put(ParamKeys.INIT_MODE_TARGET, ParamId.TARGET);
        registers.put(ParamKeys.INIT_MODE_SENDTIME, ParamId.SENDTIME);
        registers.put(ParamKeys.INIT_MODE_Q_VALUE, ParamId.Q_VALUE);
        registers.put(ParamKeys.INIT_MODE_READ_BANK, ParamId.READ_BANK);
        registers.put(ParamKeys.INIT_MODE_READ_ADDRESS, ParamId.READ_ADDRESS);
        registers.put(ParamKeys.INIT_MODE_READ_LENGTH, ParamId.READ_LENGTH);
        registers.put(ParamKeys.INIT_MODE_READ_PASSWORD, ParamId.READ_PASSWORD);
        registers.put(ParamKeys.INIT_MODE_READ_MODE, ParamId.READ_MODE);
        registers.put(ParamKeys.INIT_MODE_BLUE_NAME, ParamId.BLUE_NAME);
        for (Map.Entry<String, ParamId> e : registers.entrySet()) {
            // Each key gets its own Register over the matching module ParamId.
            addSetting(e.getKey(), null, new Register(e.getValue()));
        }
        // Kept here: the module has no command for these.
        addSetting(ParamKeys.INVENTORY_OPTIONS, null, new Accessor() {
            @Override
            public Object get(Object value) {
                // Hands back the given value unchanged.
                return value;
            }

            @Override
            public Object set(Object value) {
                // A value that is not an OpParams throws ClassCastException from this cast.
                plan = (OpParams) value;
                return value;
            }
        });
        // The two power keys are served by separate AntennaPowers instances with the same
        // behaviour.
        addSetting(ParamKeys.ANTENNA_POWERS, null, new AntennaPowers());
        addSetting(ParamKeys.ANTENNA_POWER_TABLE, null, new AntennaPowers());
        for (String key : new String[] { ParamKeys.ANTENNA_SELECTION, ParamKeys.Q_ALGORITHM, ParamKeys.TARI,
                ParamKeys.ENCODING, ParamKeys.SESSION, ParamKeys.PROTOCOL, ParamKeys.INVENTORY_FLAG,
                ParamKeys.RESERVATION_TIMEOUT, ParamKeys.INT_ARRAY_SETTING, ParamKeys.READ_POWER,
                ParamKeys.WRITE_POWER, "/reader/antenna/txRxMap", "/reader/antenna/portSwitchGpos",
                "/reader/baudRate" }) {
            // These keys are bound with neither a value nor a server object.
            addSetting(key, null, null);
        }
        addSetting(ParamKeys.MIN_Q, 0, null);
        addSetting(ParamKeys.MAX_Q, 15, null);
        addSetting(ParamKeys.START_Q, 4, null);
        // Only GEN2 is listed, though Gen2Code also has ISO180006B.
        addSetting(ParamKeys.SUPPORTED_PROTOCOLS, new Gen2Code[] { Gen2Code.GEN2 }, null);
    }

    /** One module register through readParam/writeParam. */
    private class Register implements Accessor {
        final ParamId id;

        Register(ParamId id) {
            this.id = id;
        }

        @Override
        public Object get(Object value) throws CommandException {
            try {
                // A reply with a non-zero error code returns the value passed in instead of the
                // register; any exception becomes a CommandException with the same message.
                ReaderProtocol.Response res = protocol.readParam(id);
                return res.getErrorCode() == 0 ? res.getResult() : value;
            } catch (Exception err) {
                throw new CommandException(err.getMessage());
            }
        }

        @Override
        public Object set(Object value) throws CommandException {
            try {
                // The value is cast to String, so a non-String fails here and is rethrown as a
                // CommandException; writeParam returning false means the module refused the write.
                if (!protocol.writeParam(id, (String) value)) {
                    throw new CommandException("write of " + id + " refused");
                }
            } catch (CommandException e) {
                // Rethrown as it is, so the refusal message is not replaced by the generic
                // wrapping below.
                throw e;
            } catch (Exception err) {
                throw new CommandException(err.getMessage());
            }
            return value;
        }
    }

    /** Antenna read and write power, as {antenna, read, write} rows. */
    private class AntennaPowers implements Accessor {
        @Override
        public Object get(Object value) throws CommandException {
            // readPorts reports failures as IllegalStateException, which this method lets pass
            // without wrapping.
            int[][] rows = readPorts();
            TripleInt[] result = new TripleInt[rows.length];
            for (int i = 0; i < rows.length; i++) {
                result[i] = new TripleInt(rows[i][0], rows[i][1], rows[i][2]);
            }
            return result;
        }

        @Override
        public Object set(Object value) throws CommandException {
            try {
                // A null value sends null arrays with the last flag true and returns null.
                if (value == null) {
                    protocol.setAntennaPower(null, null, null, true);
                    return null;
                }
                TripleInt[] rows = (TripleInt[]) value;
                short[] read = new short[rows.length];
                short[] write = new short[rows.length];
                for (int i = 0; i < rows.length; i++) {
                    // The antenna element of each row is not sent; the write power goes into both
                    // of setAntennaPower's last two arrays.
                    read[i] = (short) rows[i].getSecond();
                    write[i] = (short) rows[i].getThird();
                }
                protocol.setAntennaPower(read, write, write, false);
            } catch (Exception err) {
                throw new CommandException(err.getMessage());
            }
            return value;
        }
    }

    /**
     * A CommandException, or a subtype such as ProtocolException or AssertException, is kept as it
     * is so its type survives; any other exception becomes a plain CommandException with the same
     * message.
     */
    private static CommandException wrap(Exception e) {
        return e instanceof CommandException ? (CommandException) e : new CommandException(e.getMessage());
    }

    // ---- members the settings use ----

    Object readSetting(Setting setting) {
        try {
            // Any non-zero config value reads as true.
            return protocol.getReaderConfig(setting.param) != 0;
        } catch (Exception e) {
            // Every failure is wrapped in an IllegalStateException with the cause kept, since
            // these helpers declare no checked exception.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    void writeSetting(Setting setting, Object value) {
        try {
            // TRUE writes 1; false, null or any other object writes 0. The last argument is true
            // only when the value is null.
            protocol.setReaderConfig(setting.param, Boolean.TRUE.equals(value) ? 1 : 0, value == null);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The module's RF profile. */
    Integer readIntConfig() {
        try {
            return protocol.getProfileId();
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    void writeIntConfig(Integer value) {
        try {
            protocol.selectProfile(value);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The maximum EPC length the module reports. */
    Integer readIntOption() {
        try {
            return protocol.getReaderConfig(AntennaParam.Maximum_EPC_Length);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    void writeIntOption(Integer value) {
        try {
            protocol.setReaderConfig(AntennaParam.Maximum_EPC_Length, value, false);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The time a command waits for its reply, in ms. */
    Integer readIntSetting() {
        return commandTimeout;
    }

    void writeIntSetting(Integer value) {
        // Applied to the transport at once, so later commands wait the new time; connect applies
        // it again after opening the link.
        commandTimeout = value;
        transport.setTimeout(value);
    }

    /** The frequency hop table, in kHz. */
    int[] readTable() {
        try {
            return protocol.getFrequencies();
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    void writeTable(int[] table) {
        try {
            // A null table sends true as the second argument, following the same null pattern as
            // writeSetting.
            protocol.setFrequencies(table, table == null);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Rows of {antenna, read power, write power}. */
    int[][] readPorts() {
        short[] powers;
        try {
            powers = protocol.getAntennaPower();
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        // The reply holds a count, then id, read, write and kill power per antenna. A one antenna
        // reply has no count; the 8 and 16 antenna replies lead with four values.
        int skip = powers.length % 4 == 1 ? 1 : powers.length > 4 ? 4 : 0;
        // Examples: 9 values skip 1 and give 2 rows; 4 values skip none and give 1 row; 36 values
        // skip 4 and give 8 rows; 68 values skip 4 and give 16 rows.
        int count = (powers.length - skip) / 4;
        int[][] rows = new int[count][];
        for (int i = 0; i < count; i++) {
            // Each row keeps id, read and write power; the fourth value of each group, the kill
            // power, is dropped.
            rows[i] = new int[] { powers[skip + 4 * i], powers[skip + 4 * i + 1], powers[skip + 4 * i + 2] };
        }
        return rows;
    }

    void writePorts(int[][] rows) {
        // Rows are {antenna, read, write}; the antenna column is not sent, and write power fills
        // both of the last two arrays, as in AntennaPowers.set.
        short[] read = new short[rows.length];
        short[] write = new short[rows.length];
        for (int i = 0; i < rows.length; i++) {
            read[i] = (short) rows[i][1];
            write[i] = (short) rows[i][2];
        }
        try {
            protocol.setAntennaPower(read, write, write, false);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The module has no listen-before-talk command. */
    Object readRegionFlag(RegionFlag flag) throws TagErrorException {
        throw new TagErrorException(UNSUPPORTED);
    }

    void setLbtEnabled(RegionKey key, boolean enabled) throws TagErrorException {
        // Rejects every region and every enabled value with the same unsupported status.
        throw new TagErrorException(UNSUPPORTED);
    }

    RegionKey getRegionKey() {
        try {
            // Compares the module's region by identity with toRegion2 of each RegionKey in
            // declaration order and returns the first match.
            Object r = protocol.getRegion();
            for (RegionKey key : RegionKey.values()) {
                if (toRegion2(key) == r) {
                    return key;
                }
            }
            // No key matched, so the cached region from start is returned.
            return regionKey;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    void applyRegionKey(RegionKey key) {
        try {
            protocol.setRegion(toRegion2(key), false);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Region2 toRegion2(RegionKey key) {
        switch (key) {
        case NA:
            return Region2.NA;
        case PRC:
            return Region2.China;
        case PRC2:
            return Region2.China2;
        case EU:
            return Region2.Europe1;
        case EU2:
            return Region2.Europe2;
        case EU3:
            return Region2.Europe3;
        case KR:
            return Region2.Korea;
        case IN:
            return Region2.IN;
        // Every key without a case maps to OPEN.
        default:
            return Region2.OPEN;
        }
    }

    /** The version frame read when the module was detected, as hex. */
    Object readValue() {
        byte[] version = (byte[]) transport.getParam("VERSION");
        // Null when the transport holds no VERSION frame.
        return version == null ? null : protocol.bytesToHex(version);
    }

    /** Bytes of the version frame: the module's hardware and serial block. */
    byte[] readTagId(int offset, int length) throws TagErrorException {
        byte[] version = (byte[]) transport.getParam("VERSION");
        if (version == null) {
            throw new TagErrorException(UNSUPPORTED);
        }
        // The slice starts 5 bytes into the frame and never includes the last 2; length 0 means up
        // to that end. Example: with a 20-byte frame and offset 2, length 4 copies bytes 7 to 10,
        // and length 0 copies bytes 7 to 17.
        int from = 5 + offset;
        int to = length == 0 ? version.length - 2 : Math.min(version.length - 2, from + length);
        // Math.max gives an empty result rather than a negative size when the start lies at or
        // past the slice end.
        byte[] result = new byte[Math.max(0, to - from)];
        System.arraycopy(version, from, result, 0, result.length);
        return result;
    }

    int[] readRange(int offset, int length) {
        byte[] version = (byte[]) transport.getParam("VERSION");
        // Unlike readTagId, this counts from the frame's first byte and clips at the frame's true
        // end; a missing frame gives an empty array. Example: a 20-byte frame with offset 0 and
        // length 64 gives 20 values, each 0 to 255.
        int n = version == null ? 0 : Math.max(0, Math.min(length, version.length - offset));
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = version[offset + i] & 0xFF;
        }
        return result;
    }

    /** Firmware, hardware and serial of the module. */
    Object[] createSlots() {
        // Order: version hex, port config, then up to 64 raw frame bytes.
        return new Object[] { readValue(), tagPrefix.type, readRange(0, 64) };
    }

    // ---- the device ----

    @Override
    public void connect() throws CommandException {
        try {
            // Opens first, then applies commandTimeout, so a timeout set before connect still
            // takes effect; a TransportException becomes a ProtocolException with its message.
            transport.open();
            transport.setTimeout(commandTimeout);
        } catch (TransportException e) {
            throw new ProtocolException(e.getErrorMessage());
        }
    }

    @Override
    public void close() {
        transport.close();
    }

    @Override
    public void start() throws CommandException {
        // Reads the module's region once; later getRegionKey calls fall back to this value.
        regionKey = getRegionKeySafe();
    }

    private RegionKey getRegionKeySafe() throws CommandException {
        // getRegionKey reports failures as IllegalStateException; this turns them into the
        // CommandException that start declares.
        try {
            return getRegionKey();
        } catch (IllegalStateException e) {
            throw new CommandException(e.getMessage());
        }
    }

    @Override
    public void reset() throws CommandException {
        try {
            protocol.resetReader();
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    @Override
    public void selectAntenna(int antenna) throws CommandException {
        try {
            // The antenna number goes straight to the module's GPIO antenna switch config, with no
            // range check here.
            protocol.setReaderConfig(AntennaParam.GPIO_Antenna_Switch, antenna, false);
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    @Override
    public void setAntennas(AntennaSetting[] antennas) throws CommandException {
        try {
            // Each enabled entry is written to the same switch in turn, so the last enabled port
            // is the one written last; disabled entries are skipped and an empty array writes
            // nothing.
            for (AntennaSetting a : antennas) {
                if (a.enabled) {
                    protocol.setReaderConfig(AntennaParam.GPIO_Antenna_Switch, a.port, false);
                }
            }
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** Writes the select registers: the filter's bank, bit address, bit length and mask. */
    @Override
    public void selectFilter(TagFilterCode filter, IntValue target) throws CommandException {
        try {
            // Any filter that is not a MaskFilterCode, null included, writes select option 0 and
            // returns, leaving the other select registers as they were.
            if (!(filter instanceof MaskFilterCode)) {
                protocol.writeParam(ParamId.SELECT_OPTION, "0");
                return;
            }
            MaskFilterCode f = (MaskFilterCode) filter;
            // Option: bank in the low bits, bit 4 set to invert the match.
            int option = f.bank.ordinal() | (f.invert ? 0x10 : 0);
            // Example: EPC bank (ordinal 1) with invert set gives 1 | 0x10 = 17, written as the
            // string "17".
            protocol.writeParam(ParamId.SELECT_OPTION, String.valueOf(option));
            protocol.writeParam(ParamId.SELECT_ADDRESS, String.valueOf(f.bitPointer));
            protocol.writeParam(ParamId.SELECT_LENGTH, String.valueOf(f.bitLength));
            protocol.writeParam(ParamId.SELECT_FILTER_DATA, protocol.bytesToHex(f.mask));
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** The module's protocol has no lock command. */
    @Override
    public void applyParams(TagFilterCode filter, WriteParamCode lock) throws CommandException {
        throw new TagErrorException(UNSUPPORTED);
    }

    /**
     * Reads through the module's embedded read: the read registers name the bank and words, a
     * short quick read returns them with each tag, and the first selected tag's words are kept.
     */
    @Override
    public short[] readWords(TagFilterCode filter, int bank, int wordOffset, int wordCount) throws CommandException {
        try {
            selectFilter(filter, new IntValue(0));
            protocol.writeParam(ParamId.READ_BANK, String.valueOf(bank));
            protocol.writeParam(ParamId.READ_ADDRESS, String.valueOf(wordOffset));
            protocol.writeParam(ParamId.READ_LENGTH, String.valueOf(wordCount));
            // Reads for a third of commandTimeout, 1000 ms with the default of 3000.
            ReaderTag[] tags = readTags(commandTimeout / 3);
            // READ_LENGTH is put back to 0 after the read; this step is not reached when readTags
            // throws.
            protocol.writeParam(ParamId.READ_LENGTH, "0");
            for (ReaderTag t : tags) {
                byte[] d = t.getData();
                // Tags whose data is null or shorter than wordCount words are passed over, and the
                // first long enough one wins; wordCount 0 returns an empty array for the first tag
                // with any data. Example: wordCount 2 needs 4 bytes, and 12 34 AB CD gives 0x1234
                // and (short) 0xABCD.
                if (d != null && d.length >= wordCount * 2) {
                    short[] words = new short[wordCount];
                    for (int i = 0; i < wordCount; i++) {
                        words[i] = (short) (((d[2 * i] & 0xFF) << 8) | (d[2 * i + 1] & 0xFF));
                    }
                    return words;
                }
            }
            // No tag carried enough data; the status 0x0400 goes through the catch below like any
            // other failure.
            throw new TagErrorException(0x0400);
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** The module's protocol has no tag write command. */
    @Override
    public void writeWords(TagFilterCode filter, int bank, int wordOffset, short[] words) throws CommandException {
        throw new TagErrorException(UNSUPPORTED);
    }

    /**
     * Quick-reads for timeout ms: tag frames are taken off the link as they come, split by
     * TagResponseParser and published on events(), then the read is stopped and the stop reply
     * drained.
     */
    @Override
    public ReaderTag[] readTags(long timeout) throws CommandException {
        List<ReaderTag> found = new ArrayList<ReaderTag>();
        // The buffer starts at 4096 bytes and grows as needed; its timeout covers the read time
        // plus one command timeout.
        ProtocolConstants.ReadBuffer rb = new ProtocolConstants.ReadBuffer(4096, (int) timeout + commandTimeout);
        // Set so a damaged frame does not end the read on its own.
        rb.skipErrors = true;
        protocol.startQuicklyRead((short) 0, (byte) 0, (short) 0, new ArrayList(), new ArrayList(),
                new ArrayList());
        long end = System.currentTimeMillis() + timeout;
        boolean stopSent = false;
        long stopDeadline = 0;
        while (true) {
            // Two phases: once timeout ms have passed, the stop is sent once; then reading goes on
            // for up to commandTimeout more to catch the stop reply. Example: timeout 500 and
            // commandTimeout 3000 send the stop at 500 ms and give up by 3500 ms unless the stop
            // reply comes first.
            if (!stopSent && System.currentTimeMillis() >= end) {
                protocol.stopQuicklyRead(true);
                stopSent = true;
                stopDeadline = System.currentTimeMillis() + commandTimeout;
            }
            if (stopSent && System.currentTimeMillis() >= stopDeadline) {
                break;
            }
            // A new 4096-byte chunk on each pass; append copies it into the shared buffer.
            byte[] chunk = new byte[4096];
            int n;
            try {
                n = transport.read(chunk, 0, 0);
            } catch (TransportException e) {
                // A read error counts as no data, so the loop sleeps and polls again until the
                // deadline.
                n = 0;
            }
            if (n <= 0) {
                // Nothing arrived: waits POLL_MS before polling again instead of spinning.
                sleep();
                continue;
            }
            rb.append(chunk, n);
            // A new parser is made over the shared buffer on each pass, after the new bytes have
            // been appended.
            TagResponseParser parser = protocol.new TagResponseParser(rb);
            for (int i = 0; i < parser.getTagCount(); i++) {
                found.add(toReaderTag(parser.getTag(i)));
            }
            if (parser.getTagCount() > 0) {
                // Listeners get the parser wrapped in a ReaderEvent, and only on passes that found
                // tags.
                events().notifyRead(new ReaderEvent(parser));
            }
            // Only an AssertException from the parser ends the read with an exception; other parse
            // errors do not stop the loop here.
            if (parser.hasError && parser.e instanceof AssertException) {
                throw (AssertException) parser.e;
            }
            if (parser.isQuickStop) {
                // The stop reply was seen, so the loop ends before the deadline.
                break;
            }
        }
        return found.toArray(new ReaderTag[0]);
    }

    private static void sleep() {
        try {
            Thread.sleep(POLL_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than losing it, so code further up can still see
            // the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    private ReaderTag toReaderTag(TagEntry e) {
        // Copies one parsed entry, field by field, into a ReaderTag.
        return new ReaderTag(e.getBody(), e.getSequence(), e.getAntennaByte(), e.getFlagByte(), e.getCounter(),
                e.getTimestamp(), e.getExtraData());
    }
}
