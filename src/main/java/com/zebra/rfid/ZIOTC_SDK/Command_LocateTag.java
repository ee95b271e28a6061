/*
 * Represents a tag-locate command in text form with four optional parameters: a short version, epc
 * and epm byte arrays, and a MultiEnable switch. Each parameter has a presence entry that the
 * setters and FromString turn on. FromString reads the parameters from the dotted nodes before the
 * first comma. ToString writes the present parameters after the lowercase name, rendering the
 * arrays as hex through ZIOTCUtil. getCommand and ToJsonString return null, and the type is
 * NON_CONFIG.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_LocateTag extends Command  {

    public static final String commandName = "LocateTag" ;
    private Map<String, Boolean> _paramPresentDict;
    private short version;
    /**
     * Converted to and from hex text by ZIOTCUtil; epm below uses the same format.
     */
    private byte[] epc;
    private byte[] epm;
    private boolean MultiEnable;


    /**
     * All four presence keys are seeded false, so the unboxing checks in ToString never meet a
     * null.
     */
    public Command_LocateTag()
    {
        this._paramPresentDict = new HashMap<String, Boolean>();
        this._paramPresentDict.put( "version", false  );
        this._paramPresentDict.put( "epc", false  );
        this._paramPresentDict.put( "epm", false  );
        this._paramPresentDict.put( "MultiEnable", false  );

    }

    //Gettersetter
    public short getversion()  {;  return version ;   }
    public byte[] getepc()  {return epc;  }
    public byte[] getepm()  {return epm; }
    public boolean getMultiEnable()  {return MultiEnable;   }

    public void setversion(short version) {
        this._paramPresentDict.put( "version", true ) ;
        this.version = version;    }
    /**
     * The array reference is stored as given and marked present, so later changes to that array by
     * the caller show up in ToString.
     */
    public void setepc( byte[] epc) {
        this._paramPresentDict.put( "epc", true ) ;
        this.epc = epc;    }
    public void setepm(byte[] epm) {
        this._paramPresentDict.put( "epm", true ) ;
        this.epm = epm;    }

    public void setMultiEnable(boolean MultiEnable) {
        this._paramPresentDict.put( "MultiEnable", true ) ;
        this.MultiEnable = MultiEnable;
    }

    //FromString
    public void FromString( String commandString )
    {
        String[] commandTokens = commandString.split( "," );

        //Get list of nodes
        String[] nodes = commandTokens[0].split( "\\." ) ;

        String temp;
        // A missing or blank value node leaves the field and its presence entry untouched.
        // MultiEnable below differs: it is reset to false when its node is absent.
        temp = ZIOTCUtil.GetNodeValue( nodes, "version" );
        if( !ZIOTCUtil.isNullOrBlank( temp ) )
        {
            //ParseValueTypeFromString
            {
                this.version = (short) ZIOTCUtil.ParseValueTypeFromString(temp, "short", "");
                this._paramPresentDict.put( "version", true  );
            }
        }
        temp = ZIOTCUtil.GetNodeValue( nodes, "epc" );
        if( !ZIOTCUtil.isNullOrBlank( temp ))
        {
            {
                // ZIOTCUtil turns the hex text into bytes, and the cast expects a byte array back
                // for the byteArray type.
                this.epc = (byte[]) ZIOTCUtil.ParseArrayFromString(temp,"byteArray", "Hex");
                this._paramPresentDict.put( "epc", true  );
            }
        }
        temp = ZIOTCUtil.GetNodeValue( nodes, "epm" );
        if( !ZIOTCUtil.isNullOrBlank( temp ))
        {
            {
                this.epm = (byte[]) ZIOTCUtil.ParseArrayFromString(temp,"byteArray", "Hex");
                this._paramPresentDict.put( "epm", true  );
            }
        }
        boolean isSet;
        isSet = ZIOTCUtil.IsNodePresent( nodes, "MultiEnable" );
        if( isSet == true )
        {
            this._paramPresentDict.put( "MultiEnable", true  );
            this.MultiEnable = true;
        }
        else
        {
            this.MultiEnable = false;
        }

    }
    public void FromJsonString(String jsoncommand){}
    @Override
    public String ToJsonString() {
        return null;
    }
    public String ToString( )
    {
        StringBuilder sb = new StringBuilder();

        sb.append("LocateTag".toLowerCase(Locale.ENGLISH));
        // version is printed in decimal, while epc and epm go through ConvertArrayToString as hex.
        if( this._paramPresentDict.get( "version" ).booleanValue() == true )
            sb.append(" " + ".version".toLowerCase(Locale.ENGLISH)  +" " + this.version);
        if( this._paramPresentDict.get( "epc" ).booleanValue() == true )
        {
            String temp =(String) ZIOTCUtil.ConvertArrayToString(this.epc,"byteArray","Hex");
            sb.append(" " + ".epc".toLowerCase(Locale.ENGLISH) +" " + temp );
        }
        if( this._paramPresentDict.get( "epm" ).booleanValue() == true )
            sb.append(" " + ".epm".toLowerCase(Locale.ENGLISH) +" " + ZIOTCUtil.ConvertArrayToString(this.epm,"byteArray","Hex") );
        // MultiEnable needs both presence and a true value, so a present false emits nothing. The
        // name lowercases to .multienable, giving lines such as "locatetag .version 2 .epc <hex>
        // .multienable".
        if( this._paramPresentDict.get( "MultiEnable" ).booleanValue() == true && MultiEnable == true )
            sb.append(" " + ".MultiEnable".toLowerCase(Locale.ENGLISH));

        return sb.toString() ;
    }
    @Override
    public String getCommand(){
        return null;
    }
    @Override
    public String getCommandName(){
        return commandName;
    }
    /**
     * NON_CONFIG is the same type that GetPowerState, GetVersion and KeepAlive report, not a
     * dedicated one.
     */
    @Override
    public COMMAND_TYPE getCommandType()   {
        return COMMAND_TYPE.NON_CONFIG  ;
    }
}
