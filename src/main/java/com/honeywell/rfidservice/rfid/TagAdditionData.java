package com.honeywell.rfidservice.rfid;

/** The bank read along with each tag of an inventory. */
public enum TagAdditionData {
    /**
     * NONE leaves the module's read plan as the last read set it.
     */
    NONE,
    RESERVED_BANK,
    EPC_BANK,
    TID_BANK,
    USER_BANK
}
