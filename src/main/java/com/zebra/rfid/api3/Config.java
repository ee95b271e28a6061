/*
 * Reads and changes a reader's settings through API3Wrapper calls made on the reader's handle.
 * Each getter passes a one-slot array, or a fresh object, for the wrapper to fill. It then runs
 * the returned status through OperationFailureException.check, which can throw, and only after
 * that returns what was filled. The inner GPIPorts and GPOPorts classes are non-static, so they
 * reach the same handle through readerHandle(). The beeper volume is also kept locally and changes
 * only when the reader accepts a new one.
 */
package com.zebra.rfid.api3;

/** Settings of one connected reader: antennas, regulatory, DPO, unique report, beeper, trigger mode, GPI/GPO. */
public class Config {
    private final RFIDReader reader;
    public Antennas Antennas;
    /**
     * Each port object is an inner instance bound to this Config, so it uses this Config's reader.
     */
    public GPIPorts GPI = new GPIPorts();
    public GPOPorts GPO = new GPOPorts();
    /**
     * Local copy of the volume. It starts at MEDIUM_BEEP and is never read back from the reader.
     */
    private BEEPER_VOLUME beeperVolume = BEEPER_VOLUME.MEDIUM_BEEP;

    Config(RFIDReader reader) {
        this.reader = reader;
        this.Antennas = new Antennas(reader);
    }

    /**
     * Looks the handle up on every call instead of caching it, so each call uses whatever handle
     * the reader holds at that moment.
     */
    private int readerHandle() {
        return reader.getHandle();
    }

    public DYNAMIC_POWER_OPTIMIZATION getDPOState() throws InvalidUsageException, OperationFailureException {
        // The one-slot array serves as an out parameter for the wrapper; if check throws, the slot
        // is never returned.
        DYNAMIC_POWER_OPTIMIZATION[] state = new DYNAMIC_POWER_OPTIMIZATION[1];
        OperationFailureException.check(API3Wrapper.GetDPOState(readerHandle(), state), "getDPOState");
        return state[0];
    }

    public void setDPOState(DYNAMIC_POWER_OPTIMIZATION state) throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.SetDPOState(readerHandle(), state), "setDPOState");
    }

    public UNIQUE_TAG_REPORT_SETTING getUniqueTagReport() throws InvalidUsageException, OperationFailureException {
        UNIQUE_TAG_REPORT_SETTING[] setting = new UNIQUE_TAG_REPORT_SETTING[1];
        OperationFailureException.check(API3Wrapper.GetUniqueTagReport(readerHandle(), setting), "getUniqueTagReport");
        return setting[0];
    }

    public void setUniqueTagReport(boolean enable) throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.SetUniqueTagReport(readerHandle(), enable), "setUniqueTagReport");
    }

    public RegulatoryConfig getRegulatoryConfig() throws InvalidUsageException, OperationFailureException {
        // The fresh object is filled in place by the wrapper and returned only after the status
        // check passes.
        RegulatoryConfig config = new RegulatoryConfig();
        OperationFailureException.check(API3Wrapper.GetRegulatoryConfig(readerHandle(), config), "getRegulatoryConfig");
        return config;
    }

    public void setRegulatoryConfig(RegulatoryConfig config) throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.SetRegulatoryConfig(readerHandle(), config), "setRegulatoryConfig");
    }

    /** Fills regionInfo (by its region code) with the reader's details of that region. */
    public RegionInfo getRegionInfo(RegionInfo regionInfo) throws InvalidUsageException, OperationFailureException {
        // The caller's own object is filled and returned, so its region code must be set before
        // the call.
        OperationFailureException.check(API3Wrapper.GetRegionInfo(readerHandle(), regionInfo), "getRegionInfo");
        return regionInfo;
    }

    public void saveConfig() throws InvalidUsageException, OperationFailureException {
        // Saving always uses SAVE_CONFIG; this method never passes FACTORY_RESET.
        OperationFailureException.check(API3Wrapper.SaveConfig(readerHandle(), CONFIG_MODE.SAVE_CONFIG), "saveConfig");
    }

    /**
     * Returns the cached value, which changes only through successful setBeeperVolume calls.
     */
    public BEEPER_VOLUME getBeeperVolume() {
        return beeperVolume;
    }

    /** The volume goes to the reader as its user-feedback profile (0 quiet .. 3 high). */
    public void setBeeperVolume(BEEPER_VOLUME volume) throws InvalidUsageException, OperationFailureException {
        // The ordinal is what the reader receives, so reordering BEEPER_VOLUME would change the
        // volume sent.
        OperationFailureException.check(API3Wrapper.SetUserFeedback(readerHandle(), volume.ordinal()), "setBeeperVolume");
        // The cache is updated only after check passes, so a failed call keeps the old value.
        beeperVolume = volume;
    }

    public void setTriggerMode(ENUM_TRIGGER_MODE mode, boolean permanent) throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.SetTriggerMode(readerHandle(), mode), "setTriggerMode");
    }

    /** The reader's GPI ports. */
    public class GPIPorts {
        public void enablePort(int port, boolean enable) throws InvalidUsageException, OperationFailureException {
            OperationFailureException.check(API3Wrapper.EnableGPIPort(readerHandle(), port, enable), "enablePort");
        }

        public boolean isPortEnabled(int port) throws InvalidUsageException, OperationFailureException {
            // GetGPIState fills both the enabled flag and the port state; this method returns only
            // the flag.
            boolean[] enabled = new boolean[1];
            GPI_PORT_STATE[] state = new GPI_PORT_STATE[1];
            OperationFailureException.check(API3Wrapper.GetGPIState(readerHandle(), port, enabled, state), "isPortEnabled");
            return enabled[0];
        }

        public GPI_PORT_STATE getPortState(int port) throws InvalidUsageException, OperationFailureException {
            boolean[] enabled = new boolean[1];
            // Makes the same call as isPortEnabled but returns the state slot instead of the flag.
            GPI_PORT_STATE[] state = new GPI_PORT_STATE[1];
            OperationFailureException.check(API3Wrapper.GetGPIState(readerHandle(), port, enabled, state), "getPortState");
            return state[0];
        }
    }

    /** The reader's GPO ports. */
    public class GPOPorts {
        public GPO_PORT_STATE getPortState(int port) throws InvalidUsageException, OperationFailureException {
            boolean[] state = new boolean[1];
            OperationFailureException.check(API3Wrapper.GetGPOState(readerHandle(), port, state), "getPortState");
            // The wrapper reports a boolean: true becomes TRUE and false becomes FALSE.
            return state[0] ? GPO_PORT_STATE.TRUE : GPO_PORT_STATE.FALSE;
        }

        public void setPortState(int port, GPO_PORT_STATE state) throws InvalidUsageException, OperationFailureException {
            // Any state other than TRUE, including null, is sent as false.
            OperationFailureException.check(API3Wrapper.SetGPOState(readerHandle(), port, state == GPO_PORT_STATE.TRUE), "setPortState");
        }
    }
}
