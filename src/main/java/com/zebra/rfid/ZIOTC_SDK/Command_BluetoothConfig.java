/*
 * Carries a Bluetooth configuration command with one optional text value, mode. FromString reads
 * mode from the part before the first comma, and ToString writes it back after the lowercase name
 * only when it is present.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// class for Bluetooth config command
public class Command_BluetoothConfig extends Command {
    public final static String commandName = "btconfig";
    private String mode;
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    public Command_BluetoothConfig() {
        _paramPresentDict.put("mode", false);
    }

    public void FromString(String strCommand) {
        String[] command = strCommand.split(",")[0].split("\\.");
        // The mode text is stored as is, with no parsing or case change.
        String strmode = ZIOTCUtil.GetNodeValue(command, "mode");
        if (!ZIOTCUtil.isNullOrBlank(strmode)) {
            mode = strmode;
            _paramPresentDict.put("mode", true);
        }
    }

    public String ToString() {
        StringBuilder cmdStr = new StringBuilder("");
        cmdStr.append(commandName.toLowerCase(Locale.ENGLISH));
        if (_paramPresentDict.get("mode")) {
            // ".mode " already ends in a space, so a mode of on gives "btconfig .mode on".
            cmdStr.append(" " + ".mode ".toLowerCase(Locale.ENGLISH));
            cmdStr.append(mode);
        }
        return cmdStr.toString();
    }

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_BTCONFIG;
    }

    public String getmode() {
        return mode;
    }

    /**
     * Flags mode as present, so ToString writes it from then on.
     */
    public void setmode(String mode) {
        _paramPresentDict.put("mode", true);
        this.mode = mode;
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
