/*
 * Builds the ASCII network command text from options recorded by its setters, printing the keys in
 * first-insertion order.
 */
package com.zebra.ASCII_SDK;

public class Command_NetworkConfig extends Command {
	//Fields
	public static final String commandName = "network";
	public static final String cloudCommand = "GET:/cloud/network";
    
    //methods
    public String getCommandName()
    {
        return commandName;
    }
    
    public String getCommand()
	{
		return cloudCommand;
	}
    
    public void FromJsonString(String jsonString)
    {
    }
    
    public String ToJsonString()
    {
        return null;
    }
    
    //Public methods
    public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_NETWORK;
	}

    /** ASCII options: ".status" asks for the network state; the others set a static address. */
    private final java.util.LinkedHashMap<String, String> options = new java.util.LinkedHashMap<String, String>();

    /**
     * Only true adds the valueless status key; false leaves any earlier entry in place.
     */
    public void setstatus(boolean status) { if (status) options.put("status", null); }
    /**
     * Setting a key again replaces its value but keeps the key's original position in the output.
     */
    public void setipaddress(String address) { options.put("ipaddress", address); }
    public void setdns(String address) { options.put("dns", address); }
    public void setgateway(String address) { options.put("gateway", address); }
    public void setnetmask(String mask) { options.put("netmask", mask); }

    @Override
    public String ToString() {
        StringBuilder sb = new StringBuilder(commandName);
        // Example: setnetmask(m) then setstatus(true) gives "network .netmask m .status"; a null
        // value prints the key alone.
        for (java.util.Map.Entry<String, String> e : options.entrySet()) {
            sb.append(" .").append(e.getKey());
            if (e.getValue() != null) sb.append(' ').append(e.getValue());
        }
        return sb.toString();
    }
    
}
