/*
 * Process-wide singleton that keeps the last Context it was given and forwards USB attach and
 * reader availability notifications to a delegate IReaders set through setreaderinterface.
 */
package com.zebra.rfid.api3;

import android.content.Context;

public class IReaders {

    private static Context mContext;
    static Context getContext(){
        return mContext;
    }
    private IReaders mReader;
    private static IReaders mIreader;
    static IReaders getInstance(Context _context) {
        // The stored context is replaced on every call, even when the instance already exists.
        mContext = _context;
        if (mIreader == null) {
            mIreader = new IReaders();
        }
        return mIreader;
    }
    /**
     * Each forwarding method calls the delegate, so setreaderinterface must have been called with
     * a non-null reader first.
     */
    public void USBDeviceAttached(String usbDeviceID) {
        mReader.USBDeviceAttached(usbDeviceID);
    }
    public void USBDeviceDeAttached(String usbDeviceID) {
        mReader.USBDeviceDeAttached(usbDeviceID);
    }
    public void readerAvailable(String deviceName) {
        mReader.readerAvailable(deviceName);
    }
    public void readerDisappeared(String deviceName) {
        mReader.readerDisappeared(deviceName);
    }
    public void setreaderinterface( IReaders reader) {
        mReader = reader;
    }
    static IReaders getInstance() {
        if (mIreader == null) {
            mIreader = new IReaders();
        }
        return mIreader;
    }


}
