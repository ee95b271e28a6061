/*
 * Models the untraceable command, which combines report, access and untraceable settings with an
 * optional password and criteria index. FromString builds the three nested config objects from the
 * whole command and reads the two scalar parameters from the text before the first comma; the
 * setters set the scalars directly. ToString writes the command name, then the text of each
 * non-null config, then only the scalars whose _paramPresentDict flag is set.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_untraceable extends Command {

    public static final String commandName = "untraceable";


    public Param_ReportConfig ReportConfig;

    public Param_AccessConfig AccessConfig;

    public Param_UntraceableConfig UntraceableConfig;


    private long Password;

    private short CriteriaIndex;



    /**
     * The constructor seeds both keys to false, so ToString can safely unbox each lookup.
     */
    final private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    @Override
    public String getCommandName() {
        return commandName;
    }

    public Command_untraceable(){
        _paramPresentDict.put("Password",false);
        _paramPresentDict.put("CriteriaIndex",false);
    }

    @Override
    public String getCommand() {
        return null;
    }

    public void FromString(String command) {

        String[] tokens = command.split(",");
        String[] nodes = tokens[0].split("\\.");


        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(command);

        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(command);


        // Each call replaces all three config objects, so any settings a caller assigned to them
        // earlier are dropped.
        UntraceableConfig = new Param_UntraceableConfig();
        UntraceableConfig.FromString(command);


        String PasswordStr = ZIOTCUtil.GetNodeValue(nodes, "Password");
        // A blank or missing value leaves the field and its flag as they were.
        if(!ZIOTCUtil.isNullOrBlank(PasswordStr))
        {
            // The hex parse pairs with the %02X output below: a value of 255 is written back as
            // "FF".
            this.Password = (long)ZIOTCUtil.ParseValueTypeFromString(PasswordStr, "long","Hex");
            _paramPresentDict.put("Password",true);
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
        result = result + "untraceable".toLowerCase(Locale.ENGLISH);

        // Config text is appended in the fixed order report, access, untraceable, with no
        // separator added here.
        if(ReportConfig!=null)
        result = result + ReportConfig.ToString();

        if(AccessConfig!=null)
        result = result + AccessConfig.ToString();

        if(UntraceableConfig!=null)
        result = result + UntraceableConfig.ToString();

        if(_paramPresentDict.get("Password"))
        {
            result = result + " " + ".Password".toLowerCase(Locale.ENGLISH)+ " ";
            result = result + String.format("%02X", this.Password);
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
        return COMMAND_TYPE.COMMAND_UNTRACEABLE;
    }

    public long getPassword()
    {
        return this.Password;
    }


    public short getCriteriaIndex()
    {
        return this.CriteriaIndex;
    }




    /**
     * Setting the password marks it present, so a zero password is still emitted as "00".
     */
    public void setPassword(long value)
    {
        _paramPresentDict.put("Password",true);
        this.Password = value;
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
