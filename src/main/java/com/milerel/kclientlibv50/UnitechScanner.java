/*
 * Drives a hardware barcode scanner, either through a BarcodeScanner6 delegate or, when that fails
 * to open, through broadcast intents to a vendor scan service. connect tries the delegate first.
 * If that fails, it checks the manufacturer and brand, initialises the service and registers this
 * receiver. Afterwards, setScanning, scan and the parameter and symbology methods forward to the
 * delegate if one is set; otherwise they send service broadcasts, or return -912 once
 * disconnected. Scans arrive in onReceive: a blocking scan call waits on scanLock for the result,
 * while unsolicited scans go to the open dialog's processBarcode. Symbology codes are translated
 * in both directions between service numbers and library codes.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.scanner.BarcodeSettingKeys;
import app.scanner.StringHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class UnitechScanner extends BroadcastReceiver {

  /**
   * setScanning stores prefix and suffix, which are passed to processBarcode for unsolicited
   * scans. scanData and scanDataType carry one result from onReceive to the waiting scan call.
   */
  private String
    prefix = "", suffix = "",
    scanData = "",
    errorMessage = "";
  private int
    scanDataType = -1;
  /**
   * receiverUnregistered keeps unregister and disconnect from unregistering the receiver a second
   * time. isSpecialModel selects the mapping table used in toNativeCode.
   */
  boolean
    scanStarted = false, receiverUnregistered = false, isSpecialModel = false;
  /**
   * These flags are volatile so that a change made by one thread is seen by onReceive and scan
   * running on another thread.
   */
  private volatile boolean
    byteDataEnabled = false, waitingForScan = false;
  /**
   * Each scan call creates a fresh lock and ready flag. onReceive uses them only while
   * waitingForScan is true.
   */
  private Object
    scanLock = null;
  private AtomicBoolean
    scanReady = null;
  Context
    context = null;

  // Converts a Unitech symbology type into the library's barcode type code
  static int toNativeCode(int code, boolean isSpecialModel) {
    // For devices other than the two special models, translation is left to SymbologyTable.
    if (!isSpecialModel)
      return SymbologyTable.fromScannerType(code);
    switch (code) {
      case 1: return 13;
      case 2: return 19;
      case 3: return 23;
      case 4: return 16;
      case 5: return 101;
      case 6: return 15;
      case 7: return 25;
      case 8: return 3;
      case 9: return 4;
      case 10: return 2;
      case 11: return 1;
      case 12: return 26;
      case 13: return 28;
      case 14: return 21;
      case 15: return 34;
      case 16: return 108;
      case 17: return 33;
      case 18: return 24;
      case 19: return 13;
      case 20: return -20;
      case 21: return 71;
      case 22: return 60;
      case 23: return 102;
      case 24: return -24;
      case 25: return 35;
      case 26: return 36;
      case 27: return 40;
      case 28: return 41;
      case 29: return -29;
      case 30: return 61;
      case 31: return 62;
      case 32: return 103;
      case 33: return 35;
      case 34: return 66;
      case 35: return 65;
      case 36: return 67;
      case 37: return 42;
      case 38: return 64;
      case 39: return 106;
      case 40: return 104;
      case 41: return -41;
      case 44: return 107;
      case 45: return 74;
      case 46: return -46;
      case 48: return 37;
      case 49: return 38;
      case 50: return 39;
      case 52: return 79;
      case 53: return -53;
      case 54: return 73;
      case 55: return -55;
      case 56: return -56;
      case 57: return 17;
      case 72: return 7;
      case 73: return 8;
      case 74: return 6;
      case 75: return 5;
      case 80: return 109;
      case 81: return 46;
      case 82: return 47;
      case 83: return 48;
      case 84: return 45;
      case 85: return 44;
      case 86: return 43;
      case 87: return 49;
      case 88: return 50;
      case 89: return 59;
      case 90: return 70;
      case 97: return 54;
      case 98: return 55;
      case 99: return 56;
      case 100: return 53;
      case 101: return 52;
      case 102: return 51;
      case 103: return 57;
      case 104: return 58;
      case 105: return -105;
      case 114: return 68;
      case 115: return 69;
      case 136: return 11;
      case 137: return 12;
      case 138: return 10;
      case 139: return 9;
      case 144: return 110;
      case 154: return 105;
      case 180: return -180;
      case 183: return -183;
    }
    // Codes missing from the table come back negated, as do some listed codes. Example: 42 gives
    // -42, and 20 gives -20.
    return -code;
  }

  /**
   * Symbology ids above 0xef are split into a high byte and a low byte, with EXTEND set. Example:
   * 3013 (0x0BC5) gives EXT 0x0B and NUM 0xC5, and 402 gives EXT 1 and NUM 0x92. Smaller ids go in
   * NUM alone, with EXT set to 0.
   */
  private void sendSymbologySetting(int symbology, byte value) {
    boolean
        useExtended = symbology > 0xef;
    byte
        extended = 0,
        normal;
    if (useExtended) {
      extended = (byte) (symbology >> 8);
      normal = (byte) (symbology & 0xff);
    }
    else
      normal = (byte) symbology;

    Bundle
        bundle = new Bundle();
    bundle.putBoolean("enable",true);
    // settingIndex is a field fixed at 2; nothing in this class assigns it again.
    bundle.putInt("INDEX", settingIndex );
    bundle.putBoolean("EXTEND",useExtended);
    bundle.putByte("EXT",extended);
    bundle.putByte("NUM",normal);
    bundle.putByte("VALUE",value);
    Intent
        intent = new Intent().setAction("unitech.scanservice.setting").putExtras(bundle);
    context.sendBroadcast(intent);
  }

  // Converts the library's barcode type code into a Unitech symbology setting
  int toUnitechSymbology(int code) {
    switch (code) {
      case 1: return 3;
      case 2: return 4;
      case 3: return 1;
      case 4: return 2;
      case 5: return 3013;
      case 6: return 3009;
      case 7: return 3001;
      case 8: return 3005;
      case 9: return 3014;
      case 10: return 3010;
      case 11: return 3002;
      case 12: return 3006;
      case 13: return 0;
      case 15: return 6;
      case 16: return 5;
      case 17: return 618;
      case 19: return 7;
      case 21: return 11;
      case 23: return 8;
      case 25: return 9;
      case 26: return 10;
      case 33: return 15;
      case 34: return 14;
      case 35: return 84;
      case 36: return 227;
      case 37: return 338;
      case 38: return 339;
      case 39: return 340;
      case 40: return 292;
      case 41: return 293;
      case 42: return 294;
      case 60: return 576;
      case 61: return 89;
      case 62: return 90;
      case 65: return 291;
      case 66: return 290;
      case 67: return 326;
      case 68: return 408;
      case 69: return 581;
      case 70: return 371;
      case 71: return 13;
      case 73: return 617;
      case 74: return 574;
      case 79: return 592;
      case 102: return 85;
      case 106: return 91;
      case 107: return 573;
      case 108: return 12;
      case 111: return 3019;
    }
    return -1; // Unsupported
  }

  private int settingIndex = 2;
  /**
   * connect sets this field only when its open call returns 0. While it is set, the public methods
   * forward to it instead of broadcasting.
   */
  private BarcodeScanner6
      delegate = null;

  /**
   * One scan can arrive as up to three broadcasts: text, byte data and type. The pieces are kept
   * in scannedText and scannedType across calls, and the scan is delivered only once both are
   * present.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    String
        action = intent.getAction();
    if (action == null)
      return;
    Bundle bundle = intent.getExtras();
    if (bundle == null)
      return;
    if (action.equalsIgnoreCase("unitech.scanservice.data")) {
      // When the format is one of the UTF-8, ANSI or raw charsets, the plain-text broadcast is
      // ignored and the decoded byte broadcast supplies the text. Otherwise the string extra is
      // used.
      if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8)
            || dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi)
            || dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw)) {
      }
      else
        scannedText = bundle.getString("text");
    }
    else
    if (action.equalsIgnoreCase("unitech.scanservice.databyte")) {
      byte[]
          data = bundle.getByteArray("text");
      // Byte data is decoded only for the three charsets. With any other format, this broadcast
      // leaves scannedText unchanged.
      if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetUtf8))
        scannedText = CUtil.decodeUtf8(data);
      else
      if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetAnsi))
        scannedText = CUtil.decodeAnsi(data);
      else
      if (dataFormat.equalsIgnoreCase(BarcodeSettingKeys.charsetRaw))
        scannedText = CUtil.bytesToString(data);
    }
    else
    if (action.equalsIgnoreCase("unitech.scanservice.datatype"))
      scannedType = bundle.getInt("text",-1);

    // The method returns early until both pieces have arrived. The order of the broadcasts does
    // not matter, because each piece is kept until the other comes.
    if (scannedText == null || scannedText.isEmpty())
      return;
    if (scannedType < 0)
      return;

    // The result and scanReady are set before notify, so a scan call that has not yet reached wait
    // sees the flag and skips waiting.
    if (waitingForScan) {
      scanData = scannedText;
      scanDataType = scannedType;
      scanReady.set(true);
      synchronized (scanLock) {
        scanLock.notify();
      }
    }
    else if (CDadosCarregados.dialogHead != null) {
      // Not waiting on a scan, send this scan to asynchronous handling...
      CDadosCarregados.dialogHead.processBarcode(
          prefix, scannedText, suffix,
          CUtil.IntToString(toNativeCode(scannedType, isSpecialModel)), false,
              "","");
    }

    // Both pieces are cleared after delivery, so the next scan needs fresh text and a fresh type.
    scannedText = "";
    scannedType = -1;
  }

  /**
   * While the delegate is connected, its last error takes priority. disconnect copies that error
   * into errorMessage before dropping the delegate.
   */
  public String getErrorMessage() {
    if (delegate != null) {
      return delegate.getLastError();
    }

    return errorMessage;
  }


  String
    scannedText = "";
  int
      scannedType = -1;

  /**
   * Unregisters the receiver only if it is still registered, then clears the broadcast state. With
   * a delegate, it returns the result of close(); otherwise it returns 0.
   */
  public int disconnect() {
    if (context != null && !receiverUnregistered) {
      context.unregisterReceiver(this);
    }
    context = null;
    int
        result = 0;
    scanStarted = false;
    receiverUnregistered = false;
    if (delegate != null) {
      result = delegate.close();
      errorMessage = delegate.getLastError();
      delegate = null;
    }
    return result;
  }

  /**
   * In broadcast mode, the flag skips a second unregisterReceiver call, which the platform would
   * reject for a receiver that is not registered.
   */
  public int unregister() {
    if (delegate != null)
      return delegate.stopListening();
    if (receiverUnregistered)
      return 0;
    receiverUnregistered = true;
    if (context != null)
      context.unregisterReceiver(this);
    return 0;
  }

  /**
   * The byte-data action is listened for only after setParameter has set a charset. The receiver
   * is registered as exported so that the service's broadcasts can reach it.
   */
  public int register() {
    if (delegate != null)
      return delegate.startListening();
    receiverUnregistered = false;
    // Drops any partly received scan, so stale text or a stale type cannot pair with new data.
    scannedText = "";
    scannedType = -1;
    if (context != null) {
      IntentFilter
          intentFilter = new IntentFilter();
      intentFilter.addAction("unitech.scanservice.data");
      if (byteDataEnabled)
        intentFilter.addAction("unitech.scanservice.databyte");
      intentFilter.addAction("unitech.scanservice.datatype");
      androidx.core.content.ContextCompat.registerReceiver(context,this,intentFilter,Context.RECEIVER_EXPORTED);
    }
    return 0;
  }

  /**
   * Returns 0 on success. If the manufacturer or brand starts with the first checked prefix, the
   * delegate's open error code is returned as is. If neither matches the second prefix, -908 is
   * returned and errorMessage names the detected device.
   */
  public int connect(Context context) {
    BarcodeScanner6
        scanner = new BarcodeScanner6();
    int
        result = scanner.open(context);
    if (result == 0) {
      delegate = scanner;
      return 0;
    }

    String
        manu = Build.MANUFACTURER,
        brand = Build.BRAND;
    // Urovo devices are left to the other scanner SDK
    if (manu.toUpperCase().startsWith("UROVO") || brand.toUpperCase().startsWith("UROVO")) {
      errorMessage = scanner.getLastError();
      return result;
    }
    if (!manu.toUpperCase().startsWith("UNITECH") && !brand.toUpperCase().startsWith("UNITECH")) {
      errorMessage = "This is not a Unitech device!\r\n" +
          "Detected Device: " + manu + ", " + brand;
      return -908;
    }
    // The model name decides whether toNativeCode uses its own table; a model containing either
    // substring selects it.
    manu = Build.MODEL;
    isSpecialModel = manu.toUpperCase().contains("TB85") ||
        manu.toUpperCase().contains("HT330");

    // Sends init, then turns off scan2key output and sets an empty terminator, and finally closes
    // the service. Scanning stays off until setScanning or scan starts it.
    Bundle
        bundle = new Bundle();
    bundle.putBoolean("enable", true);
    Intent
        intent = new Intent().setAction("unitech.scanservice.init").putExtras(bundle);
    context.sendBroadcast(intent);

    bundle = new Bundle();
    bundle.putBoolean("scan2key", false);
    intent = new Intent().setAction("unitech.scanservice.scan2key_setting").putExtras(bundle);
    context.sendBroadcast(intent);
    bundle = new Bundle();
    bundle.putString("terminator", "");
    intent = new Intent().setAction("unitech.scanservice.terminator").putExtras(bundle);
    context.sendBroadcast(intent);

    bundle = new Bundle();
    bundle.putBoolean("close", true);
    intent = new Intent().setAction("unitech.scanservice.close").putExtras(bundle);
    context.sendBroadcast(intent);

    // context must be set before register, because register registers nothing while context is
    // null.
    this.context = context;
    scanStarted = false;
    receiverUnregistered = false;

    register();
    return 0;
  }

  /**
   * Blocks for up to timeout ms for one scan. Returns 0 with the data and the library type code,
   * -903 on timeout, or -912 when not connected.
   */
  int scan(int timeout, boolean softwareTrigger, StringHolder buffer, IntResult dataType) {
    if (delegate != null)
      return delegate.readBarcode(timeout, softwareTrigger, buffer, dataType);
    if (context == null) {
      errorMessage = "Not connected to scanner!";
      return -912;
    }

    // Remember whether scanning was already on, to restore that state afterwards
    boolean
        wasStarted = scanStarted;
    if (!wasStarted)
      setScanning(true, prefix, suffix);

    // A new lock is created for each call, and onReceive notifies whichever lock is current.
    scanLock = new Object();
    scanReady = new AtomicBoolean(false);
    waitingForScan = true;

    // The software trigger presses the scan key by broadcast, and the key is released on both the
    // success path and the timeout path.
    if (softwareTrigger) {
      Bundle
          bundle = new Bundle();
      bundle.putBoolean("scan", true);
      Intent
          intent = new Intent().setAction("unitech.scanservice.software_scankey").putExtras(bundle);
      context.sendBroadcast(intent);
    }

    synchronized (scanLock) {
      try {
        // scanReady is checked under the lock so that a result already delivered skips the wait. A
        // timeout of 0 waits with no limit, as Object.wait(0) does. An exception from wait, such
        // as an interruption, is swallowed and handled like a timeout unless data has arrived.
        if (!scanReady.get())
          scanLock.wait(timeout);
      } catch (Exception e) {
      }
      if (!scanReady.get()) {
        if (softwareTrigger) {
          Bundle
              bundle = new Bundle();
          bundle.putBoolean("scan", false);
          Intent
              intent = new Intent().setAction("unitech.scanservice.software_scankey").putExtras(bundle);
          context.sendBroadcast(intent);
        }

        if (!wasStarted)
          setScanning(false, prefix, suffix);

        waitingForScan = false;
        errorMessage = "Timeout waiting for scan!";
        return -903;
      }
    }

    // Example: on a special model, service type 8 is returned as library type 3.
    buffer.value = scanData;
    dataType.value = toNativeCode(scanDataType, isSpecialModel);

    if (softwareTrigger) {
      Bundle
          bundle = new Bundle();
      bundle.putBoolean("scan", false);
      Intent
          intent = new Intent().setAction("unitech.scanservice.software_scankey").putExtras(bundle);
      context.sendBroadcast(intent);
    }

    // Clearing the flag sends later scans to processBarcode instead of this call.
    waitingForScan = false;
    if (!wasStarted)
      setScanning(false, prefix, suffix);
    return 0;
  }

  /**
   * Stores prefix and suffix for unsolicited scans and clears any partial data. Starting sends the
   * start action to the service package and sleeps 2000 ms. Stopping sends close and sleeps 100
   * ms, so this call blocks in both cases.
   */
  public int setScanning(boolean scanning, String prefix, String suffix) {
    if (delegate != null) {
      return delegate.setTriggerLocked(scanning, prefix, suffix);
    }
    if (context == null) {
      errorMessage = "Not connected to scanner!";
      return -912;
    }
    scanStarted = scanning;
    this.prefix = prefix;
    this.suffix = suffix;
    scannedText = "";
    scannedType = -1;
    if (scanning) {
      Intent
          intent = new Intent().setAction("unitech.scanservice.start");
      intent.setPackage("com.unitech.scanservice");
      context.sendBroadcast(intent);
      CUtil.sleep(2000);
    } else {
      Bundle
          bundle = new Bundle();
      bundle.putBoolean("close", true);
      Intent
          intent = new Intent().setAction("unitech.scanservice.close").putExtras(bundle);
      context.sendBroadcast(intent);
      CUtil.sleep(100);
    }
    return 0;
  }

  /**
   * Decides which broadcast onReceive reads text from: the byte broadcast for the UTF-8, ANSI and
   * raw charsets, and the text broadcast for any other value.
   */
  private String
      dataFormat = BarcodeSettingKeys.charsetDefault;

  /**
   * Handles only two keys. The charset key also turns on the byte-data action once, by
   * re-registering the receiver. Pick-list mode is sent as setting 402, with 1 for on, auto or
   * always and 0 for any other value. Other keys, or an exception such as a null value, return -6.
   */
  public int setParameter(String parameterName, String parameterValue, String friendlyName) {
    if (delegate != null) {
      return delegate.setParameter(parameterName, parameterValue, friendlyName);
    }
    if (context == null) {
      errorMessage = "Not connected to scanner!";
      return -912;
    }
    try {
      if (parameterName.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey)) {
        dataFormat = parameterValue;
        if (!byteDataEnabled) {
          byteDataEnabled = true;
          // Re-registering rebuilds the filter so that it includes the databyte action. Later
          // charset changes skip this step.
          unregister();
          register();
        }
      } else if (parameterName.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey))
        sendSymbologySetting(402, parameterValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeOn) ||
            parameterValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAuto) ||
            parameterValue.equalsIgnoreCase(BarcodeSettingKeys.pickListModeAlways) ? (byte) 1 : (byte) 0);
      else {
        errorMessage = "Invalid or unsupported parameter!";
        return -6;
      }
      return 0;
    }
    catch (Exception e) {
      errorMessage = "Error configuring scanner!\r\n" +
          CUtil.exceptionToString(e);
    }
    return -6;
  }

  /**
   * Only the charset can be read, and it comes from the locally kept dataFormat rather than the
   * service. Pick-list mode gives -917, and any other name gives -6.
   */
  public int getParameter(String parameterName, StringHolder parameterValue, String friendlyName) {
    if (delegate != null) {
      return delegate.getParameter(parameterName, parameterValue, friendlyName);
    }
    if (context == null) {
      errorMessage = "Not connected to scanner!";
      return -912;
    }
    try {
      if (parameterName.equalsIgnoreCase(BarcodeSettingKeys.barcodeCharsetKey))
        parameterValue.value = dataFormat;
      else if (parameterName.equalsIgnoreCase(BarcodeSettingKeys.pickListModeKey)) {
        errorMessage = "Getting pick list mode state is unsupported by this SDK!";
        return -917;
      } else {
        errorMessage = "Invalid or unsupported parameter!";
        return -6;
      }
    }
    catch (Exception e) {
      errorMessage = "Error reading scanner configuration!\r\n" +
          CUtil.exceptionToString(e);
      return -6;
    }
    return 0;
  }

  /**
   * Without a delegate, querying symbologies is unsupported and returns -917 once connected.
   */
  int getSymbologies(IntArrayHolder codes, IntResult count) {
    if (delegate != null)
      return delegate.getEnabledSymbologies(codes, count);

    if (context == null) {
      errorMessage = "Not connected to scanner!";
      return -912;
    }

    errorMessage = "Getting enabled symbologies is not supported by this scanner SDK!";
    return -917;
  }

  /**
   * Sends an enable or disable setting for every library code in SymbologyTable.allSymbologies
   * that has a service id, so codes not listed in codes are switched off. If scanning is off, the
   * service is started first and closed afterwards, with sleeps of 2000 and 1000 ms.
   */
  int applySymbologies(int[] codes, int count) {
    if (delegate != null)
      return delegate.enableSymbologies(codes, count);

    if (context == null) {
      errorMessage = "Not connected to scanner!";
      return -912;
    }

    if (!scanStarted) {
      Intent
          intent = new Intent().setAction("unitech.scanservice.start");
      intent.setPackage("com.unitech.scanservice");
      context.sendBroadcast(intent);
      CUtil.sleep(2000);
    }

    for (int code : SymbologyTable.allSymbologies) {
      int unitechCode = toUnitechSymbology(code);

      // Codes mapped to -1 by toUnitechSymbology are skipped and left in whatever state the
      // service already has.
      if (unitechCode < 0)
        continue;   // Not supported by the Unitech scanner

      boolean
          enabled = SymbologyTable.contains(codes, codes.length, code);
      sendSymbologySetting(unitechCode, enabled ? (byte)1 : (byte)0);
    }
    // Waits 1000 ms after the last setting before the optional close, which makes the call block.
    CUtil.sleep(1000);

    if (!scanStarted) {
      Bundle
          bundle = new Bundle();
      bundle.putBoolean("close", true);
      Intent
          intent = new Intent().setAction("unitech.scanservice.close").putExtras(bundle);
      context.sendBroadcast(intent);
    }

    return 0;
  }

}
