// Stand-in for the Six15 HUD service's callback AIDL interface, which can't be had here: in-process binder only.
package vendor.hudservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface HudServiceCallback extends IInterface {
    void onAudio(byte type, String data) throws RemoteException;
    void onCamera(byte type, String data) throws RemoteException;
    void onData(byte type, String data) throws RemoteException;
    void onDisplay(byte type, String data) throws RemoteException;
    void onImage(ImageFrame frame) throws RemoteException;
    void onImuData(byte type, String data) throws RemoteException;
    void onInfo(byte type, String data) throws RemoteException;
    void onJpeg(JpegFrame frame) throws RemoteException;
    void onPing(byte type, String data) throws RemoteException;
    void onSettings(byte type, String data) throws RemoteException;

    /**
     * Unlike a generated AIDL stub, this one attaches no descriptor and handles no incoming
     * transactions.
     */
    abstract class Stub extends Binder implements HudServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
