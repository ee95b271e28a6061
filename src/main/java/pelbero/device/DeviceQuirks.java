package pelbero.device;

import android.os.Build;

/**
 * Camera behaviours that differ by device, read from the build's maker and model.
 */
public final class DeviceQuirks {
    private DeviceQuirks() {
    }

    public static boolean isGalaxyDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Camera2 API is taken as unreliable before Android 6. */
    public static boolean isCamera2Broken() {
        return Build.VERSION.SDK_INT < 23;
    }

    /** Devices whose Camera2 support is only the legacy level. */
    public static boolean isCamera2Limited() {
        // SDK 26 is Android 8.0; from that version on, Motorola is not treated as limited.
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 26;
    }

    public static boolean needsAbortCaptures() {
        return isGalaxyDevice();
    }

    public static boolean setsPreviewCallbackOnOpen() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasBrokenOis() {
        // The null check guards MODEL, and the prefix match covers every model whose name starts
        // with Pixel.
        return Build.MODEL != null && Build.MODEL.startsWith("Pixel");
    }
}
