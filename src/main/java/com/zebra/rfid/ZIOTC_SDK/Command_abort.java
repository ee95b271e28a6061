/*
 * Represents the abort command, which carries no parameters. ToString yields just "abort",
 * getCommand returns the cloud route in cloudCommand, and the JSON methods return nothing useful.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_abort extends Command{

    public static final String commandName = "abort";
    private final String cloudCommand = "PUT:/cloud/stop";
    /**
     * Created empty in the constructor and never given keys, since this command has no settings to
     * flag.
     */
    private Map<String, Boolean> _paramPresentDict = null;

    public Command_abort() {
        _paramPresentDict = new HashMap<>();

    }

    public void FromString(String commandInFormat)
    {
        String commandString = commandInFormat.split(",")[0];
        String[] nodes = commandString.split("\\.");

        }

    public String ToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(commandName.toLowerCase(Locale.ENGLISH) + "");

        return sb.toString();
    }

    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_ABORT;
    }

    public void FromJsonString(String jsonStr){return;};
    public String ToJsonString(){
        String jsonStr = null;
        return jsonStr;
    };
    public String getCommand() {
        return cloudCommand;
    }
    public String getCommandName() {
        return commandName;
    }


}
