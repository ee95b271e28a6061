/*
 * Turns free-form status text into an outcome through a fixed series of string tests, falling back
 * to the non-specific error.
 */
package com.zebra.rfid.api3;

/** Outcome of an access operation on one tag, from the status text the reader reports ("OK" or an error). */
public enum ACCESS_OPERATION_STATUS {
    ACCESS_SUCCESS,
    ACCESS_TAG_NON_SPECIFIC_ERROR,
    ACCESS_TAG_MEMORY_OVERRUN_ERROR,
    ACCESS_TAG_MEMORY_LOCKED_ERROR,
    ACCESS_TAG_INSUFFICIENT_POWER,
    ACCESS_NO_RESPONSE_FROM_TAG,
    ACCESS_TAG_CRC_ERROR,
    ACCESS_TAG_NON_SPECIFIC_READER_ERROR;

    public static ACCESS_OPERATION_STATUS GetAccessOperationStatusValue(Object status) {
        // A null status becomes the text "null"; trimming and English lowercasing let " OK " match
        // "ok" whatever the default locale.
        String s = String.valueOf(status).trim().toLowerCase(java.util.Locale.ENGLISH);
        if (s.equals("ok") || s.equals("success") || s.equals("0")) return ACCESS_SUCCESS;
        // Test order settles overlaps: "locked, low power" gives LOCKED, not INSUFFICIENT_POWER.
        if (s.contains("overrun")) return ACCESS_TAG_MEMORY_OVERRUN_ERROR;
        if (s.contains("lock")) return ACCESS_TAG_MEMORY_LOCKED_ERROR;
        if (s.contains("power")) return ACCESS_TAG_INSUFFICIENT_POWER;
        if (s.contains("no response")) return ACCESS_NO_RESPONSE_FROM_TAG;
        if (s.contains("crc")) return ACCESS_TAG_CRC_ERROR;
        return ACCESS_TAG_NON_SPECIFIC_ERROR;
    }
}
