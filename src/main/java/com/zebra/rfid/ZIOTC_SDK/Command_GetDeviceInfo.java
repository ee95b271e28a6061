/*
 * Holds a device-info request as five boolean flags (battery, temperature, power, cradle,
 * trigger), each paired with a presence entry in a map. The flags are filled either by the setters
 * or by FromString, which scans the dotted nodes before the first comma. ToString turns them back
 * into a lowercase command line. A flag reaches the output when it is both marked present and
 * true. getCommand yields null, so the request has no cloud path and its text comes from ToString.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetDeviceInfo extends Command {

    public static final String commandName = "GetDeviceInfo" ;
    /**
     * Records which flags have been set, keyed battery, temperature, power, cradle and trigger.
     * The constructor seeds all five keys with false, so the lookups in ToString never unbox a
     * null.
     */
    private Map<String, Boolean> _paramPresentDict;
    private boolean battery;
    private boolean temperature;
    private boolean power;
    private boolean cradleStatus;
    private boolean trigger;

    //Constructor

    public Command_GetDeviceInfo()
    {
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put( "battery", false  );
        this._paramPresentDict.put( "temperature", false  );
        this._paramPresentDict.put( "power", false  );
        this._paramPresentDict.put( "cradle", false  );
        this._paramPresentDict.put( "trigger", false  );
    }

    //GETTER SETTER
    public boolean getOnCradleStatus() {
        return cradleStatus;
    }
    public boolean getTrigger(){
        return trigger;
    }
    public boolean getbattery(){
        return battery;
    }
    public boolean getpower(){
        return power;
    }
    public boolean gettemperature(){
        return temperature;
    }

    /**
     * Each setter marks its flag present even when given false. ToString still leaves out a
     * present flag whose value is false, so setCradleStatus(false) adds nothing to the output.
     */
    public void setCradleStatus(boolean CradleStatus) {
        this._paramPresentDict.put("cradle", true ) ;
        this.cradleStatus = CradleStatus;
    }
    public void setTrigger(boolean trigger) {
        this._paramPresentDict.put("trigger", true ) ;
        this.trigger = trigger;
    }
    public void setbattery(boolean battery) {
        this._paramPresentDict.put("battery", true ) ;
        this.battery = battery;
    }
    public void setpower(boolean power) {
        this._paramPresentDict.put("power", true ) ;
        this.power = power;
    }
    public void settemperature(boolean temperature) {
        this._paramPresentDict.put("temperature", true ) ;
        this.temperature = temperature;
    }

    public void FromJsonString(String jsoncommand){}

    @Override
    public String ToJsonString(){ return null; }

    //Parse command string
    public void FromString( String commandString )
    {
        // Only the text before the first comma is examined, and it is split on dots. The dot is
        // escaped because split takes a regular expression, and a bare dot would match every
        // character.
        String[] commandTokens = commandString.split( "," );

        //Get list of nodes
        String[] nodes = commandTokens[0].split( "\\." ) ;


        // Every flag follows the same pattern. A node that is found sets both the presence entry
        // and the value to true. An absent node clears the value but leaves any earlier presence
        // entry as it was.
        if (ZIOTCUtil.IsNodePresent(nodes, "battery"))
        {
            this._paramPresentDict.put( "battery", true  );
            this.battery = true;
        }
        else
        {
            this.battery = false;
        }

        if (ZIOTCUtil.IsNodePresent(nodes, "temperature"))
        {
            this._paramPresentDict.put( "temperature", true  );
            this.temperature = true;
        }
        else
        {
            this.temperature = false;
        }

        if (ZIOTCUtil.IsNodePresent(nodes, "power"))
        {
            this._paramPresentDict.put( "power", true  );
            this.power = true;
        }
        else
        {
            this.power = false;
        }

        // The node looked for here is onCradle, while the presence key is cradle and ToString
        // writes .cradle.
        if (ZIOTCUtil.IsNodePresent(nodes, "onCradle"))
        {
            this._paramPresentDict.put( "cradle", true  );
            this.cradleStatus = true;
        }
        else
        {
            this.cradleStatus = false;
        }

        if (ZIOTCUtil.IsNodePresent(nodes, "trigger"))
        {
            this._paramPresentDict.put( "trigger", true  );
            this.trigger = true;
        }
        else
        {
            this.trigger = false;
        }
    }



    public String ToString() {

        StringBuilder sb = new StringBuilder();

        sb.append("GetDeviceInfo".toLowerCase(Locale.ENGLISH));

        // Example: after FromString("GetDeviceInfo.battery.trigger"), if IsNodePresent finds
        // battery and trigger, the result is "getdeviceinfo .battery .trigger". Each option is a
        // space followed by a dotted name.
        if( this._paramPresentDict.get( "battery" ).booleanValue() == true && battery == true)
        {
            sb.append(" " + ".battery".toLowerCase(Locale.ENGLISH));
        }


        if( this._paramPresentDict.get( "temperature" ).booleanValue() == true && temperature == true)
        {
            sb.append(" " + ".temperature".toLowerCase(Locale.ENGLISH));
        }


        if( this._paramPresentDict.get( "power" ).booleanValue() == true && power == true)
        {
            sb.append(" " + ".power".toLowerCase(Locale.ENGLISH));
        }


        if( this._paramPresentDict.get( "cradle" ).booleanValue() == true && cradleStatus == true)
        {
            sb.append(" " + ".cradle".toLowerCase(Locale.ENGLISH));
        }


        if( this._paramPresentDict.get( "trigger" ).booleanValue() == true && trigger == true)
        {
            sb.append(" " + ".trigger".toLowerCase(Locale.ENGLISH));
        }

        return sb.toString();
    }
    /**
     * Returns null rather than a path, unlike the GET-based commands; this request's text comes
     * from ToString.
     */
    @Override
    public String getCommand() {
        return null;
    }

    @Override
    public String getCommandName() {
        return commandName;
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETDEVICEINFO  ;
    }
}
