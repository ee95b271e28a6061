/*
 * Drives a Newland device's built-in scanner through Android broadcasts: configuration and trigger
 * requests go out as intents, and results come back to this receiver's onReceive. A session starts
 * with connect and ends with disconnect, and every other operation needs the context set by
 * connect. scanWithTimeout blocks its caller on a per-scan lock until onReceive delivers a barcode
 * or the delay expires. While no scan is being waited for, onReceive forwards each barcode to
 * CDadosCarregados.dialogHead instead.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

import app.scanner.BarcodeSettingKeys;
import app.scanner.StringHolder;

public class NewlandScanner extends BroadcastReceiver {
	/**
	 * A non-null context marks the connected state and is checked first by every operation;
	 * connect sets it and disconnect clears it.
	 */
	private Context context=null;
	public String tagName="";
	public String fieldName="";
	public String errorMessage="";
	/**
	 * Volatile because onReceive reads it on the broadcast-delivery thread while scanWithTimeout
	 * writes it on the calling thread.
	 */
	private volatile boolean waitingForScan=false;
	private Object scanLock=null;
	private AtomicBoolean scanReceived=null;
	private String scannedData="";
	/**
	 * True when setScanPower left the scanner on, so scanWithTimeout skips its own power-up and
	 * power-down broadcasts.
	 */
	private boolean powerOn=false;

    //maps the Newland symbology id to the library's barcode type
    private int toBarcodeType(int zebraNewLand) {
	    // Ids not listed come back negated, e.g. 5 gives -5; the result is only passed as text to
	    // processBarcode.
	    switch (zebraNewLand) {
            case 256: return 33;
		    case 8: return 1;
		    case 7: return 2;
		    case 3: return 34;
		    case 2: return 23;
		    case 10: return 3;
		    case 9: return 4;
		    case 261: return 40;
		    case 260: return 74;
		    case 258: return 41;
		    case 27: return 26;
		    case 19: return -19;
		    case 17: return 15;
		    case 14: return 25;
		    case 13: return 13;
	    }
	    return -zebraNewLand;
    }

    //-----------------------------------------------------------------------
    int unsupportedScan(IntArrayHolder codes,IntResult resultCode) {
        if (context==null) {
            errorMessage="Not connected to scanner!";
            return -912;
        }
        errorMessage="Function not supported by this API!";
        return -917;
    }

    //-----------------------------------------------------------------------
    public int unsupportedConfig(String key,StringHolder value,String value2) {
        if (context==null) {
            errorMessage="Not connected to scanner!";
            return -912;
        }
        errorMessage="Function not supported by this API!";
        return -917;
    }

    //-----------------------------------------------------------------------
    public int connect(Context aContext) {
        String nlsMF=Build.MANUFACTURER;
        // The device passes if either the manufacturer or the brand starts with NEWLAND, ignoring
        // case, so a matching manufacturer skips the brand check.
        if( !nlsMF.toUpperCase().startsWith("NEWLAND") ) {
            String nlsBR=Build.BRAND;
            if( !nlsBR.toUpperCase().startsWith("NEWLAND") ) {
                errorMessage="This is not a Newland device!\r\nDetected Device: "+nlsMF+", "+nlsBR;
                return -908;
            }
        }

        // Calling disconnect first means a repeated connect unregisters the earlier registration
        // rather than registering this receiver twice.
        disconnect();
        try {
            context=aContext;
            IntentFilter filter = new IntentFilter();
            filter.addAction("nlscan.action.SCANNER_RESULT");
            // The receiver is registered before the configuration broadcast, so results sent after
            // it are not missed.
            androidx.core.content.ContextCompat.registerReceiver(aContext,this,filter,2);

            Intent intent = new Intent("ACTION_BAR_SCANCFG");
            intent.putExtra("EXTRA_SCAN_MODE", 3);
            intent.putExtra("EXTRA_SCAN_POWER", 0);
            // Power 0 here leaves the scanner off until scanWithTimeout or setScanPower turns it
            // on.
            aContext.sendBroadcast(intent);
        } catch(Exception ex) {
            errorMessage="Error initializing scanner!\r\n"+CUtil.exceptionToString(ex);
            return -908;
        }

        waitingForScan=false;
        return 0;
    }

    //-----------------------------------------------------------------------
    int scanWithTimeout(int delay,boolean vibrate,StringHolder scanned,IntResult resultCode) {
        if (context==null) {
            errorMessage="Not connected to scanner!";
            return -912;
        }

        //power up scanner, if needed...
        if (!powerOn) {
            Intent intent = new Intent("ACTION_BAR_SCANCFG");
            intent.putExtra("EXTRA_SCAN_POWER", 1);
            intent.putExtra("EXTRA_SCAN_MODE", 3);
            intent.putExtra("EXTRA_TRIG_MODE", 0);
            context.sendBroadcast(intent);
        }

        // A fresh lock and flag are made for each scan; onReceive reads these fields, so they must
        // exist before waitingForScan is seen as true, and all before the trigger.
        scanLock=new Object();
        scanReceived=new AtomicBoolean(false);
        waitingForScan=true;

        //trigger the scanner
        if (vibrate) {
            // The trigger broadcast is sent only when vibrate is true; otherwise the method just
            // waits for a scan started by other means. The 200 ms pause applies only when power
            // was requested just above.
            if (!powerOn) {
                CUtil.sleep(200); //need to wait for the power up...
            }
            Intent triggerIntent=new Intent("nlscan.action.SCANNER_TRIG");
            // Converts the delay from milliseconds to whole seconds and clamps it to 1..9, e.g.
            // 2500 gives 2, 500 gives 1 and 15000 gives 9.
            int time=delay/1000;
            if (time<1) {
                time=1;
            } else if (time>9) {
                time=9;
            }
            triggerIntent.putExtra("SCAN_TIMEOUT",time);
            context.sendBroadcast(triggerIntent);
        }

        //wait for the scan data broadcast...
        synchronized(scanLock) {
            try {
                // Checking the flag under the lock prevents a lost wakeup: onReceive sets the flag
                // first, and its notify blocks until wait releases the lock. An interrupted wait
                // is swallowed and falls through to the timeout check.
                if (!scanReceived.get())
                    scanLock.wait(delay);
            } catch (Exception ignored) {}

            // On timeout the scanner is powered off only if it was powered up for this scan.
            // waitingForScan is cleared so later barcodes take the dialogHead path.
            if (!scanReceived.get()) {
                if (!powerOn) {
                    Intent intent = new Intent("ACTION_BAR_SCANCFG");
                    intent.putExtra("EXTRA_SCAN_POWER", 0);
                    intent.putExtra("EXTRA_SCAN_MODE", 3);
                    context.sendBroadcast(intent);
                }
                waitingForScan=false;
                errorMessage="Timeout waiting for scan!";
                return -903;
            }
        }

        // onReceive writes scannedData before it sets scanReceived, so once the flag reads true
        // the barcode is visible here.
        scanned.value=scannedData;

        resultCode.value=0;
        if (!powerOn) {
            Intent intent = new Intent("ACTION_BAR_SCANCFG");
            intent.putExtra("EXTRA_SCAN_POWER", 0);
            intent.putExtra("EXTRA_SCAN_MODE", 3);
            context.sendBroadcast(intent);
        }

        // Cleared after the result is taken so the next barcode is routed to dialogHead rather
        // than to a finished wait.
        waitingForScan=false;
        return 0;
    }

    //-----------------------------------------------------------------------
    public int setScanPower(boolean on) {
        if (context==null) {
            errorMessage="Not connected to scanner!";
            return -912;
        }

        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_POWER", on? 1 : 0);
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        intent.putExtra("EXTRA_TRIG_MODE", 0);
        context.sendBroadcast(intent);

        // Recorded after the broadcast; it decides whether scanWithTimeout manages power itself.
        powerOn=on;
        return 0;
    }

    //-----------------------------------------------------------------------
    int unsupportedCodes(int[] codes,int count) {
        if (context==null) {
            errorMessage="Not connected to scanner!";
            return -912;
        }
        errorMessage="Function not supported by this API!";
        return -917;
    }

    //-----------------------------------------------------------------------
    public int setParameter(String name,String value,String value2) {
        if (context==null) {
            errorMessage="Not connected to scanner!";
            return -912;
        }

        try {
            // Only this key is handled. A null name throws here, which the catch below turns into
            // -6.
            if (name.equalsIgnoreCase(BarcodeSettingKeys.sameSymbolTimeoutKey)) {
                // The value is parsed as milliseconds and sent as a long extra.
                int ms=CUtil.StringToInt(value);
                Intent intent = new Intent("ACTION_BAR_SCANCFG");
                intent.putExtra("NON_REPEAT_TIMEOUT", (long)ms);
                context.sendBroadcast(intent);
                return 0;
            } else {
                errorMessage="Invalid or unsupported parameter!";
            }
        } catch(Exception ex) {
            errorMessage="Error configuring scanner!\r\n"+CUtil.exceptionToString(ex);
        }

        // Both an unknown key and an exception return -6, each with its own errorMessage.
        return -6;
    }

    //-----------------------------------------------------------------------
    public int disconnect() {
        if (context!=null) {
            try {
                //stop listening to our notification...
                context.unregisterReceiver(this);

                //restore the scanner's default configuration...
                Intent intent = new Intent("ACTION_BAR_SCANCFG");
                intent.putExtra("EXTRA_SCAN_MODE", 1);
                intent.putExtra("EXTRA_SCAN_POWER", 1);
                context.sendBroadcast(intent);

                // The context is cleared only after unregistering and the restore broadcast both
                // succeed; on an exception it stays set and the method returns -911.
                context=null;
            } catch( Exception ex ) {
                errorMessage="Error releasing scanner manager API!\r\n"+CUtil.exceptionToString(ex);
                return -911;
            }
        }

        return 0;
    }

    //-----------------------------------------------------------------------
    @Override
    public void onReceive(Context arg0,Intent intent) {
        // Broadcasts are ignored while disconnected, and so is any state other than "ok" or an
        // empty barcode.
        if (context!=null) {
            String aStatus=intent.getStringExtra("SCAN_STATE");
            if ("ok".equals(aStatus)) {
                String aBarcode=intent.getStringExtra("SCAN_BARCODE1");
                int aType=intent.getIntExtra("SCAN_BARCODE_TYPE",0);
                if( (aBarcode!= null) && (aBarcode.length()>0) ) {
                    int btNLS=toBarcodeType(aType);
                    // A pending scanWithTimeout call takes the barcode. Otherwise it goes to
                    // dialogHead with the mapped type as text, and is dropped if there is no
                    // dialogHead.
                    if( waitingForScan ) {
                        scannedData=aBarcode;
                        scanReceived.set(true);
                        synchronized(scanLock) {
                            scanLock.notify();
                        }
                    } else if (CDadosCarregados.dialogHead!=null) {
                        CDadosCarregados.dialogHead.processBarcode(tagName,aBarcode,fieldName,CUtil.IntToString(btNLS),false,"","");
                    }
                }
            }
        }
    }
}
