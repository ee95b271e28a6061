package com.symbol.zebrahud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtil {
    private FileUtil() {
    }

    /** The app's files folder, ending in "/". */
    public static String getHomeDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing "/" lets a file name be appended directly.
        return dir.getAbsolutePath() + "/";
    }

    public static boolean dirExists(Context context, String dir) {
        // A path to a plain file gives false, and so does a missing path.
        return new File(dir).isDirectory();
    }

    public static boolean hasWritePermissions(Context context) {
        // canWrite is false when the folder is missing as well as when it is read-only.
        return new File(getHomeDirectory(context)).canWrite();
    }

    /** Returns false, leaving the view as it was, when the file is missing or not an image. */
    public static boolean loadImageToView(ImageView view, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        view.setImageBitmap(bitmap);
        return true;
    }

    /** Returns null when the pattern is not a valid date format. */
    public static String generateTimestampFilename(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    public static String formatDate(String pattern, long millis) {
        try {
            // Locale.US keeps the digits and month names the same whatever the device language.
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
