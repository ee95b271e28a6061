package com.zebra.rfid.api3;

/** Reader events; the value is what WaitForEventNotification returns and RegisterEventNotification switches on. */
public enum RFID_EVENT_TYPE {
    /**
     * Zero doubles as the fallback of GetEventType. An unlisted value and "no event" look the same
     * to callers.
     */
    INVALID_NO_EVENT(0),
    TAG_READ_EVENT(1),
    BUFFER_FULL_WARNING_EVENT(2),
    ANTENNA_EVENT(3),
    INVENTORY_START_EVENT(4),
    INVENTORY_STOP_EVENT(5),
    ACCESS_START_EVENT(6),
    ACCESS_STOP_EVENT(7),
    DISCONNECTION_EVENT(8),
    DATABASE_EVENT(9),
    BUFFER_FULL_EVENT(10),
    RADIO_ERROR_EVENT(11),
    HANDHELD_TRIGGER_EVENT(12),
    GPI_EVENT(13),
    TEMPERATURE_ALARM_EVENT(14),
    OPERATION_END_SUMMARY_EVENT(15),
    BATCH_MODE_EVENT(16),
    POWER_EVENT(17),
    BATTERY_EVENT(18),
    WPA_EVENT(19),
    SCAN_DATA_EVENT(20),
    INFO_EVENT(21),
    CRADLE_EVENT(22),
    FIRMWARE_UPDATE_EVENT(23),
    HEARTBEAT_EVENT(24);

    private final int value;

    RFID_EVENT_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The event whose value is given, or INVALID_NO_EVENT. */
    public static RFID_EVENT_TYPE GetEventType(int value) {
        // Values must stay unique, because the first match in declaration order is returned.
        for (RFID_EVENT_TYPE t : values()) {
            if (t.value == value) return t;
        }
        return INVALID_NO_EVENT;
    }
}
