package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * create command object
 *
 */
public class Command_admconnect extends Command
{

    //region Variable Declaration

    /** Basic Parameter */
    private String Password;

    /** Command Name */
    public static final String commandName = "admconnect";

    /** Parameter String Dictionary */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    //#endregion

    //#region Constructors

    public Command_admconnect()
    {
        // Initialize all the command parameters
        _paramPresentDict.put("Password",false);

    }

    //#endregion

    //#region FromString Method

    public void FromString(String commandText)
    {
        // Parse command

        String[] commandTextArray = commandText.split(",");
        // Only the text before the first comma is parsed for this command's own parameters; split
        // drops trailing empty strings, so a text of only commas yields an empty array and the
        // next line throws.
        String cmdName;

        cmdName = commandTextArray[0];

        // Parameters are dot-separated nodes in the first segment, for example
        // "admconnect.Password.x"; node lookup is left to ZIOTCUtil.GetNodeValue.
        String[] cmdArray = cmdName.split("\\.");



        //Get Value - Password
        String pPassword = ZIOTCUtil.GetNodeValue(cmdArray, "Password");
        // A blank or missing value leaves Password and its presence flag untouched, so an earlier
        // value from a setter or a prior parse survives.
        if (!ZIOTCUtil.isNullOrBlank(pPassword))
        {
            Password = pPassword;
            _paramPresentDict.put("Password",true);
        }

    }

    //#endregion

    //#region ToString Method

    public String ToString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        //CommandName
        stringBuilder.append(commandName.toLowerCase(Locale.ENGLISH));
        // The flag, not a null check on Password, decides output; setPassword(null) still sets the
        // flag and appends "null".
        if(_paramPresentDict.get("Password"))
        {
            //Password Basic Parameter
            stringBuilder.append(" " + "." + "Password".toLowerCase(Locale.ENGLISH) + " ");
            // The value is appended as given, with no quoting or escaping of spaces or dots.
            stringBuilder.append(Password);
        }
        return stringBuilder.toString();
    }

    //#endregion

    //#region Getters

    @Override
    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_ADMCONNECT;
    }



    //Basic Parameter - Password
    public String getPassword()
    {
        return Password;
    }

    //#endregion

    //#region Setters

    //Basic Parameter - Password
    public void setPassword (String Password)
    {
        this._paramPresentDict.put("Password",true);
        this.Password = Password;
    }

    @Override
    public String getCommand() {
        // This command returns null here; callers needing text should use ToString.
        return null;
    }

    @Override
    public String getCommandName() {
        return commandName;
    }

    //#endregion

    @Override
    public String ToJsonString() {
        // JSON form is not produced; callers get null.
        return null;
    }

    @Override
    public void FromJsonString(String jsonCommandString) {

    }

}
