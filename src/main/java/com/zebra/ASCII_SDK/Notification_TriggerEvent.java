package com.zebra.ASCII_SDK;

/** "Notification:TriggerEvent,..." line. */
public class Notification_TriggerEvent extends Notification {
    public ENUM_TRIGGER_ID TriggerValue;
    public ENUM_TRIGGER_TYPE TriggerType;

    public static Notification_TriggerEvent FromString(String sMsg) {
        Notification_TriggerEvent obj = new Notification_TriggerEvent();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        sTemp = ASCIIUtil.GetNodeValue1(data, "TriggerValue");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TriggerValue = ENUM_TRIGGER_ID.valueOf(sTemp);
        sTemp = ASCIIUtil.GetNodeValue1(data, "TriggerType");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TriggerType = ENUM_TRIGGER_TYPE.valueOf(sTemp);
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.TRIGGEREVENT;
    }
}
