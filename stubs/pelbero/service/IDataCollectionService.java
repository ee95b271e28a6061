// Stand-in for the Intermec/Honeywell DataCollectionService AIDL interface, which can't be had here: in-process binder only,
// called members only. Requests and answers are JSON texts, as the service's events are.
package pelbero.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataCollectionService extends IInterface {
    void addDataCollectionListener(IDataCollectionListener listener) throws RemoteException;

    void removeDataCollectionListener(IDataCollectionListener listener) throws RemoteException;

    /** Runs one JSON request {"method":..., "params":{...}} and returns the JSON answer {"result":...} or {"error":{"code":n}}. */
    String sendCommand(String request) throws RemoteException;

    abstract class Stub extends Binder implements IDataCollectionService {
        private static final String DESCRIPTOR = "pelbero.service.IDataCollectionService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataCollectionService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDataCollectionService ? (IDataCollectionService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
