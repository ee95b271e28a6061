/*
 * Start operation notifications carry no fields; FromString builds an empty object whatever the
 * line holds, so only its type matters.
 */
package com.zebra.ASCII_SDK;

/** "Notification:StartOperation,..." line. */
public class Notification_StartOperation extends Notification {

    public static Notification_StartOperation FromString(String sMsg) {
        Notification_StartOperation obj = new Notification_StartOperation();
        String[] data = sMsg.split(",", -1);
        String sTemp;

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.STARTOPERATION;
    }
}
