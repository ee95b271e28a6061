/*
 * Holds a single optional integer profile for a user feedback command and converts it to the
 * dotted text form. The profile's presence flag is set by FromString when it finds a non-blank
 * value, or by setprofile. ToString adds the value only when that flag is set, and the JSON
 * methods and getCommand return nothing useful.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_UserFeedback extends  Command {


    public static final String commandName = "UserFeedback";
    private Map<String, Boolean> _paramPresentDict;


    private int profile;


    public Command_UserFeedback() {
        _paramPresentDict = new HashMap<>();
        _paramPresentDict.put("profile", false);

    }

    public void FromString(String commandInFormat)
    {
        String commandString = commandInFormat.split(",")[0];
        String[] nodes = commandString.split("\\.");
        String entryStr;

        entryStr = ZIOTCUtil.GetNodeValue(nodes, "profile");
        if (!ZIOTCUtil.isNullOrBlank(entryStr)) {
            // Only the part before the first comma is split on dots and searched; a blank entry
            // leaves both the field and its flag unchanged.
            profile = (int) ZIOTCUtil.ParseValueTypeFromString(entryStr, "int", "");
            _paramPresentDict.put("profile", true);
        }
    }

    public String ToString() {
        StringBuilder sb = new StringBuilder();
        String entryStr;
        sb.append(commandName.toLowerCase(Locale.ENGLISH));
        // For profile 3 the output is "userfeedback .profile 3"; with the flag unset it is just
        // "userfeedback".
        if (_paramPresentDict.get("profile")) {
            entryStr = ".profile";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(profile);
        }
        return sb.toString();
    }

    public void FromJsonString(String jsonStr){return;};
    public String ToJsonString(){
        String jsonStr = null;
        return jsonStr;
    };

    public String getCommand(){return null;};
    public String getCommandName() {return commandName;}

    public  COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_USERFEEDBACK;
    }

    public  int getprofile()
    {
        return profile;
    }


    public  void setprofile(int val)
    {
        _paramPresentDict.put("profile", true);
        profile = val;
    }
}
