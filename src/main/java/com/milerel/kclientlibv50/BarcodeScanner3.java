package com.milerel.kclientlibv50;

import android.content.Context;

import app.scanner.BarcodeSettingKeys;
import app.scanner.StringHolder;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.InvalidScannerNameException;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapter over the Honeywell AIDC reader; it serves both blocking reads through readBarcode and
 * unsolicited trigger scans, which are handed to CDadosCarregados. Methods report 0 on success or
 * a negative code, with the text kept in lastError.
 */
public class BarcodeScanner3 implements BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener
{
	private BarcodeReader reader = null; //Leitor de código de barras
	private AidcManager manager = null; //Gerenciador do leitor de código de barras
	private String lastError = ""; //Último erro do código de barras
	private AtomicBoolean scanEnabled = new AtomicBoolean(false); //true se leitura de código de barras está habilitada
	private final Object initLock = new Object(); //Trava de inicialização
	private final AtomicBoolean managerReady = new AtomicBoolean(false); //true se gerenciador do leitor de código de barras inicializado
	private final AtomicBoolean initCancelled = new AtomicBoolean(false); //true se inicialização do leitor de código de barras foi cancelada
	private volatile boolean scanPending = false; //true se a leitura do código de barras está pendente
	private Object scanLock = null; //Trava de leitura
	private AtomicBoolean scanDone = null; //true se escaneamento do código de barras concluido
	private String prefixData = ""; //Prefixo a ser concatenado nos dados escaneados
	private String suffixData = ""; //Sufixo a ser concatenado nos dados escaneados
	private String barcodeData = ""; //Dados do código de barras carregados
	private String codeId = ""; //Tipo do código de barras
	private String profileName = ""; //Nome do perfil de configuração
	private String dataFormat = BarcodeSettingKeys.charsetDefault; //String de formato dos dados

	/**
	 * Get the char code id from the code identifier
	 *
	 * @param codeId Code identifier char
	 */
	private int codeIdOf(String codeId)
	{
		if (codeId.length() != 1)
			return 0;

		return CharCodeTable.toCharCode(codeId.charAt(0));
	}

	/**
	 * Map symbology code identifier to list of barcode properties
	 */
	private String[] symbologyProperties(int symbologyId)
	{
		switch (symbologyId)
		{
			case 1: //EAN13
				return new String[] { "DEC_EAN13_ENABLED" };

			case 2: //EAN8
				return new String[] { "DEC_EAN8_ENABLED" };

			case 3: //UPCA
				return new String[] { "DEC_UPCA_ENABLE" };

			case 4: //UPCE0
				return new String[] { "DEC_UPCE0_ENABLED" };

			case 5: //EAN13_2CS
				return new String[] { "DEC_EAN13_2CHAR_ADDENDA_ENABLED" };

			case 6: //EAN8_2CS
				return new String[] { "DEC_EAN8_2CHAR_ADDENDA_ENABLED" };

			case 7: //UPCA_2CS
				return new String[] { "DEC_UPCA_2CHAR_ADDENDA_ENABLED" };

			case 8: //UPCE01_2CS
				return new String[] { "DEC_UPCE_2CHAR_ADDENDA_ENABLED" };

			case 9: //EAN13_5CS
				return new String[] { "DEC_EAN13_5CHAR_ADDENDA_ENABLED" };

			case 10: //EAN8_5CS
				return new String[] { "DEC_EAN8_5CHAR_ADDENDA_ENABLED" };

			case 11: //UPCA_5CS
				return new String[] { "DEC_UPCA_5CHAR_ADDENDA_ENABLED" };

			case 12: //UPCE01_5CS
				return new String[] { "DEC_UPCE_5CHAR_ADDENDA_ENABLED" };

			case 13: //Code39
				// Code39 turns on both plain and full-ASCII decoding together.
				return new String[] { "DEC_CODE39_ENABLED", "DEC_CODE39_FULL_ASCII_ENABLED" };

			case 15: //I25
				return new String[] { "DEC_I25_ENABLED" };

			case 17: //M25
				return new String[] { "DEC_M25_ENABLED" };

			case 19: //Codabar
				return new String[] { "DEC_CODABAR_ENABLED" };

			case 21: //MSI
				return new String[] { "DEC_MSI_ENABLED" };

			case 23: //Code128
				return new String[] { "DEC_CODE128_ENABLED" };

			case 25: //Code93
				return new String[] { "DEC_CODE93_ENABLED" };

			case 26: //Code11
				return new String[] { "DEC_CODE11_ENABLED" };

			case 27: //Telepen
				return new String[] { "DEC_TELEPEN_ENABLED" };

			case 30: //Codablock A
				return new String[] { "DEC_CODABLOCK_A_ENABLED" };

			case 31: //Codablock F
				return new String[] { "DEC_CODABLOCK_F_ENABLED" };

			case 33: //PDF417
				return new String[] { "DEC_PDF417_ENABLED" };

			case 34: //GS1-128 (formerly UCC/EAN-128)
				return new String[] { "DEC_GS1_128_ENABLED" };

			case 35: //C128 ISBT
				return new String[] { "DEC_C128_ISBT_ENABLED" };

			case 36: //MicroPDF
				return new String[] { "DEC_MICROPDF_ENABLED" };

			case 37: //RSS-14
				return new String[] { "DEC_RSS_14_ENABLED" };

			case 38: //RSS-Limited
				return new String[] { "DEC_RSS_LIMITED_ENABLED" };

			case 39: //RSS-Expanded
				return new String[] { "DEC_RSS_EXPANDED_ENABLED" };

			case 40: //Data matrix
				return new String[] { "DEC_DATAMATRIX_ENABLED" };

			case 41: //QR Code
				return new String[] { "DEC_QR_ENABLED" };

			case 42: //MaxiCode
				return new String[] { "DEC_MAXICODE_ENABLED" };

			case 61: //Postnet
				return new String[] { "postnet" };

			case 62: //Planet
				return new String[] { "planet" };

			case 63: //BPO
				return new String[] { "bpo" };

			case 64: //Canada
				return new String[] { "canada" };

			case 65: //Australia
				return new String[] { "australia" };

			case 66: //Japan
				return new String[] { "japan" };

			case 67: //Dutch
				return new String[] { "dutch" };

			case 68: //HK25
				return new String[] { "DEC_HK25_ENABLED" };

			case 69: //Korea Post
				return new String[] { "DEC_KOREA_POST_ENABLED" };

			case 70: //TLC39
				return new String[] { "DEC_TLC39_ENABLED" };

			case 71: //Trioptic
				return new String[] { "DEC_TRIOPTIC_ENABLED" };

			case 74: //Aztec
				return new String[] { "DEC_AZTEC_ENABLED" };

			case 76: //Infomail
				return new String[] { "infomail" };

			case 101: //IATA25
				return new String[] { "DEC_IATA25_ENABLED" };

			case 102: //Couponcode
				return new String[] { "DEC_COUPON_CODE_MODE" };

			case 103: //Code39Base32
				return new String[] { "DEC_CODE39_BASE32_ENABLED" };

			case 108: //UPCE1
				return new String[] { "DEC_UPCE1_ENABLED" };

			case 111: //Dotcode
				return new String[] { "DEC_DOTCODE_ENABLED" };

			default:
				break;
		}

		return null;
	}

	private void enableReader()
	{
		if (reader == null)
			return;

		try
		{
			reader.aim(true);
			reader.light(true);
			reader.decode(true);
		}
		catch (ScannerNotClaimedException | ScannerUnavailableException ignored) { }
	}

	private void disableReader()
	{
		if (reader == null)
			return;

		try
		{
			reader.aim(false);
			reader.light(false);
			reader.decode(false);
		}
		catch (ScannerNotClaimedException | ScannerUnavailableException ignored) { }
	}

	/**
	 * Get array of enabled symbology codes
	 *
	 * @param symbologies Placeholder for array of identifiers of enabled symbologies
	 * @param total       Number of enabled symbologies
	 */
	int getEnabledSymbologies(IntArrayHolder symbologies, IntResult total)
	{
		if (manager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		//Check symbologies enabled/disabled
		int[] idsScratchArr = new int[128];
		int symbCount = 0;
		for (int symbologyId = 1; symbologyId <= 128; symbologyId++)
		{
			String[] headerPropNames = symbologyProperties(symbologyId);
			if (headerPropNames == null)
				continue;

			boolean found = false;
			try
			{
				// A symbology counts as enabled only by its first property; properties the device
				// rejects count as disabled.
				found = reader.getBooleanProperty(headerPropNames[0]);
			}
			catch (Exception ignored) { }

			if (found)
			{
				idsScratchArr[symbCount] = symbologyId;
				symbCount++;
			}
		}

		symbologies.value = idsScratchArr;
		total.value = symbCount;

		return 0;
	}

	/**
	 * Get last error from barcode reader
	 */
	public String getLastError()
	{
		return lastError;
	}

	/**
	 * Get an barcode setting
	 *
	 * @param key          Key
	 * @param value        Value
	 * @param defaultValue Default value
	 */
	int getProperty(String key, StringHolder value, String defaultValue)
	{
		if (manager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		if (key.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
			value.value = dataFormat;
		else if (key.equalsIgnoreCase("Profile"))
			value.value = profileName;
		else
		{
			lastError = "Parameter currently not available for this barcode connection!";
			return -917;
		}

		return 0;
	}

	/**
	 * Initialize barcode reader
	 *
	 * @param context Application context
	 * @return API operation return code
	 */
	public int initReader(Context context)
	{
		//Close previously open reader
		closeReader();

		//Create decode manager
		int result;
		try
		{
			lastError = "";
			managerReady.set(false);
			initCancelled.set(false);
			scanEnabled.set(false);

			// The callback runs asynchronously; managerReady makes only the first callback count,
			// and initCancelled stops a late callback from installing a manager after initReader
			// has already given up at the 1500 ms timeout.
			AidcManager.create(context, manager -> {
				if (managerReady.get())
					return;

				managerReady.set(true);
				synchronized (initLock)
				{
					if (initCancelled.get())
						return;
					BarcodeScanner3.this.manager = manager;

					try
					{
						reader = BarcodeScanner3.this.manager.createBarcodeReader();
					}
					catch (InvalidScannerNameException ignored)
					{
						reader = null;
						BarcodeScanner3.this.manager.close();
						BarcodeScanner3.this.manager = null;
						managerReady.set(false);

						//Notify caller of error
						initLock.notify();
						return;
					}

					//Let this client control scanning from trigger events
					try
					{
						// In client control mode the trigger only raises onTriggerEvent, and
						// enableReader/disableReader decide whether a scan actually happens.
						reader.setProperty("TRIG_CONTROL_MODE", "clientControl");
					}
					catch (UnsupportedPropertyException ignored)
					{
					}

					reader.addBarcodeListener(BarcodeScanner3.this);
					reader.addTriggerListener(BarcodeScanner3.this);

					//Allow caller to continue
					initLock.notify();
				}
			});

			//Waiting a little while we try to initialize manager
			synchronized (initLock)
			{
				try
				{
					// Waits at most 1500 ms for the callback's notify. A notify sent before this
					// wait starts is lost, so success is judged by managerReady and not by how the
					// wait ended.
					initLock.wait(1500);
				}
				catch (Exception ignored)
				{
				}

				// managerReady is cleared again when the reader cannot be created, so this branch
				// covers both a timeout and a failed createBarcodeReader.
				if (!managerReady.get())
				{
					initCancelled.set(true);
					closeReader();
					manager = null;
					reader = null;
					lastError = "Error initializing sanner!";
					return -908;
				}
			}

			//Claim scanner in this application
			reader.claim();
		}
		catch (Exception e)
		{
			lastError = "Error creating decodeManager object!\r\n" + CUtil.exceptionToString(e);
			return -908;
		}

		//Load first profile with the application's name (if exists)
		try
		{
			// Profile choice, in order: a name equal to the app name ignoring case, then "default"
			// exactly, then any name containing "default", then the first profile listed. An empty
			// list leaves profileName unchanged.
			boolean matchFound = false;
			String foundProfile;

			List<String> profileNames = reader.getProfileNames();
			Iterator<String> profilesIt = profileNames.iterator();
			while (profilesIt.hasNext())
			{
				foundProfile = profilesIt.next();

				if (foundProfile.equalsIgnoreCase(CDadosCarregados.appName))
				{
					reader.loadProfile(foundProfile);
					profileName = foundProfile;
					matchFound = true;
					break;
				}
			}

			if (!matchFound)
			{
				Iterator<String> profilesIt1 = profileNames.iterator();
				while (profilesIt1.hasNext())
				{
					foundProfile = profilesIt1.next();

					if (foundProfile.equalsIgnoreCase("default"))
					{
						reader.loadProfile(foundProfile);
						profileName = foundProfile;
						matchFound = true;
						break;
					}
				}
			}

			if (!matchFound)
			{
				Iterator<String> profilesIt2 = profileNames.iterator();
				while (profilesIt2.hasNext())
				{
					foundProfile = profilesIt2.next();

					if (foundProfile.toLowerCase().contains("default"))
					{
						reader.loadProfile(foundProfile);
						profileName = foundProfile;
						matchFound = true;
						break;
					}
				}
			}

			if (!matchFound)
			{
				Iterator<String> profilesIt3 = profileNames.iterator();
				if (profilesIt3.hasNext())
				{
					foundProfile = profilesIt3.next();
					reader.loadProfile(foundProfile);
					profileName = foundProfile;
				}
			}

			//Use scanner profile to decode barcode data, don't type them directly
			reader.setProperty("TRIG_CONTROL_MODE", "clientControl");
			reader.setProperty("DPR_WEDGE", false);
		}
		catch (Exception ignored)
		{
		}

		//Done
		result = 0;
		return result;
	}

	/**
	 * Release barcode reader
	 */
	public int releaseReader()
	{
		//Release scanner in case it is currently claimed by this app
		try
		{
			reader.release();
		}
		catch (Exception e)
		{
			lastError = "Error releasing decodeManager resources!\r\n" + CUtil.exceptionToString(e);
			return -911;
		}

		return 0;
	}

	/**
	 * Claim barcode reader
	 */
	public int claimReader()
	{
		//Claim scanner again
		try
		{
			reader.claim();
		}
		catch (Exception e)
		{
			lastError = "Error releasing decodeManager resources!\r\n" + CUtil.exceptionToString(e);
			return -911;
		}

		return 0;
	}

	/**
	 * Read barcode data
	 *
	 * @param timeoutMillisecs Timeout in milliseconds to return no data
	 * @param triggerScanner   If true a new scan will be triggered before waiting
	 * @param barcodeData      Barcode data read
	 * @param charCodeID       Char code ID
	 * @return Operation return code
	 */
	int readBarcode(int timeoutMillisecs, boolean triggerScanner, StringHolder barcodeData, IntResult charCodeID)
	{
		//Check state
		if (manager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		//Allow a barcode read at this time
		boolean scanPrevEnabled = scanEnabled.get();
		scanEnabled.set(true);
		// A fresh lock and flag for each call, so a notify left over from an earlier read cannot
		// finish this one; onBarcodeEvent uses whichever pair is current.
		scanLock = new Object();
		scanDone = new AtomicBoolean(false);
		scanPending = true;

		//If specified to wait for a new barcode reading, start a new scan now
		if (triggerScanner)
		{
			// Turning the reader off, pausing 100 ms and turning it back on restarts a decode
			// cycle, so the data returned comes from a new scan and not from one already in
			// progress.
			disableReader();
			CUtil.sleep(100);
			try
			{
				enableReader();
			}
			catch (Exception ignored)
			{
				scanEnabled.set(scanPrevEnabled);
				scanPending = false;
				lastError = "Error triggering scan!";
				return -903;
			}
		}

		//Wait conclusion of scan
		synchronized (scanLock)
		{
			try
			{
				if (!scanDone.get())
					scanLock.wait(timeoutMillisecs);
			}
			catch (Exception ignored)
			{
			}

			//Test if scan finished
			if (!scanDone.get())
			{
				if (triggerScanner)
				{
					try
					{
						disableReader();
					}
					catch (Exception ignored)
					{
					}
				}

				//Done
				scanEnabled.set(scanPrevEnabled);
				scanPending = false;
				lastError = "Timeout waiting for scan!";
				return -903;
			}
		}

		//Disable reading until a new scan is triggered again
		if (triggerScanner)
		{
			try
			{
				disableReader();
			}
			catch (Exception ignored)
			{
			}
		}

		//Get barcode data
		barcodeData.value = this.barcodeData;
		// The code id is a single character turned into a char code; any other length yields 0.
		charCodeID.value = codeIdOf(this.codeId);

		//Reset state info
		scanEnabled.set(scanPrevEnabled);
		scanPending = false;

		return 0;
	}

	/**
	 * Enable/disable barcode scanner reading
	 *
	 * @param enabled Enabled?
	 * @param prefix  Prefix to be added to each barcode data
	 * @param suffix  Suffix to be added to each barcode data
	 * @return Operation return code
	 */
	public int configureScan(boolean enabled, String prefix, String suffix)
	{
		//Check state
		if (manager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		//Update settings
		this.prefixData = prefix;
		this.suffixData = suffix;

		//Enable scanning?
		if (this.scanEnabled.get() && !enabled)
			disableReader();

		//Save setting
		this.scanEnabled.set(enabled);

		//Done
		return 0;
	}

	/**
	 * Set list of enabled symbology codes
	 *
	 * @param symbologies Array of identifiers of enabled symbologies
	 * @param total       Number of symbologies
	 * @return API operation return code
	 */
	int setEnabledSymbologies(int[] symbologies, int total)
	{
		//Check state
		if (manager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		//Enable/disable symbologies as specified by caller
		Arrays.sort(symbologies); //So we can use binarySearch

		// Every mapped id in 1..128 is written, so any symbology not in the list is switched off.
		// Ids 1..128 have no matching property and are ignored.
		for (int symbologyId = 1; symbologyId <= 128; symbologyId++)
		{
			String[] headerPropNames = symbologyProperties(symbologyId);
			if (headerPropNames == null)
				continue;

			//Enable?
			boolean symbologyFound = (Arrays.binarySearch(symbologies, symbologyId) >= 0);

			//Enable/disable using all possible headers for symbology
			for (String headerPropName : headerPropNames)
			{
				try
				{
					reader.setProperty(headerPropName, symbologyFound);
				}
				catch (Exception ignored)
				{
				}
			}
		}

		//Done
		return 0;
	}

	/**
	 * Set an barcode setting
	 *
	 * @param key   Key
	 * @param value Value
	 * @param type  Value type
	 */
	int setReaderProperty(String key, String value, String type)
	{
		if (manager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		try
		{
			if (key.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
				this.dataFormat = value;
			else if (key.equalsIgnoreCase("Profile"))
			{
				if (!reader.loadProfile(value))
					throw new Exception("Unable to load the profile with name " + value + "!");
				reader.setProperty("TRIG_CONTROL_MODE", "clientControl");
				reader.setProperty("DPR_WEDGE", false);
				profileName = value;
			}
			else
			{
				lastError = "Parameter currently not available for this barcode connection!";
				return -917;
			}
		}
		catch (Exception exp)
		{
			lastError = CUtil.exceptionToString(exp);
			return -915;
		}

		//Done
		return 0;
	}

	@Override
	public void onBarcodeEvent(BarcodeReadEvent event)
	{
		//Get barcode data
		if (scanPending)
		{
			barcodeData = event.getBarcodeData();

			//Convert pre-existing charset data
			if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8))
			{
				//Convert to utf8
				if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.UTF_8.name()))
					barcodeData = CUtil.decodeUtf8(barcodeData.getBytes(event.getCharset()));
			}
			else if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi))
			{
				//Convert to iso
				if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.ISO_8859_1.name()))
					barcodeData = CUtil.decodeAnsi(barcodeData.getBytes(event.getCharset()));
			}
			else if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw))
			{
				//Convert to raw format
				barcodeData = CUtil.bytesToString(barcodeData.getBytes(event.getCharset()));
			}

			//Get code identifier
			codeId = event.getCodeId();

			//Done scan
			scanDone.set(true);
			synchronized (scanLock)
			{
				scanLock.notify();
			}
		}
		else if (CDadosCarregados.dialogHead != null)
		{
			//Get barcode data
			String primaryData = event.getBarcodeData();

			//Convert pre-existing charset data
			if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8))
			{
				//Convert to utf8
				if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.UTF_8.name()))
					primaryData = CUtil.decodeUtf8(primaryData.getBytes(event.getCharset()));
			}
			else if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi))
			{
				//Convert to iso
				if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.ISO_8859_1.name()))
					primaryData = CUtil.decodeAnsi(primaryData.getBytes(event.getCharset()));
			}
			else if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw))
			{
				//Convert to raw format
				primaryData = CUtil.bytesToString(primaryData.getBytes(event.getCharset()));
			}

			//Entregar aos dados carregados
			CDadosCarregados.dialogHead.processBarcode(prefixData, primaryData, suffixData, CUtil.IntToString(codeIdOf(event.getCodeId())), false, "", "");
		}
	}

	@Override
	public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent)
	{
	}

	@Override
	public void onTriggerEvent(TriggerStateChangeEvent event)
	{
		//Start/stop scanning
		if (this.scanEnabled.get() && event.getState())
			enableReader();
		else
			disableReader();
	}

	/**
	 * Close barcode reader
	 */
	public int closeReader()
	{
		//Finalize reader
		if (reader != null)
		{
			try
			{
				reader.release();
				reader.removeBarcodeListener(this);
				reader.close();
				reader = null;
			}
			catch (Exception e)
			{
				lastError = "Error releasing decodeManager resources!\r\n" + CUtil.exceptionToString(e);
				return -911;
			}
		}

		//Finalize scanner manager
		if (manager != null)
		{
			try
			{
				manager.close();
				manager = null;
			}
			catch (Exception e)
			{
				lastError = "Error releasing decodeManager resources!\r\n" + CUtil.exceptionToString(e);
				return -911;
			}
		}

		return 0;
	}
}
