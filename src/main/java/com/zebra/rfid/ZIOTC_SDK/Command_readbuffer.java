/*
 * Models the readbuffer command, which has an optional password, word pointer, bit count and
 * criteria index, plus report and access settings. FromString fills these from a command string,
 * the setters fill them directly, and ToString rebuilds the command text. The _paramPresentDict
 * flags decide which optional parameters ToString emits. A field left at its default of zero is
 * still written when its flag is set, and omitted when it is not.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_readbuffer extends Command {

    public static final String commandName = "readbuffer";


    public Param_ReportConfig ReportConfig;

    public Param_AccessConfig AccessConfig;


    private long Password;

    private int wordptr;

    private int bitcount;

    private short CriteriaIndex;

    /**
     * The constructor seeds every key to false, so the unboxing gets in ToString never meet a
     * missing key; a new parameter needs its key added there too.
     */
    final private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    @Override
    public String getCommandName() {
        return commandName;
    }

    public Command_readbuffer(){
        _paramPresentDict.put("Password",false);
        _paramPresentDict.put("wordptr",false);
        _paramPresentDict.put("bitcount",false);
        _paramPresentDict.put("CriteriaIndex",false);
    }

    @Override
    public String getCommand() {
        return null;
    }

    public void FromString(String command) {

        // Parameter nodes are looked up only in the text before the first comma, split on dots,
        // while the nested config objects below parse the whole command.
        String[] tokens = command.split(",");
        String[] nodes = tokens[0].split("\\.");


        // Each call replaces the ReportConfig and AccessConfig objects with fresh ones parsed from
        // this command.
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(command);

        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(command);


        String PasswordStr = ZIOTCUtil.GetNodeValue(nodes, "Password");
        // A null or blank value leaves both the field and its flag unchanged, so this method only
        // moves flags from false to true.
        if(!ZIOTCUtil.isNullOrBlank(PasswordStr))
        {
            // The password is parsed as hexadecimal, which matches the %02X output in ToString.
            this.Password = (long)ZIOTCUtil.ParseValueTypeFromString(PasswordStr, "long","Hex");
            _paramPresentDict.put("Password",true);
        }

        String wordptrStr = ZIOTCUtil.GetNodeValue(nodes, "wordptr");
        if(!ZIOTCUtil.isNullOrBlank(wordptrStr))
        {
            this.wordptr = (int)ZIOTCUtil.ParseValueTypeFromString(wordptrStr, "int","");
            _paramPresentDict.put("wordptr",true);
        }

        String bitcountStr = ZIOTCUtil.GetNodeValue(nodes, "bitcount");
        if(!ZIOTCUtil.isNullOrBlank(bitcountStr))
        {
            this.bitcount = (int)ZIOTCUtil.ParseValueTypeFromString(bitcountStr, "int","");
            _paramPresentDict.put("bitcount",true);
        }

        String CriteriaIndexStr = ZIOTCUtil.GetNodeValue(nodes, "CriteriaIndex");
        if(!ZIOTCUtil.isNullOrBlank(CriteriaIndexStr))
        {
            this.CriteriaIndex = (short)ZIOTCUtil.ParseValueTypeFromString(CriteriaIndexStr, "short","");
            _paramPresentDict.put("CriteriaIndex",true);
        }
    }

    public String ToString() {

        String result = "";
        result = result + "readbuffer".toLowerCase(Locale.ENGLISH);

        // Nested config text is appended straight after the command name, with no separator added
        // here. Both objects are null until FromString runs or a caller assigns them.
        if(ReportConfig!=null)
        result = result + ReportConfig.ToString();

        if(AccessConfig!=null)
        result = result + AccessConfig.ToString();

        // Key names are lowercased on output, so ".Password" and ".CriteriaIndex" appear as
        // ".password" and ".criteriaindex".
        if(_paramPresentDict.get("Password"))
        {
            result = result + " " + ".Password".toLowerCase(Locale.ENGLISH)+ " ";
            // %02X writes uppercase hex padded to at least two digits: a password of 5 gives "05",
            // and 0x1A2B gives "1A2B".
            result = result + String.format("%02X", this.Password);
        }
        // With wordptr 2 and bitcount 16 set and nothing else flagged, the text after the configs
        // reads " .wordptr 2 .bitcount 16".
        if(_paramPresentDict.get("wordptr"))
        {
            result = result + " " + ".wordptr".toLowerCase(Locale.ENGLISH)+ " ";
            result = result + this.wordptr;
        }
        if(_paramPresentDict.get("bitcount"))
        {
            result = result + " " + ".bitcount".toLowerCase(Locale.ENGLISH)+ " ";
            result = result + this.bitcount;
        }
        if(_paramPresentDict.get("CriteriaIndex"))
        {
            result = result + " " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH)+ " ";
            result = result + this.CriteriaIndex;
        }
        return result;
    }

    @Override
    public COMMAND_TYPE getCommandType(){
        return COMMAND_TYPE.COMMAND_READBUFFER;
    }

    public long getPassword()
    {
        return this.Password;
    }


    public int getwordptr()
    {
        return this.wordptr;
    }


    public int getbitcount()
    {
        return this.bitcount;
    }


    public short getCriteriaIndex()
    {
        return this.CriteriaIndex;
    }




    /**
     * Each setter marks its parameter present, so ToString emits it even when the value is zero.
     */
    public void setPassword(long value)
    {
        _paramPresentDict.put("Password",true);
        this.Password = value;
    }


    public void setwordptr(int value)
    {
        _paramPresentDict.put("wordptr",true);
        this.wordptr = value;
    }


    public void setbitcount(int value)
    {
        _paramPresentDict.put("bitcount",true);
        this.bitcount = value;
    }


    public void setCriteriaIndex(short value)
    {
        _paramPresentDict.put("CriteriaIndex",true);
        this.CriteriaIndex = value;
    }


    @Override
    public void FromJsonString(String command) {

    }
    @Override
    public String ToJsonString() {
        return null;
    }
}
