package com.zebra.rfid.api3;

import java.util.*;

/**
 * The list is typed Object, so every read needs a cast.
 */
public class RFModeTable {
    public ArrayList<Object> m_RFModeTableEntries = new ArrayList<>();
}
