/*
 * Parameterless text command for reading the version. ToString always yields "getversion",
 * getCommand returns null so there is no cloud path, and getCommandType reports NON_CONFIG.
 * FromString splits its input but changes no field, so parsing leaves the object as constructed.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetVersion extends Command  {

    public static final String commandName = "GetVersion" ;
    private Map<String, Boolean> _paramPresentDict;

    public Command_GetVersion()
    {

        this._paramPresentDict = new HashMap<String, Boolean>();
    }

    //Parse command string
    public void FromString( String commandString )
    {
        String[] commandTokens = commandString.split( "," );
        //Get list of nodes
        String[] nodes = commandTokens[0].split( "\\." ) ;
    }

    public String ToString( )
    {
        StringBuilder sb = new StringBuilder();

        sb.append("GetVersion".toLowerCase(Locale.ENGLISH));

        return sb.toString() ;

    }

    public void FromJsonString(String jsoncommand){}
    public String ToJsonString(){
        return null;
    }
    public String getCommand(){
        return null;
    }
    public String getCommandName(){
        return commandName;
    }
    @Override
    public COMMAND_TYPE getCommandType()   {
        return COMMAND_TYPE.NON_CONFIG ;
    }
}
