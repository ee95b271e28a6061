/*
 * A LinearLayout that can outline its own bounds. The constructor prepares a stroke-only Paint and
 * turns drawing on, and onDraw strokes the rectangle before the superclass draws.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class ContainerLayout extends LinearLayout
  {
  Paint borderPaint;
  boolean drawBorder;


    public ContainerLayout(Context context)
    {
    super(context);

    borderPaint = new Paint();
    drawBorder = true;
    
    borderPaint.setStyle(Paint.Style.STROKE);
    setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
    if (drawBorder)
      {
      canvas.drawRect(1, 0, getWidth() - 1, getHeight() - 1, borderPaint);
      }

    super.onDraw(canvas);
    }
}
