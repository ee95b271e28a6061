package com.zebra.ASCII_SDK;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Builds the response object of a data line ("Key:Value,Key:Value,..."). The keys tell which
 * response it is; "Name"/"Value" lines belong to the command of the last metadata line (battery
 * statistics) or else are capabilities.
 */
public class ResponseFactory {

    /**
     * Keys are matched with their exact case here, unlike in ReplyFields.
     */
    public static IMsg getResponseInstance(String msg, MetaData metaData) {
        HashMap<String, String> fields = new HashMap<String, String>();
        for (String field : msg.split(",")) {
            String[] kv = field.split(":", 2);
            if (kv.length == 2) fields.put(kv[0].trim(), kv[1].trim());
        }
        // This is checked first, so any line with an EPC key is tag data whatever else it holds.
        // It is parsed again from the raw text.
        if (fields.containsKey("EPC")) return Response_TagData.FromString(msg, metaData);
        ResponseMsg response;
        // The first matching key decides, so a line carrying both RegionCode and RFModeIndex
        // becomes supported regions.
        if (fields.containsKey("Proximitypercent")) response = new Response_TagProximityPercent();
        else if (fields.containsKey("RegionCode")) response = new Response_SupportedRegions();
        else if (fields.containsKey("Device") && fields.containsKey("Version")) response = new Response_VersionInfo();
        else if (fields.containsKey("RFModeIndex")) response = new Response_SupportedLinkProfiles();
        else if (fields.containsKey("SupportedChannels")) response = new Response_RegulatoryConfig();
        else if (fields.containsKey("Name") && fields.containsKey("Value")) {
            // Without metadata, a Name/Value line is taken as capabilities.
            RESPONSE_TYPE type = metaData == null ? null : metaData.getResponseType();
            if (type == RESPONSE_TYPE.BATTERYSTATS) response = new Response_BatteryStats();
            else if (type == RESPONSE_TYPE.NETWORKSTATUS) response = new Response_NetworkStatus();
            else response = new Response_Capabilities();
        } else {
            // Callers must handle null for a line that none of these keys identify.
            return null;
        }
        fill(response, fields);
        return response;
    }

    /** Copies each value into the public field of the same name (text, number, flag or enum constant). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fill(Object target, HashMap<String, String> fields) {
        // Only public String, int, boolean and enum fields are filled, and only when a key equals
        // the field name exactly.
        for (Field f : target.getClass().getFields()) {
            String value = fields.get(f.getName());
            if (value == null) continue;
            Class<?> t = f.getType();
            try {
                if (t == String.class) f.set(target, value);
                else if (t == int.class) f.setInt(target, Integer.parseInt(value));
                else if (t == boolean.class) f.setBoolean(target, Boolean.parseBoolean(value));
                else if (t.isEnum()) f.set(target, Enum.valueOf((Class<Enum>) t, value));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // a value that does not fit the field leaves it unset
            }
        }
    }
}
