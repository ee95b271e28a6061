package com.honeywell.rfidservice.rfid;

/**
 * Some constants commonly used in reading and writing.
 * @exclude
 */
class Const {
    //TID default starting address
    static final int TID_DEF_START_ADDR = 0;
    //TID memory bank support maximum block
    static final int TID_MAX_BLOCK = 6;

    //EPC default starting address
    static final int EPC_DEF_START_ADDR = 2;
    //EPC memory bank support maximum block
    static final int EPC_MAX_BLOCK = 8;

    //USER zone default starting address
    static final int USER_DEF_START_ADDR = 0;
    //USER memory bank support maximum block
    static final int USER_MAX_BLOCK = 32;

    //RESERVED default starting address
    static final int RESERVED_DEF_START_ADDR = 2;
    //RESERVED memory bank support maximum block
    static final int RESERVED_MAX_BLOCK = 4;
}
