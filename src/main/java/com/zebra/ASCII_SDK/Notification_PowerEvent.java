/*
 * Parses a power event line into its cause and three float readings.
 */
package com.zebra.ASCII_SDK;

/** "Notification:PowerEvent,..." line. */
public class Notification_PowerEvent extends Notification {
    public String Cause;
    public float Voltage;
    public float Current;
    public float Power;

    public static Notification_PowerEvent FromString(String sMsg) {
        Notification_PowerEvent obj = new Notification_PowerEvent();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        // Cause stays null when its node is absent or blank.
        sTemp = ASCIIUtil.GetNodeValue1(data, "Cause");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Cause = sTemp;
        sTemp = ASCIIUtil.GetNodeValue1(data, "Voltage");
        // Float.parseFloat accepts text such as "3.7" or "-0.5"; non-numeric text throws
        // NumberFormatException, and an absent or blank node leaves the reading at 0.0.
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Voltage = Float.parseFloat(sTemp);
        // Nodes are read one at a time, so a missing Voltage does not stop Current or Power from
        // being read.
        sTemp = ASCIIUtil.GetNodeValue1(data, "Current");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Current = Float.parseFloat(sTemp);
        sTemp = ASCIIUtil.GetNodeValue1(data, "Power");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Power = Float.parseFloat(sTemp);
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.POWEREVENT;
    }
}
