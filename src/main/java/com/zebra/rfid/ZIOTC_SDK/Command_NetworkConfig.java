/*
 * Names the network command and maps it to the fixed cloud request string GET:/cloud/network. It
 * has no parameters, so ToJsonString yields null and FromJsonString ignores its input.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public class Command_NetworkConfig extends Command {
	//Fields
	public static final String commandName = "network";
	public static final String cloudCommand = "GET:/cloud/network";
    
    //methods
    public String getCommandName()
    {
        return commandName;
    }
    
    public String getCommand()
	{
		return cloudCommand;
	}
    
    public void FromJsonString(String jsonString)
    {
    }
    
    public String ToJsonString()
    {
        return null;
    }
    
    //Public methods
    public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_NETWORK;
	}
    
}
