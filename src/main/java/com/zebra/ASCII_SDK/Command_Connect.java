/*
 * Holds connect options, of which only a password has a setter, and renders them either as dotted
 * ASCII text or as a JSON object.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import org.json.JSONObject;
import com.zebra.rfid.api3.*;

public class Command_Connect extends Command {
    @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_CONNECT; }

    /** ASCII options set so far, written as " .name value" (a true flag as " .name"). */
    private final java.util.LinkedHashMap<String, Object> _options = new java.util.LinkedHashMap<String, Object>();
    private String _optionsText() { StringBuilder sb = new StringBuilder(); for (java.util.Map.Entry<String, Object> e : _options.entrySet()) { Object v = e.getValue(); if (Boolean.FALSE.equals(v)) continue; sb.append(" .").append(e.getKey()); if (v instanceof byte[]) sb.append(' ').append(ASCIIUtil.ConvertArrayToString(v, "byteArray", "HEX")); else if (!(v instanceof Boolean)) sb.append(' ').append(v); } return sb.toString(); }
    @Override
    public String ToString() { return getCommandName() + _optionsText(); }
    /**
     * Builds the JSON straight from the options map, so setpassword("abc") gives
     * {"password":"abc"} and no options give {}.
     */
    public String ToJsonString() { return new JSONObject(_options).toString(); }
    /**
     * ToString writes the same value in plain form, as " .password abc".
     */
    public void setpassword(String p0) { _options.put("password", p0); }
}
