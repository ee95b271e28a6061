/*
 * Shared logger that writes messages to the Android log and keeps an in-memory map of named log
 * switches. Both getLogger overloads create the single instance on first use and return it after
 * that; the two-argument form also replaces the static reader reference on every call. Only the
 * log methods and the switch map produce effects; setLevel, addHandler and the other empty methods
 * return without doing anything.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.MemoryHandler;

public class IRFIDLogger {
    private static IRFIDLogger rfidLogger;
    private boolean loggerstatus;
    private boolean mRealTimeLoggerState = false;
    public   boolean mDebugLoggerState = false;
    public  boolean mBufferedLogState = false;
    private static IRFIDLogger mLogger;
    private Map<String, String> logmap=new HashMap<>();
    private boolean EnableDebugLog =false ;
    static IRFIDReader mConnectedReader;



    public static IRFIDLogger getLogger(String packageName, IRFIDReader readerInterface)
    {
        // Written on every call, even when the logger already exists, and shared by all callers
        // because the field is static.
        mConnectedReader =readerInterface;
        if(mLogger ==null)
            mLogger = new IRFIDLogger();
        return  mLogger;
    }

    public static IRFIDLogger getLogger(String packageName)
    {

        if(mLogger ==null)
            mLogger = new IRFIDLogger();
        return  mLogger;
    }
    public void   EnableDebugLogs(boolean flag)
    {
        if(flag ==true)
        {
            EnableDebugLog = true;
        }
        else
        {
            EnableDebugLog = false;
        }
    }

    public void setLevel(Level level) {
    }


    public boolean setLogConfig(String loginfo, boolean state)
    {
        if((logmap !=null))
        {
            // Stores "ON" or "OFF"; a repeated key replaces the earlier value, and the method
            // returns true in every case.
            logmap.put(loginfo,(state == true?"ON":"OFF"));
        }
        return true;
    }


    public String getLogConfig(String key)
    {
        // A key that was never set reads as "OFF".
        String value="OFF";
        if((logmap !=null) && (logmap.containsKey(key) == true))
        {
            value = logmap.get(key);
        }
        return value;
    }

    public void addHandler(MemoryHandler memoryHandler) {
    }

    public void getRfidReaderLogs(String path, boolean showProgress) {
    }

    /**
     * Only the message is written, under the tag "123RFID"; the level and the detail or exception
     * are not used.
     */
    public void log(Level severe, String message, String detail) {
        Log.d("123RFID",message);
    }

    public void log(Level severe, String message, Exception e) {
        Log.d("123RFID",message);
    }

    public void log(Level severe, String msg) {
        // Null messages are dropped before any output.
        if(msg ==null)
            return;

        // INFO messages are copied to "IRFIDinfo" only after EnableDebugLogs(true); WARNING
        // messages are copied to "IRFIDError"; every non-null message then also goes to "123RFID",
        // so a WARNING is written twice.
        if((EnableDebugLog ==true) && (severe ==Level.INFO))
        {
            Log.d("IRFIDinfo",msg);
        }
        if( severe ==Level.WARNING)
        {
            Log.d("IRFIDError",msg);
        }
        Log.d("123RFID",msg);
    }

    public void setRFIDReader()
    {

    }


    public void setRFIDReader(IRFIDReader reader)
    {
        mConnectedReader = reader;
    }


    public void setRfidReaderLog(String serialkey, boolean enbleRealTimelog)
    {
    }

}
