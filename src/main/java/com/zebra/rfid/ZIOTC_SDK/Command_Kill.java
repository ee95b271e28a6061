/*
 * Models a tag kill operation with an optional hex password and criteria index, plus report and
 * access configuration objects. Values arrive through the setters or through FromString, which
 * reads the dotted nodes before the first comma and passes the whole text to the two config
 * parsers. ToJsonString builds an accesses array holding one KILL entry whose config carries the
 * password when present. ToString rebuilds the lowercase text form, and getCommand returns
 * "PUT:/cloud/mode".
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command_Kill extends Command  {

    public static final String cloudCommand = "PUT:/cloud/mode" ;
    public static final String commandName = "Kill" ;
    private long Password;
    private short CriteriaIndex;
    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;
    /**
     * The constructor seeds the Password and CriteriaIndex presence entries with false, so the
     * unboxing checks in ToString and ToJsonString always find a value.
     */
    private Map<String, Boolean> _paramPresentDict;

    public Command_Kill()
    {
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put( "Password", false  );
        this._paramPresentDict.put( "CriteriaIndex", false  );
    }

     @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_KILL; }
    //GET&SET
    public long getPassword()
     {    return Password;  }
    public short  getCriteriaIndex()
    { return  CriteriaIndex;  }
     /**
      * Setters mark the value present, so it is emitted even when it is zero.
      */
     public void setPassword(long Password) {
    this._paramPresentDict.put("Password", true) ;
    this.Password = Password;
     }
    public void setCriteriaIndex(short CriteriaIndex) {
     this._paramPresentDict.put("CriteriaIndex", true) ;
        this.CriteriaIndex = CriteriaIndex;
    }

     public void FromString( String commandString )
     {
        String[] commandTokens = commandString.split( "," );
        //Get list of nodes
        String[] nodes = commandTokens[0].split( "\\." ) ;
         // Each parse creates new config objects from the full input, replacing any earlier ones.
         this.ReportConfig = new Param_ReportConfig();
         this.ReportConfig.FromString(commandString);

         this.AccessConfig = new Param_AccessConfig();
         this.AccessConfig.FromString( commandString);

         String temp;

         // A missing or blank node leaves the field and its presence entry unchanged, so a value
         // set earlier by a setter survives a later parse.
         temp = ZIOTCUtil.GetNodeValue( nodes, "Password" );
         if( !ZIOTCUtil.isNullOrBlank( temp ) )
         {
             //ParseValueTypeFromString
             {
                 // The password text is read as hexadecimal into a long; CriteriaIndex below is
                 // parsed with no radix hint.
                 this.Password = (long)ZIOTCUtil.ParseValueTypeFromString(temp, "long","Hex");
                 this._paramPresentDict.put( "Password", true  );
             }
        }
         temp = ZIOTCUtil.GetNodeValue( nodes, "CriteriaIndex" );
         if( !ZIOTCUtil.isNullOrBlank( temp ) )
         {
             //ParseValueTypeFromString
             {
                 this.CriteriaIndex = (short) ZIOTCUtil.ParseValueTypeFromString(temp, "short", "");
                 this._paramPresentDict.put("CriteriaIndex", true);
             }
         }
     }

     @Override
    public void FromJsonString(String jsoncommand){}

    @Override
    public String ToJsonString(){
        JSONObject root = new JSONObject();
        JSONArray accessesarray = new JSONArray();

        JSONObject json = new JSONObject(),  config1 = new JSONObject();
        try
        {
            root.put("accesses", accessesarray);

            if( this._paramPresentDict.get( "Password" ) == true )
            {
                JSONObject paramobj = new JSONObject();
                // Long.toHexString writes lowercase digits with no leading zeros, so a password of
                // 0x0000ABCD becomes "abcd".
                String password = Long.toHexString(this.Password);
                paramobj.put("password",password);
                config1.put("password",password);
            }
            // The result has the shape {"accesses":[{"type":"KILL","config":{...}}]}, with an
            // empty config when no password is present.
            accessesarray.put(json);
            json.put("type", "KILL");
            json.put("config", config1);
        }
        catch( JSONException e )       {
            // JSONException is rethrown unchecked, so callers of ToJsonString need no checked
            // handling.
            throw new RuntimeException( e ) ;
        }

        //Return
        return root.toString( ) ;
    }

    public String ToString( )
    {
        StringBuilder sb = new StringBuilder();

        sb.append("Kill".toLowerCase(Locale.ENGLISH));

        if( this.ReportConfig != null)
            sb.append(this.ReportConfig.ToString( ));
        if( this.AccessConfig != null)
            sb.append(this.AccessConfig.ToString( ));

        if( this._paramPresentDict.get( "Password" ))
            sb.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " " + String.format("%02X",this.Password));
        if( this._paramPresentDict.get( "CriteriaIndex" ))
            sb.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH)  + " " + (this.CriteriaIndex));

        return sb.toString() ;
    }

     @Override
    public String getCommand()   {
        return cloudCommand ;
    }
     @Override
    public String getCommandName()   { return commandName; }

}
