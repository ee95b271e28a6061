// Stand-in for the Honeywell decode manager SDK, which can't be had here: the called members only.
// Created, it posts "decoder started" (4098) to the app's handler; a read that a test gives to deliver() while a
// decode runs is posted as "barcode read" (4096) with its DecodeResult, as the device does. Symbology ids are
// switched on (Flags bit 0) and off in memory; 100 means all. present = false: the service never starts.
package com.honeywell.decodemanager;

import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import com.honeywell.decodemanager.barcode.DecodeResult;
import com.honeywell.decodemanager.barcode.SymbologyConfig;

public class DecodeManager {
    public static boolean present = true;
    private static DecodeManager current;
    private static final Set<Integer> enabled = new HashSet<>();
    private final Handler handler;
    private boolean decoding;
    public SymbologyConfigs lastConfigs;

    public DecodeManager(Context context, Handler handler) {
        this.handler = handler;
        current = this;
        if (present) handler.obtainMessage(4098).sendToTarget();
    }

    /** The scan engine read a barcode; codeId is Honeywell's code identifier. */
    public static void deliver(String data, char codeId) {
        DecodeManager m = current;
        if (m == null || !m.decoding) return;
        m.decoding = false;
        DecodeResult r = new DecodeResult();
        r.barcodeData = data;
        r.codeId = codeId;
        m.handler.obtainMessage(4096, r).sendToTarget();
    }

    public static boolean isEnabled(int id) {
        return enabled.contains(id);
    }

    public void doDecode(int timeoutMillis) { decoding = true; }
    public void cancelDecode() { decoding = false; }
    public void release() { decoding = false; if (current == this) current = null; }

    public int enableSymbology(int id) { enabled.add(id); return 0; }

    public int disableSymbology(int id) {
        if (id == 100) enabled.clear(); else enabled.remove(id);
        return 0;
    }

    public int getSymbologyConfig(SymbologyConfig config, boolean current) {
        config.Flags = enabled.contains(config.id) ? 1 : 0;
        return 0;
    }

    public int setSymbologyConfigs(SymbologyConfigs configs) {
        // Only kept for tests to read. Unlike the device, these options change nothing here, so
        // isEnabled and getSymbologyConfig ignore them.
        lastConfigs = configs;
        return 0;
    }
}
