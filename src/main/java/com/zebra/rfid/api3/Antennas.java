/*
 * Reads and writes per-antenna settings of one reader. Each getter creates a new settings object
 * and passes it, with the reader's current handle and the antenna id, to the API3Wrapper method of
 * the same name. It then hands the result code to OperationFailureException.check and returns the
 * object, while each setter sends the caller's object the same way. The int antenna id is narrowed
 * to short on every call. The nested holders keep their values in plain fields, which start from
 * the defaults declared here until set or filled.
 */
package com.zebra.rfid.api3;

/**
 * The antennas of a connected reader (numbered from 1): RF settings and singulation per antenna,
 * read from and written to the reader through the API layer.
 */
public class Antennas {
    /**
     * Supplies the handle, read afresh on every call, and the capability count that getLength
     * uses.
     */
    private final RFIDReader reader;

    Antennas(RFIDReader reader) {
        this.reader = reader;
    }

    /** Number of antennas the reader reports. */
    public int getLength() {
        // A count of zero or below becomes 1 (0 gives 1, 4 gives 4), so a loop from 1 to
        // getLength() always runs at least once.
        int n = reader.ReaderCapabilities.getNumAntennaSupported();
        return n > 0 ? n : 1;
    }

    public AntennaRfConfig getAntennaRfConfig(int antennaID) throws InvalidUsageException, OperationFailureException {
        AntennaRfConfig config = new AntennaRfConfig();
        // The cast keeps ids from 1 to 32767 unchanged but would turn 32768 into -32768.
        OperationFailureException.check(API3Wrapper.GetAntennaRfConfig(reader.getHandle(), (short) antennaID, config), "getAntennaRfConfig");
        return config;
    }

    public void setAntennaRfConfig(int antennaID, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        // The caller's object goes out as it is; nothing here copies or checks it first.
        OperationFailureException.check(API3Wrapper.SetAntennaRfConfig(reader.getHandle(), (short) antennaID, config), "setAntennaRfConfig");
    }

    public SingulationControl getSingulationControl(int antennaID) throws InvalidUsageException, OperationFailureException {
        // A new SingulationControl starts with session S0, population 100, state A and SL_ALL, and
        // these values remain if the call leaves those fields untouched.
        SingulationControl control = new SingulationControl();
        OperationFailureException.check(API3Wrapper.GetSingulationControl(reader.getHandle(), (short) antennaID, control), "getSingulationControl");
        return control;
    }

    public void setSingulationControl(int antennaID, SingulationControl control) throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.SetSingulationControl(reader.getHandle(), (short) antennaID, control), "setSingulationControl");
    }

    /** RF settings of one antenna: power, tari, link profile, sensitivity, frequency, stop trigger. */
    public static class AntennaRfConfig {
        /**
         * Every index starts at 0, and the environment mode and stop trigger start at null, until
         * set or filled.
         */
        private int transmitPowerIndex;
        private int tari;
        private int rfModeTableIndex;
        private int receiveSensitivityIndex;
        private int transmitFrequencyIndex;
        private ENVIRONMENT_MODE environmentMode;
        private AntennaStopTrigger antennaStopTrigger;

        public int getTransmitPowerIndex() { return transmitPowerIndex; }
        public void setTransmitPowerIndex(int index) { transmitPowerIndex = index; }
        public int getTari() { return tari; }
        public void setTari(int tari) { this.tari = tari; }
        public int getrfModeTableIndex() { return rfModeTableIndex; }
        public void setrfModeTableIndex(int index) { rfModeTableIndex = index; }
        public int getReceiveSensitivityIndex() { return receiveSensitivityIndex; }
        public void setReceiveSensitivityIndex(int index) { receiveSensitivityIndex = index; }
        public int getTransmitFrequencyIndex() { return transmitFrequencyIndex; }
        public void setTransmitFrequencyIndex(int index) { transmitFrequencyIndex = index; }
        public ENVIRONMENT_MODE getEnvironment_mode() { return environmentMode; }
        public void setEnvironment_mode(ENVIRONMENT_MODE mode) { environmentMode = mode; }
        public AntennaStopTrigger getAntennaStopTriggerConfig() { return antennaStopTrigger; }
        public void setAntennaStopTriggerConfig(AntennaStopTrigger trigger) { antennaStopTrigger = trigger; }

        /** When the antenna stops: after a duration, a number of rounds, or on a GPI. */
        public class AntennaStopTrigger {
            /**
             * The public fields and the accessors below work on the same storage, so either route
             * changes the trigger.
             */
            public ANTENNA_STOP_TRIGGER_TYPE stopTriggerType;
            public long stopTriggerValue;
            public GPITrigger gpiTrigger;

            public ANTENNA_STOP_TRIGGER_TYPE getStopTriggerType() { return stopTriggerType; }
            public void setStopTriggerType(ANTENNA_STOP_TRIGGER_TYPE type) { stopTriggerType = type; }
            /**
             * Reads and writes stopTriggerValue, despite the different accessor name.
             */
            public long getAntennaStopConditionValue() { return stopTriggerValue; }
            public void setAntennaStopConditionValue(long value) { stopTriggerValue = value; }
            public GPITrigger getGpiTrigger() { return gpiTrigger; }
            public void setGpiTrigger(GPITrigger trigger) { gpiTrigger = trigger; }
        }
    }

    /** Gen2 singulation of one antenna: session, tag population and the state-aware action. */
    public static class SingulationControl {
        private SESSION session = SESSION.SESSION_S0;
        /**
         * Stored as a short, so populations above 32767 cannot be held.
         */
        private short tagPopulation = 100;
        /**
         * Public and replaceable; each new SingulationControl starts with its own Action.
         */
        public Action Action = new Action();

        public SESSION getSession() { return session; }
        public void setSession(SESSION session) { this.session = session; }
        public short getTagPopulation() { return tagPopulation; }
        public void setTagPopulation(short population) { tagPopulation = population; }

        /** Which inventoried state and SL flag the antenna's rounds select. */
        public static class Action {
            private INVENTORY_STATE inventoryState = INVENTORY_STATE.INVENTORY_STATE_A;
            private SL_FLAG slFlag = SL_FLAG.SL_ALL;
            private boolean performStateAwareSingulationAction;

            public INVENTORY_STATE getInventoryState() { return inventoryState; }
            public void setInventoryState(INVENTORY_STATE state) { inventoryState = state; }
            public SL_FLAG getSLFlag() { return slFlag; }
            public void setSLFlag(SL_FLAG flag) { slFlag = flag; }
            public boolean isPerformStateAwareSingulationAction() { return performStateAwareSingulationAction; }
            public void setPerformStateAwareSingulationAction(boolean perform) { performStateAwareSingulationAction = perform; }
        }
    }

    /** Antenna power setting (FX readers). */
    public static class Config {
        /**
         * Holds only the power index, which defaults to 0.
         */
        private int transmitPowerIndex;

        public int getTransmitPowerIndex() { return transmitPowerIndex; }
        public void setTransmitPowerIndex(int index) { transmitPowerIndex = index; }
    }

    /** RF mode: link profile table index and tari. */
    public static class RFMode {
        /**
         * The table index and tari both default to 0.
         */
        private int tableIndex;
        private int tari;

        public int getTableIndex() { return tableIndex; }
        public void setTableIndex(int index) { tableIndex = index; }
        public int getTari() { return tari; }
        public void setTari(int tari) { this.tari = tari; }
    }
}
