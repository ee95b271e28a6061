/*
 * Drives a barcode scanner through the EMDK library. It opens an EMDKManager asynchronously, picks
 * a scanner device, enables it and keeps that device's ScannerConfig cached in this object, which
 * each getter and setter reads or edits before pushing it back with setConfig. Scans arrive on
 * onData and are decoded by the chosen charset, then either handed to a softScan call blocked on a
 * per-call lock or forwarded to CDadosCarregados.dialogHead. While softTriggerActive is set,
 * onStatus re-arms a read each time the scanner goes idle, and configuration changes cancel the
 * read and restart it around setConfig. initScanner must succeed before the scanner-level calls,
 * which otherwise return -912; disposeScanner and resumeScanner pause and restore one session, and
 * releaseAll tears it all down.
 */
package com.milerel.kclientlibv50;

import android.content.Context;

import app.scanner.BarcodeSettingKeys;
import app.scanner.StringHolder;

import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerInfo;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The same instance is registered as the EMDK, data and status listener, so callbacks and public
 * methods share its fields. softScan blocks its caller until onData wakes it, so scan callbacks
 * must arrive on a thread other than the one calling softScan.
 */
public class BarcodeScanner5 implements EMDKManager.EMDKListener, Scanner.DataListener, Scanner.StatusListener
{
    // EMDK manager
    private EMDKManager emdkManager;
    // Bar scanner manager
    private BarcodeManager barcodeManager;
    // Current scanner object
    private Scanner scanner;
    /**
     * Device chosen by initScanner. connectScanner uses it to reopen the device after
     * disposeScanner. The parameter getters and setters branch on its device type to pick the
     * imager, camera or laser part of the config.
     */
    private ScannerInfo scannerInfo;
    // Waiting for scan stuff
    private volatile boolean waitingForScan;
    /**
     * Replaced with a fresh Object on every softScan call. softScan waits on it and onData
     * notifies it, both inside synchronized blocks on the same object.
     */
    private Object scanLock;
    /**
     * Set by onData before it notifies scanLock. softScan checks it both before waiting and after
     * waking, so a scan that lands before the wait begins is still seen.
     */
    private AtomicBoolean scanReceived;

    /**
     * Static flag set to 1 once the EMDK manager has been opened
     */
    public static volatile int emdkReady;

    // Last error
    public String lastError;
    // Name of current scanner
    String scannerName;
    // Indicates that continuous scanning is active
    boolean softTriggerActive;
    // Scanning state saved by disposeScanner and restored by resumeScanner
    private boolean wasActive;
    // Active scanner configuration
    private ScannerConfig scannerConfig;
    // Session and source - passed to dialogHead.onBarcodeRead
    public String sessionId;
    public String sourceName;
    // Last scanned data
    private String lastScanData;
    // Last label type
    private int lastLabelCode;
    // Data format
    private String dataFormat;
    // Continuous or presentation aim type selected
    private boolean presentationMode;
    // Audio feedback original uri
    private String originalAudioFeedbackUri;

    /**
     * Leaves the object unconnected. Every reference is null and every flag false, so the
     * scanner-level methods report "Not connected to scanner!" until initScanner (or initEmdk for
     * listing) has run.
     */
    public BarcodeScanner5()
    {
        lastScanData = "";
        lastLabelCode = 0;
        dataFormat = BarcodeSettingKeys.charsetDefault;
        presentationMode = false;
        originalAudioFeedbackUri = null;

        emdkManager = null;
        barcodeManager = null;
        scanner = null;
        scannerInfo = null;
        waitingForScan = false;
        scanLock = null;
        scanReceived = null;

        lastError = "";
        scannerName = "";
        softTriggerActive = false;
        wasActive = false;
        scannerConfig = null;
        sessionId = "";
        sourceName = "";
    }

    /**
     * Builds two sep-joined lists from the devices the barcode manager reports, for example
     * devices "A" and "B" with sep ";" give "A;B" and count 2. Both holders receive the friendly
     * names. barcodeManager must already be set by initEmdk or initScanner. The method returns 0
     * in every case, including an empty device list.
     */
    private int fillScannerNames(StringHolder scnNames, StringHolder scnIds, IntResult count, String sep, StringHolder errorMsg)
    {
        List<ScannerInfo> deviceList = barcodeManager.getSupportedDevicesInfo();

        scnNames.value = "";
        scnIds.value = "";
        count.value = 0;
        // With no devices the holders stay empty and count stays 0, and the result is still
        // success.
        if (deviceList.size() == 0)
            return 0;
        for (ScannerInfo sc : deviceList)
        {
            // The separator is written only before the second and later names, so there is no
            // leading or trailing sep.
            if (count.value > 0)
            {
                scnNames.value += sep;
                scnIds.value += sep;
            }
            scnNames.value += sc.getFriendlyName();
            scnIds.value += sc.getFriendlyName();
            count.value++;
        }

        return 0;
    }

    /**
     * Lists the names of all scanner devices supported by the device
     */
    public static int listScannerNames(Context context, StringHolder scnNames, StringHolder scnIds, IntResult count, String sep, StringHolder errorMsg)
    {
        // Reuses CDadosCarregados.embeddedScanner when one exists. Otherwise it opens a temporary
        // instance just for the listing. The temporary instance's initEmdk resets the static
        // emdkReady flag that every instance shares.
        BarcodeScanner5 sc = null;
        if (CDadosCarregados.embeddedScanner == null)
        {
            sc = new BarcodeScanner5();
            int rv = sc.initEmdk(context);
            if (rv != 0)
            {
                errorMsg.value = sc.lastError;
                return rv;
            }
        }
        else
            sc = CDadosCarregados.embeddedScanner;
        int rv = sc.fillScannerNames(scnNames, scnIds, count, sep, errorMsg);
        if (rv != 0)
            errorMsg.value = sc.lastError;
        // Only the temporary instance is released. The embedded scanner keeps its EMDK session and
        // connected device.
        if (CDadosCarregados.embeddedScanner == null)
            sc.releaseAll();
        return rv;
    }

    /**
     * Requests the EMDKManager. The manager is delivered later through onOpened, so this method
     * blocks until that callback sets emdkReady. On failure it returns -908 with lastError set.
     * initScanner repeats the same handshake inline before choosing a device.
     */
    private int initEmdk(Context context)
    {
        emdkReady = 0;
        EMDKResults res = EMDKManager.getEMDKManager(context, this);
        if (res.statusCode != EMDKResults.STATUS_CODE.SUCCESS)
        {
            lastError = "Error initializing EMDKManager!";
            return -908;
        }
        // The loop ends only once onOpened has stored the manager and set emdkReady to 1.
        // emdkReady is static, so it is shared by every instance.
        while (emdkReady == 0)
            CUtil.sleep(250);
        // The manager handed to onOpened is checked here before getInstance is used on it.
        if (emdkManager == null)
        {
            lastError = "Error initializing EMDKManager!";
            return -908;
        }
        // Gets the barcode feature from the open manager. fillScannerNames, initScanner and
        // connectScanner all depend on this field.
        barcodeManager = (BarcodeManager)emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
        return 0;
    }

    /**
     * Maps a LabelType to the internal code type number
     */
    private static int labelTypeToCode(ScanDataCollection.LabelType lt)
    {
        // Codes match those used by collectEnabledSymbologies and setEnabledSymbologies. Negative
        // values mark types with no internal code, and 0 means unknown. COUPON and DATABAR_COUPON
        // both map to 102.
        switch (lt)
        {
        case EAN13:return 1;
        case EAN8:return 2;
        case UPCA:return 3;
        case UPCE0:return 4;
        case UPCE1:return 108;
        case ISBT128:return 35;
        case UKPOSTAL:return 106;
        case AUSPOSTAL:return 65;
        case BOOKLAND:return 60;
        case CANPOSTAL:return 64;
        case CHINESE_2OF5:return 68;
        case CODABAR:return 19;
        case CODE11:return 26;
        case CODE128:return 23;
        case CODE32:return 103;
        case CODE39:return 13;
        case CODE93:return 25;
        case COMPOSITE_AB:return 46;
        case COMPOSITE_C:return 59;
        case COUPON:return 102;
        case D2OF5:return 16;
        case DATABAR_COUPON:return 102;
        case DATAMATRIX:return 40;
        case DUTCHPOSTAL:return 67;
        case EAN128:return 34;
        case GS1_DATABAR:return 37;
        case GS1_DATABAR_EXP:return 39;
        case GS1_DATABAR_LIM:return 38;
        case I2OF5:return 15;
        case IATA2OF5:return 101;
        case JAPPOSTAL:return 66;
        case KOREAN_3OF5:return 69;
        case MATRIX_2OF5:return 17;
        case MAXICODE:return 42;
        case MICROPDF:return 36;
        case MICROQR:return 107;
        case MSI:return 21;
        case OCR:return -1;
        case PDF417:return 33;
        case QRCODE:return 41;
        case SIGNATURE:return -2;
        case TLC39:return 70;
        case TRIOPTIC39:return 71;
        case USPLANET:return 62;
        case USPOSTNET:return 61;
        case US4STATE:return -3;
        case US4STATE_FICS:return -4;
        case WEBCODE:return -5;
        case AZTEC:return 74;
        }
        // These newer constants are compared outside the switch, each in its own try. Catching
        // Error as well as Exception lets a NoSuchFieldError, raised when the installed EMDK
        // library lacks the constant, fall through to the next check instead of failing the scan.
        try
        {
            if (lt == ScanDataCollection.LabelType.DOTCODE)
                return 111;
        }
        catch (Exception | Error x)
        {
            // Ignore
        }
        try
        {
            if (lt == ScanDataCollection.LabelType.GS1_DATAMATRIX)
                return 112;
        }
        catch (Exception | Error x)
        {
            // Ignore
        }
        try
        {
            if (lt == ScanDataCollection.LabelType.GS1_QRCODE)
                return 113;
        }
        catch (Exception | Error x)
        {
            // Ignore
        }
        // Any label type not matched above, for example one added to the library later, is
        // reported as 0.
        return 0;
    }

    /**
     * Applies fixed decoder tweaks to the cached scannerConfig and then resumes continuous
     * scanning if it was on. Each setConfig sits in its own try, so a device that rejects one
     * tweak still gets the next. The method needs scannerConfig already loaded, which
     * connectScanner does before calling it. It returns -905 only if cancelRead or the restarted
     * read throws.
     */
    private int applyDecoderSettings()
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try
        {
            // Any pending read is cancelled first, so the setConfig calls below are made while the
            // scanner is idle.
            scanner.cancelRead();
            // Reset the i2of5 length limits
            try
            {
                scannerConfig.decoderParams.i2of5.length1 = 0;
                scannerConfig.decoderParams.i2of5.length2 = 0;
                scanner.setConfig(scannerConfig);
            }
            catch (Exception x)
            {
                // Ignore
            }
            // Make UPC-E0 and UPC-E1 report the check digit
            try
            {
                scannerConfig.decoderParams.upce0.reportCheckDigit = true;
                scannerConfig.decoderParams.upce1.reportCheckDigit = true;
                scanner.setConfig(scannerConfig);
            }
            catch (Exception x)
            {
                // Ignore
            }
            // The trigger type rule used throughout is SOFT_ONCE when presentationMode is set and
            // HARD otherwise. onStatus re-arms the read after each idle state while
            // softTriggerActive stays set.
            if (softTriggerActive)
            {
                scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                scanner.read();
            }
            return 0;
        }
        catch (Exception x)
        {
            lastError = "Error enabling symbologies!\r\n" + CUtil.exceptionToString(x);
            return -905;
        }
    }

    /**
     * Detaches both listeners and disables the device. scanner is set to null only if all of that
     * succeeds. On an exception the field keeps the old device, lastError holds the exception
     * text, and the method returns -911. With no scanner it returns 0 at once.
     */
    private int disableScanner()
    {
        if (scanner == null)
            return 0;
        try
        {
            scanner.cancelRead();
            scanner.removeDataListener(this);
            scanner.removeStatusListener(this);
            scanner.disable();
        }
        catch (Exception x)
        {
            lastError = CUtil.exceptionToString(x);
            return -911;
        }
        scanner = null;
        return 0;
    }

    /**
     * Connects to scanner
     */
    private int connectScanner(boolean getConfiguration)
    {
        // An existing scanner is reused. A new one is obtained and enabled only after
        // disableScanner has cleared the field, as after disposeScanner or at first connect.
        if (scanner == null)
        {
            if (scannerInfo == null)
            {
                lastError = "Failed to get the scanner device! No scanner selected!";
                return -910;
            }
            scanner = barcodeManager.getDevice(scannerInfo);
            if (scanner == null)
            {
                lastError = "Failed to get the scanner device! No scanner selected!";
                return -910;
            }
            // Add listeners
            scanner.addDataListener(this);
            // Both listeners are attached before enable(), and disableScanner removes the same
            // two.
            scanner.addStatusListener(this);
            // Enable
            try
            {
                scanner.enable();
            }
            catch (Exception x)
            {
                lastError = "Error enabling scanner!\r\n" + CUtil.exceptionToString(x);
                return -910;
            }
        }
        // initScanner passes true to load the device's current config and reset presentationMode
        // to false. resumeScanner passes false, so the scannerConfig already edited by the setters
        // is kept and reapplied.
        if (getConfiguration)
        {
            try
            {
                presentationMode = false;
                scannerConfig = scanner.getConfig();
            }
            catch (Exception x)
            {
                lastError = "Error retrieving initial scanner configuration!\r\n" + CUtil.exceptionToString(x);
                return -910;
            }
        }
        // The decoder tweaks are reapplied on every connect, including resumes, because the device
        // was disabled in between.
        return applyDecoderSettings();
    }

    /**
     * Collects a list of all enabled symbologies and returns it
     */
    int collectEnabledSymbologies(IntArrayHolder symbologies, IntResult count)
    {
        // Reports the enabled decoders from the cached scannerConfig, not from the device, using
        // the same codes as setEnabledSymbologies and labelTypeToCode. The supplemental2/5 flags
        // are shared. For example, with ean13 and upca enabled and supplemental2 set, the result
        // is 1, 5, 3, 7 with count 4, even if only code 5 was ever requested. The order follows
        // the checks below, not the order codes were set.
        int cnt = 0;
        int[] sDest;

        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try
        {
            // The checks below can write at most 51 entries, so a 128-slot array never overflows.
            // Only the first count entries are meaningful.
            sDest = new int[128];
            if (scannerConfig.decoderParams.ean13.enabled)
            {
                sDest[cnt++] = 1;
                if (scannerConfig.decoderParams.upcEanParams.supplemental2)
                    sDest[cnt++] = 5;
                if (scannerConfig.decoderParams.upcEanParams.supplemental5)
                    sDest[cnt++] = 9;
            }
            if (scannerConfig.decoderParams.ean8.enabled)
            {
                sDest[cnt++] = 2;
                if (scannerConfig.decoderParams.upcEanParams.supplemental2)
                    sDest[cnt++] = 6;
                if (scannerConfig.decoderParams.upcEanParams.supplemental5)
                    sDest[cnt++] = 10;
            }
            if (scannerConfig.decoderParams.upca.enabled)
            {
                sDest[cnt++] = 3;
                if (scannerConfig.decoderParams.upcEanParams.supplemental2)
                    sDest[cnt++] = 7;
                if (scannerConfig.decoderParams.upcEanParams.supplemental5)
                    sDest[cnt++] = 11;
            }
            if (scannerConfig.decoderParams.upce0.enabled)
            {
                sDest[cnt++] = 4;
                if (scannerConfig.decoderParams.upcEanParams.supplemental2)
                    sDest[cnt++] = 8;
                if (scannerConfig.decoderParams.upcEanParams.supplemental5)
                    sDest[cnt++] = 12;
            }
            if (scannerConfig.decoderParams.code39.enabled)
                sDest[cnt++] = 13;
            if (scannerConfig.decoderParams.i2of5.enabled)
                sDest[cnt++] = 15;
            if (scannerConfig.decoderParams.d2of5.enabled)
                sDest[cnt++] = 16;
            if (scannerConfig.decoderParams.matrix2of5.enabled)
                sDest[cnt++] = 17;
            if (scannerConfig.decoderParams.codaBar.enabled)
                sDest[cnt++] = 19;
            if (scannerConfig.decoderParams.msi.enabled)
                sDest[cnt++] = 21;
            if (scannerConfig.decoderParams.code128.enabled)
                sDest[cnt++] = 23;
            if (scannerConfig.decoderParams.code93.enabled)
                sDest[cnt++] = 25;
            if (scannerConfig.decoderParams.code11.enabled)
                sDest[cnt++] = 26;
            if (scannerConfig.decoderParams.pdf417.enabled)
                sDest[cnt++] = 33;
            if (scannerConfig.decoderParams.code128.enableEan128)
                sDest[cnt++] = 34;
            if (scannerConfig.decoderParams.code128.enableIsbt128)
                sDest[cnt++] = 35;
            if (scannerConfig.decoderParams.microPDF.enabled)
                sDest[cnt++] = 36;
            if (scannerConfig.decoderParams.gs1Databar.enabled)
                sDest[cnt++] = 37;
            if (scannerConfig.decoderParams.gs1DatabarLim.enabled)
                sDest[cnt++] = 38;
            if (scannerConfig.decoderParams.gs1DatabarExp.enabled)
                sDest[cnt++] = 39;
            if (scannerConfig.decoderParams.dataMatrix.enabled)
                sDest[cnt++] = 40;
            if (scannerConfig.decoderParams.qrCode.enabled)
                sDest[cnt++] = 41;
            if (scannerConfig.decoderParams.maxiCode.enabled)
                sDest[cnt++] = 42;
            if (scannerConfig.decoderParams.upcEanParams.booklandCode)
                sDest[cnt++] = 60;
            if (scannerConfig.decoderParams.usPostNet.enabled)
                sDest[cnt++] = 61;
            if (scannerConfig.decoderParams.usPlanet.enabled)
                sDest[cnt++] = 62;
            if (scannerConfig.decoderParams.canadianPostal.enabled)
                sDest[cnt++] = 64;
            if (scannerConfig.decoderParams.australianPostal.enabled)
                sDest[cnt++] = 65;
            if (scannerConfig.decoderParams.japanesePostal.enabled)
                sDest[cnt++] = 66;
            if (scannerConfig.decoderParams.dutchPostal.enabled)
                sDest[cnt++] = 67;
            if (scannerConfig.decoderParams.chinese2of5.enabled)
                sDest[cnt++] = 68;
            if (scannerConfig.decoderParams.korean3of5.enabled)
                sDest[cnt++] = 69;
            if (scannerConfig.decoderParams.tlc39.enabled)
                sDest[cnt++] = 70;
            if (scannerConfig.decoderParams.triOptic39.enabled)
                sDest[cnt++] = 71;
            if (scannerConfig.decoderParams.aztec.enabled)
                sDest[cnt++] = 74;
            if (scannerConfig.decoderParams.upcEanParams.couponCode)
                sDest[cnt++] = 102;
            if (scannerConfig.decoderParams.microQR.enabled)
                sDest[cnt++] = 107;
            if (scannerConfig.decoderParams.upce1.enabled)
            {
                sDest[cnt++] = 108;
                if (scannerConfig.decoderParams.upcEanParams.supplemental2)
                    sDest[cnt++] = 109;
                if (scannerConfig.decoderParams.upcEanParams.supplemental5)
                    sDest[cnt++] = 110;
            }
            // These three decoder fields are read in their own try blocks, so a library without
            // them simply leaves their codes out.
            try
            {
                if (scannerConfig.decoderParams.dotCode.enabled)
                    sDest[cnt++] = 111;
            }
            catch (Exception | Error x)
            {
                // Ignore
            }
            try
            {
                if (scannerConfig.decoderParams.gs1Datamatrix.enabled)
                    sDest[cnt++] = 112;
            }
            catch (Exception | Error x)
            {
                // Ignore
            }
            try
            {
                if (scannerConfig.decoderParams.gs1QrCode.enabled)
                    sDest[cnt++] = 113;
            }
            catch (Exception | Error x)
            {
                // Ignore
            }
            // The holders are written only after every check has passed. On an exception they keep
            // their previous values.
            symbologies.value = sDest;
            count.value = cnt;
            return 0;
        }
        catch (Exception x)
        {
            lastError = "Error enabling symbologies!\r\n" + CUtil.exceptionToString(x);
            return -905;
        }
    }

    /**
     * Answers from the cached scannerConfig and dataFormat, not from the device. An unknown pName
     * and any exception both return -6, told apart only by lastError. Each branch picks the
     * imager, camera or laser section by the selected device's type and falls back to a fixed
     * value for other types.
     */
    public int getScannerParam(String pName, StringHolder pValue, String dev)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try
        {
            if (pName.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
                pValue.value = dataFormat;
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey))
            {
                ScannerConfig.PicklistEx ex;
                // Only imagers and cameras carry a pick-list setting. Other device types read as
                // DISABLED, which is reported as the off value.
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    ex = scannerConfig.readerParams.readerSpecific.imagerSpecific.picklistEx;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    ex = scannerConfig.readerParams.readerSpecific.cameraSpecific.picklistEx;
                else
                    ex = ScannerConfig.PicklistEx.DISABLED;
                if (ex == ScannerConfig.PicklistEx.HARDWARE)
                    pValue.value = BarcodeSettingKeys.pickListModeAuto;
                else if (ex == ScannerConfig.PicklistEx.SOFTWARE)
                    pValue.value = BarcodeSettingKeys.pickListModeAlways;
                else
                    pValue.value = BarcodeSettingKeys.pickListModeOff;
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.scanModeKey))
            {
                ScannerConfig.AimType ex;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    ex = scannerConfig.readerParams.readerSpecific.imagerSpecific.aimType;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    ex = scannerConfig.readerParams.readerSpecific.cameraSpecific.aimType;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                    ex = scannerConfig.readerParams.readerSpecific.laserSpecific.aimType;
                else
                    ex = ScannerConfig.AimType.TRIGGER;
                // CONTINUOUS_READ and PRESENTATION map to the two alternate scan-mode values.
                // Every other aim type, and any device type without one, falls to the last branch.
                if (ex == ScannerConfig.AimType.CONTINUOUS_READ)
                    pValue.value = BarcodeSettingKeys.scanModeAlt;
                else if (ex == ScannerConfig.AimType.PRESENTATION)
                    pValue.value = BarcodeSettingKeys.scanModeAltTwo;
                else
                    pValue.value = BarcodeSettingKeys.scanModeKey;
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.sameSymbolTimeoutKey))
            {
                // Stays -1 for a device type that is neither imager, camera nor laser, so such a
                // device reports "-1" through CUtil.IntToString.
                int tm = -1;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    tm = scannerConfig.readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    tm = scannerConfig.readerParams.readerSpecific.cameraSpecific.sameSymbolTimeout;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                    tm = scannerConfig.readerParams.readerSpecific.laserSpecific.sameSymbolTimeout;
                pValue.value = CUtil.IntToString(tm);
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.illuminationModeKey))
            {
                ScannerConfig.IlluminationMode ex;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    ex = scannerConfig.readerParams.readerSpecific.imagerSpecific.illuminationMode;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    ex = scannerConfig.readerParams.readerSpecific.cameraSpecific.illuminationMode;
                else
                    ex = ScannerConfig.IlluminationMode.ON;
                // Only OFF is reported as off. Every other illumination mode, and any device type
                // without one, is reported as on.
                if (ex == ScannerConfig.IlluminationMode.OFF)
                    pValue.value = BarcodeSettingKeys.illuminationOff;
                else if (ex == ScannerConfig.IlluminationMode.ON)
                    pValue.value = BarcodeSettingKeys.illuminationOn;
                else
                    pValue.value = BarcodeSettingKeys.illuminationOn;
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.inverseModeKey))
            {
                ScannerConfig.Inverse1DMode ex;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    ex = scannerConfig.readerParams.readerSpecific.imagerSpecific.inverse1DMode;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    ex = scannerConfig.readerParams.readerSpecific.cameraSpecific.inverse1DMode;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                    ex = scannerConfig.readerParams.readerSpecific.laserSpecific.inverse1DMode;
                else
                    ex = ScannerConfig.Inverse1DMode.DISABLED;
                if (ex == ScannerConfig.Inverse1DMode.AUTO)
                    pValue.value = BarcodeSettingKeys.inverseModeAuto;
                else if (ex == ScannerConfig.Inverse1DMode.ENABLED)
                    pValue.value = BarcodeSettingKeys.inverseModeOn;
                else
                    pValue.value = BarcodeSettingKeys.inverseModeOff;
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.beepKey))
            {
                // A null or empty feedback URI reads as beep off. This matches setScannerParam,
                // which turns the beep off by storing an empty URI.
                String uri = scannerConfig.scanParams.decodeAudioFeedbackUri;
                if (uri == null)
                    pValue.value = BarcodeSettingKeys.beepOff;
                else if (uri.isEmpty())
                    pValue.value = BarcodeSettingKeys.beepOff;
                else
                    pValue.value = BarcodeSettingKeys.beepOn;
            }
            else
            {
                lastError = "Invalid or unsupported parameter!";
                return -6;
            }
        }
        catch (Exception x)
        {
            lastError = "Error reading scanner configuration!\r\n" + CUtil.exceptionToString(x);
            return -6;
        }
        return 0;
    }

    /**
     * Starts or restarts the scanner with the given friendly name (empty for the default scanner)
     */
    public int initScanner(Context context, String devId)
    {
        // Performs a full restart. It drops any previous session, opens a new EMDKManager, waits
        // for onOpened, selects a device and connects with a freshly read config. Any exception
        // releases everything and returns -908.
        try
        {
            // Releasing first means a second initScanner call never leaves the earlier manager or
            // device open.
            releaseAll();
            emdkReady = 0;
            scannerName = devId;
            EMDKResults res = EMDKManager.getEMDKManager(context, this);
            if (res.statusCode != EMDKResults.STATUS_CODE.SUCCESS)
            {
                lastError = "Error initializing EMDKManager!";
                return -908;
            }
            while (emdkReady == 0)
                CUtil.sleep(250);
            if (emdkManager == null)
            {
                lastError = "Error initializing EMDKManager!";
                return -908;
            }
            barcodeManager = (BarcodeManager)emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
            // Cleared so the device search below starts from nothing rather than reusing the
            // previous session's device.
            scannerInfo = null;
            List<ScannerInfo> deviceList = barcodeManager.getSupportedDevicesInfo();
            // With an empty device list the new session is released again before the error is
            // returned.
            if (deviceList.size() == 0)
            {
                releaseAll();
                lastError = "Failed to get the list of supported scanner devices! Please close and restart the application!";
                return -908;
            }
            // An empty devId takes the first device flagged as default. A non-empty devId takes
            // the first case-insensitive friendly-name match, for example "sn1" matches "SN1". The
            // default check is skipped when a name was given.
            for (ScannerInfo sc : deviceList)
            {
                if ((sc.isDefaultScanner()) && (scannerName.equals("")))
                {
                    // Use default
                    scannerInfo = sc;
                    break;
                }
                if (sc.getFriendlyName().equalsIgnoreCase(scannerName))
                {
                    scannerInfo = sc;
                    break;
                }
            }
            // A name with no match, or no default device, falls back to the first listed device
            // instead of failing.
            if (scannerInfo == null)
            {
                // Device not found - use first
                scannerInfo = deviceList.get(0);
            }
            // The charset and continuous-scan state are reset before connecting, because
            // connectScanner(true) restarts the read only when softTriggerActive is set.
            dataFormat = BarcodeSettingKeys.charsetDefault;
            softTriggerActive = false;
            return connectScanner(true);
        }
        catch (Exception x)
        {
            lastError = "Failed to initialize scanner device!\r\n" + CUtil.exceptionToString(x);
            try
            {
                releaseAll();
            }
            catch (Exception x2)
            {
                // Ignore
            }
            return -908;
        }
    }

    /**
     * Pauses the session while keeping the EMDKManager open. It stops scanning, disables the
     * device and releases only the barcode feature, so resumeScanner can get it back. It returns 0
     * when no manager exists and -2 if the release throws.
     */
    public int disposeScanner()
    {
        if (emdkManager == null)
            return 0;
        // The state must be saved before setScanEnabled(false), because that call clears
        // softTriggerActive.
        wasActive = softTriggerActive;
        setScanEnabled(false);
        try
        {
            disableScanner();
            // Only the barcode feature is released here. emdkManager stays set, and resumeScanner
            // needs it to call getInstance again.
            emdkManager.release(EMDKManager.FEATURE_TYPE.BARCODE);
            barcodeManager = null;
        }
        catch (Exception x)
        {
            return -2;
        }
        return 0;
    }

    /**
     * Reverses disposeScanner. It reacquires the barcode manager, reconnects to the saved
     * scannerInfo while keeping the cached config, reapplies that config and restarts continuous
     * scanning if it was on at dispose time. It returns -1 only if getInstance or connectScanner
     * throws.
     */
    public int resumeScanner()
    {
        if (emdkManager == null)
            return 0;
        try
        {
            barcodeManager = (BarcodeManager)emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
            // false keeps the cached scannerConfig, so settings changed before the dispose are not
            // replaced by a fresh read from the device.
            connectScanner(false);
        }
        catch (Exception x)
        {
            return -1;
        }
        if (scannerConfig != null)
        {
            // Start and cancel a read before reapplying the configuration
            try
            {
                scanner.read();
            }
            catch (Exception x)
            {
                // Ignore
            }
            try
            {
                scanner.cancelRead();
            }
            catch (Exception x)
            {
                // Ignore
            }
            // Reapply configuration
            try
            {
                scanner.setConfig(scannerConfig);
            }
            catch (Exception x)
            {
                // Ignore
            }
        }
        // wasActive holds the softTriggerActive value captured by the last disposeScanner call.
        if (wasActive)
            setScanEnabled(true);
        return 0;
    }

    /**
     * Performs a blocking scan for a caller. It arms a read, waits up to timeout milliseconds for
     * onData to hand back one decode, and returns its text and label code through the holders. The
     * timeout goes to Object.wait, so 0 waits until a scan arrives. A negative value makes wait
     * throw; that is ignored and the call reports a timeout. Continuous scanning that was on
     * beforehand is restarted on every exit path. Failure to start or a timeout returns -903.
     */
    int softScan(int timeout, boolean once, StringHolder sData, IntResult codeType)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        // Remembers whether continuous scanning was on, so every exit path can put
        // softTriggerActive and the read back as they were.
        boolean old = softTriggerActive;
        try
        {
            scanner.cancelRead();
        }
        catch (Exception x)
        {
            // Ignore
        }
        // Set before read() starts; onData checks this flag to decide whether a scan goes back
        // to this caller or to the dialog.
        // A new lock and flag are created for each call so a stale flag from an earlier scan
        // cannot satisfy this wait; onData reads these fields, so they must be set before
        // waitingForScan is seen as true there.
        scanLock = new Object();
        scanReceived = new AtomicBoolean(false);
        waitingForScan = true;
        try
        {
            // once arms a single SOFT_ONCE read. Otherwise the read uses the continuous trigger
            // rule, and softTriggerActive is set so onStatus re-arms it during the wait.
            if (once)
                scanner.triggerType = Scanner.TriggerType.SOFT_ONCE;
            else
            {
                scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                softTriggerActive = true;
            }
            scanner.read();
        }
        catch (Exception x)
        {
            // If read() fails, scans go back to the dialog path and the previous continuous read
            // is restarted before returning.
            waitingForScan = false;
            lastError = "Error starting softscan!\r\n" + CUtil.exceptionToString(x);
            try
            {
                softTriggerActive = old;
                if (old)
                {
                    scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                    scanner.read();
                }
            }
            catch (Exception x2)
            {
                // Ignore
            }
            return -903;
        }
        // scanReceived is checked under the lock before waiting. onData sets it outside the lock
        // and then blocks on the lock until wait() releases it, so a scan arriving between the
        // check and the wait still produces a notify.
        synchronized (scanLock)
        {
            try
            {
                if (!scanReceived.get())
                    scanLock.wait(timeout);
            }
            catch (Exception x)
            {
                // Ignore
            }
            // Still false after the wait means the timeout passed, or wait threw. The read is
            // cancelled and the previous state restored before -903 is returned.
            if (!scanReceived.get())
            {
                softTriggerActive = old;
                try
                {
                    scanner.cancelRead();
                }
                catch (Exception x)
                {
                    // Ignore
                }
                if (old)
                {
                    try
                    {
                        scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                        scanner.read();
                    }
                    catch (Exception x)
                    {
                        // Ignore
                    }
                }
                waitingForScan = false;
                lastError = "Timeout waiting for scan!";
                return -903;
            }
        }
        // These fields were written by onData before it set scanReceived. Reading them after
        // seeing true through the AtomicBoolean gives this thread the values onData stored.
        sData.value = lastScanData;
        codeType.value = lastLabelCode;
        // The read started for this call is cancelled. Continuous scanning is restarted only if it
        // was active before the call.
        softTriggerActive = old;
        try
        {
            scanner.cancelRead();
        }
        catch (Exception x)
        {
            // Ignore
        }
        if (old)
        {
            try
            {
                scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                scanner.read();
            }
            catch (Exception x)
            {
                // Ignore
            }
        }
        waitingForScan = false;
        return 0;
    }

    /** Enables/disables continuous scanning */
    public int setScanEnabled(boolean enabled)
    {
        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        // true when the scanner is already in the requested state. Only then does an
        // ALREADY_SCANNING error count as success below.
        boolean old = (softTriggerActive == enabled);
        try
        {
            if (enabled)
            {
                try
                {
                    // Any pending read, such as one left by softScan or an earlier enable, is
                    // cancelled so read() starts fresh. A failure here is ignored.
                    if (scanner.isReadPending())
                        scanner.cancelRead();
                }
                catch (Exception x)
                {
                    // Ignore
                }
                scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                scanner.read();
            }
            else
                scanner.cancelRead();
            // softTriggerActive changes only when the read call succeeded. On an exception the
            // flag keeps its old value.
            softTriggerActive = enabled;
            return 0;
        }
        catch (ScannerException scanEx)
        {
            // For example, enabling while softTriggerActive is already true and the device reports
            // ALREADY_SCANNING returns 0. The same error while the state is changing returns -910.
            if (scanEx.getResult() == ScannerResults.ALREADY_SCANNING)
            {
                if (old)
                    return 0;
            }
            lastError = "Error enabling scanner!\r\n" + CUtil.exceptionToString(scanEx);
            return -910;
        }
        catch (Exception x)
        {
            lastError = "Error enabling scanner!\r\n" + CUtil.exceptionToString(x);
            return -910;
        }
    }

    /**
     * Replaces the enabled decoders with exactly those in the first count entries of codes, using
     * the codes shared with collectEnabledSymbologies. Unknown codes are skipped and duplicates
     * are harmless. Because supplemental2/5 are shared, codes {5, 3} enable ean13 and upca and set
     * supplemental2 for both. A count larger than codes.length throws inside the try and returns
     * -905 after some flags were already changed in the cached config.
     */
    int setEnabledSymbologies(int[] codes, int count)
    {
        int i;

        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try
        {
            // The read is cancelled before the config is changed. If continuous scanning was on,
            // it is restarted after setConfig below.
            scanner.cancelRead();
            // Disable all
            scannerConfig.decoderParams.ean13.enabled = false;
            scannerConfig.decoderParams.ean8.enabled = false;
            scannerConfig.decoderParams.upca.enabled = false;
            scannerConfig.decoderParams.upce0.enabled = false;
            scannerConfig.decoderParams.upcEanParams.supplemental2 = false;
            scannerConfig.decoderParams.upcEanParams.supplemental5 = false;
            scannerConfig.decoderParams.code39.enabled = false;
            scannerConfig.decoderParams.i2of5.enabled = false;
            scannerConfig.decoderParams.d2of5.enabled = false;
            scannerConfig.decoderParams.matrix2of5.enabled = false;
            scannerConfig.decoderParams.codaBar.enabled = false;
            scannerConfig.decoderParams.msi.enabled = false;
            scannerConfig.decoderParams.code128.enabled = false;
            scannerConfig.decoderParams.code93.enabled = false;
            scannerConfig.decoderParams.code11.enabled = false;
            scannerConfig.decoderParams.pdf417.enabled = false;
            scannerConfig.decoderParams.code128.enableEan128 = false;
            scannerConfig.decoderParams.code128.enableIsbt128 = false;
            scannerConfig.decoderParams.microPDF.enabled = false;
            scannerConfig.decoderParams.gs1Databar.enabled = false;
            scannerConfig.decoderParams.gs1DatabarLim.enabled = false;
            scannerConfig.decoderParams.gs1DatabarExp.enabled = false;
            scannerConfig.decoderParams.dataMatrix.enabled = false;
            scannerConfig.decoderParams.qrCode.enabled = false;
            scannerConfig.decoderParams.maxiCode.enabled = false;
            scannerConfig.decoderParams.upcEanParams.booklandCode = false;
            scannerConfig.decoderParams.usPostNet.enabled = false;
            scannerConfig.decoderParams.usPlanet.enabled = false;
            scannerConfig.decoderParams.canadianPostal.enabled = false;
            scannerConfig.decoderParams.australianPostal.enabled = false;
            scannerConfig.decoderParams.japanesePostal.enabled = false;
            scannerConfig.decoderParams.dutchPostal.enabled = false;
            scannerConfig.decoderParams.chinese2of5.enabled = false;
            scannerConfig.decoderParams.korean3of5.enabled = false;
            scannerConfig.decoderParams.tlc39.enabled = false;
            scannerConfig.decoderParams.triOptic39.enabled = false;
            scannerConfig.decoderParams.aztec.enabled = false;
            scannerConfig.decoderParams.upcEanParams.couponCode = false;
            scannerConfig.decoderParams.microQR.enabled = false;
            scannerConfig.decoderParams.upce1.enabled = false;
            try
            {
                scannerConfig.decoderParams.dotCode.enabled = false;
            }
            catch (Exception | Error x)
            {
                // Ignore
            }
            try
            {
                scannerConfig.decoderParams.gs1Datamatrix.enabled = false;
            }
            catch (Exception | Error x)
            {
                // Ignore
            }
            try
            {
                scannerConfig.decoderParams.gs1QrCode.enabled = false;
            }
            catch (Exception | Error x)
            {
                // Ignore
            }
            // Enable the requested symbologies
            for (i = 0; i < count; i++)
            {
                // Several codes set more than one flag. 5, 9 and the like enable the base decoder
                // plus a supplemental flag. 13 also sets code39.fullAscii, while 29 enables code39
                // alone. fullAscii is not part of the reset above, so it stays as the last call
                // left it.
                switch (codes[i])
                {
                case 35:
                    scannerConfig.decoderParams.code128.enableIsbt128 = true;
                    break;
                case 1:
                    scannerConfig.decoderParams.ean13.enabled = true;
                    break;
                case 5:
                    scannerConfig.decoderParams.ean13.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental2 = true;
                    break;
                case 9:
                    scannerConfig.decoderParams.ean13.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental5 = true;
                    break;
                case 2:
                    scannerConfig.decoderParams.ean8.enabled = true;
                    break;
                case 6:
                    scannerConfig.decoderParams.ean8.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental2 = true;
                    break;
                case 10:
                    scannerConfig.decoderParams.ean8.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental5 = true;
                    break;
                case 3:
                    scannerConfig.decoderParams.upca.enabled = true;
                    break;
                case 7:
                    scannerConfig.decoderParams.upca.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental2 = true;
                    break;
                case 11:
                    scannerConfig.decoderParams.upca.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental5 = true;
                    break;
                case 4:
                    scannerConfig.decoderParams.upce0.enabled = true;
                    break;
                case 8:
                    scannerConfig.decoderParams.upce0.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental2 = true;
                    break;
                case 12:
                    scannerConfig.decoderParams.upce0.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental5 = true;
                    break;
                case 13:
                    scannerConfig.decoderParams.code39.enabled = true;
                    scannerConfig.decoderParams.code39.fullAscii = true;
                    break;
                case 29:
                    scannerConfig.decoderParams.code39.enabled = true;
                    break;
                case 25:
                    scannerConfig.decoderParams.code93.enabled = true;
                    break;
                case 26:
                    scannerConfig.decoderParams.code11.enabled = true;
                    break;
                case 23:
                    scannerConfig.decoderParams.code128.enabled = true;
                    break;
                case 19:
                    scannerConfig.decoderParams.codaBar.enabled = true;
                    break;
                case 21:
                    scannerConfig.decoderParams.msi.enabled = true;
                    break;
                case 16:
                    scannerConfig.decoderParams.d2of5.enabled = true;
                    break;
                case 15:
                    scannerConfig.decoderParams.i2of5.enabled = true;
                    break;
                case 17:
                    scannerConfig.decoderParams.matrix2of5.enabled = true;
                    break;
                case 60:
                    scannerConfig.decoderParams.upcEanParams.booklandCode = true;
                    scannerConfig.decoderParams.ean13.enabled = true;
                    scannerConfig.decoderParams.usPostNet.enabled = true;
                    break;
                case 61:
                    scannerConfig.decoderParams.usPostNet.enabled = true;
                    break;
                case 62:
                    scannerConfig.decoderParams.usPlanet.enabled = true;
                    break;
                case 64:
                    scannerConfig.decoderParams.canadianPostal.enabled = true;
                    break;
                case 65:
                    scannerConfig.decoderParams.australianPostal.enabled = true;
                    break;
                case 66:
                    scannerConfig.decoderParams.japanesePostal.enabled = true;
                    break;
                case 67:
                    scannerConfig.decoderParams.dutchPostal.enabled = true;
                    break;
                case 68:
                    scannerConfig.decoderParams.chinese2of5.enabled = true;
                    break;
                case 69:
                    scannerConfig.decoderParams.korean3of5.enabled = true;
                    break;
                case 36:
                    scannerConfig.decoderParams.microPDF.enabled = true;
                    break;
                case 33:
                    scannerConfig.decoderParams.pdf417.enabled = true;
                    break;
                case 70:
                    scannerConfig.decoderParams.tlc39.enabled = true;
                    break;
                case 111:
                    try
                    {
                        scannerConfig.decoderParams.dotCode.enabled = true;
                    }
                    catch (Exception | Error x)
                    {
                        // Ignore
                    }
                    break;
                case 41:
                    scannerConfig.decoderParams.qrCode.enabled = true;
                    break;
                case 34:
                    scannerConfig.decoderParams.code128.enableEan128 = true;
                    break;
                case 112:
                    try
                    {
                        scannerConfig.decoderParams.gs1Datamatrix.enabled = true;
                    }
                    catch (Exception | Error x)
                    {
                        // Ignore
                    }
                    break;
                case 37:
                    scannerConfig.decoderParams.gs1Databar.enabled = true;
                    break;
                case 38:
                    scannerConfig.decoderParams.gs1DatabarLim.enabled = true;
                    break;
                case 39:
                    scannerConfig.decoderParams.gs1DatabarExp.enabled = true;
                    break;
                case 40:
                    scannerConfig.decoderParams.dataMatrix.enabled = true;
                    break;
                case 71:
                    scannerConfig.decoderParams.triOptic39.enabled = true;
                    break;
                case 108:
                    scannerConfig.decoderParams.upce1.enabled = true;
                    break;
                case 109:
                    scannerConfig.decoderParams.upce1.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental2 = true;
                    break;
                case 110:
                    scannerConfig.decoderParams.upce1.enabled = true;
                    scannerConfig.decoderParams.upcEanParams.supplemental5 = true;
                    break;
                case 102:
                    scannerConfig.decoderParams.upcEanParams.couponCode = true;
                    break;
                case 107:
                    scannerConfig.decoderParams.microQR.enabled = true;
                    break;
                case 113:
                    try
                    {
                        scannerConfig.decoderParams.gs1QrCode.enabled = true;
                    }
                    catch (Exception | Error x)
                    {
                        // Ignore
                    }
                    break;
                case 74:
                    scannerConfig.decoderParams.aztec.enabled = true;
                    break;
                case 42:
                    scannerConfig.decoderParams.maxiCode.enabled = true;
                    break;
                }
            }
            // All changes are pushed in one setConfig after the loop. A pending read is cancelled
            // before continuous scanning is restarted with the current trigger type.
            scanner.setConfig(scannerConfig);
            if (softTriggerActive)
            {
                if (scanner.isReadPending())
                    scanner.cancelRead();
                scanner.triggerType = (presentationMode ? Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD);
                scanner.read();
            }
            return 0;
        }
        catch (Exception x)
        {
            lastError = "Error enabling symbologies!\r\n" + CUtil.exceptionToString(x);
            return -905;
        }
    }

    /**
     * Changes one setting in the cached scannerConfig and pushes it to the device. Continuous
     * scanning is paused around the change and restarted on every exit, including an unknown name
     * (-6) and an exception (-6). The charset setting only changes dataFormat, which onData reads
     * on the next scan.
     */
    public int setScannerParam(String pName, String pValue, String dev)
    {
        boolean old;

        if (scanner == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        old = softTriggerActive;
        try
        {
            // Scanning is paused first so each setConfig below runs with no read in progress.
            if (old)
                setScanEnabled(false);
            if (pName.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
                dataFormat = pValue;
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey))
            {
                ScannerConfig.PicklistEx ex;
                // Both the on and auto values map to HARDWARE, and getScannerParam reports
                // HARDWARE as auto. So setting on reads back as auto, and any unrecognised value
                // turns the pick list off.
                if (pValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeOn))
                    ex = ScannerConfig.PicklistEx.HARDWARE;
                else if (pValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAuto))
                    ex = ScannerConfig.PicklistEx.HARDWARE;
                else if (pValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAlways))
                    ex = ScannerConfig.PicklistEx.SOFTWARE;
                else
                    ex = ScannerConfig.PicklistEx.DISABLED;
                // Only imagers and cameras get the value. For other device types the config is
                // pushed unchanged.
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    scannerConfig.readerParams.readerSpecific.imagerSpecific.picklistEx = ex;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    scannerConfig.readerParams.readerSpecific.cameraSpecific.picklistEx = ex;
                scanner.setConfig(scannerConfig);
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.scanModeKey))
            {
                ScannerConfig.AimType ex;
                if (pValue.equalsIgnoreCase(BarcodeSettingKeys.scanModeAlt))
                    ex = ScannerConfig.AimType.CONTINUOUS_READ;
                else if (pValue.equalsIgnoreCase(BarcodeSettingKeys.scanModeAltTwo))
                    ex = ScannerConfig.AimType.PRESENTATION;
                else
                    ex = ScannerConfig.AimType.TRIGGER;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    scannerConfig.readerParams.readerSpecific.imagerSpecific.aimType = ex;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    scannerConfig.readerParams.readerSpecific.cameraSpecific.aimType = ex;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                    scannerConfig.readerParams.readerSpecific.laserSpecific.aimType = ex;
                scanner.setConfig(scannerConfig);
                // presentationMode feeds every later trigger-type choice. Continuous-read or
                // presentation aim gives SOFT_ONCE reads, and trigger aim gives HARD reads.
                presentationMode = ((ex == ScannerConfig.AimType.CONTINUOUS_READ) || (ex == ScannerConfig.AimType.PRESENTATION));
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.sameSymbolTimeoutKey))
            {
                // Converted with CUtil.StringToInt and stored unchecked in whichever reader
                // section matches the device type.
                int tm = CUtil.StringToInt(pValue);
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    scannerConfig.readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout = tm;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    scannerConfig.readerParams.readerSpecific.cameraSpecific.sameSymbolTimeout = tm;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                    scannerConfig.readerParams.readerSpecific.laserSpecific.sameSymbolTimeout = tm;
                scanner.setConfig(scannerConfig);
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.illuminationModeKey))
            {
                ScannerConfig.IlluminationMode ex;
                // Only the off value turns illumination off. Every other value, including
                // unrecognised ones, sets ON.
                if (pValue.equalsIgnoreCase(BarcodeSettingKeys.illuminationOff))
                    ex = ScannerConfig.IlluminationMode.OFF;
                else if (pValue.equalsIgnoreCase(BarcodeSettingKeys.illuminationOn))
                    ex = ScannerConfig.IlluminationMode.ON;
                else
                    ex = ScannerConfig.IlluminationMode.ON;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    scannerConfig.readerParams.readerSpecific.imagerSpecific.illuminationMode = ex;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    scannerConfig.readerParams.readerSpecific.cameraSpecific.illuminationMode = ex;
                scanner.setConfig(scannerConfig);
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.inverseModeKey))
            {
                ScannerConfig.Inverse1DMode ex;
                if (pValue.equalsIgnoreCase(BarcodeSettingKeys.inverseModeAuto))
                    ex = ScannerConfig.Inverse1DMode.AUTO;
                else if (pValue.equalsIgnoreCase(BarcodeSettingKeys.inverseModeOn))
                    ex = ScannerConfig.Inverse1DMode.ENABLED;
                else
                    ex = ScannerConfig.Inverse1DMode.DISABLED;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                    scannerConfig.readerParams.readerSpecific.imagerSpecific.inverse1DMode = ex;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                    scannerConfig.readerParams.readerSpecific.cameraSpecific.inverse1DMode = ex;
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                    scannerConfig.readerParams.readerSpecific.laserSpecific.inverse1DMode = ex;
                scanner.setConfig(scannerConfig);
            }
            else if (pName.equalsIgnoreCase(BarcodeSettingKeys.beepKey))
            {
                // The device's URI is captured once, before the first change, so turning the beep
                // off with an empty URI and then back on restores that first-seen URI.
                if (originalAudioFeedbackUri == null)
                    originalAudioFeedbackUri = scannerConfig.scanParams.decodeAudioFeedbackUri;
                if (pValue.equalsIgnoreCase(BarcodeSettingKeys.beepOff))
                    scannerConfig.scanParams.decodeAudioFeedbackUri = "";
                else
                    scannerConfig.scanParams.decodeAudioFeedbackUri = originalAudioFeedbackUri;
                scanner.setConfig(scannerConfig);
            }
            else
            {
                // Scanning is restored before the unknown-parameter error is returned, so a bad
                // pName leaves the scanner as it was.
                if (old)
                    setScanEnabled(true);
                lastError = "Invalid or unsupported parameter!";
                return -6;
            }
            // Restarted only if it was running on entry. setScanEnabled(true) reapplies the
            // trigger type from the possibly updated presentationMode.
            if (old)
                setScanEnabled(true);
        }
        catch (Exception x)
        {
            // An exception in any branch still restarts continuous scanning before -6 is returned.
            if (old)
                setScanEnabled(true);
            lastError = "Error configuring scanner!\r\n" + CUtil.exceptionToString(x);
            return -6;
        }
        return 0;
    }

    /**
     * Tears down in dependency order: the device first, then the barcode feature, then the manager
     * itself. Afterwards every scanner-level call reports not connected until initScanner runs
     * again. softTriggerActive is cleared first, so a late onStatus IDLE callback does not re-arm
     * a read.
     */
    public int releaseAll()
    {
        softTriggerActive = false;
        disableScanner();
        // The feature is released only while both references exist, so calling releaseAll twice,
        // or before any init, skips this step.
        if ((barcodeManager != null) && (emdkManager != null))
        {
            emdkManager.release(EMDKManager.FEATURE_TYPE.BARCODE);
        }
        barcodeManager = null;
        // A failure to release the manager is ignored. The reference is dropped either way, so the
        // next initScanner starts a new one.
        try
        {
            if (emdkManager != null)
                emdkManager.release();
        }
        catch (Exception x)
        {
            // Ignore
        }
        emdkManager = null;
        return 0;
    }

    /**
     * From EMDKListener
     */
    @Override
    public void onClosed()
    {
        // Drops the manager when EMDK closes it. disposeScanner and resumeScanner then return 0 at
        // once because they find no manager.
        emdkManager.release();
        emdkManager = null;
    }

    /**
     * From Scanner.DataListener
     */
    @Override
    public void onData(ScanDataCollection scanDataCollection)
    {
        // A null collection or an unsuccessful result carries no data and is dropped silently.
        if ((scanDataCollection == null) || (scanDataCollection.getResult() != ScannerResults.SUCCESS))
            return;
        for (ScanDataCollection.ScanData data : scanDataCollection.getScanData())
        {
            // Get scanned data
            String dataString;
            // dataFormat picks the decoding of the raw bytes. UTF-8, ANSI and raw go through
            // CUtil, and any other value uses the library's own data string.
            if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8))
                dataString = CUtil.decodeUtf8(data.getRawData());
            else if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi))
                dataString = CUtil.decodeAnsi(data.getRawData());
            else if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw))
                dataString = CUtil.bytesToString(data.getRawData());
            else
                dataString = data.getData();
            ScanDataCollection.LabelType labelType = data.getLabelType();
            // While a softScan call is waiting, the decode goes to it and not to the dialog. The
            // text and code are stored before scanReceived is set, so softScan sees them once it
            // reads true.
            if (waitingForScan)
            {
                lastScanData = dataString;
                lastLabelCode = labelTypeToCode(labelType);
                scanReceived.set(true);
                // Only the first item of the collection goes to the waiting softScan. The return
                // ends the loop, so later items in the same collection are neither stored nor sent
                // to the dialog.
                synchronized (scanLock)
                {
                    scanLock.notify();
                    return;
                }
            }
            // When nothing is waiting, each decoded item goes to the dialog with the session and
            // source names and the label code as a string, for example "23" for CODE128.
            if (CDadosCarregados.dialogHead != null)
                CDadosCarregados.dialogHead.processBarcode(sessionId, dataString, sourceName, CUtil.IntToString(labelTypeToCode(labelType)), false, "", "");
        }
    }

    /**
     * From EMDKListener
     */
    @Override
    public void onOpened(EMDKManager emdkManager)
    {
        // The manager is stored before the volatile flag is written. A thread that sees emdkReady
        // equal to 1 in the wait loop therefore also sees this field.
        this.emdkManager = emdkManager;
        emdkReady = 1;
    }

    /**
     * From Scanner.StatusListener
     */
    @Override
    public void onStatus(StatusData statusData)
    {
        // Only the IDLE state is acted on. Every other state is ignored.
        StatusData.ScannerStates state = statusData.getState();
        switch (state)
        {
        case IDLE:
            // While continuous scanning is on, each return to idle re-arms a read after a 100 ms
            // pause. This is what keeps the HARD or SOFT_ONCE read going between scans.
            if (softTriggerActive)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (Exception x)
                {
                    // Ignore
                }
                try
                {
                    // The flag is checked again after the pause, because setScanEnabled(false),
                    // softScan or releaseAll may have cleared it meanwhile.
                    if (softTriggerActive)
                        scanner.read();
                }
                catch (Exception x)
                {
                    // Ignore
                }
            }
            break;
        }
    }
}
