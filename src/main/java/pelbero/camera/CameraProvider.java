package pelbero.camera;

import android.view.View;

import java.util.List;

import pelbero.common.PreviewSize;

/**
 * One camera back end of the decoder (the Camera1 or the Camera2 API).
 */
public interface CameraProvider {
    boolean openCamera();
    /**
     * synchronous chooses whether the call waits for the release to finish.
     */
    void releaseCamera(boolean synchronous);
    void startCameraPreview();
    void stopCameraPreview(boolean synchronous);
    void startDecoding();
    void stopDecoding();
    View getCameraPreview();
    PreviewSize getPreviewSize();
    /**
     * A raw List, so the element type is not fixed and callers must cast each entry.
     */
    List getSupportedPreviewSizes();
    void setDecoderResolution(DecoderResolution resolution);
    /** Degrees (0, 90, 180, 270) that the preview is turned by on the display. */
    int getDisplayOrientation();
    boolean isCameraFacingSupported(CameraFacing facing);
    boolean setCameraFacing(CameraFacing facing);
    boolean isFocusModeSupported(FocusMode mode);
    boolean setFocus(FocusMode mode);
    String getFocusModeName();
    boolean hasTorch();
    void setTorch(boolean on);
    boolean isZoomSupported();
    /**
     * Upper bound of the level passed to setZoom, meaningful when isZoomSupported is true.
     */
    float getMaxZoom();
    void setZoom(boolean enabled, float level);
}
