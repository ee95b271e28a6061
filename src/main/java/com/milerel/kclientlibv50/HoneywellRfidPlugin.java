/*
 * Adapts an RFID reader SDK to the KExternalRfidAPI interface. Connect finds or takes a device
 * address, builds an RfidManager on the UI thread through ReaderCreateTask and
 * ReaderCreatedCallback, and connects. It then asks for an RfidReader and waits for
 * onReaderCreated to hand it over. The implemented tag and parameter operations each require
 * rfidManager to be set and IsConnected to be true, translate the caller's banks, offsets and
 * passwords into the SDK's terms, and turn SDK failures into KExternalRfidAPIException. Continuous
 * inventory is split: StartInventory stores filter and read settings in fields, and onTagRead
 * applies them to each batch the reader pushes. Disconnect drops the reader and manager and
 * removes the listeners that Connect added.
 */
package com.milerel.kclientlibv50;

import app.scanner.BooleanHolder;
import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.honeywell.rfidservice.ConnectionState;
import com.honeywell.rfidservice.EventListener;
import com.honeywell.rfidservice.RfidManager;
import com.honeywell.rfidservice.TriggerMode;
import com.honeywell.rfidservice.rfid.AntennaPower;
import com.honeywell.rfidservice.rfid.Gen2;
import com.honeywell.rfidservice.rfid.OnTagReadListener;
import com.honeywell.rfidservice.rfid.Region;
import com.honeywell.rfidservice.rfid.RfidReader;
import com.honeywell.rfidservice.rfid.TagAdditionData;
import com.honeywell.rfidservice.rfid.TagReadData;
import com.honeywell.rfidservice.rfid.TagReadOption;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.location.LocationManagerCompat;

public class HoneywellRfidPlugin extends KExternalEventsHandler implements KExternalRfidAPI, EventListener, OnTagReadListener
{
	/**
	 * Set only at the end of a successful Connect; while it is null, tag and trigger events are
	 * dropped instead of being delivered.
	 */
	private KExternalEventsInterfaceI eventsInterface=null;
	
	/**
	 * Package-private because ReaderCreatedCallback assigns it from the manager-creation callback.
	 * Every API method reports "not initialized" while it is null.
	 */
	RfidManager rfidManager=null;
	/**
	 * Filled by onReaderCreated after Connect calls createReader; null if creation failed or after
	 * Disconnect.
	 */
	private RfidReader rfidReader=null;
	
	private final Object deviceLock = new Object();
	/**
	 * Connect waits on this for at most 10 seconds after createReader; onReaderCreated notifies it
	 * once rfidReader has been set or cleared.
	 */
	private final Object readerLock = new Object();
	
	/**
	 * Inventory settings copied by StartInventory and read by onTagRead for every batch the reader
	 * delivers. Filter and read offsets are stored already shifted for the EPC bank, as GetTagList
	 * computes them.
	 */
	private KExternalRfidAPI.MemoryBank filterBank;
	private String filterValue;
	private int filterOffset;
	private int filterLength;
	/**
	 * When true, onTagRead reports a tag only the first time its ID and read-value key appears in
	 * seenTags.
	 */
	private boolean uniqueTags;
	private KExternalRfidAPI.MemoryBank readBank;
	private int readOffset;
	private int readLength;
	/**
	 * Keys of the form "tagID;readValue" already reported in the current inventory; StartInventory
	 * and StopInventory replace it with an empty set.
	 */
	private HashSet seenTags = new HashSet();
	private AtomicInteger readCount = new AtomicInteger(0);
	
	/**
	 * Checks permissions, location service, BLE support and the Bluetooth adapter, and any failed
	 * check throws KExternalRfidAPIException. It then runs a BLE scan for up to 10 seconds and
	 * returns the address of the first device whose name contains one of four model codes.
	 */
	private String scanForDeviceAddress(Context context, KExternalEventsInterfaceI externalEvents) throws KExternalRfidAPIException
	{
		// From Android 12 on, scanning also needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT as runtime
		// permissions; on older releases only fine location is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			if (!externalEvents.RequestAndroidPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
				throw new KExternalRfidAPIException("Didn't get Access Fine Location Permission.");
			
			if (!externalEvents.RequestAndroidPermission(Manifest.permission.BLUETOOTH_SCAN))
				throw new KExternalRfidAPIException("User did not give permission to perform bluetooth scan!");

			if (!externalEvents.RequestAndroidPermission(Manifest.permission.BLUETOOTH_CONNECT))
	            throw new KExternalRfidAPIException("User did not give permission to perform bluetooth connect!");
		}
		else
		{
			if (!externalEvents.RequestAndroidPermission(Manifest.permission.ACCESS_FINE_LOCATION))
				throw new KExternalRfidAPIException("Didn't get Access Fine Location Permission.");
		}
    	
    	LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    	if (lm==null)
    		throw new KExternalRfidAPIException("LOCATION_SERVICE service not found!");
    	// A disabled location service is rejected here, before any scan is started.
    	if (!LocationManagerCompat.isLocationEnabled(lm))
    		throw new KExternalRfidAPIException("LOCATION SERVICE is not enabled!");
    	
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        	throw new KExternalRfidAPIException("Bluetooth Low Energy not supported on this device!");

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter==null)
        	throw new KExternalRfidAPIException("No Bluetooth Adapter available!");
        if (!bluetoothAdapter.isEnabled())
        	throw new KExternalRfidAPIException("Bluetooth Adapter is disabled!");
        
        // Shared by the scan callback and this thread. The callback notifies on each match so the
        // wait below can end before its 10 second limit.
        final Object lock = new Object();

        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        	
            final ArrayList values = new ArrayList();
            
            // Results arrive on a scanner callback. Only matching devices are appended, and a
            // device reported more than once is appended again.
            ScanCallback scc = new ScanCallback()
            {
                @Override
                public void onScanFailed(int v)
                {
                    super.onScanFailed(v);
                }
                
                @Override
                public void onScanResult(int callbackType, ScanResult result)
                {
                    super.onScanResult(callbackType, result);
                    // Both names start empty, so a missing scan-record or device name just fails
                    // the contains checks.
                    String srn = "";
                    String dn = "";
                    if (result.getScanRecord().getDeviceName()!=null)
                    	srn = result.getScanRecord().getDeviceName().toUpperCase();
                    if (result.getDevice().getName()!=null)
                    	dn = result.getDevice().getName().toUpperCase();
                    
                    // Both names were upper-cased, so matching ignores case: "xx-ih25-01" becomes
                    // "XX-IH25-01" and matches.
                    if (srn.contains("IH21") || dn.contains("IH21") ||
                    	srn.contains("IH25") || dn.contains("IH25") ||
                    	srn.contains("IH40") || dn.contains("IH40") ||
                    	srn.contains("IH45") || dn.contains("IH45"))
                    {
                    	values.add(result.getDevice().getAddress());
                   		synchronized(lock)
                   		{
                   			lock.notify();
                   		}
                    }
                }
            };
            BluetoothLeScanner bls = bluetoothAdapter.getBluetoothLeScanner();
            bls.startScan(scc);

            // If a match notifies before this wait begins, the notify is lost and the wait runs
            // the full 10 seconds, but values is checked afterwards either way.
            synchronized(lock)
            {
            	try { lock.wait(10000); }
            	catch (Exception ex) { }
            }
            
            // Stopped on both the early-match and the timeout path.
            bls.stopScan(scc);

            if (values.isEmpty())
            	throw new KExternalRfidAPIException("No IH 21/25/40/45 bluetooth device found!");
            
            // Only the first match is returned; any later matches appended before stopScan are
            // ignored.
            return (String)values.get(0);
        }
        
        // Reached only below API level 21, where BluetoothLeScanner is not available.
        throw new KExternalRfidAPIException("This plugin requires Android SDK level 21 or higher!");			
	}
	
	/**
	 * Turns one SDK read into the plugin's tag record. For EPCID the tag ID is the EPC, for a
	 * plain bank the sliced bank data becomes the tag ID, and for the EPCID_AND_ variants the EPC
	 * is the ID and the slice goes to readValue. Offsets and lengths count bytes, two hex
	 * characters each: with readOffs 2, readLen 3 and data "0A0B0C0D0E0F", four characters are
	 * dropped and six kept, giving "0C0D0E".
	 */
	private KExternalRfidTagInformation buildTagInfo(TagReadData tag, KExternalRfidAPI.MemoryBank readBank, int readOffs, int readLen)
	{
		KExternalRfidTagInformation ti = new KExternalRfidTagInformation();
		ti.antennaID = String.valueOf(tag.getAntenna());
		ti.frequency = tag.getFrequency();
		ti.rssi = tag.getRssi();
		
		if (readBank==KExternalRfidAPI.MemoryBank.EPCID)
   			ti.tagID = tag.getEpcHexStr();
		else
		{
			String rd = CUtil.bytesToHex(tag.getAdditionData(), "");
			
			// An offset past the end of the data yields an empty string instead of an exception;
			// data shorter than readLen is returned as it is.
			if (rd.length() >= (2 * readOffs))
				rd = rd.substring((2 * readOffs));
			else
				rd = "";
			if (rd.length() > (2 * readLen))
				rd = rd.substring(0, (2 * readLen));
			if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_RESERVED ||
				readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_EPC ||
				readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_TID ||
				readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_USER)
			{
				ti.tagID = tag.getEpcHexStr();
				ti.readValue = rd;
			}
			else
				ti.tagID = rd;
		}
		
		return ti;
	}
	
	/**
	 * Returns true when no filter is set, or when the slice of the chosen data starting at
	 * filterOffset and fl characters long equals filterValue cut to that length. Offsets and
	 * lengths here count hex characters, not bytes. EPCID compares against the EPC; any other bank
	 * compares against the tag's additional data, so that bank must be the one the inventory
	 * fetched.
	 */
	private boolean matchesFilter(TagReadData tag, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength)
	{
		if (filterBank==KExternalRfidAPI.MemoryBank.NONE)
			return true;
		String filterData = "";
		if (filterBank==KExternalRfidAPI.MemoryBank.EPCID)
    		filterData = CUtil.CleanHexString(tag.getEpcHexStr());
		else
			filterData = CUtil.CleanHexString(CUtil.bytesToHex(tag.getAdditionData(), ""));
		String fv = CUtil.CleanHexString(filterValue);
		int fl = filterLength;
    	// For EPCID, a length of zero or less means the whole filter value: filter "3000" with
    	// length 0 and offset 0 compares the first four EPC characters.
    	if (filterBank==KExternalRfidAPI.MemoryBank.EPCID && filterLength<=0)
    		fl = fv.length();
		
    	// A non-EPCID filter with no positive length matches every tag, and so does an empty EPCID
    	// filter value.
    	if (fl<=0)
    		return true;
    	
    	// Tags whose data is too short for the requested window are rejected here, so substring
    	// cannot throw.
    	if (filterData.length() < (filterOffset + fl))
    		return false;
    	
    	filterData = filterData.substring(filterOffset, filterOffset + fl);
    	if (fv.length()>fl)
    		fv = fv.substring(0, fl);
    	if (filterData.equals(fv))
    		return true;
    	
    	return false;
	}
	
	// Throws a checked exception from a method whose signature does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the original Throwable propagates unchanged. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}
	
////////////////////////////////////////////////////////////////////////////////////////
////////// KExternalRfidAPI interface implementation ///////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////
	
	public void Connect(Context context, Activity currentActivity, KExternalRfidAPI.ConnectionType connectionType, String connectionName, String logFileName, KExternalEventsInterfaceI externalEvents) throws KExternalRfidAPIException
	{
		try
		{
		
			// Bluetooth needs location permission and, from Android 12, BLUETOOTH_CONNECT; other
			// connection types request nothing here.
			if (connectionType==KExternalRfidAPI.ConnectionType.BLUETOOTH)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					if (!externalEvents.RequestAndroidPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
						throw new KExternalRfidAPIException("Didn't get Access Location Permission.");
					if (!externalEvents.RequestAndroidPermission(Manifest.permission.BLUETOOTH_CONNECT))
			            throw new KExternalRfidAPIException("User did not give permission to perform bluetooth connect!");
				}
				else
				{
					if (!externalEvents.RequestAndroidPermission(Manifest.permission.ACCESS_COARSE_LOCATION))
						throw new KExternalRfidAPIException("Didn't get Access Coarse Location Permission.");
				}
			}

			// An empty Bluetooth name means "find one": the scan supplies the address of the first
			// matching reader.
			if (connectionType==KExternalRfidAPI.ConnectionType.BLUETOOTH && connectionName.isEmpty())
			{
				connectionName = scanForDeviceAddress(context, externalEvents);
				if (connectionName.isEmpty())
					throw new KExternalRfidAPIException("No IH 21/25/40/45 Bluetooth RFID device found!");
			}

			// Starts true; ReaderCreatedCallback sets it false when the manager refuses the
			// connect call.
			final BooleanHolder result = new BooleanHolder(true);
			
			final Object lock = new Object();
			
			ReaderCreateTask readerCreateTask = new ReaderCreateTask(this, context, connectionType, connectionName, result, lock);
			// The manager is created from the UI thread. This thread then blocks on lock for up to
			// 10 seconds, until ReaderCreatedCallback has stored the manager and tried to connect.
			currentActivity.runOnUiThread(readerCreateTask);
			
	        synchronized(lock)
	        {
	        	try { lock.wait(10000); }
	        	catch (Exception ex) { }
	        }
	        
	        // result.value is not checked here; the connection state is polled instead, with one
	        // retry after 1 second.
	        if (connectionType==KExternalRfidAPI.ConnectionType.BLUETOOTH || connectionType==KExternalRfidAPI.ConnectionType.SOCKET)
	        {
	            if (rfidManager.getConnectionState() != ConnectionState.STATE_CONNECTED)
	            {
	            	CUtil.sleep(1000);
	            	if (rfidManager.getConnectionState() != ConnectionState.STATE_CONNECTED)
	            		throw new KExternalRfidAPIException("Unable to connect to device!");
	            }
		    }
	        
	        // Reader creation is asynchronous: onReaderCreated stores the reader and notifies
	        // readerLock, which ends the wait below early.
	        rfidManager.createReader();
	        
	        synchronized(readerLock)
	        {
	        	try { readerLock.wait(10000); }
	        	catch (Exception ex) { }
	        }
	        
	        // Null either because creation reported failure or because no callback arrived within
	        // 10 seconds.
	        if (rfidReader==null)
	        	throw new KExternalRfidAPIException("Unable to create reader device!");
	        
			// From here on, inventory batches and trigger changes reach onTagRead and
			// onRfidTriggered.
			rfidReader.setOnTagReadListener(this);

	        // Assigned only after the reader exists, so events are forwarded only once Connect has
	        // got this far.
	        eventsInterface = externalEvents;
	        
	        eventsInterface.AddOnAppEventListener(this);
		}
		catch (Exception ex)
		{
			// Clears whatever part of the connection was built so the next Connect starts fresh.
			// Only the message of the original exception is kept.
			if (rfidReader!=null)
				rfidReader = null;
			
			if (rfidManager!=null)
			{
				rfidManager.removeEventListener(this);
				rfidManager.disconnect();
				rfidManager = null;
			}
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Detaches the tag listener and drops the reader, then removes the manager listener,
	 * disconnects, and unregisters from app events. A step is skipped when its object is already
	 * null, so this also works after a failed Connect.
	 */
	public void Disconnect(Context context, String handle)
	{
		if (rfidReader!=null)
		{
			rfidReader.setOnTagReadListener(null);
			rfidReader = null;
		}
		if (rfidManager!=null)
		{
			rfidManager.removeEventListener(this);
			rfidManager.disconnect();
			rfidManager = null;
		}
		if (eventsInterface!=null)
			eventsInterface.RemoveOnAppEventListener(this);
	}
	
	/**
	 * Returns 1 only when both reader and manager exist, the reader reports available, and the
	 * manager is in STATE_CONNECTED; otherwise it returns 0.
	 */
	public int IsConnected(Context context, String handle)
	{
		if (rfidReader==null)
			return 0;
		if (rfidManager==null)
			return 0;
		if (!rfidReader.available())
			return 0;
		if (rfidManager.getConnectionState() == ConnectionState.STATE_CONNECTED)
			return 1;
		
		return 0;
	}
	
	/**
	 * Reads Session, TxPower or Region (names compared case-insensitively) and returns the value
	 * as a decimal string. The inner catch rewraps every failure, its own exceptions included,
	 * into a new KExternalRfidAPIException with the same message. The outer catch rethrows that
	 * through sneakyThrow, because this signature declares no checked exception.
	 */
	public String GetReaderParameter(Context context, String paramName, String handle)
	{
		try
		{
			if (rfidManager==null)
				throw new KExternalRfidAPIException("RFID reader API not initialized!");
			if (IsConnected(context, handle)==0)
				throw new KExternalRfidAPIException("RFID reader not connected!");
			
			try
			{
				if (paramName.equalsIgnoreCase("Session"))
				{
					// Session0 is returned as "0", and so is any session other than 1 to 3.
					Gen2.Session s = rfidReader.getSession();
					if (s==Gen2.Session.Session1)
						return "1";
					if (s==Gen2.Session.Session2)
						return "2";
					if (s==Gen2.Session.Session3)
						return "3";
					return "0";
				}
				else if (paramName.equalsIgnoreCase("TxPower"))
				{
					// Only the first antenna's read power is reported, while SetReaderParameter
					// writes one value to the read and write power of every antenna.
					AntennaPower ap[] = rfidReader.getAntennaPower();
					if (ap==null || ap.length<1)
						throw new KExternalRfidAPIException("Unable to read antenna power configuration!");
					return CUtil.IntToString(ap[0].getReadPower());
				}
				else if (paramName.equalsIgnoreCase("Region"))
				{
					// Codes 1 to 22 match the ones SetReaderParameter accepts, so a value read
					// here can be written back unchanged; a region outside this list is an error.
					Region region = rfidReader.getRegion();
					switch (region)
					{
					case China: return "1";
					case Europe: return "2";
					case Algeria: return "3";
					case ANZ: return "4";
					case Bangladesh: return "5";
					case Brazil: return "6";
					case BruneiDarussalam: return "7";
					case Chile: return "8";
					case HongKong: return "9";
					case India: return "10";
					case Indonesia: return "11";
					case Israel: return "12";
					case Korea: return "13";
					case Malaysia: return "14";
					case Peru: return "15";
					case Russian: return "16";
					case Singapore: return "17";
					case SouthAfrica: return "18";
					case Taiwan: return "19";
					case Thailand: return "20";
					case VenezuelaRB: return "21";
					case Vietnam: return "22";
					default:
						throw new KExternalRfidAPIException("Unknown region " + region.getName() + "(" + CUtil.IntToString(region.ordinal()) + ")active!\r\n");
					}
				}
				// Reached only for an unknown name, since every known branch returns or throws.
				throw new KExternalRfidAPIException("Getting parameter " + paramName + " not supported!");
			}
			catch (Exception ex)
			{
				throw new KExternalRfidAPIException(ex.getMessage());
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Runs one blocking inventory of up to 3 seconds and returns the tags that pass matchesFilter,
	 * each converted by buildTagInfo. Each read carries at most one bank of additional data, so
	 * the filter bank and the read bank are both mapped to TagAdditionData and must agree unless
	 * one of them is NONE.
	 */
	public List GetTagList(Context context, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, KExternalRfidAPI.MemoryBank readBank, int readOffset, int readLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");

		TagAdditionData inventoryBank = TagAdditionData.NONE;
		if (readBank==KExternalRfidAPI.MemoryBank.Reserved)
			inventoryBank = TagAdditionData.RESERVED_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPC)
		{
			// EPC bank data from the inventory is addressed from byte 4 of the bank, so the read
			// offset is made relative to it: readOffset 6 becomes 2, and offsets below 4 are
			// rejected.
			if (readOffset < 4)
				throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
			readOffset -= 4;
			inventoryBank = TagAdditionData.EPC_BANK;
		}
		else if (readBank==KExternalRfidAPI.MemoryBank.TID)
			inventoryBank = TagAdditionData.TID_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.USER)
			inventoryBank = TagAdditionData.USER_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_RESERVED)
			inventoryBank = TagAdditionData.RESERVED_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_EPC)
		{
			if (readOffset < 4)
				throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
			readOffset -= 4;
			inventoryBank = TagAdditionData.EPC_BANK;
		}
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_TID)
			inventoryBank = TagAdditionData.TID_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_USER)
			inventoryBank = TagAdditionData.USER_BANK;

		TagAdditionData inventoryFilter = TagAdditionData.NONE;
		if (filterBank==KExternalRfidAPI.MemoryBank.Reserved)
			inventoryFilter = TagAdditionData.RESERVED_BANK;
		else if (filterBank==KExternalRfidAPI.MemoryBank.EPC)
		{
			// The EPC filter offset is given in hex characters, so 8 characters equals 4 bytes
			// skipped. For example, offset 16 becomes 8.
			if (filterOffset < 8)
				throw new KExternalRfidAPIException("Filtering first 4 bytes of EPC memory bank is not supported by this SDK!");
			filterOffset -= 8;
			inventoryFilter = TagAdditionData.EPC_BANK;
		}
		else if (filterBank==KExternalRfidAPI.MemoryBank.TID)
			inventoryFilter = TagAdditionData.TID_BANK;
		else if (filterBank==KExternalRfidAPI.MemoryBank.USER)
			inventoryFilter = TagAdditionData.USER_BANK;
		else if (filterBank==KExternalRfidAPI.MemoryBank.EPCID)
			inventoryFilter = TagAdditionData.NONE;
		

		// Filtering on TID while reading USER would need two banks in one read and is rejected.
		// Filtering on TID while reading EPCID_AND_TID fetches TID once and uses it for both.
		if (!(inventoryBank==TagAdditionData.NONE || inventoryFilter==TagAdditionData.NONE || inventoryBank==inventoryFilter))
			throw new KExternalRfidAPIException("Filter on non EPCID and also return non EPCID data for different memory banks is not supported.");
				
		try
		{
			// Stops any inventory still running, such as one from StartInventory; a failure here
			// is ignored so a reader that is already idle still proceeds.
			try { rfidReader.stopRead(); }
			catch (Exception ignored) { }

			// The filter's bank wins when choosing what to fetch; by the check above it is either
			// the read bank itself or the read bank is NONE.
			TagReadData tags[] = rfidReader.syncRead(inventoryFilter!=TagAdditionData.NONE ? inventoryFilter : inventoryBank, 3000);  // timeout in milliseconds.
			
			ArrayList returnList = new ArrayList();
			
			// A null result yields an empty list, not an error.
			if (tags!=null)
			{
				for (TagReadData tag : tags)
				{
		    		if (!matchesFilter(tag, filterBank, filterValue, filterOffset, filterLength))
		    			continue;
		    		
					returnList.add(buildTagInfo(tag, readBank, readOffset, readLength));
				}
			}
			
    		return returnList;
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Reads readLength bytes from one bank of a single tag selected by EPC, converting byte
	 * offsets and lengths to 16-bit words. Only readValue is filled in the returned record.
	 */
	public KExternalRfidTagInformation ReadTag(Context context, KExternalRfidAPI.MemoryBank readBank, int readOffset, int readLength, String readPassword, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");
		
		// Single-tag commands can select only by EPC; the filter string goes to the reader as
		// given, and NONE sends an empty string.
		if (!(filterBank==KExternalRfidAPI.MemoryBank.EPCID || filterBank==KExternalRfidAPI.MemoryBank.NONE))
			throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");
		
		String filter = filterValue;
		if (filterBank==KExternalRfidAPI.MemoryBank.NONE)
			 filter = "";

		// Numeric bank codes taken by the reader's readTagData; EPCID and the combined banks
		// cannot be read this way.
		int bank = 0;
		if (readBank==KExternalRfidAPI.MemoryBank.Reserved)
			bank = 0;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPC)
			bank = 1;
		else if (readBank==KExternalRfidAPI.MemoryBank.TID)
			bank = 2;
		else if (readBank==KExternalRfidAPI.MemoryBank.USER)
			bank = 4;
		else
			throw new KExternalRfidAPIException("Unsupported or invalid read memory bank specified!");
		
		// The reader addresses whole words, so a byte offset must be even: readOffset 6 becomes
		// word 3.
		if (readOffset%2 != 0)
			throw new KExternalRfidAPIException("Start address must be multiple of 2!");
		
		try
		{
			// Prefixes eight zeros and keeps eight characters through CUtil.right, so "1234" is
			// sent as "00001234".
			String pwd = CUtil.right("00000000" + readPassword, 8);
			
			KExternalRfidTagInformation ti = new KExternalRfidTagInformation();
			
			// Rounds the byte count up to whole words: 5 bytes gives 3 words, 4 bytes gives 2.
			int wc = ((readLength % 2) == 0 ? (readLength / 2) : (readLength + 1) / 2);
			
			String result = rfidReader.readTagData(filter, bank, (readOffset/2), wc, pwd);

			// The reply covers whole words, so an odd readLength brings one byte too many; keeping
			// 2*readLength hex characters trims it, e.g. 5 bytes keeps 10 characters.
			ti.readValue = CUtil.Left(result, 2*readLength);
			
			return ti;
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Writes writeValue into one bank of a single tag selected by EPC, at a byte offset converted
	 * to a word offset. The returned record is empty; success is signalled by not throwing.
	 */
	public KExternalRfidTagInformation WriteTag(Context context, KExternalRfidAPI.MemoryBank writeBank, int writeOffset, String writeValue, String writePassword, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");
		
		if (!(filterBank==KExternalRfidAPI.MemoryBank.EPCID || filterBank==KExternalRfidAPI.MemoryBank.NONE))
			throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");
		
		String filter = filterValue;
		if (filterBank==KExternalRfidAPI.MemoryBank.NONE)
			 filter = "";

		int bank = 0;
		if (writeBank==KExternalRfidAPI.MemoryBank.Reserved)
			bank = 0;
		else if (writeBank==KExternalRfidAPI.MemoryBank.EPC)
			bank = 1;
		else if (writeBank==KExternalRfidAPI.MemoryBank.TID)
			bank = 2;
		else if (writeBank==KExternalRfidAPI.MemoryBank.USER)
			bank = 4;
		else if (writeBank==KExternalRfidAPI.MemoryBank.EPCID)
		{
			// EPCID is written into the EPC bank, after its first 4 bytes.
			bank = 1;
			writeOffset += 4;
		}
		else
			throw new KExternalRfidAPIException("Unsupported or invalid write memory bank specified!");
		
		// Checked after the EPCID shift, which keeps parity: writeOffset 2 becomes 6 and word 3,
		// while an odd offset is rejected either way.
		if (writeOffset%2 != 0)
			throw new KExternalRfidAPIException("Start address must be multiple of 2!");

		try
		{
			String pwd = CUtil.right("00000000" + writePassword, 8);

			KExternalRfidTagInformation ti = new KExternalRfidTagInformation();

			rfidReader.writeTagData(filter, bank, (writeOffset/2), pwd, writeValue);
			
			return ti;
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Kills the tag selected by filterValue (an empty selection string when filterBank is NONE)
	 * using the kill password padded to eight characters. The returned record carries no data.
	 */
	public KExternalRfidTagInformation KillTag(Context context, String killValue, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");
		
		if (!(filterBank==KExternalRfidAPI.MemoryBank.EPCID || filterBank==KExternalRfidAPI.MemoryBank.NONE))
			throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");

		String filter = filterValue;
		if (filterBank==KExternalRfidAPI.MemoryBank.NONE)
			 filter = "";
		
		try
		{
			String pwd = CUtil.right("00000000" + killValue, 8);
			
			KExternalRfidTagInformation ti = new KExternalRfidTagInformation();
			
			rfidReader.killTag(filter, pwd);

			return ti;
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Writes a new access password, a new kill password or both into bank 0 of one tag,
	 * authorising with the current access password. An empty new value skips that write, so either
	 * password can be changed alone. If the first write succeeds and the second fails, the access
	 * password has already changed when the exception reaches the caller.
	 */
	public KExternalRfidTagInformation SetTagPassword(Context context, String tagPassword, String newTagPassword, String newTagKillPassword, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");
		
		if (!(filterBank==KExternalRfidAPI.MemoryBank.EPCID || filterBank==KExternalRfidAPI.MemoryBank.NONE))
			throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");
		
		String filter = filterValue;
		if (filterBank==KExternalRfidAPI.MemoryBank.NONE)
			 filter = "";

		try
		{
			KExternalRfidTagInformation ti = new KExternalRfidTagInformation();
			
			String pwd;
			
			pwd = CUtil.right("00000000" + tagPassword, 8);
			
			if (!newTagPassword.equals(""))
			{
				String pwdData = CUtil.right("00000000" + newTagPassword, 8);
				// Access password: bank 0 starting at word 2.
				rfidReader.writeTagData(filter, 0, 2, pwd, pwdData);
			}
			if (!newTagKillPassword.equals(""))
			{
				String pwdData = CUtil.right("00000000" + newTagKillPassword, 8);
				// Kill password: bank 0 starting at word 0.
				rfidReader.writeTagData(filter, 0, 0, pwd, pwdData);
			}
			
			return ti;
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Locks or unlocks one zone of a tag selected by EPC. Open with Open unlocks, Secured with
	 * Open applies TEMPORARY_LOCK, and Secured with Permanent applies PERMANENT_LOCK. Any other
	 * combination or zone is rejected before anything is sent.
	 */
	public KExternalRfidTagInformation SetTagLockState(Context context, KExternalRfidAPI.LockZone lockZone, String tagPassword, KExternalRfidAPI.LockState lockState, KExternalRfidAPI.LockType lockType, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");
		
		if (!(filterBank==KExternalRfidAPI.MemoryBank.EPCID || filterBank==KExternalRfidAPI.MemoryBank.NONE))
			throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");
		
		String filter = filterValue;
		if (filterBank==KExternalRfidAPI.MemoryBank.NONE)
			 filter = "";
		
		try
		{
			String pwd = CUtil.right("00000000" + tagPassword, 8);
			
			KExternalRfidTagInformation ti = new KExternalRfidTagInformation();
	
			Gen2.LockBank bank;
			
			if (lockZone==KExternalRfidAPI.LockZone.EPCMemoryBank)
				bank = Gen2.LockBank.EPC;
			else if (lockZone==KExternalRfidAPI.LockZone.TIDMemoryBank)
				bank = Gen2.LockBank.TID;
			else if (lockZone==KExternalRfidAPI.LockZone.USERMemoryBank)
				bank = Gen2.LockBank.USER;
			else if (lockZone==KExternalRfidAPI.LockZone.AccessPassword)
				bank = Gen2.LockBank.ACCESS_PASSWORD;
			else if (lockZone==KExternalRfidAPI.LockZone.KillPassword)
				bank = Gen2.LockBank.KILL_PASSWORD;
			else
				throw new KExternalRfidAPIException("Unsupported or invalid Lock Zone specified.");
				
			Gen2.LockType lt;
			
			if (lockState==KExternalRfidAPI.LockState.Open)
			{
				if (lockType==KExternalRfidAPI.LockType.Open)
					lt = Gen2.LockType.UNLOCK;
				else
					throw new KExternalRfidAPIException("Unsupported or invalid Lock Type specified.");
			}
			else if (lockState==KExternalRfidAPI.LockState.Secured)
			{
				if (lockType==KExternalRfidAPI.LockType.Open)
					lt = Gen2.LockType.TEMPORARY_LOCK;
				else if (lockType==KExternalRfidAPI.LockType.Permanent)
					lt = Gen2.LockType.PERMANENT_LOCK;
				else
					throw new KExternalRfidAPIException("Unsupported or invalid Lock Type specified.");
			}
			else
				throw new KExternalRfidAPIException("Unsupported or invalid Lock State specified.");
		
			rfidReader.lockTag(filter, bank, lt, pwd);
			
			return ti;
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Sets Session (0 to 3), TxPower, or Region (codes 1 to 22, the same numbering
	 * GetReaderParameter returns). Every failure, rejected values included, is rewrapped into a
	 * KExternalRfidAPIException with the same message.
	 */
	public void SetReaderParameter(Context context, String paramName, String paramValue, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");

		try
		{
			if (paramName.equalsIgnoreCase("Session"))
			{
				Gen2.Session nudv = Gen2.Session.Session1;
				int ud = CUtil.StringToInt(paramValue);
				if (ud==0)
					nudv = Gen2.Session.Session0;
				else if (ud==1)
					nudv = Gen2.Session.Session1;
				else if (ud==2)
					nudv = Gen2.Session.Session2;
				else if (ud==3)
					nudv = Gen2.Session.Session3;
				else
					throw new KExternalRfidAPIException("Invalid session value specified!");
				rfidReader.setSession(nudv);
			}
			else if (paramName.equalsIgnoreCase("TxPower"))
			{
				int nudv = CUtil.StringToInt(paramValue);
				// Reads the current per-antenna settings and writes them back with one value
				// applied to both read and write power of every antenna.
				AntennaPower ap[] = rfidReader.getAntennaPower();
				for (AntennaPower a : ap)
				{
					a.setReadPower(nudv);
					a.setWritePower(nudv);
				}
				rfidReader.setAntennaPower(ap);
			}
			else if (paramName.equalsIgnoreCase("Region"))
			{
				Region nudv;
				switch (CUtil.StringToInt(paramValue))
				{
				case 1: nudv = Region.China;
				break;
				case 2: nudv = Region.Europe;
				break;
				case 3: nudv = Region.Algeria;
				break;
				case 4: nudv = Region.ANZ;
				break;
				case 5: nudv = Region.Bangladesh;
				break;
				case 6: nudv = Region.Brazil;
				break;
				case 7: nudv = Region.BruneiDarussalam;
				break;
				case 8: nudv = Region.Chile;
				break;
				case 9: nudv = Region.HongKong;
				break;
				case 10: nudv = Region.India;
				break;
				case 11: nudv = Region.Indonesia;
				break;
				case 12: nudv = Region.Israel;
				break;
				case 13: nudv = Region.Korea;
				break;
				case 14: nudv = Region.Malaysia;
				break;
				case 15: nudv = Region.Peru;
				break;
				case 16: nudv = Region.Russian;
				break;
				case 17: nudv = Region.Singapore;
				break;
				case 18: nudv = Region.SouthAfrica;
				break;
				case 19: nudv = Region.Taiwan;
				break;
				case 20: nudv = Region.Thailand;
				break;
				case 21: nudv = Region.VenezuelaRB;
				break;
				case 22: nudv = Region.Vietnam;
				break;
				default:
					throw new KExternalRfidAPIException("Invalid region!");
				}
				rfidReader.setRegion(nudv);
			}
			else
				throw new KExternalRfidAPIException("Setting parameter " + paramName + " not supported!");
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	public void StartTagLocating(Context context, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String handle) throws KExternalRfidAPIException
	{
		throw new KExternalRfidAPIException("StartTagLocating not implemented on this interface!");
	}
	
	public void StopTagLocating(Context context, String handle) throws KExternalRfidAPIException
	{
		throw new KExternalRfidAPIException("StopTagLocating not implemented on this interface!");
	}
	
	/**
	 * Starts a continuous inventory. Banks are checked and converted exactly as in GetTagList, the
	 * adjusted settings are stored for onTagRead, seenTags is cleared and rfidReader.read is
	 * started. Tags then arrive through onTagRead until StopInventory.
	 */
	public void StartInventory(Context context, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, boolean uniqueTags, KExternalRfidAPI.MemoryBank readBank, int readOffset, int readLength, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		
		readCount = new AtomicInteger(0);
		
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");

		TagAdditionData inventoryBank = TagAdditionData.NONE;
		if (readBank==KExternalRfidAPI.MemoryBank.Reserved)
			inventoryBank = TagAdditionData.RESERVED_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPC)
		{
			if (readOffset < 4)
				throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
			// Same EPC shift as in GetTagList; the shifted offset is what gets stored for
			// onTagRead.
			readOffset -= 4;
			inventoryBank = TagAdditionData.EPC_BANK;
		}
		else if (readBank==KExternalRfidAPI.MemoryBank.TID)
			inventoryBank = TagAdditionData.TID_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.USER)
			inventoryBank = TagAdditionData.USER_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_RESERVED)
			inventoryBank = TagAdditionData.RESERVED_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_EPC)
		{
			if (readOffset < 4)
				throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
			readOffset -= 4;
			inventoryBank = TagAdditionData.EPC_BANK;
		}
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_TID)
			inventoryBank = TagAdditionData.TID_BANK;
		else if (readBank==KExternalRfidAPI.MemoryBank.EPCID_AND_USER)
			inventoryBank = TagAdditionData.USER_BANK;

		TagAdditionData inventoryFilter = TagAdditionData.NONE;
		if (filterBank==KExternalRfidAPI.MemoryBank.Reserved)
			inventoryFilter = TagAdditionData.RESERVED_BANK;
		else if (filterBank==KExternalRfidAPI.MemoryBank.EPC)
		{
			if (filterOffset < 8)
				throw new KExternalRfidAPIException("Filtering first 4 bytes of EPC memory bank is not supported by this SDK!");
			// Filter offsets count hex characters, so 8 characters skip the same 4 bytes: offset
			// 16 becomes 8.
			filterOffset -= 8;
			inventoryFilter = TagAdditionData.EPC_BANK;
		}
		else if (filterBank==KExternalRfidAPI.MemoryBank.TID)
			inventoryFilter = TagAdditionData.TID_BANK;
		else if (filterBank==KExternalRfidAPI.MemoryBank.USER)
			inventoryFilter = TagAdditionData.USER_BANK;
		else if (filterBank==KExternalRfidAPI.MemoryBank.EPCID)
			inventoryFilter = TagAdditionData.NONE;
		

		if (!(inventoryBank==TagAdditionData.NONE || inventoryFilter==TagAdditionData.NONE || inventoryBank==inventoryFilter))
			throw new KExternalRfidAPIException("Filter on non EPCID and also return non EPCID data for different memory banks is not supported.");
				
		try
		{
			try { rfidReader.stopRead(); }
			catch (Exception ignored) { }
			
			
			// Stored before read starts, so the first batch handed to onTagRead already sees these
			// settings.
			this.filterBank = filterBank;
			this.filterValue = filterValue;
			this.filterOffset = filterOffset;
			this.filterLength = filterLength;
			this.uniqueTags = uniqueTags;
			this.readBank = readBank;
			this.readOffset = readOffset;
			this.readLength = readLength;
			
			TagReadOption rop = new TagReadOption();
			// Additional bank data is requested only when a bank filter or a bank read needs it.
			rop.setData((inventoryFilter!=TagAdditionData.NONE || inventoryBank!=TagAdditionData.NONE));  // tag additional data.
			rop.setAntennaId(true);  // antenna information.
			rop.setFrequency(true);  // carrier frequency.
			rop.setRssi(true);  // tag signal RSSI.
			rop.setProtocol(false); // tag protocol.
			rop.setReadCount(false); // tag total read count.
			rop.setTimestamp(false); // tag timestamp when last read.

			// A new set for each run, so uniqueTags suppresses repeats only within this inventory.
			seenTags = new HashSet();
			
			rfidReader.read(inventoryFilter!=TagAdditionData.NONE ? inventoryFilter : inventoryBank, rop);
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	/**
	 * Stops the running inventory and forgets the tags reported in it; like the other calls, it
	 * needs a live connection.
	 */
	public void StopInventory(Context context, String handle) throws KExternalRfidAPIException
	{
		if (rfidManager==null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (IsConnected(context, handle)==0)
			throw new KExternalRfidAPIException("RFID reader not connected!");
		
		try
		{
			rfidReader.stopRead();			
			seenTags = new HashSet();
		}
		catch (Exception ex)
		{
			throw new KExternalRfidAPIException(ex.getMessage());
		}
	}
	
	public String SendCommand(Context context, String command, String handle) throws KExternalRfidAPIException
	{
		throw new KExternalRfidAPIException("SendCommand not implemented on this interface!");
	}


	
////////////////////////////////////////////////////////////////////////////////////////
////////// EventListener interface implementation //////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAppResumed(Context context)
    {
    }

    @Override
    public void onAppPaused(Context context)
    {
    }

    /**
     * Only wakes threads waiting on deviceLock; the device argument is not looked at.
     */
    @Override
    public void onDeviceConnected(Object device)
    {
		synchronized(deviceLock)
		{
	        deviceLock.notify();
		}
    }

    /**
     * Called once the reader requested by Connect through createReader is ready or has failed. The
     * field is set before the notify, so Connect finds it as soon as its wait ends.
     */
    @Override
    public void onReaderCreated(boolean success, RfidReader reader)
    {
    	if (success)
    		rfidReader = reader;
    	else
    		rfidReader = null;
    	
    	if (readerLock!=null)
    	{
    		synchronized(readerLock)
    		{
    			readerLock.notify();
    		}
    	}
    }

    @Override
    public void onUsbDeviceAttached(Object device)
    {
    }

    @Override
    public void onUsbDeviceDetached(Object device)
    {
    }

    @Override
    public void onDeviceDisconnected(Object device)
    {
    }

    @Override
    public void onTriggerModeSwitched(TriggerMode mode)
    {
    }
    
    @Override
    public void onReceivedFindingTag(int rssi)
    {
    }
    
    
////////////////////////////////////////////////////////////////////////////////////////
////////// OnTagReadListener interface implementation ///////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onTagRead(TagReadData[] tags)
	{
		// Called with each batch of the inventory started by StartInventory; a null batch is
		// ignored.
		if (tags==null)
			return;
    	
    	for (TagReadData td : tags)
    	{
    		// Uses the settings saved by StartInventory, so the offsets here are the already
    		// shifted ones.
    		if (!matchesFilter(td, filterBank, filterValue, filterOffset, filterLength))
    			continue;
            
    		KExternalRfidTagInformation ti = buildTagInfo(td, readBank, readOffset, readLength);
    		
    		if (uniqueTags)
    		{
    			// The key combines ID and read value, so the same EPC with a different bank value
    			// is reported again.
    			String hash = ti.tagID + ";" + ti.readValue;
    			if (!seenTags.contains(hash))
    			{
    				seenTags.add(hash);
    				if (eventsInterface!=null)
    					eventsInterface.RfidTagFound(ti);
    			}
    		}
    		else
    		{
				if (eventsInterface!=null)
					eventsInterface.RfidTagFound(ti);
    		}
    	}
	}

	/**
	 * Forwards trigger changes: low true means pressed, false means released; dropped while
	 * eventsInterface is null.
	 */
	@Override
	public void onRfidTriggered(boolean low)
	{
		if (eventsInterface!=null)
		{
			if (low)
				eventsInterface.ScannerTriggerPressed();
			else
				eventsInterface.ScannerTriggerReleased();
		}
	}
}
