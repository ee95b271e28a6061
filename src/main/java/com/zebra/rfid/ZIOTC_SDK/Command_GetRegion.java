/*
 * Describes the cloud request that reads the configured region, and getCommand always returns
 * "GET:/cloud/region". A region string can be stored with setregion, which also flips its presence
 * entry from false to true. FromString leaves the object untouched.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Map;

public class Command_GetRegion extends Command  {

    public static final String cloudCommand = "GET:/cloud/region" ;
    public static final String commandName = "GetRegion" ;
    private Map<String, Boolean> _paramPresentDict;
    private String region;

    public Command_GetRegion()
    {
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put("region", false  );
    }
    @Override
    public COMMAND_TYPE getCommandType()    {
        return COMMAND_TYPE.COMMAND_GETREGION;
    }
    //GETTER SETTER

    public String getregion() {
        return region;
    }

    /**
     * Marks region present even for null. The stored value does not change the path that
     * getCommand returns.
     */
    public void setregion(String region) {
        this._paramPresentDict.put("region", true ) ;
        this.region = region;
    }
    @Override
    public void FromJsonString(String jsoncommand){}
    @Override
    public String ToJsonString(){
        return null;
    }

    public void FromString( String commandString )
    {
    }

    @Override
    public String getCommand()   {
        return cloudCommand ;
    }
    @Override
    public String getCommandName()   { return commandName; }


}
