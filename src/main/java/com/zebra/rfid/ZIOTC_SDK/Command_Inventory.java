/*
 * Carries an inventory start request: getCommand returns "PUT:/cloud/start", while the text form
 * is assembled from two parameter objects. FromString hands the input to fresh Param_ReportConfig
 * and Param_AccessConfig instances. ToString appends whatever each of them renders after the
 * lowercase name.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Inventory extends Command  {

    public static final String cloudCommand = "PUT:/cloud/start" ;
    public static final String commandName = "Inventory" ;
    public Param_AccessConfig AccessConfig;
    public  Param_ReportConfig ReportConfig;
    private Map<String, Boolean> _paramPresentDict;

    public Command_Inventory()
    {

        this._paramPresentDict = new HashMap<String, Boolean>();
    }

    public void FromString( String commandString )
    {
        String[] commandTokens = commandString.split( "," );

        //Get list of nodes
        String[] nodes = commandTokens[0].split( "\\." ) ;

        //Get Config
        this.ReportConfig = new Param_ReportConfig();
        // Both configs receive the whole string, not just the dotted first token. Each call
        // replaces the previous instances, so values from an earlier parse do not carry over.
        this.ReportConfig.FromString( commandString );
        this.AccessConfig = new Param_AccessConfig();
        this.AccessConfig.FromString( commandString );
    }

    public String ToString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Inventory".toLowerCase(Locale.ENGLISH));
        // The null checks let an object that was never parsed or assigned render as just
        // "inventory". No separator is added here, so spacing depends on what each config's
        // ToString returns.
        if( this.ReportConfig != null)
            sb.append(this.ReportConfig.ToString( ));
        if( this.AccessConfig != null)
            sb.append(this.AccessConfig.ToString( ));

        return sb.toString();
    }

    public void FromJsonString(String jsoncommand){}
    @Override
    public String ToJsonString(){
        return null;
    }
    @Override
    public String getCommand(){
        return cloudCommand;
    }
    @Override
    public String getCommandName(){
        return commandName;
    }
    @Override
    public COMMAND_TYPE getCommandType()  {
        return COMMAND_TYPE.COMMAND_INVENTORY;
    }
}
