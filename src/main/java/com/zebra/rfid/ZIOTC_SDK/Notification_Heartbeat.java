/*
 * HEARTBEAT notification whose only payload is a public JSON object, null until assigned.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Notification_Heartbeat extends Notification {
    @Override
    public NOTIFICATION_TYPE getNotificationType() { return NOTIFICATION_TYPE.HEARTBEAT; }

    public org.json.JSONObject heartBeatObject;
}
