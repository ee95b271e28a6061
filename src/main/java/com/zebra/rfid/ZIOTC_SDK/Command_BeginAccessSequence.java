/*
 * Represents a parameterless command whose text form is just its name lowercased; FromString
 * accepts input but stores nothing, and the JSON and getCommand methods return null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_BeginAccessSequence  extends Command{
    public final static String commandName = "BeginAccessSequence";
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();
    public void FromString(String strCommand) {
        String[] command = strCommand.split(",")[0].split("\\.");
    }

    /**
     * "BeginAccessSequence" becomes "beginaccesssequence"; Locale.ENGLISH keeps the lowering
     * independent of the device locale.
     */
    public String ToString() {
        StringBuilder cmdStr = new StringBuilder("");
        cmdStr.append(commandName.toLowerCase(Locale.ENGLISH));
        return cmdStr.toString();
    }


    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        // Reported as NON_CONFIG rather than as a command-specific type.
        return COMMAND_TYPE.NON_CONFIG;
    }

    @Override
    public void FromJsonString(String strResponse) {
    }

    @Override
    public String ToJsonString() {
        return null;
    }

    @Override
    public String getCommand() {
        return null;
    }
}
