/*
 * Command that reports COMMAND_GETALLSUPPORTEDSTANDARDLIST as its type and holds no data; the
 * Object constructor ignores its argument.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Command_GetAllSupportedStandardList extends Command {
    @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_GETALLSUPPORTEDSTANDARDLIST; }

    public Command_GetAllSupportedStandardList() { }
    public Command_GetAllSupportedStandardList(Object p0) { }
}
