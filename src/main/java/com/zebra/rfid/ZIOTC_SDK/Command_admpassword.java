/*
 * Holds the three string parameters of the admpassword command (Password, ReEnter and OldPassword)
 * and converts between them and command text. FromString fills the fields from the dot-separated
 * pieces of the text before the first comma, and the setters fill them directly. Both routes
 * record in _paramPresentDict which parameters were supplied. ToString rebuilds the text from the
 * command name plus only the flagged parameters, so that map is the shared state that decides what
 * is emitted. Flags only ever go from false to true; nothing here clears them.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * create command object
 *
 */
public class Command_admpassword extends Command
{

    //region Variable Declaration

    /** Basic Parameter */
    private String Password;
    /** Basic Parameter */
    private String ReEnter;
    /** Basic Parameter */
    private String OldPassword;

    /** Command Name */
    public static final String commandName = "admpassword";

    /** Parameter String Dictionary */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    //#endregion

    //#region Constructors

    public Command_admpassword()
    {
        // Initialize all the command parameters
        _paramPresentDict.put("Password",false);
        // Every key must be seeded here, because ToString unboxes each map lookup to a boolean; a
        // missing key would throw a NullPointerException instead of reading as absent.
        _paramPresentDict.put("ReEnter",false);
        _paramPresentDict.put("OldPassword",false);

    }

    //#endregion

    //#region FromString Method

    public void FromString(String commandText)
    {
        // Parse command

        String[] commandTextArray = commandText.split(",");
        String cmdName;

        cmdName = commandTextArray[0];

        // The dot is escaped because split takes a regular expression. Each parameter is then
        // looked up by name among these pieces.
        String[] cmdArray = cmdName.split("\\.");



        //Get Value - Password
        String pPassword = ZIOTCUtil.GetNodeValue(cmdArray, "Password");
        // A value is taken only when isNullOrBlank returns false. Otherwise the field and its flag
        // keep what they already held, including values from an earlier setter call or parse.
        if (!ZIOTCUtil.isNullOrBlank(pPassword))
        {
            Password = pPassword;
            _paramPresentDict.put("Password",true);
        }
        //Get Value - ReEnter
        String pReEnter = ZIOTCUtil.GetNodeValue(cmdArray, "ReEnter");
        if (!ZIOTCUtil.isNullOrBlank(pReEnter))
        {
            ReEnter = pReEnter;
            _paramPresentDict.put("ReEnter",true);
        }
        //Get Value - OldPassword
        String pOldPassword = ZIOTCUtil.GetNodeValue(cmdArray, "OldPassword");
        if (!ZIOTCUtil.isNullOrBlank(pOldPassword))
        {
            OldPassword = pOldPassword;
            _paramPresentDict.put("OldPassword",true);
        }

    }

    //#endregion

    //#region ToString Method

    public String ToString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        //CommandName
        stringBuilder.append(commandName.toLowerCase(Locale.ENGLISH));
        // Parameters are written in this fixed order, each as a space, a dot, the lowercased name,
        // a space and the value. For example, with Password "a" and OldPassword "b" flagged, the
        // result is "admpassword .password a .oldpassword b".
        if(_paramPresentDict.get("Password"))
        {
            //Password Basic Parameter
            stringBuilder.append(" " + "." + "Password".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(Password);
        }

        if(_paramPresentDict.get("ReEnter"))
        {
            //ReEnter Basic Parameter
            stringBuilder.append(" " + "." + "ReEnter".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(ReEnter);
        }

        if(_paramPresentDict.get("OldPassword"))
        {
            //OldPassword Basic Parameter
            stringBuilder.append(" " + "." + "OldPassword".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(OldPassword);
        }

        return stringBuilder.toString();
    }

    //#endregion

    //#region Getters

    @Override
    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_ADMPASSWORD;
    }



    //Basic Parameter - OldPassword
    public String getOldPassword()
    {
        return OldPassword;
    }
    //Basic Parameter - Password
    public String getPassword()
    {
        return Password;
    }
    //Basic Parameter - ReEnter
    public String getReEnter()
    {
        return ReEnter;
    }

    //#endregion

    //#region Setters

    //Basic Parameter - OldPassword
    public void setOldPassword (String OldPassword)
    {
        // The flag is set whatever the argument is, so setOldPassword(null) still marks the
        // parameter present and ToString appends the text null.
        this._paramPresentDict.put("OldPassword",true);
        this.OldPassword = OldPassword;
    }

    //Basic Parameter - Password
    public void setPassword (String Password)
    {
        this._paramPresentDict.put("Password",true);
        this.Password = Password;
    }

    //Basic Parameter - ReEnter
    public void setReEnter (String ReEnter)
    {
        this._paramPresentDict.put("ReEnter",true);
        this.ReEnter = ReEnter;
    }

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
