package com.zebra.ASCII_SDK;

/** Builds the notification object of a "Notification:<type>,..." line. */
public class NotificationFactory {

    public static IMsg getNotificationInstance(String type, String msg) {
        // Trimmed but case-sensitive, unlike the JSON overload; a null type throws and an unknown
        // one returns null.
        switch (type.trim()) {
            // Each parser receives the whole line, not just the part after the type.
            case "StartOperation": return Notification_StartOperation.FromString(msg);
            case "StopOperation": return Notification_StopOperation.FromString(msg);
            case "TriggerEvent": return Notification_TriggerEvent.FromString(msg);
            case "OperEndSummary": return Notification_OperEndSummary.FromString(msg);
            case "BatchModeEvent": return Notification_BatchModeEvent.FromString(msg);
            case "PowerEvent": return Notification_PowerEvent.FromString(msg);
            case "TemperatureEvent": return Notification_TemperatureEvent.FromString(msg);
            case "BatteryEvent": return Notification_BatteryEvent.FromString(msg);
            case "WPAEvent": return Notification_WPAEvent.FromString(msg);
            case "InfoEvent": return Notification_InfoEvent.FromString(msg);
            case "CradleEvent": return Notification_CradleEvent.FromString(msg);
            default: return null;
        }
    }

    /**
     * ZIOTC readers push events as JSON; only the battery and cradle events have a parser here
     * (their ASCII forms), read from the object's "data" text. Other events give null.
     */
    public static Notification getNotificationInstance(org.json.JSONObject data) {
        // With these optString defaults, a missing type matches nothing and returns null, while a
        // missing data field passes an empty string to the parser.
        String type = data.optString("type", "");
        String text = data.optString("data", "");
        if (type.equalsIgnoreCase("BatteryEvent")) return Notification_BatteryEvent.FromString(text);
        if (type.equalsIgnoreCase("CradleEvent")) return Notification_CradleEvent.FromString(text);
        return null;
    }
}
