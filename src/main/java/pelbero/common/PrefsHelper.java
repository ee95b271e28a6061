/*
 * Static getters and setters over the default shared preferences of the given context; each call
 * looks the preferences up again, and the setters save through apply.
 */
package pelbero.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The decoder's settings, kept in the app's default shared preferences.
 */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getInt right after this already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
