/*
 * Stores the service's saved settings, currently only the tag beeper volume, in one private
 * preferences file. A single process-wide instance is created on first use and returned on later
 * calls.
 */
package com.honeywell.rfidservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.honeywell.rfidservice.ReaderVolume;

/**
 * The service's saved settings.
 */
public class SharedPreferencesManager {
    private static final String FILE = "rfid_service";
    private static final String KEY_TAG_BEEPER_VOLUME = "tag_beeper_volume";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SharedPreferencesManager instance;

    private final SharedPreferences prefs;

    private SharedPreferencesManager(Context context) {
        // The application context is used, so the singleton does not hold on to the Context passed
        // to it.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls cannot create two instances; later context arguments
     * are ignored.
     */
    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }
        return instance;
    }

    public ReaderVolume getTagBeeperVolume() {
        // The volume is stored as an ordinal and reads as MEDIUM when unset.
        int v = prefs.getInt(KEY_TAG_BEEPER_VOLUME, ReaderVolume.MEDIUM.ordinal());
        ReaderVolume[] all = ReaderVolume.values();
        // A stored value outside the enum, for example 7, also falls back to MEDIUM.
        return v >= 0 && v < all.length ? all[v] : ReaderVolume.MEDIUM;
    }

    public void setTagBeeperVolume(ReaderVolume volume) {
        // apply writes to disk asynchronously, but getTagBeeperVolume sees the new value at once;
        // reordering ReaderVolume would change what saved values mean.
        prefs.edit().putInt(KEY_TAG_BEEPER_VOLUME, volume.ordinal()).apply();
    }
}
