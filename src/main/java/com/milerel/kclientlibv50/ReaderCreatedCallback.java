/*
 * Finishes the first phase of Connect once the manager exists. It stores the manager on the
 * plugin, registers the plugin for its events, turns on auto-reconnect, tries the Bluetooth or
 * socket connection, and wakes the thread waiting on the task's lock.
 */
package com.milerel.kclientlibv50;

import com.honeywell.rfidservice.RfidManager;
import com.milerel.external.kclientv50.KExternalRfidAPI;

class ReaderCreatedCallback implements RfidManager.CreatedCallback
{
	final ReaderCreateTask task;
    
	ReaderCreatedCallback(ReaderCreateTask task)
	{
		this.task = task;
	}
	
    @Override
    public void onCreated(RfidManager rfidManager)
    {
        task.plugin.rfidManager = rfidManager;
        task.plugin.rfidManager.addEventListener(task.plugin);
        
        task.plugin.rfidManager.setAutoReconnect(true);
        
        // Other connection types skip connect here; a refused connect only clears result.
        if (task.type==KExternalRfidAPI.ConnectionType.BLUETOOTH || task.type==KExternalRfidAPI.ConnectionType.SOCKET)
        	if (!task.plugin.rfidManager.connect(task.deviceAddress))
        		task.result.value=false;
        
		// The manager and listener are already in place when this notify runs, so Connect can use
		// rfidManager as soon as its wait ends.
		synchronized(task.lock)
		{
        	task.lock.notify();
		}
    }
}
