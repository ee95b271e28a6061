package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag select records command. Each entry is parsed and serialized by Param_SelectRecord.
 */
public class Command_SetSelectRecords extends Command {

    public static final String commandName = "SetSelectRecords";
    public static final String cloudCommand = "PUT:/cloud/mode";

    /// <summary>
    /// Tag select configuration.
    /// </summary>
    public Param_SelectRecord[] SelectRecord;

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
    /// Initializes a new instance of the <see cref="Command_SetSelectRecords"/> class.
    /// </summary>
    public Command_SetSelectRecords()

    {
        this._paramPresentDict = new HashMap<String, Boolean>();
    }

    /// <summary>
    /// Parses a command string into this object
    /// </summary>
    /// <param name="commandPayLoad">Command string in dotted node format.</param>
    public void FromString(String commandPayLoad) {
        String[] nodes;
        String[] selects;

        // Only the text before the first comma is split into dot nodes.
        nodes = commandPayLoad.split(",")[0].split("\\.");

        // select record

        // search for array indices .SelectRecord[1...n]
        selects = ASCIIUtil.GetNodes(commandPayLoad, "\\.SelectRecord");

        // GetNodes runs on the whole payload. Element 0 is the text before the first record and is
        // skipped, so two records give three parts and an array of 2. With one part or none,
        // SelectRecord keeps its earlier value.
        if (selects != null && selects.length > 1) {
            this.SelectRecord = new Param_SelectRecord[selects.length - 1];

            // populate the selectrecord objects
            // Start with 1 since the select array offsets start with index 1
            for (int i = 1; i < selects.length; i++) {
                this.SelectRecord[i - 1] = new Param_SelectRecord();
                this.SelectRecord[i - 1].FromString(selects[i]);
            }
        }

    }

    @Override
    public String ToJsonString()
    {

        JSONObject selectParams = new JSONObject();
        JSONObject jsonObj = new JSONObject();

        JSONArray jArray = new JSONArray();
        try {

            // The array is attached before it is filled, and the later puts still show up in the
            // output.
            jsonObj.put("selects", jArray);
            if (this.SelectRecord != null) {
                for (int i = 0; i < this.SelectRecord.length; i++) {
                    // Null entries are skipped. put at index i pads any gap before it with JSON
                    // null.
                    if (this.SelectRecord[i] != null) {
                        jArray = jArray.put(i, this.SelectRecord[i].ToJSON());
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked.
            throw new RuntimeException(e);
        }

        return jsonObj.toString();
    }

    /// <summary>
    /// Builds a string representation of this command
    /// </summary>
    /// <returns>String representing this command</returns>
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

        // select record
        if (this.SelectRecord != null) {
            for (int i = 0; i < this.SelectRecord.length; i++) {
                // Null entries are skipped, and each remaining record follows " ." with its own
                // text.
                if (this.SelectRecord[i] != null)

                    sb.append(" ." + this.SelectRecord[i].ToString());
            }

        }

        return sb.toString();

    }

    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETSELECTRECORDS;
    }

    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }
}
