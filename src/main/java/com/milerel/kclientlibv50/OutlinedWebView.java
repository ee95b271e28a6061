/*
 * A WebView that draws a one-pixel outline around its edge when showBorder is set, and swallows
 * every touch event when touchEnabled is false.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.webkit.WebView;

public class OutlinedWebView extends WebView
  {
  Paint borderPaint=new Paint();

  boolean showBorder=false;
  public boolean touchEnabled=true;

  public OutlinedWebView(Context context) { super(context); borderPaint.setStyle(Paint.Style.STROKE); }

  @Override
  protected void onDraw(Canvas c)
    {
    super.onDraw(c);

    if (showBorder)
      {
      // Subtracting one keeps the right and bottom edges of the stroke inside the view's drawable
      // area.
      c.drawRect(0,0,getWidth()-1,getHeight()-1,borderPaint);
      }
    }

  @Override
  public boolean onTouchEvent(MotionEvent event)
    {
    // Returning true consumes the event, so the page neither scrolls nor receives taps.
    if (!touchEnabled) return true;
    return super.onTouchEvent(event);
    }
  }
