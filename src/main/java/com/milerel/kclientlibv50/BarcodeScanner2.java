/*
 * Drives a Honeywell DecodeManager scanner. When that scanner cannot start, the work goes to a
 * BarcodeScanner3 fallback. initialize() creates the manager and blocks until the handler reports
 * that the decoder has started. Once fallbackScanner is set, the reading and configuration methods
 * forward to it instead. Reads arrive as handler messages: a blocking decode() is woken with the
 * result, and any other read goes to CDadosCarregados.dialogHead.processBarcode with the values
 * stored by enableScan(). Failures return negative codes and leave a message in lastError, while 0
 * means success.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Message;

import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.decodemanager.SymbologyConfigs;
import com.honeywell.decodemanager.barcode.DecodeResult;
import com.honeywell.decodemanager.barcode.SymbologyConfig;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeEan13;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeEan8;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeUPCA;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeUPCE;

import java.util.concurrent.atomic.AtomicBoolean;

import app.scanner.StringHolder;

public class BarcodeScanner2
{
	/**
	 * Null until initialize() succeeds and again after release(); while it is null and no fallback
	 * is set, most methods return -912.
	 */
	private DecodeManager decodeManager = null;
	private String lastError = "";
	/**
	 * Continuous-read flag, set by enableScan() and, for the length of a call that waits without
	 * triggering, by decode(); isDecoding() reports it.
	 */
	private AtomicBoolean decoding = new AtomicBoolean(false);
	/**
	 * barcodeData and barcodeParam are stored by enableScan() and passed unchanged to
	 * processBarcode for reads that no decode() call is waiting for.
	 */
	private String barcodeData = "";
	private String barcodeParam = "";
	/**
	 * True only while a scan started by startDecode() has not been cancelled through stopDecode().
	 */
	private AtomicBoolean scanning = new AtomicBoolean(false);
	private ToneGenerator toneGenerator = null;

	/**
	 * initialize() waits on waitLock until the handler sets initialized on the decoder-started
	 * message; lock serializes initialize() and release().
	 */
	private final Object waitLock = new Object();
	private final Object lock = new Object();
	private final AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Read on the handler thread; decode() assigns resultLock and resultReady before setting this,
	 * so the volatile write makes both visible once the handler sees true.
	 */
	private volatile boolean waitingForResult = false;
	private Object resultLock = null;
	private AtomicBoolean resultReady = null;
	private DecodeResult lastResult = null;

	// Used instead of the DecodeManager when that one cannot be initialized
	private BarcodeScanner3 fallbackScanner = null;
	
	/**
	 * The no-argument Handler runs handleMessage on the looper of the thread that constructs this
	 * object, so the waits in initialize() and decode() are only ended by a message when they
	 * block a different thread.
	 */
	private Handler handler = new Handler()
	{
        public void handleMessage( Message msg )
        {
            switch ( msg.what )
            {
            case 4098: // decoder started
            	// Only the first start message after initialize() cleared the flag wakes the
            	// waiter; later ones are ignored.
            	if ( !initialized.get() )
            	{
            		initialized.set( true );

	            	synchronized( waitLock )
	            	{
	            		waitLock.notify();
	            	}
            	}
                break;

            case 4096: // barcode read
    		    // The beep is best effort: any failure, including a null toneGenerator, is
    		    // swallowed so the read is still handled.
    		    try { toneGenerator.startTone( ToneGenerator.TONE_PROP_BEEP ); } catch ( Exception e ) {}
            	lastResult = (DecodeResult) msg.obj;
	        	// resultReady is set before notify, so a decode() that has not reached wait() yet
	        	// finds the flag and skips waiting; reads with no waiter go to the dialog when one
	        	// exists and are otherwise dropped.
	        	if ( waitingForResult )
	        	{
	        		resultReady.set( true );

	        		synchronized ( resultLock )
	        		{
	        	    	resultLock.notify();
	        		}
	        	}
	        	else if ( CDadosCarregados.dialogHead != null )
                    CDadosCarregados.dialogHead.processBarcode( barcodeData, lastResult.barcodeData, barcodeParam, CUtil.IntToString( SymbologyTable.toKbarcodeId(lastResult.codeId) ), false, "", "" );
                break;
                
            case 4097: // read failed, ignored
                break;

            default:
            	super.handleMessage( msg );
                break;
            }
        }
	};

	public BarcodeScanner2()
	{
	}

	/**
	 * Queries each Kbarcode id from 1 to 128 that maps to a native id and lists those whose Flags
	 * has bit 0 set; for example, if only ids 1 and 3 are enabled, out_array.value starts with 1
	 * and 3 and out_count.value is 2. Ids reported as unsupported (10) are skipped, and any other
	 * nonzero result or exception returns -905 with the outputs untouched.
	 */
	int readEnabledSymbologies( IntArrayHolder out_array, IntResult out_count )
	{
		if ( fallbackScanner != null )
			return fallbackScanner.getEnabledSymbologies( out_array, out_count );

		if ( decodeManager == null )
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		int[] output = new int[ 128 ];

		int i = 0;
		for ( int symb = 1;  symb <= 128;  symb++ )
		{
			int barcodeId = SymbologyTable.toNativeId( symb );

			if ( barcodeId < 0 )
				continue;

			SymbologyConfig symbologyConfig = new SymbologyConfig( barcodeId );
			symbologyConfig.Mask = 1;

			try
			{
				int ret = decodeManager.getSymbologyConfig( symbologyConfig, true );
				if ( ret == 10 ) // symbology not supported
					continue;

				if ( ret != 0 )
				{
					lastError = "Error reading symbology configuration("+CUtil.IntToString(ret)+")!";
					return -905;
				}
			}
			catch ( Exception e )
			{
				lastError = "Error reading symbology configuration!\r\n"+CUtil.exceptionToString(e);
				return -905;
			}

			if ( (symbologyConfig.Flags & 0x1) == 1 )
				output[ i++ ] = symb;
		}

		out_array.value = output;
		out_count.value = i;
		return 0;
	}

	public String getLastError()
	{
		if ( fallbackScanner != null )
			return fallbackScanner.getLastError();

		return lastError;
	}

	/**
	 * The native decoder supports no named parameter, so this returns -917 when connected and -912
	 * otherwise.
	 */
	int getParameter( String name, StringHolder out_value, String option )
	{
		if ( fallbackScanner != null )
			return fallbackScanner.getProperty( name, out_value, option );

		if ( decodeManager == null )
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		lastError = "Parameter currently not available for this barcode connection!";
		return -917;
	}
	
    /**
     * Releases whatever was held, then tries the native decoder; if it does not report starting
     * within 1500 ms, or construction throws, the result of initFallback() is returned instead.
     */
    public int initialize( Context context )
    {
        synchronized ( lock )
        {
    		release();

    		try
    		{
    	    	// Cleared before the manager exists so that only a start message from this attempt
    	    	// can set it.
    	    	initialized.set( false );

        		decodeManager = new DecodeManager( context, handler );

        		synchronized ( waitLock )
        		{
		        	// If the start message arrives before this wait begins, the wait simply runs
		        	// its full 1500 ms and the check below still sees initialized as true.
		        	try { waitLock.wait( 1500 ); } catch ( Exception e ) {}
		        	if ( !initialized.get() )
		        	{
		    			release();
		        		// Nulled here because release() leaves the manager set when the manager's
		        		// own release throws.
		        		decodeManager = null;
		        		lastError = "Error initializing sanner!";
		        		return initFallback( context );
		        	}
        		}

        		toneGenerator = new ToneGenerator( AudioManager.STREAM_SYSTEM, 100 );
        	}
        	catch ( Exception e )
        	{
        		lastError= "Error creating decodeManager object!\r\n"+CUtil.exceptionToString(e);
        		return initFallback( context );
        	}
        }

        return 0;
    }

    /**
     * fallbackScanner is only replaced when initReader() returns 0; otherwise the error code is
     * returned and the current value stays.
     */
    public int initFallback( Context context )
    {
		BarcodeScanner3 scanner = new BarcodeScanner3();
		int ret = scanner.initReader( context );
		if ( ret == 0 )
			fallbackScanner = scanner;

		return ret;
    }

	public boolean isDecoding()
	{
		return decoding.get() || scanning.get();
	}

	/**
	 * The native decoder counts as connected in both modes, the fallback only when forNativemode
	 * is true.
	 */
	public boolean isConnected( boolean forNativemode )
	{
		if ( decodeManager != null )
			return true;

		if ( forNativemode )
			return fallbackScanner != null;

		return false;
	}

	/**
	 * Returns the fallback's releaseReader() result, or 0 when the fallback is not in use;
	 * getMode() does the same with claimReader().
	 */
	public int getStatus()
	{
		if ( fallbackScanner != null )
			return fallbackScanner.releaseReader();

		return 0;
	}

	public int getMode()
	{
		if ( fallbackScanner != null )
			return fallbackScanner.claimReader();

		return 0;
	}

	/**
	 * Blocks up to timeoutMillis for one read and returns its text and Kbarcode symbology id. With
	 * triggerScan the scanner is fired here; without it the call only waits for a read started
	 * another way. Returns -903 when the trigger fails or on timeout, cancelling the decoder in
	 * the timeout case.
	 */
	int decode( int timeoutMillis, boolean triggerScan, StringHolder out_data, IntResult out_symbology )
	{
		if ( fallbackScanner != null )
			return fallbackScanner.readBarcode( timeoutMillis, triggerScan, out_data, out_symbology );

		if ( decodeManager == null )
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		// Saved so that decoding returns to the caller's state on every exit path.
		boolean scanningState = decoding.get();
		decoding.set( !triggerScan );

		// A fresh lock and flag are made for each call, and both must be assigned before
		// waitingForResult turns true because the handler uses them as soon as it sees that flag.
		resultLock = new Object();
		resultReady = new AtomicBoolean(false);
		waitingForResult = true;
		if ( triggerScan )
		{
			// Any startDecode() scan is cancelled and given 100 ms before the new timed scan
			// begins.
			stopDecode();
			CUtil.sleep( 100 );
	        try
            {
                decodeManager.doDecode( timeoutMillis );
            }
	        catch ( Exception e )
	        {
				decoding.set( scanningState );	        	
				waitingForResult = false;
				lastError = "Error triggering scan!";
				return -903;
	        }
		}

		synchronized ( resultLock )
		{
			// The flag is tested both before and after the wait, so a result that arrived before
			// wait() is not lost, and waking without a result counts as a timeout; with
			// timeoutMillis 2000 and no read, -903 follows after about 2000 ms.
			try { if ( !resultReady.get() ) resultLock.wait( timeoutMillis ); } catch ( Exception ignored ) {}
			if ( !resultReady.get() )
			{
				try { decodeManager.cancelDecode(); } catch ( Exception ignored ) {}
				decoding.set( scanningState );
				waitingForResult = false;
				lastError = "Timeout waiting for scan!";
				return -903;
			}
		}

		out_data.value = lastResult.barcodeData;
		out_symbology.value = SymbologyTable.toKbarcodeId( lastResult.codeId );

		decoding.set( scanningState );
		waitingForResult = false;
		return 0;
	}

	/**
	 * Stores the values passed to processBarcode for unsolicited reads and switches continuous
	 * mode; turning it off while it is on also cancels a startDecode() scan.
	 */
	public int enableScan( boolean enable, String dados_read, String bcrp )
	{
		if ( fallbackScanner != null )
			return fallbackScanner.configureScan( enable, dados_read, bcrp );

		if ( decodeManager == null )
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		barcodeData = dados_read;
		barcodeParam = bcrp;
		
		if ( decoding.get() && !enable )
			stopDecode();

		decoding.set( enable );
		return 0;
	}

	/**
	 * Translates the ids to native ids, disables all symbologies, enables each translated id, then
	 * applies check-digit and addenda settings for ids 1 to 12. Individual failures are appended
	 * to lastError instead of stopping, so every id is attempted and the result is -905 if any
	 * step failed. symbologyCount must not exceed the array length.
	 */
	int enableSymbologies( int[] symbologies, int symbologyCount )
	{
		if ( fallbackScanner != null )
			return fallbackScanner.setEnabledSymbologies( symbologies, symbologyCount );

		if ( decodeManager == null )
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		// Convert from Kbarcode-defined constants to native constants
		// Also ignores duplicate symbologies
		int[] translated = new int[ symbologyCount ];
		// translateCount is the used length of translated; unmapped or repeated ids are dropped,
		// so if ids 1 and 3 both map, {1, 1, 3} yields two entries.
		int translateCount = 0;
		for ( int i = 0;  i < symbologyCount;  i++ )
		{
			int barcodeId = SymbologyTable.toNativeId( symbologies[ i ] );
			if ( barcodeId < 0 )
				continue;

			if ( SymbologyTable.contains( translated, translateCount, barcodeId ) )
				continue;

			translated[ translateCount++ ] = barcodeId;
		}

		// Disables all symbologies, then enables the ones we need
        try
        {
        	// A failure here returns -905 at once, before any symbology is enabled.
        	int ret = decodeManager.disableSymbology( 100 );
        	if ( ret != 0 )
        	{
        		lastError = "Error disabling all symbologies("+CUtil.IntToString(ret)+")!";
        		return -905;
        	}
        }
        catch ( Exception e )
        {
            lastError = "Error disabling all symbologies!\r\n" + e.getMessage();
            return -905;
        }

		// Cleared so that the emptiness test at the end reflects only this call's errors.
		lastError = "";
		for ( int i = 0; i < translateCount; ++i )
		{
	        try
	        {
	        	int ret = decodeManager.enableSymbology( translated[i] );
	        	if ( ret != 0 )
	        		lastError = lastError+"Error enabling symbology ("+CUtil.IntToString(ret)+")!\r\nNative Symbology ID "+CUtil.IntToString(translated[i])+"\r\n";
	        }
	        catch ( Exception e )
	        {
				lastError = lastError+"Error enabling symbology!\r\n"+CUtil.exceptionToString(e)+"\r\nNative Symbology ID "+CUtil.IntToString(translated[i])+"\r\n";
	        }
		}

		// After enabling the symbology internally we need to get the properties tied to the symbology so
		// that we can enable them.

		// We need to go through all or the symbologies used and enable these properties.
		SymbologyConfigs configs = new SymbologyConfigs();

		SymbologyConfigCodeEan13     ean13 = new SymbologyConfigCodeEan13();
		SymbologyConfigCodeEan8       ean8 = new SymbologyConfigCodeEan8();
		SymbologyConfigCodeUPCA       upca = new SymbologyConfigCodeUPCA();
		SymbologyConfigCodeUPCE       upce = new SymbologyConfigCodeUPCE();

		boolean flagChanged = false;

		// This pass uses the original ids. addSymbologyConfig runs once per matching id on one
		// shared object per family, so {1, 5} passes ean13 twice, both times carrying check
		// transmit and 2-digit addenda.
		for ( int i = 0; i < symbologyCount;  i++  )
		{
			try
			{
				// 1-4: EAN-13, EAN-8, UPC-A, UPC-E with check digit; 5-8: same with 2-digit addenda; 9-12: with 5-digit addenda
				switch ( symbologies[i] )
				{
                case 1:
                    ean13.enableSymbology( true );
                    ean13.enableCheckTransmit( true );
                    configs.addSymbologyConfig( ean13 );
                    break;
                case 2:
                	ean8.enableSymbology( true );
                	ean8.enableCheckTransmit( true );
                	configs.addSymbologyConfig( ean8 );
                	break;
                case 3:
                	upca.enableSymbology( true );
                	upca.enableCheckTransmit( true );
                	configs.addSymbologyConfig( upca );
                	break;
                case 4:
                	upce.enableSymbology( true );
                	upce.enableCheckTransmit( true );
                	configs.addSymbologyConfig( upce );
                	break;
                case 5:
                	ean13.enableAddenda2Digit( true );
                	ean13.enableSymbology( true );
                	configs.addSymbologyConfig( ean13 );
                	break;
                case 6:
                	ean8.enableAddenda2Digit( true );
                	ean8.enableSymbology( true );
                	configs.addSymbologyConfig( ean8 );
                	break;
                case 7:
                	upca.enableAddenda2Digit( true );
                	upca.enableSymbology( true );
                	configs.addSymbologyConfig( upca );
                	break;
                case 8:
                	upce.enableAddenda2Digit( true );
                	upce.enableSymbology( true );
                	configs.addSymbologyConfig( upce );
                	break;
                case 9:
                	ean13.enableAddenda5Digit( true );
                	ean13.enableSymbology( true );
                	configs.addSymbologyConfig( ean13 );
                	break;
                case 10:
                	ean8.enableAddenda5Digit( true );
                	ean8.enableSymbology( true );
                	configs.addSymbologyConfig( ean8 );
                	break;
                case 11:
                	upca.enableAddenda5Digit( true );
                	upca.enableSymbology( true );
                	configs.addSymbologyConfig( upca );
                	break;
                case 12:
                	upce.enableAddenda5Digit( true );
                	upce.enableSymbology( true );
                	configs.addSymbologyConfig( upce );
                	break;
                default:
                	// Ids outside 1 to 12 leave flagChanged alone, so a list with none of them
                	// never calls setSymbologyConfigs.
                	continue;
				}
				flagChanged = true;
			}
			catch ( Exception e )
			{
				lastError = lastError+"Error enabling symbology!\r\n"+CUtil.exceptionToString(e)+"\r\nSymbology ID "+CUtil.IntToString(symbologies[i])+"\r\n";
			}
		}

		if ( flagChanged )
		{
			try
			{
				int ret = decodeManager.setSymbologyConfigs( configs );
				if ( ret != 0 )
					lastError = lastError+"Error enabling symbology ("+CUtil.IntToString(ret)+")!\r\n";
			}
			catch ( Exception e )
			{
				lastError = lastError+"Error enabling symbology!\r\n"+CUtil.exceptionToString(e)+"\r\n";
			}
		}

		// For example, with three ids where one enable fails, the other two stay enabled but -905
		// is returned with the failing native id named.
		if ( !lastError.equals("") )
			return -905;

		return 0;
	}

	int setParameter( String name, String param, String value )
	{
		if ( fallbackScanner != null )
			return fallbackScanner.setReaderProperty( name, param, value );

		if ( decodeManager == null )
		{
			lastError = "Not connected to scanner!";
			return -912;
		}

		lastError = "Parameter currently not available for this barcode connection!";
		return -917;
	}

    /**
     * Starts a 30000 ms scan unless one is already marked active; scanning is only set when
     * doDecode() returns normally, so if it throws, including with decodeManager null, the call
     * does nothing.
     */
    public void startDecode()
    {
        if ( scanning.get() )
            return;

        try
        {
        	decodeManager.doDecode( 30000 );
        	scanning.set( true );
		}
        catch ( Exception e )
        {
		}
    }

    /**
     * scanning is cleared even when cancelDecode() throws, so a later startDecode() can run.
     */
    public void stopDecode()
    {
        if ( !scanning.get() )
            return;

        try
        {
        	decodeManager.cancelDecode();
        }
        catch ( Exception e )
        {
        }
        scanning.set( false );
    }

    /**
     * Under lock, releases the native decoder and then the fallback. If the manager's release
     * throws, -911 is returned at once and the fallback is left open. The fallback's close result
     * is returned and its last error is copied before the reference is dropped, so getLastError()
     * still reports it.
     */
    public int release()
    {
        synchronized ( lock )
        {
            if ( decodeManager != null )
            {
                try
                {
                    decodeManager.release();
                    decodeManager = null;
                }
                catch ( Exception e )
                {
                    lastError= "Error releasing decodeManager resources!\r\n"+CUtil.exceptionToString(e);
                    return -911;
                }
            }
            
            if ( fallbackScanner != null )
            {
            	int ret = fallbackScanner.closeReader();
            	lastError = fallbackScanner.getLastError();
            	fallbackScanner = null;
            	return ret;
            }
        }

	    return 0;
    }
}
