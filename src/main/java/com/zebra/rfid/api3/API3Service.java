package com.zebra.rfid.api3;

/** Reader service over a serial port: its receiver of incoming lines. */
class API3Service {
    /** Takes each line the service receives from the reader. */
    interface SerialDataHandler {
        /**
         * Same signature as API3UsbService.SerialDataHandler, but the two interfaces are distinct
         * types and not interchangeable.
         */
        void dataReceivedFromPort(String data);
    }
}
