/*
 * Wraps the device ScanManager as a broadcast receiver that hands each scan either to a blocking
 * readBarcode call or to the active dialog. open must succeed first: it opens the scanner,
 * registers this receiver for the broadcast action read from the device, and sets legacyScanner
 * from the detected model. Until then the read, parameter, trigger and symbology calls return
 * -912. onReceive decodes each broadcast by outputFormat and passes it to readBarcode through
 * lastBarcode, scanResultReady and scanLock when scanPending is set; otherwise it forwards it with
 * the form and field stored by setTriggerLocked.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.device.scanner.configuration.Symbology;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.scanner.BarcodeSettingKeys;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class BarcodeScanner6 extends BroadcastReceiver {

    /**
     * Monitor that readBarcode waits on and onReceive notifies; a new object is made for each
     * readBarcode call.
     */
    private java.lang.Object scanLock = null;
    private String targetForm      = "";
    private String targetField     = "";
    /**
     * Set by onReceive only while a read is pending, and consumed by readBarcode after it is
     * woken.
     */
    private String lastBarcode     = "";
    private String lastError       = "";
    /**
     * Raw type byte from the last pending broadcast; readBarcode passes it through mapCodeType
     * before returning it.
     */
    private int    lastBarcodeType = -1;
    /**
     * Chooses how onReceive turns the broadcast into text; values that match none of the UTF-8,
     * ANSI or raw keys use the broadcast's ready-made string.
     */
    private String outputFormat    = BarcodeSettingKeys.charsetDefault;
    /**
     * Volatile because readBarcode sets and clears it on the caller's thread while onReceive reads
     * it on the receiver's thread.
     */
    private volatile boolean scanPending    = false;
    /**
     * Checked before and after the wait so a result that arrives before wait starts is not lost,
     * and a timeout can be told apart from a delivered scan.
     */
    private AtomicBoolean scanResultReady = null;

    /**
     * Uses the local legacy table only when the manufacturer string matches and legacyScanner is
     * set; every other device goes through the static toNativeCode helper with the legacy flag.
     */
    int mapCodeType(int symbology)
    {
        if (Build.MANUFACTURER.toUpperCase().contains("UROVO") && legacyScanner)
            return mapLegacyCodeType(symbology);
        return UnitechScanner.toNativeCode(symbology, legacyScanner);
    }

    /**
     * Listed ids get their table value, for example 1 gives 13 and 48 gives 70; any unlisted id
     * comes back negated, so 6 gives -6.
     */
    int mapLegacyCodeType(int symbology)
    {
        switch(symbology)
        {
            case 1: return 13;
            case 2: return 16;
            case 3: return 17;
            case 4: return 15;
            case 5: return 19;
            case 7: return 25;
            case 8: return 23;
            case 9: return 3;
            case 10: return 4;
            case 11: return 1;
            case 12: return 2;
            case 14: return 21;
            case 17: return 37;
            case 18: return 38;
            case 19: return 39;
            case 22: return 33;
            case 23: return 40;
            case 24: return 42;
            case 25: return 71;
            case 26: return 103;
            case 29: return 36;
            case 31: return 41;
            case 32: return 74;
            case 34: return 62;
            case 35: return 61;
            case 38: return 106;
            case 39: return 65;
            case 41: return 66;
            case 42: return 34;
            case 43: return 59;
            case 45: return 68;
            case 46: return 26;
            case 47: return 108;
            case 48: return 70;
        }

        return -symbology;
    }

    /**
     * Returns null for ids with no enum entry, and both symbology methods skip those ids without
     * touching the device.
     */
    Symbology toSymbology(int symbology)
    {
        switch(symbology)
        {
            case 1: return Symbology.EAN13;
            case 2: return Symbology.EAN8;
            case 3: return Symbology.UPCA;
            case 4: return Symbology.UPCE;
            case 13: return Symbology.CODE39;
            case 15: return Symbology.INTERLEAVED25;
            case 16: return Symbology.DISCRETE25;
            case 17: return Symbology.MATRIX25;
            case 19: return Symbology.CODABAR;
            case 21: return Symbology.MSI;
            case 23: return Symbology.CODE128;
            case 25: return Symbology.CODE93;
            case 26: return Symbology.CODE11;
            case 33: return Symbology.PDF417;
            case 34: return Symbology.GS1_128;
            case 36: return Symbology.MICROPDF417;
            case 37: return Symbology.GS1_14;
            case 38: return Symbology.GS1_LIMIT;
            case 39: return Symbology.GS1_EXP;
            case 40: return Symbology.DATAMATRIX;
            case 41: return Symbology.QRCODE;
            case 42: return Symbology.MAXICODE;
            case 61: return Symbology.POSTAL_POSTNET;
            case 62: return Symbology.POSTAL_PLANET;
            case 65: return Symbology.POSTAL_AUSTRALIAN;
            case 66: return Symbology.POSTAL_JAPAN;
            case 68: return Symbology.CHINESE25;
            case 71: return Symbology.TRIOPTIC;
            case 74: return Symbology.AZTEC;
            case 103: return Symbology.CODE32;
            case 106: return Symbology.POSTAL_ROYALMAIL;
            case 108: return Symbology.UPCE1;
        }
        return null;
    }

    Context context;
    ScanManager scanManager = null;
    /**
     * Tracks the last value passed to setTriggerLocked; readBarcode uses it to restore the trigger
     * state only when that call changed it.
     */
    boolean triggerLocked = false;
    /**
     * Guards unregisterReceiver in close and stopListening.
     */
    boolean receiverRegistered = false;

    public BarcodeScanner6()
    {
    }
    public String getLastError()
    {
        return lastError;
    }
    /**
     * The charset key is answered from outputFormat without querying the device, but the
     * connection check still comes first. For pick-list mode, device key 12 reading 0 gives the
     * off value and any other value gives on.
     */
    public int getParameter(String paramName, app.scanner.StringHolder paramValue, String connStr)
    {
        if (scanManager == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        try
        {
            if (paramName.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
            {
                paramValue.value = outputFormat;
                return 0;
            }

            if (!paramName.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey))
            {
                lastError = "Invalid or unsupported parameter!";
                return -6;
            }

            int[] keys = new int[1];
            keys[0] = 12;
            int[] codes = scanManager.getParameterInts(keys);
            if (codes[0] == 0)
                paramValue.value = BarcodeSettingKeys.pickListModeOff;
            else
                paramValue.value = BarcodeSettingKeys.pickListModeOn;

            return 0;

        }
        catch(Exception e)
        {
            lastError = "Error reading scanner configuration!\r\n" + CUtil.exceptionToString(e);
            return -6;
        }
    }
    /**
     * Works on a local ScanManager and copies it into the fields only after registration succeeds,
     * so a failed open leaves scanManager null and the other calls still report -912.
     */
    public int open(Context context)
    {
        try
        {
            ScanManager scanManager = new ScanManager();
            boolean ok = scanManager.openScanner();
            if (!ok)
            {
                lastError = "Unable to open scanner!";
                return -908;
            }
            int[] scanKeys   = new int[2];
            int[] scanValues;

            scanKeys[0] = 70000;
            scanKeys[1] = 8;

            //Set the first of these scanner parameters to 0...
            scanValues   = scanManager.getParameterInts(scanKeys);
            scanValues[0] = 0;

            scanManager.setParameterInts(scanKeys, scanValues);

            //Get scan broadcast info...
            int[] keys = new int[2];
            keys[0]    = 200000;
            keys[1]    = 200002;

            // Get the broadcast action for the results...
            String[] actions = scanManager.getParameterString(keys);
            // Only the first of the two returned strings is used as the filter action.
            String sendAction = actions[0];

            // Register the broadcast receiver...
            final IntentFilter csIntfilter = new IntentFilter();
            csIntfilter.addAction(sendAction);
            // Exported so broadcasts sent by the scanner service from outside this app can reach
            // the receiver.
            ContextCompat.registerReceiver(context, this, csIntfilter, ContextCompat.RECEIVER_EXPORTED);
            scanManager.lockTrigger();
            this.triggerLocked = false;
            this.scanManager = scanManager;
            this.context     = context;
            receiverRegistered = true;
            this.scanPending   = false;

            // Runs after scanManager is assigned, because detectScannerModel returns early when
            // the field is null.
            detectScannerModel();

            return 0;
        }
        catch (Exception e)
        {
            lastError = CUtil.exceptionToString(e);
        }
        return -908;
    }

    /**
     * The scanner model decides how barcode types reported by the scanner are mapped.
     */
    boolean legacyScanner = false;
    /**
     * Finds the model name whose map value equals the current scanner type, then applies the
     * string rules in order; the first match wins. If the device returns no map, only the build
     * model check runs, and a non-null map with no match also falls through to it.
     */
    private void detectScannerModel() {
        ScanManager scanManager = this.scanManager;
        if (scanManager == null)
            return;

        int type = scanManager.getScannerType();
        Map<String, Integer> list = scanManager.getScanerList();
        String scannerModel = "";
        if (list != null) {
            for (Map.Entry<String, Integer> entry : list.entrySet())
                if (Objects.equals(type, entry.getValue())) {
                    scannerModel = entry.getKey();
                    break;
                }
            scannerModel = scannerModel.toUpperCase();

            // Checked before the prefix and manufacturer rules so this model stays non-legacy even
            // on a matching manufacturer.
            if (scannerModel.equalsIgnoreCase("N6603")) {
                legacyScanner = false;
                return;
            }

            if (scannerModel.equalsIgnoreCase("SE2030W")) {
                legacyScanner = true;
                return;
            }

            if (scannerModel.startsWith("SE")) {
                legacyScanner = true;
                return;
            }

            if (Build.MANUFACTURER.toUpperCase().contains("UROVO")) {
                legacyScanner = true;
                return;
            }
        }

        if (Build.MODEL.toUpperCase().contains("EA320") || Build.MODEL.toUpperCase().contains("HT380")) {
            legacyScanner = true;
            return;
        }
        legacyScanner = false;
    }

    /**
     * Returns 0 with the barcode and mapped type, -915 if decoding cannot start, or -903 when no
     * result arrives within timeoutMs. A timeout of 0 waits with no limit, per Object.wait; a
     * negative one throws, the exception is swallowed, and the call reports a timeout.
     */
    int readBarcode(int timeoutMs, boolean forceScan, app.scanner.StringHolder barcodeData, IntResult barcodeType)
    {
        if (scanManager == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        boolean wasLocked = triggerLocked;

        // Fresh lock and flag objects are created before scanPending is raised, so onReceive never
        // signals state from an earlier read.
        scanLock     = new Object();
        scanResultReady = new AtomicBoolean(false);
        scanPending  = true;
        // Enables the trigger for the read only if the caller had not already done so.
        if (!wasLocked)
            setTriggerLocked(true, targetForm, targetField);

        if (forceScan)
        {
            boolean ok = scanManager.startDecode();
            if (!ok)
            {
                scanPending = false;
                lastError = "Unable to start decoding!";
                return -915;
            }
        }
        synchronized (scanLock) {

            try {
                // Skips the wait if onReceive already delivered the result between setting
                // scanPending and entering this block.
                if (!scanResultReady.get())
                    scanLock.wait(timeoutMs);
            }
            catch (Exception e) {
            }
            // Re-checked because the wait ends on a timeout or on an interrupt as well as on
            // notify.
            if (!scanResultReady.get()) {
                if (forceScan)
                    scanManager.stopDecode();
                if (!wasLocked)
                    setTriggerLocked(false, targetForm, targetField);
                scanPending = false;
                lastError = "Timeout waiting for scan!";
                return -903;
            }

        }

        // Safe to read after the flag is true, since onReceive writes lastBarcode and
        // lastBarcodeType before setting it.
        barcodeData.value = lastBarcode;
        barcodeType.value = mapCodeType(lastBarcodeType);
        if (forceScan)
            scanManager.stopDecode();
        if (!wasLocked)
            setTriggerLocked(false, targetForm, targetField);

        scanPending = false;
        return 0;
    }

    /**
     * Stores the form and field first, so onReceive uses them even if the device call then fails.
     * enable true calls unlockTrigger and false calls lockTrigger; a false result or an exception
     * returns -915.
     */
    public int setTriggerLocked(boolean enable, String targetForm, String targetField)
    {
        if (scanManager == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        this.targetForm  = targetForm;
        this.targetField = targetField;
        this.triggerLocked = enable;

        try
        {
            boolean result;
            if (enable)
                result = scanManager.unlockTrigger();
            else
                result = scanManager.lockTrigger();
            if (!result)
            {
                if (enable)
                    lastError = "Unable to unlock trigger!";
                else
                    lastError = "Unable to lock trigger!";
                return -915;
            }
        }
        catch(Exception e)
        {
            lastError = CUtil.exceptionToString(e);
            return -915;
        }

        return 0;
    }
    /**
     * Reports the table ids whose enum is both supported and enabled on the device. The returned
     * array always has 128 slots, and symbCount gives how many leading entries are valid.
     */
    int getEnabledSymbologies(IntArrayHolder symbologies, IntResult symbCount)
    {
        if (scanManager == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        int[] symbs = new int[128];
        int count = 0;
        try
        {
            for (int symb : SymbologyTable.allSymbologies)
            {
                Symbology symbology = toSymbology(symb);
                if (symbology != null) {
                    if (scanManager.isSymbologySupported(symbology))
                        if (scanManager.isSymbologyEnabled(symbology)) {
                            symbs[count++] = symb;
                        }
                }
            }

        }
        catch(Exception e)
        {
            lastError = CUtil.exceptionToString(e);
            return -905;
        }
        symbologies.value = symbs;
        symbCount.value = count;
        return 0;
    }

    /**
     * Each supported table id is enabled when it appears in symbologies and disabled otherwise,
     * searching the whole array. The device is only called when the current state differs from the
     * wanted one.
     */
    int enableSymbologies(int[] symbologies, int count)
    {
        if (this.scanManager == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        try
        {
            for (int symb : SymbologyTable.allSymbologies)
            {
                Symbology symbology = toSymbology(symb);
                if (symbology != null)
                {
                    boolean enable = SymbologyTable.contains(symbologies, symbologies.length, symb);

                    if (scanManager.isSymbologySupported(symbology))
                        if (scanManager.isSymbologyEnabled(symbology) != enable)
                            scanManager.enableSymbology(symbology, enable);
                }
            }
        }
        catch(Exception e)
        {
            lastError = CUtil.exceptionToString(e);
            return -905;
        }

        return 0;
    }

    /**
     * The charset value is stored as given, with no check. The on, auto and always pick-list
     * values all write 1 to device key 12 and anything else writes 0, so setting auto then reading
     * gives on.
     */
    public int setParameter(String paramName, String paramValue, String connStr)
    {
        if (scanManager == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        try
        {
            if (paramName.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
            {
                outputFormat = paramValue;
                return 0;
            }
            if (!paramName.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey))
            {
                lastError = "Invalid or unsupported parameter!";
                return -6;
            }

            int[] keys   = new int[1];
            int[] values = new int[1];
            keys[0] = 12;
            if (paramValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeOn))
            { values[0] = 1; }
            else if (paramValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAuto))
            { values[0] = 1; }
            else if (paramValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAlways))
            { values[0] = 1; }
            else
            { values[0] = 0; }

            scanManager.setParameterInts(keys, values);

            return 0;
        }
        catch(Exception e)
        {
            lastError = "Error configuring scanner!\r\n" + CUtil.exceptionToString(e);
            return -6;
        }
     }


    /**
     * Unregisters the receiver, clears the context, then unlocks the trigger before closing the
     * scanner and clearing scanManager, which puts the instance back in the unconnected state.
     */
    public int close()
    {
        try
        {
            if (this.context != null && receiverRegistered)
                this.context.unregisterReceiver(this);
            this.context = null;
            if (scanManager != null)
            {
                scanManager.unlockTrigger();
                scanManager.closeScanner();
                scanManager = null;
            }
        }
        catch(Exception e)
        {
            lastError = CUtil.exceptionToString(e);
            return -915;
        }
        receiverRegistered = false;
        return 0;
    }
    /**
     * Returns 0 in every case; it only unregisters when connected and currently registered.
     */
    public int stopListening()
    {
        if (scanManager == null)
            return 0;

        if (context == null)
            return 0;

        if (!receiverRegistered)
            return 0;

        // Cleared before unregistering, so an exception from unregisterReceiver still leaves the
        // flag off.
        receiverRegistered = false;
        if (context != null)
            context.unregisterReceiver(this);
        return 0;
    }
    /**
     * Reads the broadcast action from the device again with the same keys open uses, rather than
     * reusing an earlier value.
     */
    public int startListening()
    {
        if (scanManager == null)
            return 0;

        if (context == null)
            return 0;

        final IntentFilter csIntfilter = new IntentFilter();
        int[] keys   = new int[2];
        keys[0] = 200000;
        keys[1] = 200002;

        String[] actions = scanManager.getParameterString(keys);
        String sendAction = actions[0];
        csIntfilter.addAction(sendAction);
        ContextCompat.registerReceiver(context, this, csIntfilter, ContextCompat.RECEIVER_EXPORTED);
        receiverRegistered = true;
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        byte[] rawBarcode = intent.getByteArrayExtra("barcode");
        int barLen        = intent.getIntExtra("length", 0);
        byte rawType      = intent.getByteExtra("barcodeType", (byte)0);

        String barcode;

        // The byte array is decoded only when the length extra is positive; a missing or zero
        // length falls back to the string extra for every format.
        if (outputFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8) && (barLen > 0))
            barcode = CUtil.decodeUtf8(intent.getByteArrayExtra("barcode"));
        else if (outputFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi) && (barLen > 0))
            barcode = CUtil.decodeAnsi(intent.getByteArrayExtra("barcode"));
        else if (outputFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw) && (barLen > 0))
            barcode = CUtil.bytesToString(intent.getByteArrayExtra("barcode"));
        else
            barcode = intent.getStringExtra("barcode_string");

       // Empty or null results are dropped and neither wake a reader nor reach the dialog.
       if ((barcode != null) && (barcode.length() > 0)) {
           if (scanPending)
           {
               lastBarcode     = barcode;
               lastBarcodeType = rawType;
               // The flag is set before the notify, so a reader that has not yet reached its wait
               // sees it and skips waiting.
               scanResultReady.set(true);
               synchronized (scanLock) {
                   scanLock.notify();
               }
           }
           else if (CDadosCarregados.dialogHead != null)
           {
               // Unsolicited scans go to the current dialog with the stored form and field, and
               // the mapped type converted to text.
               CDadosCarregados.dialogHead.processBarcode(targetForm, barcode, targetField, CUtil.IntToString(mapCodeType(rawType)), false, "", "");
           }
       }
    }

}
