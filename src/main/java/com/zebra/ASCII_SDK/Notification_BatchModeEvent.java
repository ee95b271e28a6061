/*
 * Parses a batch mode event line for its Repeat count.
 */
package com.zebra.ASCII_SDK;

/** "Notification:BatchModeEvent,..." line. */
public class Notification_BatchModeEvent extends Notification {
    public int Repeat;

    public static Notification_BatchModeEvent FromString(String sMsg) {
        Notification_BatchModeEvent obj = new Notification_BatchModeEvent();
        // The -1 limit keeps trailing empty fields instead of dropping them.
        String[] data = sMsg.split(",", -1);
        String sTemp;
        // Repeat stays 0 when the node is absent or blank; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        sTemp = ASCIIUtil.GetNodeValue1(data, "Repeat");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Repeat = Integer.parseInt(sTemp);
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.BATCHMODEEVENT;
    }
}
