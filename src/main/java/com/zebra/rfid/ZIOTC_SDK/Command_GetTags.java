/*
 * Parameterless text command for fetching tags. ToString always yields "gettags", and getCommand
 * returns null, so there is no cloud path. getCommandType reports COMMAND_GETTAGS rather than
 * NON_CONFIG. FromString splits its input but changes no field, so parsing leaves the object as
 * constructed.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_GetTags extends Command    {
    public static final String commandName = "GetTags" ;
    private Map<String, Boolean> _paramPresentDict;

    public Command_GetTags()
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

        sb.append("GetTags".toLowerCase(Locale.ENGLISH));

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
        return COMMAND_TYPE.COMMAND_GETTAGS ;
    }
}
