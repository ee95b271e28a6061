package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Region settings command named SetRegion, rendered either as dotted text or as a cloud JSON body.
 */
public class Command_SetRegulatory extends Command {


    public static final String commandName = "SetRegion";

    public static final String cloudCommand = "PUT:/cloud/region";


    /// <summary>
    /// Gets or sets the supported country Code
    /// </summary>
    private String country;

    /// <summary>
    /// Gets or sets the supported country Code
    /// </summary>
    public String getCountry() {
        return this.country;
    }

    /// <summary>
    /// Gets or sets the supported country Code
    /// </summary>
    public void setCountry(String value) {
        // Setters record presence, and presence alone decides output. Field values are never
        // written without it.
        this._paramPresentDict.put("country", true);
        this.country = value;
    }

    /// <summary>
    /// Gets or sets the supported Region name
    /// </summary>
    private String region;

    /// <summary>
    /// Gets or sets the supported Region name
    /// </summary>
    public String getregion() {
        return this.region;
    }

    /// <summary>
    /// Gets or sets the supported Region name
    /// </summary>
    public void setregion(String value) {
        this._paramPresentDict.put("region", true);
        this.region = value;
    }

    /// <summary>
    /// Frequency Hopping
    /// </summary>
    private boolean hoppingon;

    /// <summary>
    /// Gets or sets the frequency hopping on flag.
    /// </summary>
    public boolean gethoppingon() {
        return this.hoppingon;
    }

    /// <summary>
    /// Gets or sets the frequency hopping on flag.
    /// </summary>
    public void sethoppingon(boolean value) {
        this._paramPresentDict.put("hoppingon", true);
        this.hoppingon = value;
    }

    /// <summary>
    /// Frequency Hopping
    /// </summary>
    private boolean hoppingoff;

    /// <summary>
    /// Gets or sets the frequency hopping off flag.
    /// </summary>
    public boolean gethoppingoff() {
        return this.hoppingoff;
    }

    /// <summary>
    /// Gets or sets the frequency hopping off flag.
    /// </summary>
    public void sethoppingoff(boolean value) {
        this._paramPresentDict.put("hoppingoff", true);
        this.hoppingoff = value;
    }

    /// <summary>
    /// channels enabled
    /// </summary>
    private String enabledchannels;

    /// <summary>
    /// Gets or sets the channels enabled.
    /// </summary>
    public String getenabledchannels() {
        return this.enabledchannels;
    }

    /// <summary>
    /// Gets or sets the channels enabled.
    /// </summary>
    public void setenabledchannels(String value) {
        this._paramPresentDict.put("enabledchannels", true);
        this.enabledchannels = value;
    }

    /// <summary>
    /// Gets or sets the channels list.
    /// </summary>
    private long[] channelList;

    /// <summary>
    /// Gets or sets the standard name
    /// </summary>
    private String standardName;

    /// <summary>
    /// Gets or sets the standard name
    /// </summary>
    public String getStandardName() {
        this._paramPresentDict.put("standardname", true);
        return this.standardName;
    }

    /// <summary>
    /// Gets or sets the standard name
    /// </summary>
    public void setStandardName(String value) {
        this._paramPresentDict.put("standardname", true);
        this.standardName = value;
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
    /// Initializes a new instance of the <see cref="Command_SetRegulatory"/> class.
    /// </summary>
    public Command_SetRegulatory()

    {
        // Every key is seeded false because the checks below unbox the stored Boolean directly,
        // and a missing key would throw NullPointerException.
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put("region", false);
        this._paramPresentDict.put("country", false);
        this._paramPresentDict.put("hoppingon", false);
        this._paramPresentDict.put("hoppingoff", false);
        this._paramPresentDict.put("enabledchannels", false);
        this._paramPresentDict.put("standardname", false);

    }

    /// <summary>
    /// Parses a command string into this object
    /// </summary>
    /// <param name="commandPayLoad">Command string in dotted node format.</param>
    public void FromString(String commandPayLoad) {
        String[] nodes;

        // Only the text before the first comma is parsed into dot nodes.
        nodes = commandPayLoad.split(",")[0].split("\\.");

        // region
        String regionNode = ZIOTCUtil.GetNodeValue(nodes, "region");
        // Region and enabledchannels are taken only when non-blank. Otherwise prior values and
        // flags stay.
        if (!ZIOTCUtil.isNullOrBlank(regionNode)) {
            this.region = regionNode;
            this._paramPresentDict.put("region", true);
        }

        // Hopping on
        if (ZIOTCUtil.IsNodePresent(nodes, "hoppingon")) {
            this._paramPresentDict.put("hoppingon", true);
            this.hoppingon = true;
        } else {
            // When the node is absent the value resets to false, but any recorded presence stays,
            // so ToString then prints nothing for it.
            this.hoppingon = false;
        }

        // Hopping off
        if (ZIOTCUtil.IsNodePresent(nodes, "hoppingoff")) {
            this._paramPresentDict.put("hoppingoff", true);
            this.hoppingoff = true;
        } else {
            this.hoppingoff = false;
        }

        // enabledchannels
        String enabledchannelsNode = ZIOTCUtil.GetNodeValue(nodes, "enabledchannels");
        if (!ZIOTCUtil.isNullOrBlank(enabledchannelsNode)) {
            this.enabledchannels = enabledchannelsNode;
            this._paramPresentDict.put("enabledchannels", true);
        }

    }

    /// <summary>
    /// JSON conversion
    /// </summary>
    /// <returns>
    /// JSON formatted string of the same object
    /// </returns>
    @Override
    public String ToJsonString() {
        JSONObject regulatoryParams = new JSONObject();


        try {
                // Only present parameters are written. For example, country "US" set alone gives
                // {"country":"US"}.
                if(this._paramPresentDict.get("country")) {
                    regulatoryParams.put("country", this.country);
                }
                if(this._paramPresentDict.get("region")) {
                    regulatoryParams.put("region", this.region);
                }
                if(this._paramPresentDict.get("standardname")) {
                    regulatoryParams.put("standardname", this.standardName);
                }
                if(this._paramPresentDict.get("hoppingon")) {
                    // hopping flags are not sent in the JSON payload
                }
                if(this._paramPresentDict.get("hoppingoff")) {
                    // hopping flags are not sent in the JSON payload
                }
                // channeldata comes from channelList, which only setenabledchannels(String[])
                // fills. The text form of enabledchannels goes to ToString only.
                if(this._paramPresentDict.get("enabledchannels") && channelList != null) {
                    regulatoryParams.put("channeldata", new JSONArray(channelList));
                }

           } catch (JSONException e) {
            // Any JSONException yields null rather than a partial body, so callers must handle
            // null.
            return null;
           }

           return regulatoryParams.toString();
        }


    /// <summary>
    /// Builds a string representation of this command
    /// </summary>
    /// <returns>String representing this command</returns>
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

        // region
        if (this._paramPresentDict.get("region")) {
        // For example, region "EU" with hoppingon gives "setregion .region EU .hoppingon".
        sb.append(" " + ".region".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(this.region);
        }

        // Hopping on
        if (this._paramPresentDict.get("hoppingon")) {
            // A hopping flag is printed only when it is both present and true. Both flags can
            // appear together.
            if(this.hoppingon)
                sb.append(" " + ".hoppingon".toLowerCase(Locale.ENGLISH));
        }
        // Hopping off
        if (this._paramPresentDict.get("hoppingoff")) {
            if(this.hoppingoff)
                sb.append(" " + ".hoppingoff".toLowerCase(Locale.ENGLISH));
        }

        // enabledchannels
        if (this._paramPresentDict.get("enabledchannels")) {
            sb.append(" " + ".enabledchannels".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(this.enabledchannels);
        }

        return sb.toString();

    }

    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETREGULATORY;
    }

    /// <summary>
    /// Sets the enabled channel list from channel numbers given as strings.
    /// </summary>
    public void setenabledchannels(String[] value)
    {
        // A null array is ignored, leaving the flag and the previous list unchanged.
        if(value != null) {

            this._paramPresentDict.put("enabledchannels", true);
            channelList = new long[value.length];
            for (int i = 0; i < value.length; i++) {
                // Each entry must parse as a decimal long, so {"1","5"} becomes [1, 5]. A bad
                // entry throws NumberFormatException after the flag is set and the array is
                // replaced, leaving later slots 0.
                channelList[i] = Long.parseLong(value[i]);
            }
        }
    }


    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }
}
