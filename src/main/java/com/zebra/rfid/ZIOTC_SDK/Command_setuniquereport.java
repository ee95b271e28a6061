/*
 * Models the setuniquereport command, which carries two separate switches, enable and disable.
 * FromString reads them from the node list and the setters set them directly. ToString writes a
 * switch only when it is both marked present and true.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_setuniquereport extends Command {

    public static final String commandName = "setuniquereport";


    /**
     * The two switches are held separately; when both are true, ToString writes both.
     */
    private boolean enable;

    private boolean disable;



    final private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    @Override
    public String getCommandName() {
        return commandName;
    }

    public Command_setuniquereport(){
        _paramPresentDict.put("enable",false);
        _paramPresentDict.put("disable",false);
    }

    @Override
    public String getCommand() {
        return null;
    }

    public void FromString(String command) {

        String[] tokens = command.split(",");
        String[] nodes = tokens[0].split("\\.");


        // A missing node sets the value to false but leaves any earlier present flag in place.
        // Because ToString also needs the value to be true, a missing node is never written out.
        if(ZIOTCUtil.IsNodePresent(nodes, "enable"))
        {
            _paramPresentDict.put("enable",true);
            enable = true;
        }else{
            enable = false;
        }

        if(ZIOTCUtil.IsNodePresent(nodes, "disable"))
        {
            _paramPresentDict.put("disable",true);
            disable = true;
        }else{
            disable = false;
        }


    }

    public String ToString() {

        String result = "";
        result = result + "setuniquereport".toLowerCase(Locale.ENGLISH);

        // Both checks are needed: setenable(false) marks the flag present yet writes nothing. With
        // both switches true, the result is "setuniquereport .enable .disable".
        if(_paramPresentDict.get("enable") && enable){
            result = result + " " + ".enable".toLowerCase(Locale.ENGLISH);
        }

        if(_paramPresentDict.get("disable") && disable){
            result = result + " " + ".disable".toLowerCase(Locale.ENGLISH);
        }

        return result;
    }

    @Override
    public COMMAND_TYPE getCommandType(){
        return COMMAND_TYPE.COMMAND_SETUNIQUEREPORT;
    }

    public boolean getenable()
    {
        return this.enable;
    }

    public boolean getdisable()
    {
        return this.disable;
    }


    public void setenable(boolean value)
    {
        _paramPresentDict.put("enable",true);
        this.enable = value;
    }

    public void setdisable(boolean value)
    {
        _paramPresentDict.put("disable",true);
        this.disable = value;
    }


    @Override
    public void FromJsonString(String command) {

    }
    @Override
    public String ToJsonString() {
        return null;
    }
}
