/*
 * Wraps a Datalogic BarcodeManager so client code can scan barcodes and get numeric result codes
 * back. connect creates the manager on the handler's thread, takes a snapshot of the scanner's
 * configuration and then applies its own settings. pause and disconnect write that snapshot back,
 * and resume reapplies the configuration captured at pause. Decodes arrive in onRead: if a thread
 * is blocked in scan, the result goes to that thread; otherwise the text is decoded by the chosen
 * charset mode and forwarded to the current dialog. setListening adds or removes this object as
 * read listener, and the symbology methods translate between SDK symbologies and the client's
 * numeric barcode type codes.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import com.datalogic.decode.BarcodeID;
import com.datalogic.decode.BarcodeManager;
import com.datalogic.decode.DecodeResult;
import com.datalogic.decode.ReadListener;
import com.datalogic.decode.Symbology;
import com.datalogic.decode.configuration.ScannerProperties;
import com.datalogic.device.configuration.ConfigException;
import com.datalogic.device.input.KeyboardManager;
import com.datalogic.softspot.SoftSpot;

import app.scanner.BarcodeSettingKeys;
import app.scanner.Callback;
import app.scanner.StringHolder;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Failures return a negative code and leave a message in lastError: -912 not connected, -908
 * connect failed, -903 scan timeout, -6 parameter error, -911 release failed.
 */
public class BarcodeScanner7 implements ReadListener {

    /**
     * Null whenever not connected; the scanner-facing methods check it first and return -912 when
     * it is null.
     */
    BarcodeManager scanner = null;
    /**
     * Thread on which connect, setListening and disconnect run their manager calls through
     * CUtil.runOnHandler.
     */
    Handler handler = null;
    /**
     * Snapshot of the scanner configuration taken in connect before any changes are made; pause
     * and disconnect write it back.
     */
    ScannerProperties savedProperties = null;
    KeyboardManager keyboard = null;
    SoftSpot softSpot = null;
    // Variables used for scanning with soft/hard trigger...
    private volatile boolean waitingForScan = false; // True while scan() waits for a result...
    private Object scanLock = null; // Only valid in triggered scanning... used to signal immediate response to client thread...
    private AtomicBoolean scanReceived = null; // Only valid in triggered scanning... used to signal that scan was received...
    DecodeResult lastResult = null; // Only valid in triggered scanning... used to pass response back to client thread...
    /**
     * Passed with suffix to processBarcode around each unsolicited read; scan does not add them to
     * its result.
     */
    public String prefix = "";
    public String suffix = "";
    public String lastError = "";
    /**
     * Last value given to setListening; pause copies it into resumeState so resume restores the
     * same listening state.
     */
    private boolean readEnabled = false;
    /**
     * Charset mode set through setParameter. It is compared case-insensitively to the UTF-8, ANSI
     * and raw keys, and any other value uses the SDK's decoded text.
     */
    private String decodeMode = BarcodeSettingKeys.charsetDefault;
    /**
     * Makes pause idempotent: a second pause returns 0 without overwriting resumeState or
     * stateProperties.
     */
    private boolean stopped = false;
    private boolean resumeState = false;
    /**
     * Configuration captured by pause, reapplied once by resume and then cleared.
     */
    private ScannerProperties stateProperties = null;
    /**
     * Tracks whether this object is registered as a read listener, so add and remove are not
     * repeated.
     */
    private boolean listening = false;

    //
    // Converts the barcode symbology id returned by SDK to a numeric barcode type constant
    // used by KCL API...
    //
    int barcodeIdToCode(BarcodeID id)
    {
        // Addon variants get their own codes, e.g. EAN13 gives 1, EAN13_ADDON2 gives 5 and
        // EAN13_ADDON5 gives 9. CODE39 and CODE39_FULLASCII both give 13, and NOT_DEFINED gives 0.
        switch (id) {
            case NOT_DEFINED: return 0;
            case CODE39: return 13;
            case DISCRETE25: return 16;
            case MATRIX25: return 17;
            case INTERLEAVED25: return 15;
            case CODABAR: return 19;
            case CODE93: return 25;
            case CODE128: return 23;
            case UPCA: return 3;
            case UPCA_ADDON2: return 7;
            case UPCA_ADDON5: return 11;
            case UPCE: return 4;
            case UPCE_ADDON2: return 8;
            case UPCE_ADDON5: return 12;
            case EAN13: return 1;
            case EAN13_ADDON2: return 5;
            case EAN13_ADDON5: return 9;
            case EAN8: return 2;
            case EAN8_ADDON2: return 6;
            case EAN8_ADDON5: return 10;
            case MSI: return 21;
            case GS1_14: return 37;
            case GS1_LIMIT: return 38;
            case GS1_EXP: return 39;
            case PDF417: return 33;
            case DATAMATRIX: return 40;
            case MAXICODE: return 42;
            case TRIOPTIC: return 71;
            case CODE32: return 103;
            case MICROPDF417: return 36;
            case QRCODE: return 41;
            case AZTEC: return 74;
            case POSTAL_PLANET: return 62;
            case POSTAL_POSTNET: return 61;
            // POSTAL_4STATE and POSTAL_KIX take the same negative-ordinal form as unmapped ids.
            case POSTAL_4STATE: return -BarcodeID.POSTAL_4STATE.ordinal();
            case POSTAL_ROYALMAIL: return 106;
            case POSTAL_AUSTRALIAN: return 65;
            case POSTAL_KIX: return -BarcodeID.POSTAL_KIX.ordinal();
            case POSTAL_JAPAN: return 66;
            case GS1_128: return 34;
            case CODE39_FULLASCII: return 13;
            case EAN13_ISBN: return 60;
            case EAN13_ISSN: return 73;
            case MICRO_QR: return 107;
            case DOTCODE: return 111;
            case GS1_DATAMATRIX: return 112;
            case GS1_QRCODE: return 113;
            default: return -id.ordinal();  // Unmapped ids are returned as negative ordinals...
        }
    }

    //
    // Converts an SDK symbology to a numeric barcode type constant
    // used by KCL API...
    //
    int symbologyToCode(Symbology symbology)
    {
        // There are no addon cases here; the standalone EAN extensions map to 5 and 9, the same
        // codes as the EAN13 addons in barcodeIdToCode.
        switch (symbology) {
            case CODE39: return 13;
            case DISCRETE25: return 16;
            case MATRIX25: return 17;
            case INTERLEAVED25: return 15;
            case CODABAR: return 19;
            case CODE93: return 25;
            case CODE128: return 23;
            case UPCA: return 3;
            case UPCE: return 4;
            case EAN13: return 1;
            case EAN8: return 2;
            case MSI: return 21;
            case GS1_14: return 37;
            case GS1_LIMIT: return 38;
            case GS1_EXP: return 39;
            case PDF417: return 33;
            case DATAMATRIX: return 40;
            case MAXICODE: return 42;
            case MICROPDF417: return 36;
            case QRCODE: return 41;
            case AZTEC: return 74;
            case POSTAL_PLANET: return 62;
            case POSTAL_POSTNET: return 61;
            // These two return negatives, so getEnabledSymbologies and setEnabledSymbologies,
            // which keep only positive codes, never report or toggle them.
            case POSTAL_4STATE: return -Symbology.POSTAL_4STATE.ordinal();
            case POSTAL_ROYALMAIL: return 106;
            case POSTAL_AUSTRALIAN: return 65;
            case POSTAL_KIX: return -Symbology.POSTAL_KIX.ordinal();
            case POSTAL_JAPAN: return 66;
            case CODE32: return 103;
            case TRIOPTIC: return 71;
            case GS1_128: return 34;
            case MICRO_QR: return 107;
            case EAN_EXT_2_DIGIT: return 5;
            case EAN_EXT_5_DIGIT: return 9;
            case DOTCODE: return 111;
            case GS1_DATAMATRIX: return 112;
            case GS1_QRCODE: return 113;
            default: return -symbology.ordinal();  // Unmapped symbologies are returned as negative ordinals...
        }
    }

    //
    // Returns list of enabled symbologies on current scanner...
    //
    int getEnabledSymbologies(IntArrayHolder codes, IntResult count)
    {
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        // Fixed 128-slot buffer; count tells the caller how many leading entries are valid.
        int[] symbols = new int[128];
        // i is the index of the last filled slot, so it starts at -1 and the count is i + 1. With
        // only CODE39 and CODE128 enabled, symbols begins 13, 23 and count is 2.
        int i = -1, k;
        for (Symbology s : Symbology.values()) {
            k = symbologyToCode(s);
            // Only positively mapped symbologies are queried and reported.
            if (k > 0) {
                if (scanner.isSymbologyEnabled(s))
                    symbols[++i] = k;
            }
        }
        codes.value = symbols;
        count.value = i + 1;
        return 0;
    }

    // Gets a simple configuation setting from the DCS API in text form...
    public int getParameter(String id, StringHolder value, String argument)
    {
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try {
            // The charset mode is answered from decodeMode, but the null check above still
            // requires a connection.
            if (id.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {  // Not a scanner setting, just a local mode...
                value.value = decodeMode;
                return 0;
            }
            // Pick list state is read from a fresh configuration edit and reported only as the On
            // or Off key, even if it was set with Auto or Always.
            if (id.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey)) {
                ScannerProperties config = ScannerProperties.edit(scanner);
                if (config == null)
                    throw new Exception("Unable to read scanner configuration");
                boolean pickList = config.scannerOptions.picklistEnable.get();
                value.value = pickList ? BarcodeSettingKeys.pickListModeOn : BarcodeSettingKeys.pickListModeOff;
                return 0;
            }
            // Unknown ids and any exception both yield -6 and are told apart only by lastError.
            lastError = "Invalid or unsupported parameter!";
            return -6;
        } catch (Exception ex) {
            lastError = "Error reading scanner configuration!\r\n" + CUtil.exceptionToString(ex);
            return -6;
        }
    }

    // Connects to the scanner manager and applies the startup configuration...
    public int connect(final Context context, Handler hdl) {
        // The handler is stored before disconnect so the old manager is torn down on the new
        // handler's thread.
        this.handler = hdl;
        // Calling connect again first releases any existing manager and restores its saved
        // configuration.
        disconnect();
        final IntResult result = new IntResult(0);
        // Create the scanner manager...
        CUtil.runOnHandler(true, handler, new Callback() {
            @Override
            public void run() {
                try {
                    scanner = new BarcodeManager();
                    // Registering here makes listening true, so the setListening(false) below
                    // unregisters again and leaves reads off until the client enables them.
                    scanner.addReadListener(BarcodeScanner7.this);
                    listening = true;
                    // Two separate edits: savedProperties stays untouched as the pre-connect
                    // snapshot, while properties is changed and stored.
                    savedProperties = ScannerProperties.edit(scanner);
                    ScannerProperties properties = ScannerProperties.edit(scanner);
                    // Disable display notification...
                    properties.displayNotification.enable.set(false);
                    // Clear label prefix/suffix...
                    properties.format.labelPrefix.set("");
                    // Prefix and suffix are cleared on the scanner; this class's own prefix and
                    // suffix fields are passed to processBarcode instead.
                    properties.format.labelSuffix.set("");
                    properties.format.removeNonPrintableChars.set(false);
                    properties.keyboardWedge.enable.set(false);
                    // Store our properties...
                    properties.store(scanner, false);
                    keyboard = new KeyboardManager();
                    setListening(false);
                } catch (Exception ex) {
                    lastError = "Error creating/initializing scanner manager!\r\n" + CUtil.exceptionToString(ex);
                    result.value = -908;
                    scanner = null;
                    keyboard = null;
                } catch (Error ex) {
                    // Errors are caught as well as exceptions, giving the same -908 result and
                    // null manager fields.
                    lastError = "Error creating/initializing scanner manager!\r\n" + CUtil.exceptionToString(ex);
                    result.value = -908;
                    scanner = null;
                    keyboard = null;
                }
                // SoftSpot is set up separately, so its absence or failure never fails connect; it
                // is kept only when enabled.
                try {
                    softSpot = new SoftSpot(context);
                    if (!softSpot.isEnabled())
                        softSpot = null;
                } catch (Exception ex) {
                    softSpot = null;
                }
            }
        });
        // Each connect resets the charset mode to default and clears any stale scan wait.
        decodeMode = BarcodeSettingKeys.charsetDefault;
        waitingForScan = false;
        // Carries -908 if the callback failed to create or configure the manager, otherwise 0.
        return result.value;
    }

    public int pause()
    {
        // A second pause returns at once and keeps the state saved by the first.
        if (stopped)
            return 0;
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        stopped = true;
        // Remember whether reads were enabled and what the configuration was, so resume can
        // restore both.
        resumeState = readEnabled;
        stateProperties = ScannerProperties.edit(scanner);  // Save so that we can apply when resuming...
        scanner.removeReadListener(this);   // Stop scan callbacks while paused...
        // listening is cleared here, so the later setListening(false) skips its remove and only
        // releases the scanner and disables SoftSpot.
        listening = false;
        // Restore the configuration saved on connect...
        if (savedProperties != null) {
            try {
                // Failures while restoring the snapshot are ignored; pause still returns 0.
                savedProperties.store(scanner, false);
            } catch (Exception ignored) {
            }
        }
        // Passing false here disables reads and SoftSpot while paused.
        setListening(false);
        return 0;
    }

    public int resume()
    {
        // stopped is cleared even when not connected, so a later pause can run again.
        stopped = false;
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        // The pause snapshot is applied once and then dropped; store failures are ignored.
        try {
            if (stateProperties != null)
                stateProperties.store(scanner, false);
            stateProperties = null;
        } catch (Exception ignored) {
        }
        scanner.addReadListener(this);  // Restore scan callback...
        listening = true;
        // The listener was re-added unconditionally above; if resumeState is false,
        // setListening(false) removes it again and releases the scanner.
        setListening(resumeState);
        return 0;
    }

    /**
     * Blocks the calling thread until onRead delivers a decode or timeout milliseconds pass. With
     * trigger set, it presses and releases the scanner trigger itself. Object.wait treats 0 as no
     * limit, so a timeout of 0 waits until a read arrives.
     */
    int scan(int timeout, boolean trigger, StringHolder data, IntResult type)
    {
        // Ready to perform scan on current thread...
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        // The lock and received marker, then the flag, must all be set before the trigger is
        // pressed so onRead routes the result here.
        scanLock = new Object();
        scanReceived = new AtomicBoolean(false);
        waitingForScan = true;
        if (trigger)
            scanner.pressTrigger();
        synchronized (scanLock) {
            try {
                // The flag is checked under the lock before waiting, so a read that arrived
                // between pressTrigger and here is not missed.
                if (!scanReceived.get())
                    scanLock.wait(timeout);
            } catch (Exception ignored) {
            }
            // Still no result after waking, whether from timeout or interrupt: release the
            // trigger, stop routing reads here and return -903.
            if (!scanReceived.get()) {
                if (trigger)
                    scanner.releaseTrigger();
                waitingForScan = false;
                lastError = "Timeout waiting for scan!";
                return -903;
            }
        }
        // The charset mode decides how the raw bytes become text. UTF-8 and ANSI decode through
        // CUtil, raw converts the bytes with CUtil.bytesToString, and any other mode takes the
        // SDK's getText().
        data.value = decodeMode.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8) ? CUtil.decodeUtf8(lastResult.getRawData()) : decodeMode.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi) ? CUtil.decodeAnsi(lastResult.getRawData()) : decodeMode.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw) ? CUtil.bytesToString(lastResult.getRawData()) : lastResult.getText();
        // type gets the client barcode code; for example, a CODE128 read gives 23.
        type.value = barcodeIdToCode(lastResult.getBarcodeID());
        if (trigger)
            scanner.releaseTrigger();
        // Cleared last, so later reads go to processBarcode again.
        waitingForScan = false;
        return 0;
    }

    public int setListening(final boolean listen)
    {
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        readEnabled = listen;
        // Disabling releases the trigger first, so no trigger press is left active.
        if (!listen)
            scanner.releaseTrigger();
        // Listener changes run on the handler's thread...
        CUtil.runOnHandler(true, handler, new Callback() {
            @Override
            public void run() {
                if (listen) {
                    if (!listening) {
                        scanner.addReadListener(BarcodeScanner7.this);
                        listening = true;
                    }
                } else {
                    if (listening) {
                        scanner.removeReadListener(BarcodeScanner7.this);
                        listening = false;
                    }
                    // Release the scanner while not listening...
                    scanner.release();
                }
            }
        });
        // SoftSpot follows the same on/off state when present.
        if (softSpot != null)
            softSpot.setEnabled(listen);
        return 0;
    }

    //
    // Disables all symbologies except the set passed in by the client...
    //
    int setEnabledSymbologies(int[] symbols, int used)
    {
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        // binarySearch needs sorted input; the sort reorders the caller's array in place.
        Arrays.sort(symbols);
        int k;
        // Every positively mapped symbology is switched on or off. For {23, 13}, CODE39 (13) and
        // CODE128 (23) are enabled and EAN13 (1) is disabled; negatively mapped ones are left as
        // they are.
        for (Symbology s : Symbology.values()) {
            k = symbologyToCode(s);
            if (k > 0) {
                scanner.enableSymbology(s, Arrays.binarySearch(symbols, k) >= 0);
            }
        }
        return 0;
    }

    // Sets a simple configuration setting from text...
    public int setParameter(String id, String value, String argument)
    {
        if (scanner == null) {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try {
            if (id.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {  // Not a scanner setting, just a local mode...
                // The value is stored as given; an unrecognised charset name later falls back to
                // the SDK's decoded text.
                decodeMode = value;
                return 0;
            }
            if (id.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey)) {
                ScannerProperties config = ScannerProperties.edit(scanner);
                if (config == null)
                    throw new Exception("Unable to read scanner configuration");
                // On, Auto and Always all turn the pick list on; any other value turns it off.
                if (value.equalsIgnoreCase(BarcodeSettingKeys.pickListModeOn)) {
                    config.scannerOptions.picklistEnable.set(true);
                } else if (value.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAuto)) {
                    config.scannerOptions.picklistEnable.set(true);
                } else if (value.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAlways)) {
                    config.scannerOptions.picklistEnable.set(true);
                } else  {
                    config.scannerOptions.picklistEnable.set(false);
                }
                int err = config.store(scanner, false);  // Save to scanner...
                // A nonzero store result is thrown as ConfigException so it reaches the catch
                // below and returns -6.
                if (err != 0)
                    throw new ConfigException(err);
                return 0;
            }
            lastError = "Invalid or unsupported parameter!";
            return -6;
        } catch (Exception ex) {
            lastError = "Error configuring scanner!\r\n" + CUtil.exceptionToString(ex);
            return -6;
        }
    }

    // Disconnects from scanner and releases resources...
    public int disconnect()
    {
        final IntResult result = new IntResult(0);
        // With no manager this does nothing and returns 0.
        if (scanner != null) {
            // Disconnect/shutdown scanner on the handler's thread...
            CUtil.runOnHandler(true, handler, new Callback() {
                @Override
                public void run() {
                    try {
                        // Listening is turned on first, registering this object if needed and
                        // enabling SoftSpot, before the listener is removed and the manager
                        // released below.
                        setListening(true);
                        // Restore startup configuration of scanner (if able)...
                        try {
                            // A failed store, including a missing snapshot, is ignored so teardown
                            // continues.
                            savedProperties.store(scanner, false);
                        } catch (Exception ignored) {
                        }
                        savedProperties = null;
                        scanner.removeReadListener(BarcodeScanner7.this);
                        listening = false;
                        scanner.release();
                        scanner = null;
                        keyboard = null;
                        softSpot = null;
                    } catch (Exception ex) {
                        // A failure stops teardown at that step, leaving the later fields as they
                        // were, and reports -911.
                        lastError = "Error releasing scanner manager API!\r\n" + CUtil.exceptionToString(ex);
                        result.value = -911;
                    }
                }
            });
        }
        return result.value;
    }

    @Override
    public void onRead(DecodeResult decodeResult) {
        // While scan is waiting, the decode goes only to scan and not to the dialog.
        if (waitingForScan) {
            lastResult = decodeResult;  // Return info to waiting code...
            // The flag is set before notify, so scan sees it even if it has not reached wait yet.
            scanReceived.set(true);
            synchronized (scanLock) {  // Signal that scan occurred...
                scanLock.notify();
            }
            return;
        }
        // Uses the same charset choice as scan.
        String result = decodeMode.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8) ? CUtil.decodeUtf8(decodeResult.getRawData()) : decodeMode.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi) ? CUtil.decodeAnsi(decodeResult.getRawData()) : decodeMode.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw) ? CUtil.bytesToString(decodeResult.getRawData()) : decodeResult.getText();
        // With no active dialog the read is dropped; otherwise it goes out with prefix, suffix and
        // the barcode code as a string.
        if (CDadosCarregados.dialogHead != null)
            CDadosCarregados.dialogHead.processBarcode(prefix, result, suffix, CUtil.IntToString(barcodeIdToCode(decodeResult.getBarcodeID())), false, "", "");
    }
}
