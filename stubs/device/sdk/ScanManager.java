// Stand-in for the Point Mobile scanner SDK (device.sdk.ScanManager), which can't be had here: the called members only.
// The stand-in device keeps its settings in memory; a read that a test gives to deliver() is kept as the last result
// and announced with the SDK's "device.common.USERMSG" broadcast, as the device does. moduleType 0 = no scanner.
package device.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import device.common.DecodeResult;

public class ScanManager {
    public static int moduleType = 1;
    private static final Map<String, Integer> settings = new HashMap<>();
    private static final Map<Integer, Integer> symbologies = new HashMap<>();
    private static byte[] lastValue = new byte[0];
    private static int lastType;

    /** The scan engine read a barcode. */
    public static void deliver(Context context, byte[] value, int symType) {
        lastValue = value;
        lastType = symType;
        context.sendBroadcast(new Intent("device.common.USERMSG"));
    }

    public static int symbologyEnabled(int sym) {
        Integer v = symbologies.get(sym);
        return v == null ? 1 : v;
    }

    private static int get(String key, int def) {
        Integer v = settings.get(key);
        return v == null ? def : v;
    }

    public void aDecodeAPIInit() { }
    public void aDecodeAPIDeinit() { }
    public int aDecodeGetModuleType() { return moduleType; }
    public int aDecodeGetResultType() { return get("resultType", 2); }
    public void aDecodeSetResultType(int type) { settings.put("resultType", type); }
    public int aDecodeGetTerminator() { return get("terminator", 0); }
    public int aDecodeGetTriggerMode() { return get("triggerMode", 0); }
    public void aDecodeSetTriggerMode(int mode) { settings.put("triggerMode", mode); }
    public int aDecodeGetTriggerEnable() { return get("triggerEnable", 1); }
    public void aDecodeSetTriggerEnable(int enable) { settings.put("triggerEnable", enable); }
    /**
     * Only stored in this stub: no scan starts and nothing is read until a test calls deliver,
     * unlike the device, which starts decoding.
     */
    public void aDecodeSetTriggerOn(int on) { settings.put("triggerOn", on); }
    public int aDecodeSymGetEnable(int sym) { return symbologyEnabled(sym); }
    public void aDecodeSymSetEnable(int sym, int enable) { symbologies.put(sym, enable); }

    public void aDecodeGetResult(DecodeResult result) {
        result.decodeValue = lastValue;
        result.symType = lastType;
    }
}
