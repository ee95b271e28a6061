package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.ENUM_KEYLAYOUT_TYPE;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Key map command built from and rendered to dotted node text. It has no JSON form.
 */
public class Command_SetKeyMap extends Command {

    public static final String commandName = "keymap";

    /// <summary>
    /// Predefined key map layout type
    /// </summary>
    private ENUM_KEYLAYOUT_TYPE keylayoutType;

    /// <summary>
    /// Gets or sets the predefined key map layout type
    /// </summary>
    public ENUM_KEYLAYOUT_TYPE getkeylayoutType() {
        return this.keylayoutType;
    }

    /// <summary>
    /// Gets or sets the predefined key map layout type
    /// </summary>
    public void setkeylayout(ENUM_KEYLAYOUT_TYPE value) {
        // Setters mark the parameter present so that ToString emits it.
        this._paramPresentDict.put("keylayout", true);
        this.keylayoutType = value;
    }

    /// <summary>
    /// keys are mapped to default keys corresponding to current country/specific keymap. default: false
    /// </summary>
    private boolean defaults;

    /// <summary>
    /// Gets or sets the flag to map the Keys to default keys corresponding to current country/specific keymap. default: false
    /// </summary>
    public boolean getdefaults() {
        return this.defaults;
    }

    /// <summary>
    /// Gets or sets the flag to map the Keys to default keys corresponding to current country/specific keymap. default: false
    /// </summary>
    public void setdefaults(boolean value) {
        this._paramPresentDict.put("defaults", true);
        this.defaults = value;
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
    /// Initializes a new instance of the <see cref="Command_SetKeyMap"/> class.
    /// </summary>
    public Command_SetKeyMap()

    {
        // Every key is seeded false because ToString unboxes get() directly in its if, and a
        // missing key would throw NullPointerException.
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put("keylayout", false);
        this._paramPresentDict.put("defaults", false);



    }

    /// <summary>
    /// Parses a command string into this object
    /// </summary>
    /// <param name="commandPayLoad">Command string in dotted node format.</param>
    public void FromString(String commandPayLoad) {
        // Only the first comma-separated segment is parsed.
        String[] nodes = commandPayLoad.split(",")[0].split("\\.");

        //keylayout
        String keylayoutNode = ZIOTCUtil.GetNodeValue(nodes, "keylayout");
        if (!ZIOTCUtil.isNullOrBlank(keylayoutNode)) {
            // Presence is recorded only when the node has a non-blank value. Otherwise the earlier
            // layout and flag stay.
            this.keylayoutType = ENUM_KEYLAYOUT_TYPE.getEnum(keylayoutNode);
            this._paramPresentDict.put("keylayout", true);
        }

        // defaults
        if (ZIOTCUtil.IsNodePresent(nodes, "defaults")) {
            this._paramPresentDict.put("defaults", true);
            this.defaults = true;
        } else {
            // A missing "defaults" node resets the value to false but keeps any presence already
            // recorded.
            this.defaults = false;
        }

    }

    /// <summary>
    /// Builds a string representation of this command
    /// </summary>
    /// <returns>String representing this command</returns>
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

        // keylayout
        if (this._paramPresentDict.get("keylayout")) {
            sb.append(" " + ".keylayout".toLowerCase(Locale.ENGLISH) + " ");
            // keylayoutType must be non-null whenever its flag is set, or this throws.
            sb.append(this.keylayoutType.getEnumValue());
        }

        // defaults
        if (this._paramPresentDict.get("defaults")) {
        // defaults is written only when it is both present and true, so a value set to false
        // produces no node. For example, a layout plus defaults true gives "keymap .keylayout
        // <value> .defaults".
        if (this.defaults)
                sb.append(" " + ".defaults".toLowerCase(Locale.ENGLISH));
        }

        return sb.toString();

    }

    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_KEYMAP;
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
