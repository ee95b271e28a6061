/*
 * Describes a fixed, parameterless request for reader status. getCommand returns
 * "GET:/cloud/status", and the JSON methods do nothing or return null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public class Command_GetReaderStatus extends Command {
    public static final String cloudCommand = "GET:/cloud/status" ;
    public static final String commandName = "GetStatus" ;

    public Command_GetReaderStatus()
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
        return COMMAND_TYPE.COMMAND_GETREADERSTATUS ;
    }
}
