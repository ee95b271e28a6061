package com.zebra.rfid.api3;

/**
 * Result codes of the reader API. Every layer returns one; the public classes turn a failure into
 * an OperationFailureException that carries it.
 */
public enum RFIDResults {
    /**
     * Each value must stay unique. GetRfidStatusValue returns the first match, so a later constant
     * reusing a value could never be looked up.
     */
    RFID_API_SUCCESS(0, "Function succeeded"),
    RFID_API_COMMAND_TIMEOUT(1, "Reader did not answer in time"),
    RFID_API_PARAM_ERROR(2, "Invalid parameter given"),
    RFID_API_PARAM_OUT_OF_RANGE(3, "Parameter out of range"),
    RFID_API_CANNOT_ALLOC_MEM(4, "Cannot allocate memory"),
    /**
     * This is also the fallback of GetRfidStatusValue. Any value outside 0..34 therefore reads as
     * this code, not as a failure of the lookup.
     */
    RFID_API_UNKNOWN_ERROR(5, "Unknown error"),
    RFID_API_FAILURE(6, "Operation failed"),
    RFID_API_DATA_NOT_INITIALISED(7, "Data not initialised"),
    RFID_API_LOCK_ACQUIRE_FAILURE(8, "Another operation holds the reader"),
    RFID_API_OPTION_NOT_ALLOWED(9, "Option not allowed for this command"),
    RFID_COMM_OPEN_ERROR(10, "Cannot open the connection"),
    RFID_COMM_SEND_ERROR(11, "Cannot send to the reader"),
    RFID_COMM_NO_CONNECTION(12, "Not connected to the reader"),
    RFID_CONNECTION_PASSWORD_ERROR(13, "Connection password mismatch"),
    RFID_READER_FUNCTION_UNSUPPORTED(14, "Function not supported by the reader"),
    RFID_READER_REGION_NOT_CONFIGURED(15, "Reader region not configured"),
    RFID_NO_INVENTORY_IN_PROGRESS(16, "No inventory in progress"),
    RFID_BATCHMODE_IN_PROGRESS(17, "Batch mode in progress"),
    RFID_OPERATION_IN_PROGRESS(18, "Operation in progress"),
    RFID_CHARGING_COMMAND_NOT_ALLOWED(19, "Command not allowed while charging"),
    RFID_MAX_CHARS_EXCEEDED(20, "Maximum number of characters exceeded"),
    RFID_NO_READ_TAGS(21, "No tags read"),
    RFID_FILTER_INVALID_INDEX(22, "Invalid pre-filter index"),
    RFID_FILTER_MAX_FILTERS_EXCEEDED(23, "Too many pre-filters"),
    RFID_ACCESS_DPO_ENABLED_ERROR(24, "Access not allowed while dynamic power is enabled"),
    RFID_ACCESS_SEQUENCE_ADDITION_FAILED(25, "Cannot add the operation to the access sequence"),
    RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED(26, "Too many operations in the access sequence"),
    RFID_ACCESS_TAG_READ_FAILED(27, "Tag read failed"),
    RFID_ACCESS_TAG_WRITE_FAILED(28, "Tag write failed"),
    RFID_ACCESS_TAG_LOCK_FAILED(29, "Tag lock failed"),
    RFID_ACCESS_TAG_KILL_FAILED(30, "Tag kill failed"),
    RFID_ACCESS_TAG_BLOCK_ERASE_FAILED(31, "Tag block erase failed"),
    RFID_ACCESS_TAG_BLOCK_WRITE_FAILED(32, "Tag block write failed"),
    RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED(33, "Tag block permalock failed"),
    RFID_HOST_SECURITY_KEY_ERROR(34, "Host security key error");

    private final int value;
    private final String description;

    RFIDResults(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    /**
     * Package-private, so only classes in this package read the text.
     */
    String getDescription() {
        return description;
    }

    /** The result whose value is given; an unknown value gives RFID_API_UNKNOWN_ERROR. */
    public static RFIDResults GetRfidStatusValue(int value) {
        // This is a linear scan over the constants in declaration order, and the first equal value
        // wins.
        for (RFIDResults r : values()) {
            if (r.value == value) return r;
        }
        return RFID_API_UNKNOWN_ERROR;
    }
}
