// Stand-in for the Honeywell AIDC SDK's barcode reader, which can't be had here: the called members only.
// The stand-in device keeps its properties and profiles; a read that a test gives to deliver() goes to the barcode
// listeners of the claimed reader, and pull() of the trigger to its trigger listeners, as the device does.
package com.honeywell.aidc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {
    public static final Map<String, Object> properties = new HashMap<>();
    public static final List<String> profiles = new ArrayList<>(Arrays.asList("DEFAULT"));
    private static final List<BarcodeReader> readers = new ArrayList<>();
    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private boolean claimed;
    public boolean decoding;

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);
        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    BarcodeReader() {
        readers.add(this);
    }

    /** The scan engine read a barcode; codeId is Honeywell's code identifier. */
    public static void deliver(String data, String codeId) {
        for (BarcodeReader r : new ArrayList<>(readers))
            if (r.claimed)
                for (BarcodeListener l : new ArrayList<>(r.barcodeListeners))
                    l.onBarcodeEvent(new BarcodeReadEvent(data, codeId, StandardCharsets.UTF_8));
    }

    /** The hardware trigger was pressed (true) or released. */
    public static void pull(boolean pressed) {
        for (BarcodeReader r : new ArrayList<>(readers))
            for (TriggerListener l : new ArrayList<>(r.triggerListeners))
                l.onTriggerEvent(new TriggerStateChangeEvent(pressed));
    }

    public void addBarcodeListener(BarcodeListener l) { barcodeListeners.add(l); }
    public void removeBarcodeListener(BarcodeListener l) { barcodeListeners.remove(l); }
    public void addTriggerListener(TriggerListener l) { triggerListeners.add(l); }
    /**
     * Always succeeds here, unlike the device, where claim() throws ScannerUnavailableException
     * when the scanner can't be had.
     */
    public void claim() throws ScannerUnavailableException { claimed = true; }
    public void release() { claimed = false; }
    public void close() { readers.remove(this); }

    private void checkClaimed() throws ScannerNotClaimedException, ScannerUnavailableException {
        if (!claimed) throw new ScannerNotClaimedException("Scanner not claimed");
    }

    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException { checkClaimed(); }
    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException { checkClaimed(); }
    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException { checkClaimed(); decoding = on; }

    /**
     * Any name is kept here, unlike the device, which throws UnsupportedPropertyException for a
     * property it doesn't support.
     */
    public void setProperty(String name, String value) throws UnsupportedPropertyException { properties.put(name, value); }
    public void setProperty(String name, boolean value) throws UnsupportedPropertyException { properties.put(name, value); }

    /** Symbology properties not set yet read as enabled. */
    public boolean getBooleanProperty(String name) throws UnsupportedPropertyException {
        Object v = properties.get(name);
        return v == null || Boolean.TRUE.equals(v);
    }

    public List<String> getProfileNames() { return new ArrayList<>(profiles); }

    public boolean loadProfile(String name) { return profiles.contains(name); }
}
