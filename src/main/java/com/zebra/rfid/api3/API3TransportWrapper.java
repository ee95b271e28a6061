/*
 * Keeps one shared transport, chosen by host name, behind static methods that forward calls to it.
 * AssignMethods must run first and only installs a transport when the JVM vendor is the Android
 * project. Asking for the same transport type again keeps the existing one. A different type
 * disconnects and deinitializes the old transport before a new one is built by reflection. Only
 * DeInit, LedBlink and SetLedBlinkEnable check for a missing transport; every other method assumes
 * one is installed.
 */
package com.zebra.rfid.api3;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

class API3TransportWrapper {
    private static final String TAG = "RFIDAPI3TPwrap";
    /**
     * The single transport that every static method uses; only AssignMethods replaces it, so all
     * callers share its connection state.
     */
    private static TransportAbstract API3Transport;
    private static Context mContext;

    protected static String ReadData() {
        return null;
    }

    /**
     * On any other vendor string this does nothing, so the current transport, possibly none, stays
     * in place.
     */
    protected static void AssignMethods(String hostName) {
        String devvendor = System.getProperty("java.vendor");
        if ((devvendor.compareTo("The Android Project") == 0)) {
            // Same type already active: return early so an open connection is not torn down and
            // rebuilt.
            if ((API3Transport != null) && (API3Transport.getTransportType().equals(hostName)))
                return;

            if (API3Transport != null) {
                // Disconnect comes before DeInit so the link is closed while the transport is
                // still initialized.
                API3Transport.Disconnect();
                API3Transport.DeInit();
            }
            // If initTransport returns null after a SecurityException, the field becomes null and
            // the unguarded methods below cannot be used.
            API3Transport = initTransport(hostName);
        }
    }

    protected static boolean Connect(String readername) {
        return API3Transport.Connect(readername);
    }

    protected static void Disconnect() {
        API3Transport.Disconnect();
    }

    public static void DeInit() {
        if (API3Transport != null) {
            API3Transport.DeInit();
        }
    }

    public static ArrayList<String> GetAvailableReader() {
        return API3Transport.GetAvailableReaders();
    }

    public static void LedBlink() {
        if (API3Transport != null) {
            API3Transport.LedBlink();
        }
    }

    public static boolean ReConnect() {
        return API3Transport.ReConnect();
    }

    public static void SecureConnection(boolean secure) {
        API3Transport.SecureConnection(secure);
    }

    protected static void SetLedBlinkEnable(boolean lb) {
        if (API3Transport != null) {
            API3Transport.SetLedBlinkEnable(lb);
        }
    }

    @SuppressLint("LongLogTag")
    public static void SetQueue(BlockingQueue<String> retrofitQueue) {
        API3Transport.SetQueue(retrofitQueue);
    }

    /**
     * The result is always false whatever the transport does; a failed write shows only as the
     * IOException thrown by the transport.
     */
    protected static boolean WriteData(String rfidpwrequest) throws IOException {
        API3Transport.WriteData(rfidpwrequest);
        return false;
    }

    public static boolean doFirmwareUpdate(String path, Boolean reset) {
        return API3Transport.doFirmwareUpdate(path, reset);
    }

    public static int getRfidPowerEnable() {
        return API3Transport.getRfidPowerEnable();
    }

    public static String getServiceConfig(String key) {
        return API3Transport.getServiceConfig(key);
    }

    /**
     * Maps the host name to a transport class and creates it with its no-argument constructor, for
     * example "FX" gives a new TransportFX. A SecurityException is printed and null is returned.
     * Access and instantiation errors are rethrown unchecked.
     */
    private static TransportAbstract initTransport(String hostName) {
        try {
            Class<? extends TransportAbstract> classForTransport = null;
            if ("BLUETOOTH".equals(hostName)) {
                classForTransport = TransportBT.class;
                IRFIDLogger logger = TransportBT.LOGGER;
            } else if ("SERVICE_USB".equals(hostName)) {
                classForTransport = TransportUsbSerial.class;
                IRFIDLogger logger = TransportUsbSerial.LOGGER;
            } else if ("ZIOTC".equals(hostName)) {
                classForTransport = TransportZIOTC.class;
                IRFIDLogger logger = TransportZIOTC.LOGGER;
            } else if ("SERVICE_SERIAL".equals(hostName)) {
                classForTransport = TransportSerial.class;
                IRFIDLogger logger = TransportSerial.LOGGER;
            } else if ("FX".equals(hostName)) {
                classForTransport = TransportFX.class;
                IRFIDLogger logger = TransportFX.LOGGER;
            }
            return classForTransport.newInstance();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    public static void setRfidPowerEnable(int apiLevel) {
        API3Transport.setRfidPowerEnable(apiLevel);
    }

    public static boolean setServiceConfig(String key, String value) {
        return API3Transport.setServiceConfig(key, value);
    }

    public static void switchMode() {
        API3Transport.switchMode();
    }

    public static void Connect(String name, int port, String password) {
        API3Transport.Connect(name, port, password);
    }

    public static void WriteData(JSONObject rootObject) throws IOException {
        API3Transport.WriteData(rootObject);
    }
}
