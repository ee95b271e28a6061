/*
 * Reads the cause and on-cradle flag of a cradle event line, from ASCII text or from the "data"
 * text of a JSON event.
 */
package com.zebra.ASCII_SDK;

public class Notification_CradleEvent extends Notification {


    public String Cause;

    public boolean onCradle;

    public static Notification_CradleEvent FromString(String sMsg) {
        Notification_CradleEvent obj;
        String[] data = sMsg.split(",", -1);
        obj = new Notification_CradleEvent();

        String sTemp = ASCIIUtil.GetNodeValue1(data, "Cause");
        if(!ASCIIUtil.isNullOrBlank(sTemp))
        {
            obj.Cause = sTemp;
        }

        // onCradle is parsed only when its node exists and is otherwise forced false; the parsed
        // value must unbox to a non-null Boolean.
        if(ASCIIUtil.IsNodePresent(data, "onCradle"))
        {
            sTemp = ASCIIUtil.GetNodeValue1(data, "onCradle");
            obj.onCradle = (boolean)ASCIIUtil.ParseValueTypeFromString(sTemp, "boolean", "");
        }
        else
        {
            obj.onCradle = false;
        }

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.CRADLE_EVENT;
    }
}
