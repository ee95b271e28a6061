package com.honeywell.rfidservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;

import com.honeywell.rfidservice.rfid.FreqHopTable;
import com.honeywell.rfidservice.rfid.ReadTagListener;
import com.honeywell.rfidservice.rfid.Region;
import com.honeywell.rfidservice.rfid.RfidReader;
import com.honeywell.rfidservice.rfid.RfidReaderException;
import com.honeywell.rfidservice.rfid.SilionBleReader;
import com.honeywell.rfidservice.rfid.TagBeeperListener;
import com.honeywell.rfidservice.rfid.TagLocateBeeper;
import com.honeywell.rfidservice.utils.FotaUtil;
import com.honeywell.rfidservice.utils.Log;
import com.honeywell.rfidservice.utils.SharedPreferencesManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import bluetooth.v2.BtRfidChannel;
import pelbero.reader.AntennaSet;
import pelbero.reader.ParamKeys;
import pelbero.reader.ReaderException;
import pelbero.reader.RfidReader2;
import vendor.usb.BooleanHolder;
import vendor.usb.ByteArrayHolder;
import vendor.usb.ByteCell;
import vendor.usb.CommandArgs;
import vendor.usb.UnsupportedFirmwareException;

/**
 * The {@code RfidService} is a background service for doing some asynchronous
 * operations for rfid module. It has two roles. One is to connect the bluetooth
 * device if supported by the module. Another role is to create the {@link RfidReader}
 * object.
 *
 * Basic application should connect the service and create the reader. Then,
 * application can get the connection state information and the instance of the
 * {@code RfidReader} when the service calls the callback method
 * {@link EventListener#onDeviceConnected(String)} and
 * {@link EventListener#onReaderCreated(boolean, RfidReader)}.
 *
 * Call {@link MyBinder#isConnected()} to check if the rfid module connected, or
 * call {@link MyBinder#getConnectionState()} to get more detailed connection
 * information. When the connection state is
 * {@link ConnectionState#STATE_CONNECTED}, then use
 * {@link MyBinder#readerAvailable()} to check if the reader instance is
 * available. If success, then use {@link MyBinder#getReader()} to retrieve the
 * reader instance.
 *
 * Call {@link MyBinder#connect(Object)} to connect the rfid module. Parameter
 * {@code identifier} is the device's MAC address if connect the bluetooth
 * device. For now we don't need an identifier because there is only one usb
 * device could be connected.
 *
 * Call {@link MyBinder#createReader()} to create the reader object once the
 * rfid device is connected.
 *
 * Call {@link MyBinder#isConnected()} to check if the device connected, or call
 * {@link MyBinder#getConnectionState()} to get more detailed connection
 * information. You might only need to use the reader instance when the method
 * {@link EventListener#onReaderCreated(boolean, RfidReader)} be called. If you need to
 * use the reader at any time, then use
 * {@link MyBinder#setAutoReconnect(boolean)} to control whether to reconnect
 * automatically. The usage is as the following.
 *
 * <code>
 * myBinder.setAutoReconnect(true);
 * myBinder.createReader();
 * </code>
 *
 * By this way, application could always use the service's internal
 * {@link RfidReader} instance.
 *
 * @see MyBinder
 * @see EventListener
 */
public class RfidService extends Service {
    private static final String TAG = "RfidService";

    public static final String SERVICE_STR = "e093f3b5-00a3-a9e5-9eca-40016e0edc24";
    public static final String READ_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40026e0edc24";
    public static final String WRITE_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40036e0edc24";

    private MyBinder mBinder = new MyBinder();
    private Handler mHandler = new Handler();
    private final Set<EventListener> mEventListenerSet = new HashSet<EventListener>();
    public BtRfidChannel mComm_Bluetooth; // for Bluetooth
    public CommandArgs usbCommunication; // for USB
    private Object mRawReader; // RawReader
    private RfidReader mReader = new RfidReader();
    /** Which channels of FreqHopTable.ALL_AVAILABLE the sled's flash enables, read at reader creation. */
    private List<Boolean> mPropRegionFrequencies = new ArrayList<Boolean>();
    private boolean mSerialPortConnected; // for checking whether USB Serial Port is connected
    private ConnectionState mState; // state of connection
    private boolean mAutoReconnect = false;
    private String mPrevConnectedMac;
    private ConnectionDaemon mConnDaemon;
    private boolean mConnDaemonRunning = false;
    private boolean mDeviceVerified; // whether the connected device is the RFID Device
    private LocalBroadcastManager mLocalBroadcastMgr;

    private boolean isNeedPlayBeeper;
    private CountDownLatch beepLatch = new CountDownLatch(1);
    private int beeperVolume = 0;
    private int beeperFreq = 0;
    private Handler beeperHandler;
    private Thread mBeepThread;
    private HandlerThread mBeeperHandlerThread;

    private String rfidAppVersion;
    private String btAppVersion;

    private final Object mFindServicesLock = new Object();

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // bluetooth or usb device connected broadcast
            if ("HON_RFID_DEV_CONNECTED".equals(action)) {
                setState(ConnectionState.STATE_CONNECTED);
                if (isUsbDevice()) {
                    mSerialPortConnected = true;
                    String device = intent.getStringExtra("device");
                    synchronized (mEventListenerSet) {
                        if (mEventListenerSet.size() > 0) {
                            for (EventListener listener : mEventListenerSet) {
                                listener.onDeviceConnected(device);
                            }
                        }
                    }
                } else {
                    Common.setDeviceType(DeviceType.DEVICE_TYPE_BLE);
                    mDeviceVerified = true;
                    String mac = intent.getStringExtra("mac");
                    synchronized (mEventListenerSet) {
                        if (mEventListenerSet.size() > 0) {
                            for (EventListener listener : mEventListenerSet) {
                                listener.onDeviceConnected(mac);
                            }
                        }
                    }

                    // Ensure the device is the RFID Device BEGIN

                    synchronized (RfidService.this) {
                        // Reading mConnDaemonRunning and using mConnDaemon under the service lock
                        // keeps the daemon from being stopped and cleared between the check and
                        // the call.
                        if (mConnDaemonRunning) {
                            mConnDaemon.onConnected();
                        }
                    }

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Up to 8 attempts, each waiting up to 200 ms for service discovery;
                            // the device counts as verified once the UUIDs configure, and the
                            // thread simply ends if all attempts fail.
                            for (int i = 0; i < 8; i++) {
                                try {
                                    // Shares the lock with createBTReader so the two never run
                                    // service discovery on the channel at the same time.
                                    synchronized (mFindServicesLock) {
                                        List<?> services = mComm_Bluetooth.findServices(200);
                                        if (services != null && services.size() > 0) {
                                            boolean isQualified = mComm_Bluetooth.configureUuids(
                                                    SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                                            if (isQualified) {
                                                // The RFID Device has been verified.
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };

                    new Thread(runnable).start();

                    // Ensure the device is the RFID Device END

                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Attaching the known USB device while a Bluetooth device is verified drops the
                // Bluetooth link and turns auto reconnect off, so the daemon does not bring it
                // back.
                if (isHoneywellDevice(device)) {
                    if (mDeviceVerified) {
                        mAutoReconnect = false;
                        disconnect();
                    }

                    Common.setDeviceType(DeviceType.DEVICE_TYPE_USB);

                    synchronized (mEventListenerSet) {
                        if (mEventListenerSet.size() > 0) {
                            for (EventListener listener : mEventListenerSet) {
                                listener.onUsbDeviceAttached(findUsbDevice());
                            }
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (isHoneywellDevice(device)) {
                    usbCommunication.disconnect();

                    Common.setDeviceType(DeviceType.DEVICE_TYPE_BLE);

                    synchronized (mEventListenerSet) {
                        if (mEventListenerSet.size() > 0) {
                            for (EventListener listener : mEventListenerSet) {
                                listener.onUsbDeviceDetached(findUsbDevice());
                            }
                        }
                    }
                }
            } else if ("HON_RFID_DEV_DISCONNECTED".equals(action)) { // bluetooth
                // or
                // usb device
                // disconnected
                // broadcast
                setState(ConnectionState.STATE_DISCONNECTED);
                // Clears the reader resource before listeners are told, so a listener that checks
                // readerAvailable sees false.
                setRawReader(null); // notify reader resource unavailable
                if (isUsbDevice()) {
                    mSerialPortConnected = false;
                    String device = intent.getStringExtra("device");
                    Log.i(TAG, "Device disconnected: " + device + " listener.size=" + mEventListenerSet.size());
                    synchronized (mEventListenerSet) {
                        if (mEventListenerSet.size() > 0) {
                            for (EventListener listener : mEventListenerSet) {
                                listener.onDeviceDisconnected(device);
                            }
                        }
                    }
                } else {
                    mDeviceVerified = false;
                    String mac = intent.getStringExtra("mac");
                    Log.i(TAG, "Device disconnected: " + mac + "    listener.size=" + mEventListenerSet.size());
                    synchronized (mEventListenerSet) {
                        if (mEventListenerSet.size() > 0) {
                            for (EventListener listener : mEventListenerSet) {
                                listener.onDeviceDisconnected(mac);
                            }
                        }
                    }
                    synchronized (RfidService.this) {
                        if (mConnDaemonRunning) {
                            mConnDaemon.onDisconnected();
                        }
                    }
                }
            } else if ("com.honeywell.bccrfid.BEGIN_INVENTORY".equals(action)) {
                onTrigger(true);
            } else if ("com.honeywell.bccrfid.STOP_INVENTORY".equals(action)) {
                onTrigger(false);
            } else if ("com.honeywell.bccrfid.MODE_SWITCH".equals(action)) {
                int mode = intent.getIntExtra("mode", 0);
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : mEventListenerSet) {
                            // Mode 0, or a missing extra, maps to BARCODE; every other value maps
                            // to RFID.
                            listener.onTriggerModeSwitched(mode == 0 ? TriggerMode.BARCODE : TriggerMode.RFID);
                        }
                    }
                }
            } else if ("com.honeywell.intent.action.RFID_SCAN_BUTTON".equals(action)) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event != null) {
                    // Key repeats are ignored so a held button fires one press and one release.
                    if (event.getRepeatCount() != 0) {
                        return;
                    }

                    boolean pressed = event.getAction() == KeyEvent.ACTION_DOWN;
                    onTrigger(pressed);
                }
            }
        }
    };

    private ReadTagListener readTagListener = new ReadTagListener() {

        @Override
        public void onInventoryTag() {
            // The ordinal of the stored volume setting drives the beep; ordinal 0 means no beep.
            int vol = SharedPreferencesManager.getInstance(RfidService.this).getTagBeeperVolume().ordinal();
            if (vol > 0) {
                if (isUsbDevice()) {
                    beeperVolume = 5;
                    // USB: fixed volume 5 and frequency 2*vol-1, so ordinals 1, 2, 3 give 1, 3, 5.
                    beeperFreq = (vol * 2) - 1;
                } else {
                    // Bluetooth: volume and frequency are both 2^vol - 1, so ordinals 1, 2, 3 give
                    // 1, 3, 7.
                    beeperVolume = (int) Math.pow(2, vol) - 1;

                    beeperFreq = beeperVolume;
                }
                // This flag is polled by InventoryTagRunnable; several tags read before the beep
                // ends set it again but produce only one beep.
                isNeedPlayBeeper = true;
            }
        }

        @Override
        public void onLocateTagRead(int rssi) {
            synchronized (mEventListenerSet) {
                if (mEventListenerSet.size() > 0) {
                    for (EventListener listener : mEventListenerSet) {
                        listener.onReceivedFindingTag(rssi);
                    }
                }
            }
            TagLocateBeeper.updateTagRssi(rssi);
        }

        @Override
        public void onStartLocateTag() {
            // initialize tag beeper
            TagLocateBeeper.startTagLocator();
            TagLocateBeeper.addTagLocateBeeperListener(beeperListener);
        }

        @Override
        public void onStopLocateTag() {
            // turn off tag beeper
            setBeeper(false, 1, 1);

            // uninitialize tag beeper
            TagLocateBeeper.stopTagLocator();
            TagLocateBeeper.removeTagLocateBeeperListener();
        }

    };

    /**
     * Runs until the service is destroyed, polling the beep flag in a busy loop with no sleep.
     */
    private final Runnable InventoryTagRunnable = new Runnable() {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                if (isNeedPlayBeeper) {
                    Message message = Message.obtain();
                    message.arg1 = beeperVolume;
                    message.arg2 = beeperFreq;
                    message.what = 0;
                    // Beep on now, off 50 ms later; the off message counts down the latch, so the
                    // loop waits until the beep has finished before clearing the flag.
                    beeperHandler.sendMessage(message);
                    message = Message.obtain();
                    message.what = 1;
                    beeperHandler.sendMessageDelayed(message, 50);
                    try {
                        beepLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    isNeedPlayBeeper = false;
                    // A CountDownLatch cannot be reset, so a fresh one is made for the next beep.
                    beepLatch = new CountDownLatch(1);

                }

            }
        }
    };

    /**
     * The signature is checked before the file format, so an unsigned file reports UNSIGNED_FILE
     * even if it is also malformed.
     */
    private BTFirmwareErrorCode checkUpdateBTFirmware(Uri uri) {

        if (!FotaUtil.isHoneywellSignedFirmware(RfidService.this, uri)) {
            Log.e(TAG, "firmwareUpdateForBT : unsigned file");
            return BTFirmwareErrorCode.UNSIGNED_FILE;
        }
        if (!FotaUtil.isValidFirmwareFileForBT(RfidService.this, uri)) {
            Log.e(TAG, "firmwareUpdateForBT : invalid file");
            return BTFirmwareErrorCode.INVALID_FILE;
        }

        return BTFirmwareErrorCode.VALID_FILE;
    }

    private boolean connect(Object identifier) {
        // For USB nothing is done and the call returns true, since only one USB device can be
        // present.
        if (!isUsbDevice()) {
            if (identifier == null) {
                Log.e(TAG, "MAC address can't be null!");
                return false;
            }
            if (!(identifier instanceof String)) {
                Log.e(TAG, "Parameter should be a String object.");
                return false;
            }

            String mac = (String) identifier;
            Log.i(TAG, "connect(" + mac + ")");
            // A return value other than 0 is treated as failure.
            int ret = mComm_Bluetooth.connect(mac, 4);
            if (ret != 0) {
                Log.e(TAG, "connect()    ret = " + ret);
                return false;
            }

            // Remembered only on success; the connection daemon reconnects to this address.
            mPrevConnectedMac = mac;
        }
        return true;
    }

    private void createBTReader() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean succ = false;
                int retryCount = 3;
                // Three attempts; each waits up to 2 seconds for service discovery and the reader
                // is opened only once the UUIDs configure.
                while (retryCount-- > 0) {
                    try {
                        boolean isQualified = false;
                        synchronized (mFindServicesLock) {
                            mComm_Bluetooth.findServices(2000);
                            isQualified = mComm_Bluetooth.configureUuids(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                        }
                        if (isQualified) {
                            mComm_Bluetooth.setParam(ParamKeys.SELECT_FILTER, 0);
                            // Framing and filter are set before the reader is opened on the
                            // channel.
                            mComm_Bluetooth.setFraming(20, 100);
                            RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), mComm_Bluetooth);
                            SilionBleReader bleReader = new SilionBleReader(reader);
                            setRawReader(bleReader);
                            succ = true;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception on create ble reader: " + e.toString());
                        e.printStackTrace();
                    }
                }
                if (succ) {
                    readFrequencyInfoFromFlash();
                    onReaderCreated(true, mReader);
                    // The version is read after listeners are notified, so it may still hold the
                    // old value while onReaderCreated runs.
                    btAppVersion = mComm_Bluetooth.getAppVersion();
                } else {
                    btAppVersion = null;
                    synchronized (mEventListenerSet) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onReaderCreated(false, null);
                        }
                    }
                }
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Does nothing unless connected; with isRecreate the old reader is released and replaced, so
     * references held by clients become stale.
     */
    private void createReader(boolean isRecreate) {
        if (!isConnected()) {
            return;
        }

        if (isRecreate) {
            if (mReader != null) {
                mReader.release();
            }

            mReader = new RfidReader();
        }

        if (isUsbDevice()) {
            createUsbReader();
        } else {
            createBTReader();
        }
    }

    private void createUsbReader() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                int retryCount = 3;
                // Only ReaderException is retried; any other exception ends this thread without
                // notifying listeners.
                while (retryCount-- > 0) {
                    try {
                        usbCommunication.setParam(ParamKeys.SELECT_FILTER, 0);
                        RfidReader2 reader = RfidReader2.openWithAntennas(AntennaSet.of(1), usbCommunication);
                        SilionBleReader bleReader = new SilionBleReader(reader);
                        setRawReader(bleReader);

                        success = true;
                        break;
                    } catch (ReaderException e) {
                        e.printStackTrace();
                    }
                }

                if (success) {
                    readFrequencyInfoFromFlash();
                    rfidAppVersion = usbCommunication.getAppVersion();
                    onReaderCreated(true, mReader);
                } else {
                    synchronized (mEventListenerSet) {
                        for (EventListener listener : mEventListenerSet) {
                            listener.onReaderCreated(false, null);
                        }
                    }
                    rfidAppVersion = null;
                    // After three failed attempts the USB link is dropped.
                    usbCommunication.disconnect();
                }
            }
        };

        new Thread(runnable).start();

    }

    private ByteCell findUsbDevice() {
        return usbCommunication.getUsbDevice();
    }

    private boolean firmwareUpdateForUsb(final Uri uri, final ByteArrayHolder progressHolder) {
        if (!isUsbDevice()) {
            Log.e(TAG, "firmwareUpdateForUsb : it is not Usb Device");
            if (progressHolder != null) {
                progressHolder.onError(ByteArrayHolder.UpdateError.NOT_USB_DEVICE);
            }
            return false;
        }
        if (!FotaUtil.isValidFirmwareFileForUsb(RfidService.this, uri)) {
            Log.e(TAG, "firmwareUpdateForUsb : invalid file");
            if (progressHolder != null) {
                progressHolder.onError(ByteArrayHolder.UpdateError.INVALID_FILE);
            }
            return false;
        }
        if (!FotaUtil.isHoneywellSignedFirmware(RfidService.this, uri)) {
            Log.e(TAG, "firmwareUpdateForUsb : unsigned file");
            if (progressHolder != null) {
                progressHolder.onError(ByteArrayHolder.UpdateError.UNSIGNED_FILE);
            }
            return false;
        }

        // Checks run in order: device type, file format, signature, then connection, and each
        // failure is reported once through progressHolder.
        if (!mSerialPortConnected) {
            Log.e(TAG, "firmwareUpdateForUsb : it is not connected");
            if (progressHolder != null) {
                progressHolder.onError(ByteArrayHolder.UpdateError.DISCONNECTED);
            }
            return false;
        }

        // FOTA mode is enabled before the file is copied, so a failed copy returns false without
        // calling onError.
        boolean result = usbCommunication.enableFota();
        if (!result) {
            Log.e(TAG, "firmwareUpdateForUsb : enableUsbFota failed");
            if (progressHolder != null) {
                progressHolder.onError(ByteArrayHolder.UpdateError.IO_ERR);
            }
            return false;
        }

        // The firmware is copied to a fixed file in the app's external files directory and
        // overwritten on each update.
        String fileName = getExternalFilesDir("").getPath() + "/temp_ota.moc";
        Log.d(TAG, "USB firmwareUpdate Try to save ota file to: " + fileName);
        result = FotaUtil.saveFirmwareToNewFile(RfidService.this, uri, fileName, true);
        if (!result) {
            Log.e(TAG, "firmwareUpdateForUsb : saveFirmwareToNewFile failed");
            return false;
        }
        usbCommunication.updateFirmware(fileName, progressHolder);
        return true;
    }

    private String getBLEModuleAppVersion() {
        return isUsbDevice() ? "" : mComm_Bluetooth.getAppVersion();
    }

    private String getBLEModuleHwVersion() {
        return isUsbDevice() ? "" : mComm_Bluetooth.getHwVersion();
    }

    private String getBLEModuleSwVersion() {
        return isUsbDevice() ? "" : mComm_Bluetooth.getSwVersion();
    }

    private int getBatteryChargeCycle() {
        int chargeCycle = 0;

        if (isUsbDevice()) {
            chargeCycle = usbCommunication.getChargeCycle();
        } else {
            String chargeCycleStr = mComm_Bluetooth.getChargeCycle();
            try {
                chargeCycle = Integer.parseInt(chargeCycleStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return chargeCycle;
    }

    private String getBatteryLevel() {
        return isUsbDevice() ? usbCommunication.getBatteryLevel() : mComm_Bluetooth.getBatteryLevel();
    }

    private float getBatteryTemperature() {
        String temp = isUsbDevice() ? usbCommunication.getBatteryTemperature() : mComm_Bluetooth.getBatteryTemperature();
        float result = 0.0f;
        try {
            result = Float.parseFloat(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    private ConnectionState getConnectionState() {
        if (isUsbDevice()) {
            return mSerialPortConnected ? ConnectionState.STATE_CONNECTED : ConnectionState.STATE_DISCONNECTED;
        } else {
            ConnectionState retState = ConnectionState.STATE_DISCONNECTED;
            int comState = mComm_Bluetooth.getConnState();
            // Channel state 2 is a link that is up; it becomes CONNECTED only after the device is
            // verified as the RFID device, and stays CONNECTING until then. Any other unknown
            // state reports DISCONNECTED.
            if (comState == 2) {
                if (mDeviceVerified) {
                    retState = ConnectionState.STATE_CONNECTED;
                } else {
                    retState = ConnectionState.STATE_CONNECTING;
                }
            } else if (comState == 0) {
                retState = ConnectionState.STATE_DISCONNECTED;
            } else if (comState == 1) {
                retState = ConnectionState.STATE_CONNECTING;
            }

            return retState;
        }
    }

    private byte[] getFlashProcessResult() {
        return mComm_Bluetooth.readFlashResult();
    }

    private String getLocateEPC() {
        return mReader.getLocateEPC();
    }

    private String getRFIDAppVersion() {
        String rfidVersion = "";

        if (isUsbDevice()) {
            rfidVersion = usbCommunication.getAppVersion();
        } else {
            try {
                rfidVersion = mReader.getSoftwareVersion();
            } catch (RfidReaderException e) {
                e.printStackTrace();
            }
        }

        return rfidVersion;
    }

    private String getRFIDModuleHWVersion() {
        String rfidModuleHWVersion = "";
        try {
            rfidModuleHWVersion = mReader.getHardwareVersion();
        } catch (RfidReaderException e) {
            e.printStackTrace();
        }

        return rfidModuleHWVersion;
    }

    private String getRFIDModuleSWVersion() {
        String rfidModuleSWVersion = "";
        try {
            rfidModuleSWVersion = mReader.getSoftwareVersion();
        } catch (RfidReaderException e) {
            e.printStackTrace();
        }

        return rfidModuleSWVersion;
    } // end getRFIDModuleSWVersion()

    private float getRFIDModuleTemperature() {
        float rfidModuleTemp = 0.0f;

        try {
            rfidModuleTemp = mReader.getTemperature();
        } catch (RfidReaderException e) {
            e.printStackTrace();
        }

        return rfidModuleTemp;
    }

    private RfidReader getReader() {
        return mReader;
    }

    private ReaderVolume getReaderVolume() {
        return SharedPreferencesManager.getInstance(this).getTagBeeperVolume();
    }

    private String getSN() {
        return isUsbDevice() ? usbCommunication.getSN() : "Not Support!";
    }

    private ConnectionState getState() {
        return mState;
    }

    private TriggerMode getTriggerMode() {
        return isUsbDevice() ? usbCommunication.getTriggerMode() : mComm_Bluetooth.getTriggerMode();
    }

    private boolean getTriggerSwitchStatus() throws UnsupportedFirmwareException {
        try {
            return isUsbDevice() ? usbCommunication.getTriggerSwitchStatus() : mComm_Bluetooth.getTriggerSwitchStatus();
        } catch (BooleanHolder ex) {
            throw new UnsupportedFirmwareException("Unsupported USB Firmware Version: " + rfidAppVersion);
        } catch (BTFirmwareException ex) {
            throw new UnsupportedFirmwareException("Unsupported BT Firmware Version: " + btAppVersion);
        }

    }

    private void init() {
        Log.i(TAG, "RfidService    init()    " + Build.DEVICE);

        setState(ConnectionState.STATE_DISCONNECTED);
        // Registers LocalBroadcastReceiver
        mLocalBroadcastMgr = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HON_RFID_DEV_CONNECTED");
        intentFilter.addAction("HON_RFID_DEV_DISCONNECTED");
        intentFilter.addAction("com.honeywell.bccrfid.BEGIN_INVENTORY");
        intentFilter.addAction("com.honeywell.bccrfid.STOP_INVENTORY");
        intentFilter.addAction("com.honeywell.bccrfid.MODE_SWITCH");
        intentFilter.addAction("com.honeywell.intent.action.RFID_SCAN_BUTTON");
        mLocalBroadcastMgr.registerReceiver(mBroadcastReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // USB attach and detach are system broadcasts, so they need the context receiver and not
        // the local broadcast manager; the same receiver object is registered twice.
        registerReceiver(mBroadcastReceiver, intentFilter); // Must be absolute broadcast to receive
        // USB attach and detach

        mComm_Bluetooth = new BtRfidChannel(this);

        usbCommunication = new CommandArgs(this);
        // The device type is set to USB at start only if the device is already attached; otherwise
        // it is left as Common holds it.
        if (usbCommunication.isDeviceAttached()) {
            Common.setDeviceType(DeviceType.DEVICE_TYPE_USB);
        }

        // The beep loop is started before beeperHandler is assigned; it only uses the handler once
        // a beep is requested.
        mBeepThread = new Thread(InventoryTagRunnable);
        mBeepThread.start();

        HandlerThread handlerThread = new HandlerThread("BeeperHandlerThread");
        handlerThread.start();
        mBeeperHandlerThread = handlerThread;
        beeperHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        int volume = msg.arg1;
                        int freq = msg.arg2;
                        setBeeper(true, volume, freq);
                        break;
                    case 1:
                        // Message 1 ends the beep and releases the waiting beep loop.
                        setBeeper(false, 1, 1);
                        beepLatch.countDown();
                        break;
                }
            }
        };
    }

    private boolean isConnected() {
        // USB always counts as connected; Bluetooth counts only after the connected broadcast
        // verified the device.
        return isUsbDevice() ? true : mDeviceVerified;
    }

    private boolean isHoneywellDevice(UsbDevice device) {
        if (device == null) {
            return false;
        }

        // Only this vendor and product id pair is treated as the RFID device.
        return device.getVendorId() == 3118 && device.getProductId() == 4330 ? true : false;
    }

    private boolean isUsbDevice() {
        return Common.isUsbDevice();
    }

    private void onReaderCreated(final boolean succ, final RfidReader reader) {
        Log.i(TAG, "onReaderCreated()    succ=" + succ + "    reader=" + reader);

        // On success any old daemon is replaced with a new one when auto reconnect is on; on
        // failure while a daemon runs the link is dropped, which also stops the daemon.
        synchronized (RfidService.this) {
            if (succ) {
                stopConnectionDaemon();

                if (mAutoReconnect && mPrevConnectedMac != null) {
                    Log.i(TAG, "Create connection daemon.");
                    mConnDaemonRunning = true;
                    mConnDaemon = new ConnectionDaemon(mPrevConnectedMac, mHandler);
                }
            } else {
                if (mConnDaemonRunning) {
                    disconnect();
                }
            }
        }

        synchronized (mEventListenerSet) {
            for (EventListener listener : mEventListenerSet) {
                listener.onReaderCreated(succ, reader);
            }
        }

        // Runs on the caller's thread and does nothing until the flash read has set mHasReadFlash.
        resetRegionFreq();
    }

    private void onTrigger(boolean pressed) {
        synchronized (mEventListenerSet) {
            if (mEventListenerSet.size() > 0) {
                for (EventListener listener : mEventListenerSet) {
                    listener.onRfidTriggered(pressed);
                }
            }
        }
    }

    private void playReaderBeeper() {
        int vol = SharedPreferencesManager.getInstance(this).getTagBeeperVolume().ordinal();
        if (vol > 0) {
            if (isUsbDevice()) {
                beeperVolume = 5;
                beeperFreq = (vol * 2) - 1;
            } else {
                // Same mapping as onInventoryTag: Bluetooth ordinals 1, 2, 3 give 1, 3, 7 and USB
                // uses volume 5 with frequency 2*vol-1.
                beeperFreq = beeperVolume = (int) Math.pow(2, vol) - 1;
            }

            isNeedPlayBeeper = true;
        }
    }

    private void readFrequencyInfoFromFlash() {
        // Cleared first so that resetRegionFreq does nothing until this read has finished and
        // succeeded; regionId -1 marks the region as unknown meanwhile.
        mHasReadFlash = false;
        Common.regionId = -1;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int retryCount = 5;
                        byte data[] = null;
                        boolean succ = false;
                        while (retryCount-- > 0) {
                            sendReadFlash();
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            data = getFlashProcessResult();
                            Log.hexViewer(TAG, data);
                            // A valid flash record is exactly 34 bytes starting with 0x55 0xAA;
                            // anything else is retried, up to 5 attempts with a 100 ms pause, and
                            // if none match the method returns with mHasReadFlash still false.
                            if (data.length != 34 || (data[0] & 0xff) != 0x55 || (data[1] & 0xff) != 0xaa) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }

                            succ = true;
                            break;
                        }
                        if (!succ) {
                            return;
                        }
                        // Byte 2 holds the region index; an index at or beyond
                        // Region.values().length is rejected here so setFreqHopTable can index
                        // Region.values() with it.
                        Common.regionId = data[2] & 0xff;
                        if (Common.regionId >= Region.values().length) {
                            Log.e(TAG, "Invalid region id: " + Common.regionId);
                            return;
                        }
                        mPropRegionFrequencies = new ArrayList<Boolean>();
                        int[] freqs = FreqHopTable.ALL_AVAILABLE;
                        // Number of bitmap bytes needed to cover every entry of
                        // FreqHopTable.ALL_AVAILABLE, rounding up; for example 50 frequencies need
                        // 7 bytes, 48 need 6.
                        int lastBlockOfBits = freqs.length % 8 == 0 ? freqs.length / 8 : freqs.length / 8 + 1;
                        int propFreqCount = 0;
                        // Bytes 3 onward are a little-endian bitmap: bit j of byte i marks
                        // frequency n = i*8 + j as allowed. Every bit of the last byte is added,
                        // so the list can be longer than the frequency table, with trailing
                        // padding bits.
                        for (int n = 0, i = 0; i < lastBlockOfBits; i++) {
                            int blockOfBits = data[i + 3] & 0xff;
                            for (int j = 0; j < 8; j++, n++) {
                                int rightShift = blockOfBits >> j;
                                int bit = rightShift & 0x01;

                                mPropRegionFrequencies.add(n, bit == 1);

                                propFreqCount += bit;
                            }
                        }
                        Log.i(TAG, "Common.regionId = " + Common.regionId + "    Frequencies count = " + propFreqCount);

                        // Set only after the whole bitmap is stored, so resetRegionFreq never sees
                        // a partly filled list through this flag.
                        mHasReadFlash = true;
                        resetRegionFreq();
                    }
                });
                thread1.start();
            }
        };
        // The flash read starts 1 second after the reader was created and then runs on its own
        // thread, so the result arrives after onReaderCreated has already been delivered.
        mHandler.postDelayed(runnable, 1000);
    }

    private boolean readerAvailable() {
        return mReader != null && mReader.available();
    }

    private void releaseReader() {
        if (mReader != null) {
            mReader.release();
        }
    }

    private void resetRegionFreq() {
        Log.d(TAG, "resetRegionFreq()    mHasReadFlash=" + mHasReadFlash);

        if (mHasReadFlash) {
            try {
                final int[] freqs = FreqHopTable.ALL_AVAILABLE;
                if (freqs.length < 1 || mPropRegionFrequencies.size() < 1) {
                    return;
                }
                ArrayList<Integer> frequenceTable = new ArrayList<Integer>();
                for (int i = 0; i < freqs.length; i++) {
                    // Index i runs only over the frequency table; the bitmap list is at least that
                    // long because it was filled in whole bytes covering every frequency.
                    if (mPropRegionFrequencies.get(i)) {
                        Log.d(TAG, "available freq " + i + " : " + freqs[i]);
                        frequenceTable.add(freqs[i]);
                    }
                }
                // An empty selection leaves the reader's existing hop table unchanged.
                if (frequenceTable.size() > 0) {
                    Log.d(TAG, "Set freq hop table,    size=" + frequenceTable.size());
                    setFreqHopTable(frequenceTable);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "resetRegionFreq() Exception: " + e.getMessage());
            }
        }
    }

    private boolean sendReadFlash() {
        return mComm_Bluetooth.requestReadFlash();
    }

    private boolean setBeeper(boolean on, int i, int j) {
        if (isUsbDevice()) {
            usbCommunication.setBeeper(on, i, j);
        } else {
            mComm_Bluetooth.setBeeper(on ? (byte) 1 : (byte) 0, (byte) i, (byte) j);
        }
        // Always returns true; the transport's outcome is not reported.
        return true;
    }

    private void setFreqHopTable(ArrayList<Integer> frequenceTable) {
        if (mRawReader == null) {
            Log.e(TAG, "Raw reader not exist!");
            return;
        }

        try {
            // The region is set before the frequency hop table.
            Region region = Region.values()[Common.regionId];
            // getDeclaredMethod looks only at the raw reader's own class, so the method must be
            // declared there and not only inherited.
            Method methodSetRegion = mRawReader.getClass().getDeclaredMethod("doSetRegion", Region.class);
            methodSetRegion.setAccessible(true);
            methodSetRegion.invoke(mRawReader, region);

            Method methodSetFreqHopTable = mRawReader.getClass().getDeclaredMethod("doSetFreqHopTable", List.class);
            methodSetFreqHopTable.setAccessible(true);
            methodSetFreqHopTable.invoke(mRawReader, frequenceTable);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            if (cause instanceof RfidReaderException) {
                Log.e(TAG, "RfidReaderException: " + cause.getMessage());
            }
        }
    }

    private boolean setLEDBlink(boolean ledOn) {
        // LED blinking is only available over Bluetooth; USB always returns false.
        return isUsbDevice() ? false : mComm_Bluetooth.setLedBlink(ledOn ? (byte) 1 : (byte) 0);
    }

    private void setLocateEPC(String epc) {
        if (mReader != null) {
            mReader.setLocateEPC(epc);
        }
    }

    private void setRawReader(Object rawReader) {
        Log.d(TAG, "setRawReader(" + rawReader + ")");
        Class clazz;
        try {
            // The setter is looked up by the RawReader parameter type, and a null rawReader is
            // passed through to clear the reader's resource.
            clazz = Class.forName("com.honeywell.rfidservice.rfid.RawReader");
            Method method = mReader.getClass().getDeclaredMethod("setRawReader", clazz);
            method.setAccessible(true);
            method.invoke(mReader, rawReader);

            // Recorded only after the reflective call succeeded; on any reflection failure
            // mRawReader keeps its previous value and listeners are not changed.
            mRawReader = rawReader;

            // The tag listener drives the inventory beeps and locate callbacks, so it is attached
            // only while a raw reader exists.
            if (rawReader != null) {
                mReader.setTagReadListener(readTagListener);
            } else {
                mReader.removeTagReadListener(readTagListener);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "ClassNotFoundException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(TAG, "InvocationTargetException: " + e.getCause().getMessage());
        }
    }

    private void setReaderVolume(ReaderVolume volume) {
        SharedPreferencesManager.getInstance(this).setTagBeeperVolume(volume);
    }

    private void setState(ConnectionState newState) {
        mState = newState;
    }

    private void setTriggerMode(TriggerMode mode) {
        if (isUsbDevice()) {
            usbCommunication.setTriggerMode(mode);
        } else {
            mComm_Bluetooth.setTriggerMode(mode);
        }
    }

    private void setTriggerSwitchStatus(boolean status) throws UnsupportedFirmwareException {
        try {
            if (isUsbDevice()) {
                usbCommunication.setTriggerSwitch(status);
            } else {
                mComm_Bluetooth.setTriggerSwitch(status);
            }
        } catch (BTFirmwareException ex) {
            throw new UnsupportedFirmwareException("Unsupported BT Firmware Version: " + btAppVersion);
        } catch (BooleanHolder ex) {
            throw new UnsupportedFirmwareException("Unsupported USB Firmware Version: " + rfidAppVersion);
        }
    }

    private boolean updateBluetoothFirmware() {
        // Only enables FOTA on the Bluetooth module; USB always returns false.
        return isUsbDevice() ? false : mComm_Bluetooth.enableFota();
    }

    private void updateTriggerMode() {
        setTriggerMode(getTriggerMode());
    }

    private boolean writeFlash(byte[] data) {
        return mComm_Bluetooth.writeFlash(data);
    }

    private boolean mHasReadFlash = false;

    public boolean disconnect() {
        // USB: link dropped and reader cleared, always returning true.
        if (isUsbDevice()) {
            usbCommunication.disconnect();
            setRawReader(null); // notify reader resource unavailable
            setState(ConnectionState.STATE_DISCONNECTED);
            return true;
        } else {
            // Bluetooth: unverified and daemon stopped before the link is closed, so the
            // disconnected broadcast does not schedule a reconnect. True only when the channel
            // returns 0.
            mDeviceVerified = false;
            stopConnectionDaemon();
            setRawReader(null); // notify reader resource unavailable
            int ret = mComm_Bluetooth.disconnect();
            return ret == 0;
        }

    }

    /**
     * Return an binder interface for Activity to communicate with the service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    /**
     * Overrides this method in order to initialize the private variables for
     * this service.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            mLocalBroadcastMgr.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBeepThread.interrupt();
        mBeeperHandlerThread.quit();
    }

    private void stopConnectionDaemon() {
        Log.i(TAG, "stopConnectionDaemon()");

        synchronized (RfidService.this) {
            mConnDaemonRunning = false;
            if (mConnDaemon != null) {
                mConnDaemon.stop();
                mConnDaemon = null;
            }
        }
    }

    /**
     * The binder interface for clients to communicate with the service.
     *
     * @see Binder
     */
    public class MyBinder extends Binder {
        /**
         * Add an {@link EventListener EventListener} object in order to
         * callback when an event happened.
         *
         * @param listener
         *         The EventListener object
         * @see EventListener
         */
        public void addEventListener(EventListener listener) {
            synchronized (mEventListenerSet) {
                mEventListenerSet.add(listener);
            }
        }

        /**
         * Check whether the binary file is a signed and valid firmware file for
         * the BT module of the RFID device.
         *
         * @param uri
         *         The location of binary file for firmware
         *
         * @return {@link BTFirmwareErrorCode} which specifies
         * FW validity of the binary file object.
         */
        public BTFirmwareErrorCode checkUpdateBTFirmware(Uri uri) {
            return RfidService.this.checkUpdateBTFirmware(uri);
        }

        /**
         * Connect the rfid device.
         *
         * @param identifier
         * <ul>
         * <li>If it's bluetooth device, the {@code identifier} is device's MAC
         * address</li>
         * <li>If it's usb device, this parameter will be ignored.</li>
         * </ul>
         * @return {@code true} for success connected. {@code false} for other
         * cases.
         */
        public boolean connect(Object identifier) {
            return RfidService.this.connect(identifier);
        }

        /**
         * Create or recreate the inner {@link RfidReader} object.
         * <p/>
         * When the connected rfid module is bluetooth device, call this method
         * will create RfidReader object using the inner bluetooth rfid module
         * object. Call {@link #disconnect()} could release the current rfid
         * module resources.
         * <p/>
         * The {@link RfidReader} instance will be notified by
         * {@link EventListener#onReaderCreated(boolean, RfidReader)} method
         * to the {@link EventListener EventListener} objects.
         * <p/>
         * When the connected rfid module is usb device, then create RfidReader
         * object with connecting usb device to RfidReader.
         *
         * @see #connect(Object)
         */
        public void createReader() {
            RfidService.this.createReader(true);
        }

        /**
         * Disconnect the currently connected rfid device, and then release the
         * resources created by the rfid module. Then the
         * {@link RfidReader} instance will not available until recall
         * the method {@link #createReader()}.
         *
         * @return {@code true} success disconnect the device. {@code false} for
         * others.
         * @see #createReader()
         */
        public boolean disconnect() {
            return RfidService.this.disconnect();
        }

        public ByteCell findUsbDevice() {
            return RfidService.this.findUsbDevice();
        }

        /**
         * Update firmware for usb device when the connected rfid module is usb.
         *
         * @param uri
         *         The location of binary file for firmware
         * @param progressHolder
         *         Callback for the update result, may be {@code null}
         *
         * @return {@code true} if the update was started. {@code false} for others.
         */
        public boolean firmwareUpdateForUsb(Uri uri, final ByteArrayHolder progressHolder) {
            return RfidService.this.firmwareUpdateForUsb(uri, progressHolder);
        }

        public String getBLEModuleAppVersion() {
            return RfidService.this.getBLEModuleAppVersion();
        }

        public String getBLEModuleHwVersion() {
            return RfidService.this.getBLEModuleHwVersion();
        }

        public String getBLEModuleSwVersion() {
            return RfidService.this.getBLEModuleSwVersion();
        }

        public int getBatteryChargeCycle() {
            return RfidService.this.getBatteryChargeCycle();
        }

        public String getBatteryLevel() {
            return RfidService.this.getBatteryLevel();
        }

        public float getBatteryTemperature() {
            return RfidService.this.getBatteryTemperature();
        }

        public ConnectionState getConnectionState() {
            return RfidService.this.getConnectionState();
        }

        public String getLocateEPC() {
            return RfidService.this.getLocateEPC();
        }

        /**
         * Get the application software version of RfidReader.
         *
         * @return the application software version
         */
        public String getRFIDAppVersion() {
            return RfidService.this.getRFIDAppVersion();
        }

        /**
         * Get the Hardware version of RFID module
         *
         * @return The hardware version, never {@code null}
         */
        public String getRFIDModuleHWVersion() {
            return RfidService.this.getRFIDModuleHWVersion();
        }

        /**
         * Get the Software version of RFID module
         *
         * @return The software version, never {@code null}
         */
        public String getRFIDModuleSWVersion() {
            return RfidService.this.getRFIDModuleSWVersion();
        }

        /**
         * Get the temperature of RFID module
         *
         * @return The temperature, or {@code 0} if it cannot be read
         */
        public float getRFIDModuleTemperature() {
            return RfidService.this.getRFIDModuleTemperature();
        }

        /**
         * Get the inner {@link RfidReader} object.
         * <p/>
         * Call {@code getReader().available()} to check if the RfidReader object
         * could be used. Call {@link #connect(Object)} to connect rfid module.
         * Then call {@link #createReader()} to create the reader object.
         * <p/>
         * The reader instance will be callback in method
         * {@link EventListener#onReaderCreated(boolean, RfidReader)} when the rfid module
         * connected and reader created sucessfully.
         *
         * @return The {@link RfidReader} object connected by the current rfid
         * module.
         * @see RfidReader#available()
         */
        public RfidReader getReader() {
            return RfidService.this.getReader();
        }

        public ReaderVolume getReaderVolume() {
            return RfidService.this.getReaderVolume();
        }

        public String getSN() {
            return RfidService.this.getSN();
        }

        public TriggerMode getTriggerMode() {
            return RfidService.this.getTriggerMode();
        }

        /**
         * Gets the status of Trigger whether its enabled or disabled
         *
         * @return {@code true} enabled, {@code false} disabled
         *
         * @throws UnsupportedFirmwareException firmware does not support the operation
         * @see #setTriggerSwitchStatus(boolean status)
         */
        public boolean getTriggerSwitchStatus() throws UnsupportedFirmwareException {
            return RfidService.this.getTriggerSwitchStatus();
        }

        /**
         * Check if the rfid module is connected.
         *
         * @return {@code true} if connected, {@code false} for others.
         * @see #getConnectionState()
         */
        public boolean isConnected() {
            return RfidService.this.isConnected();
        }

        /**
         * @return {@code true} if current device is a usb device
         */
        public boolean isUsbDevice() {
            return RfidService.this.isUsbDevice();
        }

        public void playReaderBeeper() {
            RfidService.this.playReaderBeeper();
        }

        /**
         * Same with {@code getReader()!=null && getReader().available()} check.
         *
         * @return {@code true} if the {@link RfidReader} instance is available.
         * {@code false} for not available.
         * @see #getReader()
         * @see EventListener#onReaderCreated(boolean, RfidReader)
         * @see RfidReader#available()
         */
        public boolean readerAvailable() {
            return RfidService.this.readerAvailable();
        }

        /**
         * Release all allocated resources for the {@link RfidReader} instance.
         */
        public void releaseReader() {
            RfidService.this.releaseReader();
        }

        /**
         * Remove the listener from the internal listener list. Once the listener
         * is removed from list, then it wont receive any more callback.
         *
         * @param listener
         *         The listener
         * @see #addEventListener(EventListener)
         */
        public void removeEventListener(EventListener listener) {
            synchronized (mEventListenerSet) {
                mEventListenerSet.remove(listener);
            }
        }

        /**
         * Set whether reconnection automatically if disconnected by the connected
         * bluetooth device.
         * <p/>
         * Default value is {@code false}.
         * <p/>
         * After set {@code true} for the reconnection, call method
         * {@link #disconnect()} after some time will stop the
         * {@link RfidReader} instance auto recreating or auto reconnection
         * actions.
         *
         * @param enabled
         *         Whether or not to reconnect the device automatically.
         */
        public void setAutoReconnect(boolean enabled) {
            Log.i(TAG, "setAutoReconnect(" + enabled + ")");

            synchronized (RfidService.this) {
                mAutoReconnect = enabled;
                if (mAutoReconnect) {
                    // A daemon is started only when a reader is already available; otherwise
                    // onReaderCreated starts it after the next successful creation.
                    if (mReader.available()) {
                        if (!mConnDaemonRunning && mPrevConnectedMac != null) {
                            Log.i(TAG, "Create connection daemon.");
                            mConnDaemonRunning = true;
                            // Created only once a Bluetooth address has been connected.
                            mConnDaemon = new ConnectionDaemon(mPrevConnectedMac, mHandler);
                        }
                    }
                } else {
                    stopConnectionDaemon();
                }
            }
        }

        public boolean setLEDBlink(boolean ledOn) {
            return RfidService.this.setLEDBlink(ledOn);
        }

        public void setLocateEPC(String epc) {
            RfidService.this.setLocateEPC(epc);
        }

        public void setReaderVolume(ReaderVolume volume) {
            RfidService.this.setReaderVolume(volume);
        }

        public void setTriggerMode(TriggerMode mode) {
            RfidService.this.setTriggerMode(mode);
        }

        /**
         * Disables or Enables the Trigger feature
         *
         * @param status enable or disable the switch
         *
         * @throws UnsupportedFirmwareException firmware does not support the operation
         * @see #getTriggerSwitchStatus()
         */
        public void setTriggerSwitchStatus(boolean status) throws UnsupportedFirmwareException {
            RfidService.this.setTriggerSwitchStatus(status);
        }

        public boolean updateBluetoothFirmware() {
            return RfidService.this.updateBluetoothFirmware();
        }
    }

    private class ConnectionDaemon {
        /**
         * Delay between reconnect attempts, in milliseconds.
         */
        private static final int RECONNECT_RETRY_INTERVAL = 3 * 1000; // 3 seconds

        private String mac;
        private Handler handler;
        private volatile boolean run;

        private ConnectionDaemon(String mac, Handler handler) {
            if (mac == null) {
                throw new IllegalArgumentException("The MAC cannot be null!");
            }

            run = true;
            this.mac = mac;
            this.handler = handler;
        }

        private void onConnected() {
            // After stop() the daemon ignores connect and disconnect events.
            if (run) {
                Log.i(TAG, "== Attempt to create reader ==");
                // Reuses the current reader object instead of replacing it.
                createReader(false);
            }
        }

        private void onDisconnected() {
            if (run) {
                startTimer();
            }
        }

        private Runnable mReconnectRunnable = new Runnable() {

            @Override
            public void run() {
                if (run) {
                    Log.i(TAG, "======== Attempt to reconnect ========");
                    if (!isUsbDevice()) {
                        // The old link is closed before reconnecting; a failed connect schedules
                        // another try, while a successful one waits for the connected broadcast.
                        mComm_Bluetooth.disconnect();
                        if (!connect(mac)) {
                            startTimer();
                        }
                    }
                }
            }
        };

        private void startTimer() {
            // Removes any pending attempt first so only one reconnect is queued.
            stopTimer();
            handler.postDelayed(mReconnectRunnable, RECONNECT_RETRY_INTERVAL);
        }

        private void stopTimer() {
            handler.removeCallbacks(mReconnectRunnable);
        }

        private void stop() {
            run = false;
            stopTimer();
        }
    }

    private TagBeeperListener beeperListener = new TagBeeperListener() {
        @Override
        public void onLocateTagBeeper(boolean beeperOn, int volume, int dur) {
            setBeeper(beeperOn, volume, dur);
        }

    };

}
