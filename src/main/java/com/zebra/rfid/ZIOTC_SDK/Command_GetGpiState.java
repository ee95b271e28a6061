/*
 * Represents a fixed request to read GPI state with no parameters. getCommand returns the constant
 * "GET:/cloud/gpi", and the JSON methods do nothing or return null, so the path string carries the
 * request.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public class Command_GetGpiState extends Command {
    public static final String cloudCommand = "GET:/cloud/gpi" ;
    public static final String commandName = "GetGpiState" ;

    public Command_GetGpiState()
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
        return COMMAND_TYPE.COMMAND_GPI ;
    }
}
