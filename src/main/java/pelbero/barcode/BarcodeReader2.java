/*
 * Wraps the remote data-collection service as a scanner object for the internal device. The
 * constructor registers a callback with the service through AidcManager2, which must already be
 * connected. The service then pushes JSON strings: handleEvent keeps only barcode events, and
 * sendBarcodeData unpacks them into BarcodeReadEvent2 objects for each registered BarcodeListener.
 * Flags and the trigger go through DataCollectionUtil, with remote failures rethrown as code -10
 * and JSON failures as -11. A static counter allows one open reader until close or a service
 * disconnect resets it.
 */
package pelbero.barcode;

import pelbero.logging.Logger2;

import android.os.RemoteException;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import pelbero.service.IDataCollectionListener;

public class BarcodeReader2 {
    private static String TAG = "BarcodeReader";

    /**
     * Binder callback registered with the service; kept so close can unregister the same object.
     */
    private IDataCollectionListener scannerListener = null;

    /**
     * Device name passed to every DataCollectionUtil and config call; the constructor fixes it to
     * "Internal".
     */
    private String deviceType = null;

    /**
     * Registered BarcodeListener objects, guarded by synchronizing on the Vector itself.
     */
    private Vector listeners = new Vector();

    /**
     * Count of open readers, shared by all instances and reset by close and by AidcManager2 on
     * service disconnect.
     */
    static int numberOfInstances = 0;

    public final SymbologyConfig2 scanner;
    public final ScannerConfig2 dataCollector;

    public BarcodeReader2() throws BarcodeException {

        deviceType = "Internal";
        // initDcs runs before the config objects are built, so a refused or failed registration
        // throws before they exist.
        initDcs();

        scanner = new SymbologyConfig2(deviceType);
        dataCollector = new ScannerConfig2(deviceType);
    }

    private void initDcs() throws BarcodeException {
        Logger2.log(TAG, "Enter initDCS()");
        // A second reader is refused with code -4 while one is open; a disconnected service gives
        // code -10.
        if (numberOfInstances > 0) {
            Logger2.log(TAG, "numberOfBarcodeInstance > 0, throw exception");
            throw new BarcodeException(-4,
                    DataCollectionUtil.getErrorMessage(-4));
        } else if (AidcManager2.dataCollectionService == null) {
            Logger2.log(TAG, "dataCollectionService == null");
            throw new BarcodeException(-10,
                    "The dataCollectionService is not connected.");
        } else {
            // Expects JSON with a "method" key; only "scanner.barcodeEvent" messages are forwarded
            // with their "params" object, and malformed input is printed and dropped.
            scannerListener = new IDataCollectionListener.Stub() {
                @Override
                public void handleEvent(String s) {
                    Logger2.log(TAG, "Enter handleEvent");
                    JSONObject paramsObj = null;
                    try {
                        Logger2.log(TAG, "eventString = " + s);
                        JSONObject barcodeObj = new JSONObject(s);
                        Logger2.log(TAG, "event Type = " + barcodeObj.getString("method"));
                        if (barcodeObj.getString("method").equals("scanner.barcodeEvent")) {
                            Logger2.log(TAG, "get paramsObj");
                            paramsObj = barcodeObj.getJSONObject("params");
                            Logger2.log(TAG, "call sendBarcodeData");
                            sendBarcodeData(paramsObj);
                        } else {
                            Logger2.log(TAG, "eventType != BARCODE_EVENT");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger2.log(TAG, "Exit handleEvent");
                }
            };
            Logger2.log(TAG, "idcListener != null");

            try {
                Logger2.log(TAG, "set addDataCollectionListener");
                AidcManager2.dataCollectionService.addDataCollectionListener(scannerListener);
            } catch (RemoteException rex) {
                throw new BarcodeException(-10,
                        "Failed on addDataCollectionListener:" + rex.getMessage());
            }
            // Raised only after registration succeeds, so a RemoteException leaves the count
            // unchanged and another attempt is allowed.
            numberOfInstances++;

            Logger2.log(TAG, "numberOfBarcodeInstance = " + numberOfInstances);
        }
        Logger2.log(TAG, "Exit initDCS()");
    }

    private void sendBarcodeData(JSONObject paramsObj) {
        Logger2.log(TAG, "Enter sendBarcodeData");
        // Holding the lock for the whole dispatch stops addListener and removeListener from
        // changing the Vector while size is the loop bound.
        synchronized (listeners) {
            int size = listeners.size();
            // With no listeners the JSON is not read at all.
            if (size > 0) {
                Logger2.log(TAG, "size > 0");
                // Each field defaults to "", so a missing key yields an empty string in the event,
                // not null.
                String barcodeData = "";
                String deviceId = "";
                String symbologyId = "";
                String symbologyName = "";
                String udsi = "";
                String aim = "";
                String codemark = "";
                String timestamp = "";
                JSONObject barcodeObj = null;
                // A JSONException stops reading at the failing key; fields read before it keep
                // their values, later ones stay empty.
                try {
                    if (paramsObj.has("device")) {
                        deviceId = paramsObj.getString("device");
                    }
                    if (paramsObj.has("barcode")) {
                        barcodeObj = paramsObj.getJSONObject("barcode");
                    }

                    if (barcodeObj.has("data")) {
                        barcodeData = barcodeObj.getString("data");
                        Logger2.log(TAG, "barcodeData = " + barcodeData);
                    }
                    if (barcodeObj.has("symbologyId")) {
                        symbologyId = barcodeObj.getString("symbologyId");
                    }
                    if (barcodeObj.has("symbology")) {
                        symbologyName = barcodeObj.getString("symbology");
                    }
                    if (barcodeObj.has("udsi")) {
                        udsi = barcodeObj.getString("udsi");
                    }
                    if (barcodeObj.has("aim")) {
                        aim = barcodeObj.getString("aim");
                    }
                    if (barcodeObj.has("codemark")) {
                        codemark = barcodeObj.getString("codemark");
                    }
                    if (barcodeObj.has("timestamp")) {
                        timestamp = barcodeObj.getString("timestamp");
                    }
                } catch (JSONException e) {
                    Logger2.log(TAG, "from JSONException");
                    e.printStackTrace();
                }

                // Only a non-empty barcode text is delivered; params {"barcode":{"symbology":"x"}}
                // leave barcodeData "" and call no listener.
                if (barcodeData.length() > 0) {
                    Logger2.log(TAG, "barcodeData.length() > 0 ");
                    // One event object is shared by all listeners in this dispatch.
                    BarcodeReadEvent2 bcrEvent = new BarcodeReadEvent2(this, deviceId, barcodeData,
                            symbologyId, symbologyName, udsi, aim, codemark, timestamp);
                    Logger2.log(TAG, "bcrEvent != null");
                    for (int i = 0; i < size; i++) {
                        Logger2.log(TAG, "i = "+i);
                        ((BarcodeListener) listeners.elementAt(i)).onBarcodeRead(bcrEvent);
                    }
                }
            }
        }
        Logger2.log(TAG, "Exit sendBarcodeData");
    }

    /**
     * Null is rejected with code -5; adding a listener already present has no effect.
     */
    public void addListener(BarcodeListener listener) throws BarcodeException {
        if (listener == null) {
            throw new BarcodeException(-5,
                    DataCollectionUtil.getErrorMessage(-5));
        }
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.addElement(listener);
        }
    }

    /**
     * Unregisters the callback, only printing a remote failure, then resets the shared counter so
     * a new reader can be constructed.
     */
    public void close() {
        Logger2.log(TAG, "Enter Close");
        try {
            if (scannerListener != null) {
                AidcManager2.dataCollectionService.removeDataCollectionListener(scannerListener);
            }
        } catch (RemoteException ex) {
            Logger2.log(TAG, "Got RemoteException");
            ex.printStackTrace();
        }
        scannerListener = null;
        numberOfInstances = 0;
        // After this the listener Vector is null, so this reader must not be used again.
        listeners = null;
        Logger2.log(TAG, "Exit Close");
    }

    public boolean isDeviceEnabled() throws BarcodeException {
        try {
            // Reads a boolean flag from the service, mapping RemoteException to -10 and
            // JSONException to -11.
            return DataCollectionUtil.readFlag(deviceType,
                    (byte) 112,
                    (byte) 65);
        } catch (RemoteException rex) {
            throw new BarcodeException(-10,
                    "Failed on isDeviceEnabled:" + rex.getMessage());
        } catch (JSONException jex) {
            throw new BarcodeException(-11,
                    "Failed on isDeviceEnabled: " + jex.getMessage());
        }
    }

    public void removeListener(BarcodeListener listener) throws BarcodeException {
        if (listener == null) {
            throw new BarcodeException(-5,
                    DataCollectionUtil.getErrorMessage(-5));
        }
        synchronized (listeners) {
            // Removing a listener that is not registered changes nothing.
            listeners.remove(listener);
        }
    }

    public void setDeviceEnabled(boolean enabled) throws BarcodeException {
        try {
            // Writes the flag addressed by the same two bytes that isDeviceEnabled reads.
            DataCollectionUtil.writeFlag(this.deviceType,
                    (byte) 112,
                    (byte) 65, enabled);
        } catch (RemoteException rex) {
            throw new BarcodeException(-10,
                    "Failed on setDeviceEnable:" + rex.getMessage());
        } catch (JSONException jex) {
            throw new BarcodeException(-11,
                    "Failed on setBooleanValue: " + jex.getMessage());
        }
    }

    public void setScannerOn(boolean on) throws BarcodeException {
        Logger2.log(TAG, "Ener setScannerOn");
        try {
            // Nothing comes back from this call; decoded data reaches listeners only through
            // handleEvent.
            DataCollectionUtil.setTriggerOn(deviceType, on);
        } catch (RemoteException rex) {
            throw new BarcodeException(-10,
                    "Failed on setTriggerOn:" + rex.getMessage());
        } catch (JSONException jex) {
            throw new BarcodeException(-11,
                    "Failed on setTriggerOn: " + jex.getMessage());
        }
        Logger2.log(TAG, "Exit setScannerOn");
    }
}
