/*
 * Stop operation notifications carry no fields; FromString returns an empty object regardless of
 * the line, so callers only use its type.
 */
package com.zebra.ASCII_SDK;

/** "Notification:StopOperation,..." line. */
public class Notification_StopOperation extends Notification {

    public static Notification_StopOperation FromString(String sMsg) {
        Notification_StopOperation obj = new Notification_StopOperation();
        String[] data = sMsg.split(",", -1);
        String sTemp;

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.STOPOPERATION;
    }
}
