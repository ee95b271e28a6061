// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class CommunicationStandardInfo {
    public int[] m_ChanneFrequencyValueList;
    public int[] m_ChanneIndexList;
    public boolean m_bIsHoppingConfigurable;
    public String m_sRregionName;
    public String m_sStandardName;
}
