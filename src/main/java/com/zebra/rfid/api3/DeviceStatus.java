/*
 * Public fields of one device status report: antenna status text keyed by an Integer, the antenna
 * count, and untyped readings such as temperature and uptime.
 */
package com.zebra.rfid.api3;

import java.util.*;

public class DeviceStatus {
    public HashMap<Integer, String> antennaStatus = new HashMap<>();
    public int numOfAntennas;
    public Object powerNegotiation;
    public Object powerSource;
    public Object radioActivity;
    public Object radioConnection;
    public Object systemTime;
    public Object temperature;
    public Object uptime;
}
