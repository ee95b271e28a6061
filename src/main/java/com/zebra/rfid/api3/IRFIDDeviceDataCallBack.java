package com.zebra.rfid.api3;

import android.os.RemoteException;

/** Callback the "rfid" system service calls with each received line and with reader connect/disconnect changes. */
interface IRFIDDeviceDataCallBack {
    void onData(String data) throws RemoteException;

    void onStatusChanged(int status, String reader) throws RemoteException;

    /** Binder side of the callback, handed to the service. */
    abstract class Stub extends android.os.Binder implements IRFIDDeviceDataCallBack {
    }
}
