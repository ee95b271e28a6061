/*
 * Holds a power-off command with two flag options, Sled and Radio, and renders it as text. It has
 * no cloud form, so getCommand and ToJsonString return null. FromString treats each option as a
 * bare node with no value, and ToString writes an option only when it is both flagged present and
 * true.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_PowerOff extends Command {
	//Fields
	public static final String commandName = "PowerOff";
	private Map<String, Boolean> _paramPresentDict;
	// Parameters
	private boolean Sled;
	private boolean Radio;
    
    
	//methods
    public Command_PowerOff()
    {
    	_paramPresentDict = new HashMap<String, Boolean>();
    	_paramPresentDict.put("Sled", false);
    	_paramPresentDict.put("Radio", false);
    }
    
    public String getCommandName()
    {
        return commandName;
    }
    
    public String getCommand()
	{
    	//TODO: No cloud command supported at this stage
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
   		
   		// The node's presence alone sets the option. When the node is absent, the field is reset
   		// to false, but the flag keeps any earlier true; ToString then omits the option because it
   		// also checks the value.
   		if(ZIOTCUtil.IsNodePresent(nodes, "Sled")) {
   			_paramPresentDict.put("Sled", true);
   			this.Sled = true;
   		}
   		else {
   			this.Sled = false;
   		}
   		if(ZIOTCUtil.IsNodePresent(nodes, "Radio")) {
   			_paramPresentDict.put("Radio", true);
   			this.Radio = true;
   		}
   		else {
   			this.Radio = false;
   		}
   		
   			
   	}
	
	public String ToString()
	{
		StringBuilder sb = new StringBuilder();
		//command
		sb.append((this.getCommandName()).toLowerCase(Locale.ENGLISH));
		
		// For example, both options set true give "poweroff .sled .radio", while setSled(false)
		// flags Sled but adds nothing.
		if (_paramPresentDict.get("Sled") == true) {
			if (this.Sled) {
				sb.append(" " + ".Sled".toLowerCase(Locale.ENGLISH));
			}
		}
		if (_paramPresentDict.get("Radio") == true) {
			if (this.Radio) {
				sb.append(" " + ".Radio".toLowerCase(Locale.ENGLISH));
			}
		}
		
		return sb.toString();
	}
	
	//Public property
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.NON_CONFIG;
	}
	
	public boolean getSled() {
		return this.Sled;
	}
	public void setSled(boolean sled) {
		_paramPresentDict.put("Sled", true);
		this.Sled = sled;
	}
	
	public boolean getRadio() {
		return this.Radio;
	}
	public void setRadio(boolean radio) {
		_paramPresentDict.put("Radio", true);
		this.Radio = radio;
	}

}
