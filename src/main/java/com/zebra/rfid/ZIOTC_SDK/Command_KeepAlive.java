package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keep-alive command. It has no parameters and no cloud path, because getCommand returns null.
 */
public class Command_KeepAlive extends Command    {

    public static final String commandName = "KeepAlive" ;

    private Map<String, Boolean> _paramPresentDict;

    public Command_KeepAlive()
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

        // The output is always the fixed token "keepalive".
        sb.append("KeepAlive".toLowerCase(Locale.ENGLISH));

        return sb.toString() ;

    }

    public void FromJsonString(String jsoncommand){}
    @Override
    public String ToJsonString(){
        return null;
    }
    @Override
    public String getCommand(){
        return null;
    }
    @Override
    public String getCommandName(){
        return commandName;
    }
    @Override
    public COMMAND_TYPE getCommandType()   {
        return COMMAND_TYPE.NON_CONFIG ;
    }
}
