/*
 * Carries up to three optional numeric settings (version, mode, readrate) for a simulate-inventory
 * command and converts them to and from the dotted text form. Each setting has a flag in
 * _paramPresentDict. The flag starts false and becomes true when FromString finds a non-blank
 * value or when the matching setter is called. ToString emits only the flagged settings, while the
 * JSON methods and getCommand return nothing useful.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_SimulateInventory extends Command {

    public static final String commandName = "SimulateInventory";
    /**
     * Presence flags keyed by the exact strings used in FromString, ToString and the setters. The
     * constructor seeds all three because ToString unboxes each lookup directly.
     */
    private Map<String, Boolean> _paramPresentDict;


    private short version;
    private short mode;
    private int readrate;




    public Command_SimulateInventory() {
        _paramPresentDict = new HashMap<>();
        _paramPresentDict.put("version", false);
        _paramPresentDict.put("mode", false);
        _paramPresentDict.put("readrate", false);

        }

    public void FromString(String commandInFormat)
    {
        // Only the text before the first comma is parsed; it is split on dots into nodes, and each
        // setting is then looked up by name among them.
        String commandString = commandInFormat.split(",")[0];
        String[] nodes = commandString.split("\\.");
        String entryStr;

        entryStr = ZIOTCUtil.GetNodeValue(nodes, "version");
        // A blank or absent entry leaves both the field and its flag untouched, so a value given
        // earlier through a setter survives parsing.
        if (!ZIOTCUtil.isNullOrBlank(entryStr)) {
        version = (short) ZIOTCUtil.ParseValueTypeFromString(entryStr, "short", "");
        _paramPresentDict.put("version", true);
        }
        entryStr = ZIOTCUtil.GetNodeValue(nodes, "mode");
        if (!ZIOTCUtil.isNullOrBlank(entryStr)) {
        mode = (short) ZIOTCUtil.ParseValueTypeFromString(entryStr, "short", "");
        _paramPresentDict.put("mode", true);
        }
        entryStr = ZIOTCUtil.GetNodeValue(nodes, "readrate");
        if (!ZIOTCUtil.isNullOrBlank(entryStr)) {
        readrate = (int) ZIOTCUtil.ParseValueTypeFromString(entryStr, "int", "");
        _paramPresentDict.put("readrate", true);
        }
    }

    public String ToString() {
        StringBuilder sb = new StringBuilder();
        String entryStr;
        // With version 1 and readrate 50 flagged, the result is "simulateinventory .version 1
        // .readrate 50"; with nothing flagged it is just the lower-cased name.
        sb.append(commandName.toLowerCase(Locale.ENGLISH));
        if (_paramPresentDict.get("version")) {
            entryStr = ".version";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(version);
        }
        if (_paramPresentDict.get("mode")) {
            entryStr = ".mode";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(mode);
        }
        if (_paramPresentDict.get("readrate")) {
            entryStr = ".readrate";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(readrate);
        }
        return sb.toString();
    }

    public void FromJsonString(String jsonStr){return;};
    public String ToJsonString(){
        String jsonStr = null;
        return jsonStr;
    };

    public String getCommand(){return null;};
    public String getCommandName() {return commandName;}

    public  COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public  short getmode()
    {
        return mode;
    }
    public  int getreadrate()
    {
        return readrate;
    }
    public  short getversion()
    {
        return version;
    }

    public  void setmode(short val)
    {
        _paramPresentDict.put("mode", true);
        mode = val;
    }
    public  void setreadrate(int val)
    {
        _paramPresentDict.put("readrate", true);
        readrate = val;
    }
    public  void setversion(short val)
    {
        _paramPresentDict.put("version", true);
        version = val;
    }




}
