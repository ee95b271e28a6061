/*
 * Receives scan broadcasts that carry the barcode in a "value" extra and ignores them while
 * context is null. If a scan is awaited, the barcode is stored and the waiting thread is woken
 * through scanLock. Otherwise it is forwarded to CDadosCarregados.dialogHead with the type given
 * as "0".
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleScanReceiver extends BroadcastReceiver {
    private Context context=null;
    private boolean powerOn=false;
    public String tagName="";
    public String fieldName="";
    public String errorMessage="";
    private boolean waitingForScan=false;
    private Object scanLock=null;
    private AtomicBoolean scanReceived=null;
    private String scannedData="";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.context!=null) {
            String aBarcode=intent.getStringExtra("value");
            if ( (aBarcode!= null) && (aBarcode.length()>0) ) {
                if (waitingForScan) {
                    scannedData = aBarcode;
                    // scannedData is written before the flag is set, so a waiter that sees the
                    // flag also sees the barcode.
                    scanReceived.set(true);
                    synchronized (scanLock) {
                        scanLock.notify();
                    }
                } else {
                    CDadosCarregados.dialogHead.processBarcode(tagName,aBarcode,fieldName,"0",false,"","");
                }
            }
        }
    }
}
