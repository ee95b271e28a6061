/*
 * Parses a WPA event line into its Type and ssid text.
 */
package com.zebra.ASCII_SDK;

/** "Notification:WPAEvent,..." line. */
public class Notification_WPAEvent extends Notification {
    public String Type;
    public String ssid;

    public static Notification_WPAEvent FromString(String sMsg) {
        Notification_WPAEvent obj = new Notification_WPAEvent();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        // Each field stays null when its node is absent or blank, and values are kept as text
        // without any checking.
        sTemp = ASCIIUtil.GetNodeValue1(data, "Type");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Type = sTemp;
        sTemp = ASCIIUtil.GetNodeValue1(data, "ssid");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.ssid = sTemp;
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.WPAEVENT;
    }
}
