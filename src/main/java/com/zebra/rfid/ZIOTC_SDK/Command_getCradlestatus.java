/*
 * Models the getcradlestatus command. FromString looks for a cradle node in the text before the
 * first comma and records a yes/no result, which getCradlestatus returns. ToString always produces
 * the fixed text "getcradlestatus .cradle".
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_getCradlestatus extends Command {

    public static final String commandName = "getcradlestatus";

    final private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();
    private boolean cradleStatus;

    @Override
    public String getCommandName() {
        return commandName;
    }

    public Command_getCradlestatus(){

    }

    @Override
    public String getCommand() {
        return null;
    }

    public void FromString(String command) {

        String[] tokens = command.split(",");
        String[] nodes = tokens[0].split("\\.");

        // Only tokens[0] is searched: the part before the first comma, split on dots. A cradle
        // node after a comma is not seen, and each call overwrites any earlier result.
        if(ZIOTCUtil.IsNodePresent(nodes, "cradle")){
            cradleStatus = true;
        }else{
            cradleStatus = false;
        }

    }

    public String ToString() {

        String result = "";
        result = result + "getcradlestatus".toLowerCase(Locale.ENGLISH);
        result = result + " " + ".cradle".toLowerCase(Locale.ENGLISH);

        return result;
    }

    @Override
    public COMMAND_TYPE getCommandType(){
        return COMMAND_TYPE.CRADLE_STATUS;
    }

    public boolean getCradlestatus(){
        return cradleStatus;
    }

    @Override
    public void FromJsonString(String command) {
    }

    @Override
    public String ToJsonString() {
        return null;
    }

}
