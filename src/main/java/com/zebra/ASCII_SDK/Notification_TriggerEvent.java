/*
 * Turns a trigger event line into a trigger id and a trigger type, accepting either an ordinal
 * number or an exact constant name for each.
 */
package com.zebra.ASCII_SDK;

/** "Notification:TriggerEvent,TriggerValue:<0 press|1 release>,TriggerType:<n>" line (names are accepted too). */
public class Notification_TriggerEvent extends Notification {
    public ENUM_TRIGGER_ID TriggerValue;
    public ENUM_TRIGGER_TYPE TriggerType;

    public static Notification_TriggerEvent FromString(String sMsg) {
        Notification_TriggerEvent obj = new Notification_TriggerEvent();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        sTemp = ASCIIUtil.GetNodeValue1(data, "TriggerValue");
        // Digits index values(), so "0" gives TRIGGER_PRESS and "1" gives TRIGGER_RELEASE, while
        // "2" throws ArrayIndexOutOfBoundsException; a name goes through valueOf, which is
        // case-sensitive and throws IllegalArgumentException when nothing matches.
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TriggerValue = sTemp.matches("\\d+") ? ENUM_TRIGGER_ID.values()[Integer.parseInt(sTemp)] : ENUM_TRIGGER_ID.valueOf(sTemp);
        sTemp = ASCIIUtil.GetNodeValue1(data, "TriggerType");
        // The same rule applies here, so "2" gives TRIGGER_DUAL.
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TriggerType = sTemp.matches("\\d+") ? ENUM_TRIGGER_TYPE.values()[Integer.parseInt(sTemp)] : ENUM_TRIGGER_TYPE.valueOf(sTemp);
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.TRIGGEREVENT;
    }
}
