/*
 * Holds the four settings of the set-attribute command, read from dot-separated text or set
 * directly, and writes back the text form of those that are present. It has no cloud form:
 * getCommand and ToJsonString return null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SetAttr extends Command {
    public static final String commandName = "SetAttr";

    @Override
    public String getCommandName() {
        return commandName;
    }

    private int attnum;

    private String atttype;

    private String attvalue;

    private int offset;

    /**
     * Presence flags seeded false by the constructor. ToString writes a field only once FromString
     * or its setter has marked it, so an attnum set explicitly to 0 is written while an unset one
     * is not.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<>();

    public Command_SetAttr() {
        _paramPresentDict.put("attnum", false);
        _paramPresentDict.put("atttype", false);
        _paramPresentDict.put("attvalue", false);
        _paramPresentDict.put("offset", false);
    }

    public void FromString(String commandString) {
        String[] arrNodeSet = null;
        String temp = null;
        String[] insData = commandString.split(",", 0);
        // Only the text before the first comma is searched for the four named nodes.
        arrNodeSet = insData[0].split("\\.");

        temp = ZIOTCUtil.GetNodeValue(arrNodeSet, "attnum");
        if (!ZIOTCUtil.isNullOrBlank(temp)) {
            // attnum and offset are parsed as int, while atttype and attvalue are kept as the raw
            // node text without conversion.
            attnum = (int)ZIOTCUtil.ParseValueTypeFromString(temp, "int", "");
            _paramPresentDict.put("attnum", true);
        }

        temp = ZIOTCUtil.GetNodeValue(arrNodeSet, "atttype");
        if (!ZIOTCUtil.isNullOrBlank(temp)) {
            atttype = temp;
            _paramPresentDict.put("atttype", true);
        }

        temp = ZIOTCUtil.GetNodeValue(arrNodeSet, "attvalue");
        if (!ZIOTCUtil.isNullOrBlank(temp)) {
            attvalue = temp;
            _paramPresentDict.put("attvalue", true);
        }

        temp = ZIOTCUtil.GetNodeValue(arrNodeSet, "offset");
        if (!ZIOTCUtil.isNullOrBlank(temp)) {
            offset = (int)ZIOTCUtil.ParseValueTypeFromString(temp, "int", "");
            _paramPresentDict.put("offset", true);
        }
    }

    @Override
    public void FromJsonString(String jsonCommand) {
        // nothing to be done
    }

    @Override
    public String ToJsonString() {
        return null;
    }

    @Override
    public String getCommand() {
        return null;
    }

    public String ToString() {
        StringBuilder returnString = new StringBuilder();
        // The output is "setattr" followed by " .name value" for each present field, in the fixed
        // order attnum, atttype, attvalue, offset. For example, attnum 3 and offset 8 give
        // "setattr .attnum 3 .offset 8".
        returnString.append(commandName.toLowerCase(Locale.ENGLISH));
        if (_paramPresentDict.get("attnum")) {
            String propName_ = ".attnum".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(attnum);
        }
        if (_paramPresentDict.get("atttype")) {
            String propName_ = ".atttype".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(atttype);
        }
        if (_paramPresentDict.get("attvalue")) {
            String propName_ = ".attvalue".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(attvalue);
        }
        if (_paramPresentDict.get("offset")) {
            String propName_ = ".offset".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(offset);
        }
        return returnString.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETATTR;
    }



    public int getattnum() {
        return attnum;
    }



    public String getatttype() {
        return atttype;
    }



    public String getattvalue() {
        return attvalue;
    }



    public int getoffset() {
        return offset;
    }



    /**
     * Each setter marks its field present before storing the value, so the field appears in
     * ToString from then on.
     */
    public void setattnum(int attnum) {
        _paramPresentDict.put("attnum", true);
        this.attnum = attnum;
    }



    public void setatttype(String atttype) {
        _paramPresentDict.put("atttype", true);
        this.atttype = atttype;
    }



    public void setattvalue(String attvalue) {
        _paramPresentDict.put("attvalue", true);
        this.attvalue = attvalue;
    }



    public void setoffset(int offset) {
        _paramPresentDict.put("offset", true);
        this.offset = offset;
    }

}
