package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.IRFIDLogger;

import org.json.JSONObject;

/**
 * The status reply to a command: "Command:<name>,Status:<text>" on ASCII readers, or the
 * {"command","responseCode"} object that the ZIOTC transport posts.
 */
public class Response_Status extends ResponseMsg {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3");

    public String command;
    public String Status;
    /** Text of a ZIOTC reply (its "response"). */
    public String message;

    /**
     * Command and Status are never null afterwards: a missing node becomes "". The -1 limit keeps
     * trailing empty fields in the split.
     */
    public static Response_Status FromString(String msg) {
        Response_Status obj = new Response_Status();
        String[] data = msg.split(",", -1);
        String name = ASCIIUtil.GetNodeValue1(data, "Command");
        if (name != null) {
            // A settings echo carries ".noexec" after the name.
            obj.command = name.split(" ")[0];
        }
        obj.Status = ASCIIUtil.GetNodeValue1(data, "Status");
        if (obj.command == null) obj.command = "";
        if (obj.Status == null) obj.Status = "";
        return obj;
    }

    /**
     * Absent keys give "", so command, Status and message are all non-null afterwards.
     */
    public static Response_Status FromJSON(JSONObject data) {
        Response_Status obj = new Response_Status();
        obj.command = data.optString("command", "");
        obj.Status = data.optString("responseCode", "");
        obj.message = data.optString("response", "");
        return obj;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.STATUS;
    }

    @Override
    public String toString() {
        // This rebuilds the text from the trimmed name, so any ".noexec" suffix and the message
        // are not included.
        return "Command:" + command + ",Status:" + Status;
    }
}
