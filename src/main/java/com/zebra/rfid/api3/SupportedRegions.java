package com.zebra.rfid.api3;

import java.util.ArrayList;

/** The regions the reader can be set to. */
public class SupportedRegions {
    public ArrayList<RegionInfo> m_SupportedRegions = new ArrayList<RegionInfo>();

    public int length() {
        // A null list reports length 0, but getRegionInfo would then throw NullPointerException.
        return m_SupportedRegions == null ? 0 : m_SupportedRegions.size();
    }

    public RegionInfo getRegionInfo(int index) {
        return m_SupportedRegions.get(index);
    }
}
