/*
 * Parses an info event line for its Cause text.
 */
package com.zebra.ASCII_SDK;

/** "Notification:InfoEvent,..." line. */
public class Notification_InfoEvent extends Notification {
    public String Cause;

    public static Notification_InfoEvent FromString(String sMsg) {
        Notification_InfoEvent obj = new Notification_InfoEvent();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        sTemp = ASCIIUtil.GetNodeValue1(data, "Cause");
        // Cause stays null when the node is absent or blank, so callers must allow a null Cause.
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Cause = sTemp;
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.INFOEVENT;
    }
}
