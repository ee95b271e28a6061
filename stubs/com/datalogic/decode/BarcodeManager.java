// Stand-in for the Datalogic scanner SDK (com.datalogic.decode.BarcodeManager), which can't be had here: the called
// members only. The stand-in device keeps its symbology switches (all on until switched off); a read that a test
// gives to deliver() goes to the ReadListeners of every open manager, as the device does.
package com.datalogic.decode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class BarcodeManager {
    private static final List<BarcodeManager> open = new ArrayList<>();
    private static final Set<Symbology> disabled = EnumSet.noneOf(Symbology.class);
    public static boolean triggerPressed;
    private final List<ReadListener> listeners = new ArrayList<>();

    public BarcodeManager() {
        open.add(this);
    }

    /** The scan engine read a barcode. */
    public static void deliver(String text, BarcodeID id) {
        for (BarcodeManager m : new ArrayList<>(open))
            for (ReadListener l : new ArrayList<>(m.listeners))
                l.onRead(new DecodeResult(text, id));
    }

    public int addReadListener(ReadListener l) { listeners.add(l); return 0; }
    public int removeReadListener(ReadListener l) { listeners.remove(l); return 0; }
    public boolean isSymbologyEnabled(Symbology s) { return !disabled.contains(s); }

    public int enableSymbology(Symbology s, boolean enable) {
        if (enable) disabled.remove(s); else disabled.add(s);
        return 0;
    }

    public int pressTrigger() { triggerPressed = true; return 0; }
    public int releaseTrigger() { triggerPressed = false; return 0; }

    /** Lets go of the scan engine; the manager stays usable and keeps its listeners. */
    public int release() {
        triggerPressed = false;
        return 0;
    }
}
