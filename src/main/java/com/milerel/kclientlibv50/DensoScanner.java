/*
 * Wraps a barcode SDK scanner so that callers get integer status codes, with the text reason left
 * in errorMessage. initialize posts BarcodeManager creation to a handler and blocks for up to one
 * second. In that time onBarcodeManagerCreated claims the first scanner, saves its light and
 * marker modes and turns both off. Until that succeeds, the public methods that need the scanner
 * return -912. Enabling restores the saved modes, and each settings change goes through close,
 * setSettings and claim. Scanned data arrives in onBarcodeDataReceived, which either wakes a
 * blocking performScan through scanLock and scanDone or forwards the barcode to the dialog's
 * processBarcode.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import com.densowave.bhtsdk.barcode.BarcodeDataReceivedEvent;
import com.densowave.bhtsdk.barcode.BarcodeManager;
import com.densowave.bhtsdk.barcode.BarcodeScanner;
import com.densowave.bhtsdk.barcode.BarcodeScannerSettings;
import com.densowave.bhtsdk.barcode.DecodeSettings;
import com.densowave.bhtsdk.barcode.ScanSettings;
import com.densowave.bhtsdk.barcode.Symbologies;

import app.scanner.BarcodeSettingKeys;
import app.scanner.Callback;
import app.scanner.StringHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DensoScanner implements BarcodeManager.BarcodeManagerListener, BarcodeScanner.BarcodeDataListener {
    /**
     * Every failing path sets this before it returns a negative code, and success never clears it,
     * so read it only after a failure.
     */
    public String errorMessage = "";
    ScannerConfig config;
    
    private BarcodeManager barcodeManager = null;
    private BarcodeScanner scanner = null;
    /**
     * Holds the requested state, not whether the last settings write succeeded;
     * onBarcodeDataReceived ignores all data while it is false.
     */
    private boolean enabled = false;
    /**
     * These are the light and marker modes captured when the scanner was created; they are put
     * back on enable and in destroy.
     */
    private ScanSettings.LightMode savedLightMode = null;
    private ScanSettings.MarkerMode savedMarkerMode = null;
    
    private final Object waitLock = new Object();
    /**
     * Outcome of initialize: 0 means pending, 1 means created, and a negative value is the error
     * code. It is checked after the wait, so a notify sent before initialize starts waiting is not
     * lost; initialize just waits out the full second.
     */
    private final AtomicInteger createStatus = new AtomicInteger(0);
    
    /**
     * onBarcodeDataReceived reads this while performScan is blocked, to choose between waking the
     * scan and forwarding the barcode.
     */
    private volatile boolean scanning = false;
    /**
     * performScan replaces both at its start, so a scan never sees the done flag of an earlier
     * one.
     */
    private Object scanLock = null;
    private AtomicBoolean scanDone = null;
    private String scannedData = "";
    private String scannedSymbology = "";
    private String dataMode = BarcodeSettingKeys.charsetDefault;
    
    private Context context = null;
    
    public DensoScanner (ScannerConfig owner) {
        config = owner;
    }
    
    /**
     * Maps the one-letter symbology that the scanner reports to the numeric codes used by
     * readEnabledSymbologies; for example Z becomes 40, the code reported for dataMatrix. Q, S and
     * G all give 41, and any letter not listed gives -1.
     */
    private int toSymbologyCode (String sym) {
        // sym is the symbology name as a single character
        if (sym.equals("Q"))
            return 41;
        if (sym.equals("S"))
            return 41;
        if (sym.equals("G"))
            return 41;
        if (sym.equals("Y"))
            return 33;
        if (sym.equals("X"))
            return 42;
        if (sym.equals("Z"))
            return 40;
        if (sym.equals("J"))
            return 74;
        if (sym.equals("A"))
            return 1;
        if (sym.equals("B"))
            return 2;
        if (sym.equals("C"))
            return 4;
        if (sym.equals("W"))
            return 35;
        if (sym.equals("R"))
            return 37;
        if (sym.equals("I"))
            return 15;
        if (sym.equals("H"))
            return 16;
        if (sym.equals("N"))
            return 19;
        if (sym.equals("M"))
            return 13;
        if (sym.equals("L"))
            return 25;
        if (sym.equals("K"))
            return 23;
        if (sym.equals("P"))
            return 21;
        return -1;
    }
    
    /**
     * Searches only the first count entries; a count of 0 always gives false, and a count beyond
     * the array length throws.
     */
    private boolean containsValue (int[] values, int count, int match) {
        for (int i = 0; i < count; i += 1)
            if (values[i] == match)
                return true;
        return false;
    }
    
    /**
     * Reports each enabled symbology flag as one or more numeric codes in a fresh 128-slot array,
     * with size giving how many slots are filled. At most 23 are filled, so the array never
     * overflows. ean13UpcA yields both 1 and 3, and code128 yields both 23 and 34. Example: with
     * only ean8 and code128 enabled, list is {2, 23, 34} and size is 3.
     */
    public int readEnabledSymbologies (IntArrayHolder list, IntResult size) {
        if (scanner == null) {
            errorMessage = "Not connected to scanner!";
            return -912;
        }

        int[] expectedValues = new int [128];
        int expectedCount = 0;
        BarcodeScannerSettings settings = null;
        
        settings  = scanner.getSettings();
        Symbologies sym = settings.decode.symbologies;
        if (sym.ean13UpcA.enabled) {
            expectedValues[expectedCount] = 1;
            expectedCount += 1;
            expectedValues[expectedCount] = 3;
            expectedCount += 1;
        }
        if (sym.ean8.enabled) {
            expectedValues[expectedCount] = 2;
            expectedCount += 1;
        }
        if (sym.upcE.enabled) {
            expectedValues[expectedCount] = 4;
            expectedCount += 1;
        }
        if (sym.itf.enabled) {
            expectedValues[expectedCount] = 15;
            expectedCount += 1;
        }
        if (sym.stf.enabled) {
            expectedValues[expectedCount] = 16;
            expectedCount += 1;
        }
        if (sym.codabar.enabled) {
            expectedValues[expectedCount] = 19;
            expectedCount += 1;
        }
        if (sym.code39.enabled) {
            expectedValues[expectedCount] = 13;
            expectedCount += 1;
        }
        if (sym.code93.enabled) {
            expectedValues[expectedCount] = 25;
            expectedCount += 1;
        }
        if (sym.code128.enabled) {
            expectedValues[expectedCount] = 23;
            expectedCount += 1;
            expectedValues[expectedCount] = 34;
            expectedCount += 1;
        }
        if (sym.msi.enabled) {
            expectedValues[expectedCount] = 21;
            expectedCount += 1;
        }
        if (sym.gs1DataBar.enabled) {
            expectedValues[expectedCount] = 37;
            expectedCount += 1;
        }
        if (sym.gs1DataBarLimited.enabled) {
            expectedValues[expectedCount] = 38;
            expectedCount += 1;
        }
        if (sym.gs1DataBarExpanded.enabled) {
            expectedValues[expectedCount] = 39;
            expectedCount += 1;
        }
        if (sym.gs1Composite.enabled) {
            expectedValues[expectedCount] = 43;
            expectedCount += 1;
        }
        if (sym.qrCode.enabled) {
            expectedValues[expectedCount] = 41;
            expectedCount += 1;
        }
        if (sym.microQr.enabled) {
            expectedValues[expectedCount] = 107;
            expectedCount += 1;
        }
        if (sym.dataMatrix.enabled) {
            expectedValues[expectedCount] = 40;
            expectedCount += 1;
        }
        if (sym.microPdf417.enabled) {
            expectedValues[expectedCount] = 36;
            expectedCount += 1;
        }
        if (sym.pdf417.enabled) {
            expectedValues[expectedCount] = 33;
            expectedCount += 1;
        }
        if (sym.maxiCode.enabled) {
            expectedValues[expectedCount] = 42;
            expectedCount += 1;
        }
        if (sym.aztecCode.enabled) {
            expectedValues[expectedCount] = 74;
            expectedCount += 1;
        }

        list.value = expectedValues;
        size.value = expectedCount;
        return 0;
    }
    
    /**
     * Answers two keys. The charset comes from the local dataMode and the pick-list mode from the
     * scanner's point-scan setting. Any other key, or any exception while reading, gives -6.
     */
    public int getParameter (String param, StringHolder value, String extra) {
        // Return information on the scanner configuration
        
        if (scanner == null) {
            errorMessage = "Not connected to scanner!";
            return -912;
        }
        
        try {
            if (param.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {
                value.value = dataMode;
            } else if (param.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey)) {
                BarcodeScannerSettings settings = scanner.getSettings();
                // Only ENABLED reads back as on, so a mode set as auto or always also reads back
                // as on.
                if (settings.decode.pointScanMode == DecodeSettings.PointScanMode.ENABLED)
                    value.value = BarcodeSettingKeys.pickListModeOn;
                else
                    value.value = BarcodeSettingKeys.pickListModeOff;
            } else {
                errorMessage = "Invalid or unsupported parameter!";
                return -6;
            }
        } catch (Exception E) {
            errorMessage = "Error reading scanner configuration!\r\n" + CUtil.exceptionToString(E);
            return -6;
        }
        
        return 0;
    }
    
    /**
     * Posts BarcodeManager.create to the main dialog's handler, then blocks the caller for up to
     * 1000 ms on waitLock until either onBarcodeManagerCreated or the create failure below
     * notifies. It returns 0 once createStatus is 1, the stored negative code on failure, or -908
     * if nothing happened in time.
     */
    public int initialize (final Context ctxt) {
        context = ctxt;
        // Reset so that a status left by an earlier initialize is not mistaken for this one.
        createStatus.set(0);
        CUtil.runOnHandler(true, CDadosCarregados.dialogHead.mainContext, new Callback() {
            @Override
            public void run () {
                try {
                    // Success is reported later through onBarcodeManagerCreated, because this
                    // object is passed as the listener.
                    BarcodeManager.create(ctxt, DensoScanner.this);
                } catch (Exception e) {
                    errorMessage = "Error creating BarcodeManager object!\r\n" + CUtil.exceptionToString(e);
                    createStatus.set(-908);
                    synchronized (waitLock) { waitLock.notify(); }
                }
            }
        });
        
        synchronized (waitLock) {
            try {
                // An interruption is swallowed; the status check below decides the result either
                // way.
                waitLock.wait(1000);
            } catch (Exception e) {}
        }
        
        if (createStatus.get() < 0)
            return createStatus.get();
        if (createStatus.get() == 0) {
            errorMessage = "Timeout waiting for  BarcodeManager object to be created!";
            return -908;
        }
        
        return 0;
    }
    
    /**
     * Blocks until onBarcodeDataReceived delivers a barcode or timeout milliseconds pass; when
     * trigger is true, the software trigger is held for that time. A disabled scanner is enabled
     * just for the scan and disabled again on every exit path. On success, data gets the text and
     * symbology gets the code from toSymbologyCode, which is -1 for an unmapped letter. A timeout
     * returns -903, and a timeout of 0 waits with no limit, as Object.wait does.
     */
    public int performScan (int timeout, boolean trigger, StringHolder data, IntResult symbology, Handler h) {
        if (scanner == null) {
            errorMessage = "Not connected to scanner!";
            return -912;
        }
        
        boolean wasEnabled = enabled;
        try {
            scanLock = new Object();
            scanDone = new AtomicBoolean(false);
            // Set before enabling, so a barcode that arrives as soon as the scanner turns on goes
            // to this scan instead of to processBarcode.
            scanning = true;
            if (enabled == false)
                setEnabled(true);

            if (trigger)
                scanner.pressSoftwareTrigger(true);
            // Wait here for notification of scan
            synchronized (scanLock) {
                // Checked under the lock, so a result that arrived earlier skips the wait instead
                // of waiting the full timeout for a notify that was already sent.
                if (scanDone.get() == false) {
                    try {
                        scanLock.wait(timeout);
                    } catch (Exception e) {}
                }
            }
            // The trigger is released before the result is checked, so it is let go on timeout
            // too.
            if (trigger)
                scanner.pressSoftwareTrigger(false);

            // A negative timeout makes wait throw; the catch above swallows that, and the call
            // also ends here as a timeout.
            if (scanDone.get() == false) {
                if (wasEnabled == false)
                    setEnabled(false);
                scanning = false;

                errorMessage = "Timeout waiting for scan!";
                return -903;
            }

            data.value = scannedData;
            symbology.value = toSymbologyCode(scannedSymbology);
            scanning = false;
            if (wasEnabled == false)
                setEnabled(false);
        } catch (Exception e) {
            if (wasEnabled == false)
                setEnabled(false);
            scanning = false;
            errorMessage = "Error performing scan operation!\r\n" + e.getMessage();
            return -903;
        }
        
        return 0;
    }
    
    /**
     * Records the requested state, then writes the light and marker modes: the saved modes when
     * enabling, OFF for both when disabling. The scanner is closed for setSettings and claimed
     * again even when setSettings fails, so it stays claimed. A failure returns -905 with enabled
     * already changed.
     */
    public int setEnabled (boolean state) {
        if (scanner == null) {
            errorMessage = "Not connected to scanner!";
            return -912;
        }
        
        enabled = state;
        
        BarcodeScannerSettings settings  = scanner.getSettings();
        if (enabled) {
            settings.scan.lightMode = savedLightMode;
            settings.scan.markerMode = savedMarkerMode;
        } else {
            settings.scan.lightMode = ScanSettings.LightMode.OFF;
            settings.scan.markerMode = ScanSettings.MarkerMode.OFF;
        }
        
        try {
            scanner.close();
            try {
                scanner.setSettings(settings);
            } catch (Exception e) {
                scanner.claim();
                errorMessage = "Error setting enabled state!\r\n" + e.getMessage();
                return -905;
            }
            scanner.claim();
        } catch (Exception e) {
            errorMessage = "Error setting enabled state!\r\n" + e.getMessage();
            return -905;
        }
        return 0;
    }
    
    /**
     * Turns each symbology flag on or off from the code list, using the codes
     * readEnabledSymbologies reports, so that method's output can be passed straight back. A flag
     * whose code is absent is disabled, and an empty list disables all of them. Example: {1, 41}
     * enables ean13UpcA, qrCode, sqrc and iqrCode and nothing else.
     */
    public int setEnabledSymbologies (int[] expectedValues, int expectedCount) {
        if (scanner == null) {
            errorMessage = "Not connected to scanner!";
            return -912;
        }
        
        BarcodeScannerSettings settings  = scanner.getSettings();
        Symbologies sym = settings.decode.symbologies;

        sym.ean13UpcA.enabled = (containsValue(expectedValues, expectedCount, 1) || containsValue(expectedValues, expectedCount, 3));
        sym.ean8.enabled = containsValue(expectedValues, expectedCount, 2);
        sym.upcE.enabled = containsValue(expectedValues, expectedCount, 4);
        sym.itf.enabled = containsValue(expectedValues, expectedCount, 15);
        sym.stf.enabled = containsValue(expectedValues, expectedCount, 16);
        sym.codabar.enabled = containsValue(expectedValues, expectedCount, 19);
        sym.code39.enabled = containsValue(expectedValues, expectedCount, 13);
        sym.code93.enabled = containsValue(expectedValues, expectedCount, 25);
        sym.code128.enabled = (containsValue(expectedValues, expectedCount, 23) || containsValue(expectedValues, expectedCount, 34));
        sym.msi.enabled = containsValue(expectedValues, expectedCount, 21);
        sym.gs1DataBar.enabled = containsValue(expectedValues, expectedCount, 37);
        sym.gs1DataBarLimited.enabled = containsValue(expectedValues, expectedCount, 38);
        sym.gs1DataBarExpanded.enabled = containsValue(expectedValues, expectedCount, 39);
        sym.gs1Composite.enabled = containsValue(expectedValues, expectedCount, 43);
        sym.qrCode.enabled = containsValue(expectedValues, expectedCount, 41);
        sym.microQr.enabled = containsValue(expectedValues, expectedCount, 107);
        // These two flags are driven by 41 as well, so they always follow qrCode.
        sym.sqrc.enabled = containsValue(expectedValues, expectedCount, 41);
        sym.iqrCode.enabled = containsValue(expectedValues, expectedCount, 41);
        sym.dataMatrix.enabled = containsValue(expectedValues, expectedCount, 40);
        sym.microPdf417.enabled = containsValue(expectedValues, expectedCount, 36);
        sym.pdf417.enabled = containsValue(expectedValues, expectedCount, 33);
        sym.maxiCode.enabled = containsValue(expectedValues, expectedCount, 42);
        sym.aztecCode.enabled = containsValue(expectedValues, expectedCount, 74);

        try {
            scanner.close();
            try {
                scanner.setSettings(settings);
            } catch (Exception e) {
                scanner.claim();
                errorMessage = "Error setting symbologies state!\r\n" + e.getMessage();
                return -905;
            }
            scanner.claim();
        } catch (Exception e) {
            errorMessage = "Error setting symbologies state!\r\n" + e.getMessage();
            return -905;
        }
        return 0;
    }
    
    /**
     * The charset key only updates dataMode, which affects barcodes decoded afterwards; nothing is
     * sent to the scanner. The pick-list key writes the point-scan mode: on, auto and always all
     * map to ENABLED, and any other value maps to DISABLED.
     */
    public int setParameter (String param, String newValue, String extra) {
        // Set information on the scanner configuration
        
        if (scanner == null) {
            errorMessage = "Not connected to scanner!";
            return -912;
        }
        
        try {
            if (param.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {
                dataMode = newValue;
            } else if (param.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey)) {
                BarcodeScannerSettings settings = scanner.getSettings();
                if (newValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeOn))
                    settings.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
                else if (newValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAuto))
                    settings.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
                else if (newValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAlways))
                    settings.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
                else
                    settings.decode.pointScanMode = DecodeSettings.PointScanMode.DISABLED;

                scanner.close();
                try {
                    scanner.setSettings(settings);
                } catch (Exception e) {
                    // The scanner is reclaimed before rethrowing, so the outer catch reports -6
                    // with the scanner still claimed.
                    scanner.claim();
                    throw e;
                }
                scanner.claim();
            } else {
                errorMessage = "Invalid or unsupported parameter!";
                return -6;
            }
        } catch (Exception E) {
            errorMessage = "Error configuring scanner!\r\n" + CUtil.exceptionToString(E);
            return -6;
        }
        
        return 0;
    }
    
    /**
     * Puts back the saved light and marker modes, ignoring any error in that step, then destroys
     * the scanner and the manager. Only a failure in scanner.destroy changes the result, to -911.
     * The scanner reference is cleared either way, so later calls return -912 until initialize
     * runs again.
     */
    public int destroy () {
        int returnCode = 0;
        
        if (scanner != null) {
            try {
                scanner.close();
                BarcodeScannerSettings settings = scanner.getSettings();
                settings.scan.lightMode = savedLightMode;
                settings.scan.markerMode = savedMarkerMode;
                scanner.setSettings(settings);
            } catch (Exception e) {}
            try {
                scanner.destroy();
            } catch (Exception e) {
                errorMessage = "Error releasing BarcodeScanner!\r\n" + CUtil.exceptionToString(e);
                returnCode = -911;
            }
            scanner = null;
        }
        if (barcodeManager != null) {
            barcodeManager.destroy();
            barcodeManager = null;
        }

        return returnCode;
    }
    
    @Override
    public void onBarcodeDataReceived (final BarcodeDataReceivedEvent event) {
        // Everything is dropped while disabled; performScan enables the scanner first so that its
        // own scan is not dropped.
        if (enabled == false)
            return;

        // Each barcode in the event is handled in turn; during a scan each one overwrites the
        // stored result, so the last one is returned.
        for(BarcodeDataReceivedEvent.BarcodeData barcodeData : event.getBarcodeData()) {
            final String symbology = barcodeData.getSymbologyDenso();
            String data2 = "";
            // The UTF-8, ANSI and raw charsets decode the raw bytes through CUtil; any other
            // dataMode uses the SDK's own decoded text.
            if (dataMode.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8))
                data2 = CUtil.decodeUtf8(barcodeData.getRawData());
            else if (dataMode.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi))
                data2 = CUtil.decodeAnsi(barcodeData.getRawData());
            else if (dataMode.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw))
                data2 = CUtil.bytesToString(barcodeData.getRawData());
            else
                data2 = barcodeData.getData();
            final String data = data2;

            // During performScan the result is stored and the waiter is woken. Otherwise the
            // barcode goes to the dialog as an event for this config's target, with the symbology
            // code passed as a string. With no dialog head the barcode is discarded.
            if (scanning == true) {
                scannedData = data;
                scannedSymbology = symbology;

                // Set before notifying, so the waiter, which checks this flag after waking, sees
                // the result.
                scanDone.set(true);
                synchronized (scanLock) {
                    scanLock.notify();
                }
            } else if (CDadosCarregados.dialogHead != null) {
                String symbolName = CUtil.IntToString(toSymbologyCode(symbology));
                CDadosCarregados.dialogHead.processBarcode(config.targetId, data, config.targetEvent, symbolName, false, "", "");
            }
        }
    }

    @Override
    public void onBarcodeManagerCreated(BarcodeManager barcodeManager) {
        this.barcodeManager = barcodeManager;

        try {
            List<BarcodeScanner> barcodeScanners = barcodeManager.getBarcodeScanners();
            if (barcodeScanners.size() > 0) {
                scanner = barcodeScanners.get(0);
                scanner.addDataListener(this);

                BarcodeScannerSettings settings = scanner.getSettings();
                savedLightMode = settings.scan.lightMode;
                savedMarkerMode = settings.scan.markerMode;
                settings.scan.lightMode = ScanSettings.LightMode.OFF;
                settings.scan.markerMode = ScanSettings.MarkerMode.OFF;
                scanner.setSettings(settings);

                enabled = false;
                scanner.claim();

                createStatus.set(1);
                synchronized (waitLock) { waitLock.notify(); }
            } else {
                errorMessage = "No barcode device returned by BarcodeManager";
                createStatus.set(-908);
                synchronized (waitLock) { waitLock.notify(); }
            }
        } catch (Exception e) {
            errorMessage = "Error creating BarcodeManager object!\r\n" + CUtil.exceptionToString(e);
            createStatus.set(-908);
            synchronized (waitLock) { waitLock.notify(); }
        }
    }
}
