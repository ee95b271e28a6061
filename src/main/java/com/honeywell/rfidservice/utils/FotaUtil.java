/*
 * Checks and copies firmware files for the sled before an update. The content behind a Uri is read
 * whole into memory by read; the signature check, the extension and size checks and the copy to a
 * file all use it. Any read failure becomes false instead of an exception, so callers cannot tell
 * an unreadable file from an invalid one.
 */
package com.honeywell.rfidservice.utils;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Checks and copies firmware files for the sled. A Bluetooth image is a ".bin" file, a USB image a
 * ".moc" file; a signed image ends with a trailer holding the text "HONEYWELL".
 */
public final class FotaUtil {
    /**
     * ASCII bytes of the signature text searched for in the trailer.
     */
    private static final byte[] SIGNATURE = "HONEYWELL".getBytes(StandardCharsets.US_ASCII);
    /**
     * Size of the trailer in bytes; the signature is searched for only there, and an image must be
     * longer than this.
     */
    private static final int TRAILER = 64;

    private FotaUtil() {
    }

    /**
     * Returns the whole content, or null when the resolver gives no stream or reading fails.
     */
    private static byte[] read(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // A read of 0 also ends the loop, along with -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Only the last TRAILER bytes are searched, so a signature earlier in the file does not count.
     */
    public static boolean isHoneywellSignedFirmware(Context context, Uri uri) {
        byte[] data = read(context, uri);
        if (data == null) {
            return false;
        }
        // For a 1000-byte file the search starts at byte 936; files shorter than 64 bytes are
        // searched from the start.
        int from = Math.max(0, data.length - TRAILER);
        outer:
        for (int i = from; i + SIGNATURE.length <= data.length; i++) {
            for (int k = 0; k < SIGNATURE.length; k++) {
                if (data[i + k] != SIGNATURE[k]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The extension is matched on the last path segment, ignoring case; the content is read even
     * when the extension does not match.
     */
    private static boolean hasImage(Context context, Uri uri, String extension) {
        String path = uri.getLastPathSegment();
        byte[] data = read(context, uri);
        // The image must be longer than the trailer, so a 64-byte file fails even with the right
        // extension.
        return path != null && path.toLowerCase().endsWith(extension) && data != null && data.length > TRAILER;
    }

    public static boolean isValidFirmwareFileForBT(Context context, Uri uri) {
        return hasImage(context, uri, ".bin");
    }

    public static boolean isValidFirmwareFileForUsb(Context context, Uri uri) {
        return hasImage(context, uri, ".moc");
    }

    /** Copies the image to fileName, replacing it when overwrite is set. */
    public static boolean saveFirmwareToNewFile(Context context, Uri uri, String fileName, boolean overwrite) {
        // fileName is used as a full path.
        java.io.File file = new java.io.File(fileName);
        // An existing file without overwrite is refused before the source is read.
        if (file.exists() && !overwrite) {
            return false;
        }
        byte[] data = read(context, uri);
        if (data == null) {
            return false;
        }
        // FileOutputStream truncates the target, so overwriting replaces the old content
        // completely; a write failure can still leave a partial file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
