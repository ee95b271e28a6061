/*
 * Runnable that the plugin's Connect posts to the UI thread; it carries the connection details and
 * wait lock that ReaderCreatedCallback needs once the RfidManager exists.
 */
package com.milerel.kclientlibv50;

import app.scanner.BooleanHolder;
import android.content.Context;

import com.honeywell.rfidservice.RfidManager;
import com.milerel.external.kclientv50.KExternalRfidAPI;

class ReaderCreateTask implements Runnable
{
	final HoneywellRfidPlugin plugin;
	final Context context;
	final KExternalRfidAPI.ConnectionType type;
	final String deviceAddress;
	final BooleanHolder result;
	final Object lock;
	
	ReaderCreateTask(HoneywellRfidPlugin plugin, Context context, KExternalRfidAPI.ConnectionType type, String deviceAddress, BooleanHolder result, Object lock)
	{
		this.plugin = plugin;
		this.context = context;
		this.type = type;
		this.deviceAddress = deviceAddress;
		this.result = result;
		this.lock = lock;
	}
	
	@Override
    public void run()
    {
        // Creation finishes later in ReaderCreatedCallback.onCreated, which connects and wakes
        // Connect.
        RfidManager.create(context.getApplicationContext(), new ReaderCreatedCallback(this));
    }
}
