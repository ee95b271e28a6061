/*
 * Stores two int values through setInventoryState and setSLFlag; no getter in this class reads
 * them back.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Action {
    private int _inventoryState;
    private int _sLFlag;
    public void setInventoryState(int p0) { this._inventoryState = p0; }
    public void setSLFlag(int p0) { this._sLFlag = p0; }
}
