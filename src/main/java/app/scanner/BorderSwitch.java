/*
 * Switch widget with its own thumb and track drawables that can outline its bounds with a stroked
 * rectangle. drawBorder starts false; when it is true, onDraw draws the outline first and then
 * lets the normal switch drawing paint over it.
 */
package app.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Switch;

import com.Shami.QRCodeScannerApp.R;

public class BorderSwitch extends Switch
{
	Paint borderPaint = new Paint();
	boolean drawBorder = false;
	
	public BorderSwitch(Context context)
	{
		super(context);
		borderPaint.setStyle(Paint.Style.STROKE);
        setThumbResource(R.drawable.switch_thumb);
        setTrackResource(R.drawable.switch_bg);
        setThumbTextPadding(5);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (drawBorder)
		{
			// Ending at width-1 and height-1 puts the right and bottom edges on the last pixel
			// inside the view.
			canvas.drawRect(0f, 0f, (float) getWidth()-1, (float) getHeight()-1, borderPaint);
		}
		super.onDraw(canvas);
	}
}
