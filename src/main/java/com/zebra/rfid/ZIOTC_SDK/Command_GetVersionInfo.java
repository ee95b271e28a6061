/*
 * Fixed, parameterless request for version information. getCommand returns "GET:/cloud/version",
 * and the JSON methods do nothing or return null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public class Command_GetVersionInfo extends Command {
    public static final String cloudCommand = "GET:/cloud/version" ;
    public static final String commandName = "GetVersionInfo" ;

    public Command_GetVersionInfo()
    {
    }

    @Override
    public void FromJsonString(String jsoncommand){}
    @Override
    public String ToJsonString(){
        return null;
    }
    @Override
    public String getCommand()   {
        return cloudCommand ;
    }
    @Override
    public String getCommandName()   { return commandName; }
    @Override
    public COMMAND_TYPE getCommandType()   {
        return COMMAND_TYPE.COMMAND_VERSIONINFO ;
    }
}
