/*
 * Renders an exec-access-sequence command with a numeric criteria index and a boolean select
 * option after the command name.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import com.zebra.rfid.api3.*;

public class Command_ExecAccessSequence extends Command {
    @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_EXECACCESSSEQUENCE; }

    /** ASCII options set so far, written as " .name value" (a true flag as " .name"). */
    private final java.util.LinkedHashMap<String, Object> _options = new java.util.LinkedHashMap<String, Object>();
    /**
     * setDoSelect(false) stores a FALSE value that this loop skips, so only true prints, as a bare
     * " .doselect"; setCriteriaIndex(2) adds " .criteriaindex 2".
     */
    private String _optionsText() { StringBuilder sb = new StringBuilder(); for (java.util.Map.Entry<String, Object> e : _options.entrySet()) { Object v = e.getValue(); if (Boolean.FALSE.equals(v)) continue; sb.append(" .").append(e.getKey()); if (v instanceof byte[]) sb.append(' ').append(ASCIIUtil.ConvertArrayToString(v, "byteArray", "HEX")); else if (!(v instanceof Boolean)) sb.append(' ').append(v); } return sb.toString(); }
    @Override
    public String ToString() { return getCommandName() + _optionsText(); }
    public void setCriteriaIndex(short p0) { _options.put("criteriaindex", p0); }
    public void setDoSelect(boolean p0) { _options.put("doselect", p0); }
}
