/*
 * Holds a Bluetooth device together with an integer type code, both set once by the constructor.
 */
package bluetooth.v2;

import android.bluetooth.BluetoothDevice;

public class DeviceRecord {
    private BluetoothDevice device;
    private int deviceType;

    public DeviceRecord(BluetoothDevice device, int deviceType) {
        this.device = device;
        this.deviceType = deviceType;
    }
}
