// Stand-in for the Six15 HUD service's AIDL interface (IHudService), which can't be had here: in-process binder only, called members only.
package vendor.hudservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ByteArrayHolder extends IInterface {
    boolean isReady() throws RemoteException;
    void addCallback(HudServiceCallback callback) throws RemoteException;
    boolean hasCallback(HudServiceCallback callback) throws RemoteException;
    void removeCallback(HudServiceCallback callback) throws RemoteException;
    void sendImage(JpegFrame frame) throws RemoteException;
    void setBrightness(byte level) throws RemoteException;
    void queryBrightness() throws RemoteException;
    boolean isConnected() throws RemoteException;
    void refreshState() throws RemoteException;
    int imuStatus() throws RemoteException;
    void setHudOn(boolean on) throws RemoteException;
    void setMode(int mode, boolean persist) throws RemoteException;
    int operationMode() throws RemoteException;
    void clearDisplay() throws RemoteException;
    void startImu() throws RemoteException;
    void stopImu() throws RemoteException;
    void setCameraOn(boolean on) throws RemoteException;
    boolean isCameraOn() throws RemoteException;
    void startCapture() throws RemoteException;
    void stopCapture() throws RemoteException;
    void setMic(boolean on) throws RemoteException;
    boolean isMicOn() throws RemoteException;

    abstract class Stub extends Binder implements ByteArrayHolder {
        private static final String DESCRIPTOR = "vendor.hudservice.ByteArrayHolder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ByteArrayHolder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process yields null here, unlike a generated AIDL stub, which
            // wraps it in a proxy that forwards calls.
            return local instanceof ByteArrayHolder ? (ByteArrayHolder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
