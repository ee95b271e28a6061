/*
 * Models a block permalock tag operation as optional fields with presence flags, parsed from and
 * written back to a dot-separated command line. FromString reads the part before the first comma
 * into nodes, hands the whole string to the report and access configuration objects, and flags
 * each field it finds; the setters flag fields the same way. ToString writes only flagged fields
 * in a fixed order, and DoLock appears as a bare node with no value. Flags only ever change from
 * false to true.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// class for Block Permalock Tag Operation
public class Command_BlockPermaLock extends Command {
    public final static String commandName = "BlockPermaLock";
    /**
     * Left null until FromString builds it; while null, its text is omitted.
     */
    public Param_ReportConfig ReportConfig;
    public Param_AccessConfig AccessConfig;
    private long Password;
    private boolean DoLock;
    private ENUM_MEMORY_BANK Bank;
    private short BlockPtr;
    private short BlockRange;
    /**
     * setBlockMask keeps the caller's array reference, so later changes to that array show up in
     * ToString.
     */
    private byte[] BlockMask;
    private short CriteriaIndex;
    /**
     * Holds one key per optional field, all false after construction, so the Boolean unboxing in
     * ToString always finds a key.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    public Command_BlockPermaLock() {
        _paramPresentDict.put("Password", false);
        _paramPresentDict.put("DoLock", false);
        _paramPresentDict.put("Bank", false);
        _paramPresentDict.put("BlockPtr", false);
        _paramPresentDict.put("BlockRange", false);
        _paramPresentDict.put("BlockMask", false);
        _paramPresentDict.put("CriteriaIndex", false);
    }

    public void FromString(String strCommand) {
        String[] temp = strCommand.split(",")[0].split("\\.");
        ReportConfig = new Param_ReportConfig();
        ReportConfig.FromString(strCommand);
        AccessConfig = new Param_AccessConfig();
        AccessConfig.FromString(strCommand);
        String strPassword = ZIOTCUtil.GetNodeValue(temp, "Password");
        if (!ZIOTCUtil.isNullOrBlank(strPassword)) {
            Password = (long) ZIOTCUtil.ParseValueTypeFromString(strPassword, "long", "Hex");
            _paramPresentDict.put("Password", true);
        }


        // DoLock is a flag node, and its presence alone means true. When the node is absent the
        // field turns false but its flag keeps any earlier true, and ToString writes the node only
        // when DoLock is also true.
        if (ZIOTCUtil.IsNodePresent(temp, "DoLock")) {
            _paramPresentDict.put("DoLock", true);
            DoLock = true;
        } else {
            DoLock = false;
        }

        String strBank = ZIOTCUtil.GetNodeValue(temp, "Bank");
        if (!ZIOTCUtil.isNullOrBlank(strBank)) {
            Bank = ENUM_MEMORY_BANK.getEnum(strBank);
            _paramPresentDict.put("Bank", true);
        }


        String strBlockPtr = ZIOTCUtil.GetNodeValue(temp, "BlockPtr");
        if (!ZIOTCUtil.isNullOrBlank(strBlockPtr)) {
            BlockPtr = (short) ZIOTCUtil.ParseValueTypeFromString(strBlockPtr, "short", "");
            _paramPresentDict.put("BlockPtr", true);
        }

        String strBlockRange = ZIOTCUtil.GetNodeValue(temp, "BlockRange");
        if (!ZIOTCUtil.isNullOrBlank(strBlockRange)) {
            BlockRange = (short) ZIOTCUtil.ParseValueTypeFromString(strBlockRange, "short", "");
            _paramPresentDict.put("BlockRange", true);
        }

        String strBlockMask = ZIOTCUtil.GetNodeValue(temp, "BlockMask");
        if (!ZIOTCUtil.isNullOrBlank(strBlockMask)) {
            // Parsed as a byte array with the Hex format; ToString converts it back through
            // ConvertArrayToString with the same arguments.
            BlockMask = (byte[]) ZIOTCUtil.ParseArrayFromString(strBlockMask, "byteArray", "Hex");
            _paramPresentDict.put("BlockMask", true);
        }

        String strCriteriaIndex = ZIOTCUtil.GetNodeValue(temp, "CriteriaIndex");
        if (!ZIOTCUtil.isNullOrBlank(strCriteriaIndex)) {
            // As with the other fields, a blank or missing node leaves CriteriaIndex and its flag
            // untouched.
            CriteriaIndex = (short) ZIOTCUtil.ParseValueTypeFromString(strCriteriaIndex, "short", "");
            _paramPresentDict.put("CriteriaIndex", true);
        }
    }

    /**
     * Example: with Bank flagged, BlockPtr 0, BlockRange 1, DoLock true and no configs, the text
     * is "blockpermalock .dolock .bank " followed by the bank value and then " .blockptr 0
     * .blockrange 1".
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
            // Password prints as at least two uppercase hex digits; for example, 10 gives "0A".
            cmdStr.append(String.format("%02X", Password));
        }
        if (_paramPresentDict.get("DoLock")) {
            // A flagged but false DoLock writes nothing, so a false value and an unset one produce
            // the same text.
            if (DoLock)
                cmdStr.append(" " + ".DoLock".toLowerCase(Locale.ENGLISH));

        }
        if (_paramPresentDict.get("Bank")) {
            cmdStr.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");
            cmdStr.append(Bank.getEnumValue());
        }
        if (_paramPresentDict.get("BlockPtr")) {
            cmdStr.append(" " + ".BlockPtr".toLowerCase(Locale.ENGLISH) + " ");
            cmdStr.append(BlockPtr);
        }
        if (_paramPresentDict.get("BlockRange")) {
            cmdStr.append(" " + ".BlockRange".toLowerCase(Locale.ENGLISH) + " ");
            cmdStr.append(BlockRange);
        }
        if (_paramPresentDict.get("BlockMask")) {
            cmdStr.append(" " + ".BlockMask".toLowerCase(Locale.ENGLISH) + " ");
            // BlockMask must be non-null whenever its flag is set.
            cmdStr.append(ZIOTCUtil.ConvertArrayToString(BlockMask, "byteArray", "Hex"));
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

    public void setPassword(long password) {
        _paramPresentDict.put("Password", true);
        Password = password;
    }

    public boolean getDoLock() {
        return DoLock;
    }

    /**
     * Marks DoLock present even for false, yet ToString still omits the node in that case.
     */
    public void setDoLock(boolean doLock) {
        _paramPresentDict.put("DoLock", true);
        DoLock = doLock;
    }

    public ENUM_MEMORY_BANK getBank() {
        return Bank;
    }

    public COMMAND_TYPE getCommandType() {
        // Returns the permalock-specific type rather than NON_CONFIG.
        return COMMAND_TYPE.COMMAND_BLOCKPERMALOCK;
    }

    public void setBank(ENUM_MEMORY_BANK bank) {
        _paramPresentDict.put("Bank", true);
        Bank = bank;
    }

    public short getBlockPtr() {
        return BlockPtr;
    }

    public void setBlockPtr(short blockPtr) {
        _paramPresentDict.put("BlockPtr", true);
        BlockPtr = blockPtr;
    }

    public short getBlockRange() {
        return BlockRange;
    }

    public void setBlockRange(short blockRange) {
        _paramPresentDict.put("BlockRange", true);
        BlockRange = blockRange;
    }

    public byte[] getBlockMask() {
        return BlockMask;
    }

    public void setBlockMask(byte[] blockMask) {
        _paramPresentDict.put("BlockMask", true);
        BlockMask = blockMask;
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
