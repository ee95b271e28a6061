/*
 * connectGatt, discoverServices and readGatt block the calling thread on one lock object, while
 * the BluetoothGattCallback sets the connected, servicesFound, readDone and lastRead flags under
 * that lock and calls notifyAll. Writes never wait: onCharacteristicWrite publishes
 * commandDoneMarker or an error string through eventHub, and notifications are published as copied
 * byte arrays, so eventHub must be set before connecting for these events to reach anyone. The
 * expected order is connect, discover services, enable notifications with setNotify, then read or
 * write, because find returns null until the gatt exists and its service has been discovered.
 */
package bluetooth.v2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.honeywell.HoneyCMDHelper;
import com.honeywell.HoneyCallback;
import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sled's BLE link: connects GATT, finds its services, turns notifications of the module's read
 * characteristic into byte[] events and link changes into String events for its handlers, and
 * decodes the sled's button characteristic into HoneyCallback calls.
 */
public class GattManager {
    /**
     * Each status string is published as the address, a space and the marker, so the published
     * string never equals a marker on its own.
     */
    public static String connectedMarker = "GATT_CONNECTED";
    public static String disconnectedMarker = "GATT_DISCONNECTED";
    /** Sent after each write the module acknowledged, so a framed write can send the next part. */
    public static String commandDoneMarker = "GATT_WRITE_DONE";
    public static UUID serviceUuid;
    public static UUID readUuid;
    public static UUID writeUuid;

    /**
     * The client configuration descriptor; setNotify writes it so the sled starts or stops sending
     * notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Deadline for connectGatt and readGatt; discoverServices takes its own timeout instead.
     */
    private static final int WAIT_MS = 2000;

    /** An event from the link: received bytes or a status string. */
    public class GattEvent {
        /**
         * Either a copied byte[] from a notification or a status String, so a listener has to test
         * the type before casting.
         */
        private final Object source;

        GattEvent(Object source) {
            this.source = source;
        }

        public Object getSource() {
            return source;
        }
    }

    public abstract class GattListener {
        public abstract void onDataEvent(GattEvent event);
    }

    public class GattEventHub {
        /**
         * Copy-on-write lets handlers be added or removed while publish is iterating on a callback
         * thread; each publish walks a snapshot.
         */
        private final List<GattListener> handlers = new CopyOnWriteArrayList<GattListener>();

        public void addReadHandler(GattListener listener) {
            handlers.add(listener);
        }

        public void removeReadHandler(GattListener listener) {
            handlers.remove(listener);
        }

        /**
         * One event object is shared by all handlers, which run synchronously on the publishing
         * thread, so a slow handler holds up the GATT callback.
         */
        void publish(Object source) {
            GattEvent event = new GattEvent(source);
            for (GattListener l : handlers) {
                l.onDataEvent(event);
            }
        }
    }

    public class CharInfo {
        public final String uuid;
        public final String name;

        public CharInfo(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    public class ServiceInfo {
        public final String uuid;
        public final List<CharInfo> characteristics;

        public ServiceInfo(String uuid, List<CharInfo> characteristics) {
            this.uuid = uuid;
            this.characteristics = characteristics;
        }
    }

    /**
     * Left null until a caller sets it; publish drops events while it is null.
     */
    public GattEventHub eventHub;

    private final BluetoothAdapter adapter;
    private final Context context;
    /**
     * Guards connected, servicesFound, lastRead and readDone, and is the monitor that the blocking
     * methods wait on and the callbacks notify.
     */
    private final Object lock = new Object();
    private BluetoothGatt gatt;
    private String address;
    private boolean connected;
    private boolean servicesFound;
    private byte[] lastRead;
    private boolean readDone;
    /**
     * Starts as a plain HoneyCallback so that button events have a receiver before setCallback is
     * called.
     */
    private HoneyCallback callback = new HoneyCallback();
    /** 1: the trigger starts RFID, 0: barcode. */
    private int mode = 1;

    public GattManager(BluetoothAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public void setCallback(HoneyCallback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any state change clears servicesFound, because a new link needs a fresh discovery;
            // notifyAll wakes connectGatt whether the link came up or went down.
            boolean up = newState == BluetoothProfile.STATE_CONNECTED;
            synchronized (lock) {
                connected = up;
                servicesFound = false;
                lock.notifyAll();
            }
            if (up) {
                // Discovery starts at once, so a later discoverServices call may find
                // servicesFound already set and skip its wait.
                g.discoverServices();
            }
            // The change goes out twice: as a status string through eventHub, and as an app-wide
            // local broadcast carrying the address in the mac extra.
            publish(address + " " + (up ? connectedMarker : disconnectedMarker));
            Intent intent = new Intent(up ? "HON_RFID_DEV_CONNECTED" : "HON_RFID_DEV_DISCONNECTED");
            intent.putExtra("mac", address);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (lock) {
                // A failed discovery leaves servicesFound false but still wakes a waiter, which
                // then gets whatever getServices holds.
                servicesFound = status == BluetoothGatt.GATT_SUCCESS;
                lock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            synchronized (lock) {
                // A failed read stores null, so readGatt returns an empty list rather than stale
                // bytes.
                lastRead = status == BluetoothGatt.GATT_SUCCESS ? ch.getValue() : null;
                readDone = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // Only GATT_SUCCESS publishes commandDoneMarker; any other status publishes an error
            // string, so a sender waiting for the marker sees the failure instead.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                publish(commandDoneMarker);
            } else {
                publish("write status not right");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] value = ch.getValue();
            // Button notifications go to onButton and never reach eventHub; any other
            // characteristic's value is cloned so listeners get a copy that later changes to the
            // characteristic cannot alter.
            if (HoneyCMDHelper.UUID_HANDLER_BTN.equals(ch.getUuid())) {
                onButton(value);
            } else if (value != null) {
                publish(value.clone());
            }
        }
    };

    private void publish(Object source) {
        if (eventHub != null) {
            eventHub.publish(source);
        }
    }

    /** Button notifications: event byte, then its argument. */
    private void onButton(byte[] value) {
        // A null or empty notification carries no event byte, so it is ignored.
        if (value == null || value.length == 0) {
            return;
        }
        // A one-byte event gets argument 0; the byte is signed, so 0x80 becomes -128.
        int arg = value.length > 1 ? value[1] : 0;
        // Events 1 and 2 go to the inventory callbacks when mode is 1 and to the scan callbacks
        // for any other mode, so {2} with mode 0 calls onScanStop; event 4 enables switching for
        // any nonzero argument.
        switch (value[0]) {
        case 1:
            if (mode == 1) {
                callback.onInventoryBegin();
            } else {
                callback.onScanBegin();
            }
            break;
        case 2:
            if (mode == 1) {
                callback.onInventoryStop();
            } else {
                callback.onScanStop();
            }
            break;
        case 3:
            callback.onModeSwitch(arg);
            break;
        case 4:
            callback.onModeSwitchEnable(arg != 0);
            break;
        default:
            Log.d("honRfid", "unknown button event " + value[0]);
        }
    }

    /** Connects to the sled; 0 once the link is up, -1 otherwise. */
    public int connectGatt(String address, boolean newDevice) {
        // checkBluetoothAddress needs the form 00:11:22:AA:BB:CC with uppercase hex; anything else
        // returns -1 without touching the current link.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return -1;
        }
        // A new device, or no open gatt, closes the old link and opens a fresh one with
        // autoConnect false; otherwise the existing gatt reconnects to its stored address.
        if (newDevice || gatt == null) {
            disconnectGatt();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            this.address = address;
            gatt = device.connectGatt(context, false, gattCallback);
        } else {
            gatt.connect();
        }
        synchronized (lock) {
            // Loops against a deadline because wait can return early, for example when a
            // disconnect notifies; max(1, ...) stops wait from receiving 0, which would mean
            // waiting with no limit.
            long end = System.currentTimeMillis() + WAIT_MS;
            while (!connected && System.currentTimeMillis() < end) {
                try {
                    lock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting, so the result is whatever
                    // connected holds at that moment.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return connected ? 0 : -1;
        }
    }

    /**
     * Clears the flags itself, because close unregisters the callback and no later state change is
     * delivered; with no gatt it returns -1 and changes nothing.
     */
    public int disconnectGatt() {
        if (gatt == null) {
            return -1;
        }
        gatt.disconnect();
        gatt.close();
        gatt = null;
        synchronized (lock) {
            connected = false;
            servicesFound = false;
        }
        return 0;
    }

    public List<BluetoothGattService> getServices() {
        // Gives an empty list when there is no link, while discoverServices gives null in that
        // case.
        return gatt == null ? new ArrayList<BluetoothGattService>() : gatt.getServices();
    }

    /** Waits up to timeoutMs for service discovery and returns the services found. */
    public List<BluetoothGattService> discoverServices(int timeoutMs) {
        if (gatt == null) {
            return null;
        }
        synchronized (lock) {
            // Waits only once, up to timeoutMs, and any notify on the lock ends the wait early; a
            // timeoutMs of 0 blocks until some notify arrives.
            if (!servicesFound) {
                gatt.discoverServices();
                try {
                    lock.wait(timeoutMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return getServices();
    }

    public void setNotify(BluetoothGattCharacteristic ch, boolean enable) {
        if (gatt == null) {
            return;
        }
        // The local flag only routes notifications to onCharacteristicChanged; writing the
        // descriptor asks the sled to send them, and a characteristic without that descriptor gets
        // only the local part.
        gatt.setCharacteristicNotification(ch, enable);
        BluetoothGattDescriptor d = ch.getDescriptor(CLIENT_CONFIG);
        if (d != null) {
            d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(d);
        }
    }

    private BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(characteristic);
    }

    public boolean writeGatt(byte[] data, UUID service, UUID characteristic) {
        BluetoothGattCharacteristic ch = find(service, characteristic);
        // Sends the whole array from offset 0, and returns false when the service or
        // characteristic is missing.
        return ch != null && writeData(ch, data, 0, data.length);
    }

    public boolean writeData(BluetoothGattCharacteristic ch, byte[] data, int offset, int length) {
        if (gatt == null || ch == null) {
            return false;
        }
        // Copies only the slice, so offset 20 with length 20 sends bytes 20 to 39; true means the
        // write was queued, and the outcome arrives later as commandDoneMarker or an error string.
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        ch.setValue(part);
        return gatt.writeCharacteristic(ch);
    }

    /** Reads a characteristic, waiting for the reply; empty when it fails. */
    public List<Byte> readGatt(UUID service, UUID characteristic) {
        List<Byte> result = new ArrayList<Byte>();
        BluetoothGattCharacteristic ch = find(service, characteristic);
        if (ch == null) {
            return result;
        }
        // The flags are reset and the read is started while the lock is held; the callback cannot
        // set readDone until wait releases the lock, so a fast reply is not missed.
        synchronized (lock) {
            readDone = false;
            lastRead = null;
            if (!gatt.readCharacteristic(ch)) {
                return result;
            }
            long end = System.currentTimeMillis() + WAIT_MS;
            while (!readDone && System.currentTimeMillis() < end) {
                try {
                    lock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Boxes each byte; a failed, timed-out or flushed read leaves lastRead null and the
            // list empty.
            if (lastRead != null) {
                for (byte b : lastRead) {
                    result.add(b);
                }
            }
        }
        return result;
    }

    /** Drops a pending read. */
    public void flush() {
        // Marks the read done with no data, so a readGatt blocked in wait returns an empty list at
        // once.
        synchronized (lock) {
            lastRead = null;
            readDone = true;
            lock.notifyAll();
        }
    }
}
