/*
 * Builds the cloud request that reads the reader's mode, with optional verbose output. getCommand
 * returns the fixed path, extended with a query string once setVerbose has been called.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public class Command_GetMode extends Command {
    public static final String cloudCommand = "GET:/cloud/mode" ;
    public static final String commandName = "Getmode" ;
    private boolean verbose;

    public Command_GetMode()
    {
        this.verbose = false;
    }
    /**
     * This is a one-way switch with no method to clear it. Once it is called, every later
     * getCommand returns "GET:/cloud/mode?verbose=true".
     */
    public void setVerbose()
    {
       this.verbose = true;
    }
    @Override
    public void FromJsonString(String jsoncommand){}
    @Override
    public String ToJsonString(){
        return null;
    }
    @Override
    public String getCommand()   {
        if (this.verbose == true) {
            return cloudCommand + "?verbose=true";
        }
        else{
            return cloudCommand ;
        }
    }

    @Override
    public String getCommandName()   { return commandName; }
    @Override
    public COMMAND_TYPE getCommandType()   {
        return COMMAND_TYPE.COMMAND_GETMODE ;
    }

}
