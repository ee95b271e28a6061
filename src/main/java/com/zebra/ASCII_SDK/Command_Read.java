/*
 * Builds a tag read command from a comma-separated command string and renders it back as ASCII
 * text or JSON. FromString takes dot-separated name/value nodes from the first comma segment to
 * fill Password, Bank, Offset, Length and CriteriaIndex. It parses ReportConfig and AccessConfig
 * from the whole string. Each parsed or set value is marked in _paramPresentDict, and ToString
 * emits only marked values, so parse or set first and then render. ToJsonString always writes
 * membank, wordPointer and wordCount, and adds a password access step only when a nonzero password
 * is marked.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command_Read extends Command {
    public static final String commandName = "Read";
    public static final String cloudCommand = "PUT:/cloud/mode";
    private long Password;

    private ENUM_MEMORY_BANK Bank;

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }

    private short Offset;

    private short Length;

    private short CriteriaIndex;

    public Param_ReportConfig ReportConfig;

    public Param_AccessConfig AccessConfig;

    /**
     * Presence flags for the five parameters, all seeded false in the constructor so the unboxing
     * reads in ToString and ToJsonString always find a key.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<>();

    public Command_Read() {
        _paramPresentDict.put("Password", false);
        _paramPresentDict.put("Bank", false);
        _paramPresentDict.put("Offset", false);
        _paramPresentDict.put("Length", false);
        _paramPresentDict.put("CriteriaIndex", false);
    }

    public void FromString(String commandString) {
        String[] arrNodeSet = null;
        String temp = null;
        // Split limit 0 drops trailing empty segments; only segment 0 carries this command's own
        // nodes.
        String[] insData = commandString.split(",", 0);
        arrNodeSet = insData[0].split("\\.");
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(commandString);
        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(commandString);

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "Password");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            // The password node is read as hexadecimal, so "1A" gives 26.
            Password = (long)ASCIIUtil.ParseValueTypeFromString(temp, "long", "Hex");
            _paramPresentDict.put("Password", true);
        }

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "Bank");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            // A blank or missing node leaves the field at its previous value and its flag
            // unchanged.
            Bank = ENUM_MEMORY_BANK.getEnum(temp);
            _paramPresentDict.put("Bank", true);
        }

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "Offset");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            Offset = (short)ASCIIUtil.ParseValueTypeFromString(temp, "short", "");
            _paramPresentDict.put("Offset", true);
        }

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "Length");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            Length = (short)ASCIIUtil.ParseValueTypeFromString(temp, "short", "");
            _paramPresentDict.put("Length", true);
        }

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "CriteriaIndex");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            CriteriaIndex = (short)ASCIIUtil.ParseValueTypeFromString(temp, "short", "");
            _paramPresentDict.put("CriteriaIndex", true);
        }
    }

    @Override
    public void FromJsonString(String jsonCommand) {
        // nothing to be done
    }

    @Override
    public String ToJsonString() {
        // Output shape is {"accesses":[...]} with one READ entry, optionally preceded by an ACCESS
        // entry holding the password.
        JSONObject top_obj = new JSONObject();
        //accesses array
        JSONArray listOfSettings = new JSONArray();
        JSONObject tagAccess = new JSONObject();
        JSONObject read = new JSONObject();
        JSONObject config = new JSONObject();
        try {
            top_obj.put("accesses", listOfSettings);
            String passwrd = Long.toHexString(Password);
            // With no password marked, or a password of zero, READ alone sits at index 0;
            // otherwise ACCESS goes at index 0 and READ is appended at index 1. Example: Password
            // 26 gives passwrd "1a" and the array [ACCESS{password:"1a"}, READ{...}].
            if (!_paramPresentDict.get("Password") || Long.parseLong(passwrd,16) ==0) {
                listOfSettings.put(0, read);
            } else {
                tagAccess.put("type", "ACCESS");
                JSONObject config0 = new JSONObject();
                tagAccess.put("config", config0);
                config0.put("password", passwrd);
                listOfSettings.put(0, tagAccess);
                listOfSettings.put(read);
            }
            // READ is filled after it is placed in the array; the array holds that same object, so
            // these fields still appear in the output.
            read.put("type", "READ");
            read.put("config", config);
            // Bank must be non-null here; unlike Offset and Length, which default to 0, it has no
            // default.
            config.put("membank", Bank.getEnumValue().toUpperCase());
            config.put("wordPointer", Offset);
            config.put("wordCount", Length);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return top_obj.toString();
    }

    public String ToString() {
        StringBuilder returnString = new StringBuilder();
        // Result starts with "read", then the report and access config text, then " .name value"
        // pairs for each marked parameter.
        returnString.append(commandName.toLowerCase(Locale.ENGLISH));
        if (ReportConfig != null)
            returnString.append(ReportConfig.ToString());

        if (AccessConfig != null)
            returnString.append(AccessConfig.ToString());
        if (_paramPresentDict.get("Password")) {
            String propName_ = ".Password".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            // Hex with at least two uppercase digits, so 10 gives "0A" and 26 gives "1A".
            returnString.append(String.format("%02X", Password));
        }
        if (_paramPresentDict.get("Bank")) {
            String propName_ = ".Bank".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(Bank.getEnumValue());
        }
        if (_paramPresentDict.get("Offset")) {
            String propName_ = ".Offset".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(Offset);
        }
        if (_paramPresentDict.get("Length")) {
            String propName_ = ".Length".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(Length);
        }
        if (_paramPresentDict.get("CriteriaIndex")) {
            String propName_ = ".CriteriaIndex".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(CriteriaIndex);
        }
        return returnString.toString();
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        // Marks this as a read command rather than a config command.
        return COMMAND_TYPE.COMMAND_READ;
    }


    public ENUM_MEMORY_BANK getBank() {
        return Bank;
    }



    public short getCriteriaIndex() {
        return CriteriaIndex;
    }



    public short getLength() {
        return Length;
    }



    public short getOffset() {
        return Offset;
    }



    public long getPassword() {
        return Password;
    }



    /**
     * Each setter also sets the presence flag, so even a value of zero is emitted by ToString.
     */
    public void setBank(ENUM_MEMORY_BANK bank) {
        _paramPresentDict.put("Bank", true);
        Bank = bank;
    }



    public void setCriteriaIndex(short criteriaIndex) {
        _paramPresentDict.put("CriteriaIndex", true);
        CriteriaIndex = criteriaIndex;
    }



    public void setLength(short length) {
        _paramPresentDict.put("Length", true);
        Length = length;
    }



    public void setOffset(short offset) {
        _paramPresentDict.put("Offset", true);
        Offset = offset;
    }



    public void setPassword(long password) {
        _paramPresentDict.put("Password", true);
        Password = password;
    }


}
