/*
 * Holds the parameters of a tag write command and converts them between three forms: dotted
 * command text read by FromString, the lowercase text built by ToString, and a JSON access list
 * built by ToJsonString. Each optional parameter has an entry in a presence map, which FromString
 * and the setters set. ToString writes only the parameters marked there. Report and access
 * settings go to Param_ReportConfig and Param_AccessConfig, which parse the same input string. The
 * JSON form carries only password, bank, offset and data, and needs Bank to be set.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command_Write extends Command {

    /// <summary>
    /// Performs a write operation
    /// </summary>
    public static final String commandName = "Write";
    /**
     * Fixed cloud method and path returned by getCommand, whatever the parameters hold.
     */
    public static final String cloudCommand = "PUT:/cloud/mode";
    /**
     * Presence flag per optional parameter, keyed by parameter name. The constructor seeds all six
     * keys with false, so get never returns null when ToString and ToJsonString unbox it. Flags
     * only ever become true, through FromString or a setter.
     */
    private Map<String, Boolean> _paramPresentDict;

    public Param_AccessConfig AccessConfig;
    /// <summary>
    /// Report Configuration
    /// </summary>
    public Param_ReportConfig ReportConfig;


    /**
     * A value of 0 is treated by ToJsonString as no password, even when it is marked present.
     */
    private long Password;

    /// <summary>
    /// Gets or sets the memory bank to write data
    /// </summary>
    private ENUM_MEMORY_BANK Bank;

    /// <summary>
    /// Gets the WORD offset into the memory bank
    /// </summary>
    private short Offset;

    /// <summary>
    /// Gets the data bytes to write
    /// </summary>
    private byte[] Data;

    /// <summary>
    /// Returns a value if a new blockwrite operation should be done
    /// </summary>
    private boolean DoBlockWrite;

    /// <summary>
    /// Gets the criteria index
    /// </summary>
    private short CriteriaIndex;


    /**
     * Every parameter starts absent. ReportConfig and AccessConfig stay null until FromString
     * runs, so ToString skips them until then.
     */
    public Command_Write() {
        _paramPresentDict = new HashMap<>();
        _paramPresentDict.put("Password", false);
        _paramPresentDict.put("Bank", false);
        _paramPresentDict.put("Offset", false);
        _paramPresentDict.put("Data", false);
        _paramPresentDict.put("DoBlockWrite", false);
        _paramPresentDict.put("CriteriaIndex", false);
    }

    public void FromString(String commandInFormat)
    {
        // Only the text before the first comma is split on dots into the nodes searched below. The
        // two config objects parse the whole input themselves.
        String commandString = commandInFormat.split(",")[0];
        String[] nodes = commandString.split("\\.");
        String entryStr;

        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(commandInFormat);

        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(commandInFormat);

        // A value node is applied only when it is non-blank. An absent node leaves both the field
        // and its flag as they were; it does not reset them.
        entryStr = ASCIIUtil.GetNodeValue(nodes, "Password");
        if (!ASCIIUtil.isNullOrBlank(entryStr)) {
            // Password text is read as hexadecimal, the same base ToString writes it back in.
            Password = (long) ASCIIUtil.ParseValueTypeFromString(entryStr, "long", "Hex");
            _paramPresentDict.put("Password", true);
        }
        entryStr = ASCIIUtil.GetNodeValue(nodes, "Bank");
        if (!ASCIIUtil.isNullOrBlank(entryStr)) {
            Bank = ENUM_MEMORY_BANK.getEnum(entryStr);
            _paramPresentDict.put("Bank", true);
        }
        entryStr = ASCIIUtil.GetNodeValue(nodes, "Offset");
        if (!ASCIIUtil.isNullOrBlank(entryStr)) {
            Offset = (short) ASCIIUtil.ParseValueTypeFromString(entryStr, "short", "");
            _paramPresentDict.put("Offset", true);
        }
        entryStr = ASCIIUtil.GetNodeValue(nodes, "Data");
        if (!ASCIIUtil.isNullOrBlank(entryStr)) {
            Data = (byte[]) ASCIIUtil.ParseArrayFromString(entryStr, "byteArray", "Hex");
            _paramPresentDict.put("Data", true);
        }

        // DoBlockWrite is a bare flag, so its presence alone makes it true. When it is absent the
        // field becomes false but its presence flag is left alone, so a flag set earlier through
        // the setter still stays marked.
        if (ASCIIUtil.IsNodePresent(nodes, "DoBlockWrite")) {
            _paramPresentDict.put("DoBlockWrite", true);
            DoBlockWrite = true;
        } else
            DoBlockWrite = false;
        entryStr = ASCIIUtil.GetNodeValue(nodes, "CriteriaIndex");
        if (!ASCIIUtil.isNullOrBlank(entryStr)) {
            CriteriaIndex = (short) ASCIIUtil.ParseValueTypeFromString(entryStr, "short", "");
            _paramPresentDict.put("CriteriaIndex", true);
        }
    }

    /**
     * Builds the text form: the lowercase command name, then the config strings, then each marked
     * parameter as a space, its lowercase dotted name, a space and its value. For example, with
     * both configs null, Password 0x1F and Offset 2 give "write .password 1F .offset 2".
     */
    public String ToString() {
        StringBuilder sb = new StringBuilder();
        String entryStr;
        sb.append(commandName.toLowerCase(Locale.ENGLISH));
        if (ReportConfig != null)
            sb.append(ReportConfig.ToString());
        if (AccessConfig != null)
            sb.append(AccessConfig.ToString());
        if (_paramPresentDict.get("Password")) {
            entryStr = ".Password";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH)  + " ");
            // %02X writes uppercase hex padded to two digits, so 5 becomes "05" and 0x1F becomes
            // "1F".
            sb.append(String.format("%02X",Password));
        }
        if (_paramPresentDict.get("Bank")) {
            entryStr = ".Bank";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(Bank.getEnumValue() );
        }
        if (_paramPresentDict.get("Offset")) {
            entryStr = ".Offset";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(Offset);
        }
        if (_paramPresentDict.get("Data")) {
            entryStr = ".Data";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH)  + " ");
            sb.append(ASCIIUtil.ConvertArrayToString(Data, "byteArray", "Hex"));
        }
        // Block write is written as a node with no value, and only when it is marked and true. A
        // false value is expressed by leaving the node out.
        if (_paramPresentDict.get("DoBlockWrite")) {
            if (DoBlockWrite) {
                entryStr = ".DoBlockWrite";
                sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH));
            }
        }
        if (_paramPresentDict.get("CriteriaIndex")) {
            entryStr = ".CriteriaIndex";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(CriteriaIndex);
        }
        return sb.toString();
    }


    public ENUM_MEMORY_BANK getBank()
    {
        return Bank;
    }

    public  COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_WRITE;
    }

    public  short getCriteriaIndex()
    {
        return CriteriaIndex;
    }

    public  byte[] getData()
    {
        return Data;
    }

    public  boolean getDoBlockWrite()
    {
        return DoBlockWrite;
    }

    public  short getOffset()
    {
        return Offset;
    }

    public  long getPassword()
    {
        return Password;
    }

    /**
     * Each setter marks its parameter present, so ToString then writes it even when it holds a
     * default such as 0.
     */
    public  void setBank(ENUM_MEMORY_BANK val)
    {
        _paramPresentDict.put("Bank", true);
        Bank = val;
    }
    public  void setCriteriaIndex(short val)
    {
        _paramPresentDict.put("CriteriaIndex", true);
        CriteriaIndex = val;
    }
    public  void setData(byte[] val)
    {
        _paramPresentDict.put("Data", true);
        Data = val;
    }
    public  void setDoBlockWrite(boolean val)
    {
        _paramPresentDict.put("DoBlockWrite", true);
        DoBlockWrite = val;
    }
    public  void setOffset(short val)
    {
        _paramPresentDict.put("Offset", true);
        Offset = val;
    }
    public  void setPassword(long val)
    {
        _paramPresentDict.put("Password", true);
        Password = val;
    }

    public void FromJsonString(String jsonStr){return;};
    /**
     * Builds {"accesses":[...]} with a WRITE entry holding membank, wordPointer and data. When a
     * nonzero password is marked, an ACCESS entry carrying it is placed first. DoBlockWrite and
     * CriteriaIndex are not included.
     */
    public String ToJsonString(){
        JSONObject contentObject = new JSONObject();
        JSONArray operationList = new JSONArray();
        JSONObject writeAccess = new JSONObject();
        JSONObject writeAccessConfig = new JSONObject();
        JSONObject passwordAccess = new JSONObject();
        JSONObject passwordAccessConfig;
        String pwdString;
        try {
            contentObject.put("accesses",operationList);
            // Long.toHexString gives lowercase hex with no padding, so 0x1F becomes "1f" here,
            // unlike the "1F" that ToString writes.
            pwdString = Long.toHexString(Password);
            if(_paramPresentDict.get("Password") &&  Password != 0L ) {
                passwordAccess.put("type", "ACCESS");
                passwordAccessConfig = new JSONObject();
                passwordAccess.put("config", passwordAccessConfig);
                passwordAccessConfig.put("password", pwdString);
                // The WRITE object is added to the array before its fields are filled. The array
                // holds a reference to that object, so the later puts still appear in the output.
                operationList.put(0, passwordAccess);
                operationList.put(writeAccess);
            }
            else{
                operationList.put(0, writeAccess);
            }
            writeAccess.put("type", "WRITE");
            writeAccess.put("config", writeAccessConfig);
            // Bank is dereferenced without a presence check, so Bank must be set before
            // ToJsonString is called. Its enum value is uppercased for membank.
            writeAccessConfig.put("membank", Bank.getEnumValue().toUpperCase());
            writeAccessConfig.put("wordPointer",Offset);
            writeAccessConfig.put("data",ASCIIUtil.ConvertArrayToString(Data, "byteArray", "Hex") );

        }catch (JSONException e){
            // The checked JSONException is rethrown unchecked, so callers need no handler for it.
            throw new RuntimeException(e);
        }
        return contentObject.toString();
    }
    public String getCommand() {
        return cloudCommand;
    }

    public String getCommandName() {
        return commandName;
    }
}
