// Stand-in for the Six15 HUD service and its attached HUD, which can't be had here: always ready and connected,
// keeps the last JPEG frame the app sends and the display/camera/mic/IMU switches it sets.
package vendor.hudservice;

import java.util.ArrayList;
import java.util.List;

public class StandInHudService extends ByteArrayHolder.Stub {
    private final List<HudServiceCallback> callbacks = new ArrayList<>();
    public byte[] lastFrame;
    public boolean hudOn = true, cameraOn, micOn, imuOn;
    public int mode;
    public byte brightness = -1;

    @Override public boolean isReady() { return true; }
    @Override public void addCallback(HudServiceCallback callback) { callbacks.add(callback); }
    @Override public boolean hasCallback(HudServiceCallback callback) { return callbacks.contains(callback); }
    @Override public void removeCallback(HudServiceCallback callback) { callbacks.remove(callback); }
    @Override public void sendImage(JpegFrame frame) { lastFrame = frame.getData(); }
    @Override public void setBrightness(byte level) { brightness = level; }
    @Override public void queryBrightness() { }
    @Override public boolean isConnected() { return true; }
    @Override public void refreshState() { }
    @Override public int imuStatus() { return imuOn ? 1 : 0; }
    @Override public void setHudOn(boolean on) { hudOn = on; }
    @Override public void setMode(int mode, boolean persist) { this.mode = mode; }
    @Override public int operationMode() { return mode; }
    @Override public void clearDisplay() { lastFrame = null; }
    @Override public void startImu() { imuOn = true; }
    @Override public void stopImu() { imuOn = false; }
    @Override public void setCameraOn(boolean on) { cameraOn = on; }
    @Override public boolean isCameraOn() { return cameraOn; }
    @Override public void startCapture() { }
    @Override public void stopCapture() { }
    @Override public void setMic(boolean on) { micOn = on; }
    @Override public boolean isMicOn() { return micOn; }
}
