/*
 * Gives clients a handle to RfidService without their touching the binder. create binds the
 * service and passes a new manager to the callback only after Android delivers the binder. From
 * then on, each public method forwards one call to that binder, so listeners, connection and
 * reader creation all live in the service.
 */
package com.honeywell.rfidservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The client side of RfidService: create binds the service and hands the manager to the callback
 * once bound; every call then goes to the service's binder.
 */
public class RfidManager {

    public interface CreatedCallback {
        void onCreated(RfidManager rfidManager);
    }

    /**
     * Set once per manager; every call below goes through it, so a manager is only usable after
     * the callback has received it.
     */
    private final RfidService.MyBinder binder;

    private RfidManager(RfidService.MyBinder binder) {
        this.binder = binder;
    }

    /**
     * The manager cannot be returned directly, because binding is asynchronous; callers must wait
     * for onCreated before calling anything.
     */
    public static void create(Context context, final CreatedCallback callback) {
        Intent intent = new Intent(context, RfidService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so the first create also
        // brings the service up.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds only when the service returns its local MyBinder, that is, when
                // it runs in the caller's process; each onServiceConnected call hands the callback
                // a fresh manager.
                callback.onCreated(new RfidManager((RfidService.MyBinder) service));
            }

            // Nothing is done when the link to the service drops; the existing manager keeps its
            // binder reference.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void addEventListener(EventListener listener) {
        binder.addEventListener(listener);
    }

    public void removeEventListener(EventListener listener) {
        binder.removeEventListener(listener);
    }

    public void setAutoReconnect(boolean enabled) {
        binder.setAutoReconnect(enabled);
    }

    public boolean connect(String address) {
        return binder.connect(address);
    }

    public boolean disconnect() {
        return binder.disconnect();
    }

    public ConnectionState getConnectionState() {
        return binder.getConnectionState();
    }

    /**
     * The outcome is not returned here; it arrives through EventListener.onReaderCreated.
     */
    public void createReader() {
        binder.createReader();
    }
}
