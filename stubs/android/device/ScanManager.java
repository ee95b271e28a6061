// Stand-in for the Urovo scanner SDK (android.device.ScanManager), which can't be had here: the called members only.
// The stand-in device keeps its parameters and symbology switches in memory (all symbologies supported, enabled
// until switched off); a read that a test gives to deliver() is sent with the SDK's result broadcast (action from
// parameter 200000, extras barcode, length, barcodeType, barcode_string), as the device does.
package android.device;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import android.device.scanner.configuration.Symbology;

public class ScanManager {
    public static final String ACTION_DECODE = "android.intent.ACTION_DECODE_DATA";
    private static final Map<Integer, Integer> params = new HashMap<>();
    private static final Set<Symbology> disabled = EnumSet.noneOf(Symbology.class);
    public static boolean present = true;
    public static boolean decoding;
    public static boolean triggerLocked;

    /** The scan engine read a barcode with the given type code. */
    public static void deliver(Context context, String barcode, byte type) {
        byte[] raw = barcode.getBytes(StandardCharsets.UTF_8);
        context.sendBroadcast(new Intent(ACTION_DECODE).putExtra("barcode", raw).putExtra("length", raw.length)
                .putExtra("barcodeType", type).putExtra("barcode_string", barcode));
    }

    public static boolean isEnabled(Symbology s) {
        return !disabled.contains(s);
    }

    public boolean openScanner() { return present; }
    public boolean closeScanner() { return true; }
    public boolean startDecode() { decoding = present; return present; }
    public boolean stopDecode() { decoding = false; return true; }
    public boolean lockTrigger() { triggerLocked = true; return true; }
    public boolean unlockTrigger() { triggerLocked = false; return true; }
    public int getScannerType() { return 1; }

    public Map<String, Integer> getScanerList() {
        Map<String, Integer> list = new HashMap<>();
        list.put("N6603", 1);
        return list;
    }

    public int[] getParameterInts(int[] keys) {
        int[] values = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Integer v = params.get(keys[i]);
            values[i] = v == null ? 1 : v;
        }
        return values;
    }

    public int setParameterInts(int[] keys, int[] values) {
        for (int i = 0; i < keys.length; i++) params.put(keys[i], values[i]);
        return 0;
    }

    public String[] getParameterString(int[] keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
            values[i] = keys[i] == 200000 ? ACTION_DECODE : keys[i] == 200002 ? "barcode_string" : "";
        return values;
    }

    public boolean isSymbologySupported(Symbology s) { return true; }
    public boolean isSymbologyEnabled(Symbology s) { return isEnabled(s); }

    public void enableSymbology(Symbology s, boolean enable) {
        if (enable) disabled.remove(s); else disabled.add(s);
    }
}
