/*
 * Runs the barcode reading loop on its own thread, through a native library that opens the device,
 * reads scans and gets or sets its mode as integers 0 to 5. open must succeed before start,
 * because open reads the initial mode. run then polls about every 100 ms, queues each scan in
 * results, plays a beep and starts listener threads. Other threads drain results through
 * pollResult and ask for mode changes through requestMode, which the loop applies on its next
 * pass. A negative read result sets error and ends the loop, after which getMode, pollResult and
 * requestMode throw.
 */
package com.StarMicronics.jasura;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

import jasura.api.BarcodeListener;
import jasura.api.JasuraException;

//BarcodeController running in the reading thread
class InternalBarcodeController extends Thread {
	
	/**
	 * Only the reading thread sets this; the caller-facing methods check it before doing anything.
	 */
	volatile boolean error = false;
	volatile boolean running = true;
	/**
	 * Scans queue here in arrival order; adds and removals both synchronize on this controller.
	 */
	volatile ArrayList<byte[]> results = new ArrayList<byte[]>();
	ArrayList<BarcodeListener> listeners = new ArrayList<BarcodeListener>();
	/**
	 * Set when the first listener is added, so that scans queued before any listener existed still
	 * cause one onBarcodeRead round on the next loop pass.
	 */
	boolean syncPending;
	
	volatile boolean modeChangePending;
	BarcodeReader2.BarcodeMode currentMode;
	BarcodeReader2.BarcodeMode requestedMode;
	
	static {
		try {
			System.loadLibrary("sm_bcr");
		} catch (Throwable t) {}
	}
	
	private static final native int SM_BCR_Open(String path);
	private static final native int SM_BCR_Close();
	private static final native int SM_BCR_ReadBCR(byte[] dst);
	private static final native int SM_BCR_GetMode();
	private static final native int SM_BCR_SetMode(int mode);
	private static final native int SM_BCR_SetScanOnceTimeout(int timeout);
	
	//JNI part end, Java part begin
	
	public InternalBarcodeController() {}
	
	/**
	 * Starts one ListenerThread per listener with success true, which calls onReadError; run calls
	 * this only after a failed read.
	 */
	private void notifySuccess() {
		for (int i = 0; i < listeners.size(); ++i) {
			BarcodeListener listener = listeners.get(i);
			ListenerThread t = new ListenerThread(listener, true);
			t.start();
		}
	}
	
	/**
	 * Starts one ListenerThread per listener with success false, which calls onBarcodeRead; run
	 * calls this after each queued scan and for syncPending.
	 */
	private void notifyFailure() {
		for (int i = 0; i < listeners.size(); ++i) {
			BarcodeListener listener = listeners.get(i);
			ListenerThread t = new ListenerThread(listener, false);
			t.start();
		}
	}
	
	public void addListener(BarcodeListener listener)  {
		listeners.add(listener);
		
		if (listeners.size() == 1) {
			syncPending = true;
		}
	}
	
	public void close() throws JasuraException {
		// Switches the device to mode 0 before closing; the result of that call is not checked.
		SM_BCR_SetMode(0);
		if (SM_BCR_Close() < 0)
			throw new JasuraException("Falled to close barcode reader");
	}
	
	public void requestStop() {
		running = false;
	}
	
	public BarcodeReader2.BarcodeMode getMode() throws JasuraException {
		if (error)
			throw new JasuraException("Barcode error");
		return currentMode;
	}
	
	/**
	 * Removes and returns the head of results, so scans come out in the order they were read;
	 * returns null when the queue is empty.
	 */
	public byte[] pollResult() throws JasuraException {
		if (error)
			throw new JasuraException("Barcode error");
		synchronized (this) {
			if (results.size() > 0) {
				byte[] result = results.get(0);
				results.remove(0);
				return result;
			}
		}
		return null;
	}
	
	public void open(String path) throws JasuraException {
		if (SM_BCR_Open(path) < 0)
			throw new JasuraException("Falled to open barcode reader");
		
		int mode = SM_BCR_GetMode();
		// The native mode integer maps to the enum in declaration order; any other value, such as
		// 7, makes open fail.
		switch (mode) {
		case 0: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_OFF; break;
		case 1: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_SCAN_ONCE; break;
		case 2: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_AUTO; break;
		case 3: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_CONTINUOUS; break;
		case 4: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_MOBILE_PHONE; break;
		case 5: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_MOBILE_CONTINUOUS; break;
		default:
			throw new JasuraException("Falled to get barcode reader settings");
		}
	}
	
	public void requestMode(BarcodeReader2.BarcodeMode mode) throws JasuraException {
		if (error)
			throw new JasuraException("Barcode error");
		// requestedMode is written before the volatile flag, so the reading thread, which reads
		// the flag first, sees the new mode.
		requestedMode = mode;
		modeChangePending = true;
	}
	
	public void setScanOnceTimeout(int timeout) throws JasuraException {
		if (SM_BCR_SetScanOnceTimeout(timeout) < 0)
			throw new JasuraException("Failed to set scan once timeout");
	}
	
	@Override
	public void run() {
		int iter = 0;
		while (running) {
			if (syncPending && results.size() > 0) {
				notifyFailure();
				syncPending = false;
			}
			if (modeChangePending) {
				// The flag is cleared before the mode is applied, so a request that arrives during
				// SM_BCR_SetMode sets it again and is applied on the next pass.
				modeChangePending = false;
				int javaMode = 0;
				switch (requestedMode) {
				case JABARCODE_MODE_OFF: javaMode = 0; break;
				case JABARCODE_MODE_SCAN_ONCE: javaMode = 1; break;
				case JABARCODE_MODE_AUTO: javaMode = 2; break;
				case JABARCODE_MODE_CONTINUOUS: javaMode = 3; break;
				case JABARCODE_MODE_MOBILE_PHONE: javaMode = 4; break;
				case JABARCODE_MODE_MOBILE_CONTINUOUS: javaMode = 5; break;
				}
				SM_BCR_SetMode(javaMode);
				currentMode = requestedMode;
			}
			
			// Reads up to 1000 bytes. A positive return is the scan length, and only that many
			// bytes are copied out, for example 13 for a 13-character code.
			byte[] b = new byte[1000];
			int ret = SM_BCR_ReadBCR(b);
			if (ret > 0) {
				byte[] p = new byte[ret];
				for (int i = 0; i < ret; ++i)
					p[i] = b[i];
				synchronized (this) {
					results.add(p);
				}
				// Each scan gets its own player, which releases itself on completion or straight
				// away when setup throws.
				MediaPlayer mp = new MediaPlayer();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				try
				{
					mp.setDataSource("/system/bin/beep.wav");
					mp.prepare();
					mp.start();  
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
					mp.release();
				}
				catch (SecurityException e)
				{
					e.printStackTrace();
					mp.release();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
					mp.release();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					mp.release();
				}
				notifyFailure();
			} else if (ret < 0) {
				// A negative read ends the thread for good, and every later caller call throws
				// until a new controller is opened.
				error = true;
				notifySuccess();
				return;
			}
			iter++;
			
			// Every 15 passes, about 1.5 s at the 100 ms sleep plus read time, the mode is read
			// again from the device, so currentMode follows changes made outside this class. An
			// unknown value sets error, but the loop keeps running.
			if (iter >= 15) {
				int mode = SM_BCR_GetMode();
				switch (mode) {
				case 0: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_OFF; break;
				case 1: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_SCAN_ONCE; break;
				case 2: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_AUTO; break;
				case 3: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_CONTINUOUS; break;
				case 4: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_MOBILE_PHONE; break;
				case 5: currentMode = BarcodeReader2.BarcodeMode.JABARCODE_MODE_MOBILE_CONTINUOUS; break;
				default:
					error = true;
				}
				iter = 0;
			}
			try { Thread.sleep(100); } catch (InterruptedException e) {}
		}
	}
};
