/*
 * Builds the text of a wpaconfig command from an option word, an ssid, a password and an optional
 * nested Param_WifiConfig. Each setter stores its value and marks its key in _paramPresentDict;
 * set_wpaconfigCommand first turns an ENUM_WIFI_COMMAND_TYPE into its word through wifi_cmdmap.
 * ToString writes the name and then each marked part in the fixed order option, ssid, password,
 * config, so command WIFI_SCAN with ssid "net" gives "wpaconfig .option scan .ssid net".
 * FromString reads the Command, ssid and password nodes from the text before the first comma.
 */
package com.zebra.ASCII_SDK;
import com.zebra.rfid.api3.ENUM_WIFI_COMMAND_TYPE;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_Wpaconfig extends Command {

    public static final String commandName = "wpaconfig";
    private Map<String, Boolean> _paramPresentDict = null;

    public  Param_WifiConfig Paramwificonfig = null;
    private String password;
    private String ssid;
    private   String    Command;

    /**
     * Public map from command enum to the option word that ToString emits. set_wpaconfigCommand
     * stores the mapped word, so a constant without an entry leaves Command null.
     */
    public EnumMap<ENUM_WIFI_COMMAND_TYPE, String> wifi_cmdmap;


    private EnumMap<ENUM_WIFI_PROTOCOL_TYPE, String> wifi_protocolmap;




    public Command_Wpaconfig() {
        _paramPresentDict = new HashMap<>();
        // These keys carry a trailing space, and ToString and the setters use exactly these
        // spellings. ToString unboxes each lookup, so a key absent from this map would throw
        // NullPointerException.
        _paramPresentDict.put("Command ", false);
        _paramPresentDict.put("ssid ", false);
        _paramPresentDict.put("password ", false);
        _paramPresentDict.put("config ", false);


        wifi_cmdmap = new EnumMap<ENUM_WIFI_COMMAND_TYPE, String>(ENUM_WIFI_COMMAND_TYPE.class);
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_SETCONFIG,"set");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS,"status");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_ENABLE,"enable");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_DISABLE,"disable");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_ADDBSS,"add");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_DELETEBSS,"delete");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS,"list");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_SAVEBSS,"save");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_SCAN,"scan");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_CONNECT,"connect");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_DISCONNECT,"disconnect");


        wifi_protocolmap = new EnumMap<ENUM_WIFI_PROTOCOL_TYPE, String>(ENUM_WIFI_PROTOCOL_TYPE.class);
        wifi_protocolmap.put(ENUM_WIFI_PROTOCOL_TYPE.WPAPSK,"WPA-PSK");
        wifi_protocolmap.put(ENUM_WIFI_PROTOCOL_TYPE.IEEE8021X,"IEE8021X");

    }

    public void FromString(String commandInFormat)
    {
        String commandString = commandInFormat.split(",")[0];
        String[] nodes = commandString.split("\\.");
        String entryStr;

        // The parsed value is stored exactly as written in the text and does not pass through
        // wifi_cmdmap.
        entryStr = ASCIIUtil.GetNodeValue(nodes, "Command");
        if(!ASCIIUtil.isNullOrBlank(entryStr)) {
            Command = (String)(entryStr);
            _paramPresentDict.put("Command", true);
        }
        entryStr = ASCIIUtil.GetNodeValue(nodes, "ssid");
        if(!ASCIIUtil.isNullOrBlank(entryStr)) {
            ssid = (String)(entryStr);
            _paramPresentDict.put("ssid", true);
        }
        entryStr = ASCIIUtil.GetNodeValue(nodes, "password");
        if(!ASCIIUtil.isNullOrBlank(entryStr)) {
            password = (String)(entryStr);
            _paramPresentDict.put("password", true);
        }
    }

    public String ToString() {
        StringBuilder sb = new StringBuilder();
        String entryStr;
        sb.append(commandName.toLowerCase(Locale.ENGLISH));
        if (_paramPresentDict.get("Command ")) {
            entryStr = ".option ";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH));
            sb.append(Command );
        }
        if(_paramPresentDict.get("ssid ")) {
            entryStr = ".ssid ";
            sb.append(" " + entryStr.toLowerCase(Locale.ENGLISH));
            sb.append(ssid);
        }
        if(_paramPresentDict.get("password ")) {
            entryStr = ".password ";
            // This token ends with two spaces before the password, while the option and ssid
            // tokens end with one.
            sb.append( " " + entryStr.toLowerCase(Locale.ENGLISH) + " ");
            sb.append(password);

        }
        // Only set_paramwificonfig marks config. If the stored object is null nothing is added;
        // otherwise its text is appended directly, with no separator added here.
        if(_paramPresentDict.get("config ")) {
            if (Paramwificonfig != null)
                sb.append(Paramwificonfig.ToString());
        }

        return sb.toString();
    }


    public String ToJsonString(){
        String jsonStr = null;
        return jsonStr;
    }

    public void FromJsonString(String jsonStr){

    }

    public String getCommand(){return null;};
    public String getCommandName() {return commandName;}

    public COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_WPACONFIG;
    }

    public Param_WifiConfig get_paramwificonfig()
    {
        return Paramwificonfig;
    }

    public String get_wifipassword()
    {
        return password;
    }

    public String get_wifissid()
    {
        return ssid;
    }


    public   String    get_wpaconfigCommand()
    {
        return Command;
    }



    public void set_paramwificonfig(Param_WifiConfig val)
    {
        _paramPresentDict.put("config ", true);
        Paramwificonfig = val;
    }

    public  void set_wifipassword(String  val)

    {_paramPresentDict.put("password ", true);
        password = val;}

    public  void set_wifissid(String  val)

    {_paramPresentDict.put("ssid ", true);
        ssid = val;}

    public  void set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE val)

    {_paramPresentDict.put("Command ", true);
        // Translates val through wifi_cmdmap, so for example WIFI_DISABLE becomes "disable".
        if(wifi_cmdmap.size()>0)
            if(wifi_cmdmap != null)
            {Command = (String) wifi_cmdmap.get(val);}
    }




}
