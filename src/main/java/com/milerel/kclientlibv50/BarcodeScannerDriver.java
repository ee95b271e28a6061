/*
 * Wraps a vendor barcode reader service behind integer status calls that return 0 on success, or a
 * negative code with text left in lastError. open connects the service and waits up to a second
 * for the connect callback. That callback builds the decoder, switches off the virtual wedge and
 * leaves the reader idle, and close undoes all of this. Reads arrive through onBarcodeRead. While
 * scanOnce is waiting, a read is handed to it through a per-call lock and flag; otherwise it goes
 * to the current dialog. fillSymbologies and applySymbologies read and write the enabled
 * symbologies as codes converted by CharCodeTable.
 */
package com.milerel.kclientlibv50;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class BarcodeScannerDriver implements pelbero.barcode.BarcodeListener
{
	
	/**
	 * Created only in the connect callback that open starts, and set back to null by close or on
	 * any failure. fillSymbologies, scanOnce, setEnabled and applySymbologies each check it first
	 * and return -912 when it is null.
	 */
	private pelbero.barcode.BarcodeReader2 decoder = null ;
	private pelbero.barcode.VirtualWedge sessionHelper = null ;
	/**
	 * Records whether the wedge was on when the connection was made. close turns it back on only
	 * in that case, so a wedge that was already off stays off.
	 */
	private boolean helperEnabled = false ;
	
	/**
	 * Holds the text of the latest failure. It is set by failing calls and never cleared on
	 * success, so it only describes the call that has just returned a negative code.
	 */
	public String lastError = "" ;

	/**
	 * open waits on readyLock and the connect callback notifies it. readyFlag records success, so
	 * open can tell a real connect from a timeout or from a notify sent by a failed connect.
	 */
	private final Object readyLock = new Object() ;
	private final AtomicBoolean readyFlag = new AtomicBoolean( false ) ;
	
	/**
	 * Added around the data only when a read is forwarded to the dialog; scanOnce returns the data
	 * without them.
	 */
	public String prefix = "" ;
	public String suffix = "" ;
	
	/**
	 * Volatile because the reader's callback thread reads it. It is true only while scanOnce is
	 * waiting, and it decides whether a read goes to scanOnce or to the dialog.
	 */
	private volatile boolean scanPending = false ;
	/**
	 * scanLock, scanDone, scanData and scanType carry one result from onBarcodeRead to scanOnce.
	 * scanOnce replaces the lock and the flag on each call.
	 */
	private Object scanLock = null ;
	private AtomicBoolean scanDone = null ;
	private String scanData = "" ;
	private int scanType = 0 ;
	
	/**
	 * True when code appears among the first numCodes entries. Entries of zero or less never
	 * match, so zero slots in a larger array are ignored. Example: codes {0, 23, 41} with numCodes
	 * 2 checks only 0 and 23, so asking for 41 gives false.
	 */
	private boolean containsCode( int code, int[] codes, int numCodes )
	{
		for( int i = 0 ; i < numCodes ; i++ )
		{
			if ( codes[i] > 0 
					&&
				 codes[i] == code 
			   )
				return true ;
		}
		return false ;		
	}
	
	// Barcode read callback
	
	@Override
	public void onBarcodeRead( pelbero.barcode.BarcodeReadEvent2 be )
	{
		// scanData and scanType are written before scanDone is set and the lock is notified, so
		// once scanOnce sees scanDone true, both values are in place. If this runs before scanOnce
		// reaches its wait, the notify finds no waiter. scanOnce then sees scanDone already true
		// and skips the wait.
		if ( scanPending )
		{
			//capturar o codigo de barra
			scanData = be.getBarcode() ;
			scanType = CharCodeTable.fromScannerSymbology(CUtil.StringToInt(be.getSymbologyId())) ;
			scanDone.set( true ) ;
			synchronized( scanLock ) { scanLock.notify() ; }

		}
		else if ( CDadosCarregados.dialogHead != null )
		{
			// With no scan pending, the read goes to the current dialog together with the prefix
			// and suffix, and its symbology is converted the same way as for scanOnce. When there
			// is no dialog, the read is dropped.
			CDadosCarregados.dialogHead.processBarcode( prefix, be.getBarcode(), suffix, 
					CUtil.IntToString( CharCodeTable.fromScannerSymbology( CUtil.StringToInt( be.getSymbologyId() ) ) ), false, "", "" ) ;
		}
	}

	/**
	 * Asks the decoder about each setting. For each one that is on, it appends the CharCodeTable
	 * form of the scanner id paired with that setting. The results go out through pSymbols and
	 * pNumSymbols, and only the first num slots of the 128-slot array are filled. Returns 0, or
	 * -912 with no decoder.
	 */
	int fillSymbologies( IntArrayHolder pSymbols, IntResult pNumSymbols )
	{
		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		
		int[] symbols = new int[128] ;
		
		int num = 0 ;
		if ( decoder.scanner.australianPost.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 65 ) ;
		if ( decoder.scanner.aztec.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 74 ) ;
		if ( decoder.scanner.bpo.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 63 ) ;
		if ( decoder.scanner.canadaPost.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 64 ) ;
		if ( decoder.scanner.codabar.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 19 ) ;
		if ( decoder.scanner.codablockA.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 30 ) ;
		if ( decoder.scanner.codablockF.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 31 ) ;
		
		if ( decoder.scanner.code11.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 26 ) ;
		if ( decoder.scanner.code128.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 23 ) ;
		// GS1-128 is a separate flag on the Code 128 setting. It is reported as its own code
		// whether or not Code 128 itself is on.
		if ( decoder.scanner.code128.isGs1_128() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 34 ) ;
		if ( decoder.scanner.code39.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 13 ) ;
		if ( decoder.scanner.code93.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 25 ) ;
		if ( decoder.scanner.datamatrix.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 40 ) ;

		if ( decoder.scanner.dutchPost.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 67 ) ;
		
		// Each add-on code needs both an add-on length and a base type; for example, id 5 is
		// appended only when the two-digit add-on and EAN-13 are both on. applySymbologies maps
		// ids 5 to 12 back only onto the add-on flags.
		if ( decoder.scanner.eanUpc.isAddOn2DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableEan13()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 5 ) ;
		if ( decoder.scanner.eanUpc.isAddOn2DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableEan8()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 6 ) ;
		if ( decoder.scanner.eanUpc.isAddOn2DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableUpcA()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 7 ) ;
		if ( decoder.scanner.eanUpc.isAddOn2DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableUpcE()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 8 ) ;
		if ( decoder.scanner.eanUpc.isAddOn5DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableEan13()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 9 ) ;
		if ( decoder.scanner.eanUpc.isAddOn5DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableEan8()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 10 ) ;
		if ( decoder.scanner.eanUpc.isAddOn5DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableUpcA()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 11 ) ;
		if ( decoder.scanner.eanUpc.isAddOn5DigitsActive()
				&&
			 decoder.scanner.eanUpc.isEnableUpcE()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 12 ) ;
		 
		// Each enabled EAN/UPC base type adds three codes. applySymbologies tests only ids 1, 2, 3
		// and 4 for these settings, so the other two codes of each group are reported here but not
		// applied back.
		if ( decoder.scanner.eanUpc.isEnableEan13() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 1 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 47 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 55 ) ;
		}
		if ( decoder.scanner.eanUpc.isEnableEan8() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 2 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 48 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 56 ) ;
		}
		if ( decoder.scanner.eanUpc.isEnableUpcA() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 3 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 49 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 57 ) ;
		}
		if ( decoder.scanner.eanUpc.isEnableUpcE() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 4 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 50 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 58 ) ;
		}

		// Composite adds three codes. In applySymbologies any of the three turns composite on, and
		// 46 alone drives the composite C flag.
		if ( decoder.scanner.gs1Composite.isEnabled() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 59 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 46 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 54 ) ;
		}

		if ( decoder.scanner.gs1DataBarExpanded.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 39 ) ;
		if ( decoder.scanner.gs1DataBarLimited.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 38 ) ;
		if ( decoder.scanner.gs1DataBarOmniDirectional.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology(37);
		
		if ( decoder.scanner.hanXin.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 80 ) ;
		if ( decoder.scanner.infomail.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 76 ) ;
		
		if ( decoder.scanner.interleaved2Of5.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 15 ) ;
		
		if ( decoder.scanner.japanPost.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 66 ) ;
		if ( decoder.scanner.matrix2Of5.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 17 ) ;
		if ( decoder.scanner.maxicode.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 42 ) ;
		if ( decoder.scanner.microPdf417.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 36 ) ;
		if ( decoder.scanner.msi.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 21 ) ;
		if ( decoder.scanner.pdf417.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 33 ) ;
		if ( decoder.scanner.planet.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 62 ) ;
		if ( decoder.scanner.plessey.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 22 ) ;
		if ( decoder.scanner.postnet.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 61 ) ;
		if ( decoder.scanner.qrCode.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 41 ) ;
		if ( decoder.scanner.standard2Of5.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 16 ) ;
		if ( decoder.scanner.swedenPost.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 75 ) ;
		if ( decoder.scanner.telepen.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 27 ) ;
		if ( decoder.scanner.tlc39.isEnabled() )
			symbols[num++] = CharCodeTable.fromScannerSymbology(70);
		
		// The caller gets the whole 128-slot array. Only the first pNumSymbols.value entries are
		// meaningful; the rest stay 0.
		pSymbols.value = symbols ;
		pNumSymbols.value = num ;
				
		return 0 ;
	}
	
	/**
	 * Always starts with close(), so a second open drops the earlier connection first. Returns 0
	 * when the connect callback reports ready within about one second, and -908 otherwise.
	 */
	public int open( Context context )
	{
		close() ;
		
		// Cleared before connecting, so a ready state left by an earlier open cannot make this
		// call look successful.
		readyFlag.set( false ) ;
		
		try
		{
			// The listener runs later, on whatever thread the service uses. It reports back only
			// through decoder, lastError, readyFlag and readyLock.
			pelbero.barcode.AidcManager2.connectService( context, new pelbero.barcode.AidcManager2.Listener()
												  {

													@Override
													public void onConnect() 
													{
						
														try
														{
															decoder = new pelbero.barcode.BarcodeReader2() ;
															decoder.addListener( BarcodeScannerDriver.this ) ;
														}
														catch ( pelbero.barcode.BarcodeException bce )
														{
															// Here the waiter is notified without readyFlag
															// being set. open stops waiting early and returns
															// -908, and this message is kept because close has
															// no decoder to release.
															lastError = "Error creating BarcodeReader object!\r\n" + bce.getErrorMessage() ;
															decoder = null ;
															synchronized( readyLock ) { readyLock.notify() ; }
															return ;
														}
														catch ( Exception e )
														{
															lastError = "Error creating BarcodeReader object!\r\n" + CUtil.exceptionToString( e ) ;
															decoder = null ;
															synchronized( readyLock ) { readyLock.notify() ; }
															return ;
														}
		
														try
														{
															// Errors here are ignored, so a wedge problem does
															// not block the connection. Whatever state was read
															// is kept in helperEnabled for close.
															sessionHelper = new pelbero.barcode.VirtualWedge() ;
															helperEnabled = sessionHelper.isEnabled() ;
															if ( helperEnabled )
																sessionHelper.setEnabled( false ) ;
																
														}
														catch( Exception e )
														{
														}
														
														try
														{
														// Leaves the reader idle after connecting, with the
														// scanner off and the device disabled. Errors are
														// ignored so that they do not fail the connection.
														decoder.setScannerOn( false ) ;
														}
														catch( Exception e )
														{
														}
														
														try
														{
														decoder.setDeviceEnabled( false ) ;
														}
														catch( Exception e )
														{
														}
														
														// The flag is set before the notify, so open sees
														// success as soon as it wakes.
														readyFlag.set( true ) ;
														synchronized( readyLock ) { readyLock.notify() ; }
													}

													@Override
													public void onDisconnect() {}
												  }
										) ;
		}
		catch ( Exception e )
		{
    		// connectService threw. Anything partly built is torn down, and -908 is returned with
    		// the exception text.
    		close() ;
			decoder = null ;
			sessionHelper = null ;
    		lastError = CUtil.exceptionToString( e ) ;
    		return -908 ;
		}

		synchronized( readyLock )
		{
			// If the callback ran before this wait began, its notify was missed. readyFlag is
			// still true after the one-second timeout, though, so the connection is accepted late
			// instead of being lost.
			try { readyLock.wait( 1000 ) ; } catch ( Exception e ) {} 
	
			if ( readyFlag.get() )
				return 0 ;
			
			// Still not ready after the wait, either because the callback failed or because it has
			// not run yet. close releases whatever exists and disconnects the service.
			close() ;
			decoder = null ;
			sessionHelper = null ;
		}
		
	    return -908 ;
}

	/**
	 * Waits for one read and returns its data and CharCodeTable type through pData and pType. With
	 * useTrigger, the device is disabled and the scan is started by turning the scanner on.
	 * Without it, the device is enabled and the read must come from the device itself. After the
	 * decoder check, every exit restores the enabled state found on entry. Returns 0, -912 with no
	 * decoder, or -903 on a trigger failure or a timeout.
	 */
	int scanOnce( int timeout, boolean useTrigger, app.scanner.StringHolder pData, IntResult pType )
	{
		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		
		boolean enabledBefore = false ;
		
		// If the state cannot be read, false is assumed, so the device is left disabled on exit.
		try { enabledBefore = decoder.isDeviceEnabled() ; }
		catch( pelbero.barcode.BarcodeException be ) {}
		
		// New lock and flag per call so a late callback from an earlier scan cannot complete this
		// one; both are set before scanPending, and all before the decoder can read.
		scanLock = new Object() ; 
		scanDone = new AtomicBoolean( false ) ;
		scanPending = true ;
		
		// Enabled only when no software trigger is used; errors are ignored here.
		try { decoder.setDeviceEnabled( !useTrigger ) ; } catch( pelbero.barcode.BarcodeException be ) {}
		
		if ( useTrigger ) 
		{
			CUtil.sleep( 100 ) ;
			
			try 
			{
					decoder.setScannerOn( true ) ;
			} 
			catch ( Exception e ) 
			{
				try { decoder.setDeviceEnabled( enabledBefore ) ; } catch( Exception ee ) {}
				scanPending = false ;
				lastError = "Error triggering scan!" ;
				return -903 ;
			}
		}

		synchronized( scanLock )
		{
			// timeout is in milliseconds, as for Object.wait. A value of 0 waits until a read
			// arrives. A negative value makes wait throw; the throw is caught and the call fails
			// at once as a timeout. Checking the flag before waiting covers a read that arrived
			// before the lock was taken.
			try { if ( !scanDone.get() ) scanLock.wait( timeout ) ; } catch ( Exception e ) {} 
	
			if ( !scanDone.get() )
			{
				// On timeout, the scanner is turned off and the device state restored. scanPending
				// is cleared so that later reads go back to the dialog.
				try { decoder.setScannerOn( false ) ; } catch( Exception e ) {}
				try { decoder.setDeviceEnabled( enabledBefore ) ; } catch( Exception ee ) {}
				scanPending = false ;
				lastError = "Timeout waiting for scan!" ;
				return -903 ;
			}
			
		} // end-synchronized( scanLock )
		
		// Copies the result stored by onBarcodeRead, then restores the device state and clears
		// scanPending.
		pData.value = scanData ;
		pType.value = scanType ;
		
		try { decoder.setDeviceEnabled( enabledBefore ) ; } catch( Exception ee ) {}
		
		scanPending = false ;
		return 0 ;		
	}
	
	/**
	 * Turns the device on or off directly. Returns 0, -912 with no decoder, or -905 with the error
	 * text when the reader rejects the change.
	 */
	public int setEnabled( boolean pOnOff )
	{
		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		try
		{
			decoder.setDeviceEnabled( pOnOff ) ;
		}
		catch ( pelbero.barcode.BarcodeException bce )
		{
			lastError = "Error set enabled state!\r\n" + bce.getErrorMessage() ;
			return -905 ;
		}
		catch ( Exception e )
		{
			lastError = "Error set enabled state!\r\n" + CUtil.exceptionToString( e ) ;
			return -905 ;			
		}
		
		return  0 ;
	}
	
	/**
	 * Makes the decoder's symbology settings match the given codes. Each setting is turned on when
	 * its paired scanner id is in the list and off otherwise, and it is written only when it
	 * differs from the current value. Returns 0, -912 with no decoder, or -905 at the first
	 * setting that throws.
	 */
	int applySymbologies( int[] symbols, int numSymbols )
	{

		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		
		// convert to the scanner's symbology ids
		for( int i = 0 ; i < numSymbols ; i++ )
			symbols[i] = CharCodeTable.toScannerSymbology( symbols[i] ) ;		
		
		// symbols was rewritten in place with scanner ids, so the caller's array no longer holds
		// CharCodeTable codes after this call. The whole settings pass runs once for each list
		// entry, and i is used only to name an entry in the error message.
		for( int i = 0 ; i < numSymbols ; i++ )
		{
			try
			{
				boolean current = decoder.scanner.australianPost.isEnabled() ;
				// Entries that convert to zero or less match no setting, because containsCode
				// skips them.
				boolean target = containsCode( 65, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.australianPost.setEnabled( target ) ;
				
				current = decoder.scanner.aztec.isEnabled() ;
				target = containsCode( 74, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.aztec.setEnabled( target ) ;
				
				current = decoder.scanner.bpo.isEnabled() ;
				target = containsCode( 63, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.bpo.setEnabled( target ) ;
				
				current = decoder.scanner.canadaPost.isEnabled() ;
				target = containsCode( 64, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.canadaPost.setEnabled( target ) ;
				
				current = decoder.scanner.codabar.isEnabled() ;
				target = containsCode( 19, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.codabar.setEnabled( target ) ;
				
				current = decoder.scanner.codablockA.isEnabled() ;
				target = containsCode( 30, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.codablockA.setEnabled( target ) ;
				
				current = decoder.scanner.codablockF.isEnabled() ;
				target = containsCode( 31, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.codablockF.setEnabled( target ) ;
				
				current = decoder.scanner.code11.isEnabled() ;
				target = containsCode( 26, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.code11.setEnabled( target ) ;
				
				current = decoder.scanner.code128.isEnabled() ;
				target = containsCode( 23, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.code128.setEnabled( target ) ;
				
				// GS1-128 is its own flag, set from id 34 independently of Code 128.
				current = decoder.scanner.code128.isGs1_128() ;
				target = containsCode( 34, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.code128.setGs1_128( target ) ;
				
				current = decoder.scanner.code39.isEnabled() ;
				target = containsCode( 13, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.code39.setEnabled( target ) ;
				
				current = decoder.scanner.code93.isEnabled() ;
				target = containsCode( 25, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.code93.setEnabled( target ) ;
				
				current = decoder.scanner.datamatrix.isEnabled() ;
				target = containsCode( 40, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.datamatrix.setEnabled( target ) ;
				
				current = decoder.scanner.dutchPost.isEnabled() ;
				target = containsCode( 67, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.dutchPost.setEnabled( target ) ;
				
				current = decoder.scanner.eanUpc.isAddOn2DigitsActive() ;
				// The two-digit add-on is turned on if any of ids 5 to 8 is listed, whatever base
				// types are listed with it. The five-digit add-on follows ids 9 to 12 the same
				// way.
				target = containsCode( 5, symbols, numSymbols )
										||
						 containsCode( 6, symbols, numSymbols )
										||
						 containsCode( 7, symbols, numSymbols )
										||
						 containsCode( 8, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setAddOn2DigitsActive( target ) ;
				
				current = decoder.scanner.eanUpc.isAddOn5DigitsActive() ;
				target = containsCode( 9, symbols, numSymbols )
										||
						 containsCode( 10, symbols, numSymbols )
										||
						 containsCode( 11, symbols, numSymbols )
										||
						 containsCode( 12, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setAddOn5DigitsActive( target ) ;
				
				current = decoder.scanner.eanUpc.isEnableEan13() ;
				target = containsCode( 1, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setEnableEan13( target ) ;
				
				current = decoder.scanner.eanUpc.isEnableEan8() ;
				target = containsCode( 2, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setEnableEan8( target ) ;
				// When the reader is not GTIN compliant, EAN-8 is forced on after the value from
				// the list has been applied.
				if ( !decoder.scanner.eanUpc.isGtinCompliant() )
					decoder.scanner.eanUpc.setEnableEan8( true ) ;
				
				current = decoder.scanner.eanUpc.isEnableUpcA() ;
				target = containsCode( 3, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setEnableUpcA( target ) ;

				// Id 4 drives both UPC-E1 and UPC-E, so after this pass both have the same value.
				current = decoder.scanner.eanUpc.isEnableUpcE1() ;
				target = containsCode( 4, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setEnableUpcE1( target ) ;				
				
				current = decoder.scanner.eanUpc.isEnableUpcE() ;
				target = containsCode( 4, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.eanUpc.setEnableUpcE( target ) ;				
				
				current = decoder.scanner.gs1Composite.isEnabled() ;
				// Any of ids 59, 46 or 54 turns composite on, while only 46 turns on composite C
				// below.
				target = containsCode( 59, symbols, numSymbols )
										||
						 containsCode( 46, symbols, numSymbols )
										||
						 containsCode( 54, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.gs1Composite.setEnabled( target ) ;		
				
				current = decoder.scanner.gs1Composite.isEnableGs1CompositeC() ;
				target = containsCode( 46, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.gs1Composite.setEnableGs1CompositeC( target ) ;
				
				current = decoder.scanner.gs1DataBarExpanded.isEnabled() ;
				target = containsCode( 39, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.gs1DataBarExpanded.setEnabled( target ) ;
				
				current = decoder.scanner.gs1DataBarLimited.isEnabled() ;
				target = containsCode( 38, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.gs1DataBarLimited.setEnabled( target ) ;
				
				current = decoder.scanner.gs1DataBarOmniDirectional.isEnabled() ;
				target = containsCode( 37, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.gs1DataBarOmniDirectional.setEnabled( target ) ;
				
				current = decoder.scanner.hanXin.isEnabled() ;
				target = containsCode( 80, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.hanXin.setEnabled( target ) ;
				
				current = decoder.scanner.infomail.isEnabled() ;
				target = containsCode( 76, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.infomail.setEnabled( target ) ;

				// Intelligent Mail has no id in the list. Whenever it is found off, it is turned
				// on, whatever the list holds.
				if ( !decoder.scanner.intelligentMail.isEnabled() )
					decoder.scanner.intelligentMail.setEnabled( true ) ;
				
				current = decoder.scanner.interleaved2Of5.isEnabled() ;
				target = containsCode( 15, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.interleaved2Of5.setEnabled( target ) ;
				
				current = decoder.scanner.japanPost.isEnabled() ;
				target = containsCode( 66, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.japanPost.setEnabled( target ) ;
				
				current = decoder.scanner.matrix2Of5.isEnabled() ;
				target = containsCode( 17, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.matrix2Of5.setEnabled( target ) ;
				
				current = decoder.scanner.maxicode.isEnabled() ;
				target = containsCode( 42, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.maxicode.setEnabled( target ) ;
				
				current = decoder.scanner.microPdf417.isEnabled() ;
				target = containsCode( 36, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.microPdf417.setEnabled( target ) ;
				
				current = decoder.scanner.msi.isEnabled() ;
				target = containsCode( 21, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.msi.setEnabled( target ) ;
				
				current = decoder.scanner.pdf417.isEnabled() ;
				target = containsCode( 33, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.pdf417.setEnabled( target ) ;
				
				current = decoder.scanner.planet.isEnabled() ;
				target = containsCode( 62, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.planet.setEnabled( target ) ;
				
				current = decoder.scanner.plessey.isEnabled() ;
				target = containsCode( 22, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.plessey.setEnabled( target ) ;
				
				current = decoder.scanner.postnet.isEnabled() ;
				target = containsCode( 61, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.postnet.setEnabled( target ) ;
				
				current = decoder.scanner.qrCode.isEnabled() ;
				target = containsCode( 41, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.qrCode.setEnabled( target ) ;
		
				current = decoder.scanner.standard2Of5.isEnabled() ;
				target = containsCode( 16, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.standard2Of5.setEnabled( target ) ;
				
				current = decoder.scanner.swedenPost.isEnabled() ;
				target = containsCode( 75, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.swedenPost.setEnabled( target ) ;
				
				current = decoder.scanner.telepen.isEnabled() ;
				target = containsCode( 27, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.telepen.setEnabled( target ) ;
				
				current = decoder.scanner.tlc39.isEnabled() ;
				target = containsCode( 70, symbols, numSymbols ) ;
				if ( current != target )
					decoder.scanner.tlc39.setEnabled( target ) ;
			}
			catch ( pelbero.barcode.ScannerException2 se )
			{
				// The message names symbols[i] for the pass that failed. After the conversion
				// above this is a scanner id, and it need not be the setting that threw.
				lastError = "Error enabling symbology (" + CUtil.IntToString( symbols[i] ) + ")!\r\n" + se.getErrorMessage() ;
				return -905 ;
			}
			catch ( Exception e )
			{
				lastError = "Error enabling symbology (" + CUtil.IntToString( symbols[i] ) + ")!\r\n" + CUtil.exceptionToString( e ) ;
				return -905 ;
			}
		}
		

		
		return 0 ;

	}	
	
	/**
	 * Releases the decoder, turns the wedge back on if it was on at connect time, and disconnects
	 * the service, ignoring disconnect errors. It can be called with nothing open. Returns 0, or
	 * -911 when releasing the decoder throws; in that case it returns at once, before the wedge
	 * and service steps.
	 */
	public int close()
	{
		if ( decoder != null )
		{
			try
			{
				decoder.removeListener( this ) ;
				decoder.close() ;
				decoder = null ;
			}
			catch ( Exception e )
			{
				lastError = "Error releasing decodeManager resources!\r\n" + CUtil.exceptionToString( e ) ;
				// decoder is cleared even on failure, so later calls report -912 instead of using
				// a half-closed reader.
				decoder = null ;
				return -911 ;
			}
		}
				
		if ( sessionHelper != null 
					&& 
			 helperEnabled 
		   )
		{
			try
			{
				sessionHelper.setEnabled( true ) ;
			}
			catch( Exception e ) {}
			sessionHelper = null ;
		}
			
		try { pelbero.barcode.AidcManager2.disconnectService() ; } catch ( Exception e ) {}
		
		return 0 ;
	}
	
}
