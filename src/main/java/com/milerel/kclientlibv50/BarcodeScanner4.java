/*
 * Wraps the scanner SDK's ScanManager and receives decoded barcodes as "device.common.USERMSG"
 * broadcasts. init saves the module's result type, trigger mode and trigger enable, sets all three
 * to 0, reads the terminator and registers this receiver. release restores the saved values and
 * unregisters. Every broadcast refills the shared decodeResult. If waitForScan is blocked,
 * onReceive sets scanDone and notifies scanLock so the waiting thread decodes the text itself;
 * otherwise the text goes straight to the top form's processBarcode. mapSymbolCode turns scanner
 * symbology indices into the library's type codes, both for enabling symbologies and for reporting
 * each scan's type.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.scanner.BarcodeSettingKeys;
import app.scanner.StringHolder;
import device.common.DecodeResult;
import device.sdk.ScanManager;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

//********************************************************
//*                      BarcodeScanner4                 *
//********************************************************
public class BarcodeScanner4 extends BroadcastReceiver {
   /**
    * Placed around the barcode text only when onReceive hands a scan to the top form; waitForScan
    * results never get them.
    */
   public String fieldPrefix = "";
   public String fieldSuffix = "";
   
   /**
    * Set by each failing method just before it returns its negative code, and never cleared on
    * success.
    */
   public String errorMessage = "";
   /**
    * Chooses how decodeValue bytes become text in waitForScan and onReceive: UTF-8, ANSI or raw,
    * and any other name falls back to decodeResult.toString(). Changed only by setParameter and
    * reset by init.
    */
   private String symbologyFormat = BarcodeSettingKeys.charsetDefault;
   /**
    * Suffix taken from the module's terminator setting in init; at most one copy is stripped from
    * the end of each result.
    */
   private String terminator = "";
   private Context context = null;
   /**
    * Module settings captured in init and written back by release; the initial values are only
    * what release would write if init never read them.
    */
   private int savedResultType = 2;
   private int savedTriggerMode = 0;
   private int savedTriggerEnable = 1;
   /**
    * Null means not connected; every operation except mapSymbolCode checks this first and returns
    * -912.
    */
   private ScanManager scanManager;
   /**
    * One buffer reused for every scan: onReceive recycles and refills it, and waitForScan reads it
    * after being woken.
    */
   private DecodeResult decodeResult;
   
   // State for synchronous scan reads
   private volatile boolean waitingForScan = false;
   /**
    * Created fresh by each waitForScan call; onReceive sets scanDone before notifying, and the
    * waiter checks it before waiting, so a result that arrives early is not lost.
    */
   private Object scanLock = null;
   private AtomicBoolean scanDone = null;
   
   // Returns array of enabled symbologies in "values";
   // returns result or negative error code
   int getEnabledSymbols(IntArrayHolder values, IntResult result) {
      if (scanManager == null) {
         errorMessage = "Not connected to scanner!";
         return (-912);
      }
      
      // The buffer holds 128 entries, more than the indices scanned, so n cannot overflow it; the
      // caller must use result.value as the count, not the array length.
      int[] tmp = new int[128];
      int n = 0;
      // mapSymbolCode gives 0 or a negative value for unsupported indices, and these are skipped.
      // For example, if index 3 is enabled, 74 is stored.
      for (int i = 0; i < 70; i++) {
         int sym = mapSymbolCode(i, (byte) 0);
         if (sym <= 0) { continue; }
         if (scanManager.aDecodeSymGetEnable(i) != 0) {
            tmp[n++] = sym;
         }
      }

      // Return the results
      values.value = tmp;
      result.value = n;
      return (0);
   }
   
   // Returns current value of the "key" parameter in "value";
   // returns 0 if ok or negative error code
   public int getParameter(String key, StringHolder value, String booleanValue) {
      // Just return the current value
      if (scanManager == null) {
         errorMessage = "Not connected to scanner!";
         return (-912);
      }
      // Only the charset key is supported, compared without regard to case; any other key yields
      // -6.
      if (key.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {
         value.value = symbologyFormat;
         return (0);
      }
      errorMessage = "Invalid or unsupported parameter!";
      return (-6);
   }

   // Init
   public int init(Context context) {
      // Release if already initialized
      release();
      
      // Init scan manager API
      try {
         this.context = context;
         scanManager = new ScanManager();
         decodeResult = new DecodeResult();
         scanManager.aDecodeAPIInit();
         // Module types 0 and -1 both tear down the API and throw, which lands in the catch below
         // and returns -908.
         int moduleType = scanManager.aDecodeGetModuleType();
         if (moduleType == 0) {
            // No scanner module found! Release and exit
            decodeResult = null;
            scanManager.aDecodeAPIDeinit();
            scanManager = null;
            throw new Exception("No scanner module found!");
         } if (moduleType == -1) {
            // Unknown scanner module, or the module cannot be read! 
            decodeResult = null;
            scanManager.aDecodeAPIDeinit();
            scanManager = null;
            throw new Exception("Unknown scanner module!");
         }
         
         // Remember current module settings
         savedResultType = scanManager.aDecodeGetResultType();
         // Result type is forced to 0 while connected; release writes back the saved value.
         scanManager.aDecodeSetResultType(0);
         // Codes 1 to 6 select a terminator string; any other code means none, so nothing is
         // stripped later.
         int terminatorUsed = scanManager.aDecodeGetTerminator();
         if (terminatorUsed == 1) {
            terminator = "\r\n";
         } else if (terminatorUsed == 2) {
            terminator = " ";
         } else if (terminatorUsed == 3) {
            terminator = "\t";
         } else if (terminatorUsed == 4) {
            terminator = "\r";
         } else if (terminatorUsed == 5) {
            terminator = "\n";
         } else if (terminatorUsed == 6) {
            terminator = "\t\n";
         } else {
            terminator = "";
         }

         // Remember the trigger settings, then reset
         // the trigger mode and disable the trigger
         savedTriggerMode = scanManager.aDecodeGetTriggerMode();
         scanManager.aDecodeSetTriggerMode(0);
         savedTriggerEnable = scanManager.aDecodeGetTriggerEnable();
         scanManager.aDecodeSetTriggerEnable(0);

         // Register broadcast intent to receive barcode results
         final IntentFilter filter = new IntentFilter();
         filter.addAction("device.common.USERMSG");
         // RECEIVER_EXPORTED lets broadcasts sent by other apps, not just this one, reach
         // onReceive.
         ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_EXPORTED);
      } catch (Exception e) {
         // Any exception in the block, including the two module checks, becomes -908 with the
         // exception text appended.
         errorMessage = "Error initializing scanner manager!\r\n" + CUtil.exceptionToString(e);
         return (-908);
      }

      // Reset the output format to the default
      symbologyFormat = BarcodeSettingKeys.charsetDefault;
      
      // Success! No scan currently in progress
      waitingForScan = false;
      return (0);
   } // init()

   // Maps a scanner symbology index to a barcode type code;
   // unsupported symbologies get a negative value
   int mapSymbolCode(int i, byte modifier) {
      // Only index 21 depends on the modifier: modifier 50 gives 112, anything else 40.
      // Unsupported indices return their own negation (9 gives -9), and callers treat values of 0
      // or below as unsupported. Indices 27 and 62 both map to 37, so enabling 37 enables both.
      switch (i) {
      case 0:
         return (0);
      case 1:
         return (-1);
      case 2:
         return (-2);
      case 3:
         return (74);
      case 4:
         return (65);
      case 5:
         return (60);
      case 6:
         return (63);
      case 7:
         return (64);
      case 8:
         return (68);
      case 9:
         return (-9);
      case 10:
         return (19);
      case 11:
         return (30);
      case 12:
         return (26);
      case 13:
         return (23);
      case 14:
         return (24);
      case 15:
         return (103);
      case 16:
         return (13);
      case 17:
         return (28);
      case 18:
         return (25);
      case 19:
         return (-19);
      case 20:
         return (102);
      case 21:
         if (modifier == 50) { return (112); }
         return (40);
      case 22:
         return (16);
      case 23:
         return (67);
      case 24:
         return (34);
      case 25:
         return (1);
      case 26:
         return (2);
      case 27:
         return (37);
      case 28:
         return (39);
      case 29:
         return (38);
      case 30:
         return (-30);
      case 31:
         return (101);
      case 32:
         return (-32);
      case 33:
         return (15);
      case 34:
         return (35);
      case 35:
         return (66);
      case 36:
         return (69);
      case 37:
         return (17);
      case 38:
         return (42);
      case 39:
         return (-39);
      case 40:
         return (36);
      case 41:
         return (107);
      case 42:
         return (21);
      case 43:
         return (-43);
      case 44:
         return (-44);
      case 45:
         return (33);
      case 46:
         return (22);
      case 47:
         return (-47);
      case 48:
         return (-48);
      case 49:
         return (41);
      case 50:
         return (-50);
      case 51:
         return (-51);
      case 52:
         return (27);
      case 53:
         return (70);
      case 54:
         return (71);
      case 55:
         return (106);
      case 56:
         return (3);
      case 57:
         return (4);
      case 58:
         return (108);
      case 59:
         return (62);
      case 60:
         return (61);
      case 61:
         return (-61);
      case 62:
         return (37);
      case 63:
         return (-63);
      case 64:
         return (-64);
      case 65:
         return (-65);
      case 66:
         return (76);
      case 67:
         return (79);
      case 68:
         return (75);
      case 69:
         return (111);
      case 70:
         return (-70);
      }
      // Indices outside the table also come back negated, for example 80 gives -80.
      return (-i); // Unknown!
   }

   // Synchronous scan read; result:
   // 0=success
   // -903 Timeout waiting for scan
   // -912 Not connected to scanner!
   int waitForScan(int waitMillis, boolean needTrigger, StringHolder value, IntResult scanType) {
      // Must be connected
      if (scanManager == null) { 
         errorMessage = "Not connected to scanner!";
         return (-912);
      }
      
      // -----------------------------------------------------------------------------
      // Must turn scanner trigger on
      // -----------------------------------------------------------------------------
      boolean triggerOff = (scanManager.aDecodeGetTriggerEnable() == 0);
      // The lock and flag are made, and waitingForScan is raised, before any trigger is turned on,
      // so the broadcast this call causes always finds them ready. The flag also routes the next
      // decoded scan to this waiter instead of to the form.
      scanLock = new Object();
      scanDone = new AtomicBoolean(false);
      waitingForScan = true;
      // With needTrigger, a software trigger fires at once; otherwise the hardware trigger is
      // enabled only if it was off, and the user presses the button. Both paths below undo exactly
      // what was changed here.
      if (triggerOff && !needTrigger) {
         scanManager.aDecodeSetTriggerEnable(1);
      }
      if (needTrigger) {
         scanManager.aDecodeSetTriggerOn(1);
      }

      // -----------------------------------------------------------------------------
      // Wait for scan-end event or timeout
      // -----------------------------------------------------------------------------
      synchronized (scanLock) {
         try {
            // scanDone is tested under the lock before waiting, so a scan that arrived in between
            // is not missed. An interrupt is swallowed, and if no scan has come it is handled like
            // a timeout.
            if (!scanDone.get())
               scanLock.wait(waitMillis);
         }
         catch (Exception ignore) { }
         // No scan arrived: restore the trigger state, drop out of waiting mode and return -903.
         if (!scanDone.get()) {
            // Timeout
            if (triggerOff && !needTrigger) {
               scanManager.aDecodeSetTriggerEnable(0);
            }
            if (needTrigger) {
               scanManager.aDecodeSetTriggerOn(0);
            }
            waitingForScan = false;
            errorMessage = "Timeout waiting for scan!";
            return (-903);
         }
      }

      // Retrieve the result
      String tmp;
      // Same charset selection as in onReceive, applied to the buffer onReceive just filled.
      if (symbologyFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8)) {
         tmp = CUtil.decodeUtf8(decodeResult.decodeValue);
      } else if (symbologyFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi)) {
         tmp = CUtil.decodeAnsi(decodeResult.decodeValue);
      } else if (symbologyFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw)) {
         tmp = CUtil.bytesToString(decodeResult.decodeValue);
      } else {
         tmp = decodeResult.toString();
      }
      // Strips one trailing terminator: with "\r\n", "ABC\r\n" becomes "ABC".
      if (terminator.length() > 0 && tmp.endsWith(terminator)) {
         tmp = CUtil.Left(tmp, tmp.length() - terminator.length());
      }
      value.value = tmp;
      // The scan's own modifier is passed, so index 21 can report 112 here.
      scanType.value = mapSymbolCode(decodeResult.symType, decodeResult.modifier);
      
      // Turn off trigger if it was off before
      if (triggerOff && !needTrigger) {
         scanManager.aDecodeSetTriggerEnable(0);
      }
      if (needTrigger) {
         scanManager.aDecodeSetTriggerOn(0);
      }

      // Done!
      waitingForScan = false;
      return (0);
   }

   // Enables or disables the scanner trigger
   public int setTriggerEnabled(boolean enabled) {
      // Must be connected
      if (scanManager == null) {
         errorMessage = "Not connected to scanner!";
         return (-912);
      }
      
      // "enabled" or "disabled"
      scanManager.aDecodeSetTriggerEnable(enabled ? 1 : 0);
      return (0);
   }
   
   // Enables the symbologies in the list and disables the others
   int setEnabledSymbols(int[] symbols, int numSymbols) {
      if (scanManager == null) {
         errorMessage = "Not connected to scanner!";
         return (-912);
      }
      // Sorts the caller's array in place, which binarySearch below needs.
      Arrays.sort(symbols);
      
      // First disable all symbologies that are not in the list
      for (int i = 0; i < 70; i++) {
         int sym = mapSymbolCode(i, (byte) 0);
         if (sym <= 0) { continue; }
         if (Arrays.binarySearch(symbols, sym) < 0) {
            scanManager.aDecodeSymSetEnable(i, 0);
         }
      }

      // Then enable the ones in the list
      for (int i = 0; i < 70; i++) {
         int sym = mapSymbolCode(i, (byte) 0);
         if (sym <= 0) { continue; }
         if (Arrays.binarySearch(symbols, sym) >= 0) {
            scanManager.aDecodeSymSetEnable(i, 1);
         }
      }
      return (0);
   }

   // Sets the selected parameter to the given value;
   // returns 0 if ok or negative error code
   public int setParameter(String key, String value, String booleanValue) {
      if (scanManager == null) {
         errorMessage = "Not connected to scanner!";
         return (-912);
      }
      if (key.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {
         // Stored as given; a name matching none of the three charsets makes decoding fall back to
         // decodeResult.toString().
         symbologyFormat = value;
         return (0);
      }
      // No other choices
      errorMessage = "Invalid or unsupported parameter!";
      return (-6);
   }

   // Release all resources
   public int release() {
      // Unregisters, then restores trigger enable, trigger mode and result type in that order
      // before deinit. An exception at any step skips the rest and returns -911.
      if (scanManager != null) {
         try {
            // Remove Intent receiver, reset trigger mode,
            // release native scanManager library
            context.unregisterReceiver(this);
            scanManager.aDecodeSetTriggerEnable(savedTriggerEnable);
            scanManager.aDecodeSetTriggerMode(savedTriggerMode);
            scanManager.aDecodeSetResultType(savedResultType);
            decodeResult = null;
            scanManager.aDecodeAPIDeinit();
            scanManager = null;
         } catch (Exception e) {
            errorMessage = "Error releasing scanner manager API!\r\n" + CUtil.exceptionToString(e);
            return (-911);
         }
      }
      return (0);
   }

   // Handler for broadcast received
   @Override
   public void onReceive(Context context, Intent intent) {
      // Broadcasts that arrive after release or before init are ignored.
      if (scanManager == null) { return; }
      // recycle() clears the shared buffer, which aDecodeGetResult then fills with the new scan.
      scanManager.aDecodeGetResult(decodeResult.recycle());
      // A result with symbol type 0, which mapSymbolCode also maps to 0, neither wakes a waiter
      // nor reaches a form.
      if (decodeResult.symType == 0) {
         // Ignore results without a symbology
         return;
      }
      
      // Waiting for scan?
      if (waitingForScan) {
         // Set done before notifying, so the waiting thread sees it
         scanDone.set(true);
         // notify must be called while holding scanLock, the same monitor the waiter entered.
         synchronized (scanLock) {
            scanLock.notify();
         }
      } else if (CDadosCarregados.dialogHead != null) {
         // Otherwise pass it to the top form
         String tmp;
         if (symbologyFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8)) {
            tmp = CUtil.decodeUtf8(decodeResult.decodeValue);
         } else if (symbologyFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi)) {
            tmp = CUtil.decodeAnsi(decodeResult.decodeValue);
         } else if (symbologyFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw)) {
            tmp = CUtil.bytesToString(decodeResult.decodeValue);
         } else {
            tmp = decodeResult.toString();
         }
         if (terminator.length() > 0 && tmp.endsWith(terminator)) {
            tmp = CUtil.Left(tmp, tmp.length() - terminator.length());
         }
         // The type code goes to the form as a string, with this scanner's own prefix and suffix.
         CDadosCarregados.dialogHead.processBarcode(
            fieldPrefix, tmp, fieldSuffix,
            CUtil.IntToString(mapSymbolCode(decodeResult.symType, decodeResult.modifier)),
            false, "", "");
      }
   }
}
