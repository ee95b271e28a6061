// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class TagData {
    private boolean _containsLocationInfo;
    private com.zebra.rfid.api3.ACCESS_OPERATION_STATUS _opStatus;
    private String _tagID;
    public com.zebra.rfid.api3.LocationInfo LocationInfo;
    public String SeenTime;
    public int m_AntennaID;
    public Object m_Channel;
    public short m_ChannelIndex;
    public String m_MemoryBankData;
    public int m_PC;
    public short m_PeakRSSI;
    public String m_PermaLockData;
    public short m_PhaseInfo;
    public String m_ResponseData;
    public String m_TID;
    public int m_TagSeenCount;
    public String m_User;
    public boolean m_bContainsLocationInfo;
    public boolean m_brandIDStatus;
    public GEN2V2_OPERATION_CODE m_eG2v2OpCode;
    public GEN2V2_OPERATION_STATUS m_eG2v2Status;
    public MEMORY_BANK m_eMemoryBank;
    public com.zebra.rfid.api3.ACCESS_OPERATION_CODE m_eOpCode;
    public ACCESS_OPERATION_STATUS m_eOpStatus;
    public short m_nMemoryBankDataOffset;
    public int m_nNumWordsWritten;
    public String m_sCRC;
    public String m_sTagID;
    public Object getAntennaID() { return (Object) m_AntennaID; }
    public String getMemoryBankData() { return m_MemoryBankData; }
    public com.zebra.rfid.api3.ACCESS_OPERATION_STATUS getOpStatus() { return _opStatus; }
    public Object getPeakRSSI() { return (Object) m_PeakRSSI; }
    public String getTagID() { return _tagID; }
    public boolean isContainsLocationInfo() { return _containsLocationInfo; }
}
