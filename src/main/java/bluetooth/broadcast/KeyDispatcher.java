package bluetooth.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the sled's button and inventory events inside the app, on the same local broadcast
 * manager the RFID service listens on.
 */
public class KeyDispatcher {
    private final LocalBroadcastManager manager;

    private KeyDispatcher(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /**
     * getInstance returns the one manager of the process, shared with the RFID service.
     */
    public static KeyDispatcher of(Context context) {
        return new KeyDispatcher(LocalBroadcastManager.getInstance(context));
    }

    public void dispatch(Intent intent) {
        // Reaches only receivers registered in this process; it returns without waiting for them.
        manager.sendBroadcast(intent);
    }
}
