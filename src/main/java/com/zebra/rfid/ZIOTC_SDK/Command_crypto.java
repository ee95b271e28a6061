/*
 * Models the crypto command. It holds a Password kept as a long; integer KeyId, Profile, bc,
 * ProtMode and Offset; a short CriteriaIndex; a string Challenge; the IncCustom and ExcCustom
 * switches; and nested ReportConfig and AccessConfig objects. FromString rebuilds the nested
 * objects from the whole text and reads the basic parameters from the dot-split segment before the
 * first comma; setters can also assign values one by one. Both routes flag supplied parameters in
 * _paramPresentDict. ToString writes the lowercased name, the nested text, then only the flagged
 * parameters in a fixed order. Password is the one value parsed with the "Hex" option and written
 * back in hexadecimal.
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
public class Command_crypto extends Command
{

    //region Variable Declaration

    /** Inner Parameter */
    public Param_ReportConfig ReportConfig;
    /** Inner Parameter */
    public Param_AccessConfig AccessConfig;
    /** Basic Parameter */
    private long Password;
    /** Basic Parameter */
    private int KeyId;
    /** Basic Parameter */
    private boolean IncCustom;
    /** Basic Parameter */
    private boolean ExcCustom;
    /** Basic Parameter */
    private String Challenge;
    /** Basic Parameter */
    private int Profile;
    /** Basic Parameter */
    private int bc;
    /** Basic Parameter */
    private int ProtMode;
    /** Basic Parameter */
    private int Offset;
    /** Basic Parameter */
    private short CriteriaIndex;

    /** Command Name */
    public static final String commandName = "crypto";

    /** Parameter String Dictionary */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    //#endregion

    //#region Constructors

    public Command_crypto()
    {
        // Initialize all the command parameters
        _paramPresentDict.put("Password",false);
        // Every key must be present, because ToString unboxes each lookup to a boolean and a
        // missing key would throw a NullPointerException.
        _paramPresentDict.put("KeyId",false);
        _paramPresentDict.put("IncCustom",false);
        _paramPresentDict.put("ExcCustom",false);
        _paramPresentDict.put("Challenge",false);
        _paramPresentDict.put("Profile",false);
        _paramPresentDict.put("bc",false);
        _paramPresentDict.put("ProtMode",false);
        _paramPresentDict.put("Offset",false);
        _paramPresentDict.put("CriteriaIndex",false);

    }

    //#endregion

    //#region FromString Method

    public void FromString(String commandText)
    {
        // Parse command

        String[] commandTextArray = commandText.split(",");
        String cmdName;

        cmdName = commandTextArray[0];

        String[] cmdArray = cmdName.split("\\.");

        // Both nested objects are recreated on every call, discarding any earlier ones. They are
        // given the full commandText, not just the segment before the first comma.
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(commandText);

        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(commandText);


        //Get Value - Password
        String pPassword = ZIOTCUtil.GetNodeValue(cmdArray, "Password");
        if (!ZIOTCUtil.isNullOrBlank(pPassword))
        {
            // Password is the only value here parsed with the "Hex" option, and the result is cast
            // to long. ToString writes it back in hexadecimal, so the field keeps one number in
            // both directions.
            Password = (long)ZIOTCUtil.ParseValueTypeFromString(pPassword,"long","Hex");
            _paramPresentDict.put("Password",true);
        }
        //Get Value - KeyId
        String pKeyId = ZIOTCUtil.GetNodeValue(cmdArray, "KeyId");
        if (!ZIOTCUtil.isNullOrBlank(pKeyId))
        {
            // The remaining numeric values pass an empty format option and are cast to int, or to
            // short for CriteriaIndex.
            KeyId = (int)ZIOTCUtil.ParseValueTypeFromString(pKeyId,"int","");
            _paramPresentDict.put("KeyId",true);
        }
        //Get Node - IncCustom
        if (ZIOTCUtil.IsNodePresent(cmdArray, "IncCustom"))
        {
            // Switches carry no value, so node presence alone sets the field true. Absence sets it
            // false but leaves any earlier flag in place, and ToString then emits nothing because
            // the field is false.
            _paramPresentDict.put("IncCustom",true);
            IncCustom = true;
        }
        else
            IncCustom = false;
        //Get Node - ExcCustom
        if (ZIOTCUtil.IsNodePresent(cmdArray, "ExcCustom"))
        {
            _paramPresentDict.put("ExcCustom",true);
            ExcCustom = true;
        }
        else
            ExcCustom = false;
        //Get Value - Challenge
        String pChallenge = ZIOTCUtil.GetNodeValue(cmdArray, "Challenge");
        if (!ZIOTCUtil.isNullOrBlank(pChallenge))
        {
            // Challenge is kept as the raw text found, with no parsing or validation.
            Challenge = pChallenge;
            _paramPresentDict.put("Challenge",true);
        }
        //Get Value - Profile
        String pProfile = ZIOTCUtil.GetNodeValue(cmdArray, "Profile");
        if (!ZIOTCUtil.isNullOrBlank(pProfile))
        {
            Profile = (int)ZIOTCUtil.ParseValueTypeFromString(pProfile, "int","");
            _paramPresentDict.put("Profile",true);
        }
        //Get Value - bc
        String pbc = ZIOTCUtil.GetNodeValue(cmdArray, "bc");
        if (!ZIOTCUtil.isNullOrBlank(pbc))
        {
            bc = (int)ZIOTCUtil.ParseValueTypeFromString(pbc, "int","");
            _paramPresentDict.put("bc",true);
        }
        //Get Value - ProtMode
        String pProtMode = ZIOTCUtil.GetNodeValue(cmdArray, "ProtMode");
        if (!ZIOTCUtil.isNullOrBlank(pProtMode))
        {
            ProtMode = (int)ZIOTCUtil.ParseValueTypeFromString(pProtMode, "int","");
            _paramPresentDict.put("ProtMode",true);
        }
        //Get Value - Offset
        String pOffset = ZIOTCUtil.GetNodeValue(cmdArray, "Offset");
        if (!ZIOTCUtil.isNullOrBlank(pOffset))
        {
            Offset = (int)ZIOTCUtil.ParseValueTypeFromString(pOffset, "int","");
            _paramPresentDict.put("Offset",true);
        }
        //Get Value - CriteriaIndex
        String pCriteriaIndex = ZIOTCUtil.GetNodeValue(cmdArray, "CriteriaIndex");
        if (!ZIOTCUtil.isNullOrBlank(pCriteriaIndex))
        {
            // The cast narrows CriteriaIndex to the short width of the field and its setter.
            CriteriaIndex = (short)ZIOTCUtil.ParseValueTypeFromString(pCriteriaIndex, "short","");
            _paramPresentDict.put("CriteriaIndex",true);
        }

    }

    //#endregion

    //#region ToString Method

    public String ToString()
    {
        String temp;
        StringBuilder stringBuilder = new StringBuilder();

        //CommandName
        stringBuilder.append(commandName.toLowerCase(Locale.ENGLISH));

        //ReportConfig
        if(ReportConfig != null)
        {
            // Nested text is appended straight after the command name with no separator. The null
            // checks skip the objects until FromString runs or a caller assigns these public
            // fields.
            temp = ReportConfig.ToString();
            stringBuilder.append(temp);
        }


        //AccessConfig
        if(AccessConfig != null)
        {
            temp = AccessConfig.ToString();
            stringBuilder.append(temp);
        }

        if(_paramPresentDict.get("Password"))
        {
            //Password Basic Parameter
            stringBuilder.append(" " + "." + "Password".toLowerCase(Locale.ENGLISH) + " ");
            // %02X prints uppercase hexadecimal padded to at least two digits: 5 becomes "05" and
            // 0x1A2B becomes "1A2B". A negative long prints in its unsigned 16-digit form, so -1
            // gives "FFFFFFFFFFFFFFFF".
            stringBuilder.append(String.format("%02X", Password));
        }

        if(_paramPresentDict.get("KeyId"))
        {
            //KeyId Basic Parameter
            stringBuilder.append(" " + "." + "KeyId".toLowerCase(Locale.ENGLISH) + " ");
            // All other numeric parameters are appended in decimal by StringBuilder, so KeyId 2
            // produces " .keyid 2".
            stringBuilder.append(KeyId);
        }

        // A switch is written as a bare lowercased name with no value, and only when both flag and
        // field are true.
        if(_paramPresentDict.get("IncCustom"))
        {
            //IncCustom - Basic Parameter
            if(IncCustom)
                stringBuilder.append(" " + "." + "IncCustom".toLowerCase(Locale.ENGLISH));
        }

        if(_paramPresentDict.get("ExcCustom"))
        {
            //ExcCustom - Basic Parameter
            if(ExcCustom)
                stringBuilder.append(" " + "." + "ExcCustom".toLowerCase(Locale.ENGLISH));
        }

        // A null Challenge given through setChallenge is still flagged, so ToString appends the
        // text null.
        if(_paramPresentDict.get("Challenge"))
        {
            //Challenge Basic Parameter
            stringBuilder.append(" " + "." + "Challenge".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(Challenge);
        }

        if(_paramPresentDict.get("Profile"))
        {
            //Profile Basic Parameter
            stringBuilder.append(" " + "." + "Profile".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(Profile);
        }

        if(_paramPresentDict.get("bc"))
        {
            //bc Basic Parameter
            stringBuilder.append(" " + "." + "bc".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(bc);
        }

        if(_paramPresentDict.get("ProtMode"))
        {
            //ProtMode Basic Parameter
            stringBuilder.append(" " + "." + "ProtMode".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(ProtMode);
        }

        if(_paramPresentDict.get("Offset"))
        {
            //Offset Basic Parameter
            stringBuilder.append(" " + "." + "Offset".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(Offset);
        }

        if(_paramPresentDict.get("CriteriaIndex"))
        {
            //CriteriaIndex Basic Parameter
            stringBuilder.append(" " + "." + "CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(CriteriaIndex);
        }

        // For example, if only Password 0x1F and KeyId 2 are flagged and both nested objects are
        // null, the result is "crypto .password 1F .keyid 2".
        return stringBuilder.toString();
    }

    //#endregion

    //#region Getters

    @Override
    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_CRYPTO;
    }



    //Basic Parameter - Challenge
    public String getChallenge()
    {
        return Challenge;
    }
    //Basic Parameter - CriteriaIndex
    public short getCriteriaIndex()
    {
        return CriteriaIndex;
    }
    //Basic Parameter - ExcCustom
    public boolean getExcCustom()
    {
        return ExcCustom;
    }
    //Basic Parameter - IncCustom
    public boolean getIncCustom()
    {
        return IncCustom;
    }
    //Basic Parameter - KeyId
    public int getKeyId()
    {
        return KeyId;
    }
    //Basic Parameter - Offset
    public int getOffset()
    {
        return Offset;
    }
    //Basic Parameter - Password
    public long getPassword()
    {
        // Returns 0 until a value is parsed or set, the default for a long field; this getter
        // alone cannot tell 0 from unset.
        return Password;
    }
    //Basic Parameter - Profile
    public int getProfile()
    {
        return Profile;
    }
    //Basic Parameter - ProtMode
    public int getProtMode()
    {
        return ProtMode;
    }
    //Basic Parameter - bc
    public int getbc()
    {
        return bc;
    }

    //#endregion

    //#region Setters

    //Basic Parameter - Challenge
    public void setChallenge (String Challenge)
    {
        this._paramPresentDict.put("Challenge",true);
        this.Challenge = Challenge;
    }

    //Basic Parameter - CriteriaIndex
    public void setCriteriaIndex (short CriteriaIndex)
    {
        this._paramPresentDict.put("CriteriaIndex",true);
        this.CriteriaIndex = CriteriaIndex;
    }

    //Basic Parameter - ExcCustom
    public void setExcCustom (boolean ExcCustom)
    {
        this._paramPresentDict.put("ExcCustom",true);
        this.ExcCustom = ExcCustom;
    }

    //Basic Parameter - IncCustom
    public void setIncCustom (boolean IncCustom)
    {
        this._paramPresentDict.put("IncCustom",true);
        this.IncCustom = IncCustom;
    }

    //Basic Parameter - KeyId
    public void setKeyId (int KeyId)
    {
        this._paramPresentDict.put("KeyId",true);
        this.KeyId = KeyId;
    }

    //Basic Parameter - Offset
    public void setOffset (int Offset)
    {
        this._paramPresentDict.put("Offset",true);
        this.Offset = Offset;
    }

    //Basic Parameter - Password
    public void setPassword (long Password)
    {
        // Any long is accepted and flagged at once; setPassword(255) later prints as " .password
        // FF".
        this._paramPresentDict.put("Password",true);
        this.Password = Password;
    }

    //Basic Parameter - Profile
    public void setProfile (int Profile)
    {
        this._paramPresentDict.put("Profile",true);
        this.Profile = Profile;
    }

    //Basic Parameter - ProtMode
    public void setProtMode (int ProtMode)
    {
        this._paramPresentDict.put("ProtMode",true);
        this.ProtMode = ProtMode;
    }

    //Basic Parameter - bc
    public void setbc (int bc)
    {
        this._paramPresentDict.put("bc",true);
        // As with every setter here, the flag is set regardless of the value, so bc 0 is still
        // written as " .bc 0".
        this.bc = bc;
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
