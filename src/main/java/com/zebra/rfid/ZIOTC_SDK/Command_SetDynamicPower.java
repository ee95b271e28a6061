/*
 * Holds a dynamic power choice as an int status and converts it between the dotted text command
 * and a command string. FromString sets the status through setEnable or setDisable, and ToString
 * reads it back to append the matching node.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.Locale;

public class Command_SetDynamicPower extends Command {

    public static final int ENABLE_DYNAMIC_POWER= 1;
    public static final int DISABLE_DYNAMIC_POWER= 0;
    public static final String commandName = "setdynamicpower";
    /**
     * The value -1 means neither choice has been made, so ToString then emits only the command
     * name.
     */
    private int status = -1;

    @Override public String getCommandName() { return commandName; }

    public void FromString(String commandPayLoad) {
        // Only text before the first comma is parsed; "setdynamicpower.enable,x" yields nodes
        // "setdynamicpower" and "enable".
        String[] nodes = commandPayLoad.split(",")[0].split("\\.");


        if(ZIOTCUtil.IsNodePresent(nodes, "enable"))
        {
             setEnable();
        }

        // Checked after enable, so a payload naming both ends with the disable status.
        if(ZIOTCUtil.IsNodePresent(nodes, "disable"))
        {
            setDisable();
        }

    }

    public String ToString() {

        StringBuilder sb = new StringBuilder(commandName.toLowerCase(Locale.ENGLISH));

        if(this.status == this.ENABLE_DYNAMIC_POWER)
        {
            sb.append(" .enable".toLowerCase(Locale.ENGLISH));
        }
        if(this.status == this.DISABLE_DYNAMIC_POWER)
        {
            sb.append(" .disable".toLowerCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    @Override
    public void FromJsonString(String jsonString) {

    }

    @Override
    public String getCommand() {
        return null;
    }

    @Override
    public String ToJsonString() {
        return null;
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETDYNAMICPOWER;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDisable()
    {
        this.status = this.DISABLE_DYNAMIC_POWER;
    }

    public void setEnable()
    {
        this.status = this.ENABLE_DYNAMIC_POWER;
    }
}
