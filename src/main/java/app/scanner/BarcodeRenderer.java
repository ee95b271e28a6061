package app.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a text as a row of bars on a white bitmap; a subclass draws the bars of its symbology in drawAll, moving x
 * along as it goes.
 */
public abstract class BarcodeRenderer
{
    /** Symbology drawn by the subclass (0 = Code 39 style). */
    public int type;
    public String text = "";
    public int narrowWidth = 2;
    public int wideWidth = 5;
    public int barHeight = 80;
    public int quietZone = 10;
    protected int x;
    protected int top;
    protected Paint paint;
    protected Canvas canvas;

    protected abstract void drawAll();

    /** Returns the bitmap cropped to the drawn bars plus the quiet zone on each side. */
    public Bitmap render(String text)
    {
        this.text = text;
        // Upper bound of 10 wide modules per character. Example: 5 chars, wideWidth 5, quietZone
        // 10 gives 20 + 250 = 270 px.
        int maxWidth = 2 * quietZone + text.length() * 10 * wideWidth;
        // Math.max keeps the width at least 1, because createBitmap rejects a zero width.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(maxWidth, 1), barHeight + 2 * quietZone, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        x = quietZone;
        top = quietZone;
        drawAll();
        // drawAll must leave x at the end of the last bar. x + quietZone must not exceed maxWidth,
        // or createBitmap throws.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, x + quietZone, bitmap.getHeight());
        canvas = null;
        return result;
    }
}
