package app.scanner;

import android.util.Log;

public abstract class ErrorReporter
{
    /** Logs an error that the caller has caught and goes on from. */
    public static void report(Exception e)
    {
        // Passing e as the last argument also logs its stack trace.
        Log.e("ErrorReporter", "Caught: " + e, e);
    }
}
