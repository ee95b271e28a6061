/*
 * Represents a purge-tags command that carries no parameters. Its text form is the lowercased name
 * "purgetags", getCommand and ToJsonString return null, and getCommandType reports NON_CONFIG.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_PurgeTags extends Command {
	//Fields
	public static final String commandName = "PurgeTags";
	private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();
   
	///methods
    
    public String getCommandName()
    {
        return commandName;
    }
    
    public String getCommand()
	{
		return null;
	}
    
    public void FromJsonString(String jsonString)
    {
    	//TODO: No cloud command supported at this stage
    }
    
    public String ToJsonString()
    {
    	//TODO: No cloud command supported at this stage
        return null;
    }
    
    public void FromString(String args)
   	{
   		String argToParse = args.split(",")[0];
   		
   		String [] nodes = argToParse.split("\\.");
   		
   	}
	
	/**
	 * The output depends only on the command name, so it is "purgetags" whatever FromString was
	 * given.
	 */
	public String ToString()
	{
		StringBuilder sb = new StringBuilder();
		//command
		sb.append((this.getCommandName()).toLowerCase(Locale.ENGLISH));
		return sb.toString();
	}
	
	//Public property
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.NON_CONFIG;
	}

}
