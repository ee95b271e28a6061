/*
 * Models a block-erase tag operation as a set of optional fields, each tracked by a presence flag.
 * FromString fills fields from the dot-separated nodes of a command line and sets their flags, and
 * the setters set the same flags. ToString writes back only the flagged fields, after any report
 * and access configuration text. Values and flags persist across calls, since nothing clears a
 * flag once it is true.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// class for Block Erase Tag Operation
public class Command_BlockErase extends Command {
    public final static String commandName = "BlockErase";
    /**
     * Public and null until FromString runs; when null, ToString simply leaves its text out.
     */
    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;
    private long Password;
    private ENUM_MEMORY_BANK Bank;
    private short Offset;
    private short Length;
    private short CriteriaIndex;
    /**
     * Every key is put in the constructor, so the unboxing get calls in ToString never see a
     * missing key.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    public Command_BlockErase() {
        _paramPresentDict.put("Password", false);
        _paramPresentDict.put("Bank", false);
        _paramPresentDict.put("Offset", false);
        _paramPresentDict.put("Length", false);
        _paramPresentDict.put("CriteriaIndex", false);
    }

    public void FromString(String strCommand) {
        // Only the text before the first comma is split into nodes; ReportConfig and AccessConfig
        // below receive the whole string, including anything after the comma.
        String[] temp = strCommand.split(",")[0].split("\\.");
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(strCommand);
        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(strCommand);
        String strPassword = ZIOTCUtil.GetNodeValue(temp, "Password");
        if (!ZIOTCUtil.isNullOrBlank(strPassword)) {
            // The password is read with the Hex format argument, and ToString writes it back as
            // hex digits.
            Password = (long) ZIOTCUtil.ParseValueTypeFromString(strPassword, "long", "Hex");
            _paramPresentDict.put("Password", true);
        }

        String strBank = ZIOTCUtil.GetNodeValue(temp, "Bank");
        // A missing or blank node leaves the field and its flag unchanged, so a second FromString
        // on the same object keeps earlier values.
        if (!ZIOTCUtil.isNullOrBlank(strBank)) {
            Bank = ENUM_MEMORY_BANK.getEnum(strBank);
            _paramPresentDict.put("Bank", true);
        }

        String strOffset = ZIOTCUtil.GetNodeValue(temp, "Offset");
        if (!ZIOTCUtil.isNullOrBlank(strOffset)) {
            Offset = (short) ZIOTCUtil.ParseValueTypeFromString(strOffset, "short", "");
            _paramPresentDict.put("Offset", true);
        }

        String strLength = ZIOTCUtil.GetNodeValue(temp, "Length");
        if (!ZIOTCUtil.isNullOrBlank(strLength)) {
            Length = (short) ZIOTCUtil.ParseValueTypeFromString(strLength, "short", "");
            _paramPresentDict.put("Length", true);
        }

        String strCriteriaIndex = ZIOTCUtil.GetNodeValue(temp, "CriteriaIndex");
        if (!ZIOTCUtil.isNullOrBlank(strCriteriaIndex)) {
            CriteriaIndex = (short) ZIOTCUtil.ParseValueTypeFromString(strCriteriaIndex, "short", "");
            _paramPresentDict.put("CriteriaIndex", true);
        }
    }

    /**
     * Output order is fixed: name, report config, access config, then password, bank, offset,
     * length and criteria index. For example, with only Offset 2 and Length 4 set, the result is
     * "blockerase .offset 2 .length 4".
     */
    public String ToString() {
        StringBuilder cmdStr = new StringBuilder("");
        cmdStr.append(commandName.toLowerCase(Locale.ENGLISH));
        if (ReportConfig != null) {
            cmdStr.append(ReportConfig.ToString());
        }
        if (AccessConfig != null) {
            cmdStr.append(AccessConfig.ToString());
        }
        if (_paramPresentDict.get("Password")) {
            cmdStr.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // %02X gives at least two uppercase hex digits with no 0x prefix: 5 becomes "05" and
            // 0x1234ABCD becomes "1234ABCD".
            cmdStr.append(String.format("%02X", Password));
        }
        if (_paramPresentDict.get("Bank")) {
            cmdStr.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");
            // Writes Bank.getEnumValue(), so Bank must be non-null whenever its flag is set.
            cmdStr.append(Bank.getEnumValue());
        }
        if (_paramPresentDict.get("Offset")) {
            cmdStr.append(" " + ".Offset".toLowerCase(Locale.ENGLISH) + " ");
            cmdStr.append(Offset);
        }
        if (_paramPresentDict.get("Length")) {
            cmdStr.append(" " + ".Length".toLowerCase(Locale.ENGLISH) + " ");
            cmdStr.append(Length);
        }
        if (_paramPresentDict.get("CriteriaIndex")) {
            cmdStr.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            cmdStr.append(CriteriaIndex);
        }
        return cmdStr.toString();
    }

    @Override
    public String getCommandName() {
        return commandName;
    }

    public long getPassword() {
        return Password;
    }

    /**
     * Each setter marks its field present, so even a zero value is written out by ToString.
     */
    public void setPassword(long password) {
        _paramPresentDict.put("Password", true);
        Password = password;
    }

    public ENUM_MEMORY_BANK getBank() {
        return Bank;
    }

    public COMMAND_TYPE getCommandType() {
        // Returns the block-erase type rather than NON_CONFIG.
        return COMMAND_TYPE.COMMAND_BLOCKERASE;
    }

    public void setBank(ENUM_MEMORY_BANK bank) {
        _paramPresentDict.put("Bank", true);
        Bank = bank;
    }

    public short getOffset() {
        return Offset;
    }

    public void setOffset(short offset) {
        _paramPresentDict.put("Offset", true);
        Offset = offset;
    }

    public short getLength() {
        return Length;
    }

    public void setLength(short length) {
        _paramPresentDict.put("Length", true);
        Length = length;
    }

    public short getCriteriaIndex() {
        return CriteriaIndex;
    }

    public void setCriteriaIndex(short criteriaIndex) {
        _paramPresentDict.put("CriteriaIndex", true);
        CriteriaIndex = criteriaIndex;
    }

    @Override
    public void FromJsonString(String strResponse) {
    }

    @Override
    public String ToJsonString() {
        return null;
    }

    @Override
    public String getCommand() {
        return null;
    }
}
