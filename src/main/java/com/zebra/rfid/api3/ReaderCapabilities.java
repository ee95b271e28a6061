// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class ReaderCapabilities {
    public RFModes RFModes;
    public ReaderID ReaderID;
    public SupportedRegions SupportedRegions;
    public int[] m_TransmitPowerLevelValues;
    public boolean m_bIsBlockEraseSupported;
    public boolean m_bIsBlockPermalockSupported;
    public boolean m_bIsBlockWriteSupported;
    public boolean m_bIsTagLocationingSupported;
    public com.zebra.rfid.api3.COMMUNICATION_STANDARD m_eCommunicationStandard;
    public int m_nMaxNumOperationsInAccessSequence;
    public int m_nMaxNumPreFilters;
    public int m_nNumAntennaSupported;
    public int m_nNumGPIPorts;
    public int m_nNumGPOPorts;
    public String m_sAirProtocolVersion;
    public String m_sAsciiVersion;
    public String m_sBDAddress;
    public String m_sFirwareVersion;
    public String m_sManufacturerName;
    public String m_sManufacturingDate;
    public String m_sModelName;
    public String m_sScannerName;
    public String m_sSerialNumber;
}
