/*
 * Parses a temperature event line into its cause and two integer temperature readings.
 */
package com.zebra.ASCII_SDK;

/** "Notification:TemperatureEvent,..." line. */
public class Notification_TemperatureEvent extends Notification {
    public String Cause;
    public int STM32Temp;
    public int RadioPATemp;

    public static Notification_TemperatureEvent FromString(String sMsg) {
        Notification_TemperatureEvent obj = new Notification_TemperatureEvent();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        // Cause stays null when its node is absent or blank.
        sTemp = ASCIIUtil.GetNodeValue1(data, "Cause");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.Cause = sTemp;
        // Each reading stays 0 when its node is absent or blank; decimal text such as "41.5" makes
        // Integer.parseInt throw NumberFormatException.
        sTemp = ASCIIUtil.GetNodeValue1(data, "STM32Temp");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.STM32Temp = Integer.parseInt(sTemp);
        sTemp = ASCIIUtil.GetNodeValue1(data, "RadioPATemp");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.RadioPATemp = Integer.parseInt(sTemp);
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.TEMPERATUREEVENT;
    }
}
