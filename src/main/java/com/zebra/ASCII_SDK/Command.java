package com.zebra.ASCII_SDK;

/**
 * A reader command. ToString gives the ASCII line and FromString reads the reader's ".noexec" echo of
 * its settings; ToJsonString/FromJsonString are the JSON forms used by ZIOTC readers.
 */
public abstract class Command implements IMsg {

    /** The command's type: a COMMAND_TYPE of this package or of the ZIOTC SDK. */
    public abstract Enum<?> getCommandType();

    public String getCommandName() {
        // Text after the first '_', lowered: COMMAND_BLOCKERASE gives "blockerase". A name with no
        // '_' is used whole, since indexOf gives -1.
        return getCommandType().toString().substring(getCommandType().toString().indexOf('_') + 1).toLowerCase(java.util.Locale.ENGLISH);
    }

    public String getCommand() {
        return getCommandName();
    }

    public String ToString() {
        return getCommandName();
    }

    public void FromString(String commandString) {
    }

    public String ToJsonString() {
        return "";
    }

    public void FromJsonString(String jsonString) {
    }

    @Override
    public MSG_TYPE getMsgType() {
        return MSG_TYPE.COMMAND;
    }
}
