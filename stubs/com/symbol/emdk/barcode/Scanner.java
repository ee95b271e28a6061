// Stand-in for the Zebra EMDK scanner, which can't be had here: the called members only. Each device keeps its
// configuration; a read that a test gives to deliver() goes to the data listeners while a read is pending, as the
// device does (a HARD trigger read stays pending, SOFT_ONCE ends with the read), and the status listeners then
// hear IDLE.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scanner {
    private static final Map<String, Scanner> open = new HashMap<>();

    public enum TriggerType { HARD, SOFT_ONCE }

    public interface DataListener {
        void onData(ScanDataCollection data);
    }

    public interface StatusListener {
        void onStatus(StatusData status);
    }

    public TriggerType triggerType = TriggerType.HARD;
    private final List<DataListener> dataListeners = new ArrayList<>();
    private final List<StatusListener> statusListeners = new ArrayList<>();
    private ScannerConfig config = new ScannerConfig();
    private boolean enabled;
    private boolean pending;

    static Scanner of(ScannerInfo info) {
        Scanner s = open.get(info.getFriendlyName());
        if (s == null) {
            s = new Scanner();
            open.put(info.getFriendlyName(), s);
        }
        return s;
    }

    /** The scanner with this friendly name read a barcode. */
    public static void deliver(String friendlyName, String data, ScanDataCollection.LabelType type) {
        Scanner s = open.get(friendlyName);
        if (s == null || !s.enabled || !s.pending) return;
        if (s.triggerType == TriggerType.SOFT_ONCE) s.pending = false;
        ScanDataCollection collection = new ScanDataCollection(ScannerResults.SUCCESS, new ScanDataCollection.ScanData(data, type));
        for (DataListener l : new ArrayList<>(s.dataListeners)) l.onData(collection);
        if (!s.pending)
            for (StatusListener l : new ArrayList<>(s.statusListeners)) l.onStatus(new StatusData(StatusData.ScannerStates.IDLE));
    }

    public static Scanner device(String friendlyName) {
        return open.get(friendlyName);
    }

    public void enable() throws ScannerException { enabled = true; }
    public void disable() throws ScannerException { enabled = false; pending = false; }
    public boolean isEnabled() { return enabled; }

    public void read() throws ScannerException {
        if (!enabled) throw new ScannerException(ScannerResults.FAILURE);
        if (pending) throw new ScannerException(ScannerResults.ALREADY_SCANNING);
        pending = true;
    }

    public void cancelRead() throws ScannerException { pending = false; }
    public boolean isReadPending() { return pending; }
    public ScannerConfig getConfig() throws ScannerException { return config; }
    public void setConfig(ScannerConfig config) throws ScannerException { this.config = config; }
    public void addDataListener(DataListener l) { dataListeners.add(l); }
    public void removeDataListener(DataListener l) { dataListeners.remove(l); }
    public void addStatusListener(StatusListener l) { statusListeners.add(l); }
    public void removeStatusListener(StatusListener l) { statusListeners.remove(l); }
}
