/*
 * Binds the app to a remote data-collection service and keeps the returned interface in a
 * package-visible static field that BarcodeReader2 reads. connectService stores the application
 * context and a listener, then starts the bind. The ServiceConnection callback later fills
 * dataCollectionService and notifies the listener. disconnectService unbinds and clears this
 * state, so it must come after connectService. All state is static and shared across the process.
 */
package pelbero.barcode;

import pelbero.logging.Logger2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import pelbero.service.IDataCollectionService;

public abstract class AidcManager2 {
    
    private static String TAG = "AidcManager";

    private static Context context = null;
    private static Listener listener = null;

    /**
     * Null until onServiceConnected runs and again after a disconnect; BarcodeReader2 refuses to
     * construct while it is null.
     */
    static IDataCollectionService dataCollectionService = null;

    
    public static void connectService(Context context, Listener cl) {
        Logger2.log(TAG, "Enter connectService");

        if (context == null)
            throw new NullPointerException(
                    "The contex cannot be null.");

        // The application context is kept, not the caller's, so the static field does not hold a
        // short-lived component.
        AidcManager2.context = context.getApplicationContext();
        listener = cl;

        Intent intent = new Intent(
                "com.intermec.datacollectionservice.DataCollectionService");
        // Since Android 5 a service must be bound with an explicit intent: the service's package is named.
        intent.setPackage("com.intermec.datacollectionservice");
        // Binding is asynchronous: this returns before the service is available, and only
        // onConnect reports readiness.
        AidcManager2.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        Logger2.log(TAG, "Exit connectService");
    }

    public static void disconnectService() {
        Logger2.log(TAG, "Enter disconnectService");
        // Throws NullPointerException if connectService was never called, since context is then
        // null.
        context.unbindService(serviceConnection);
        listener = null;
        dataCollectionService = null;
        context = null;
        Logger2.log(TAG, "Exit disconnectService");
    }

    private static ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.log(TAG, "enter onServiceConnected");
            dataCollectionService = IDataCollectionService.Stub.asInterface(service);
            // Without a listener the service is still stored, but nobody is notified.
            boolean serviceIsConnected = (dataCollectionService != null)
                    & (listener != null);
            if (serviceIsConnected) {
                Logger2.log(TAG, "fire sListener.onConnect()");
                listener.onConnect();
            } else {
                Logger2.log(TAG, "did NOT fire sListener.onConnect()");
            }
            Logger2.log(TAG, "exit onServiceConnected");
        }

        public void onServiceDisconnected(ComponentName name) {
            Logger2.log(TAG, "enter onServiceDisconnected");
            dataCollectionService = null;
            // Resets the reader count so a new BarcodeReader2 can be created once the service
            // reconnects.
            BarcodeReader2.numberOfInstances = 0;
            if (listener != null) {
                listener.onDisconnect();
            }
            Logger2.log(TAG, "exit onServiceDisconnected");
        }
    };

    public interface Listener {
        void onConnect();
        void onDisconnect();
    }
}
