package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Power state command in dotted node form. Its type is NON_CONFIG rather than a command-specific
 * type.
 */
public class Command_SetPowerState extends Command {

    public static final String commandName = "SetPowerState";

    /// <summary>
    /// Power state
    /// </summary>
    private int state;

    /// <summary>
    /// Gets or sets the power state.
    /// </summary>
    public int getstate() {
        return this.state;
    }

    /// <summary>
    /// Gets or sets the power state.
    /// </summary>
    public void setstate(int value) {
        this._paramPresentDict.put("state", true);
        this.state = value;
    }

    /// <summary>
    /// A dictionary that contains presence of each parameter
    /// </summary>
    private Map<String, Boolean> _paramPresentDict;

    /// <summary>
    /// Provides the command name for which this subclass is defined
    /// </summary>
    @Override
    public String getCommandName() {
        return commandName;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Command_SetPowerState"/> class.

    /// </summary>
    public Command_SetPowerState()

    {

        this._paramPresentDict = new HashMap<String, Boolean>();
        // Seeded false so that ToString has a Boolean to unbox.
        this._paramPresentDict.put("state", false);


    }

    /// <summary>
    /// Parses a command string into this object
    /// </summary>
    /// <param name="commandPayLoad">Command string in dotted node format.</param>
    public void FromString(String commandPayLoad) {
        String[] nodes;

        // Only the text before the first comma is split into dot nodes.
        nodes = commandPayLoad.split(",")[0].split("\\.");

        // state
        String stateNode = ZIOTCUtil.GetNodeValue(nodes, "state");
        if (!ZIOTCUtil.isNullOrBlank(stateNode)) {
            // The result is cast to Integer, so any other returned type throws ClassCastException.
            // A blank or absent node leaves the earlier state and flag as they were.
            this.state = (Integer) ZIOTCUtil.ParseValueTypeFromString(stateNode, "int", "");
            this._paramPresentDict.put("state", true);
        }

    }

    /// <summary>
    /// Builds a string representation of this command
    /// </summary>
    /// <returns>String representing this command</returns>
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

        // state
        if (this._paramPresentDict.get("state")) {
            sb.append(" " + ".state".toLowerCase(Locale.ENGLISH) + " ");
            // For example, state 1 set gives "setpowerstate .state 1".
            sb.append(this.state);
        }

        return sb.toString();

    }

    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return null;
    }

    @Override
    public String ToJsonString() {
        return null;
    }
}
