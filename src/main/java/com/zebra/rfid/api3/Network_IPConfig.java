// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class Network_IPConfig {
    private Object _macAddress;
    private Object _type;
    private Object _dns;
    private Object _gateway;
    private Object _ipaddress;
    private Object _netmask;
    public Object getMacAddress() { return _macAddress; }
    public Object getType() { return _type; }
    public Object getdns() { return _dns; }
    public Object getgateway() { return _gateway; }
    public Object getipaddress() { return _ipaddress; }
    public Object getnetmask() { return _netmask; }
    public void setMacAddress(String p0) { this._macAddress = (Object) p0; }
    public void setType(com.zebra.rfid.api3.NETWORK_CONFIG p0) { this._type = (Object) p0; }
    public void setdns(String p0) { this._dns = (Object) p0; }
    public void setgateway(String p0) { this._gateway = (Object) p0; }
    public void setipaddress(String p0) { this._ipaddress = (Object) p0; }
    public void setnetmask(String p0) { this._netmask = (Object) p0; }
}
