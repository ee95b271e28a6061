/*
 * Describes a firmware update request that maps to the cloud route in cloudCommand. Its JSON body
 * points the device at a file served over HTTP. Call setIp and setPath before ToJsonString, since
 * the URL is built from both fields.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Command_UpdateFirmware extends Command {
    public static final String commandName = "UpdateFirmware";
    public static final String cloudCommand = "PUT:/cloud/os"; //This is used to map the command to a command in cloud
    private String ip;
    private String path;
    @Override
    public String ToJsonString(){
        JSONObject json = new JSONObject();
        String contentDispositionString = "http://" + ip + ":1080" + path;
        try {
            json.put("url", contentDispositionString);
            json.put("authenticationType", "NONE");
            json.put("verifyPeer", false);
            json.put("verifyHost", false);
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        return json.toString();
    }
    public void FromString(String commandInFormat){return;};
    @Override
    public void FromJsonString(String jsonStr){return;};
    public  COMMAND_TYPE getCommandType()
    {
        return COMMAND_TYPE.COMMAND_UPDATEFIRMWARE;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPath(String path) {
        File f = new File(path);
        // Rewrites the document prefix, so "/document/primary:Download/fw.bin" becomes
        // "/storage/emulated/0/Download/fw.bin"; wrapping the result in File again normalises its
        // separators.
        String relPath = f.toString().replace("/document/primary:", "/storage/emulated/0/");
        f = new File(relPath);
        path = f.getPath();
        this.path = path;
    }
    public String getCommand() {
        return cloudCommand;
    }

    public String getCommandName() {
        return commandName;
    }

}
