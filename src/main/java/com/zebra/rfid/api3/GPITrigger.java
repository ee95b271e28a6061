// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class GPITrigger {
    private Object _debounceTime;
    private Object _gpi_signal;
    private int _portNumber;
    private boolean _signal;
    public Object getDebounceTime() { return _debounceTime; }
    public Object getGpi_signal() { return _gpi_signal; }
    public static Object getPortNumber() { return null; }
    public static boolean getSinal() { return false; }
    public void setDebounceTime(int p0) { this._debounceTime = (Object) p0; }
    public void setGpi_signal(Object p0) { this._gpi_signal = p0; }
    public void setPortNumber(int p0) { this._portNumber = p0; }
    public void setSignal(boolean p0) { this._signal = p0; }
    public static class GPI_SIGNAL {
        public static Object GPI_SIGNAL_HIGH;
        public static Object GPI_SIGNAL_LOW;
    }
}
