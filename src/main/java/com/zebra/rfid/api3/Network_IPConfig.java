package com.zebra.rfid.api3;

public class Network_IPConfig {
    private String _macAddress;
    private Object _type;
    private String _dns;
    private String _gateway;
    private String _ipaddress;
    private String _netmask;
    public String getMacAddress() { return _macAddress; }
    public Object getType() { return _type; }
    public String getdns() { return _dns; }
    public String getgateway() { return _gateway; }
    public String getipaddress() { return _ipaddress; }
    public String getnetmask() { return _netmask; }
    public void setMacAddress(String p0) { this._macAddress = p0; }
    public void setType(com.zebra.rfid.api3.NETWORK_CONFIG p0) { this._type = (Object) p0; }
    public void setdns(String p0) { this._dns = p0; }
    public void setgateway(String p0) { this._gateway = p0; }
    public void setipaddress(String p0) { this._ipaddress = p0; }
    public void setnetmask(String p0) { this._netmask = p0; }
}
