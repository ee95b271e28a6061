package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inventory query parameters, rendered either as dotted text or as a cloud JSON body holding a
 * one-element "query" array.
 */
public class Command_SetQueryParams extends Command{

    public static final String commandName = "SetQueryParams";

    public static final String cloudCommand = "PUT:/cloud/mode";


    /// <summary>
    /// Select flags
    /// </summary>
    private ENUM_SL_FLAG QuerySelect;

    /// <summary>
    /// Gets or sets the select flags.
    /// </summary>
    public ENUM_SL_FLAG getQuerySelect() {
        return this.QuerySelect;
    }

    /// <summary>
    /// Gets or sets the select flags.
    /// </summary>
    public void setQuerySelect(ENUM_SL_FLAG value) {
        // Each setter marks its key present. Only present keys reach ToString and ToJsonString.
        this._paramPresentDict.put("QuerySelect", true);
        this.QuerySelect = value;
    }

    /// <summary>
    /// Inventory session.
    /// </summary>
    private ENUM_SESSION QuerySession;

    /// <summary>
    /// Gets or sets the inventory session.
    /// </summary>
    public ENUM_SESSION getQuerySession() {
        return this.QuerySession;
    }

    /// <summary>
    /// Gets or sets the inventory session.
    /// </summary>
    public void setQuerySession(ENUM_SESSION value) {
        this._paramPresentDict.put("QuerySession", true);
        this.QuerySession = value;
    }

    /// <summary>
    /// Inventory session target.
    /// </summary>
    private ENUM_STATE QueryTarget;

    /// <summary>
    /// Gets or sets the inventory session target.
    /// </summary>
    public ENUM_STATE getQueryTarget() {
        return this.QueryTarget;
    }

    /// <summary>
    /// Gets or sets the inventory session target.
    /// </summary>
    public void setQueryTarget(ENUM_STATE value) {
        this._paramPresentDict.put("QueryTarget", true);
        this.QueryTarget = value;
    }

    /// <summary>
    /// Tag population.
    /// </summary>
    private int Population;

    /// <summary>
    /// Gets or sets the tag population.
    /// </summary>
    public int getPopulation() {
        return this.Population;
    }

    /// <summary>
    /// Gets or sets the tag population.
    /// </summary>
    public void setPopulation(int value) {
        this._paramPresentDict.put("Population", true);
        this.Population = value;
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
    /// Initializes a new instance of the <see cref="Command_SetQueryParams"/> class.

    /// </summary>
    public Command_SetQueryParams()
    {
        // All four keys are seeded false because the if checks unbox them, and a missing key would
        // throw NullPointerException.
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put("QuerySelect", false);
        this._paramPresentDict.put("QuerySession", false);
        this._paramPresentDict.put("QueryTarget", false);
        this._paramPresentDict.put("Population", false);

    }

    /// <summary>
    /// Parses a command string into this object
    /// </summary>
    /// <param name="commandPayLoad">Command string in dotted node format.</param>
    public void FromString(String commandPayLoad) {
        String[] nodes;

        // Parsing reads only up to the first comma. Nodes are looked up by their mixed-case names.
        nodes = commandPayLoad.split(",")[0].split("\\.");

        // query select
        String querySelectNode = ASCIIUtil.GetNodeValue(nodes, "QuerySelect");
        // A blank or absent value leaves the field and its flag untouched, so values from earlier
        // setters survive.
        if (!ASCIIUtil.isNullOrBlank(querySelectNode)) {
            this.QuerySelect = ENUM_SL_FLAG.getEnum(querySelectNode);
        this._paramPresentDict.put("QuerySelect", true);
        }

        // query session
        String querySessionNode = ASCIIUtil.GetNodeValue(nodes, "QuerySession");
        if (!ASCIIUtil.isNullOrBlank(querySessionNode)) {
            this.QuerySession = ENUM_SESSION.getEnum(querySessionNode);
        this._paramPresentDict.put("QuerySession", true);
        }

        // query target
        String queryTargetNode = ASCIIUtil.GetNodeValue(nodes, "QueryTarget");
        if (!ASCIIUtil.isNullOrBlank(queryTargetNode)) {
            this.QueryTarget = ENUM_STATE.getEnum(queryTargetNode);
        this._paramPresentDict.put("QueryTarget", true);
        }

        // population
        String populationNode = ASCIIUtil.GetNodeValue(nodes, "Population");
        if (!ASCIIUtil.isNullOrBlank(populationNode)) {
            // Casting to Integer throws ClassCastException if another type comes back.
            this.Population = (Integer) ASCIIUtil.ParseValueTypeFromString(populationNode, "int", "");
        this._paramPresentDict.put("Population", true);
        }

    }

    @Override
    public String ToJsonString()
    {
        JSONObject services = new JSONObject();
        JSONArray queryParams = new JSONArray();

        JSONObject queryParams_SetQueryParams = new JSONObject();

        try {
            // queryParams is attached before it is filled. JSONObject keeps the array reference,
            // so the later put still shows up in the output.
            services.put("query", queryParams);
            if (this._paramPresentDict.get("QuerySelect")) {
                // JSON uses getEnumStringValue while ToString uses getEnumValue, so the two forms
                // can carry different text for the same enum.
                queryParams_SetQueryParams.put("sel", this.QuerySelect.getEnumStringValue());
            }
            if (this._paramPresentDict.get("QuerySession")) {
                queryParams_SetQueryParams.put("session", this.QuerySession.getEnumStringValue());
            }
            if (this._paramPresentDict.get("QueryTarget")) {
                queryParams_SetQueryParams.put("target", this.QueryTarget.getEnumStringValue());
            }
            if (this._paramPresentDict.get("Population")) {
                // For example, with only population 32 present the body is
                // {"query":[{"tagPopulation":32}]}.
                queryParams_SetQueryParams.put("tagPopulation", this.Population);
            }

            // The element is always added, so with no parameters present the body is
            // {"query":[{}]}.
            queryParams.put(0, queryParams_SetQueryParams);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked instead of returning a partial body.
            throw new RuntimeException(e);
        }


        String jsonString = services.toString();
        return jsonString;
    }

    /// <summary>
    /// Builds a string representation of this command
    /// </summary>
    /// <returns>String representing this command</returns>
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

            if (this._paramPresentDict.get("QuerySelect")) {
                // Node names are emitted lower-cased, giving for example " .queryselect <value>".
                sb.append(" " + ".QuerySelect".toLowerCase(Locale.ENGLISH) + " ");
                sb.append(this.QuerySelect.getEnumValue());
            }

            if (this._paramPresentDict.get("QuerySession")) {
                sb.append(" " + ".QuerySession".toLowerCase(Locale.ENGLISH) + " ");
                sb.append(this.QuerySession.getEnumValue());
            }

            if (this._paramPresentDict.get("QueryTarget")) {
                sb.append(" " + ".QueryTarget".toLowerCase(Locale.ENGLISH) + " ");
                sb.append(this.QueryTarget.getEnumValue());
            }

            if (this._paramPresentDict.get("Population")) {
                sb.append(" " + ".Population".toLowerCase(Locale.ENGLISH) + " ");
                sb.append(this.Population);
            }

            return sb.toString();

    }

    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETQUERYPARAMS;
    }

    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }
}
