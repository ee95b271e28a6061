/*
 * Command with no fields whose type is COMMAND_GETCABLELOSSCOMPENSATION.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Command_GetCableCompensation extends Command {
    @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_GETCABLELOSSCOMPENSATION; }

}
