/*
 * Wraps the scanner-control SDK handler behind checked exceptions and plain scanner-info objects.
 * One SDKHandler is kept in a static field and shared by every instance, and init must run before
 * the other calls. The three listing methods first switch the handler's operational mode, then
 * gather active and available scanners and copy each scanner's serial number, name and id into an
 * info object tagged with that transport. SDK result codes that signal an error become
 * BarcodeScannerSdkException. Calls made before init fail with NullPointerException, or with
 * AssertionError in the case of getSdk.
 */
package com.zebra.barcode.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.List;

final class LegacySdkProxy {

    /**
     * Set only by init and null until then; because it is static, every proxy instance uses the
     * same handler.
     */
    private static SDKHandler sdkHandler;
    private Context context;

    LegacySdkProxy(Context context) {
        this.context = context;
    }

    /**
     * Get list of active and available scanners
     *
     * @throws BarcodeScannerSdkException
     */
    private List<DCSScannerInfo> getActiveAvailableScanners() throws BarcodeScannerSdkException {
        // Active scanners come first and available ones are appended after them, and nothing
        // removes an entry that appears in both lists. Each SDK result is checked before the next
        // query, so a failing active query throws before the available list is requested.
        List<DCSScannerInfo> activeScanners = new ArrayList<>();
        DCSSDKDefs.DCSSDK_RESULT error = sdkHandler.dcssdkGetActiveScannersList(activeScanners);
        throwExceptionsForStatusCodes(error);
        ArrayList<DCSScannerInfo> availableScanners = new ArrayList<>();
        error = sdkHandler.dcssdkGetAvailableScannersList(availableScanners);
        throwExceptionsForStatusCodes(error);
        activeScanners.addAll(availableScanners);
        return activeScanners;
    }

    /**
     * Getting initialized SDK handler
     */
    public static SDKHandler getSdk() {
        // Unlike the instance methods, which throw NullPointerException, this reports a missing
        // init with AssertionError.
        if (sdkHandler != null) {
            return sdkHandler;
        }

        throw new AssertionError("You have to initialize SDK first");
    }

    /**
     * Initializing SDK handler, must be called once at a time
     *
     * @param context
     */
    public synchronized static SDKHandler init(Context context) {
        // The null check runs under the class lock, so concurrent first calls create a single
        // handler. Later calls ignore the context they pass and return the existing handler.
        if (sdkHandler == null) {
            sdkHandler = new SDKHandler(context);
            // Detection of available scanners is switched on once, at the moment the handler is
            // created.
            sdkHandler.dcssdkEnableAvailableScannersDetection(true);
        }

        return sdkHandler;
    }

    /**
     * Throws an exception for every SDK result code that signals an error
     *
     * @param result
     * @throws BarcodeScannerSdkException
     */
    private void throwExceptionsForStatusCodes(DCSSDKDefs.DCSSDK_RESULT result) throws BarcodeScannerSdkException {
        // Only the codes listed here throw. Any other result returns normally, which lets callers
        // run this after every SDK call.
        switch (result) {
            case DCSSDK_RESULT_FAILURE:
                throw new BarcodeScannerSdkException("Failure");
            case DCSSDK_RESULT_SCANNER_NOT_AVAILABLE:
                throw new BarcodeScannerSdkException("Scanner Not Available");
            case DCSSDK_RESULT_SCANNER_NOT_ACTIVE:
                throw new BarcodeScannerSdkException("Scanner Not Active");
            case DCSSDK_RESULT_INVALID_PARAMS:
                throw new BarcodeScannerSdkException("Invalid Params");
            case DCSSDK_RESULT_RESPONSE_TIMEOUT:
                throw new BarcodeScannerSdkException("Response Timeout");
            case DCSSDK_RESULT_OPCODE_NOT_SUPPORTED:
                throw new BarcodeScannerSdkException("Opcode Not Supported");
            case DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE:
                throw new BarcodeScannerSdkException("Scanner Already Active");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS:
                throw new BarcodeScannerSdkException("Firmware Update In Progress");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED:
                throw new BarcodeScannerSdkException("Firmware Update Aborted");
            case DCSSDK_RESULT_SCALE_NOT_PRESENT:
                throw new BarcodeScannerSdkException("Scale Not Present");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOW_BATTERY_LEVEL:
                throw new BarcodeScannerSdkException("Firmware update is not allowed when the battery percentage is below 20%");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_COMMANDS_ARE_OUT_OF_SYNC:
                throw new BarcodeScannerSdkException("Firmware update is failed due to commands are out of sync");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_HAS_OVERLAPPING_ADDRESS:
                throw new BarcodeScannerSdkException("Firmware update is failed due to firmware has overlapping address");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOAD_COUNT_ERROR:
                throw new BarcodeScannerSdkException("Firmware update is failed due to a load count error");
        }
    }

    /**
     * Opens a session with the scanner that has the given SDK id, such as an id returned by
     * getScannerId. An error result becomes a BarcodeScannerSdkException.
     */
    void connect(int scannerId) throws BarcodeScannerSdkException {
        if (sdkHandler != null) {
            DCSSDKDefs.DCSSDK_RESULT error = sdkHandler.dcssdkEstablishCommunicationSession(scannerId);

            throwExceptionsForStatusCodes(error);

        } else {
            throw new NullPointerException("You have to initialize SDK first");
        }
    }

    /**
     * Ends the session for the given id, using the same init check and error mapping as connect.
     */
    void disconnect(int scannerId) throws BarcodeScannerSdkException {
        if (sdkHandler != null) {
            DCSSDKDefs.DCSSDK_RESULT error = sdkHandler.dcssdkTerminateCommunicationSession(scannerId);

            throwExceptionsForStatusCodes(error);
        } else {
            throw new NullPointerException("You have to initialize SDK first");
        }
    }

    ArrayList<BarcodeScannerInfo> getBluetoothLeScanners() throws BarcodeScannerSdkException {

        if (sdkHandler != null) {
            // The mode is set to disabled before Bluetooth LE mode, so the listing starts from
            // a known mode whatever a previous call left set. This method differs from
            // getBluetoothScanners in the mode it sets and in the type tag.
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);
        } else {
            throw new NullPointerException("You have to initialize SDK first");
        }

        ArrayList<BarcodeScannerInfo> barcodeScannerInfo = new ArrayList<>();
        // Scanners are listed only after the mode switch above, and an error result from either
        // list query propagates as BarcodeScannerSdkException.
        List<DCSScannerInfo> availableScanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : availableScanners) {
            BluetoothLeScannerInfo bluetoothScannerInfo = new BluetoothLeScannerInfo();
            bluetoothScannerInfo.setHardwareId(info.getScannerHWSerialNumber());
            bluetoothScannerInfo.setName(info.getScannerName());
            bluetoothScannerInfo.setId(info.getScannerID());
            // The type tag comes from the method that was called, not from the SDK's scanner info.
            bluetoothScannerInfo.setBarcodeScannerType(BarcodeScannerType.BLUETOOTH_LE);

            barcodeScannerInfo.add(bluetoothScannerInfo);
        }

        return barcodeScannerInfo;
    }

    ArrayList<BarcodeScannerInfo> getBluetoothScanners() throws BarcodeScannerSdkException {
        if (sdkHandler != null) {
            // Same reset-then-set sequence as the Bluetooth LE listing, but it ends in normal
            // Bluetooth mode and tags entries BLUETOOTH.
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        } else {
            throw new NullPointerException("You have to initialize SDK first");
        }

        ArrayList<BarcodeScannerInfo> barcodeScannerInfo = new ArrayList<>();
        List<DCSScannerInfo> availableScanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : availableScanners) {
            BluetoothScannerInfo bluetoothScannerInfo = new BluetoothScannerInfo();
            bluetoothScannerInfo.setHardwareId(info.getScannerHWSerialNumber());
            bluetoothScannerInfo.setName(info.getScannerName());
            bluetoothScannerInfo.setId(info.getScannerID());
            bluetoothScannerInfo.setBarcodeScannerType(BarcodeScannerType.BLUETOOTH);

            barcodeScannerInfo.add(bluetoothScannerInfo);
        }

        return barcodeScannerInfo;
    }

    /**
     * Finds the SDK id for a hardware serial number, checking active scanners before available
     * ones, and returns the first match or -1 when nothing matches. Unlike the listing methods it
     * sets no operational mode. TextUtils.equals treats two null strings as equal.
     */
    int getScannerId(String hardwareId) throws BarcodeScannerSdkException {

        ArrayList<BarcodeScannerInfo> barcodeScannerInfo = new ArrayList<>();
        List<DCSScannerInfo> availableScanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : availableScanners) {
            if (TextUtils.equals(info.getScannerHWSerialNumber(), hardwareId)) {
                return info.getScannerID();
            }
        }

        return -1;
    }

    /**
     * Returns the SDK's version string; the only check is that init has run.
     */
    String getSdkVersion() {
        if (sdkHandler != null) {
            return sdkHandler.dcssdkGetVersion();
        } else {
            throw new NullPointerException("You have to initialize SDK first");
        }
    }

    ArrayList<BarcodeScannerInfo> getUsbScanners() throws BarcodeScannerSdkException {
        if (sdkHandler != null) {
            // The mode is reset to disabled, then SNAPI and USB CDC are set in that order before
            // listing.
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
            sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_USB_CDC);
        } else {
            throw new NullPointerException("You have to initialize SDK first");
        }

        ArrayList<BarcodeScannerInfo> barcodeScannerInfo = new ArrayList<>();
        List<DCSScannerInfo> availableScanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : availableScanners) {
            UsbScannerInfo usbScannerInfo = new UsbScannerInfo();
            usbScannerInfo.setHardwareId(info.getScannerHWSerialNumber());
            usbScannerInfo.setName(info.getScannerName());
            usbScannerInfo.setId(info.getScannerID());
            // Each entry is tagged USB, whatever the SDK info holds.
            usbScannerInfo.setBarcodeScannerType(BarcodeScannerType.USB);
            barcodeScannerInfo.add(usbScannerInfo);
        }

        return barcodeScannerInfo;
    }
}
