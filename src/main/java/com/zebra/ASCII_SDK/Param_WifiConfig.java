/*
 * Collects connection and security settings for an ASCII command in an insertion-ordered map and
 * renders them with ToString as dotted options; with no parser, the map is filled only through the
 * setters.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import com.zebra.rfid.api3.*;

public class Param_WifiConfig {
    /** ASCII options set so far, written as " .name value" (a true flag as " .name"). */
    private final java.util.LinkedHashMap<String, Object> _options = new java.util.LinkedHashMap<String, Object>();
    private String _optionsText() { StringBuilder sb = new StringBuilder(); for (java.util.Map.Entry<String, Object> e : _options.entrySet()) { Object v = e.getValue(); if (Boolean.FALSE.equals(v)) continue; sb.append(" .").append(e.getKey()); if (v instanceof byte[]) sb.append(' ').append(ASCIIUtil.ConvertArrayToString(v, "byteArray", "HEX")); else if (!(v instanceof Boolean)) sb.append(' ').append(v); } return sb.toString(); }
    public String ToString() { return _optionsText(); }
    public void setAnonymousIdentity(String p0) { _options.put("anonymousidentity", p0); }
    public void setCaCert(String p0) { _options.put("cacert", p0); }
    public void setEap(String p0) { _options.put("eap", p0); }
    public void setIdentity(String p0) { _options.put("identity", p0); }
    public void setPassword(String p0) { _options.put("password", p0); }
    public void setPrivateKey(String p0) { _options.put("privatekey", p0); }
    public void setPrivatePassword(String p0) { _options.put("privatepassword", p0); }
    /**
     * The enum is kept as is and written by its toString text; as with every setter here, passing
     * null stores null, which is written as the word null.
     */
    public void setProtocol(com.zebra.rfid.api3.ENUM_WIFI_SECURITY_TYPE p0) { _options.put("protocol", p0); }
}
