/*
 * Start trigger reply tagged STARTTRIGGER; FromJson fills a new instance through ReplyFields.fill,
 * and two getters expose the radio start condition and its type.
 */
package com.zebra.rfid.ZIOTC_SDK;

import org.json.JSONObject;
import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Response_StartTrigger extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.STARTTRIGGER; }

    /**
     * Nothing in this class assigns these fields; if they are never set, they read false and null.
     */
    private boolean _radioStartCondition;
    private Object _radioStartConditionType;
    public static com.zebra.rfid.ZIOTC_SDK.Response_StartTrigger FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_StartTrigger(), p0); }
    public Object getRadioStartConditionType() { return _radioStartConditionType; }
    public boolean isRadioStartCondition() { return _radioStartCondition; }
}
