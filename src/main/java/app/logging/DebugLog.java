package app.logging;

import android.util.Log;

/**
 * Trace of the reader links and protocols, written to the Android log.
 */
public final class DebugLog {
    /**
     * One tag for every line, so a single logcat filter shows the whole trace.
     */
    private static final String TAG = "RfidDebug";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** Raw frame bytes, at the verbose level. */
    public static void dump(String message) {
        Log.v(TAG, message);
    }
}
