/*
 * Bridges a reader's Transport interface onto either a classic Bluetooth link (BluetoothChannel)
 * or a BLE GATT link (GattManager), chosen by the transport type passed to connect and saved only
 * when the connection succeeds. Reads on BLE drain a byte list that ChannelListener fills from
 * GATT notifications, and both sides guard that list with the BtRfidChannel class monitor; writes
 * go out either whole or in fixed-size frames. Device commands such as beeper, LED, trigger,
 * flash, version and battery reads are built by HoneyCMDHelper and written to fixed GATT
 * characteristics, and the trigger-switch query waits on a shared lock for the callback to answer.
 * For classic links the instance registers itself as a broadcast receiver and turns Bluetooth
 * actions into ReaderEvents on its EventHub. Connection state is tracked as 0 (down), 1
 * (connecting or bonding) and 2 (up).
 */
package bluetooth.v2;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.honeywell.HoneyCMDHelper;
import com.honeywell.HoneyCallback;
import com.honeywell.rfidservice.BTFirmwareException;
import com.honeywell.rfidservice.TriggerMode;
import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import bluetooth.broadcast.KeyDispatcher;
import app.logging.DebugLog;
import pelbero.reader.EventHub;
import pelbero.reader.ReaderEvent;
import pelbero.transport.Transport;

/**
 * Acts as its own BroadcastReceiver, registered only while a classic connection is in use (see
 * connect and disconnect).
 */
public class BtRfidChannel extends BroadcastReceiver implements Transport {

    /**
     * Event texts published to the EventHub in place of the raw action name when an ACL link comes
     * up or goes down.
     */
    public static String STATE_CONNECT = "STATE_CONNECT";
    public static String STATE_DISCONNECT = "STATE_DISCONNECT";

    /**
     * Codes 1 and 2 feed classicType, bleType and allTypes below.
     */
    public enum ChannelType {
        Blue(1), BLE(2);
        int code;

        ChannelType(int code){
            this.code = code;
        }

        public int getCode(){
            return code;
        }
    }

    public final int classicType = ChannelType.Blue.getCode();
    public final int bleType = ChannelType.BLE.getCode();
    /**
     * Bitwise OR of 1 and 2, giving 3.
     */
    public final int allTypes = classicType | bleType;

    private int connectionType; // 2: classic Bluetooth, 4: BLE
    private String address;// Saved connection address data
    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set to true by ChannelListener when a command-done marker arrives; writeFramed clears it
     * before each BLE frame and spins on it.
     */
    public boolean commandDone;
    /**
     * True once the device has answered a trigger-switch query through onModeSwitchEnable;
     * setTriggerMode and setTriggerSwitch only send firmware commands while it holds.
     */
    private boolean modeSwitchReady;
    private boolean modeSwitchEnabled;
    /**
     * Keeps a BLE read waiting; setParam("command_stop_revd") clears it to end the wait early.
     */
    public boolean receiving;
    /**
     * Monitor for the trigger query handshake: getTriggerMode and getTriggerSwitchStatus wait on
     * it, and onModeSwitchEnable notifies it.
     */
    private final Object lock = new Object();
    public final String serviceUuidKey = "UUID_SERVICE";
    public final String readUuidKey = "UUID_READ";
    public final String writeUuidKey = "UUID_WRITE";
    public final String passUuidKey = "UUID_PASS";

    private BluetoothAdapter bluetoothAdapter;
    IntentFilter intentFilter;
    GattManager gattManager;

    private HoneyCallback honeyCallback;
    // Device scanner callback.
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {
            // Wraps each scan hit with its signal strength in a DeviceRecord; the instance is not
            // kept here.
            new DeviceRecord(device, rssi);
        }
    };

    private KeyDispatcher keyDispatcher;

    public BtRfidChannel(Context context) {
        appContext = context.getApplicationContext();
        receiverRegistered = false;
        gattRegistered = false;
        connected = false;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The enable request is asynchronous, so the adapter may still be off when the constructor
        // returns.
        bluetoothAdapter.enable();

        classicChannel = new BluetoothChannel(bluetoothAdapter);

        // Actions this receiver handles while a classic connection has it registered; onReceive
        // maps them to connection states.
        intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // GattManager must be built before setCallback and the listener below, both of which use
        // it.
        gattManager = new GattManager(bluetoothAdapter, appContext);
        keyDispatcher = KeyDispatcher.of(appContext);
        // Turns reader events into broadcasts
        honeyCallback = new HoneyCallback() {
            // One Intent reused by the inventory and mode events; only its action and extras
            // change between dispatches.
            private Intent intent = new Intent();
            private long timestamp = 0;
            private int state = 0;
            @Override
            public void onInventoryBegin() {
                super.onInventoryBegin();
                intent.setAction("com.honeywell.bccrfid.BEGIN_INVENTORY");
                keyDispatcher.dispatch(intent);
            }

            @Override
            public void onInventoryStop() {
                super.onInventoryStop();
                intent.setAction("com.honeywell.bccrfid.STOP_INVENTORY");
                keyDispatcher.dispatch(intent);
            }

            @Override
            public void onModeSwitch(int mode) {
                super.onModeSwitch(mode);
                intent.setAction("com.honeywell.bccrfid.MODE_SWITCH");
                // The mode value reported by the device travels as the "mode" extra.
                intent.putExtra("mode", mode);
                keyDispatcher.dispatch(intent);
            }

            @Override
            public void onModeSwitchEnable(boolean enabled) {
                super.onModeSwitchEnable(enabled);
                // Records the answer and wakes the thread blocked in getTriggerSwitchStatus or
                // getTriggerMode; setting modeSwitchReady also lets the later trigger setters send
                // commands.
                synchronized (lock) {
                    modeSwitchReady = true;
                    modeSwitchEnabled = enabled;
                    lock.notify();
                }
            }

            @Override
            public void onScanBegin() {
                super.onScanBegin();
                // State 0 is KeyEvent.ACTION_DOWN, so a scan begin becomes a key press, and
                // onScanStop, with state 1 (ACTION_UP), becomes its release.
                timestamp = SystemClock.uptimeMillis();
                state = 0;
                // The key broadcast goes out only when the screen is on and isScreenLocked reports
                // true; receivers must hold the named permission.
                if(isScreenOn2() && isScreenLocked()){
                    KeyEvent keyEvent = new KeyEvent(timestamp, timestamp, state, 0, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    intent = new Intent("com.honeywell.intent.action.SCAN_BUTTON", null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    appContext.sendBroadcast(intent, "com.honeywell.rfid.SCAN_BUTTON_broadcast_permission");
                }
            }

            @Override
            public void onScanStop() {
                super.onScanStop();
                timestamp = SystemClock.uptimeMillis();
                state = 1;
                if(isScreenOn2() && isScreenLocked()){
                    KeyEvent keyEvent = new KeyEvent(timestamp, timestamp, state, 0, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    intent = new Intent("com.honeywell.intent.action.SCAN_BUTTON", null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    appContext.sendBroadcast(intent, "com.honeywell.rfid.SCAN_BUTTON_broadcast_permission");
                }
            }
        };
        // Hands the callback to GattManager, which invokes it for reader events.
        setCallback(honeyCallback);
        // GattEventHub is an inner class of GattManager, so it is created through the manager
        // instance; connect later attaches the listener built on the next line to this hub.
        gattManager.eventHub = gattManager.new GattEventHub();
        gattCallback = new ChannelListener(this, gattManager);
    }

    private boolean isScreenOn2() {
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * Returns the negation of inKeyguardRestrictedInputMode, so it is true when the keyguard is
     * not restricting input.
     */
    private boolean isScreenLocked() {
            KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            boolean isScreenlock = keyguardManager.inKeyguardRestrictedInputMode();
            Log.e("honRfid","isScreenlocked():" + isScreenlock);
            return !isScreenlock;
    }

    /**
     * Enables notifications on a characteristic of a discovered service, matching both by the
     * suffix of their UUID strings. Classic links return false; any other type returns true
     * whether or not anything matched.
     */
    public boolean subscribeCharacteristics(UUID serviceUUID, UUID characterUUID) {
        boolean result = true;
        if(connectionType == 2) {
            return false;
        }
        if(connectionType == 4) {
            List<BluetoothGattService> services = gattManager.getServices();
            for (int i = 0; i < services.size(); i++) {
                // A suffix match lets a short UUID string match a longer form ending in it; only
                // the first matching service is processed because of the break.
                if (services.get(i).getUuid().toString().endsWith(serviceUUID.toString())) {
                    List<BluetoothGattCharacteristic> characteristics = services.get(i).getCharacteristics();
                    for (int q = 0; q < characteristics.size(); q++) {

                        String charStr = characteristics.get(q).getUuid().toString().trim();

                        if (characterUUID != null && charStr.endsWith(characterUUID.toString().trim())) {
                            int pro = characteristics.get(q).getProperties();
                            if ((pro | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                gattManager.setNotify(characteristics.get(q), true);
                            }
                        }
                    }
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sends the FOTA setting with mode 1 over the command characteristic and returns GattManager's
     * write result.
     */
    public boolean enableFota(){
        int mode = 1;
        byte[] cmd = HoneyCMDHelper.setBlutoothFota((byte) mode);
        byte[] fotaCmd = HoneyCMDHelper.generateCMD(cmd);
        return gattManager.writeGatt(fotaCmd, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    boolean connected;
    private boolean uuidsSet = false;

    boolean receiverRegistered;
    boolean gattRegistered;
    Context appContext;
    BluetoothChannel classicChannel;
    List receiveBuffer = new ArrayList<Byte>();

    private int readTimeout = 5000;
    private int writeTimeout = 3000;

    public void setCallback(HoneyCallback callback){
        gattManager.setCallback(callback);
    }

    private Map extras = new HashMap<String,Object>();

    /**
     * Reads the characteristic through GattManager, logs the raw bytes and decodes them as ASCII
     * text.
     */
    public String getAppVersion() {
        String result;
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_APP_VERSION);
        Byte[] bytes = new Byte[list.size()];
        bytes = list.toArray(bytes);
        HoneyCMDHelper.ByteToString(bytes, "getBLEModuleAppVersion:");
        result= HoneyCMDHelper.parseAscii(bytes);
        return result;
    }

    /**
     * Same read, log and decode path as getAppVersion, on the hardware version characteristic.
     */
    public String getHwVersion(){
        String result;
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_HW_VERSION);
        Byte[] bytes = new Byte[list.size()];
        bytes = list.toArray(bytes);
        HoneyCMDHelper.ByteToString(bytes, "getBLEModuleHwVersion:");
        result= HoneyCMDHelper.parseAscii(bytes);
        return result;
    }

    /**
     * Same path as getAppVersion, on the software version characteristic.
     */
    public String getSwVersion(){
        String result;
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_SW_VERSION);
        Byte[] bytes = new Byte[list.size()];
        bytes = list.toArray(bytes);
        HoneyCMDHelper.ByteToString(bytes, "getBLEModuleSwVersion:");
        result= HoneyCMDHelper.parseAscii(bytes);
        return result;
    }

    /**
     * Decodes the read as ASCII without logging the raw bytes.
     */
    public String getChargeCycle(){
        String result;
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BATTERY_CHARGE_CYCLE);
        Byte[] bytes = new Byte[list.size()];
        bytes = list.toArray(bytes);
        result= HoneyCMDHelper.parseAscii(bytes);
        return result;
    }

    /**
     * The level is the first byte printed as a decimal number, so a read of {0x55} gives "85"; an
     * empty read yields an empty string.
     */
    public String getBatteryLevel(){
        String result;
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_BATTERY_SEVICE, HoneyCMDHelper.UUID_BATTERY_LEVEL);
        Byte[] bytes = new Byte[list.size()];
        bytes = list.toArray(bytes);
        HoneyCMDHelper.ByteToString(bytes, "getBatteryLevel:");
        result = list.size() > 0 ? String.valueOf(bytes[0]) : "";
        return result;
    }

    public String getBatteryTemperature(){
        String result;
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BATTERY_TEMPERATURE);
        Byte[] bytes = new Byte[list.size()];
        bytes = list.toArray(bytes);
        result= HoneyCMDHelper.parseAscii(bytes);
        return result;
    }

    /**
     * Unboxes the read into a primitive array of the same length; an empty read gives a
     * zero-length array.
     */
    public byte[] readFlashResult(){
        List<Byte> list = gattManager.readGatt(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_FLASH_OPT_RESULT);
        byte[] bytes = new byte[list.size()];
        for(int i = 0; i < list.size(); i++){
            bytes[i] = list.get(i);
        }
        return  bytes;
    }

    /**
     * Sends the trigger-mode query, then blocks up to 500 ms on lock, which onModeSwitchEnable can
     * wake early.
     */
    public TriggerMode getTriggerMode(){
        TriggerMode result = TriggerMode.RFID;
        byte[] cmd = HoneyCMDHelper.getTriggerMode();
        gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
        synchronized (lock) {
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Round trip: write the status query, clear modeSwitchReady, then wait up to 500 ms on lock.
     * If no onModeSwitchEnable answer set the flag within that time, BTFirmwareException is
     * thrown; otherwise the enabled value that the answer carried is returned.
     */
    public boolean getTriggerSwitchStatus() throws BTFirmwareException {
        boolean result = false;
        byte[] cmd = HoneyCMDHelper.getTriggerSwitchStatus();
        gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
        synchronized (lock) {
            try {
                modeSwitchReady = false;
                lock.wait(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(!modeSwitchReady){
            throw new BTFirmwareException();
        }
        result  = modeSwitchEnabled;
        return result;
    }

    public boolean requestReadFlash(){
        byte[] cmd = HoneyCMDHelper.sendReadFlash();
        return gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    /**
     * The parameter bytes pass unchanged to HoneyCMDHelper.setBeeper; true means GattManager
     * accepted the write.
     */
    public boolean setBeeper(byte freq, byte time, byte cnt){
        byte[] cmd = HoneyCMDHelper.setBeeper(freq, time, cnt);
        return gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    public boolean setLedBlink(byte cnt){
        byte[] cmd = HoneyCMDHelper.setLEDBlink(cnt);
        return gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    /**
     * The firmware command goes out only after a successful trigger-switch query, but
     * GattManager's local mode is updated in either case: 1 for RFID and 0 for any other mode.
     */
    public void setTriggerMode(TriggerMode triggerMode){
        if(modeSwitchReady) {
            byte mode = triggerMode == TriggerMode.RFID ? (byte) -16 : (byte) -15;
            byte[] cmd = HoneyCMDHelper.setTriggerMode(mode);
            gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
        }
        gattManager.setMode(triggerMode == TriggerMode.RFID ? 1 : 0);
    }

    /**
     * Requires a prior successful getTriggerSwitchStatus; without one, BTFirmwareException is
     * thrown and nothing is sent.
     */
    public void setTriggerSwitch(boolean enable) throws BTFirmwareException {
        if(!modeSwitchReady){
            throw new BTFirmwareException();
        }
        byte em = enable ? (byte) 1 : (byte) 0;
        byte[] cmd = HoneyCMDHelper.setTriggerSwitchStatus(em);
        gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    public boolean writeFlash(byte[] data){
        byte[] cmd = HoneyCMDHelper.writeFlash(data);
        return gattManager.writeGatt(HoneyCMDHelper.generateCMD(cmd), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    /**
     * Writes the bytes as given, without HoneyCMDHelper command framing, and discards the write
     * result.
     */
    public void writeRaw(byte[] data, UUID serviceUUID, UUID characterUUID){
        gattManager.writeGatt(data, serviceUUID, characterUUID);
    }

    // Receives data and state events from the GATT manager
    GattManager.GattListener gattCallback;

    /**
     * A broadcast receiver to handle for Bluetooth events.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // str starts as the action name and is replaced only for ACL connect and disconnect, so
        // bond and adapter events are forwarded under their own action names.
        String str = intent.getAction().toString();
        // When discovered a new device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {

            // Get the BluetoothDevice object from the Intent
            BluetoothDevice btdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing RSSI extra defaults to 0; discovery results return early and never reach
            // the EventHub.
            short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short)0);
            new DeviceRecord(btdevice, rssi);
            return;

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            connState = 2;
            str = STATE_CONNECT;

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            connState = 0;//Connection is disconnected
            str = STATE_DISCONNECT;
        }else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){

            // A bonding change marks the link as in progress (1) whatever the new bond state,
            // which is only printed.
            connState = 1;
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice btdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int state = btdevice.getBondState();
            System.out.println("bond:"+state);
        }
        Log.d("MYINFO", "Bt2:" +str);
        // Pass the event to the handler.
        eventBus.notifyRead(new ReaderEvent(str));
    }

    public int getConnState(){
        return connState;
    }

    /**
     * Tears down whichever transport the last successful connect chose: classic closes
     * BluetoothChannel and unregisters this receiver, while BLE disconnects GATT and detaches the
     * listener. connState becomes 0 in every case, and with no saved type the result stays -1.
     */
    public int disconnect(){
        int result = -1;
        DebugLog.log("Comm_disConnect");
        if(connectionType == 2) {
            result = classicChannel.close();
            if(receiverRegistered){
                appContext.unregisterReceiver(this);
                receiverRegistered = false;
            }
        }
        else if(connectionType == 4) {
            result = gattManager.disconnectGatt();
            if(gattRegistered) {
                gattManager.eventHub.removeReadHandler(gattCallback);
                gattRegistered = false;
            }
        }

        connState = 0;
        return result;
    }

    /**
     * Discovers the GATT services and lists their characteristics (BLE only).
     */
    public List findServices(int connType){
        DebugLog.log("Bt4 FindServices");
        // Stays null for non-BLE links and when discovery finds nothing, so callers get null
        // rather than an empty list.
        List serviceInfoList = null;
        if(connectionType == 4) {
            List<BluetoothGattService> services = gattManager.discoverServices(connType);
            if(services != null && services.size() != 0)
            {
                serviceInfoList = new ArrayList<GattManager.ServiceInfo>();
                for (BluetoothGattService service:services) {
                    List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
                    List<GattManager.CharInfo> charList = new ArrayList<GattManager.CharInfo>();
                    for (BluetoothGattCharacteristic character:characters) {
                        // Characteristic names are not resolved; each one gets the fixed label
                        // "Unknown characteristic".
                        GattManager.CharInfo charInfo = gattManager.new CharInfo(character.getUuid().toString(), "Unknown characteristic");
                        charList.add(charInfo);
                    }
                    GattManager.ServiceInfo serviceInfo = gattManager.new ServiceInfo(service.getUuid().toString() , charList);
                    serviceInfoList.add(serviceInfo);
                }
            }
        }
        return serviceInfoList;
    }

    public String  getAddress(){
        return address;
    }

    //Read data into the byte array data on the line, the starting position of the offset array,
    //number of bytes of length to read, the return value is actually read the number of bytes read
    protected int readFromBuffer(byte[] buffer, int offset, int length) {
        int ret;
        // Classic reads delegate straight to BluetoothChannel.
        if (connectionType == 2) {
            ret = classicChannel.read(buffer, offset, length);
        }
        else if (connectionType == 4) {

            // BLE polls every 5 ms until length bytes are buffered, readTimeout (5000 ms) passes,
            // or receiving is cleared; interrupts are swallowed and polling continues.
            receiving = true;
            long now = System.currentTimeMillis();
            while ((System.currentTimeMillis() - now) < readTimeout && receiving) {//Waiting for read timeout or receiving stopRead command
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                if (receiveBuffer.size() >= length) {
                    break;
                }
            }
            // When nothing arrived, the method reports 0 bytes rather than -1.
            if (receiveBuffer.size() == 0) {
                return 0;
            }
            synchronized (BtRfidChannel.class) {
                // Length 0 means take everything buffered, and a short buffer is taken whole.
                // Example: a length of 10 with 4 bytes buffered after the wait copies 4 bytes and
                // returns 4.
                if (length == 0 || receiveBuffer.size() < length) {
                    length = receiveBuffer.size();
                }
                // Copying and removal both run under the class monitor, so ChannelListener cannot
                // append between them.
                Byte[] saveBytes = (Byte[]) receiveBuffer.toArray(new Byte[length]);
                bytesRead += saveBytes.length;
                for (int i = 0; i < length; i++) {
                    try {
                        buffer[offset + i] = saveBytes[i];
                    }
                    catch(Exception ex){
                        DebugLog.log("ex a78:" + ex.getMessage());
                    }
                    // Removing from the front each time keeps the remaining bytes in arrival
                    // order; a failed store into buffer is logged and that byte is still dropped.
                    receiveBuffer.remove(0);
                }
            }
            ret = length;
        }
        else {
            // -1 marks that connect has saved no transport type.
            ret = -1;
        }
        return ret;
    }

    /**
     * Unframed write: classic returns BluetoothChannel's result; BLE maps success to 0 and failure
     * to -1 using the characteristic recorded by configureUuids; no saved type gives -1.
     */
    protected int writeClassic(byte[] data, int offset, int length){

        int res = -1;
        if (connectionType == 2) {
            res = classicChannel.write(data, offset, length);
        }
        else if (connectionType == 4) {
            res = gattManager.writeData(writeCharacteristic, data, offset, length) ? 0 : -1;

        }
        return res;
    }

    //Write the data entered a copy of the buffer into a fixed length send to the peripheral
    protected int writeFramed(byte[] data, int offset, int length, int framesize, int STime, int ETime) {

        // Full frames go first, then the remainder. Example: length 45 and framesize 20 give times
        // 2, frames starting at 0 and 20, then a 5-byte tail from 40. write calls this only when
        // packetSize is non-zero, so the divisor is never zero.
        int times = length / framesize;
        // -2 is returned when there is neither a full frame nor a remainder to send, for example
        // when length is 0.
        int res = -2;
        for (int i = 0; i < times; i++) {
            byte[] writeBuff = new byte[framesize];
            System.arraycopy(data, i * framesize, writeBuff, 0, framesize);
            if (connectionType == 2) {
                res = classicChannel.write(writeBuff, 0, framesize);
            }
            else if (connectionType == 4) {
                // Cleared before each BLE frame so the wait below reacts only to a completion that
                // arrives after this frame.
                commandDone = false;
                if(gattManager.writeData(writeCharacteristic, writeBuff, 0, framesize)) {
                    res = 0;
                }
                else {
                    res = -1;
                }
            }
            // Busy-spins for up to STime ms, leaving early once commandDone is set.
            long now = System.currentTimeMillis();
            while ((System.currentTimeMillis() - now) < STime) {
                if(commandDone) break;
            }
            // A failed frame ends the loop and also prevents the remainder write.
            if(res == -1) {

                break;
            }

            // Pauses ETime ms after each successful frame, including the last full one.
            try {
                Thread.sleep(ETime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The tail's result is returned directly, replacing the last frame's result.
        if ((res != -1) && (length % framesize != 0)) {
            byte[] writeBuff = new byte[length % framesize];
            System.arraycopy(data, length - length % framesize, writeBuff, 0, length % framesize);
            if (connectionType == 2) {
                return classicChannel.write(writeBuff, 0, length % framesize);
            }
            else if (connectionType == 4) {
                Log.d("honRfid", "SendData333333");
                if(gattManager.writeData(writeCharacteristic, writeBuff, 0, length % framesize)) {
                    return 0;
                }
                else {
                    return -1;
                }
            }
        }
        return res;
    }

    /**
     * Running count of bytes handed out by BLE reads; flush resets it.
     */
    protected long bytesRead = 0;

    /**
     * Values set by setFraming: a non-zero packetSize routes write through writeFramed, which
     * receives packetTail as its per-frame wait and packetIndex as its pause between frames, so
     * with packetIndex 0 there is no pause.
     */
    int packetSize = 0;
    int packetIndex = 0;
    int packetTail = 0;

    public void setFraming(int framesize, int tail){
        packetSize = framesize;
        packetTail = tail;
        packetIndex = 0;
    }

    /**
     * Listeners obtain this hub through getEventSource; onReceive and ChannelListener publish
     * ReaderEvents to it.
     */
    EventHub eventBus = new EventHub();

    @Override
    public void setOption(int i) {

    }

    @Override
    public void setFlags(int i) {

    }

    @Override
    public int read(byte[] data, int offset, int length) {
        return readFromBuffer(data,  offset, length);
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public int write(byte[] data, int offset, int length) {
        if(packetSize == 0) {
            return writeClassic(data,  offset, length);
        }
        else
        {
            return writeFramed(data, offset, length, packetSize, packetTail, packetIndex);
        }
    }

    @Override
    public String getPortName() {
        return getAddress();
    }

    @Override
    public void close() {
        DebugLog.log("Comm_Close");
        disconnect();
    }

    @Override
    public int flush() {
        // Only BLE has a GattManager buffer to flush; the byte counter resets for either type.
        if(connectionType == 4) {
            gattManager.flush();
        }
        bytesRead = 0;
        return 0;
    }

    @Override
    public boolean open() {
        DebugLog.log("Comm_Open");
        // An existing connection (2) returns true without reconnecting; otherwise open reuses the
        // address and type saved by the last successful connect. Before any success, the saved
        // type is 0, which connect answers with -1, so open returns false.
        if(getConnState() == 2){
            return true;
        }
        int ret = connect(address, connectionType);
        if(ret == 0){
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        DebugLog.log("Comm_Clear:"+receiveBuffer.size());
        // Empties the buffer, waits 50 ms and checks again, repeating until the buffer stays empty
        // through a pause or 500 ms have passed, so notifications still in flight are discarded
        // too; synchronizing on this serializes concurrent clear calls.
        synchronized (this) {
            long now = System.currentTimeMillis();
            while (true) {
                synchronized (BtRfidChannel.class) {
                    receiveBuffer.clear();
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                if (receiveBuffer.size() < 1) {
                    break;
                }
                // wait till receiving stops or timeout
                if (System.currentTimeMillis() - now >= 500) {
                    break;
                }
            }
        }
    }

    @Override
    public boolean setParam(String Id, Object value) {
        // "command_stop_revd" is a signal, not a stored value: it ends a waiting BLE read. Every
        // call returns true.
        if(Id.equals("command_stop_revd")){
            receiving = false;
        }else {
            extras.put(Id, value);
        }
        return true;
    }

    @Override
    public Object getEventSource() {
        return eventBus;
    }

    @Override
    public void setMode(int i) {

    }

    @Override
    public Object getParam(String name) {
        // Unknown names give null.
        if (extras.containsKey(name)) {
            return extras.get(name);
        }
        return null;
    }

    /**
     * 0 disconnected, 1 connecting or bonding, 2 connected; written by connect, disconnect,
     * onReceive and ChannelListener.
     */
    int connState;

    /**
     * Type 2 uses classic Bluetooth and leaves only the broadcast receiver attached; type 4 uses
     * GATT and leaves only the GATT listener attached. Address and type are saved only on a 0
     * result; any other type returns -1 and leaves connState at 1.
     */
    public int connect(String address, int transportType) {
        int result = -1;
        connState = 1;
        if(transportType == 2){
            if(!receiverRegistered) {
                appContext.registerReceiver(this, intentFilter);
                receiverRegistered = true;
            }
            if(gattRegistered) {
                gattManager.eventHub.removeReadHandler(gattCallback);
                gattRegistered = false;
            }
            result = classicChannel.connect4(address);
        }
        else if(transportType == 4){
            if(!gattRegistered) {
                gattManager.eventHub.addReadHandler(gattCallback);
                gattRegistered = true;
            }
            if(receiverRegistered) {
                appContext.unregisterReceiver(this);
                receiverRegistered = false;
            }
            // Tells GattManager whether the target differs from the last saved address; address
            // must be non-null here.
            boolean isDeferent = !address.equals(this.address);
            result = gattManager.connectGatt(address, isDeferent);
        }

        if (result == 0) {
            this.address = address;
            this.connectionType = transportType ;
        }
        return result;
    }

    /**
     * Runs the button subscription first for any link type. For BLE it then stores the three UUIDs
     * in GattManager's static fields, which all instances share, enables notifications on the read
     * and write characteristics, and records the write characteristic. Empty strings return false,
     * and malformed ones make UUID.fromString throw IllegalArgumentException. BLE returns true
     * even when the service is not found, and a type other than 2 or 4 returns true without doing
     * anything.
     */
    public boolean configureUuids(String serviceUUID, String readUUID, String writeUUID){
        subscribeCharacteristics(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BTN);
        if(connectionType == 2){

            return false;
        }
        else if(connectionType == 4){
            if("".equals(serviceUUID) || "".equals(readUUID) || "".equals(writeUUID)){
                return false;
            }
            uuidsSet = true;
            GattManager.serviceUuid = UUID.fromString(serviceUUID);
            if(!"".equals(readUUID))
                GattManager.readUuid = UUID.fromString(readUUID);
            if(!"".equals(writeUUID))
                GattManager.writeUuid = UUID.fromString(writeUUID);

            List<BluetoothGattService> services = gattManager.getServices();
            for(int i = 0; i < services.size(); i++){
                if (services.get(i).getUuid().toString().endsWith(GattManager.serviceUuid.toString())) {
                    List<BluetoothGattCharacteristic> characteristics = services.get(i).getCharacteristics();
                    for(int q = 0; q < characteristics.size(); q++) {

                        String charStr = characteristics.get(q).getUuid().toString().trim();

                        if (GattManager.writeUuid != null && charStr.endsWith(GattManager.writeUuid.toString().trim())) {
                            int pro = characteristics.get(q).getProperties();
                            if ((pro | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                gattManager.setNotify(characteristics.get(q), true);
                                // writeClassic and writeFramed send BLE data through the
                                // characteristic recorded here.
                                writeCharacteristic = characteristics.get(q);
                            }
                        }
                        if (GattManager.readUuid != null && charStr.endsWith(GattManager.readUuid.toString().trim())) {
                            int pro = characteristics.get(q).getProperties();
                            if ((pro | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                gattManager.setNotify(characteristics.get(q), true);
                            }
                        }
                    }
                    return true;
                }
            }
            return true;
        }
        else {
            return true;
        }
    }
}
