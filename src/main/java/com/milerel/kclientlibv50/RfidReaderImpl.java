package com.milerel.kclientlibv50;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

import device.common.rfid.AccessTag;
import device.common.rfid.ModeOfInvent;
import device.common.rfid.ParamOfInvent;
import device.common.rfid.RFIDCallback;
import device.common.rfid.RecvPacket;
import device.common.rfid.ReportFormatOfInvent_ext;
import device.common.rfid.SelConfig;
import device.sdk.RFIDManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/* RFID reader interface built on the RFIDManager SDK (USB, internal serial or Bluetooth). */
public class RfidReaderImpl extends KExternalEventsHandler implements KExternalRfidAPI
{
	private KExternalEventsInterfaceI eventListener = null;
	RFIDManager rfidManager = null;
	int connectionMode = 0;
	private final Object connectLock = new Object();
	private final AtomicBoolean deviceReady = new AtomicBoolean();
	private RFIDCallback callback = null;
	private Handler handler = null;
	private ArrayList tagResults = null;

	private MemoryBank returnMemoryBank = MemoryBank.NONE;
	private int returnOffset = 0;
	private int returnLength = 0;

	private HashSet seenTags = new HashSet();
	private boolean filterDuplicateTags;

	public RfidReaderImpl()
	{
	}

	//#################################################################
	// Internal helper functions
	//#################################################################

	// Check readiness of RFID reader
	private void ensureReaderReady()
	throws KExternalRfidAPIException
	{
		if (rfidManager == null)
			throw new KExternalRfidAPIException("RFID reader API not initialized!");
		if (!rfidManager.IsOpened())
			throw new KExternalRfidAPIException("RFID reader not connected!");
	}

	private void connectBluetooth(Context cx, String btmac)
	throws KExternalRfidAPIException
	{
		BluetoothAdapter bta;

		// The address is validated first because getRemoteDevice throws IllegalArgumentException
		// for a malformed address.
		if (!BluetoothAdapter.checkBluetoothAddress(btmac))
			throw new KExternalRfidAPIException("Invalid Bluetooth MAC address!");

		bta = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device;
		device = bta.getRemoteDevice(btmac);
		if (device == null)
			throw new KExternalRfidAPIException("Unable to get bluetooth device for the specified address!");
		String btname	= device.getName();

		// The SDK connects asynchronously; the result arrives through the registered callback, so
		// the callback must be registered before this call.
		RFIDManager.getInstance().ConnectBTDevice(btmac, btname);

		// connectLock is notified by onNotifyChangedState when the state is 1 (connected) or 2
		// (disconnected). Only deviceReady tells the two apart, and a timeout also leaves it
		// false.
		synchronized (connectLock)
		{
			try
			{
				// 10 second timeout to connect
				connectLock.wait(10000);
			}
			catch (Exception e)
			{  }
		}

		if (!deviceReady.get())
			throw new KExternalRfidAPIException("Unable to establish bluetooth connection to device!");
	}

	private String replyData = "";
	private final Object replyLock = new Object();
	private AtomicBoolean replyReceived = new AtomicBoolean(false);
	private final int defaultTimeout = 3000;
	
	private AtomicBoolean awaitingReply = new AtomicBoolean(false);

	private void onPacketReceived(RecvPacket packet)
	{
		Log.d("KALIPSO","Received:"+packet.RecvString.toUpperCase());
		KExternalRfidTagInformation rt;
		String tagId;
		String tagInfoParts;
		String tid;
		String rssi;
		String ant;
		int x;
		
		String recvString = packet.RecvString.toUpperCase();

		// While awaitingReply is set, every packet is treated as the answer to the pending ReadTag
		// and never as an inventory tag. ReadTag sets the flag before sending and clears it after
		// its wait, and configureInventory and GetTagList clear it so inventory packets reach the
		// tag branch.
		if (awaitingReply.get())
		{
			// replyData is written before the flag and the notify, so ReadTag finds the new reply
			// once it wakes or sees replyReceived set.
			replyData = recvString;

			// Request was waiting for reply, signal that we have received it.
			synchronized(replyLock)
			{
				// The flag is set inside the lock together with notify(), so ReadTag either sees
				// it as true before waiting or is woken by the notify.
				replyReceived.set(true);
				replyLock.notify();
			}
		}
		else
		{
			tagId = CUtil.GetField(recvString,0,',');
			tid = CUtil.right(tagId,4);			// First 4 digits are PC bytes
			tagId = tid + CUtil.Left(tagId,tagId.length()-4);	// Last 4 digits are CRC bytes
			
			// With filtering on, a tag already in seenTags is dropped before any result is built.
			// configureInventory replaces seenTags with a new set, so duplicates are only counted
			// within one inventory run.
			if (filterDuplicateTags)
			{
				if (seenTags.contains(tagId))
					return;
				
				// Add tag to HashSet
				seenTags.add(tagId);
			}

			// Tag information was received
			rt = new KExternalRfidTagInformation();
			if (returnMemoryBank == MemoryBank.EPC)
			{
				// Get read data from returnOfset/returnLength.
				rt.tagID = CUtil.Mid(tagId,returnOffset*2,returnLength*2);	// Words to bytes.
			}
			else if (returnMemoryBank == MemoryBank.EPCID)
			{
				// Return the ID portion of the tag, the first 4 hex words.
				rt.tagID = CUtil.SubstringFrom(tagId,8);
			}
			else if (returnMemoryBank == MemoryBank.EPCID_AND_EPC)
			{
				// Return the ID portion of the tag, the first 4 hex words, along with any other memory bank data.
				rt.tagID = CUtil.SubstringFrom(tagId,8);
				// EPCID_AND_EPC fills both tagID and readValue from the same tag string.
				rt.readValue = CUtil.Mid(tagId,returnOffset*2,returnLength*2);
			}

			// Field 0 of the comma-separated packet holds the tag data, so the scan of extra
			// fields starts at index 1 and stops at the first empty field.
			x=1;
			tagInfoParts = CUtil.GetField(recvString,x,',');
			while (tagInfoParts.length() > 0)
			{
				// Fields other than S= (RSSI) and A= (antenna) are skipped. These two are present
				// because configureInventory turns on rssi and ant in the report format.
				if (tagInfoParts.startsWith("S="))
				{
					// RSSI
					rssi = CUtil.GetField(tagInfoParts,1,'=');
					rt.rssi = CUtil.StringToDouble(rssi);
				}
				else if (tagInfoParts.startsWith("A="))
				{
					// Antenna number
					ant = CUtil.GetField(tagInfoParts,1,'=');
					rt.antennaID = ant;
				}
				
				x++;
				tagInfoParts = CUtil.GetField(recvString,x,',');
			}
		
			// GetTagList sets tagResults to a list so tags are collected there; in all other cases
			// it is null and tags go to the event listener, or are dropped when no listener is
			// set.
			if (tagResults != null)
				tagResults.add(rt);
			else if (eventListener != null)
				eventListener.RfidTagFound(rt);
		}
	}

	private void configureSingleOperation(
		MemoryBank filterMemoryBank,
		String filterData,
		int filterOffset,
		int filterLength,
		int operationTimeout)
	throws KExternalRfidAPIException
	{
		ensureReaderReady();

		ModeOfInvent modeOfIntent = new ModeOfInvent();
		// single = 1 makes a single-tag access, while inventory uses 0.
		modeOfIntent.single = 1;
		// select 3 turns on mask selection, and it is used only when a filter bank is given; 0
		// operates on any tag.
		if (filterMemoryBank == MemoryBank.NONE)
			modeOfIntent.select = 0;
		else
			modeOfIntent.select = 3;

		// defaultTimeout (3000) is passed here by every access method.
		modeOfIntent.timeout = operationTimeout;
		rfidManager.SetOperationMode(modeOfIntent);

		if (filterMemoryBank != MemoryBank.NONE)
		{
			SelConfig sc;
			sc = new SelConfig();
			sc.offset = filterOffset;
			sc.length = filterLength;
			sc.selectData = filterData;
			sc.action = 0;
			sc.target = 4;

			// For EPCID the caller's offset and length are replaced. The offset is fixed at bit 32
			// (past 2 words) and the length is 4 bits per hex digit, so "3000ABCD" (8 digits)
			// gives 32 bits.
			if (filterMemoryBank == MemoryBank.EPCID)
			{
				sc.memBank = 1;
				// Automatically configure filter offset with EPC bank id of 32 (2 words, 4 bytes)
				sc.offset=32;
				sc.length=filterData.length()*4;		// Calculate length based on length of data.
			}
			else if (filterMemoryBank == MemoryBank.Reserved)
				sc.memBank = 0;
			else if (filterMemoryBank == MemoryBank.EPC)
				sc.memBank = 1;
			else if (filterMemoryBank == MemoryBank.TID)
				sc.memBank = 2;
			else if (filterMemoryBank == MemoryBank.USER)
				sc.memBank = 3;
			else
				throw new KExternalRfidAPIException("Filter memory bank option not supported!");

			// A non-zero return means the mask was not applied, so the operation stops rather than
			// acting on an unfiltered tag.
			if (rfidManager.SetSelMask(sc) != 0)
				throw new KExternalRfidAPIException("Error applying filter for inventory!");
		}
	}

	private void configureInventory(
		Context	context,
		MemoryBank matchMemoryBank,
		String matchData,
		int matchOffset,
		int matchLength,
		MemoryBank returnMemoryBank,
		int AddressStart_readLength,
		int returnLength,
		String customData,
		int	inventoryTimeout,
		boolean opt_filterDuplicateTags)
	throws KExternalRfidAPIException
	{
		ensureReaderReady();

		// Only EPC-based return banks are accepted, because onPacketReceived only builds results
		// from the EPC in the inventory packet.
		if (returnMemoryBank != MemoryBank.EPC && returnMemoryBank != MemoryBank.EPCID && returnMemoryBank != MemoryBank.EPCID_AND_EPC)
			throw new KExternalRfidAPIException("Returned memory bank option not supported!\r\n"+
												"This SDK only supports returning EPC memory bank data during inventory.");

		// Inventory packets must reach the tag branch of onPacketReceived, so any pending reply
		// state left from an earlier read is cleared.
		awaitingReply.set(false);
		tagResults = null;

		// These fields are read from the callback thread for each packet, so they are set before
		// SetOperationMode and StartInventory.
		this.returnMemoryBank = returnMemoryBank;
		this.returnOffset = AddressStart_readLength;
		this.returnLength = returnLength;
		this.filterDuplicateTags = opt_filterDuplicateTags;

		seenTags = new HashSet();
		
		ModeOfInvent modeOfIntent = new ModeOfInvent();
		modeOfIntent.single = 0;
		if (matchMemoryBank == MemoryBank.NONE)
			modeOfIntent.select = 0;
		else
			modeOfIntent.select = 3;

		// StartInventory passes 0 here so the run lasts until StopInventory; GetTagList passes
		// defaultTimeout.
		modeOfIntent.timeout = inventoryTimeout;
		rfidManager.SetOperationMode(modeOfIntent);

		ReportFormatOfInvent_ext ReportFormat = new ReportFormatOfInvent_ext();
		// RSSI and antenna reporting are turned on so packets carry the S= and A= fields parsed in
		// onPacketReceived.
		ReportFormat.rssi = 1;
		ReportFormat.ant = 1;
		rfidManager.SetInventoryReportFormat_ext(ReportFormat);
		rfidManager.SetResultType(0);
		rfidManager.SetDataFormat(0);
		rfidManager.SetTxDataFormat(0);
		// Duplicate filtering is requested from the reader and also applied in onPacketReceived
		// through seenTags.
		rfidManager.SetFilterDuplicateTags(opt_filterDuplicateTags ? 1 : 0);

		if (matchMemoryBank != MemoryBank.NONE)
		{
			SelConfig sc;
			sc = new SelConfig();
			sc.offset = matchOffset;
			sc.length = matchLength;
			sc.selectData = matchData;
			sc.action = 0;
			sc.target = 4;

			// Same EPCID handling as configureSingleOperation: bit offset 32, and the length is 4
			// bits per hex digit of matchData.
			if (matchMemoryBank == MemoryBank.EPCID)
			{
				sc.memBank = 1;
				// Automatically configure filter offset with EPC bank id of 32 (2 words, 4 bytes)
				sc.offset=32;
				sc.length=matchData.length()*4;		// Calculate length based on length of data.
			}
			else if (matchMemoryBank == MemoryBank.Reserved)
				sc.memBank = 0;
			else if (matchMemoryBank == MemoryBank.EPC)
				sc.memBank = 1;
			else if (matchMemoryBank == MemoryBank.TID)
				sc.memBank = 2;
			else if (matchMemoryBank == MemoryBank.USER)
				sc.memBank = 3;
			else
				throw new KExternalRfidAPIException("Filter memory bank option not supported!");

			if (rfidManager.SetSelMask(sc) != 0)
				throw new KExternalRfidAPIException("Error applying filter for inventory!");
		}
	}

	//#################################################################
	// Methods
	//#################################################################

	/*
 	* Connect()
 	* This method should be implemented to connect to the RFID reader.
 	* @param cx The android Context.
 	* @param aa The activity which allows android/external calls.
 	* @param connectionType Connection type to use for connection (Bluetooth, Serial, etc)
 	* @param connectionString Connection string fo connecting to the device (MAC for Bluetooth, IP address/port for Serial, etc.)
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
	* @param eventlistener Event listener to be used for calling events to clients.
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public void Connect(
		Context cx,
		Activity aa,
		ConnectionType connectionType,
		String connectionString,
		String customData,
		KExternalEventsInterfaceI eventListener )
		throws KExternalRfidAPIException
	{
		String btmac;

		try
		{
			// Any earlier connection and callback are released first, so Connect can be called
			// again. Errors from that cleanup are ignored.
			Disconnect(cx,"");
		}
		catch (Exception E)
		{  };

		try
		{
			rfidManager = RFIDManager.getInstance();
	
			// Init Handler for creating core service things
			aa.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					handler = new Handler();
					synchronized (connectLock)
					{
						connectLock.notify();
					}
				}
			});
	
			synchronized (connectLock)
			{
				try
				{
					// After a timeout the handler may still be null when the callback is created
					// below.
					connectLock.wait(10000);	// 10 s timeout
				}
				catch (Exception e)
				{  }
			}
	
			//Register callback
			callback = new RFIDCallback(handler)
			{
				@Override
				public void onNotifyChangedState(int state)
				{
					super.onNotifyChangedState(state);
					Log.d("KALIPSO","State:"+CUtil.IntToString(state));
	
					switch (state)
					{
					// State 1 and state 2 both wake a thread blocked in connectBluetooth;
					// deviceReady tells it which state arrived.
					case 1:	// Connected
						deviceReady.set(true);
						synchronized (connectLock)
						{
							connectLock.notify();
						}
						break;
	
					case 2:	// Disconnected
						deviceReady.set(false);
						synchronized (connectLock)
						{
							connectLock.notify();
						}
						break;
	
					case 11:	// Trigger pressed
						if (RfidReaderImpl.this.eventListener!=null)
							RfidReaderImpl.this.eventListener.ScannerTriggerPressed();
						break;
	
					case 12:	// Trigger released
						if (RfidReaderImpl.this.eventListener!=null)
							RfidReaderImpl.this.eventListener.ScannerTriggerReleased();
						break;
	
					// States 13 and 14 raise the same trigger events as 11 and 12.
					case 13:	// Trigger pressed
						if (RfidReaderImpl.this.eventListener!=null)
							RfidReaderImpl.this.eventListener.ScannerTriggerPressed();
						break;
	
					case 14:	// Trigger released
						if (RfidReaderImpl.this.eventListener!=null)
							RfidReaderImpl.this.eventListener.ScannerTriggerReleased();
						break;
					}
				}
	
				@Override
				public void onNotifyReceivedPacket( RecvPacket packet )
				{
					super.onNotifyReceivedPacket(packet);
					RfidReaderImpl.this.onPacketReceived(packet);
				}
			};
	
			// The callback is registered before any Open or Bluetooth connect, so no state or
			// packet notification is missed.
			rfidManager.RegisterRFIDCallback(callback);

			// -2 is only a starting value that is not 0, so an unsupported path leaves ret failing
			// the check below.
			int ret = -2;
	
			if ( ((connectionType==ConnectionType.USB) || (connectionType==ConnectionType.INTERNAL)) )
			{
				//Connect with USB connection mode
				for (int retry = 0; retry<4; retry++)
				{
					connectionMode = 3;
					ret = rfidManager.Open(3);	// connectionMode: 1 is Bluetooth, 2 is Serial, 3 is USB
					if (ret==0) break;

					connectionMode = 2;
					ret = rfidManager.Open(2);	// For serial
					if (ret==0) break;

					try
					{
						Thread.sleep(100);
					}
					catch (Exception E)
					{  }
				}
			}
			else if (connectionType==ConnectionType.BLUETOOTH)
			{
				//Connect with Bluetooth connection mode
				btmac = CUtil.t2(connectionString);	// Cleanup the MAC address
				// This throws unless the link comes up within 10 s; the outer catch then
				// disconnects and rethrows.
				connectBluetooth(cx,btmac);

				// Reader is connected, now try to open it.
				for (int retry = 0; retry<4; retry++)
				{
					connectionMode = 1;
					ret = rfidManager.Open(1);
					if (ret==0) break;
					try
					{
						Thread.sleep(100);
					}
					catch (Exception E)
					{  }
				};
			}
			else
				throw new KExternalRfidAPIException("Unsupported connection type!");
	
			if (ret!=0)
				throw new KExternalRfidAPIException("Unable to connect to device!");
	
			// Set default trigger to API
			rfidManager.SetTriggerMode(1);

			// The listener is stored only after a successful open. Callbacks that arrive earlier
			// see the old value, which is null after the Disconnect above.
			this.eventListener = eventListener;
			awaitingReply.set(false);
			tagResults = null;
		}
		catch (KExternalRfidAPIException rfiderr)
		{
			// Every failure path releases the SDK, so a failed Connect leaves rfidManager null and
			// IsConnected returns 0.
			Disconnect(cx,"");
			throw rfiderr;
		}
		catch (Exception E)
		{
			Disconnect(cx,"");
			throw new KExternalRfidAPIException(CUtil.exceptionToString(E));
		}
	}

	/*
 	* Disconnect()
 	* This method should be implemented to disconnect from the RFID reader.
 	* @param cx The android Context.
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	*/
	@Override
	public void Disconnect(
		Context	cx,
		String	customData )
	{
		if (rfidManager!=null)
		{
			// The callback is unregistered before Close, so the close causes no state events on a
			// half torn down object.
			if (callback!=null)
			{
				rfidManager.UnregisterRFIDCallback(callback);
			}

			rfidManager.Close();
			// The Bluetooth link is only dropped when the last open mode was 1. USB or serial
			// opens leave connectionMode at 3 or 2.
			if (connectionMode == 1)
			{
				rfidManager.DisconnectBTDevice();
			}
			// Once rfidManager is null, ensureReaderReady fails every call until the next Connect.
			rfidManager = null;
		}
		
		callback = null;
		eventListener = null;
	}

	/*
 	* GetReaderParameter(cx,name,customData)
 	* This method should be implemented to retrieve a reader specific parameter value (without specifying all latest settings).
 	* @param cx The android Context
 	* @param name Name of the parameter to retrieve. Possible names: QValue, Session,InventoryStatusAction,TxPower,MaxTxPower,Region,VibratorEnabled,BeepVolume,AvailableRegions
 	* @return String value of the parameter
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public String GetReaderParameter(
		Context cx,
		String name,
		String customData)
		throws KExternalRfidAPIException
	{
		ensureReaderReady();
		ParamOfInvent p;

		if (name.equalsIgnoreCase("QValue"))
		{
			p = new ParamOfInvent();
			if (rfidManager.GetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
			return CUtil.IntToString(p.q);
		}
		if (name.equalsIgnoreCase("Session"))
		{
			p = new ParamOfInvent();
			if (rfidManager.GetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
			// Only sessions 0 to 3 are mapped; any other value from the reader is reported as an
			// error and not returned.
			switch(p.session)
			{
			case 0:
				return "0";
			case 1:
				return "1";
			case 2:
				return "2";
			case 3:
				return "3";
			}
			throw new KExternalRfidAPIException("Unknown session state!");
		}
		if (name.equalsIgnoreCase("InventoryStatusAction"))
		{
			p = new ParamOfInvent();
			if (rfidManager.GetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
			// 0, 1 and 2 map to A, B and AB, the inverse of SetReaderParameter. AB_FLIP is written
			// as 2 and therefore read back as AB.
			switch(p.inventoryFlag)
			{
			case 0:
				return "A";
			case 1:
				return "B";
			case 2:
				return "AB";
			}
			throw new KExternalRfidAPIException("Unknown Flag state!");
		}
		if (name.equalsIgnoreCase("TxPower"))
		{
			return CUtil.IntToString(rfidManager.GetTxPower());
		}
		if (name.equalsIgnoreCase("MaxTxPower"))
		{
			return CUtil.IntToString(rfidManager.GetMaxPower());
		}
		if (name.equalsIgnoreCase("Region"))
		{
			// The current region cannot be read, so the error message lists the available regions
			// for the caller.
			throw new KExternalRfidAPIException("Reader does not support retrieving current Region!\r\n"+
												"Available regions are:" + rfidManager.GetAvailableRegion());
		}
		if (name.equalsIgnoreCase("AvailableRegions"))
		{
			return rfidManager.GetAvailableRegion();
		}
		if (name.equalsIgnoreCase("VibratorEnabled"))
		{
			return CUtil.IntToString(rfidManager.GetVibState());
		}
		if (name.equalsIgnoreCase("BeepVolume"))
		{
			switch (rfidManager.GetBuzzerVol())
			{
			case 0:
				return "0";
			case 1:
				return "1";
			case 2:
				return "2";
			}
			throw new KExternalRfidAPIException("Unknown Beep volume state!");
		}
		throw new KExternalRfidAPIException("Getting parameter " + name + " not supported!");
	}

	/*
 	* SetReaderParameter(cx,parameter,value,customData)
 	* This method should be implemented to set a reader specific parameter value.
 	* @param cx The android Context
 	* @param parameter Name of the parameter to set. Possible names: QValue, Session,InventoryStatusAction,TxPower,Region,VibratorEnabled,BeepVolume 
 	* @param value Value to set
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public void SetReaderParameter(
		Context cx,
		String parameter,
		String value,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();
		ParamOfInvent p;
		int intValue;

		if (parameter.equalsIgnoreCase("QValue"))
		{
			// Each ParamOfInvent change reads the current parameters first and writes them back
			// whole, so fields that are not changed keep their values.
			p = new ParamOfInvent();
			if (rfidManager.GetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
			p.q = CUtil.StringToInt(value);
			if (rfidManager.SetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error writing ParamOfInvent setting!");
		}
		else if (parameter.equalsIgnoreCase("Session"))
		{
			p = new ParamOfInvent();
			if (rfidManager.GetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
			intValue = CUtil.StringToInt(value);
			switch(intValue)
			{
			case 0:
				p.session = 0;
				break;
			case 1:
				p.session = 1;
				break;
			case 2:
				p.session = 2;
				break;
			case 3:
				p.session = 3;
				break;
			default:
				throw new KExternalRfidAPIException("Invalid session value specified!");
			}
			if (rfidManager.SetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error setting Inventory Session setting!");
		}
		else if (parameter.equalsIgnoreCase("InventoryStatusAction"))
		{
			p = new ParamOfInvent();
			if (rfidManager.GetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
			if (value.equalsIgnoreCase("A"))
				p.inventoryFlag = 0;
			else if (value.equalsIgnoreCase("B"))
				p.inventoryFlag = 1;
			else if (value.equalsIgnoreCase("AB") || value.equalsIgnoreCase("AB_FLIP"))
				p.inventoryFlag = 2;
			else
				throw new KExternalRfidAPIException("Invalid Flag value specified!");
			if (rfidManager.SetInventoryParam(p) != 0)
				throw new KExternalRfidAPIException("Error setting Inventory Flag setting!");
		}
		else if (parameter.equalsIgnoreCase("TxPower"))
		{
			intValue = CUtil.StringToInt(value);
			// Power must be in the range 0 to GetMaxPower(), checked on both ends before anything
			// is written.
			if (intValue<0)
				throw new KExternalRfidAPIException("Invalid power value!");
			if (intValue>rfidManager.GetMaxPower())
				throw new KExternalRfidAPIException("Invalid power value!\r\n"+
													"Max power value is "+CUtil.IntToString(rfidManager.GetMaxPower()));

			if (rfidManager.SetTxPower(intValue) != 0)
				throw new KExternalRfidAPIException("Error setting TxPower!");
		}
		else if (parameter.equalsIgnoreCase("Region"))
		{
			// Region names are upper-cased before being sent, so matching against them does not
			// depend on case.
			if (rfidManager.SetRegion(value.toUpperCase()) != 0)
				throw new KExternalRfidAPIException(	"Error setting Region!\r\n"+
														"Available regions are:" + rfidManager.GetAvailableRegion());
		}
		else if (parameter.equalsIgnoreCase("VibratorEnabled"))
		{
			if (rfidManager.SetVibState(CUtil.StringToInt(value)) != 0)
				throw new KExternalRfidAPIException("Error setting Vibrator state!");
		}
		else if (parameter.equalsIgnoreCase("BeepVolume"))
		{
			// Only volume 0, 1 or 2 is accepted; any other number throws before anything is
			// written.
			intValue = 0;
			switch(CUtil.StringToInt(value))
			{
			case 0:
				intValue = 0;
				break;
			case 1:
				intValue = 1;
				break;
			case 2:
				intValue = 2;
				break;
			default:
				throw new KExternalRfidAPIException("Invalid Beep volume!");
			}

			if (rfidManager.SetBuzzerVol(intValue) != 0)
				throw new KExternalRfidAPIException("Error setting Beep Volume state!");
		}
		else
		{
			throw new KExternalRfidAPIException("Setting parameter "+parameter+" not supported!");
		}
	}

	/*
 	* StartInventory(cx,matchBank,matchData,matchOffset,matchLength,opt_filterDuplicateTags,returnBank,returnOffset,returnLength,customData)
 	* This method should be implemented to start an RFID inventory.
 	* @param cx The android Context
 	* @param matchBank Specify a MemoryBank to match, only tags where this bank data contains matchData starting at matchOffset will be returned. Otherwise, set this to MemoryBank.NONE which will cause all tags to be returned.
 	* @param matchData The data to match.
 	* @param matchOffset The offset in bytes of where the data to match is to be located.
	* @param matchLength For MemoryBank.EPCID, the length of the value to filter for.
	* @param returnBank Memory bank to return, valid values are EPC, EPCID, and EPCID_AND_EPC.
 	* @param returnOffset Word offset where the return value should start from in the returnBank
 	* @param returnLength Lngth of return value in words.
	* @param opt_filterDuplicateTags Whether to have the reader filter duplicate tags.
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public void StartInventory(
		Context cx,
		MemoryBank matchBank,
		String matchData,
		int matchOffset,
		int matchLength,
		boolean opt_filterDuplicateTags,
		MemoryBank returnBank,
		int returnOffset,
		int returnLength,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		// Inventorying till stopped.
		configureInventory(cx,matchBank,matchData,matchOffset,matchLength,returnBank,returnOffset,returnLength,customData,0,opt_filterDuplicateTags);
		// This repeats the null set inside configureInventory; tags found during this run go to
		// the event listener.
		tagResults = null;

		// Start inventory
		rfidManager.StartInventory();
	}

	/*
 	* StopInventory(cx,customData)
 	* This method should be implemented to stop an RFID inventory.
 	* @param cx The android Context
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public void StopInventory(
		Context	cx,
		String	customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		if (rfidManager.Stop() != 0)
			throw new KExternalRfidAPIException("Error stopping inventory!");
	}

	/*
 	* List &lt;KExternalRfidTagInformation&gt; GetTagList(cx,matchBank,matchData,matchOffset,matchLength,returnBank,returnOffset,returnLength,customData)
 	* This method should be implemented to inventory all tags and returns a list of matching tags.
 	* @param cx The android Context
 	* @param matchBank Specify a MemoryBank to match, only tags where this bank data contains matchData starting at matchOffset will be returned. Otherwise, set this to MemoryBank.NONE which will cause all tags to be returned.
 	* @param matchData The data to match.
 	* @param matchOffset The offset in bytes of where the data to match is to be located.
	* @param matchLength For MemoryBank.EPCID, the length of the value to filter for.
 	* @param returnBank Memory bank to return, valid values are EPC, EPCID, and EPCID_AND_EPC.
 	* @param returnOffset Word offset where the return value should start from in the returnBank
 	* @param returnLength Lngth of return value in words.
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return ArrayList &lt;KExternalRfidTagInformation&gt; object
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public List GetTagList(
		Context	cx,
		MemoryBank matchBank,
		String matchData,
		int matchOffset,
		int matchLength,
		MemoryBank returnBank,
		int returnOffset,
		int returnLength,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		// Inventory for 3 seconds, retrieve the tags that were found.
		configureInventory(cx,matchBank,matchData,matchOffset,matchLength,returnBank,returnOffset,returnLength,customData,defaultTimeout,true);
		// Duplicate filtering is always on here (true above), and tagResults is set before
		// StartInventory so that packets from the start of the run are collected.
		awaitingReply.set(false);
		tagResults = new ArrayList();

		// Start inventory
		rfidManager.StartInventory();

		try
		{
			// The sleep matches the inventory timeout given to configureInventory, so the list
			// holds whatever arrived within 3 s. Stop is called afterwards even if the reader has
			// already ended the run.
			Thread.sleep(defaultTimeout);
		}
		catch (Exception e)
		{  }

		// Stop inventory
		rfidManager.Stop();

		// The list is taken and tagResults cleared, so later packets go back to the event listener
		// and do not change the returned list.
		ArrayList tl = tagResults;
		tagResults = null;

		return tl;
	}

	/*
 	* KExternalRfidTagInformation KillTag(cx,killPassword,matchBank,matchData,matchOffset,matchLength,customData)
 	* This method should be implemented to kill a tag.
 	* @param cx The android Context
 	* @param killPassword The kill password for the tag.
 	* @param matchBank Specify a MemoryBank to match, only tags where this bank data contains matchData starting at matchOffset will be returned. Otherwise, set this to MemoryBank.NONE.
 	* @param matchData The data to match
 	* @param matchOffset The offset in bytes of where the data to match is to be located.
	* @param matchLength For MemoryBank.EPCID, the length of the value to filter for.
	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return KExternalRfidTagInformation object
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public KExternalRfidTagInformation KillTag(
		Context	cx,
		String	killPassword,
		MemoryBank matchBank,
		String matchData,
		int matchOffset,
		int matchLength,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		configureSingleOperation(matchBank,matchData,matchOffset,matchLength,defaultTimeout);

		rfidManager.SetResultType(0);
		rfidManager.SetDataFormat(0);
		rfidManager.SetTxDataFormat(0);

		// Kill tag
		AccessTag at = new AccessTag();
		// An empty password is sent as "0"; otherwise the hex digits are sent with a 0x prefix.
		if (killPassword.length() == 0)
			at.killPwd = "0";
		else
			at.killPwd = "0x" + killPassword;

		int ret = rfidManager.KillTag(at);
		if (ret != 0)
		{
			rfidManager.Stop();
			awaitingReply.set(false);

			// -100 is the SDK's timeout code; any other non-zero value is reported as a general
			// error. Stop is called on both paths.
			if (ret==-100)
				throw new KExternalRfidAPIException("Timeout trying to kill tag!");
			else
				throw new KExternalRfidAPIException("Error killing tag!");
		}
		else
		{
			rfidManager.Stop();

			KExternalRfidTagInformation rt;
			rt = new KExternalRfidTagInformation();
			rt.tagID = at.tagId.toUpperCase();

			// Remove first 4 hex digits and last 4 hex digits (PC and CRC)
			rt.tagID = CUtil.SubstringFrom(rt.tagID,4);
			rt.tagID = CUtil.Left(rt.tagID,rt.tagID.length()-4);

			Log.d("KALIPSO","Killed tag " + rt.tagID);

			return rt;
		}
	}

	/*
 	* KExternalRfidTagInformation ReadTag(cx,bank,address,length,accessPassword,filterBank,filterData,filterOffset,filterLength,customData)
 	* This method should be implemented to read data from a tag.
 	* @param cx The android Context
 	* @param bank Memory bank to read the data from.
 	* @param address Address to read from. Specify the start of the USER memory bank for address zero (0).
 	* @param length Length of data to read in bytes.
 	* @param accessPassword Access password to use. Specify 8 zero digits of memory contains zeros.
 	* @param filterBank Specify a MemoryBank to match, only tags where this bank data contains matchData starting at matchOffset will be returned. Otherwise, set this to MemoryBank.NONE wich will cause all tags to be read.
 	* @param filterData The data to match
 	* @param filterOffset The offset in bits of where the data to match is to be located.
	* @param filterLength For MemoryBank.EPCID, the length of the value to filter for.
	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return KExternalRfidTagInformation object
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public KExternalRfidTagInformation ReadTag(
		Context	cx,
		MemoryBank bank,
		int address,
		int length,
		String accessPassword,
		MemoryBank filterBank,
		String filterData,
		int filterOffset,
		int filterLength,
		String	customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		configureSingleOperation(filterBank,filterData,filterOffset,filterLength,defaultTimeout);

		rfidManager.SetResultType(0);
		rfidManager.SetDataFormat(0);
		rfidManager.SetTxDataFormat(0);

		// Addresses are in bytes and the tag works in 16-bit words, so the start must be even;
		// address 6 becomes word offset 3.
		if (address%2!=0)
			throw new KExternalRfidAPIException("Start address must be multiple of 2!");

		int am;
		if (bank == MemoryBank.Reserved)
			am = 0;
		else if (bank == MemoryBank.EPC)
			am = 1;
		else if (bank == MemoryBank.TID)
			am = 2;
		else if (bank == MemoryBank.USER)
			am = 4;	// Always 4 for USER bank.
		else
			throw new KExternalRfidAPIException("Unsupported or invalid read memory bank specified!");

		// These flags are set before ReadTag, so a reply packet arriving during the call is routed
		// to replyData and not treated as a tag.
		awaitingReply.set(true);
		replyReceived.set(false);
		tagResults = null;

		int nwords;
		// Bytes are rounded up to whole words: 5 bytes gives 3 words (6 bytes), and the extra byte
		// is trimmed from the result below.
		if (length%2==0)
			nwords = length/2;	// # of bytes to # of words (2 bytes = 1 word).
		else
			nwords = (length+1)/2;	// Ue 1 extra byte.

		// Read tag
		AccessTag at = new AccessTag();
		at.length = nwords;
		at.offset = address/2;
		at.memBank = am;
		if (accessPassword.length() == 0)
			at.acsPwd = "0";
		else
			at.acsPwd = "0x" + accessPassword;

		int ret;
		ret = rfidManager.ReadTag(at);
		if (ret != 0)
		{
			rfidManager.Stop();
			awaitingReply.set(false);

			if (ret==-100)
				throw new KExternalRfidAPIException("Timeout trying to read data from tag!");
			else
				throw new KExternalRfidAPIException("Error reading data from tag!");
		}
		else
		{
			// The wait is skipped when the reply has already arrived, because notify() may fire
			// before this thread reaches wait() and would otherwise be lost. Without a reply the
			// wait gives up after defaultTimeout (3000 ms), and the read is then reported as a
			// timeout.
			synchronized(replyLock)
			{
				try
				{
					if (!replyReceived.get())
						replyLock.wait(defaultTimeout);
				}
				catch (Exception e)
				{  }
			}

			rfidManager.Stop();
			// awaitingReply is cleared on both paths after the operation, so later packets are
			// handled as inventory tags again.
			awaitingReply.set(false);
			if (!replyReceived.get())
				throw new KExternalRfidAPIException("Timeout trying to read data from tag!");
			KExternalRfidTagInformation rt;
			rt = new KExternalRfidTagInformation();
			rt.tagID = at.tagId.toUpperCase();

			// Remove first 4 hex digits and last 4 hex digits (PC and CRC)
			rt.tagID = CUtil.SubstringFrom(rt.tagID,4);
			rt.tagID = CUtil.Left(rt.tagID,rt.tagID.length()-4);

			// Get read portion and return it.
			rt.readValue = replyData;
			// The reply is cut to length*2 hex digits, the requested byte count, so the padding
			// byte from an odd length does not appear.
			rt.readValue = CUtil.Left(rt.readValue,length*2);

			Log.d("KALIPSO","Read: "+rt.readValue+" from tag "+rt.tagID);

			return rt;
		}
	}

	/*
 	* KExternalRfidTagInformation WriteTag(cx,bank,address,data,accessPassword,filterBank,filterData,filterOffset,filterLength,customData)
 	* This method should be implemented to write data to a tag.
 	* @param cx The android Context
 	* @param bank Memory bank to write the data to
 	* @param address Address to write to. Specify the start of the USER memory bank for address zero (0).
 	* @param data The data to write
 	* @param accessPassword Access password to use. Specify 8 zero digits of memory contains zeros.
 	* @param filterBank Specify a MemoryBank to match, only tags where this bank data contains mstchData starting at matchOffset will be operated on. Otherwise, set this to MemoryCank.NONE.
 	* @param filterData The data to match
 	* @param filterOffset The offset in bits of where the data to match is to be located.
	* @param filterLength For MemoryBank.EPCID, the length of the value to filter for.
	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return KExternalRfidTagInformation object
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public KExternalRfidTagInformation WriteTag(
		Context	cx,
		MemoryBank writeTo,
		int AddressStart_readLength,
		String data,
		String accessPwd,
		MemoryBank matchBank,
		String matchData,
		int matchOffset,
		int matchLength,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		configureSingleOperation(matchBank,matchData,matchOffset,matchLength,defaultTimeout);

		rfidManager.SetResultType(0);
		rfidManager.SetDataFormat(0);
		rfidManager.SetTxDataFormat(0);

		// As in ReadTag, the start address is in bytes and must land on a word boundary.
		if (AddressStart_readLength%2 != 0)
			throw new KExternalRfidAPIException("Start address must be multiple of 2!");

		// Data length must be multiple of word size (16 bits).
		if (data.length()%4 != 0)
			throw new KExternalRfidAPIException("Data length must be multiple of 2!");

		int am;
		if (writeTo == MemoryBank.Reserved)
			am = 0;
		else if (writeTo == MemoryBank.EPCID)
			am = 1;
		else if (writeTo == MemoryBank.EPC)
			am = 1;
		else if (writeTo == MemoryBank.TID)
			am = 2;
		else if (writeTo == MemoryBank.USER)
			am = 4;	// Always 4 for USER bank.
		else
			throw new KExternalRfidAPIException("Unsupported or invalid read memory bank specified!");

		// Data length is in hex digits, get # of WORDS.
		AccessTag at = new AccessTag();
		at.length = data.length()/4;
		at.offset = AddressStart_readLength/2;

		// Special mode for writing EPC data, the offset is 2 words (32 bits/4 bytes/8 hex digits).
		if (writeTo == MemoryBank.EPCID)
			at.offset = at.offset + 2;

		at.memBank = am;
		at.wTagData = data;

		if (accessPwd.length() == 0)
			at.acsPwd = "0";
		else
			at.acsPwd = "0x" + accessPwd;

		// Write tag
		int ret;
		ret = rfidManager.WriteTag(at);
		if (ret != 0)
		{
			rfidManager.Stop();
			awaitingReply.set(false);

			if (ret==-100)
				throw new KExternalRfidAPIException("Timeout trying to write data to tag!");
			else
				throw new KExternalRfidAPIException("Error writing data to tag!");
		}
		else
		{
			rfidManager.Stop();

			KExternalRfidTagInformation rt;
			rt = new KExternalRfidTagInformation();
			rt.tagID = at.tagId.toUpperCase();

			// Remove first 4 hex digits and last 4 hex digits (PC and CRC)
			rt.tagID = CUtil.SubstringFrom(rt.tagID,4);
			rt.tagID = CUtil.Left(rt.tagID,rt.tagID.length()-4);

			Log.d("KALIPSO","Write: "+data+" to tag "+rt.tagID);

			return rt;
		}
	}

	/*
 	* SetTagLockState(cx,lockZone,accessPassword,lockState,lockType,filterBank,filterData,filterOffset,filterLength,customData)
 	* This method should be implemented to set the lock state of a tag.
 	* @param cx The android Context
 	* @param accessPassword The access password to use
 	* @param lockZone The zone to lock
 	* @param lockState The lock state. Open = read and write allowed without a password; Secured = read and write operations require passwords.
 	* @param lockType The lock type. Open = may be unlocked during future lock operations. Permanent = once locked, cannot be unlocked.
 	* @param filterBank Specify a MemoryBank to match, only tags where this bank data contains matchData starting at matchOffset will be operated on. Otherwise, set this to MemoryBank.NONE.
 	* @param filterData The data to match
 	* @param filterOffset The offset in bits of where the data to match is to be located.
	* @param filterLength For MemoryBank.EPCID, the length of the value to filter for.
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
  	* @return KExternalRfidTagInformation object
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public KExternalRfidTagInformation SetTagLockState(
		Context	cx,
		LockZone zone,
		String accessPwd,
		LockState lockState,
		LockType lockType,
		MemoryBank matchBank,
		String matchData,
		int matchOffset,
		int matchLength,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		configureSingleOperation(matchBank,matchData,matchOffset,matchLength,defaultTimeout);

		rfidManager.SetResultType(0);
		rfidManager.SetDataFormat(0);
		rfidManager.SetTxDataFormat(0);

		int lz;
		// Each zone maps to a lock mask value. For Secured, the same value is passed as the
		// config, and Open passes 0.
		if (zone == LockZone.EPCMemoryBank)	// EPCID doesn't support locking.
			lz = 32;
		else if (zone == LockZone.TIDMemoryBank)
			lz = 128;
		else if (zone == LockZone.USERMemoryBank)
			lz = 512;
		else if (zone == LockZone.AccessPassword)
			lz = 8;
		else if (zone == LockZone.KillPassword)
			lz = 2;
		else
			throw new KExternalRfidAPIException("Unsupported or invalid Lock Zone specified.");

		int lockConfig = 0;
		if (lockState == LockState.Open)
			lockConfig = 0;
		else if (lockState == LockState.Secured)
			lockConfig = lz;
		else
			throw new KExternalRfidAPIException("Unsupported or invalid Lock State specified.");

		AccessTag tag = new AccessTag();
		if (accessPwd.length() == 0)
			tag.acsPwd = "0";
		else
			tag.acsPwd = "0x" + accessPwd;

		int ret;
		// Open locks can be changed again later; Permanent goes through PermaLockTag.
		if (lockType == LockType.Open)
		{
			ret = rfidManager.LockTag(lz, lockConfig, tag);
		}
		else if (lockType == LockType.Permanent)
		{
			ret = rfidManager.PermaLockTag(lz, lockConfig, tag);
		}
		else
			throw new KExternalRfidAPIException("Unsupported or invalid Lock Type specified.");

		if (ret != 0)
		{
			rfidManager.Stop();
			awaitingReply.set(false);

			if (ret==-100)
				throw new KExternalRfidAPIException("Timeout trying to set lock state to tag!");
			else
				throw new KExternalRfidAPIException("Error setting lock state to tag!");
		}
		else
		{
			rfidManager.Stop();

			KExternalRfidTagInformation rt;
			rt = new KExternalRfidTagInformation();
			rt.tagID = tag.tagId.toUpperCase();

			// Remove first 4 hex digits and last 4 hex digits (PC and CRC)
			rt.tagID = CUtil.SubstringFrom(rt.tagID,4);
			rt.tagID = CUtil.Left(rt.tagID,rt.tagID.length()-4);

			Log.d("KALIPSO","Set Lock State  to tag "+rt.tagID);

			return rt;
		}
	}

	/*
 	* KExternalRfidTagInformation SetTagPassword(cx,accessPassword,newAccessPassword,newKillPassword,filterBank,filterData,filterOffset,filterLength,customData)
 	* This method should be implemented to change the passwords of a tag.
 	* @param cx The android Context
 	* @param accessPassword The current access password to use.
 	* @param newAccessPassword The new access password. An empty string means do not change access password.
 	* @param newKillPassword The new kill password. An empty string means do not change kill password.
 	* @param filterBank Specify a MemoryBank to match, only tags where this bank data contains matchData starting at matchOffset will be operated on. Otherwise, set this to MemoryBank.NONE.
 	* @param filterData The data to match
 	* @param filterOffset The offset in bits of where the data to match is to be located.
	* @param filterLength For MemoryBank.EPCID, the length of the value to filter for.
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return KExternalRfidTagInformation object
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public KExternalRfidTagInformation SetTagPassword(
		Context	cx,
		String accessPassword,
		String newAccessPassword,
		String newKillPassword,
		MemoryBank matchBank,
		String matchData,
		int matchOffset,
		int matchLength,
		String customData )
		throws KExternalRfidAPIException
	{
		ensureReaderReady();

		configureSingleOperation(matchBank,matchData,matchOffset,matchLength,defaultTimeout);

		rfidManager.SetResultType(0);
		rfidManager.SetDataFormat(0);
		rfidManager.SetTxDataFormat(0);

		KExternalRfidTagInformation rt;
		rt = new KExternalRfidTagInformation();

		String data;
		int ret;

		// Access Password: Address 2
		if (newAccessPassword.equals("") == false)
		{
			// The new password is padded with leading zeros before being passed to CUtil.right with
			// 8, and is written as 2 words to reserved bank (0).
			data = "00000000" + newAccessPassword;
			data = CUtil.right(data,8);

			AccessTag at = new AccessTag();
			at.length = 2;
			// The access password is at word 2 of the reserved bank; the kill password below is at
			// word 0.
			at.offset = 2;
			at.memBank = 0;
			at.wTagData = data;

			if (accessPassword.length() == 0)
				at.acsPwd = "0";
			else
				at.acsPwd = "0x" + accessPassword;

			// Write tag
			ret = rfidManager.WriteTag(at);
			// If the kill password write fails, the access password may already have been changed,
			// because the two writes are separate.
			if (ret != 0)
			{
				rfidManager.Stop();
				awaitingReply.set(false);

				if (ret==-100)
					throw new KExternalRfidAPIException("Timeout trying to write access password to tag!");
				else
					throw new KExternalRfidAPIException("Error writing access password to tag!");
			}
			else
			{
				rfidManager.Stop();
				rt.tagID = at.tagId.toUpperCase();

				// Remove first 4 hex digits and last 4 hex digits (PC and CRC)
				rt.tagID = CUtil.SubstringFrom(rt.tagID,4);
				rt.tagID = CUtil.Left(rt.tagID,rt.tagID.length()-4);
			}

		}

		// Kill Password: Address 0
		if (newKillPassword.equals("") == false)
		{
			data = "00000000" + newKillPassword;
			data = CUtil.right(data,8);

			AccessTag at = new AccessTag();
			at.length = 2;
			at.offset = 0;
			at.memBank = 0;
			at.wTagData = data;

			if (accessPassword.length() == 0)
				at.acsPwd = "0";
			else
				at.acsPwd = "0x" + accessPassword;

			// Write tag
			ret = rfidManager.WriteTag(at);
			if (ret != 0)
			{
				rfidManager.Stop();
				awaitingReply.set(false);

				if (ret==-100)
					throw new KExternalRfidAPIException("Timeout trying to write kill password to tag!");
				else
					throw new KExternalRfidAPIException("Error writing kill password to tag!");
			}
			else
			{
				rfidManager.Stop();
				rt.tagID = at.tagId.toUpperCase();

				// Remove first 4 hex digits and last 4 hex digits (PC and CRC)
				rt.tagID = CUtil.SubstringFrom(rt.tagID,4);
				rt.tagID = CUtil.Left(rt.tagID,rt.tagID.length()-4);
			}
		}

		// If both new passwords are empty, no write is made and rt is returned with no tag ID.
		Log.d("KALIPSO","SetPassword: to tag "+rt.tagID);

		return rt;
	}

	/*
 	* StartTagLocating(cx,bank,matchData,matchOffset,matchLength,customData)
 	* This method should be implemented to start locating a tag with the specified EPC.
 	* @param cx The android Context
 	* @param bank Memory bank to match, valid values are EPC, and EPCID
 	* @param matchData The EPC data to match
 	* @param matchOffset For MemoryBank.EPC, the offset in bytes of where the ID to match is to be located.
	* @param matchLength For MemoryBank.EPCID, the length of the value to filter for.
	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public void StartTagLocating(
		Context cx,
		MemoryBank bank,
		String matchData,
		int matchOffset,
		int matchLength,
		String customData )
		throws KExternalRfidAPIException
	{
		throw new KExternalRfidAPIException("StartTagLocating not implemented on this interface!");
	}

	/*
 	* StopTagLocating(callingActivity,customData)
 	* This method should be implemented to stop locating a tag with the specified EPC.
 	* @param cx The android Context
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public void StopTagLocating(
		Context cx,
		String customData )
		throws KExternalRfidAPIException
	{
		throw new KExternalRfidAPIException("StopTagLocating not implemented on this interface!");
	}

	/*
 	* String SendCommand(callingActivity,command,customData)
 	* This method should be implemented to send a driver specific command to the reader.
 	* @param cx The android Context
 	* @param command Driver specific command
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return String object returned
 	* @throws KExternalRfidAPIException
 	*/
	@Override
	public String SendCommand(
		Context cx,
		String command,
		String customData )
		throws KExternalRfidAPIException
	{
		throw new KExternalRfidAPIException("SendCommand not implemented on this interface!");
	}

	/*
 	* int IsConnected(callingActivity,customData)
 	* This method should be implemented to check if the reader connected. <br>
 	* Due to the nature if the interfaces on android, some devices with built-in scanners/readers may report that the device is already connected, even before a call is made to Connect.
 	* @param cx The android Context
 	* @param customData Used for loading driver settings files or other module specific data, usually this should just be null or an empty string.
 	* @return 1 if connected, 0 if not.
 	*/
	@Override
	public int IsConnected(
		Context	cx,
		String	customData )
	{
		// The reader counts as connected only while an SDK instance exists and reports itself
		// open.
		if (rfidManager==null)
			return 0;

		if (rfidManager.IsOpened())
			return 1;

		return 0;
	}
}
