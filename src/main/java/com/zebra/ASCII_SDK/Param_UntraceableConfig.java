/*
 * Collects untraceable-operation options for an ASCII command in an insertion-ordered map and
 * writes them back as dotted options. FromString and the setters put into the same map, so a later
 * value for a key replaces the earlier one but keeps its first position.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import com.zebra.rfid.api3.*;

public class Param_UntraceableConfig {
    /** ASCII options set so far, written as " .name value" (a true flag as " .name"). */
    private final java.util.LinkedHashMap<String, Object> _options = new java.util.LinkedHashMap<String, Object>();
    /**
     * Skips keys set to false, writes a true flag with no value, a byte array as hex and anything
     * else by its toString, so showepc true and epclen 6 give " .showepc .epclen 6"; a null value
     * is written as the text null.
     */
    private String _optionsText() { StringBuilder sb = new StringBuilder(); for (java.util.Map.Entry<String, Object> e : _options.entrySet()) { Object v = e.getValue(); if (Boolean.FALSE.equals(v)) continue; sb.append(" .").append(e.getKey()); if (v instanceof byte[]) sb.append(' ').append(ASCIIUtil.ConvertArrayToString(v, "byteArray", "HEX")); else if (!(v instanceof Boolean)) sb.append(' ').append(v); } return sb.toString(); }
    public void FromString(String p0) { java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\.(\\w+)(?:\\s+([^\\s.]\\S*))?").matcher(p0); while (m.find()) _options.put(m.group(1).toLowerCase(java.util.Locale.ENGLISH), m.group(2) == null ? Boolean.TRUE : m.group(2)); }
    public String ToString() { return _optionsText(); }
    public void setassertu(Object p0) { _options.put("assertu", p0); }
    public void setepcLen(Object p0) { _options.put("epclen", p0); }
    public void sethidealltid(boolean p0) { _options.put("hidealltid", p0); }
    public void sethideepc(Object p0) { _options.put("hideepc", p0); }
    public void sethidesometid(boolean p0) { _options.put("hidesometid", p0); }
    public void sethideuser(Object p0) { _options.put("hideuser", p0); }
    public void setreducerange(boolean p0) { _options.put("reducerange", p0); }
    public void setshowepc(Object p0) { _options.put("showepc", p0); }
    public void setshowtid(boolean p0) { _options.put("showtid", p0); }
    public void setshowuser(Object p0) { _options.put("showuser", p0); }
    public void settogglerange(boolean p0) { _options.put("togglerange", p0); }
}
