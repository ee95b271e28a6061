package com.zebra.rfid.api3;

/** The access operations of one ZIOTC request (operation name, parameters, tag id or password), kept to match its results. */
public class AccessReqInfo {
    final String[] operations;
    final AccessOperationParams[] params;
    final String[] tagInfo;

    /**
     * The three arrays share one length and index, so entry i of each belongs to the same
     * operation; a negative count throws NegativeArraySizeException.
     */
    public AccessReqInfo(int count) {
        operations = new String[count];
        params = new AccessOperationParams[count];
        tagInfo = new String[count];
    }

    /**
     * index must be below the constructor's count; setting an index again overwrites all three
     * entries.
     */
    public void set(int index, String operation, AccessOperationParams accessParams, String info) {
        operations[index] = operation;
        params[index] = accessParams;
        tagInfo[index] = info;
    }
}
