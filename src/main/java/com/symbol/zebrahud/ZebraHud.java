/*
 * Public facade over a single Hud instance. Each method forwards to the matching Hud call, some
 * under other names (setDisplayOn calls hudOn, showImage calls sendBitmap), and Hud listener
 * callbacks are translated into the EventListener interface. The event listener is supplied in
 * onResume and kept in a field. The anonymous Hud.Listener checks that field on every callback, so
 * events are dropped while it is null. Display methods return whatever byte array the Hud call
 * returns.
 */
package com.symbol.zebrahud;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.View;

import java.io.IOException;

public class ZebraHud
{
    /**
     * Passed to Hud's operation-mode calls and returned from them unchanged.
     */
    public enum OperationMode {
        NORMAL,
        SCREEN_MIRRORING,
    };

    public interface EventListener {
        void onConnected(Boolean connected);
        void onImageUpdated(byte[] rgb565Bytes);
        void onCameraImage(Bitmap imageBitmap);
    }

    public interface ImuListener {
        void onImuData(ImuData imuData);
    }

    /**
     * Created along with the facade; every public method below delegates to it.
     */
    private Hud hud = new Hud();
    private EventListener eventListener = null;
    /**
     * Registered with the Hud in onResume. It forwards each callback unchanged to eventListener
     * and drops it while eventListener is null.
     */
    private Hud.Listener hudListener = new Hud.Listener() {

        @Override
        public void onCameraCapture(Bitmap image) {
            if (eventListener == null) return;
            eventListener.onCameraImage(image);
        }

        @Override
        public void onConnected(boolean isHudConnected) {
            if (eventListener == null) return;
            eventListener.onConnected(isHudConnected);
        }

        @Override
        public void onImageUpdated(byte[] rgb565Bytes) {
            if (eventListener == null) return;
            eventListener.onImageUpdated(rgb565Bytes);
        }
    };

    public void clearDisplay() throws RemoteException
    {
        hud.clearHudDisplay();
    }

    public View createHudView(int hudLayoutId)
    {
        return hud.createHudView(hudLayoutId);
    }

    public void deinit(Application application)
    {
        hud.deinit(application);
    }

    public int getBrightness()
    {
        return hud.getBrightness();
    }

    public boolean getCameraEnabled() throws RemoteException
    {
        return hud.isCameraOn();
    }

    public String getDeviceInfo()
    {
        return hud.getDeviceInfo();
    }

    public boolean getImuStatus() throws RemoteException
    {
        return hud.getImuStatus();
    }

    public boolean getMicrophoneEnabled() throws RemoteException
    {
        return hud.isMicOn();
    }

    public OperationMode getOperationMode() throws RemoteException
    {
        return hud.getOperationMode();
    }

    public int getScale()
    {
        return hud.getScale();
    }

    public void init(Application application)
    {
        // Passes true as Hud.init's second argument; deinit must be given the same Application to
        // undo it.
        hud.init(application,true);
    }

    public boolean isConnected()
    {
        return hud.isHudConnected();
    }

    public boolean isDisplayOn()
    {
        return hud.isHudOn();
    }

    public void onPause(Activity activity) throws RemoteException
    {
        hud.onPause(activity);
    }

    public void onResume(Activity activity, EventListener eventListener)
    {
        // The listener is stored before hudListener is registered, so callbacks fired during
        // registration already reach it.
        this.eventListener = eventListener;
        hud.onResume(activity, hudListener);
    }

    public void onStart(Activity activity)
    {
        hud.onStart(activity);
    }

    public void onStop(Activity activity, Boolean resetToDefaults) throws RemoteException, IOException
    {
        hud.onStop(activity, resetToDefaults);
    }

    public void setBrightness(int hudBrightness)
    {
        hud.setBrightness(hudBrightness);
    }

    public void setCameraEnabled(boolean useCamera) throws RemoteException
    {
        hud.cameraOn(useCamera);
    }

    public void setDisplayOn(boolean isDisplayOn) throws RemoteException
    {
        hud.hudOn(isDisplayOn);
    }

    public void setMicrophoneEnabled(boolean useMic) throws RemoteException
    {
        hud.micOn(useMic);
    }

    public void setOperationMode(OperationMode operationMode) throws RemoteException
    {
        hud.setOperationMode(operationMode);
    }

    public void setScale(int scale) throws RemoteException, IOException
    {
        hud.setScale(scale);
    }

    public void showCachedImage(byte[] rgb565Data) throws IOException
    {
        // Passes the byte array straight to Hud.sendCachedImage, with no view inflated or drawn
        // here.
        hud.sendCachedImage(rgb565Data);
    }

    public byte[] showHudView(View hudView) throws RemoteException, IOException
    {
        return hud.sendHudView(hudView);
    }

    public byte[] showImage(Bitmap image) throws RemoteException, IOException
    {
        return hud.sendBitmap(image);
    }

    public byte[] showJim(String jim) throws RemoteException, IOException
    {
        // Passes null for the asset directory, image name and screen JSON, so only the jim string
        // describes the screen.
        return hud.sendJim(jim, null, null, null);
    }

    public byte[] showMessage(String header, String message) throws RemoteException, IOException
    {
        return hud.showMessage(header, message);
    }

    public void startCameraCapture() throws RemoteException
    {
        hud.cameraStartCapture();
    }

    public void startImu(ImuListener imuListener) throws RemoteException
    {
        hud.startImu(imuListener);
    }

    public void stopCameraCapture() throws RemoteException
    {
        hud.cameraStopCapture();
    }

    public void stopImu() throws RemoteException
    {
        hud.stopImu();
    }

    public byte[] showJim(String jim, String assetImageDir, String assetImageName, String assetScreenJSON) throws RemoteException, IOException
    {
        // Full form of showJim; each argument is forwarded to Hud.sendJim in the same order.
        return hud.sendJim(jim, assetImageDir, assetImageName, assetScreenJSON);
    }

    //== Versions ==
    public String getServiceVersion()
    {
        // Fixed string, returned without querying the Hud.
        return "1.0";
    }

}
