package com.honeywell.rfidservice;

/**
 * State shared by the service and the readers: the link in use and the region read from the
 * sled's flash (-1 until read).
 */
public final class Common {
    /**
     * Per-process static; -1 means not yet set. SilionBleReader.setRegion updates it only after
     * the module accepts the region.
     */
    public static int regionId = -1;
    /**
     * BLE until setDeviceType says otherwise.
     */
    private static DeviceType deviceType = DeviceType.DEVICE_TYPE_BLE;

    private Common() {
    }

    public static void setDeviceType(DeviceType type) {
        deviceType = type;
    }

    public static boolean isUsbDevice() {
        return deviceType == DeviceType.DEVICE_TYPE_USB;
    }
}
