/*
 * FrameLayout that can outline itself with a rectangle inset by one pixel and can swallow touches
 * that reach it; its package-visible fields switch both behaviours.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BorderFrameLayout extends FrameLayout {
    boolean drawBorder = false;
    boolean touchEnabled = true;
    Paint borderPaint = null;

    public BorderFrameLayout (Context context) {
        super(context);
        // ViewGroups skip onDraw by default, so without this the border would never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        if (drawBorder == true) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
            }

            // The one-pixel inset keeps the stroke inside the view bounds.
            int left = 1;
            int right = getWidth() - 1;
            int top = 1;
            int bottom = getHeight() - 1;

            canvas.drawRect(left, top, right, bottom, borderPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent (MotionEvent e) {
        if (touchEnabled == false) {
            // Consume the event while touch is disabled
            return true;
        }
        return super.onTouchEvent(e);
    }
}
