package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import app.scanner.StringHolder;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

// This class provides support for the built-in scanner on M3
// terminals.

public class M3ScannerManager extends BroadcastReceiver
{
	/**
	 * Non-null only between a successful connect and disconnect. Every public entry point and
	 * onReceive test it to tell whether a connection is open.
	 */
	private Context context = null; // context used to initialize
	
	/**
	 * Read from the system setting during connect, so that disconnect can restore the power state
	 * the device had before.
	 */
	private boolean powerOnAtStart = true;
	
	// M3 intent symbology codes that are queried and configured.
	private int symbologies[] = new int[]{
			1, 2, 12, 4, 3, 7, 0, 8, 9, 10, 11, 6, 5, 408, 338, 340, 339
			};
	
	private boolean scannerOn = false;

	// Flag to indicate a scan was requested for a resource form.
	private volatile boolean waitingForScan = false;
	
	// Semaphore and scan results waiting for scan request from
	// a resource form
	
	private Object scanLock = null;
	private AtomicBoolean scanReceived = null;
	private String scanData = "";
	private int scanCodeType = 0;
	
	// Used to wait for and store parameter query results
	
	private Object paramLock = null;
	private int paramValue = -1;

	// Target of scans received outside of a scan request
	
	public String tableName = "";
	public String fieldName = "";
	
	public String errorMessage = "";
	
	// This method maps from an M3 intent symbology code to KPL symbology
	// code. Unmapped codes are returned negated.
	
	int mapSymbologyCode(int symbology)
	{
		int symCode = 0;
		
		switch (symbology)
		{
		// Code 39
		case 0: symCode = 13; break;
		// UPC-A
		case 1: symCode = 3; break;
		// UPC-E
		case 2: symCode = 4; break;
		// EAN-13
		case 3: symCode = 1; break;
		// EAN-8
		case 4: symCode = 2; break;
		// Discrete 2 of 5
		case 5: symCode = 16; break;
		// Interleaved 2 of 5
		case 6: symCode = 15; break;
		// Codabar
		case 7: symCode = 19; break;
		// Code 128
		case 8: symCode = 23; break;
		// Code 93
		case 9: symCode = 25; break;
		// Code 11
		case 10: symCode = 26; break;
		// MSI
		case 11: symCode = 21; break;
		// UPC-E1
		case 12: symCode = 108; break;
		// Chinese 2 of 5
		case 408: symCode = 68; break;
		// These three codes have no name in symbologyNameToCode, so a scan that reports them by
		// name maps to 0.
		case 338: symCode = 37; break;
		case 339: symCode = 38; break;
		case 340: symCode = 39; break;
		}
		
		// Unmapped codes come back as zero or below. Both symbology loops skip those entries
		// instead of enabling or reporting them.
		if (symCode <= 0) symCode = -symbology;

		return (symCode);
	}

	// Maps symbology name to code

	int symbologyNameToCode(String symbologyName)
	{
		int symbologyCode = 0;
		
		// Spaces are removed first, so "Code 128" matches "CODE128". A null name throws here. An
		// unknown name returns 0. EAN-128 and GS1-128 both give 34, and UPC-E and UPC-E0 both give
		// 4.
		symbologyName = symbologyName.replace(" ", "");

		if (symbologyName.equalsIgnoreCase("EAN-13"))
			symbologyCode = 1;
		else if (symbologyName.equalsIgnoreCase("EAN-8"))
			symbologyCode = 2;
		else if (symbologyName.equalsIgnoreCase("UPC-A"))
			symbologyCode = 3;
		else if (symbologyName.equalsIgnoreCase("UPC-E"))
			symbologyCode = 4;
		else if (symbologyName.equalsIgnoreCase("UPC-E0"))
			symbologyCode = 4;
		else if (symbologyName.equalsIgnoreCase("CODE39"))
			symbologyCode = 13;
		else if (symbologyName.equalsIgnoreCase("Interleaved2of5"))
			symbologyCode = 15;
		else if (symbologyName.equalsIgnoreCase("Discrete2of5"))
			symbologyCode = 16;
		else if (symbologyName.equalsIgnoreCase("CODABAR"))
			symbologyCode = 19;
		else if (symbologyName.equalsIgnoreCase("MSI"))
			symbologyCode = 21;
		else if (symbologyName.equalsIgnoreCase("CODE128"))
			symbologyCode = 23;
		else if (symbologyName.equalsIgnoreCase("EAN-128"))
			symbologyCode = 34;
		else if (symbologyName.equalsIgnoreCase("CODE93"))
			symbologyCode = 25;
		else if (symbologyName.equalsIgnoreCase("CODE11"))
			symbologyCode = 26;
		else if (symbologyName.equalsIgnoreCase("GS1-128"))
			symbologyCode = 34;
		else if (symbologyName.equalsIgnoreCase("Chinese2of5"))
			symbologyCode = 68;
		else if (symbologyName.equalsIgnoreCase("UPC-E1"))
			symbologyCode = 108;
		else if (symbologyName.equalsIgnoreCase("QRCode"))
			symbologyCode = 41;
		else if (symbologyName.equalsIgnoreCase("PDF-417"))
			symbologyCode = 33;
		else if (symbologyName.equalsIgnoreCase("DataMatrix"))
			symbologyCode = 40;
		else if (symbologyName.equalsIgnoreCase("Aztec"))
			symbologyCode = 74;

		return (symbologyCode);
	}
	
	// This method is used to connect to the scanner. It just
	// checks the device and initializes the broadcast receiver.

	public int connect(Context context)
	{
		String man = android.os.Build.MANUFACTURER;
		
		// Either the manufacturer or the brand starting with "M3" is enough. The device is
		// rejected with -908 only when both fail.
		if (!man.toUpperCase().startsWith("M3"))
		{
			man = android.os.Build.BRAND;
			
			if (!man.toUpperCase().startsWith("M3"))
			{
				errorMessage = "This is not an M3 device!\r\nDetected Device:" + 
						android.os.Build.MANUFACTURER + ", " +
						android.os.Build.BRAND;
				return (-908);
			}
		}
		
		// Release any previously open connection
		
		disconnect();
		
		// Any earlier connection has already been released at this point. That restored its power
		// setting, so the value read below reflects the device and not a previous connect.
		try
		{
			this.context = context;
			
			// Request broadcasts about status changes in the scanner
			
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.android.server.scannerservice.broadcast");
			
			ContextCompat.registerReceiver(context, this, iFilter, 2);
			
			// Remember the scanner power setting so it can be restored
			// on disconnect.
			
			int stopScanPref = android.provider.Settings.System.getInt(context.getContentResolver(),
					"M3SCANNER_POWER_ON", 1);
			
			// A missing setting counts as powered on (default 1). It is read before the scanner is
			// switched off below.
			powerOnAtStart = (stopScanPref == 1);
			
			// Turn the scanner off
			
			Intent intent = new Intent("com.android.server.scannerservice.m3onoff");
			intent.putExtra("scanneronoff", 0);
			this.context.sendOrderedBroadcast(intent, null);

			// Set output mode
			
			intent = new Intent("com.android.server.scannerservice.settingchange");
			intent.putExtra("setting", "output_mode"); 
			intent.putExtra("output_mode_value", 2);
			this.context.sendOrderedBroadcast(intent, null);

			// Set the end character
			
			intent = new Intent("com.android.server.scannerservice.settingchange");
			intent.putExtra("setting", "end_char"); 
			intent.putExtra("end_char_value", 6);
			this.context.sendOrderedBroadcast(intent, null);
			
			// By default, scanner is turned off
			
			scannerOn = false;
		}
		catch (Exception e)
		{
			errorMessage = "Error creating initializing scanner manager!\r\n"
					+ CUtil.exceptionToString(e);
			return (-908);
		}
		
		// Reached only on success. The error paths leave waitingForScan unchanged.
		waitingForScan = false;
		
		return (0);
	}
	
	// This method is called by code that wants to change
	// the scanner on/off status.
	
	public int setScannerOn(boolean on)
	{
		// Returns -912 without touching scannerOn when there is no connection.
		if (context == null)
		{
			errorMessage = "Not connected to scanner!";
			return (-912);
		}
		
		// Start the scanner
		
		Intent intent = new Intent("com.android.server.scannerservice.m3onoff");
		intent.putExtra("scanneronoff", (on) ? 1 : 0);
		this.context.sendOrderedBroadcast(intent, null);

		scannerOn = on;
		
		return (0);
	}

	// This method waits for a scan.

	int waitForScan(int millisecondTimeout, boolean pressTrigger, 
			StringHolder scanData, IntResult symbology)
	{
		if (context == null)
		{
			errorMessage = "Not connected to scanner!";
			return (-912);
		}
		
		// Turn on the scanner, if it is not already on
				
		boolean scannerSetting  = scannerOn;
		
		// Powers the scanner only when it is off, and every exit switches it back off. A scanner
		// that was already on stays on.
		if (!scannerSetting)
		{
			Intent intent = new Intent("com.android.server.scannerservice.m3onoff");
			intent.putExtra("scanneronoff", 1);
			context.sendOrderedBroadcast(intent, null);
		}

		// A fresh lock and flag on each call, made before waitingForScan and the trigger press.
		// onReceive sets the flag before it notifies.
        scanLock = new Object();
        scanReceived = new AtomicBoolean(false);
        waitingForScan = true;

		// Do a dummy trigger button press, if requested
		
		if (pressTrigger)
		{
			Intent intent = new Intent("android.intent.action.M3SCANNER_BUTTON_DOWN", null);
			context.sendOrderedBroadcast(intent, null);
		}
	
		// Wait for a scan
		
		synchronized(scanLock) {
			try {
				// A timeout of 0 waits with no limit, as Object.wait does. A negative value
				// throws, and the throw is swallowed here. Success is decided by the flag, so a
				// scan that arrived before the wait began is still returned.
				if (!scanReceived.get())
					scanLock.wait(millisecondTimeout);
			}
			catch (Exception e) {

			}
			
			// Timeout path: undo the power change and the trigger press, clear waitingForScan, and
			// return -903.
			if (!scanReceived.get()){
				
				// There was a timeout getting the scan
				
				// Undo the scanning settings changes
				if (!scannerSetting)
				{
					Intent intent = new Intent("com.android.server.scannerservice.m3onoff");
					intent.putExtra("scanneronoff", 0);
					context.sendOrderedBroadcast(intent, null);
				}
		
				// Release the dummy trigger button press
				
				if (pressTrigger)
				{
					Intent intent = new Intent("android.intent.action.M3SCANNER_BUTTON_UP", null);
					context.sendOrderedBroadcast(intent, null);
				}
	
				waitingForScan = false;
				
				errorMessage = "Timeout waiting for scan!";
				return (-903);
			}
		}

		scanData.value = this.scanData;
		symbology.value = this.scanCodeType;
		
		// Undo the scanning settings changes
		if (!scannerSetting)
		{
			Intent intent = new Intent("com.android.server.scannerservice.m3onoff");
			intent.putExtra("scanneronoff", 0);
			context.sendOrderedBroadcast(intent, null);
		}

		// Release the dummy trigger button press
		
		if (pressTrigger)
		{
			Intent intent = new Intent("android.intent.action.M3SCANNER_BUTTON_UP", null);
			context.sendOrderedBroadcast(intent, null);
		}

		waitingForScan = false;
		
		return (0);
	}

	int queryEnabledSymbologies(IntArrayHolder values, IntResult count)
	{
		if (context == null)
		{
			errorMessage = "Not connected to scanner!";
			return (-912);
		}
		
		// 128 slots are far more than the 17 symbologies, so the array cannot overflow. Only the
		// first count entries are meaningful.
		int []tempValues = new int[128];
		int tempCount = 0;
		
		// Try every symbology to see if it is enabled
		
		for (int symbology : symbologies)
		{
			// Get the symbology code
			
			int symbolCode = mapSymbologyCode(symbology);
			if (symbolCode <= 0) continue;
			
			// Create the locking object
			
			paramLock = new Object();
			paramValue = -1;
			
			// Send a request to the M3 scanner API
			
			Intent intent = new Intent("android.intent.action.SCANNER_PARAMETER");
			intent.putExtra("symbology", symbology); 
			intent.putExtra("value", -1);
			
			context.sendOrderedBroadcast(intent, null);
			
			synchronized (paramLock)
			{
				try { paramLock.wait(1000); } catch (Exception e) {}
				
				// Cleared inside the lock, so a late reply finds no lock and is dropped instead of
				// being credited to the next symbology.
				paramLock = null;
				
				if (paramValue == 1)
				{
					tempValues[tempCount++] = symbolCode;
				}
			}
		}
			
		values.value = tempValues;
		count.value = tempCount;
		
		return (0);
	}
	
	/**
	 * count is not used. Every element of values is sorted in place and searched, so the array
	 * must hold only the codes to enable. Listed symbologies not found in it are disabled.
	 */
	int setEnabledSymbologies(int values[], int count)
	{
		if (context == null)
		{
			errorMessage = "Not connected to scanner!";
			return (-912);
		}
		
		// Sort the array to enable fast lookup
		
		Arrays.sort(values);
		
		// Enable each symbology, one at a time
		
		for (int symbol : symbologies)
		{
			int symbolCode = mapSymbologyCode(symbol);
			if (symbolCode <= 0) continue;
			
			// Enable symbology
			
			Intent intent = new Intent("android.intent.action.SCANNER_PARAMETER");
			intent.putExtra("symbology", symbol); 
			intent.putExtra("value", (Arrays.binarySearch(values, symbolCode) >= 0) ? 1 : 0);
			
			context.sendOrderedBroadcast(intent, null);
		}
		
		return (0);
	}

	// This method is called when the app no longer needs to use the scanner
	// API on M3 devices. 

	public int disconnect()
	{
		try {
			
			// Does nothing if not connected. Otherwise it puts back output mode 1 and end
			// character 0, and restores the power state recorded at connect.
			if (context != null) {
				
				Intent intent = new Intent("com.android.server.scannerservice.settingchange");
				intent.putExtra("setting", "output_mode"); 
				intent.putExtra("output_mode_value", 1);
				context.sendOrderedBroadcast(intent, null);

				// Reset the end character
				
				intent = new Intent("com.android.server.scannerservice.settingchange");
				intent.putExtra("setting", "end_char"); 
				intent.putExtra("end_char_value", 0);
				context.sendOrderedBroadcast(intent, null);
		
				intent = new Intent("com.android.server.scannerservice.m3onoff");
				intent.putExtra("scanneronoff", (powerOnAtStart) ? 1 : 0);
				context.sendOrderedBroadcast(intent, null);

				try { context.unregisterReceiver(this); } catch (IllegalArgumentException e) {}

				// Once this is null, onReceive ignores later broadcasts and the other methods
				// return -912.
				context = null;
				
			}
		} 
		catch (Exception e) {

			errorMessage = "Error releasing scanner manager API!\r\n" + CUtil.exceptionToString(e);
			return (-911);
			
		}
		
		return (0);
	}

	// This event handler receives scan data and input parameter values

	@Override
	public void onReceive(Context context1, Intent intent) {
		// ignore broadcasts if we are not connected to the scanner's API 
		if (context == null || 
			!intent.getAction().equals("com.android.server.scannerservice.broadcast")){
			
			return;
		}
		
		// The presence of scan data marks a scan. Any other matching broadcast is taken as a reply
		// to a parameter query.
		String scanData = intent.getExtras().getString("m3scannerdata"); 
		if (scanData != null)
		{
			String symbologyName = intent.getExtras().getString("m3scanner_code_type");
			
			// Scans that arrive outside a waitForScan call go to the form, using tableName and
			// fieldName.
			if (waitingForScan)
			{
				this.scanData = scanData;
				this.scanCodeType = symbologyNameToCode(symbologyName); 
				scanReceived.set(true);
				synchronized(scanLock) { scanLock.notify(); }
			}
			else if (CDadosCarregados.dialogHead != null)
			{
				CDadosCarregados.dialogHead.processBarcode(tableName, scanData, fieldName, 
						CUtil.IntToString(symbologyNameToCode(symbologyName)), false, "", "");
			}
		}
		else
		{
			// Copied to a local because the querying thread may set paramLock to null at any
			// moment.
			Object lock = paramLock;
			if (lock != null)
			{
				synchronized (lock)
				{
					paramValue = intent.getExtras().getInt("value", -1);
					lock.notify();
				}
			}
		}
	}

}
