package com.honeywell.rfidservice.utils;

/**
 * Log of the RFID service and its links, over the Android log.
 */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /** Logs bytes as hex, 16 a line. */
    public static void hexViewer(String tag, byte[] data) {
        // Each line holds up to 16 bytes and the last may be shorter, so 20 bytes log as 16 then
        // 4. Empty data logs nothing.
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            line.append(String.format("%02X ", data[i] & 0xFF));
            if (i % 16 == 15 || i == data.length - 1) {
                android.util.Log.d(tag, line.toString().trim());
                line.setLength(0);
            }
        }
    }
}
