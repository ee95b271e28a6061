/*
 * A TextView that, when drawBorder is set, strokes a rectangle inset one pixel over its text,
 * creating the stroke Paint on the first bordered draw.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class BorderedTextView extends TextView {
   Paint borderPaint = null;
   boolean drawBorder = false;
   
   public BorderedTextView(Context context) {
      super(context);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (drawBorder) {
         if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
         }
         // Draw the border one pixel inside the view
         canvas.translate(getScrollX(), 0);
         canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
      }
   }
}
