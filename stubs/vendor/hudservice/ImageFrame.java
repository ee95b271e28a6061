// Stand-in for the Six15 HUD service's camera frame parcel, which can't be had here.
package vendor.hudservice;

import android.graphics.Bitmap;

public class ImageFrame {
    private final Bitmap imageBitmap;

    public ImageFrame(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }
}
