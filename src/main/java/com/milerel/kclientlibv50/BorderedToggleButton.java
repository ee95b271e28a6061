/*
 * Toggle button that, when drawBorder is set, strokes a one-pixel rectangle along its edges before
 * the normal toggle drawing runs, so the button's own content is painted over that outline.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ToggleButton;

//Toggle button that can draw a 1-pixel outline
public class BorderedToggleButton extends ToggleButton {
    //================================================================================
    Paint paint = new Paint();
    /**
     * Off by default; onDraw reads it on every draw, so a change only shows after the view is
     * invalidated.
     */
    boolean drawBorder = false;

    //================================================================================
    public BorderedToggleButton(Context context) {
        //================================================================================
        super(context);

        // Stroke style makes drawRect paint only the outline instead of filling the whole button.
        paint.setStyle(Paint.Style.STROKE);
    }
    //================================================================================
    @Override
    protected void onDraw(Canvas canvas)
    //================================================================================
    {
        if (drawBorder) {
            // The right and bottom coordinates are width-1 and height-1 because those are the last
            // pixel indexes; a 100x40 button outlines x 0..99 and y 0..39.
            canvas.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, paint);
        }

        // Called after the border, so the toggle's own drawing lands on top of the outline.
        super.onDraw(canvas);
    }
}
