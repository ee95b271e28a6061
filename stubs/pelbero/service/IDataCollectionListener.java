// Stand-in for the Intermec/Honeywell DataCollectionService listener AIDL interface, which can't be had here: in-process binder only.
package pelbero.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataCollectionListener extends IInterface {
    void handleEvent(String event) throws RemoteException;

    abstract class Stub extends Binder implements IDataCollectionListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
