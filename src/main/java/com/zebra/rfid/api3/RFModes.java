package com.zebra.rfid.api3;

import java.util.ArrayList;

/** The reader's link profile (RF mode) tables. */
public class RFModes {
    public ArrayList<RFModeTable> m_RFModeTables = new ArrayList<RFModeTable>();

    public int length() { return m_RFModeTables.size(); }
    /**
     * An index outside 0..length()-1 throws IndexOutOfBoundsException.
     */
    public RFModeTable getRFModeTableInfo(int index) { return m_RFModeTables.get(index); }
}
