package com.zebra.rfid.api3;

/** Reader service over USB serial: its receiver of incoming lines. */
class API3UsbService {
    /** Takes each line the service receives from the reader. */
    interface SerialDataHandler {
        /**
         * Same signature as API3Service.SerialDataHandler, but the two interfaces are distinct
         * types and not interchangeable.
         */
        void dataReceivedFromPort(String data);
    }
}
