/*
 * An absolute layout that can draw a rectangular border, force fixed measured sizes and block all
 * touches while its dialog is locked. When handler is set, lifting a finger anywhere in it selects
 * the grid row at this view's adapter position.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class OutlinedLayout extends AbsoluteLayout
{
	CMyFormDlg dialog;
	CellEditor definition;
	boolean outlined = false;
	/**
	 * Any value not above zero, such as the default -1, leaves the parent's measure spec in place.
	 */
	int fixedWidth = -1;
	int fixedHeight = -1;
	QueryGridControl handler = null;

	// paint object used to render the rectangle outline:
	Paint borderPaint = null;

	public OutlinedLayout(CMyFormDlg dlg, CellEditor edit, Context context)
	{
		super(context);
		this.dialog = dlg;
		this.definition = edit;
		// ViewGroups skip onDraw by default; this enables it so the outline can be drawn.
		setWillNotDraw(false);

		// An empty listener still makes the layout clickable.
		setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Don't care
			}
		});
	}

	public void setBorderColor(int colorValue)
	{
		// The stroke paint is created lazily, here or in onDraw, whichever runs first.
		if (borderPaint == null)
		{
			borderPaint = new Paint();
			borderPaint.setStyle(Paint.Style.STROKE);
		}
		borderPaint.setColor(colorValue);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (outlined)
		{
			// Draw a rectangle around the outside of this drawing area:
			//
			if (borderPaint == null)
			{
				borderPaint = new Paint();
				borderPaint.setStyle(Paint.Style.STROKE);
			}

			// The rectangle is inset by one pixel so the stroke stays inside the view. Without
			// setBorderColor, the paint keeps its default black.
			canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Intercepting while locked keeps children from receiving the touch; onTouchEvent then
		// consumes it.
		if (dialog.locked)
			return true;

		if (handler != null && ev.getAction() == MotionEvent.ACTION_UP)
			handler.selectRow(handler.gridView.getChildAdapterPosition(this), false);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = widthMeasureSpec;
		int h = heightMeasureSpec;

		// E.g. fixedWidth 120 yields an EXACTLY spec of 120, whatever the parent offered.
		if (fixedWidth > 0)
			w = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
		if (fixedHeight > 0)
			h = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
		super.onMeasure(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (dialog.locked)
			return true;

		if (handler != null && event.getAction() == MotionEvent.ACTION_UP)
			handler.selectRow(handler.gridView.getChildAdapterPosition(this), false);
		return super.onTouchEvent(event);
	}
}
