package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud command that drives one GPO port. It always sends both fields.
 */
public class Command_SetGpoState extends Command {

    public static final String commandName = "SetGpoState";

    public static final String cloudCommand = "PUT:/cloud/gpo";



    /// <summary>
    /// GPO port.
    /// </summary>
    /// 
    private int Port;

    /// <summary>
    /// Gets or sets the port with respect to GPO support.
    /// </summary>
    public int getPort() {
        return this.Port;
    }

    /// <summary>
    /// Gets or sets the port with respect to GPO support.
    /// </summary>
    public void setPort(int value) {
        this.Port = value;
    }

    private boolean gpo_state;

    /// <summary>
    /// Gets or sets the state of GPO port. Valid values: true, false
    /// </summary>
    public boolean isGpo_state() {
        return this.gpo_state;
    }

    /// <summary>
    /// Gets or sets the state of GPO port. Valid values: true, false
    /// </summary>
    public void setGpo_state(boolean value) {
        this.gpo_state = value;
    }
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    @Override
    public String getCommandName() {
        return commandName;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Command_SetGpoState"/> class.
    /// </summary>
    public Command_SetGpoState()

    {
        this._paramPresentDict.put("Port", false);
        this._paramPresentDict.put("gpo_state", false);

    }

    @Override
    public void FromJsonString(String jsonString) {

    }



    @Override
    public String getCommand() {return cloudCommand;}

    /// <summary>
    /// JSON conversion
    /// </summary>
    /// <returns>
    /// JSON formatted string of the same object
    /// </returns>
    @Override
    public String ToJsonString()
    {
        // Port and state are always written, even if they were never set, so an unset instance
        // sends port 0 and state false. For example, port 2 set high gives
        // {"port":2,"state":true}.
        JSONObject gpoStateParams = new JSONObject();


        try {
            gpoStateParams.put("port", getPort());
            gpoStateParams.put("state", isGpo_state());
        } catch (JSONException e) {
            // On JSONException the trace is printed and whatever was put so far is still returned.
            e.printStackTrace();
        }

        String jsonObj = gpoStateParams.toString();

        return jsonObj;
    }



    @Override
    public COMMAND_TYPE getCommandType()
    {
        return  COMMAND_TYPE.COMMAND_SETGPO;
    }
}
