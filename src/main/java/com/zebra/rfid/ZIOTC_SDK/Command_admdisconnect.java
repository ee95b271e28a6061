package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * create command object
 *
 */
public class Command_admdisconnect extends Command
{

    //region Variable Declaration

    /** Command Name */
    public static final String commandName = "admdisconnect";

    /** Parameter String Dictionary */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    //#endregion

    //#region Constructors

    public Command_admdisconnect()
    {
    }

    //#endregion

    //#region FromString Method

    public void FromString(String commandText)
    {
        // Parse command

        String[] commandTextArray = commandText.split(",");
        String cmdName;

        // The parsed segments are not used, since this command has no parameters; an input of only
        // commas still throws on this index.
        cmdName = commandTextArray[0];

        String[] cmdArray = cmdName.split("\\.");


    }

    //#endregion

    //#region ToString Method

    public String ToString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        //CommandName
        stringBuilder.append(commandName.toLowerCase(Locale.ENGLISH));
        // Output is always the bare command name, whatever FromString was given.
        return stringBuilder.toString();
    }

    //#endregion

    //#region Getters

    @Override
    public COMMAND_TYPE getCommandType()
    {
        // The type tag callers dispatch on; it must match commandName.
        return COMMAND_TYPE.COMMAND_ADMDISCONNECT;
    }



    //#endregion

    //#region Setters


    @Override
    public String getCommand() {
        return null;
    }

    @Override
    public String getCommandName() {
        return commandName;
    }

    //#endregion

    @Override
    public String ToJsonString() {
        return null;
    }

    @Override
    public void FromJsonString(String jsonCommandString) {

    }

}
