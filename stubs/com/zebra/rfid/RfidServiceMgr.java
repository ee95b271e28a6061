// Stand-in for the client of Zebra's "rfid" system service, present only on Zebra terminals and not
// here: there is no such service, so getting it fails as it does on any other device, and a client
// obtained otherwise reports that the service is gone.
package com.zebra.rfid;

import android.os.RemoteException;

public class RfidServiceMgr {
    public static RfidServiceMgr getInstance() {
        throw new IllegalStateException("rfid service not available");
    }

    private static RemoteException gone() {
        return new RemoteException("rfid service not available");
    }

    public void addDataListener(Object listener) throws RemoteException { throw gone(); }
    public boolean Connect(String readerName) throws RemoteException { throw gone(); }
    public void Disconnect() throws RemoteException { throw gone(); }
    public void Unbind() throws RemoteException { throw gone(); }
    public String GetAvailableReader() throws RemoteException { throw gone(); }
    public void SetLedBlinkEnable(boolean enable) throws RemoteException { throw gone(); }
    public boolean doFirmwareUpdate(String path, boolean reset) throws RemoteException { throw gone(); }
    public int getRfidPowerEnable() throws RemoteException { throw gone(); }
    public String getServiceConfig(String key) throws RemoteException { throw gone(); }
    public void ledBlink() throws RemoteException { throw gone(); }
    public void setRfidPowerEnable(int enable) throws RemoteException { throw gone(); }
    public boolean setServiceConfig(String key, String value) throws RemoteException { throw gone(); }
    public void Write(String data) throws RemoteException { throw gone(); }
}
