package com.zebra.rfid.api3;

import java.util.ArrayList;

/** A reader service connection (Zebra's "rfid" system service or the USB service): the calls a transport makes on it. */
interface IService {
    boolean Connect(String readerName);

    void DeInit();

    void Disconnect();

    ArrayList<String> GetAvailableReaders();

    void SetLedBlinkEnable(boolean ledBlink);

    boolean doFirmwareUpdate(String path, boolean reset);

    int getRfidPowerEnable();

    String getServiceConfig(String key);

    void ledblink();

    void setgeneric(API3UsbService.SerialDataHandler serialDataHandler);

    void setgeneric(API3Service.SerialDataHandler serialDataHandler);

    void setRfidPowerEnable(int apiLevel);

    boolean setServiceConfig(String key, String value);

    void write(byte[] data);
}
