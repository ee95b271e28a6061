package com.symbol.zebrahud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Renders HUD screens off-screen at the HUD's resolution; the size comes from the HUD's settings
 * when it connects.
 */
public final class HudVirtualDisplay {
    /**
     * Static, so the size last reported applies to every later render in the process.
     */
    private static int width = 640;
    private static int height = 400;

    private HudVirtualDisplay() {
    }

    public static Context getDisplayContext(Activity activity) {
        return activity;
    }

    /** Returns true when the HUD reports a size other than the one screens were drawn at. */
    public static boolean notifyHudConnection(Activity activity, int hudWidth, int hudHeight) {
        // A size of zero or less is ignored, and so is an unchanged size; both leave width and
        // height as they were.
        if (hudWidth <= 0 || hudHeight <= 0 || (hudWidth == width && hudHeight == height)) {
            return false;
        }
        width = hudWidth;
        height = hudHeight;
        return true;
    }

    public static byte[] createJpegFromView(View view) {
        // Measuring and laying out at exactly the HUD size lets a view that was never attached to
        // a window draw at that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 90 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The compressed bytes are already in the stream, so the bitmap's pixels can be freed
        // before returning.
        bitmap.recycle();
        return out.toByteArray();
    }
}
