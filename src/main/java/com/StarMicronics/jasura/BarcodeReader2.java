package com.StarMicronics.jasura;

import jasura.api.BarcodeListener;
import jasura.api.JasuraException;

//Barcode reader API; reading is done on an InternalBarcodeController thread.
public class BarcodeReader2 {
	
	//defines working modes of the barcode reader, i.e. if it is powered off, scans one barcode and so on
	public enum BarcodeMode {
		JABARCODE_MODE_OFF,
		JABARCODE_MODE_SCAN_ONCE,
		JABARCODE_MODE_AUTO,
		JABARCODE_MODE_CONTINUOUS,
		JABARCODE_MODE_MOBILE_PHONE,
		JABARCODE_MODE_MOBILE_CONTINUOUS
	};
	
	private boolean claimed = false;
	InternalBarcodeController reader = new InternalBarcodeController();
	
	public void addListener(BarcodeListener l) throws JasuraException {
		if (!claimed)
			throw new JasuraException("barcode is not claimed");
		if (l != null) {
			reader.addListener(l);
		}
	}
	
	public void openDefault() throws JasuraException {
		open("/dev/ttyACM0");
	}

	// open - opens the reader at <code>path</code> and starts the reading thread
	public void open(String path) throws JasuraException {
		if (claimed)
			throw new JasuraException("Already claimed");
		
		// A new controller is made on each open, because a Thread cannot be started twice after
		// close.
		reader = new InternalBarcodeController();
		reader.open(path);
		reader.start();
		
		claimed = true;
	}
	
	//getMode -  returns the current working mode of the barcode reader
	public BarcodeMode getMode() throws JasuraException {
		if (!claimed)
			throw new JasuraException("barcode is not claimed");
		return reader.getMode();
	}
	
	//readString - returns the oldest barcode not yet returned, or null if there is none
	public String readString() throws JasuraException { //convert bytes to string
		// Unlike the other methods, this works without a claim and returns null until a reader has
		// been opened.
		byte[] data = reader.pollResult();
		if (data == null)
			return null;
		
		// Decodes with the platform default charset.
		return new String(data);
	}

	// close - stops the reading thread and closes the reader
	public void close() throws JasuraException {
		if (!claimed)
			throw new JasuraException("not claimed");
		reader.requestStop();
		// Interrupt cuts short the 100 ms sleep so the loop sees running false sooner. The join
		// then repeats until the thread has ended, so the native close never overlaps a read.
		reader.interrupt();
		try {
			while (reader.getState() != Thread.State.TERMINATED) {
				reader.join(2000);
			}
		} catch (InterruptedException e) {}
		reader.close();
		claimed = false;
	}
	
	//setMode - requests a mode change, which the reading thread applies on its next iteration
	public void setMode(BarcodeMode mode) throws JasuraException {
		if (!claimed)
			throw new JasuraException("barcode is not claimed");
		reader.requestMode(mode);
	}
	
	//setScanOnceTimeout - sets the timeout of JABARCODE_MODE_SCAN_ONCE, from 0 to 300000
	public void setScanOnceTimeout(int miliseconds) throws JasuraException {
		if (!claimed)
			throw new JasuraException("barcode is not claimed");
		if (miliseconds < 0 || miliseconds > 300000)
			throw new JasuraException("Invalid timout");

		reader.setScanOnceTimeout(miliseconds);
	}
};
