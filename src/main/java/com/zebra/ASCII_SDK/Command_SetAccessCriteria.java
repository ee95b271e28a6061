/*
 * Holds a list of access filter records and turns them into either a text command or a JSON body
 * for the cloud mode endpoint. FromString fills the record array from dotted command text, and
 * ToString writes each record back after the lowercased name. ToJsonString builds a prefix-match
 * include filter from the first record's filter bytes only. Records appear in either output only
 * after FromString has run or the public array has been set.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Command_SetAccessCriteria extends Command {
    public static final String commandName = "SetAccessCriteria";
    public static final String cloudCommand = "PUT:/cloud/mode";

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }

    /**
     * Public and directly settable; ToJsonString reads element 0 whenever this array is non-null.
     */
    public Param_Accesscriteria[] AccessFilterRecord;



    private Map<String, Boolean> _paramPresentDict = new HashMap<>();

    public void FromString(String commandString) {
        String[] arrNodeSet = null;
        String[] insData = commandString.split(",", 0);
        arrNodeSet = insData[0].split("\\.");
        String[] accessCriteriaNodes = ASCIIUtil.GetNodes(commandString, "\\.AccessFilterRecord");
        // With no records, AccessFilterRecord stays null: ToJsonString then sends an empty filter
        // value and ToString the bare command name.
        if (accessCriteriaNodes != null && accessCriteriaNodes.length > 1) {
            // The first node returned by GetNodes is skipped, so three nodes give an array of two
            // records, filled from nodes 1 and 2.
            AccessFilterRecord = new Param_Accesscriteria[accessCriteriaNodes.length - 1];
            for (int i = 1; i < accessCriteriaNodes.length; i++) {
                AccessFilterRecord[i-1] = new Param_Accesscriteria();
                AccessFilterRecord[i-1].FromString(accessCriteriaNodes[i]);
            }
        }
    }


    @Override
    public void FromJsonString(String jsonCommand) {
        // nothing to be done
    }

    @Override
    public String ToJsonString() {
        JSONObject top_obj = new JSONObject();
        //accessCriteria
        JSONObject filter = new JSONObject();
        try {
            //convert accessCriteria to json
            top_obj.put("filter", filter);
            String filter_match="";
            if (AccessFilterRecord != null) {
                byte[] filterData = AccessFilterRecord[0].getfilter1data();
                for (byte filterValue : filterData)
                {
                    // Each byte becomes two uppercase hex digits, so bytes 0x1A and 0x05 give
                    // "1A05"; %02X keeps the leading zero of 0x05.
                    filter_match=filter_match+String.format("%02X", filterValue);
                }
            }
            filter.put("value",filter_match);
            filter.put("match","prefix");
            filter.put("operation","include");
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers never get a partial or null result
            // from a JSON failure.
            throw new RuntimeException(e);
        }
        return top_obj.toString();
    }

    public String ToString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append(commandName.toLowerCase(Locale.ENGLISH));
        if (AccessFilterRecord != null) {
            for (int i=0;i<AccessFilterRecord.length;i++) {
                // Null entries are skipped; each present record adds a space, a dot and its own
                // text.
                if(AccessFilterRecord[i]!=null)
                    returnString.append(" ." + AccessFilterRecord[i].ToString());
            }
        }
        return returnString.toString();
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETACCESSCRITERIA;
    }
}
