/*
 * Builds the text for a wifi power command from two flags, set by setwifion and setwifioff, each
 * of which adds its own token to ToString. FromString splits its input but sets nothing, so only
 * the setters change the output. The JSON methods and getCommand return nothing useful.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_WifiConfig extends Command {

    public static final String commandName = "wificonfig";
    private Map<String, Boolean> _paramPresentDict;


    private boolean wifion;



    public Command_WifiConfig() {
        _paramPresentDict = new HashMap<>();
        // Both keys must be seeded here because ToString unboxes each lookup directly.
        _paramPresentDict.put("wifion", false);
        _paramPresentDict.put("wifioff", false);

    }

    public void FromString(String commandInFormat)
    {
        String commandString = commandInFormat.split(",")[0];
        String[] nodes = commandString.split("\\.");

                }

    public String ToString() {
        StringBuilder sb = new StringBuilder();
        String entryStr;
        sb.append(commandName.toLowerCase(Locale.ENGLISH));
        // Tokens come out with a space on each side and no value. With wifion set the text is
        // "wificonfig .power_on ", and with both set the power_on token comes before power_off.
        if (_paramPresentDict.get("wifion")) {
            entryStr = ".power_on";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
        }
        if (_paramPresentDict.get("wifioff")) {
            entryStr = ".power_off";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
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
        return COMMAND_TYPE.COMMAND_WIFICONFIG;
    }

    public  boolean getWifiOn()
    {
        return wifion;
    }


    public  void setwifioff()
    {
        _paramPresentDict.put("wifioff", true);

    }
    public  void setwifion()
    {
        _paramPresentDict.put("wifion", true);
        wifion = true;
    }
}
