/*
 * Wraps the AltBeacon BeaconManager to scan for beacons and pass each result to application forms
 * as named events that carry column name/value pairs. init tears down any earlier session through
 * release, binds this object as the beacon consumer, waits for the service connection, registers
 * four frame layouts and adds itself as monitor and range notifier. addRegion, removeRegion,
 * stopRanging and forgetRegion then start or stop monitoring and ranging per region id, returning
 * 0, -1 on an exception, or -13 while init has not set the scanner. Ranging callbacks pair frames
 * from the same Bluetooth address through two per-region caches, so one event can carry
 * identifiers from one frame and a decoded URL from another. Each failure message is left in
 * lastError.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.RunningAverageRssiFilter;
import org.altbeacon.beacon.utils.EddystoneTelemetryAccessor;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;

import java.util.Collection;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Acts as its own consumer, monitor notifier and range notifier, so the library calls back into
 * the methods below; the Context given to init backs the binding methods.
 */
public class BeaconScanner implements BeaconConsumer, MonitorNotifier, RangeNotifier {
    
    /**
     * Message of the most recent failure, set together with each negative return code; nothing in
     * this class clears it on success.
     */
    String lastError = "";
    
    /**
     * Null until init obtains the manager, and null again after release; every region method
     * returns -13 while it is null.
     */
    private BeaconManager scanner = null;
    
    /**
     * Monitor that init waits on after binding; onBeaconServiceConnect notifies it, and does
     * nothing before init creates it.
     */
    Object waitLock = null;

    /**
     * With All, events go to every form in the list that declares them; any other value lets
     * findEventTarget pick a single form.
     */
    CMyFormDlg.TargetScope scope;
    /**
     * Column name under which state events carry the region's unique id.
     */
    String scanId;
    CMyFormDlg.TargetScope secondaryScope;
    /**
     * Column names for the twelve values each ranging event sends, in the order used by the arrays
     * in didRangeBeaconsInRegion.
     */
    String idColumn, uuidColumn, majorColumn, minorColumn, addressColumn, distanceColumn, txPowerColumn, rssiColumn, proximityColumn, accuracyColumn, rawDataColumn, extraDataColumn;

    /**
     * Set by init; the bind, unbind and application-context methods return false, null or do
     * nothing while it is null.
     */
    Context context = null;
    
    // region id -> (beacon address -> last frame)
    Hashtable primaryCache =  null;
    /**
     * Same shape as primaryCache, but it holds the last frame with service UUID 65194 and type
     * code 16 per address; init rebuilds both caches, and the region methods reset or drop
     * entries.
     */
    Hashtable secondaryCache =  null;


    @Override
    public void unbindService(ServiceConnection connection) {
        if (context != null)
            context.unbindService(connection);
    }

    
    @Override
    public void didEnterRegion(Region region) {
    }

    
    @Override
    public void didExitRegion(Region region) {
    }

    
    /**
     * Turns a region state change into one event: state 0 gives S_(19), any other state gives
     * S_(18).
     */
    @Override
    public void didDetermineStateForRegion(int state, Region region) {

        String eventName = "S_(19)";
        if ( state != 0)
            eventName = "S_(18)";
        
        CMyFormDlg form;
        if (scope == CMyFormDlg.TargetScope.All)
            form = CDadosCarregados.dialogHead;
        else
            form = CMyFormDlg.findEventTarget(CDadosCarregados.dialogHead, eventName, scope);
                
        // With scope All the loop visits each form from the list head and fires on those that
        // declare the event; otherwise it handles only the form found above and then breaks.
        while (form != null) {
        
            if (form.hasEvent(eventName)) {
                
                // A single column: the scanId name paired with the region's unique id, flagged as
                // used.
                boolean fUsed[] = new boolean[1];
                String   colNames[] = new String[1];
                String   colVals[] = new String[1];

                colNames[0] = scanId;
                colVals[0] = region.getUniqueId();
                fUsed[0] = true;
                
                // A new handler is built for each form, and its busy flag is cleared before the
                // event runs in the background.
                CommandHandler handler = new CommandHandler(form.handler, form);
                handler.busy = false;
                handler.runInBackgroundWithTargets(form.formId, -2, eventName,  colNames, colVals, fUsed, null);
                
            }

            if (scope != CMyFormDlg.TargetScope.All)
                break;

            form = form.next;
            
        }

    }

    
    /**
     * Wakes init, which blocks for up to 3000 ms after bind until this callback runs.
     */
    @Override
    public void onBeaconServiceConnect() {
        if (waitLock != null) {
            synchronized (waitLock) {
                waitLock.notify();
            }
        }
    }

    
    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags)  {
        if (context != null)
            return context.bindService(intent, connection, flags);
        return false;
    }    


    /**
     * Formats identifier 1, 2 or 3 of a frame as text; a null frame, an unknown field type or any
     * exception gives an empty string.
     */
    String extractField(Beacon scan, int fieldType) {
        
        String strVal = "";
        
        if (scan == null)
            return "";
        
        try {
            
            // Frames with manufacturer code 76 give identifier 1 as a dashed UUID and identifiers
            // 2 and 3 as decimal integers. If a conversion throws, the value falls back to hex
            // without the 0x prefix.
            if (scan.getManufacturer() == 76) {
            	switch (fieldType) {
                case 1:
                    try {
                	    return scan.getId1().toUuid().toString();
                    }
                    catch (Exception exception) {
                        return scan.getId1().toHexString().replace("0x", "");
                    }
                case 2:
                    try {
                	    return CUtil.IntToString(scan.getId2().toInt());
                    }
                    catch (Exception exception) {
                        return scan.getId2().toHexString().replace("0x", "");
                    }
                case 3:
                    try {
                	    return CUtil.IntToString(scan.getId3().toInt());
                    }
                    catch (Exception exception) {
                        return scan.getId3().toHexString().replace("0x", "");
                    }
            	}
            	// Field types other than 1 to 3 give an empty string for these frames.
            	return "";
            }
            
    		// Other frames report plain hex, so an identifier 0x0a1b becomes 0a1b.
    		switch (fieldType) {
            case 1:
            	strVal = scan.getId1().toHexString();
            	break;
            case 2:
            	strVal = scan.getId2().toHexString();
            	break;
            case 3:
            	strVal = scan.getId3().toHexString();
            	break;
    		}
    		strVal = strVal.replace("0x", "");
        }
        catch (Exception exception) {
            return "";
        }
        
        return strVal;
        
    }
    
    
    /**
     * Sends one S_(20) event per received frame to each target form. The event combines
     * identifiers from one frame, signal measurements from the frame just received, and raw and
     * extra data that may come from a companion frame of the same address.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection scans, Region region) {
        
        String strUUID, strMajor, strMinor, strTxPower, strRssi, strProximity, strEstDistance, strAccuracy, strExtra;
        
        for (Object oscan: scans) {
        
        	Beacon requestScan = (Beacon)oscan;
        	// frame whose identifiers are reported
        	Beacon usedScan;
        	// frame whose raw id is reported
        	Beacon scan;
        	
            // 65194 is 0xFEAA and 16 is 0x10, which match the fourth parser layout (s:0-1=feaa,
            // m:2-2=10); the id1 bytes of such frames are later passed to the URL decompressor.
            if (requestScan.getServiceUuid() == 65194 && requestScan.getBeaconTypeCode() == 16) {
                
                if (requestScan.getBluetoothAddress() != null) {
                                
                    Hashtable responses = (Hashtable)secondaryCache.get(region.getUniqueId());
                    if (responses == null) {
                        responses = new Hashtable();
                        secondaryCache.put(region.getUniqueId(), responses);
                    }
                    
                    // True when this address already sent such a frame in this region; the check
                    // must run before the put below overwrites the entry.
                    boolean fMustResponseListener = false;
                    if (responses.get(requestScan.getBluetoothAddress()) != null)
                        fMustResponseListener = true;
                        
                    responses.put(requestScan.getBluetoothAddress(), requestScan);

                    Hashtable primResponses = (Hashtable)primaryCache.get(region.getUniqueId());
                    if (primResponses == null) {
                        primResponses = new Hashtable();
                        primaryCache.put(region.getUniqueId(), primResponses);
                    }
                    
                    // Identifiers are taken from the last other frame seen from the same address,
                    // because this frame is reported for its URL.
                    usedScan = (Beacon)primResponses.get(requestScan.getBluetoothAddress());

                    // neither this frame nor the beacon's primary frame was seen before
                    if (usedScan == null && fMustResponseListener == false) 
                        continue;
                    
                    // On a repeat frame with no stored primary frame, usedScan stays null, so the
                    // uuid, major and minor columns come out empty through extractField.
                    scan = requestScan;
                }
                else {
                    // Without an address nothing can be paired, so this frame fills both roles.
                    usedScan = requestScan;
                    scan = requestScan;
                }
            }
            else {
                // Any other frame is stored as the primary frame for its address and supplies its
                // own identifiers.
                if (requestScan.getBluetoothAddress() != null) {
                    
                    Hashtable responses = (Hashtable)primaryCache.get(region.getUniqueId());
                    if (responses == null) {
                        responses = new Hashtable();
                        primaryCache.put(region.getUniqueId(), responses);
                    }
                    responses.put(requestScan.getBluetoothAddress(), requestScan);

                    Hashtable secResponses = (Hashtable)secondaryCache.get(region.getUniqueId());
                    if (secResponses == null) {
                        secResponses = new Hashtable();
                        secondaryCache.put(region.getUniqueId(), secResponses);
                    }
                    
                    // The raw column then takes its URL from the last matching frame of this
                    // address, or stays empty if none was seen.
                    scan = (Beacon)secResponses.get(requestScan.getBluetoothAddress());
                }
                else
                    scan = null;
                usedScan = requestScan;
            }
            
            // Target forms are chosen for each frame, so with scope All one frame produces one
            // event per form that declares S_(20).
            CMyFormDlg form;
            if (scope == CMyFormDlg.TargetScope.All)
                form = CDadosCarregados.dialogHead;
            else
                form = CMyFormDlg.findEventTarget(CDadosCarregados.dialogHead, "S_(20)", scope);
                                    
            while (form != null) {
                
                if (form.hasEvent("S_(20)")) {
                    
                    String colNames[] = new String[12];
                    String colVals[]  = new String[12];
                    boolean fUsed[] = new boolean[12];

                    strUUID = extractField(usedScan, 1);
                    strMajor = extractField(usedScan, 2);
                    strMinor = extractField(usedScan, 3);

                    colNames[0] = idColumn; colVals[0] = region.getUniqueId(); fUsed[0] = true;
                    colNames[1] = uuidColumn; colVals[1] = strUUID; fUsed[1] = true;
                    colNames[2] = majorColumn; colVals[2] = strMajor; fUsed[2] = true;
                    colNames[3] = minorColumn; colVals[3] = strMinor; fUsed[3] = true;
                    
                    colNames[4] = addressColumn; 
                    if (requestScan.getBluetoothAddress() == null)
                        colVals[4] = ""; 
                    else
                        colVals[4] = requestScan.getBluetoothAddress(); 
                    fUsed[4] = true;
                    
                    // Measurements always come from the frame just received, never from a cached
                    // one.
                    strEstDistance = CUtil.DoubleToString(requestScan.getDistance(), 12, 5);
                    strTxPower = CUtil.IntToString(requestScan.getTxPower());
                    strRssi = CUtil.IntToString(requestScan.getRssi());
                    strProximity = CUtil.DoubleToString(requestScan.getRunningAverageRssi(), 12, 3);
                    // Accuracy is recomputed from this frame's tx power and rssi by the library's
                    // distance calculator, separately from getDistance above.
                    strAccuracy = CUtil.DoubleToString(Beacon.getDistanceCalculator().calculateDistance(requestScan.getTxPower(), requestScan.getRssi()), 12, 3); 
                    
                    // The five measurement columns are flagged false, while the id, identifier,
                    // address, raw and extra columns are flagged true.
                    colNames[5] = distanceColumn; colVals[5] = strEstDistance; fUsed[5] = false;
                    colNames[6] = txPowerColumn; colVals[6] = strTxPower; fUsed[6] = false;
                    colNames[7] = rssiColumn; colVals[7] = strRssi; fUsed[7] = false; 
                    colNames[8] = proximityColumn; colVals[8] = strProximity; fUsed[8] = false; 
                    colNames[9] = accuracyColumn; colVals[9] = strAccuracy; fUsed[9] = false;

                    colNames[10] = rawDataColumn; 
                    // Decodes the compressed URL held in the id1 bytes of the paired URL frame.
                    if (scan != null)
                        colVals[10] = UrlBeaconUrlCompressor.uncompress(scan.getId1().toByteArray()); 
                    else
                        colVals[10] = ""; 
                    fUsed[10] = true;
                    
                    colNames[11] = extraDataColumn; 
                    // Only the third layout defines data fields: index 0 is byte 3, indexes 1 and
                    // 2 are two-byte values from bytes 4-5 and 6-7, and indexes 3 and 4 are
                    // four-byte values from bytes 8-11 and 12-15.
                    if (requestScan.getServiceUuid() == 65194 && requestScan.getDataFields().size() > 0) {
                        long service = (Long)requestScan.getDataFields().get(0);
                        long major = (Long)requestScan.getDataFields().get(1);
                        // high byte is the integer part, low byte the 1/256 fraction
                        long whole = ((Long)requestScan.getDataFields().get(2)) >> 8;
                        // For example, raw 0x1980 gives whole 25 and low byte 128, so 25 + 128/256
                        // = 25.5. Raw 0xF000 gives whole 240, which is over 128, so the result is
                        // -16 and the fraction is dropped. A whole of exactly 128 takes the else
                        // branch and stays positive.
                        double minor;
                        if (whole > 128)
                            minor = whole - 256;
                        else {
                            double a1 = ((Long)requestScan.getDataFields().get(2)) & 0xFF;
                            minor = whole + (a1 / 256);
                        }
                        long flags = (Long)requestScan.getDataFields().get(3);
                        long remote = (Long)requestScan.getDataFields().get(4);
                        // When the first field is 0, the five values are joined with ';' in field
                        // order. Any other value hands the whole frame to the library's telemetry
                        // accessor, which returns a Base64 string.
                        if (service == 0) {
                            strExtra = CUtil.LongToString(service) + ";" + CUtil.LongToString(major) + ";" + CUtil.DoubleToString(minor, 12, 3) + ";" + CUtil.LongToString(flags) + ";" + CUtil.LongToString(remote);
                            colVals[11] = strExtra; 
                        }
                        else {
                            EddystoneTelemetryAccessor extraDataTool = new EddystoneTelemetryAccessor();
                            strExtra = extraDataTool.getBase64EncodedTelemetry(requestScan);
                            colVals[11] = strExtra; 
                        }
                    }
                    else                             
                        colVals[11] = ""; 
                    fUsed[11] = true;
                    
                    CommandHandler handler = new CommandHandler(form.handler, form);
                    handler.busy = false;
                    handler.runInBackgroundWithTargets(form.formId, -2, "S_(20)",  colNames, colVals, fUsed, null);
                    
                }

                if (scope != CMyFormDlg.TargetScope.All)
                    break;

                form = form.next;
                
            }

        }

    }

    
    @Override
    public Context getApplicationContext() {
        
        if (context != null)
            return context.getApplicationContext();
        return null;
        
    }

    
    /**
     * Sets up scanning and stores the event configuration. Returns 0 on success, -13 when
     * Bluetooth availability is reported false, or -1 on an exception, with the message in
     * lastError. Regions can only be added after this succeeds.
     */
    int init(Context context,
    		 CMyFormDlg.TargetScope primaryScope,
             int scanPeriod,
             String scanId, 
             CMyFormDlg.TargetScope secondaryScope,
             int cyclePeriod,
             String idColumn,
             String uuidColumn,
             String majorColumn,
             String minorColumn,
             String addressColumn,
             String distanceColumn,
             String txPowerColumn,
             String rssiColumn,
             String proximityColumn,
             String accuracyColumn,
             String rawDataColumn,
             String extraDataColumn) {
        
        // Runs release first, so a repeated init removes the earlier notifiers and binding before
        // binding again.
        release();
        this.context = context;

        try {
            
            // scanner is assigned before the availability check, so the -13 and -1 returns inside
            // that check leave it non-null.
            scanner = BeaconManager.getInstanceForApplication(context);
            try {
                if (!scanner.checkAvailability()) {
                    lastError = "BLuetooth is not enabled!";
                    return -13;
                }
            }
            catch (Exception exception) {
                lastError = CUtil.exceptionToString(exception);
                return -1;
            }

            // Created before bind so that onBeaconServiceConnect finds a monitor to notify.
            waitLock = new Object();
            
            // Four layouts: one manufacturer layout with three identifiers, plus three for service
            // 0xFEAA with type bytes 00, 20 and 10. The 20 layout is marked x and defines the d
            // fields read for the extra column.
            scanner.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
            scanner.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
            scanner.getBeaconParsers().add(new BeaconParser().setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"));
            scanner.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"));
            
            scanner.bind(this);

            // Waits at most 3000 ms; a timeout or an interrupt is swallowed, and setup continues
            // either way.
            synchronized(waitLock) {
                try {
                    waitLock.wait(3000);
                }
                catch (Exception exception) {
                }
            }
            
            // Clears all registered notifiers so that only this instance is added below.
            scanner.removeAllMonitorNotifiers();
            scanner.removeAllRangeNotifiers();
            
            scanner.setBackgroundMode(false);
            // These are static library settings, so they affect every user of the library in the
            // process. A non-positive cyclePeriod or scanPeriod falls back to 20000 ms.
            BeaconManager.setRssiFilterImplClass(RunningAverageRssiFilter.class);
            if (cyclePeriod > 0)
            	RunningAverageRssiFilter.setSampleExpirationMilliseconds(cyclePeriod);  //cycle
            else
            	RunningAverageRssiFilter.setSampleExpirationMilliseconds(20000L);        //20s
            if (scanPeriod > 0)
            	BeaconManager.setRegionExitPeriod(scanPeriod);  //scan
            else
            	BeaconManager.setRegionExitPeriod(20000L);       //20s

            // Fresh caches for each init, so frames from a previous session are never paired with
            // new ones.
            primaryCache =  new Hashtable();
            secondaryCache =  new Hashtable();

            scanner.addMonitorNotifier(this);
            scanner.addRangeNotifier(this);

        }
        catch (Exception exception) {
            scanner = null;
            lastError = CUtil.exceptionToString(exception);
            return -1;
        }
        
        // These fields are assigned only after setup succeeds; a failed init leaves the values
        // from any earlier call.
        this.scope = primaryScope;
        this.scanId = scanId;
        this.secondaryScope = secondaryScope;
        this.idColumn = idColumn;
        this.uuidColumn = uuidColumn;
        this.majorColumn = majorColumn;
        this.minorColumn = minorColumn;
        this.addressColumn = addressColumn;
        this.distanceColumn = distanceColumn;
        this.txPowerColumn = txPowerColumn;
        this.rssiColumn = rssiColumn;
        this.proximityColumn = proximityColumn;
        this.accuracyColumn = accuracyColumn;
        this.rawDataColumn = rawDataColumn;
        this.extraDataColumn = extraDataColumn;
        
        return 0;
        
    }
    

    /**
     * Starts monitoring a region. Type 1 expects a dashed UUID plus decimal major and minor. Other
     * types treat a value containing '-' as a UUID and any other value as hex, so "0a1b" is parsed
     * as 0x0a1b. An empty string leaves that identifier null, so the region places no constraint
     * on it. A malformed value throws inside the try and returns -1.
     */
    int addRegion(String id, int type, String uuid, String major, String minor) {
        
        if (scanner == null) {
            lastError = "Beacon scanner not initialized!";
            return -13;
        }
        
        try {
            
            Identifier nativeUUID = null;
            Identifier nativeMajor = null;
            Identifier nativeMinor = null;
            
            if (type == 1) {
                if (uuid.length() > 0)
                    nativeUUID = Identifier.fromUuid(UUID.fromString(uuid));
                if (major.length() > 0)
                    nativeMajor = Identifier.fromInt(CUtil.StringToInt(major));
                if (minor.length() > 0)
                    nativeMinor = Identifier.fromInt(CUtil.StringToInt(minor));
            }
            else {
                if (uuid.length() > 0) {
                    if (uuid.contains("-"))
                        nativeUUID = Identifier.fromUuid(UUID.fromString(uuid));
                    else
                        nativeUUID = Identifier.parse("0x" + uuid);
                }
                if (major.length() > 0) {
                    if (major.contains("-"))
                        nativeMajor = Identifier.fromUuid(UUID.fromString(major));
                    else
                        nativeMajor = Identifier.parse("0x" + major);
                }
                if (minor.length() > 0) {
                    if (minor.contains("-"))
                        nativeMinor = Identifier.fromUuid(UUID.fromString(minor));
                    else
                        nativeMinor = Identifier.parse("0x" + minor);
                }
            }

            Region region = new Region(id, nativeUUID, nativeMajor, nativeMinor);
            
            // Stopping first lets the same region be added again to restart monitoring; a failure
            // to stop is ignored.
            try {
                scanner.stopMonitoringBeaconsInRegion(region);
            }
            catch (Exception exception) {
            }
            scanner.startMonitoringBeaconsInRegion(region);

        }
        catch (Exception exception) {
            lastError = CUtil.exceptionToString(exception);
            return -1;
        }
        
        return 0;
        
    }
    

    /**
     * Parses its arguments as addRegion does, then stops and restarts ranging for the region.
     * Between those steps it replaces both cache tables for the id with empty ones, so earlier
     * frames are no longer paired with new frames.
     */
    int removeRegion(String id, int type, String uuid, String major, String minor) {
        
        if (scanner == null) {
            lastError = "Beacon scanner not initialized!";
            return -13;
        }
        
        try {
            
            Identifier nativeUUID = null;
            Identifier nativeMajor = null;
            Identifier nativeMinor = null;
            
            if (type == 1) {
                if (uuid.length() > 0)
                    nativeUUID = Identifier.fromUuid(UUID.fromString(uuid));
                if (major.length() > 0)
                    nativeMajor = Identifier.fromInt(CUtil.StringToInt(major));
                if (minor.length() > 0)
                    nativeMinor = Identifier.fromInt(CUtil.StringToInt(minor));
            }
            else {
                if (uuid.length() > 0) {
                    if (uuid.contains("-"))
                        nativeUUID = Identifier.fromUuid(UUID.fromString(uuid));
                    else
                        nativeUUID = Identifier.parse("0x" + uuid);
                }
                if (major.length() > 0) {
                    if (major.contains("-"))
                        nativeMajor = Identifier.fromUuid(UUID.fromString(major));
                    else
                        nativeMajor = Identifier.parse("0x" + major);
                }
                if (minor.length() > 0) {
                    if (minor.contains("-"))
                        nativeMinor = Identifier.fromUuid(UUID.fromString(minor));
                    else
                        nativeMinor = Identifier.parse("0x" + minor);
                }
            }
            
            Region region = new Region(id, nativeUUID, nativeMajor, nativeMinor);
            
            try {
                scanner.stopRangingBeaconsInRegion(region);
            }
            catch (Exception exception) {
            }
            primaryCache.put(id, new Hashtable());
            secondaryCache.put(id, new Hashtable());
            scanner.startRangingBeaconsInRegion(region);

        }
        catch (Exception exception) {
            lastError = CUtil.exceptionToString(exception);
            return -1;
        }
        
        return 0;
        
    }
    

    /**
     * Stops monitoring: an empty id stops every monitored region, and any other id builds a region
     * with only that id and null identifiers.
     */
    int stopRanging(String id) {
        
        if (scanner == null) {
            lastError = "Beacon scanner not initialized!";
            return -13;
        }
        
        try {
            
            if (id.length() == 0) {
                Collection<Region> regions = scanner.getMonitoredRegions();
                for (Region region: regions) {
                    scanner.stopMonitoringBeaconsInRegion(region);
                }
            }
            else {
                Region region = new Region(id, null, null, null);
                scanner.stopMonitoringBeaconsInRegion(region);
            }
            
        }
        catch (Exception exception) {
            lastError = CUtil.exceptionToString(exception);
            return -1;
        }

        return 0;

    }

    
    /**
     * Stops ranging and drops the region's cache tables; an empty id applies this to every ranged
     * region. If frames still arrive later, didRangeBeaconsInRegion recreates the tables.
     */
    int forgetRegion(String id) {
        
        if (scanner == null) {
            lastError = "Beacon scanner not initialized!";
            return -13;
        }

        try {
            
            if (id.length() == 0) {
                Collection<Region> regions = scanner.getRangedRegions();
                for (Region region: regions) {
                    scanner.stopRangingBeaconsInRegion(region);
                    primaryCache.remove(region.getUniqueId());
                    secondaryCache.remove(region.getUniqueId());
                }
            }
            else {
                Region region = new Region(id, null, null, null);
                scanner.stopRangingBeaconsInRegion(region);
                primaryCache.remove(id);
                secondaryCache.remove(id);
            }
            
        }
        catch (Exception exception) {
            lastError = CUtil.exceptionToString(exception);
            return -1;
        }

        return 0;

    }

    
    /**
     * Removes the notifiers and then unbinds, setting scanner to null whether or not that throws.
     * It returns 0 when nothing was set up, and it leaves the caches and context as they are.
     */
    int release() {
        
        if (scanner != null) {
            
            try {
                scanner.removeAllMonitorNotifiers();
                scanner.removeAllRangeNotifiers();
                scanner.unbind(this);
            }
            catch (Exception exception) {
                lastError = CUtil.exceptionToString(exception);
                scanner = null;
                return -1;
            }
            
            scanner = null;
        }

        return 0;
        
    }

}
