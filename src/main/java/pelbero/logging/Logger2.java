package pelbero.logging;

import android.util.Log;

/**
 * Log wrapper of the scanner libraries; log is the debug level of the AIDC client.
 */
public final class Logger2 {
    private Logger2() {
    }

    /**
     * log and debug both write with Log.d, so they behave the same.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
