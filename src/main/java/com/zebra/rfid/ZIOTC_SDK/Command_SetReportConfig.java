package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report configuration command. All parameter handling is delegated to Param_ReportConfig.
 */
public class Command_SetReportConfig extends Command {

    public static final String commandName = "SetReportConfig";


    /// <summary>
    /// Report configuration.
    /// </summary>
    public Param_ReportConfig ReportConfig;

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
    /// Initializes a new instance of the <see cref="Command_SetReportConfig"/> class.

    /// </summary>
    public Command_SetReportConfig()

    {
        this._paramPresentDict = new HashMap<String, Boolean>();
    }

    /// <summary>
    /// Parses a command string into this object
    /// </summary>
    /// <param name="commandPayLoad">Command string in dotted node format.</param>
    public void FromString(String commandPayLoad) {
        String[] nodes;

        nodes = commandPayLoad.split(",")[0].split("\\.");

        // A fresh Param_ReportConfig replaces any earlier one and receives the whole payload, not
        // just the first comma segment.
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(commandPayLoad);

    }

    @Override
    public String ToJsonString()
    {
        JSONObject jsonObj = new JSONObject();


        try
        {
            if(ReportConfig != null)
            {
                // Without ReportConfig the body is "{}".
                jsonObj.put("tagMetaData", ReportConfig.ToJsonArray());

            }

        }
        catch(JSONException exception)
        {
            // On JSONException a warning is logged and the object built so far is returned,
            // possibly "{}".
            Response_Status.LOGGER.log(Level.WARNING,"JSONException" + exception.getMessage(), exception);
        }
        return jsonObj.toString();

    }

    /// <summary>
    /// Builds a string representation of this command
    /// </summary>
    /// <returns>String representing this command</returns>
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

        // report config
        if (ReportConfig != null) {
            // Appended right after the command name with no separator added here.
            sb.append(ReportConfig.ToString());
        }

        return sb.toString();

    }


    /// <summary>
    /// Returns the command type associated with the command.
    /// </summary>
    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETREPORTCONFIG;
    }

    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return null;
    }
}
