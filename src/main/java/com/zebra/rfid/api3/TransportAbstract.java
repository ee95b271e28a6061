/*
 * Declares, as abstract methods only, what each transport must provide; it has no fields and no
 * code of its own. Callers set the queue first, then connect either with one string or with host,
 * port and password. Commands go out as a JSON object or as text. Being package-private, it can
 * only be extended by classes in this package.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

/**
 * Base of the transports (Bluetooth, USB, serial service, ZIOTC web socket). Received lines go into the
 * queue given by SetQueue; WriteData sends one command.
 */
abstract class TransportAbstract {
    /**
     * The one-string form reports success as a boolean; the host, port and password form returns
     * nothing.
     */
    abstract public boolean Connect(String s);
    abstract public void Connect(String hostName, int port, String password);
    abstract public void DeInit();
    abstract public void Disconnect();
    abstract public ArrayList<String> GetAvailableReaders();
    abstract public void LedBlink();
    abstract public boolean ReConnect();
    abstract public String ReadData();
    abstract public void SecureConnection(boolean isSecureConnection);
    abstract public void SetLedBlinkEnable(boolean b);
    abstract public void SetQueue(BlockingQueue<String> queue);
    abstract public void WriteData(JSONObject commandObj);
    abstract public void WriteData(String json);
    abstract public boolean doFirmwareUpdate(String s, boolean b);
    abstract public int getRfidPowerEnable();
    abstract public String getServiceConfig(String s);
    abstract public String getTransportType();
    abstract public void setRfidPowerEnable(int i);
    abstract public boolean setServiceConfig(String s, String s1);
    abstract public void switchMode();
}
