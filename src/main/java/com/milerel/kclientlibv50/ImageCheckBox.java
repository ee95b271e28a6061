/*
 * Checkbox that can draw a rectangle outline, inset by one pixel, with a stroke-style paint when
 * drawBorder is set. The outline is painted before the normal checkbox drawing.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;

public class ImageCheckBox extends CheckBox
{
	Paint paint;
	BitmapDrawable onDrawable;
	BitmapDrawable offDrawable;
	double scaleX = 1.0;
	double scaleY = 1.0;
	boolean drawBorder = false;
	StateListDrawable stateDrawable = null;
	int[] normalStates = null;
	int[] checkedStates = null;

	public ImageCheckBox(Context context)
	{
		super(context);
		paint = new Paint();
		onDrawable = null;
		offDrawable = null;
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(drawBorder)
		{
			// Drawn before super.onDraw, so the checkbox content paints over the outline.
			canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
		}
		super.onDraw(canvas);
	}
}
