package com.zebra.rfid.api3;

/** Turns a failed result of an access call into the API's exception. */
class ProcessErrorCode {
    static void ThrowException(int readerHandle, String operation, RFIDResults result, boolean isAccess) throws InvalidUsageException {
        if (result != RFIDResults.RFID_API_SUCCESS) {
            throw new InvalidUsageException(operation + ": " + result.getDescription(), result.name());
        }
    }
}
