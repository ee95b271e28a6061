/*
 * Represents the parameterless reset command. Its text form is just "reset", it reports NON_CONFIG
 * as its type, and it has no cloud form, so getCommand and ToJsonString return null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Reset extends Command
{
    public static final String commandName = "Reset";

    @Override
    public String getCommandName() {
        return commandName;
    }

    private Map<String, Boolean> _paramPresentDict = new HashMap<>();

    public void FromString(String commandString) {
        String[] arrNodeSet = null;
        String[] insData = commandString.split(",", 0);
        arrNodeSet = insData[0].split("\\.");
    }


    @Override
    public String getCommand() {
        return null;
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
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * No parameters are kept, so the text form is the lowercased command name alone.
     */
    public String ToString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append(commandName.toLowerCase(Locale.ENGLISH));
        return returnString.toString();
    }

}
