/*
 * Link kinds for the sled; Common.setDeviceType records one and Common.isUsbDevice tests for USB.
 */
package com.honeywell.rfidservice;

public enum DeviceType {
    DEVICE_TYPE_BLE,
    DEVICE_TYPE_USB
}
