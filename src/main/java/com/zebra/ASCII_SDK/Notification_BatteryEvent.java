/*
 * Reads the cause, charge level and charging flag from a battery event line; NotificationFactory
 * feeds it both ASCII lines and the "data" text of JSON events.
 */
package com.zebra.ASCII_SDK;

public class Notification_BatteryEvent extends Notification {

    public String Cause;
  
    public int Level;
   
    public boolean Charging;

    public static Notification_BatteryEvent FromString(String sMsg) {
        Notification_BatteryEvent obj;
        String[] data = sMsg.split(",", -1);
        obj = new Notification_BatteryEvent();

        String sTemp = ASCIIUtil.GetNodeValue1(data, "Cause");
        if(!ASCIIUtil.isNullOrBlank(sTemp))
        {
            obj.Cause = sTemp;
        }

        // Level stays 0 and Cause stays null when their nodes are absent or blank.
        sTemp = ASCIIUtil.GetNodeValue1(data, "Level");
        if(!ASCIIUtil.isNullOrBlank(sTemp))
        {
            obj.Level = (int)ASCIIUtil.ParseValueTypeFromString(sTemp, "int", "");
        }

        // Charging is read only when its node exists, and the parsed value must then unbox to a
        // non-null Boolean; when the node is absent the flag is set false.
        if(ASCIIUtil.IsNodePresent(data, "Charging"))
        {
            sTemp = ASCIIUtil.GetNodeValue1(data, "Charging");
            obj.Charging = (boolean)ASCIIUtil.ParseValueTypeFromString(sTemp, "boolean" , "");
        }
        else
        {
            obj.Charging = false;
        }
        
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.BATTERYEVENT;
    }
}
