/*
 * Models the authenticate command. It holds string MsgData; numeric MsgLen, RespLength, csi and
 * CriteriaIndex; four value-less switch booleans; and nested ReportConfig and AccessConfig
 * objects. FromString rebuilds both nested objects from the full command text, then reads the
 * basic parameters from the dot-separated pieces of the text before the first comma, recording
 * each one found in _paramPresentDict. ToString writes the lowercased command name, then the
 * nested objects' text, then each flagged basic parameter in a fixed order. Setters and FromString
 * share the same fields and flags, and a flag once set to true is never cleared.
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
public class Command_authenticate extends Command
{

    //region Variable Declaration

    /** Inner Parameter */
    public Param_ReportConfig ReportConfig;
    /** Inner Parameter */
    public Param_AccessConfig AccessConfig;
    /** Basic Parameter */
    private String MsgData;
    /** Basic Parameter */
    private int MsgLen;
    /** Basic Parameter */
    private int RespLength;
    /** Basic Parameter */
    private short csi;
    /** Basic Parameter */
    private boolean SentResp;
    /** Basic Parameter */
    private boolean StoreResp;
    /** Basic Parameter */
    private boolean IncrespLen;
    /** Basic Parameter */
    private boolean ExcrespLen;
    /** Basic Parameter */
    private short CriteriaIndex;

    /** Command Name */
    public static final String commandName = "authenticate";

    /** Parameter String Dictionary */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    //#endregion

    //#region Constructors

    public Command_authenticate()
    {
        // Initialize all the command parameters
        _paramPresentDict.put("MsgData",false);
        // Every key must be seeded, since ToString unboxes each lookup to a boolean and an
        // unseeded key would throw a NullPointerException.
        _paramPresentDict.put("MsgLen",false);
        _paramPresentDict.put("RespLength",false);
        _paramPresentDict.put("csi",false);
        _paramPresentDict.put("SentResp",false);
        _paramPresentDict.put("StoreResp",false);
        _paramPresentDict.put("IncrespLen",false);
        _paramPresentDict.put("ExcrespLen",false);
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

        // Each call replaces both nested objects with fresh instances, discarding any assigned
        // earlier. Unlike the basic parameters, they receive the whole commandText rather than
        // only the segment before the first comma.
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(commandText);

        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(commandText);


        //Get Value - MsgData
        String pMsgData = ZIOTCUtil.GetNodeValue(cmdArray, "MsgData");
        // String values are stored as given. The numeric values below instead go through
        // ParseValueTypeFromString with a type name and are cast to the field's width.
        if (!ZIOTCUtil.isNullOrBlank(pMsgData))
        {
            MsgData = pMsgData;
            _paramPresentDict.put("MsgData",true);
        }
        //Get Value - MsgLen
        String pMsgLen = ZIOTCUtil.GetNodeValue(cmdArray, "MsgLen");
        if (!ZIOTCUtil.isNullOrBlank(pMsgLen))
        {
            MsgLen = (int)ZIOTCUtil.ParseValueTypeFromString(pMsgLen, "int","");
            _paramPresentDict.put("MsgLen",true);
        }
        //Get Value - RespLength
        String pRespLength = ZIOTCUtil.GetNodeValue(cmdArray, "RespLength");
        if (!ZIOTCUtil.isNullOrBlank(pRespLength))
        {
            RespLength = (int)ZIOTCUtil.ParseValueTypeFromString(pRespLength, "int","");
            _paramPresentDict.put("RespLength",true);
        }
        //Get Value - csi
        String psci = ZIOTCUtil.GetNodeValue(cmdArray, "csi");
        if (!ZIOTCUtil.isNullOrBlank(psci))
        {
            // The type name "short" and the cast narrow csi to a short, matching the field and its
            // setter.
            csi = (short)ZIOTCUtil.ParseValueTypeFromString(psci, "short","");
            _paramPresentDict.put("csi",true);
        }
        //Get Node - SentResp
        if (ZIOTCUtil.IsNodePresent(cmdArray, "SentResp"))
        {
            // A switch carries no value, so the presence of the node alone sets the field true.
            // Absence sets the field false but leaves the flag as it was, so a flag set by an
            // earlier parse or setter survives alongside a false field.
            _paramPresentDict.put("SentResp",true);
            SentResp = true;
        }
        else
            SentResp = false;
        //Get Node - StoreResp
        if (ZIOTCUtil.IsNodePresent(cmdArray, "StoreResp"))
        {
            _paramPresentDict.put("StoreResp",true);
            StoreResp = true;
        }
        else
            StoreResp = false;
        //Get Node - IncrespLen
        if (ZIOTCUtil.IsNodePresent(cmdArray, "IncrespLen"))
        {
            _paramPresentDict.put("IncrespLen",true);
            IncrespLen = true;
        }
        else
            IncrespLen = false;
        //Get Node - ExcrespLen
        if (ZIOTCUtil.IsNodePresent(cmdArray, "ExcrespLen"))
        {
            _paramPresentDict.put("ExcrespLen",true);
            ExcrespLen = true;
        }
        else
            ExcrespLen = false;

        //Get Value - CriteriaIndex
        String pCriteriaIndex = ZIOTCUtil.GetNodeValue(cmdArray, "CriteriaIndex");
        if (!ZIOTCUtil.isNullOrBlank(pCriteriaIndex))
        {
            // CriteriaIndex is read after the switches, but this has no effect on output: ToString
            // uses its own fixed order.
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
            // The nested text is appended directly after the command name with no separator added
            // here. The null checks skip both objects until FromString runs or a caller assigns
            // these public fields.
            temp = ReportConfig.ToString();
            stringBuilder.append(temp);
        }


        //AccessConfig
        if(AccessConfig != null)
        {
            temp = AccessConfig.ToString();
            stringBuilder.append(temp);
        }

        // Each flagged value is written as " .name value" with the name lowercased. For example,
        // MsgData "AB12" and MsgLen 16 yield " .msgdata AB12 .msglen 16" after the nested text.
        // The order is fixed by this method, not by the order of parsing or setting.
        if(_paramPresentDict.get("MsgData"))
        {
            //MsgData Basic Parameter
            stringBuilder.append(" " + "." + "MsgData".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(MsgData);
        }

        if(_paramPresentDict.get("MsgLen"))
        {
            //MsgLen Basic Parameter
            stringBuilder.append(" " + "." + "MsgLen".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(MsgLen);
        }

        if(_paramPresentDict.get("RespLength"))
        {
            //RespLength Basic Parameter
            stringBuilder.append(" " + "." + "RespLength".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(RespLength);
        }

        if(_paramPresentDict.get("csi"))
        {
            //csi Basic Parameter
            stringBuilder.append(" " + "." + "csi".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(csi);
        }

        // A switch is written as a bare lowercased name with no value, and only when both its flag
        // and its field are true. setSentResp(false) marks the flag but emits nothing.
        if(_paramPresentDict.get("SentResp"))
        {
            //SentResp - Basic Parameter
            if(SentResp)
                stringBuilder.append(" " + "." + "SentResp".toLowerCase(Locale.ENGLISH));
        }

        if(_paramPresentDict.get("StoreResp"))
        {
            //StoreResp - Basic Parameter
            if(StoreResp)
                stringBuilder.append(" " + "." + "StoreResp".toLowerCase(Locale.ENGLISH));
        }

        if(_paramPresentDict.get("IncrespLen"))
        {
            //IncrespLen - Basic Parameter
            if(IncrespLen)
                stringBuilder.append(" " + "." + "IncrespLen".toLowerCase(Locale.ENGLISH));
        }

        if(_paramPresentDict.get("ExcrespLen"))
        {
            //ExcrespLen - Basic Parameter
            if(ExcrespLen)
                stringBuilder.append(" " + "." + "ExcrespLen".toLowerCase(Locale.ENGLISH));
        }

        if(_paramPresentDict.get("CriteriaIndex"))
        {
            //CriteriaIndex Basic Parameter
            stringBuilder.append(" " + "." + "CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            stringBuilder.append(CriteriaIndex);
        }

        return stringBuilder.toString();
    }

    //#endregion

    //#region Getters

    @Override
    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_AUTHENTICATE;
    }



    //Basic Parameter - CriteriaIndex
    public short getCriteriaIndex()
    {
        // Returns 0 until a value is parsed or set, the default for a short field, so callers
        // cannot tell 0 from unset through this getter.
        return CriteriaIndex;
    }
    //Basic Parameter - ExcrespLen
    public boolean getExcrespLen()
    {
        return ExcrespLen;
    }
    //Basic Parameter - IncrespLen
    public boolean getIncrespLen()
    {
        return IncrespLen;
    }
    //Basic Parameter - MsgData
    public String getMsgData()
    {
        return MsgData;
    }
    //Basic Parameter - MsgLen
    public int getMsgLen()
    {
        return MsgLen;
    }
    //Basic Parameter - RespLength
    public int getRespLength()
    {
        return RespLength;
    }
    //Basic Parameter - SentResp
    public boolean getSentResp()
    {
        // Reads false both when SentResp was never given and when it was explicitly set false.
        // Only the private flag map distinguishes the two cases.
        return SentResp;
    }
    //Basic Parameter - StoreResp
    public boolean getStoreResp()
    {
        return StoreResp;
    }
    //Basic Parameter - csi
    public short getcsi()
    {
        return csi;
    }

    //#endregion

    //#region Setters

    //Basic Parameter - CriteriaIndex
    public void setCriteriaIndex (short CriteriaIndex)
    {
        this._paramPresentDict.put("CriteriaIndex",true);
        this.CriteriaIndex = CriteriaIndex;
    }

    //Basic Parameter - ExcrespLen
    public void setExcrespLen (boolean ExcrespLen)
    {
        this._paramPresentDict.put("ExcrespLen",true);
        this.ExcrespLen = ExcrespLen;
    }

    //Basic Parameter - IncrespLen
    public void setIncrespLen (boolean IncrespLen)
    {
        this._paramPresentDict.put("IncrespLen",true);
        this.IncrespLen = IncrespLen;
    }

    //Basic Parameter - MsgData
    public void setMsgData (String MsgData)
    {
        this._paramPresentDict.put("MsgData",true);
        this.MsgData = MsgData;
    }

    //Basic Parameter - MsgLen
    public void setMsgLen (int MsgLen)
    {
        this._paramPresentDict.put("MsgLen",true);
        this.MsgLen = MsgLen;
    }

    //Basic Parameter - RespLength
    public void setRespLength (int RespLength)
    {
        this._paramPresentDict.put("RespLength",true);
        this.RespLength = RespLength;
    }

    //Basic Parameter - SentResp
    public void setSentResp (boolean SentResp)
    {
        // Like every setter here, this marks the parameter present regardless of the value; a
        // false value is still suppressed by ToString.
        this._paramPresentDict.put("SentResp",true);
        this.SentResp = SentResp;
    }

    //Basic Parameter - StoreResp
    public void setStoreResp (boolean StoreResp)
    {
        this._paramPresentDict.put("StoreResp",true);
        this.StoreResp = StoreResp;
    }

    //Basic Parameter - csi
    public void setcsi (short csi)
    {
        // The short is written in decimal by ToString, so setcsi((short) 7) produces " .csi 7".
        this._paramPresentDict.put("csi",true);
        this.csi = csi;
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
