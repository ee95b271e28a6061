/*
 * Runs one listener callback on its own thread: onReadError when success is true, otherwise
 * onBarcodeRead.
 */
package com.StarMicronics.jasura;

import jasura.api.BarcodeListener;

class ListenerThread extends Thread {
	
	BarcodeListener l;
	boolean success;
	
	ListenerThread(BarcodeListener l, boolean success) {
		this.l = l;
		this.success = success;
	}
	
	@Override
	public void run() {
		if (success) {
			l.onReadError();
		} else {
			l.onBarcodeRead();
		}
	}
	
}
