/*
 * Parses a tag report into public fields, either from a comma-separated Key:Value line
 * (FromString) or from a JSON object (FromJson). FromString maps the short wire keys to fields. It
 * also opens a new access-operation record at each Operation key, so the operation keys that
 * follow fill that record until the next Operation key. FromJson instead matches JSON keys to
 * field names by reflection, ignoring case.
 */
package com.zebra.ASCII_SDK;

import java.util.ArrayList;

/**
 * One tag report line: "EPC:<hex>,RSSI:<dBm>,PC:<hex>,..." followed, for access commands, by
 * "Operation:<op>,OperationStatus:<status>,Bank:<bank>,Data:<hex>,Words:<n>" groups, one per access
 * operation.
 */
public class Response_TagData extends ResponseMsg {
    public String EPCId;
    public String PC;
    public String RSSI;
    public String Phase;
    public String ChannelIndex;
    public String TagSeenCount;
    public String Firstseentime;
    public String Lastseentime;
    public String BrandIdStatus;
    public String response;
    public String result;
    public String g2v2Accessoperation;
    public String CRC;
    public String Channel;
    public String TID;
    public String USER;
    public int antennaId;
    public AcessOperation[] tagAcessOprations;

    public static Response_TagData FromString(String msg, MetaData metaData) {
        Response_TagData obj = new Response_TagData();
        ArrayList<AcessOperation> ops = new ArrayList<AcessOperation>();
        AcessOperation op = null;
        // Only the first colon splits a field, so a value may contain colons, but a comma always
        // ends a field.
        for (String field : msg.split(",")) {
            String[] kv = field.split(":", 2);
            // A field without a colon is skipped, and an unrecognised key falls through the switch
            // unchanged.
            if (kv.length < 2) continue;
            String key = kv[0].trim();
            String value = kv[1].trim();
            switch (key) {
                case "EPC": obj.EPCId = value; break;
                case "PC": obj.PC = value; break;
                case "RSSI": obj.RSSI = value; break;
                case "Phase": obj.Phase = value; break;
                // The wire key Channel fills ChannelIndex; this parser never sets the Channel
                // field or antennaId.
                case "Channel": obj.ChannelIndex = value; break;
                case "CRC": obj.CRC = value; break;
                case "TID": obj.TID = value; break;
                case "USER": obj.USER = value; break;
                case "SeenCount": obj.TagSeenCount = value; break;
                case "FirstSeen": obj.Firstseentime = value; break;
                case "LastSeen": obj.Lastseentime = value; break;
                case "BrandId": obj.BrandIdStatus = value; break;
                case "Response": obj.response = value; break;
                case "Result": obj.result = value; break;
                case "G2V2": obj.g2v2Accessoperation = value; break;
                // For example, "Operation:Read,OperationStatus:Success,Operation:Write,Bank:USER"
                // yields two records, and Bank lands only on the Write record.
                case "Operation":
                    op = new AcessOperation();
                    op.opration = value;
                    ops.add(op);
                    break;
                // Operation-detail keys that appear before any Operation key are dropped because
                // op is still null.
                case "OperationStatus": if (op != null) op.operationStatus = value; break;
                case "Bank": if (op != null) op.memoryBank = value; break;
                case "Data": if (op != null) op.memoryBankData = value; break;
                // Short.parseShort throws NumberFormatException on a non-numeric count or one
                // above 32767, which aborts the whole parse.
                case "Words": if (op != null) op.wordsOperationSucceeded = Short.parseShort(value); break;
                case "PermaLock": if (op != null) op.BlockPermaLocakResult = value; break;
            }
        }
        // With no Operation keys the array stays null rather than empty, so callers must
        // null-check it.
        if (!ops.isEmpty()) obj.tagAcessOprations = ops.toArray(new AcessOperation[0]);
        return obj;
    }

    /**
     * A ZIOTC tag report: each public field is read from the JSON key of the same name (any case);
     * "antennaId" is a number.
     */
    public static Response_TagData FromJson(org.json.JSONObject data) {
        Response_TagData obj = new Response_TagData();
        java.util.Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every key is compared against every public field ignoring case, so "epcid" sets
            // EPCId; a key that matches no field is ignored.
            for (java.lang.reflect.Field f : Response_TagData.class.getFields()) {
                if (!f.getName().equalsIgnoreCase(key)) continue;
                try {
                    // optString turns JSON numbers or booleans into text. int fields use optInt,
                    // which gives 0 when the value is not numeric. Fields of other types, such as
                    // the operations array, are never set from JSON.
                    if (f.getType() == String.class) f.set(obj, data.optString(key));
                    else if (f.getType() == int.class) f.setInt(obj, data.optInt(key));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return obj;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.TAGDATA;
    }
}
