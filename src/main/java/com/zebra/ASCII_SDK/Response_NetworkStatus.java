/*
 * Turns a network status reply into flat key/value entries such as eth0_ipaddr or mlan0_dns, and
 * also serves as the Name/Value holder that ResponseFactory fills for a network status line.
 * FromJson reads the "response" string of the given object. That string may hold either an array
 * of {"interface":{name:{...}}} entries or a single object under "networkInterface", and both
 * shapes produce the same keys for the eth0 and mlan0 interfaces. In the array shape each
 * interface is found by getJsonObject, a linear scan. A JSON error inside FromJson surfaces as
 * RuntimeException, so the caller gets either the filled object or an exception.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Response_NetworkStatus extends ResponseMsg {
    /** One "Name:...,Value:..." line of the ASCII network status reply. */
    public String Name;
    /**
     * Value is the other half of the pair; FromJson leaves both Name and Value null and fills only
     * networkStatus.
     */
    public String Value;

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.NETWORKSTATUS;
    }

    /**
     * Keys take the form "<interface>_<item>", where item is macaddr, ipaddr, gateway, dns,
     * netmask or dhcp. An interface or optional item that the reply lacks gets no entry, so
     * callers must expect missing keys. For example, the ipAddress under eth0's IPV4 becomes
     * eth0_ipaddr.
     */
    public HashMap<String, String> networkStatus = new HashMap<String, String>();

    //get an Network status
    /*
    "response":"[
    { "interface": {
    "eth0":{
        "macAddress":"02:00:00:00:00:01",
        "IPV4":{
        "dhcpEnabled":true,
        "ipAddress":"10.223.15.101",
        "subnetMask":"255.255.240.0",
        "gatewayAddress":"10.223.0.1",
        "dnsAddress":"10.55.11.5"}}}},
   { "interface":{
     "mlan0":{
        "macAddress":"02:00:00:00:00:01",
        "IPV4":{
        "dhcpEnabled":true,
        "ipAddress":"10.223.15.100",
        "subnetMask":"255.255.240.0",
        "gatewayAddress":"10.223.0.4",
        "dnsAddress":"10.55.11.4"}}}}
    ]",
    */


//"{"response":
//"{\"networkInterface\":
// {
// \"mlan0\":{\"macAddress\":\"02:00:00:00:00:02\",
//    \"IPV6\":[\"fe80::1/64\"],
//    \"IPV4\":{\"dhcpEnabled\":true,
//                    \"ipAddress\":\"10.177.17.125\",
//                    \"dnsAddress\":\"172.16.122.253\",
//                    \"subnetMask\":\"255.255.0.0\",
//                    \"gatewayAddress\":\"10.177.1.1\"}},
//  \"eth0\":{\"macAddress\":\"02:00:00:00:00:03\",\"IPV6\":[],\"IPV4\":{\"dhcpEnabled\":false,\"ipAddress\":\"0.0.0.0\",\"dnsAddress\":\"0.0.0.0\",\"subnetMask\":\"0.0.0.0\",\"gatewayAddress\":\"0.0.0.0\"}}}}

//{"response":"{\"networkInterface\":{
// \"mlan0\":{\"macAddress\":\"02:00:00:00:00:02\",
// \"IPV6\":[\"fe80::1/64\"],
// \"IPV4\":{\"dhcpEnabled\":false,\"ipAddress\":\"10.150.157.74\",\"dnsAddress\":\"172.16.235.253\",\"subnetMask\":\"255.255.0.0\",\"gatewayAddress\":\"10.150.1.1\"}},
// \"eth0\":{\"macAddress\":\"02:00:00:00:00:03\",\"IPV6\":[\"fe80::2/64\"],\"IPV4\":{\"dhcpEnabled\":true,\"ipAddress\":\"10.150.160.169\",\"dnsAddress\":\"0.0.0.0\",\"subnetMask\":\"255.252.0.0\",\"gatewayAddress\":\"10.148.0.1\"}}}}","type":"NETWORKSTATUS"}.


    public static Response_NetworkStatus FromJson(JSONObject jsonObject) {
        Response_NetworkStatus response = new Response_NetworkStatus();
        try
        {
            // The reply carries JSON inside a string, so it is tokenized a second time. nextValue
            // yields a JSONArray or a JSONObject depending on the text. Any other value matches
            // neither branch and leaves the map empty. A missing "response" key throws
            // JSONException.
            Object responseobj = new JSONTokener(jsonObject.getString("response")).nextValue();
            JSONArray jsonArray;
            JSONObject jsonObjectData;
            if(responseobj instanceof JSONArray) {
                jsonArray = (JSONArray) responseobj;
                // In the array shape mlan0 is looked up before eth0; the order has no effect
                // because their keys differ.
                JSONObject mlan0 = getJsonObject(jsonArray,"mlan0");
                if(mlan0 != null){
                    if(mlan0.has("macAddress")){
                        response.networkStatus.put("mlan0_macaddr",mlan0.getString("macAddress"));
                    }
                    if(mlan0.has("IPV4")){
                        JSONObject jsonObjectipv4 = mlan0.getJSONObject("IPV4");
                        // Once IPV4 is present, ipAddress, gatewayAddress, dnsAddress and
                        // subnetMask are required: a missing one throws JSONException and fails
                        // the whole call. dhcpEnabled, by contrast, is checked with has before it
                        // is read.
                        response.networkStatus.put("mlan0_ipaddr",jsonObjectipv4.getString("ipAddress"));
                        response.networkStatus.put("mlan0_gateway",jsonObjectipv4.getString("gatewayAddress"));
                        response.networkStatus.put("mlan0_dns",jsonObjectipv4.getString("dnsAddress"));
                        response.networkStatus.put("mlan0_netmask",jsonObjectipv4.getString("subnetMask"));
                        if(jsonObjectipv4.has("dhcpEnabled")){
                            response.networkStatus.put("mlan0_dhcp",jsonObjectipv4.getString("dhcpEnabled"));
                        }
                    }
                }

                JSONObject eth0 = getJsonObject(jsonArray,"eth0");
                if(eth0 != null){
                    if(eth0.has("macAddress")){
                        response.networkStatus.put("eth0_macaddr",eth0.getString("macAddress"));
                    }
                    if(eth0.has("IPV4")){
                        JSONObject jsonObjectipv4 = eth0.getJSONObject("IPV4");
                        response.networkStatus.put("eth0_ipaddr",jsonObjectipv4.getString("ipAddress"));
                        response.networkStatus.put("eth0_gateway",jsonObjectipv4.getString("gatewayAddress"));
                        response.networkStatus.put("eth0_dns",jsonObjectipv4.getString("dnsAddress"));
                        response.networkStatus.put("eth0_netmask",jsonObjectipv4.getString("subnetMask"));
                        if(jsonObjectipv4.has("dhcpEnabled")){
                            response.networkStatus.put("eth0_dhcp",jsonObjectipv4.getString("dhcpEnabled"));
                        }
                    }
                }
            }else if(responseobj instanceof JSONObject) {
                // The response text is parsed again into a new object rather than reusing
                // responseobj. A missing "networkInterface" key throws JSONException.
                jsonObjectData = new JSONObject(jsonObject.getString("response"));
                JSONObject jsonObjectnetworkInterface = jsonObjectData.getJSONObject("networkInterface");
                // Here eth0 is read before mlan0, the reverse of the array branch; each interface
                // is optional.
                if(jsonObjectnetworkInterface.has("eth0")){
                    JSONObject jsonObjecteth0 = jsonObjectnetworkInterface.getJSONObject("eth0");
                    if(jsonObjecteth0.has("macAddress")){
                        response.networkStatus.put("eth0_macaddr",jsonObjecteth0.getString("macAddress"));
                    }
                    if(jsonObjecteth0.has("IPV4")){
                        JSONObject jsonObjectipv4 = jsonObjecteth0.getJSONObject("IPV4");
                        response.networkStatus.put("eth0_ipaddr",jsonObjectipv4.getString("ipAddress"));
                        response.networkStatus.put("eth0_gateway",jsonObjectipv4.getString("gatewayAddress"));
                        response.networkStatus.put("eth0_dns",jsonObjectipv4.getString("dnsAddress"));
                        response.networkStatus.put("eth0_netmask",jsonObjectipv4.getString("subnetMask"));
                        if(jsonObjectipv4.has("dhcpEnabled")){
                            response.networkStatus.put("eth0_dhcp",jsonObjectipv4.getString("dhcpEnabled"));
                        }
                        // A macAddress inside IPV4, if present, overwrites the interface-level
                        // eth0_macaddr written just above.
                        if(jsonObjectipv4.has("macAddress")){
                            response.networkStatus.put("eth0_macaddr",jsonObjectipv4.getString("macAddress"));
                        }
                    }
                }
                if(jsonObjectnetworkInterface.has("mlan0")){
                    JSONObject jsonObjectmlan0 = jsonObjectnetworkInterface.getJSONObject("mlan0");
                    if(jsonObjectmlan0.has("macAddress")){
                        response.networkStatus.put("mlan0_macaddr",jsonObjectmlan0.getString("macAddress"));
                    }
                    if(jsonObjectmlan0.has("IPV4")){
                        JSONObject jsonObjectipv4 = jsonObjectmlan0.getJSONObject("IPV4");
                        response.networkStatus.put("mlan0_ipaddr",jsonObjectipv4.getString("ipAddress"));
                        response.networkStatus.put("mlan0_gateway",jsonObjectipv4.getString("gatewayAddress"));
                        response.networkStatus.put("mlan0_dns",jsonObjectipv4.getString("dnsAddress"));
                        response.networkStatus.put("mlan0_netmask",jsonObjectipv4.getString("subnetMask"));
                        if(jsonObjectipv4.has("dhcpEnabled")){
                            response.networkStatus.put("mlan0_dhcp",jsonObjectipv4.getString("dhcpEnabled"));
                        }
                        // The same overwrite applies to mlan0_macaddr when IPV4 carries its own
                        // macAddress.
                        if(jsonObjectipv4.has("macAddress")){
                            response.networkStatus.put("mlan0_macaddr",jsonObjectipv4.getString("macAddress"));
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Rethrowing as an unchecked exception means a malformed reply propagates to the
            // caller instead of returning a partly filled object.
            throw new RuntimeException(e);
       }
        return response;
    }
    /**
     * Returns the object under interface_name from the first array entry whose "interface" object
     * contains that key, or null if no entry does.
     */
    private static JSONObject getJsonObject(JSONArray jsonArray,String interface_name){
        for(int i = 0;i<jsonArray.length();i++){
            try {
                JSONObject jsonObjectmlan = jsonArray.getJSONObject(i);
                // Each entry must be an object that holds an "interface" object; otherwise a
                // JSONException is raised.
                if(jsonObjectmlan.getJSONObject("interface").has(interface_name)){
                    return jsonObjectmlan.getJSONObject("interface").getJSONObject(interface_name);
                }
            } catch (JSONException e) {
                // A malformed entry ends the scan instead of skipping to the next entry, so an
                // interface listed after it is reported as absent.
                break;
            }
        }
        // A null result makes FromJson skip that interface entirely.
        return null;
    }
}
