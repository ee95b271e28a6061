package com.zebra.rfid.api3;

/** Thrown when the reader or the API layer refuses or fails an operation; carries the result code. */
public class OperationFailureException extends Exception {
    private final RFIDResults results;
    private final String statusDescription;
    private final String vendorMessage;

    public OperationFailureException(RFIDResults results, String vendorMessage) {
        super(results.getDescription());
        this.results = results;
        this.statusDescription = results.getDescription();
        this.vendorMessage = vendorMessage;
    }

    public RFIDResults getResults() {
        return results;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getVendorMessage() {
        return vendorMessage;
    }

    /** Throws when result is not RFID_API_SUCCESS. */
    static void check(RFIDResults result, String what) throws OperationFailureException {
        if (result != RFIDResults.RFID_API_SUCCESS) {
            throw new OperationFailureException(result == null ? RFIDResults.RFID_API_UNKNOWN_ERROR : result, what);
        }
    }
}
