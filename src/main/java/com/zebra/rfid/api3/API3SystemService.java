/*
 * Bridges the RFID API layer to a system RFID service (RfidServiceMgr). On Android versions above
 * API 28 the service comes from a singleton; on older versions it comes from
 * getSystemService("rfid"). Most outbound calls bind to the service on first use, register this
 * object as a data listener, forward to the remote service, and log and swallow RemoteException.
 * Inbound traffic returns through onData, onStatusChanged and a receiver for R1/L1 trigger-button
 * intents, and all of it is handed to the SerialDataHandler set by setgeneric. Connection state is
 * kept in mIRemoteService, m_bConnected and m_ConnectedReaderName, and DeInit releases the service
 * and unregisters the receiver.
 */
package com.zebra.rfid.api3;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.zebra.rfid.RfidServiceMgr;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Extends the binder stub of IRFIDDeviceDataCallBack so the remote service can call onData and
 * onStatusChanged on this object, and implements IService for the API layer.
 */
class API3SystemService extends IRFIDDeviceDataCallBack.Stub implements IService {
    private static final String TAG = "RFIDAPI3";
    /**
     * Read from IReaders when the class loads and read again in the constructor, so receiver
     * registration and the system-service lookup use the latest context.
     */
    protected static Context m_scontext = IReaders.getContext();
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3SystemService");
    /**
     * Set by GetAvailableReaders or a status 1 callback and cleared in ReaderLost; Disconnect
     * reports a lost reader only while this is non-null.
     */
    String m_ConnectedReaderName;
    RfidServiceMgr mIRemoteService;
    private Monitor monitorObj = new Monitor();
    /**
     * Tri-state flag for doWait: null keeps the wait loop going, and any non-null value
     * (Disconnect sets false) lets it end.
     */
    private Boolean readyObject = null;
    /**
     * Gates trigger forwarding; set from the remote Connect result or connectService, and cleared
     * by Disconnect and by a status 0 callback.
     */
    private boolean m_bConnected = false;
    private IReaders mReaders = IReaders.getInstance();
    private API3Service.SerialDataHandler generic;
    /**
     * Keeps registerReceiver from registering the same receiver twice across repeated
     * bindtoService calls; DeInit resets it.
     */
    private boolean m_bReceiverRegistered = false;
    private class Monitor {
    }

    public API3SystemService() {
        m_scontext = IReaders.getContext();
        registerReceiver();
    }

    private static final String ACTION_BUTTON_R1 = "com.symbol.button.R1";
    private static final String ACTION_BUTTON_L1 = "com.symbol.button.L1";

    public BroadcastReceiver API3ServiceBroadcastReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, final Intent intent) {
                    String action = intent.getAction();
                    switch (action) {
                        case ACTION_BUTTON_R1:
                        case ACTION_BUTTON_L1:
                            LOGGER.log(Level.INFO, "API3SystemService: broadcast: TRIGGERS" + action);
                            // Without a handler or a connection, the trigger intent is only
                            // logged.
                            if (generic != null && m_bConnected == true) {
                                // The handler call runs in doInBackground rather than directly in
                                // onReceive, which runs on the main thread.
                                new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void... arg0) {
                                        int triggerIntentValue = -1;
                                        String notificationMessage = "";

                                        KeyEvent triggerKey = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                                        // ACTION_DOWN maps to 0 and any other action, such as
                                        // ACTION_UP, maps to 1, so a press sends
                                        // "Notification:TriggerEvent,TriggerValue:0".
                                        switch (triggerKey.getAction()) {
                                            case KeyEvent.ACTION_DOWN:
                                                triggerIntentValue = 0;
                                                break;
                                            default:
                                                triggerIntentValue = 1;
                                                break;
                                        }

                                        notificationMessage = "Notification:TriggerEvent,TriggerValue:" + triggerIntentValue;
                                        generic.dataReceivedFromPort(notificationMessage);

                                        return null;
                                    }
                                }.execute();
                            }
                            break;
                        default:
                            LOGGER.log(Level.INFO, "API3SystemService: default broadcast: " + action);
                            return;
                    }
                }
            };

    /**
     * Order: the protocol wrapper is told "disconnected" first, then after a 100 ms pause the
     * stored name is cleared and IReaders is told the reader disappeared.
     */
    private void ReaderLost(String readername) {
        sendNotification("disconnected", readername);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            LOGGER.log(Level.INFO, e.getMessage());
        }
        LOGGER.log(Level.INFO, "API3SystemService: ReaderLost: " + readername);
        m_ConnectedReaderName = null;
        mReaders.readerDisappeared(readername);
    }

    @SuppressLint("WrongConstant")
    private boolean bindtoService() {
        LOGGER.log(Level.INFO, "API3Service: bindtoService");
        // The lookup runs only while unbound; once mIRemoteService is set, later calls only
        // re-check receiver registration.
        if (mIRemoteService == null) {
            // RfidServiceMgr.getInstance can throw IllegalStateException when the service is
            // absent, which leaves the reference null.
            if (Build.VERSION.SDK_INT > 28) {
                try {
                    mIRemoteService = RfidServiceMgr.getInstance();
                } catch (IllegalStateException e) {
                    LOGGER.log(Level.INFO, "API3Service: rfid service null");
                    mIRemoteService = null;
                }
            } else {
                mIRemoteService = (RfidServiceMgr) m_scontext.getSystemService("rfid");
            }
            // If the lookup failed, the resulting NullPointerException is caught and logged, so
            // the method returns false instead of throwing.
            try {
                mIRemoteService.addDataListener(this);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            } catch (NullPointerException n) {
                LOGGER.log(Level.INFO, n.getMessage());
            }
        }
        // Runs on every bind attempt, so the receiver is registered again after DeInit removed it.
        registerReceiver();
        return mIRemoteService != null;
    }

    /**
     * Re-adds the listener and marks the connection as up only when a service is already bound; it
     * never binds by itself.
     */
    private void connectService() {
        LOGGER.log(Level.INFO, "API3SystemService: connectservice");

        if (mIRemoteService != null) {
            try {
                mIRemoteService.addDataListener(this);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
            m_bConnected = true;
        }
    }

    private void doNotify() {
        synchronized (monitorObj) {
            monitorObj.notify();
        }
    }

    private void doWait() {
        synchronized (monitorObj) {
            // Waits in 3-second slices and re-checks readyObject after each one; an interrupt ends
            // the wait early.
            while (readyObject == null) {
                try {
                    monitorObj.wait(3000);
                } catch (InterruptedException e) {
                    LOGGER.log(Level.INFO, e.getMessage());
                    break;
                }
            }
        }
    }

    private void registerReceiver() {
        if (!m_bReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_BUTTON_R1);
            filter.addAction(ACTION_BUTTON_L1);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // From API 33 an export flag is required for runtime-registered receivers;
            // RECEIVER_EXPORTED lets broadcasts from other apps reach this one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                m_scontext.registerReceiver(API3ServiceBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                m_scontext.registerReceiver(API3ServiceBroadcastReceiver, filter);
            }
            m_bReceiverRegistered = true;
        }
    }

    private void sendNotification(String notificationlevel,
                                  String notificationstring) {
        API3ProtocolWrapper
                .NotificationsFromTransport(notificationlevel, notificationstring);

    }

    /**
     * If Disconnect throws a RemoteException, Unbind is skipped, but the reference is dropped
     * either way, so the next call binds again.
     */
    private void unbindService() {
        LOGGER.log(Level.INFO, "API3SystemService: unbindService");
        if (mIRemoteService != null) {
            try {
                mIRemoteService.Disconnect();
                mIRemoteService.Unbind();
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
            mIRemoteService = null;
        }
    }

    @Override
    public boolean Connect(String readername) {
        LOGGER.log(Level.INFO, "API3Service: Connect");
        m_bConnected = false;
        if (bindtoService()) {
            try {
                m_bConnected = mIRemoteService.Connect(readername);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        return m_bConnected;
    }

    @Override
    public void DeInit() {
        // Exceptions from unregisterReceiver are ignored and the flag is still cleared, so a later
        // bind registers the receiver again.
        unbindService();
        if (m_bReceiverRegistered) {
            try {
                m_scontext.unregisterReceiver(API3ServiceBroadcastReceiver);
            } catch (Exception e) {

            }
            m_bReceiverRegistered = false;
        }
    }

    @Override
    public void Disconnect() {
        LOGGER.log(Level.INFO, "API3SystemService: Disconnect");
        if (mIRemoteService != null) {
            try {
                mIRemoteService.Disconnect();
            } catch (Throwable t) {
                LOGGER.log(Level.WARNING, "Disconnect error trying to disconnect on a unbound service ");
                mIRemoteService = null;
                m_bConnected = false;
                readyObject = false;
                if (m_ConnectedReaderName != null) {
                    ReaderLost(m_ConnectedReaderName);
                }
            }
        }
        readyObject = false;
        m_bConnected = false;
    }

    @Override
    public ArrayList<String> GetAvailableReaders() {
        ArrayList<String> readers = new ArrayList<String>();
        //just one reader would be available to connect with RFID handler device
        String devName = null;
        if (bindtoService()) {
            if (mIRemoteService != null) {
                try {
                    devName = mIRemoteService.GetAvailableReader();
                } catch (RemoteException e) {
                    LOGGER.log(Level.INFO, e.getMessage());
                }
                if (devName != null) {
                    readers.add(devName);
                    m_ConnectedReaderName = devName;
                }
            }
        }
        return readers;
    }

    @Override
    public void SetLedBlinkEnable(boolean ledBlink) {
        if (mIRemoteService != null) {
            try {
                mIRemoteService.SetLedBlinkEnable(ledBlink);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public boolean doFirmwareUpdate(String path, boolean reset) {
        // Binds lazily; returns false when binding fails or the remote call throws.
        if (mIRemoteService == null)
            bindtoService();

        if (mIRemoteService != null) {
            try {
                return mIRemoteService.doFirmwareUpdate(path, reset);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public int getRfidPowerEnable() {
        // Falls back to 1 when the service cannot be bound or the call throws.
        int apiLevel = 1;
        if (mIRemoteService == null)
            bindtoService();
        if (mIRemoteService != null) {
            try {
                apiLevel = mIRemoteService.getRfidPowerEnable();
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        return apiLevel;
    }

    @Override
    public String getServiceConfig(String key) {
        if (mIRemoteService == null)
            bindtoService();
        if (mIRemoteService == null)
            return null;
        try {
            return mIRemoteService.getServiceConfig(key);
        } catch (RemoteException e) {
            LOGGER.log(Level.WARNING, "Exception setting service config: ", e);
            return null;
        }
    }

    @Override
    public void ledblink() {
        if (mIRemoteService != null) {
            try {
                mIRemoteService.ledBlink();
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public void onData(String data) {
        generic.dataReceivedFromPort(data);
    }

    @Override
    public void onStatusChanged(int status, String reader) {
        LOGGER.log(Level.INFO, "API3SystemService: onStatusChanged:" + status + " Reader: " + reader);
        if (status == 0) //disconnect
        {
            ReaderLost(reader);
            m_bConnected = false;
        } else if (status == 1) {
            m_ConnectedReaderName = reader;
            mReaders.readerAvailable(m_ConnectedReaderName);
        }
    }

    @Override
    public void setgeneric(API3UsbService.SerialDataHandler serialDataHandler) {
        //not used
    }

    @Override
    public void setgeneric(API3Service.SerialDataHandler serialDataHandler) {
        this.generic = serialDataHandler;
    }

    @Override
    public void setRfidPowerEnable(int apiLevel) {
        if (mIRemoteService == null)
            bindtoService();

        if (mIRemoteService != null) {
            try {
                mIRemoteService.setRfidPowerEnable(apiLevel);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public boolean setServiceConfig(String key, String value) {
        if (mIRemoteService == null)
            bindtoService();

        if (mIRemoteService == null)
            return false;
        try {
            mIRemoteService.setServiceConfig(key, value);
            return true;
        } catch (RemoteException e) {
            LOGGER.log(Level.WARNING, "Exception setting service config: ", e);
            return false;
        }
    }

    @Override
    public void write(byte[] data) {
        if (mIRemoteService != null) {
            String hexString = new String(data);
            try {
                mIRemoteService.Write(hexString);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }
}
