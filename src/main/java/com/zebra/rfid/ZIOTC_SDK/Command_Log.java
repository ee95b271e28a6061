/*
 * Holds a log command with four optional short parameters and renders it as text. FromString reads
 * each parameter from the dotted nodes before the first comma and flags it present, and the
 * setters also flag it. ToString writes only flagged parameters, in Option, Target, Level, Choice
 * order, printed in decimal. getCommand and ToJsonString return null, FromJsonString does nothing,
 * and getCommandType reports NON_CONFIG.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Log extends Command {
    //Fields
	public static final String commandName = "Log";
	/**
	 * The constructor seeds all four keys with false, so the unboxed == true checks in ToString
	 * always find a key.
	 */
	private Map<String, Boolean> _paramPresentDict;
	// Parameters
	private short Option;
	private short Target;
	private short Level;
	private short Choice;
    
	//methods
    public Command_Log()
    {
    	_paramPresentDict = new HashMap<String, Boolean>();
    	_paramPresentDict.put("Option", false);
    	_paramPresentDict.put("Target", false);
    	_paramPresentDict.put("Level", false);
    	_paramPresentDict.put("Choice", false);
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
		// Only nodes before the first comma count. A blank or missing node leaves that field and
		// its flag as they were.
		String argToParse = args.split(",")[0];
		
		String [] nodes = argToParse.split("\\.");
		String value = "";
		
		value = ZIOTCUtil.GetNodeValue(nodes, "Option");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.Option = (short) ZIOTCUtil.ParseValueTypeFromString(value, "short", "");
			_paramPresentDict.put("Option", true);
		}
		value = ZIOTCUtil.GetNodeValue(nodes, "Target");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.Target = (short) ZIOTCUtil.ParseValueTypeFromString(value, "short", "");
			_paramPresentDict.put("Target", true);
		}
		value = ZIOTCUtil.GetNodeValue(nodes, "Level");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.Level = (short) ZIOTCUtil.ParseValueTypeFromString(value, "short", "");
			_paramPresentDict.put("Level", true);
		}
		value = ZIOTCUtil.GetNodeValue(nodes, "Choice");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.Choice = (short) ZIOTCUtil.ParseValueTypeFromString(value, "short", "");
			_paramPresentDict.put("Choice", true);
		}
		
	}
	
	/**
	 * For example, Level 3 and Choice 1 set give "log .level 3 .choice 1"; with nothing set, the
	 * result is just "log".
	 */
	public String ToString()
	{
		StringBuilder sb = new StringBuilder();
		//command
		sb.append((this.getCommandName()).toLowerCase(Locale.ENGLISH));
		
		if (_paramPresentDict.get("Option") == true) {
			sb.append(" " + ".Option".toLowerCase(Locale.ENGLISH) + " " );
			sb.append(this.Option);
		}
		if (_paramPresentDict.get("Target") == true) {
			sb.append(" " + ".Target".toLowerCase(Locale.ENGLISH) + " " );
			sb.append(this.Target);
		}
		if (_paramPresentDict.get("Level") == true) {
			sb.append(" " + ".Level".toLowerCase(Locale.ENGLISH) + " " );
			sb.append(this.Level);
		}
		if (_paramPresentDict.get("Choice") == true) {
			sb.append(" " + ".Choice".toLowerCase(Locale.ENGLISH) + " " );
			sb.append(this.Choice);
		}
		
		
		return sb.toString();
	}
	
	//Public property
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.NON_CONFIG;
	}
	
	public short getOption() {
		return this.Option;
	}
	/**
	 * The flag is set for any value, including 0, so setOption(0) still prints ".option 0"; the
	 * other setters behave the same way.
	 */
	public void setOption(short option) {
		_paramPresentDict.put("Option", true);
		this.Option = option;
	}
	
	public short getTarget() {
		return this.Target;
	}
	public void setTarget(short target) {
		_paramPresentDict.put("Target", true);
		this.Target = target;
	}
	
	public short getLevel() {
		return this.Level;
	}
	public void setLevel(short level) {
		_paramPresentDict.put("Level", true);
		this.Level = level;
	}
	
	public short getChoice() {
		return this.Choice;
	}
	public void setChoice(short choice) {
		_paramPresentDict.put("Choice", true);
		this.Choice = choice;
	}
	
}
