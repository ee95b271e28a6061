package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import org.json.JSONObject;

/**
 * Cloud command that sends a caller-built reader mode object as it is.
 */
public class Command_SetMode extends Command {

    public static final String commandName = "Setmode";

    public static final String cloudCommand = "PUT:/cloud/mode";


    /// <summary>
    /// Reader mode configuration.
    /// </summary>
    private JSONObject mReaderMode;

    /// <summary>
    /// Sets the reader mode configuration.
    /// </summary>
    public void setReaderMode(JSONObject value) {
        this.mReaderMode = value;
    }

    /// <summary>
    /// Provides the command name for which this subclass is defined
    /// </summary>
    @Override
    public String getCommandName() {
        return commandName;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Command_SetMode"/> class.
    /// </summary>
    public Command_SetMode()

    {
    }

    /// <summary>
    /// JSON conversion
    /// </summary>
    /// <returns>
    /// JSON formatted string of the same object
    /// </returns>
    @Override
    public String ToJsonString()
    {

        // setReaderMode must be called first. With a null mode this throws NullPointerException.
        return mReaderMode.toString();
    }

    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETMODE;
    }

    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }
}
