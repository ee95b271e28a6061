/*
 * Sends per-cable loss compensation to the cloud endpoint. An array of CableLossCompensation
 * entries, given only through the setter, becomes a JSON object keyed by one-based position, each
 * entry holding cable length and loss per hundred feet.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.CableLossCompensation;

import org.json.JSONException;
import org.json.JSONObject;

public class Command_SetCableCompensation extends Command
{
    public static final String commandName = "cableLossCompensation";
    public static final String cloudCommand = "PUT:/cloud/cableLossCompensation";


    private CableLossCompensation[] cableLossCompensationInfo;

    public void setCableLossCompensation(CableLossCompensation[] cableLosscompensation) { cableLossCompensationInfo = cableLosscompensation; }

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }

    @Override
    public void FromJsonString(String jsonCommand) {
        // nothing to be done
    }

    @Override
    public String ToJsonString() {
        // With no array set the result is null, and a JSONException also yields null rather than
        // partial JSON. An empty array gives "{}".
        if (cableLossCompensationInfo == null)
            return null;

        JSONObject jsonCableLossCompensationList = new JSONObject();
        try {
            for (int i = 1; i <= cableLossCompensationInfo.length; i++) {
                JSONObject jsonCableLossCompensation = new JSONObject();
                jsonCableLossCompensation.put("cableLength", cableLossCompensationInfo[i - 1].getCableLengthInFeet());
                jsonCableLossCompensation.put("cableLossPerHundredFt", cableLossCompensationInfo[i - 1].getCableLossPer100Feet());
                // Keys start at "1", so two entries give {"1":{...},"2":{...}}.
                jsonCableLossCompensationList.put(String.valueOf(i), jsonCableLossCompensation);
            }
        } catch (JSONException e)
        {
            return null;
        }

        return jsonCableLossCompensationList.toString();
    }


    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETCABLELOSSCOMPENSATION;
    }


}
