// Stand-in for the USB CDC serial transport (usb-serial driver on a Zebra sled), which can't be had here:
// it finds no reader and never connects.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import org.json.JSONObject;

/**
 * No call has any effect: writes are dropped, ReadData and getServiceConfig give null, and
 * Connect, ReConnect and firmware updates report false. getRfidPowerEnable returns the
 * RFID_COMM_OPEN_ERROR code, and the type is "SERVICE_USB".
 */
class TransportUsbSerial extends TransportAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("TransportUsbSerial");

    @Override
    public boolean Connect(String s) { return false; }
    @Override
    public void Connect(String hostName, int port, String password) { }
    @Override
    public void DeInit() { }
    @Override
    public void Disconnect() { }
    @Override
    public ArrayList<String> GetAvailableReaders() { return new ArrayList<String>(); }
    @Override
    public void LedBlink() { }
    @Override
    public boolean ReConnect() { return false; }
    @Override
    public String ReadData() { return null; }
    @Override
    public void SecureConnection(boolean isSecureConnection) { }
    @Override
    public void SetLedBlinkEnable(boolean b) { }
    @Override
    public void SetQueue(BlockingQueue<String> queue) { }
    @Override
    public void WriteData(JSONObject commandObj) { }
    @Override
    public void WriteData(String json) { }
    @Override
    public boolean doFirmwareUpdate(String s, boolean b) { return false; }
    @Override
    public int getRfidPowerEnable() { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public String getServiceConfig(String s) { return null; }
    @Override
    public String getTransportType() { return "SERVICE_USB"; }
    @Override
    public void setRfidPowerEnable(int i) { }
    @Override
    public boolean setServiceConfig(String s, String s1) { return false; }
    @Override
    public void switchMode() { }
}
