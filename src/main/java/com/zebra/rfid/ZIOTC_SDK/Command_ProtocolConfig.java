/*
 * Models the ProtocolConfig command as thirty on/off flags plus a one-byte debug level, and
 * converts it to and from its text form. Each setter stores its value and also marks that
 * parameter present in a shared name-to-Boolean map, which the constructor seeds with every
 * parameter name set to false. ToString walks the parameters in a fixed order and writes only
 * those that are present, and writes booleans only when they are also true, giving a lowercase,
 * space-separated line. FromString reads the part of a command line before the first comma, splits
 * it on dots, and sets each flag from whether its name appears, marking found parameters present.
 * The map keys must match exactly across the constructor, setters, ToString and FromString.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Supplies the command name and type to the Command base through the overrides below, while the
 * ToString and FromString pair carries the text form of the command.
 */
public class Command_ProtocolConfig extends Command {
	
	/**
	 * Turns echo on.
	 */
	private boolean EchoOn;
	public boolean getEchoOn() { return this.EchoOn; }
	/**
	 * Marks EchoOn present even when v is false. A present flag that is false is skipped by
	 * ToString, so calling this with false sends nothing for the flag. It also does not undo a
	 * presence set earlier. Every boolean setter below follows this same pattern with its own key.
	 */
	public void setEchoOn(boolean v) { this._paramPresentDict.put("EchoOn", true); this.EchoOn = v; }

	/**
	 * Turns echo off.
	 */
	private boolean EchoOff;
	public boolean getEchoOff() { return this.EchoOff; }
	/**
	 * Independent of EchoOn: nothing here clears EchoOn, so setting both to true makes ToString
	 * emit both .echoon and .echooff.
	 */
	public void setEchoOff(boolean v) { this._paramPresentDict.put("EchoOff", true); this.EchoOff = v; }

	/**
	 * If set include CRC in replies.
	 */
	private boolean IncCRC;
	public boolean getIncCRC() { return this.IncCRC; }
	public void setIncCRC(boolean v) { this._paramPresentDict.put("IncCRC", true); this.IncCRC = v; }

	/**
	 * If set exclude CRC in replies.
	 */
	private boolean ExcCRC;
	public boolean getExcCRC() { return this.ExcCRC; }
	/**
	 * Set independently of IncCRC; when both are true, ToString emits .inccrc before .exccrc,
	 * following the order of its checks.
	 */
	public void setExcCRC(boolean v) { this._paramPresentDict.put("ExcCRC", true); this.ExcCRC = v; }

	/**
	 * Enable debug messages from the reader.
	 */
	private boolean EnableDebug;
	public boolean getEnableDebug() { return this.EnableDebug; }
	public void setEnableDebug(boolean v) { this._paramPresentDict.put("EnableDebug", true); this.EnableDebug = v; }

	/**
	 * Disable debug messages from the reader.
	 */
	private boolean DisableDebug;
	public boolean getDisableDebug() { return this.DisableDebug; }
	public void setDisableDebug(boolean v) { this._paramPresentDict.put("DisableDebug", true); this.DisableDebug = v; }

	/**
	 * Level of debugging messages from the reader.
	 */
	private byte DebugLevel;
	public byte getDebugLevel() { return this.DebugLevel; }
	/**
	 * Unlike the boolean setters, presence alone decides output here: once this is called,
	 * ToString emits the level even when it is 0, so setDebugLevel((byte)0) adds " .debuglevel 0".
	 */
	public void setDebugLevel(byte v) { this._paramPresentDict.put("DebugLevel", true); this.DebugLevel = v; }

	/**
	 * Option to include operation complete summary notifications to be reported .
	 */
	private boolean IncOperEndSummaryNotify;
	public boolean getIncOperEndSummaryNotify() { return this.IncOperEndSummaryNotify; }
	public void setIncOperEndSummaryNotify(boolean v) { this._paramPresentDict.put("IncOperEndSummaryNotify", true); this.IncOperEndSummaryNotify = v; }

	/**
	 * Option to exclude operation complete summary notifications to be reported .
	 */
	private boolean ExcOperEndSummaryNotify;
	public boolean getExcOperEndSummaryNotify() { return this.ExcOperEndSummaryNotify; }
	public void setExcOperEndSummaryNotify(boolean v) { this._paramPresentDict.put("ExcOperEndSummaryNotify", true); this.ExcOperEndSummaryNotify = v; }

	/**
	 * Option to include inventory complete summary notifications to be reported .
	 */
	private boolean IncInvEndSummaryNotify;
	public boolean getIncInvEndSummaryNotify() { return this.IncInvEndSummaryNotify; }
	public void setIncInvEndSummaryNotify(boolean v) { this._paramPresentDict.put("IncInvEndSummaryNotify", true); this.IncInvEndSummaryNotify = v; }

	/**
	 * Option to exclude inventory complete summary notifications to be reported .
	 */
	private boolean ExcInvEndSummaryNotify;
	public boolean getExcInvEndSummaryNotify() { return this.ExcInvEndSummaryNotify; }
	public void setExcInvEndSummaryNotify(boolean v) { this._paramPresentDict.put("ExcInvEndSummaryNotify", true); this.ExcInvEndSummaryNotify = v; }

	/**
	 * Option to include operation start notifications to be reported .
	 */
	private boolean IncStartOperationNotify;
	public boolean getIncStartOperationNotify() { return this.IncStartOperationNotify; }
	public void setIncStartOperationNotify(boolean v) { this._paramPresentDict.put("IncStartOperationNotify", true); this.IncStartOperationNotify = v; }

	/**
	 * Option to exclude operation start notifications to be reported .
	 */
	private boolean ExcStartOperationNotify;
	public boolean getExcStartOperationNotify() { return this.ExcStartOperationNotify; }
	public void setExcStartOperationNotify(boolean v) { this._paramPresentDict.put("ExcStartOperationNotify", true); this.ExcStartOperationNotify = v; }

	/**
	 * Option to include operation stop notifications to be reported .
	 */
	private boolean IncStopOperationNotify;
	public boolean getIncStopOperationNotify() { return this.IncStopOperationNotify; }
	public void setIncStopOperationNotify(boolean v) { this._paramPresentDict.put("IncStopOperationNotify", true); this.IncStopOperationNotify = v; }

	/**
	 * Option to exclude operation stop notifications to be reported .
	 */
	private boolean ExcStopoperationNotify;
	public boolean getExcStopoperationNotify() { return this.ExcStopoperationNotify; }
	/**
	 * The key and the emitted name keep the lowercase o in Stopoperation. HashMap string keys are
	 * case sensitive, so every lookup of this key must use exactly this spelling.
	 */
	public void setExcStopoperationNotify(boolean v) { this._paramPresentDict.put("ExcStopoperationNotify", true); this.ExcStopoperationNotify = v; }

	/**
	 * Option to include trigger event notifications to be reported .
	 */
	private boolean Inctriggereventnotify;
	public boolean getInctriggereventnotify() { return this.Inctriggereventnotify; }
	public void setInctriggereventnotify(boolean v) { this._paramPresentDict.put("Inctriggereventnotify", true); this.Inctriggereventnotify = v; }

	/**
	 * Option to exclude trigger event notifications to be reported .
	 */
	private boolean Exctriggereventnotify;
	public boolean getExctriggereventnotify() { return this.Exctriggereventnotify; }
	public void setExctriggereventnotify(boolean v) { this._paramPresentDict.put("Exctriggereventnotify", true); this.Exctriggereventnotify = v; }

	/**
	 * Option to include battery event notifications to be reported .
	 */
	private boolean IncBatteryEventNotify;
	public boolean getIncBatteryEventNotify() { return this.IncBatteryEventNotify; }
	public void setIncBatteryEventNotify(boolean v) { this._paramPresentDict.put("IncBatteryEventNotify", true); this.IncBatteryEventNotify = v; }

	/**
	 * Option to exclude battery event notifications to be reported .
	 */
	private boolean ExcBatteryEventNotify;
	public boolean getExcBatteryEventNotify() { return this.ExcBatteryEventNotify; }
	public void setExcBatteryEventNotify(boolean v) { this._paramPresentDict.put("ExcBatteryEventNotify", true); this.ExcBatteryEventNotify = v; }

	/**
	 * Option to include temperature event notifications to be reported .
	 */
	private boolean IncTemperatureEventNotify;
	public boolean getIncTemperatureEventNotify() { return this.IncTemperatureEventNotify; }
	public void setIncTemperatureEventNotify(boolean v) { this._paramPresentDict.put("IncTemperatureEventNotify", true); this.IncTemperatureEventNotify = v; }

	/**
	 * Option to exclude temperature event notifications to be reported .
	 */
	private boolean ExcTemperatureEventNotify;
	public boolean getExcTemperatureEventNotify() { return this.ExcTemperatureEventNotify; }
	public void setExcTemperatureEventNotify(boolean v) { this._paramPresentDict.put("ExcTemperatureEventNotify", true); this.ExcTemperatureEventNotify = v; }

	/**
	 * Option to include power event notifications to be reported .
	 */
	private boolean IncPowerEventNotify;
	public boolean getIncPowerEventNotify() { return this.IncPowerEventNotify; }
	public void setIncPowerEventNotify(boolean v) { this._paramPresentDict.put("IncPowerEventNotify", true); this.IncPowerEventNotify = v; }

	/**
	 * Option to exclude power event notifications to be reported .
	 */
	private boolean ExcPowerEventNotify;
	public boolean getExcPowerEventNotify() { return this.ExcPowerEventNotify; }
	public void setExcPowerEventNotify(boolean v) { this._paramPresentDict.put("ExcPowerEventNotify", true); this.ExcPowerEventNotify = v; }

	/**
	 * Option to include database event notifications to be reported .
	 */
	private boolean IncDatabaseEventNotify;
	public boolean getIncDatabaseEventNotify() { return this.IncDatabaseEventNotify; }
	public void setIncDatabaseEventNotify(boolean v) { this._paramPresentDict.put("IncDatabaseEventNotify", true); this.IncDatabaseEventNotify = v; }

	/**
	 * Option to exclude database event notifications to be reported .
	 */
	private boolean ExcDatabaseEventNotify;
	public boolean getExcDatabaseEventNotify() { return this.ExcDatabaseEventNotify; }
	public void setExcDatabaseEventNotify(boolean v) { this._paramPresentDict.put("ExcDatabaseEventNotify", true); this.ExcDatabaseEventNotify = v; }

	/**
	 * Option to include radio error notifications to be reported .
	 */
	private boolean IncRadioerrorEventNotify;
	public boolean getIncRadioerrorEventNotify() { return this.IncRadioerrorEventNotify; }
	public void setIncRadioerrorEventNotify(boolean v) { this._paramPresentDict.put("IncRadioerrorEventNotify", true); this.IncRadioerrorEventNotify = v; }

	/**
	 * Option to exclude radio error event notifications to be reported .
	 */
	private boolean ExcRadioerrorEventNotify;
	public boolean getExcRadioerrorEventNotify() { return this.ExcRadioerrorEventNotify; }
	public void setExcRadioerrorEventNotify(boolean v) { this._paramPresentDict.put("ExcRadioerrorEventNotify", true); this.ExcRadioerrorEventNotify = v; }

	/**
	 * Option to include batch mode event notifications to be reported .
	 */
	private boolean IncBatchmodeEventNotify;
	public boolean getIncBatchmodeEventNotify() { return this.IncBatchmodeEventNotify; }
	public void setIncBatchmodeEventNotify(boolean v) { this._paramPresentDict.put("IncBatchmodeEventNotify", true); this.IncBatchmodeEventNotify = v; }

	/**
	 * Option to exclude batch mode event notifications to be reported .
	 */
	private boolean ExcBatchmodeEventNotify;
	public boolean getExcBatchmodeEventNotify() { return this.ExcBatchmodeEventNotify; }
	public void setExcBatchmodeEventNotify(boolean v) { this._paramPresentDict.put("ExcBatchmodeEventNotify", true); this.ExcBatchmodeEventNotify = v; }

	/**
	 * Option to include WPA event notifications to be reported .
	 */
	private boolean IncWpaEventNotify;
	public boolean getIncWpaEventNotify() { return this.IncWpaEventNotify; }
	public void setIncWpaEventNotify(boolean v) { this._paramPresentDict.put("IncWpaEventNotify", true); this.IncWpaEventNotify = v; }

	/**
	 * Option to exclude WPA event notifications to be reported .
	 */
	private boolean ExcWpaEventNotify;
	public boolean getExcWpaEventNotify() { return this.ExcWpaEventNotify; }
	public void setExcWpaEventNotify(boolean v) { this._paramPresentDict.put("ExcWpaEventNotify", true); this.ExcWpaEventNotify = v; }

	/**
	 * Maps each parameter name to whether it has been set by a setter or by FromString, and
	 * ToString consults it before each field. After construction, entries are only ever switched
	 * to true and never removed or reset, so presence lasts for the life of the object.
	 */
	private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

	/**
	 * Written lowercased as the first word of every ToString result, and returned by
	 * getCommandName.
	 */
	public static final String commandName = "ProtocolConfig";

	@Override
	public String getCommandName() {
		return commandName; 
	}

	@Override
	public String getCommand() {
		return null;
	}

	@Override
	public COMMAND_TYPE getCommandType() { 
		return COMMAND_TYPE.COMMAND_PROTOCOLCONFIG; 
	}

	/**
	 * Seeds all 31 parameter names with false so that every lookup in ToString finds a key.
	 * ToString unboxes each result directly, so a key absent from the map would make that unboxing
	 * throw NullPointerException.
	 */
	public Command_ProtocolConfig() {
            
            _paramPresentDict.put("EchoOn", Boolean.FALSE);
            _paramPresentDict.put("EchoOff", Boolean.FALSE);
            _paramPresentDict.put("IncCRC", Boolean.FALSE);
            _paramPresentDict.put("ExcCRC", Boolean.FALSE);
            _paramPresentDict.put("EnableDebug", Boolean.FALSE);
            _paramPresentDict.put("DisableDebug", Boolean.FALSE);
            _paramPresentDict.put("DebugLevel", Boolean.FALSE);
            _paramPresentDict.put("IncOperEndSummaryNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcOperEndSummaryNotify", Boolean.FALSE);
            _paramPresentDict.put("IncInvEndSummaryNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcInvEndSummaryNotify", Boolean.FALSE);
            _paramPresentDict.put("IncStartOperationNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcStartOperationNotify", Boolean.FALSE);
            _paramPresentDict.put("IncStopOperationNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcStopoperationNotify", Boolean.FALSE);
            _paramPresentDict.put("Inctriggereventnotify", Boolean.FALSE);
            _paramPresentDict.put("Exctriggereventnotify", Boolean.FALSE);
            _paramPresentDict.put("IncBatteryEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcBatteryEventNotify", Boolean.FALSE);
            _paramPresentDict.put("IncTemperatureEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcTemperatureEventNotify", Boolean.FALSE);
            _paramPresentDict.put("IncPowerEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcPowerEventNotify", Boolean.FALSE);
            _paramPresentDict.put("IncDatabaseEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcDatabaseEventNotify", Boolean.FALSE);
            _paramPresentDict.put("IncRadioerrorEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcRadioerrorEventNotify", Boolean.FALSE);
            _paramPresentDict.put("IncBatchmodeEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcBatchmodeEventNotify", Boolean.FALSE);
            _paramPresentDict.put("IncWpaEventNotify", Boolean.FALSE);
            _paramPresentDict.put("ExcWpaEventNotify", Boolean.FALSE);
	}

	/**
	 * Builds the command line from the fields and the presence map. For example, after
	 * setEchoOn(true), setIncCRC(false) and setDebugLevel((byte)3), the result is "protocolconfig
	 * .echoon .debuglevel 3"; IncCRC is present but false, so it adds nothing. With no setter
	 * called, the result is just "protocolconfig". Parameters appear in the order of the checks
	 * below, not in the order they were set. Because the name starts with a capital T, this method
	 * does not override Object.toString.
	 */
	public String ToString() {
		StringBuilder commandString = new StringBuilder();
		commandString.append(commandName.toLowerCase(Locale.ENGLISH));

		// Each boolean parameter needs two conditions: it must be present in the map and its field
		// must be true. Each name is prefixed with a space and a dot, so tokens stay separated.
		if (this._paramPresentDict.get("EchoOn")) {
			if (EchoOn) 
				commandString.append(" " + ".EchoOn".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("EchoOff")) {
			if (EchoOff) 
				commandString.append(" " + ".EchoOff".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncCRC")) {
			if (IncCRC) 
				commandString.append(" " + ".IncCRC".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcCRC")) {
			if (ExcCRC) 
				commandString.append(" " + ".ExcCRC".toLowerCase(Locale.ENGLISH));

		}

		// Debug enable and disable are separate tokens from the level, so one line can carry
		// .enabledebug together with .debuglevel and a value.
		if (this._paramPresentDict.get("EnableDebug")) {
			if (EnableDebug) 
				commandString.append(" " + ".EnableDebug".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("DisableDebug")) {
			if (DisableDebug) 
				commandString.append(" " + ".DisableDebug".toLowerCase(Locale.ENGLISH));

		}

		// DebugLevel is the only parameter that carries a value: its name is followed by a space
		// and the byte in decimal. The byte is signed, so (byte)200 prints as -56.
		if (this._paramPresentDict.get("DebugLevel")) {
			commandString.append(" " + ".DebugLevel".toLowerCase(Locale.ENGLISH) + " ");
			// StringBuilder has no byte overload, so the byte widens to int and its decimal digits
			// are written, not a character.
			commandString.append(DebugLevel);
		}

		// The include and exclude variant of each notification are checked independently, and
		// nothing here stops both from being emitted; which one of a pair is set is left to the
		// caller.
		if (this._paramPresentDict.get("IncOperEndSummaryNotify")) {
			if (IncOperEndSummaryNotify) 
				commandString.append(" " + ".IncOperEndSummaryNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcOperEndSummaryNotify")) {
			if (ExcOperEndSummaryNotify) 
				commandString.append(" " + ".ExcOperEndSummaryNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncInvEndSummaryNotify")) {
			if (IncInvEndSummaryNotify) 
				commandString.append(" " + ".IncInvEndSummaryNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcInvEndSummaryNotify")) {
			if (ExcInvEndSummaryNotify) 
				commandString.append(" " + ".ExcInvEndSummaryNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncStartOperationNotify")) {
			if (IncStartOperationNotify) 
				commandString.append(" " + ".IncStartOperationNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcStartOperationNotify")) {
			if (ExcStartOperationNotify) 
				commandString.append(" " + ".ExcStartOperationNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncStopOperationNotify")) {
			if (IncStopOperationNotify) 
				commandString.append(" " + ".IncStopOperationNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcStopoperationNotify")) {
			if (ExcStopoperationNotify) 
				commandString.append(" " + ".ExcStopoperationNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("Inctriggereventnotify")) {
			if (Inctriggereventnotify) 
				commandString.append(" " + ".Inctriggereventnotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("Exctriggereventnotify")) {
			if (Exctriggereventnotify) 
				commandString.append(" " + ".Exctriggereventnotify".toLowerCase(Locale.ENGLISH));

		}

		// Each event kind from here on follows the same Inc/Exc pattern. Adding a parameter needs
		// a field, a setter, a constructor seed, a check here and a block in FromString, all using
		// the same key string.
		if (this._paramPresentDict.get("IncBatteryEventNotify")) {
			if (IncBatteryEventNotify) 
				commandString.append(" " + ".IncBatteryEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcBatteryEventNotify")) {
			if (ExcBatteryEventNotify) 
				commandString.append(" " + ".ExcBatteryEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncTemperatureEventNotify")) {
			if (IncTemperatureEventNotify) 
				commandString.append(" " + ".IncTemperatureEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcTemperatureEventNotify")) {
			if (ExcTemperatureEventNotify) 
				commandString.append(" " + ".ExcTemperatureEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncPowerEventNotify")) {
			if (IncPowerEventNotify) 
				commandString.append(" " + ".IncPowerEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcPowerEventNotify")) {
			if (ExcPowerEventNotify) 
				commandString.append(" " + ".ExcPowerEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncDatabaseEventNotify")) {
			if (IncDatabaseEventNotify) 
				commandString.append(" " + ".IncDatabaseEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcDatabaseEventNotify")) {
			if (ExcDatabaseEventNotify) 
				commandString.append(" " + ".ExcDatabaseEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncRadioerrorEventNotify")) {
			if (IncRadioerrorEventNotify) 
				commandString.append(" " + ".IncRadioerrorEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcRadioerrorEventNotify")) {
			if (ExcRadioerrorEventNotify) 
				commandString.append(" " + ".ExcRadioerrorEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncBatchmodeEventNotify")) {
			if (IncBatchmodeEventNotify) 
				commandString.append(" " + ".IncBatchmodeEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcBatchmodeEventNotify")) {
			if (ExcBatchmodeEventNotify) 
				commandString.append(" " + ".ExcBatchmodeEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("IncWpaEventNotify")) {
			if (IncWpaEventNotify) 
				commandString.append(" " + ".IncWpaEventNotify".toLowerCase(Locale.ENGLISH));

		}

		if (this._paramPresentDict.get("ExcWpaEventNotify")) {
			if (ExcWpaEventNotify) 
				commandString.append(" " + ".ExcWpaEventNotify".toLowerCase(Locale.ENGLISH));

		}

		// Returns at least the lowercase command name, with no trailing separator, because every
		// token carries its own leading space.
		return commandString.toString();


	}
	
	@Override
	public String ToJsonString() {
		return null;
	}

	@Override
	public void FromJsonString(String jsonString) {
	}

	/**
	 * Parses a command line into this object. Only booleans found in the header become true and
	 * present. A boolean that is not found is set to false but keeps any presence marked earlier,
	 * and ToString then skips it because the field is false. DebugLevel, both value and presence,
	 * is left untouched when no value is found. A null argument throws NullPointerException at the
	 * first split.
	 */
	public void FromString(String stringCommand) {

		// Only the text before the first comma is used, and anything after it is ignored. An empty
		// input gives one empty header, so no parameter is found and every boolean becomes false.
		String[] commandString = stringCommand.split(",");
		// Input made only of commas, such as ",", splits into an empty array because split drops
		// trailing empty strings, so this index throws ArrayIndexOutOfBoundsException.
		String commandHeader = commandString[0];
		// The dot is escaped because split takes a regular expression, in which a bare dot matches
		// any character. For the header "protocolconfig.echoon.inccrc", the node list is
		// ["protocolconfig", "echoon", "inccrc"].
		String[] nodeList = commandHeader.split("\\.");

		//: parsing for EchoOn 

		if (ZIOTCUtil.IsNodePresent(nodeList, "EchoOn")) {

			// Marking presence is what lets a later ToString emit the flag; the else branch below
			// never clears it.
			this._paramPresentDict.put("EchoOn", true);
			EchoOn = true;

		} else {

			// Resetting to false when the name is absent means a parsed line replaces a value
			// given earlier by a setter, even for flags the line does not mention.
			EchoOn = false;

		}

		//: parsing for EchoOff 

		if (ZIOTCUtil.IsNodePresent(nodeList, "EchoOff")) {

			this._paramPresentDict.put("EchoOff", true);
			EchoOff = true;

		} else {

			EchoOff = false;

		}

		//: parsing for IncCRC 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncCRC")) {

			this._paramPresentDict.put("IncCRC", true);
			IncCRC = true;

		} else {

			IncCRC = false;

		}

		//: parsing for ExcCRC 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcCRC")) {

			this._paramPresentDict.put("ExcCRC", true);
			ExcCRC = true;

		} else {

			ExcCRC = false;

		}

		//: parsing for EnableDebug 

		if (ZIOTCUtil.IsNodePresent(nodeList, "EnableDebug")) {

			this._paramPresentDict.put("EnableDebug", true);
			EnableDebug = true;

		} else {

			EnableDebug = false;

		}

		//: parsing for DisableDebug 

		if (ZIOTCUtil.IsNodePresent(nodeList, "DisableDebug")) {

			this._paramPresentDict.put("DisableDebug", true);
			DisableDebug = true;

		} else {

			DisableDebug = false;

		}

		// Unlike the boolean flags, DebugLevel is read as a value attached to its node rather than
		// tested for presence.
		String debugLevelValue = ZIOTCUtil.GetNodeValue(nodeList, "DebugLevel");
		if (!ZIOTCUtil.isNullOrBlank(debugLevelValue)) {

			// The parsed result is cast to Byte and unboxed into the byte field. A result of any
			// other type throws ClassCastException, and a null result throws NullPointerException,
			// in both cases before presence is marked.
			DebugLevel = (Byte)ZIOTCUtil.ParseValueTypeFromString(debugLevelValue, "byte", "");

			// Marked present only after a value has been stored, so a blank or missing value
			// leaves the earlier presence as it was.
			this._paramPresentDict.put("DebugLevel", true);

		}

		//: parsing for IncOperEndSummaryNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncOperEndSummaryNotify")) {

			// Each block below repeats the EchoOn pattern for one notification flag: when the name
			// is found, the field becomes true and is marked present; when it is not found, the
			// field becomes false.
			this._paramPresentDict.put("IncOperEndSummaryNotify", true);
			IncOperEndSummaryNotify = true;

		} else {

			IncOperEndSummaryNotify = false;

		}

		//: parsing for ExcOperEndSummaryNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcOperEndSummaryNotify")) {

			this._paramPresentDict.put("ExcOperEndSummaryNotify", true);
			ExcOperEndSummaryNotify = true;

		} else {

			ExcOperEndSummaryNotify = false;

		}

		//: parsing for IncInvEndSummaryNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncInvEndSummaryNotify")) {

			this._paramPresentDict.put("IncInvEndSummaryNotify", true);
			IncInvEndSummaryNotify = true;

		} else {

			IncInvEndSummaryNotify = false;

		}

		//: parsing for ExcInvEndSummaryNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcInvEndSummaryNotify")) {

			this._paramPresentDict.put("ExcInvEndSummaryNotify", true);
			ExcInvEndSummaryNotify = true;

		} else {

			ExcInvEndSummaryNotify = false;

		}

		//: parsing for IncStartOperationNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncStartOperationNotify")) {

			this._paramPresentDict.put("IncStartOperationNotify", true);
			IncStartOperationNotify = true;

		} else {

			IncStartOperationNotify = false;

		}

		//: parsing for ExcStartOperationNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcStartOperationNotify")) {

			this._paramPresentDict.put("ExcStartOperationNotify", true);
			ExcStartOperationNotify = true;

		} else {

			ExcStartOperationNotify = false;

		}

		//: parsing for IncStopOperationNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncStopOperationNotify")) {

			this._paramPresentDict.put("IncStopOperationNotify", true);
			IncStopOperationNotify = true;

		} else {

			IncStopOperationNotify = false;

		}

		//: parsing for ExcStopoperationNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcStopoperationNotify")) {

			this._paramPresentDict.put("ExcStopoperationNotify", true);
			ExcStopoperationNotify = true;

		} else {

			ExcStopoperationNotify = false;

		}

		//: parsing for Inctriggereventnotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "Inctriggereventnotify")) {

			this._paramPresentDict.put("Inctriggereventnotify", true);
			Inctriggereventnotify = true;

		} else {

			Inctriggereventnotify = false;

		}

		//: parsing for Exctriggereventnotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "Exctriggereventnotify")) {

			this._paramPresentDict.put("Exctriggereventnotify", true);
			Exctriggereventnotify = true;

		} else {

			Exctriggereventnotify = false;

		}

		//: parsing for IncBatteryEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncBatteryEventNotify")) {

			this._paramPresentDict.put("IncBatteryEventNotify", true);
			IncBatteryEventNotify = true;

		} else {

			IncBatteryEventNotify = false;

		}

		//: parsing for ExcBatteryEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcBatteryEventNotify")) {

			this._paramPresentDict.put("ExcBatteryEventNotify", true);
			ExcBatteryEventNotify = true;

		} else {

			ExcBatteryEventNotify = false;

		}

		//: parsing for IncTemperatureEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncTemperatureEventNotify")) {

			this._paramPresentDict.put("IncTemperatureEventNotify", true);
			IncTemperatureEventNotify = true;

		} else {

			IncTemperatureEventNotify = false;

		}

		//: parsing for ExcTemperatureEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcTemperatureEventNotify")) {

			this._paramPresentDict.put("ExcTemperatureEventNotify", true);
			ExcTemperatureEventNotify = true;

		} else {

			ExcTemperatureEventNotify = false;

		}

		//: parsing for IncPowerEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncPowerEventNotify")) {

			this._paramPresentDict.put("IncPowerEventNotify", true);
			IncPowerEventNotify = true;

		} else {

			IncPowerEventNotify = false;

		}

		//: parsing for ExcPowerEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcPowerEventNotify")) {

			this._paramPresentDict.put("ExcPowerEventNotify", true);
			ExcPowerEventNotify = true;

		} else {

			ExcPowerEventNotify = false;

		}

		//: parsing for IncDatabaseEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncDatabaseEventNotify")) {

			this._paramPresentDict.put("IncDatabaseEventNotify", true);
			IncDatabaseEventNotify = true;

		} else {

			IncDatabaseEventNotify = false;

		}

		//: parsing for ExcDatabaseEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcDatabaseEventNotify")) {

			this._paramPresentDict.put("ExcDatabaseEventNotify", true);
			ExcDatabaseEventNotify = true;

		} else {

			ExcDatabaseEventNotify = false;

		}

		//: parsing for IncRadioerrorEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncRadioerrorEventNotify")) {

			this._paramPresentDict.put("IncRadioerrorEventNotify", true);
			IncRadioerrorEventNotify = true;

		} else {

			IncRadioerrorEventNotify = false;

		}

		//: parsing for ExcRadioerrorEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcRadioerrorEventNotify")) {

			this._paramPresentDict.put("ExcRadioerrorEventNotify", true);
			ExcRadioerrorEventNotify = true;

		} else {

			ExcRadioerrorEventNotify = false;

		}

		//: parsing for IncBatchmodeEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncBatchmodeEventNotify")) {

			this._paramPresentDict.put("IncBatchmodeEventNotify", true);
			IncBatchmodeEventNotify = true;

		} else {

			IncBatchmodeEventNotify = false;

		}

		//: parsing for ExcBatchmodeEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcBatchmodeEventNotify")) {

			this._paramPresentDict.put("ExcBatchmodeEventNotify", true);
			ExcBatchmodeEventNotify = true;

		} else {

			ExcBatchmodeEventNotify = false;

		}

		//: parsing for IncWpaEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "IncWpaEventNotify")) {

			// The WPA pair is the last one parsed; its order here does not affect output, because
			// ToString uses its own fixed order.
			this._paramPresentDict.put("IncWpaEventNotify", true);
			IncWpaEventNotify = true;

		} else {

			IncWpaEventNotify = false;

		}

		//: parsing for ExcWpaEventNotify 

		if (ZIOTCUtil.IsNodePresent(nodeList, "ExcWpaEventNotify")) {

			this._paramPresentDict.put("ExcWpaEventNotify", true);
			ExcWpaEventNotify = true;

		} else {

			// Like every else branch in this method, this changes only the field:
			// ExcWpaEventNotify stays present if it was present before, and ToString then omits it
			// because the value is false.
			ExcWpaEventNotify = false;

		}

	}

}
