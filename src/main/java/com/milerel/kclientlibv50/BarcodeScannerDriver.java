package com.milerel.kclientlibv50;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives barcode callbacks and drives the decoder; results go either to a waiting scanOnce call
 * or straight to the dialog head.
 */
public class BarcodeScannerDriver implements pelbero.m8.c
{
	
	private pelbero.m8.d decoder = null ;
	private pelbero.m8.k sessionHelper = null ;
	private boolean helperEnabled = false ;
	
	public String lastError = "" ;

	private final Object readyLock = new Object() ;
	private final AtomicBoolean readyFlag = new AtomicBoolean( false ) ;
	
	public String prefix = "" ;
	public String suffix = "" ;
	
	private boolean scanPending = false ;
	private Object scanLock = null ;
	private AtomicBoolean scanDone = null ;
	private String scanData = "" ;
	private int scanType = 0 ;
	
	/**
	 * Only the first numCodes entries are searched, and entries of zero or less never match, so
	 * they act as empty slots.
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
	public void a( pelbero.m8.b be )
	{
		// While scanOnce is waiting, the result is handed back to it and the dialog head is not
		// told; otherwise the data is pushed to the dialog head with the prefix and suffix.
		if ( scanPending )
		{
			//capturar o codigo de barra
			scanData = be.a() ;
			scanType = CharCodeTable.fromScannerSymbology(CUtil.StringToInt(be.b())) ;
			// The flag is set before notify so a waiter that wakes on timeout or spuriously can
			// still tell a real result from none.
			scanDone.set( true ) ;
			synchronized( scanLock ) { scanLock.notify() ; }

		}
		else
		{
			CDadosCarregados.dialogHead.processScannedData( prefix, be.a(), suffix, 
					CUtil.IntToString( CharCodeTable.fromScannerSymbology( CUtil.StringToInt( be.b() ) ) ), false, "", "" ) ;
		}
	}

	/**
	 * Reports enabled symbologies in library codes; returns -912 without a decoder, else 0 with
	 * the array and its count set.
	 */
	int fillSymbologies( IntArrayHolder pSymbols, IntHolder pNumSymbols )
	{
		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		
		// Fixed room of 128 slots; the checks below add far fewer, so num cannot reach the end.
		int[] symbols = new int[128] ;
		
		int num = 0 ;
		if ( decoder.a_4.y.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 65 ) ;
		if ( decoder.a_4.z.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 74 ) ;
		if ( decoder.a_4.A.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 63 ) ;
		if ( decoder.a_4.B.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 64 ) ;
		if ( decoder.a_4.b.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 19 ) ;
		if ( decoder.a_4.c.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 30 ) ;
		if ( decoder.a_4.d.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 31 ) ;
		
		if ( decoder.a_4.e.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 26 ) ;
		if ( decoder.a_4.f_2.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 23 ) ;
		if ( decoder.a_4.f_2.b() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 34 ) ;
		if ( decoder.a_4.h.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 13 ) ;
		if ( decoder.a_4.i.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 25 ) ;
		if ( decoder.a_4.j.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 40 ) ;

		if ( decoder.a_4.C.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 67 ) ;
		
		// These four codes need both x.a() and the matching x flag, so one toggle alone does not
		// list them.
		if ( decoder.a_4.x.a()
				&&
			 decoder.a_4.x.c()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 5 ) ;
		if ( decoder.a_4.x.a()
				&&
			 decoder.a_4.x.d()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 6 ) ;
		if ( decoder.a_4.x.a()
				&&
			 decoder.a_4.x.f()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 7 ) ;
		if ( decoder.a_4.x.a()
				&&
			 decoder.a_4.x.h()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 8 ) ;
		if ( decoder.a_4.x.b()
				&&
			 decoder.a_4.x.c()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 9 ) ;
		if ( decoder.a_4.x.b()
				&&
			 decoder.a_4.x.d()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 10 ) ;
		if ( decoder.a_4.x.b()
				&&
			 decoder.a_4.x.f()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 11 ) ;
		if ( decoder.a_4.x.b()
				&&
			 decoder.a_4.x.h()
		   )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 12 ) ;
		 
		// Each x flag adds three codes at once, so turning one flag on reports all three.
		if ( decoder.a_4.x.c() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 1 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 47 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 55 ) ;
		}
		if ( decoder.a_4.x.d() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 2 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 48 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 56 ) ;
		}
		if ( decoder.a_4.x.f() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 3 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 49 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 57 ) ;
		}
		if ( decoder.a_4.x.h() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 4 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 50 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 58 ) ;
		}

		if ( decoder.a_4.w.a() )
		{
			symbols[num++] = CharCodeTable.fromScannerSymbology( 59 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 46 ) ;
			symbols[num++] = CharCodeTable.fromScannerSymbology( 54 ) ;
		}

		if ( decoder.a_4.t.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 39 ) ;
		if ( decoder.a_4.u.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 38 ) ;
		if ( decoder.a_4.s.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology(37);
		
		if ( decoder.a_4.K.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 80 ) ;
		if ( decoder.a_4.D.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 76 ) ;
		
		if ( decoder.a_4.k.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 15 ) ;
		
		if ( decoder.a_4.F.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 66 ) ;
		if ( decoder.a_4.l.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 17 ) ;
		if ( decoder.a_4.m.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 42 ) ;
		if ( decoder.a_4.n.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 36 ) ;
		if ( decoder.a_4.o.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 21 ) ;
		if ( decoder.a_4.p.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 33 ) ;
		if ( decoder.a_4.G.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 62 ) ;
		if ( decoder.a_4.q.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 22 ) ;
		if ( decoder.a_4.H.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 61 ) ;
		if ( decoder.a_4.r.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 41 ) ;
		if ( decoder.a_4.g.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 16 ) ;
		if ( decoder.a_4.I.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 75 ) ;
		if ( decoder.a_4.v.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology( 27 ) ;
		if ( decoder.a_4.J.a() )
			symbols[num++] = CharCodeTable.fromScannerSymbology(70);
		
		pSymbols.value = symbols ;
		pNumSymbols.value = num ;
				
		return 0 ;
	}
	
	/**
	 * Connects asynchronously and waits up to one second for the ready callback; returns 0 when
	 * ready, else -908 with state released.
	 */
	public int open( Context context )
	{
		// Any earlier connection is released first so a second open does not leak the old decoder.
		close() ;
		
		// Cleared before connecting so a stale true from a previous open cannot count as success.
		readyFlag.set( false ) ;
		
		try
		{
			pelbero.m8.a.c( context, new pelbero.m8.a.b()
												  {

													@Override
													public void a() 
													{
						
														try
														{
															// Runs on the connection callback; on failure it
															// still notifies readyLock so open does not wait the
															// full second needlessly.
															decoder = new pelbero.m8.d() ;
															decoder.c( BarcodeScannerDriver.this ) ;
														}
														catch ( pelbero.m8.e bce )
														{
															lastError = "Error creating BarcodeReader object!\r\n" + bce.a() ;
															decoder = null ;
															synchronized( readyLock ) { readyLock.notify() ; }
															return ;
														}
														catch ( Exception e )
														{
															lastError = "Error creating BarcodeReader object!\r\n" + CUtil.ExceptionToString( e ) ;
															decoder = null ;
															synchronized( readyLock ) { readyLock.notify() ; }
															return ;
														}
		
														try
														{
															sessionHelper = new pelbero.m8.k() ;
															// The helper is turned off only when it reported
															// enabled, and close turns it back on under the same
															// condition.
															helperEnabled = sessionHelper.a() ;
															if ( helperEnabled )
																sessionHelper.b( false ) ;
																
														}
														catch( Exception e )
														{
														}
														
														try
														{
														// Decoder starts idle and disabled; failures here
														// are ignored so the connection still counts as
														// ready.
														decoder.j( false ) ;
														}
														catch( Exception e )
														{
														}
														
														try
														{
														decoder.i( false ) ;
														}
														catch( Exception e )
														{
														}
														
														readyFlag.set( true ) ;
														synchronized( readyLock ) { readyLock.notify() ; }
													}

													@Override
													public void b() {}
												  }
										) ;
		}
		catch ( Exception e )
		{
    		close() ;
			decoder = null ;
			sessionHelper = null ;
    		lastError = CUtil.ExceptionToString( e ) ;
    		return -908 ;
		}

		// A notify sent before this wait starts is lost, so readyFlag, not the wake-up, decides
		// the result.
		synchronized( readyLock )
		{
			try { readyLock.wait( 1000 ) ; } catch ( Exception e ) {} 
	
			if ( readyFlag.get() )
				return 0 ;
			
			close() ;
			decoder = null ;
			sessionHelper = null ;
		}
		
	    return -908 ;
}

	/**
	 * Waits up to timeout ms for one barcode; returns 0 with data and type, -903 on trigger
	 * failure or timeout, -912 without a decoder.
	 */
	int scanOnce( int timeout, boolean useTrigger, pelbero.s9.f3 pData, IntHolder pType )
	{
		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		
		boolean enabledBefore = false ;
		
		// The enabled state is saved so every exit path below can restore it.
		try { enabledBefore = decoder.f() ; }
		catch( pelbero.m8.e be ) {}
		
		// With the trigger the decoder is disabled so only the software trigger produces a read;
		// without it the decoder is enabled for a hardware read.
		try { decoder.i( !useTrigger ) ; } catch( pelbero.m8.e be ) {}
		
		// New lock and flag per call so a late callback from an earlier scan cannot complete this
		// one.
		scanPending = true ;
		scanLock = new Object() ; 
		scanDone = new AtomicBoolean( false ) ;
		
		if ( useTrigger ) 
		{
			// Short pause before triggering after changing the enabled state.
			CUtil.Sleep( 100 ) ;
			
			try 
			{
					decoder.j( true ) ;
			} 
			catch ( Exception e ) 
			{
				try { decoder.i( enabledBefore ) ; } catch( Exception ee ) {}
				scanPending = false ;
				lastError = "Error triggering scan!" ;
				return -903 ;
			}
		}

		synchronized( scanLock )
		{
			try { scanLock.wait( timeout ) ; } catch ( Exception e ) {} 
	
			// On timeout the trigger is released and the enabled state restored before returning.
			if ( !scanDone.get() )
			{
				try { decoder.j( false ) ; } catch( Exception e ) {}
				try { decoder.i( enabledBefore ) ; } catch( Exception ee ) {}
				scanPending = false ;
				lastError = "Timeout waiting for scan!" ;
				return -903 ;
			}
			
		} // end-synchronized( scanLock )
		
		pData.a = scanData ;
		pType.value = scanType ;
		
		try { decoder.i( enabledBefore ) ; } catch( Exception ee ) {}
		
		scanPending = false ;
		return 0 ;		
	}
	
	public int setEnabled( boolean pOnOff )
	{
		if ( decoder == null )
		{
			lastError = "Not connected to scanner!" ;
			return -912 ;
		}
		try
		{
			decoder.i( pOnOff ) ;
		}
		catch ( pelbero.m8.e bce )
		{
			lastError = "Error set enabled state!\r\n" + bce.a() ;
			return -905 ;
		}
		catch ( Exception e )
		{
			lastError = "Error set enabled state!\r\n" + CUtil.ExceptionToString( e ) ;
			return -905 ;			
		}
		
		return  0 ;
	}
	
	/**
	 * Converts symbols in place to scanner ids, so the caller's array is changed; returns 0, -905
	 * on a decoder error or -912 without a decoder.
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
		
		// Each pass applies the full set, so the outer loop only repeats the same work and gives
		// the index named in the error text.
		for( int i = 0 ; i < numSymbols ; i++ )
		{
			try
			{
				boolean current = decoder.a_4.y.a() ;
				boolean target = containsCode( 65, symbols, numSymbols ) ;
				// A setting is written only when it differs from the wanted state, which skips
				// needless decoder calls.
				if ( current != target )
					decoder.a_4.y.b( target ) ;
				
				current = decoder.a_4.z.a() ;
				target = containsCode( 74, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.z.b( target ) ;
				
				current = decoder.a_4.A.a() ;
				target = containsCode( 63, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.A.b( target ) ;
				
				current = decoder.a_4.B.a() ;
				target = containsCode( 64, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.B.b( target ) ;
				
				current = decoder.a_4.b.a() ;
				target = containsCode( 19, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.b.b( target ) ;
				
				current = decoder.a_4.c.a() ;
				target = containsCode( 30, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.c.b( target ) ;
				
				current = decoder.a_4.d.a() ;
				target = containsCode( 31, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.d.b( target ) ;
				
				current = decoder.a_4.e.a() ;
				target = containsCode( 26, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.e.b( target ) ;
				
				current = decoder.a_4.f_2.a() ;
				target = containsCode( 23, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.f_2.c( target ) ;
				
				current = decoder.a_4.f_2.b() ;
				target = containsCode( 34, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.f_2.d( target ) ;
				
				current = decoder.a_4.h.a() ;
				target = containsCode( 13, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.h.b( target ) ;
				
				current = decoder.a_4.i.a() ;
				target = containsCode( 25, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.i.b( target ) ;
				
				current = decoder.a_4.j.a() ;
				target = containsCode( 40, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.j.b( target ) ;
				
				current = decoder.a_4.C.a() ;
				target = containsCode( 67, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.C.b( target ) ;
				
				// Any of the four codes enables this setting; with none of them it is turned off.
				current = decoder.a_4.x.a() ;
				target = containsCode( 5, symbols, numSymbols )
										||
						 containsCode( 6, symbols, numSymbols )
										||
						 containsCode( 7, symbols, numSymbols )
										||
						 containsCode( 8, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.i( target ) ;
				
				current = decoder.a_4.x.b() ;
				target = containsCode( 9, symbols, numSymbols )
										||
						 containsCode( 10, symbols, numSymbols )
										||
						 containsCode( 11, symbols, numSymbols )
										||
						 containsCode( 12, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.i( target ) ;
				
				current = decoder.a_4.x.c() ;
				target = containsCode( 1, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.j( target ) ;
				
				current = decoder.a_4.x.d() ;
				target = containsCode( 2, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.k( target ) ;
				if ( !decoder.a_4.x.e() )
					decoder.a_4.x.k( true ) ;
				
				current = decoder.a_4.x.f() ;
				target = containsCode( 3, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.l( target ) ;

				current = decoder.a_4.x.g() ;
				target = containsCode( 4, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.m( true ) ;				
				
				current = decoder.a_4.x.h() ;
				target = containsCode( 4, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.x.n( true ) ;				
				
				current = decoder.a_4.w.a() ;
				target = containsCode( 34, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.w.c( target ) ;		
				
				current = decoder.a_4.w.b() ;
				target = containsCode( 46, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.w.d( true ) ;
				
				current = decoder.a_4.t.a() ;
				target = containsCode( 39, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.t.b( target ) ;
				
				current = decoder.a_4.u.a() ;
				target = containsCode( 38, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.u.b( target ) ;
				
				current = decoder.a_4.s.a() ;
				target = containsCode( 37, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.s.b( target ) ;
				
				current = decoder.a_4.K.a() ;
				target = containsCode( 80, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.K.b( target ) ;
				
				current = decoder.a_4.D.a() ;
				target = containsCode( 76, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.D.b( target ) ;

				// This setting is always forced on regardless of the requested list.
				if ( !decoder.a_4.E.a() )
					decoder.a_4.E.b( true ) ;
				
				current = decoder.a_4.k.a() ;
				target = containsCode( 15, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.k.b( target ) ;
				
				current = decoder.a_4.F.a() ;
				target = containsCode( 66, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.F.b( target ) ;
				
				current = decoder.a_4.l.a() ;
				target = containsCode( 17, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.l.b( target ) ;
				
				current = decoder.a_4.m.a() ;
				target = containsCode( 42, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.m.b( target ) ;
				
				current = decoder.a_4.n.a() ;
				target = containsCode( 36, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.n.b( target ) ;
				
				current = decoder.a_4.o.a() ;
				target = containsCode( 21, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.o.b( target ) ;
				
				current = decoder.a_4.p.a() ;
				target = containsCode( 33, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.p.b( target ) ;
				
				current = decoder.a_4.G.a() ;
				target = containsCode( 62, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.G.b( target ) ;
				
				current = decoder.a_4.q.a() ;
				target = containsCode( 22, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.q.b( target ) ;
				
				current = decoder.a_4.H.a() ;
				target = containsCode( 61, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.H.b( target ) ;
				
				current = decoder.a_4.r.a() ;
				target = containsCode( 41, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.r.b( target ) ;
		
				current = decoder.a_4.g.a() ;
				target = containsCode( 16, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.g.b( target ) ;
				
				current = decoder.a_4.I.a() ;
				target = containsCode( 75, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.I.b( target ) ;
				
				current = decoder.a_4.v.a() ;
				target = containsCode( 27, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.v.b( target ) ;
				
				current = decoder.a_4.J.a() ;
				target = containsCode( 70, symbols, numSymbols ) ;
				if ( current != target )
					decoder.a_4.J.b( target ) ;
			}
			catch ( pelbero.m8.i se )
			{
				lastError = "Error enabling symbology (" + CUtil.IntToString( symbols[i] ) + ")!\r\n" + se.a() ;
				return -905 ;
			}
			catch ( Exception e )
			{
				lastError = "Error enabling symbology (" + CUtil.IntToString( symbols[i] ) + ")!\r\n" + CUtil.ExceptionToString( e ) ;
				return -905 ;
			}
		}
		

		
		return 0 ;

	}	
	
	/**
	 * Returns -911 if releasing the decoder throws; in that case the helper and library are left
	 * as they are.
	 */
	public int close()
	{
		if ( decoder != null )
		{
			try
			{
				decoder.g( this ) ;
				decoder.d() ;
				decoder = null ;
			}
			catch ( Exception e )
			{
				lastError = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionToString( e ) ;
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
				sessionHelper.b( true ) ;
			}
			catch( Exception e ) {}
			sessionHelper = null ;
		}
			
		// Library disconnect errors are ignored, so close always reaches the return after a clean
		// release.
		try { pelbero.m8.a.d() ; } catch ( Exception e ) {}
		
		return 0 ;
	}
	
}
