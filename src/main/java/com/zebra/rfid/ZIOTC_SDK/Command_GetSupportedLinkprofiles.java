/*
 * Fixed request for the reader's supported link profiles, sent through the general configuration
 * path "GET:/cloud/config". It takes no parameters, and its JSON methods produce nothing.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public class Command_GetSupportedLinkprofiles extends Command  {
    public static final String cloudCommand = "GET:/cloud/config" ;
    public static final String commandName = "GetSupportedLinkprofiles" ;

    public Command_GetSupportedLinkprofiles()
    {
    }

    public void FromJsonString(String jsoncommand){}
    public String ToJsonString(){
        return null;
    }
    public String getCommand(){
        return cloudCommand;
    }
    public String getCommandName(){
        return commandName;
    }
    public COMMAND_TYPE getCommandType(){
        return COMMAND_TYPE.COMMAND_GETSUPPORTEDLINKPROFILES;
    }
}
