// Stand-in for the Honeywell USB RFID link library, which can't be had here: the USB link to the
// sled. A test attaches the module the sled holds (a Transport such as StandInUhfModule); the
// link then carries the project's module frames to it, and keeps the sled's own settings.
package vendor.usb;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.honeywell.rfidservice.TriggerMode;

import pelbero.channel.PersistentChannel;
import pelbero.transport.Transport;
import pelbero.transport.TransportException;

public class CommandArgs implements PersistentChannel {
    private static final String DEVICE_NAME = "usb:0c2e:10ea";
    private static Transport attachedModule;

    private TriggerMode triggerMode = TriggerMode.RFID;
    private boolean triggerSwitch = true;

    /** With a sled plugged in, the link comes up at once and announces it as the library does. */
    public CommandArgs(Context context) {
        if (attachedModule != null) {
            Intent connected = new Intent("HON_RFID_DEV_CONNECTED");
            connected.putExtra("device", DEVICE_NAME);
            LocalBroadcastManager.getInstance(context).sendBroadcast(connected);
        }
    }

    /** Plugs a sled holding this module in (null unplugs it). */
    public static void attach(Transport module) {
        attachedModule = module;
    }

    private Transport module() {
        if (attachedModule == null) {
            throw new TransportException(pelbero.reader.ReaderException.ErrorType.PORT_OP_EORROR, "no USB sled");
        }
        return attachedModule;
    }

    public boolean isDeviceAttached() {
        return attachedModule != null;
    }

    public ByteCell getUsbDevice() {
        return attachedModule == null ? null : new ByteCell(DEVICE_NAME);
    }

    public void disconnect() {
        if (attachedModule != null) {
            attachedModule.close();
        }
    }

    /** The sled has no firmware update mode here. */
    public boolean enableFota() {
        return false;
    }

    public void updateFirmware(String fileName, ByteArrayHolder listener) {
        if (listener != null) {
            listener.onError(ByteArrayHolder.UpdateError.IO_ERR);
        }
    }

    public String getAppVersion() {
        return isDeviceAttached() ? module().getPortName() : null;
    }

    public String getSN() {
        return isDeviceAttached() ? module().getPortName() : "";
    }

    public int getChargeCycle() {
        return 0;
    }

    public String getBatteryLevel() {
        return "";
    }

    public String getBatteryTemperature() {
        return "";
    }

    public TriggerMode getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(TriggerMode mode) {
        triggerMode = mode;
    }

    public boolean getTriggerSwitchStatus() throws BooleanHolder {
        if (!isDeviceAttached()) {
            throw new BooleanHolder("no USB sled");
        }
        return triggerSwitch;
    }

    public void setTriggerSwitch(boolean enable) throws BooleanHolder {
        if (!isDeviceAttached()) {
            throw new BooleanHolder("no USB sled");
        }
        triggerSwitch = enable;
    }

    /** The sled's beeper is not modelled. */
    public void setBeeper(boolean on, int volume, int frequency) {
    }

    // ---- the module link ----

    @Override
    public boolean open() {
        return module().open();
    }

    @Override
    public void close() {
        if (attachedModule != null) {
            attachedModule.close();
        }
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        return module().read(data, offset, length);
    }

    @Override
    public int write(byte[] data, int offset, int length) {
        return module().write(data, offset, length);
    }

    @Override
    public int available() {
        return module().available();
    }

    @Override
    public void clear() {
        module().clear();
    }

    @Override
    public boolean setParam(String key, Object value) {
        return module().setParam(key, value);
    }

    @Override
    public Object getParam(String key) {
        return module().getParam(key);
    }

    @Override
    public String getPortName() {
        return "usb";
    }

    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public void setReadTimeout(int milliseconds) {
        module().setReadTimeout(milliseconds);
    }
}
