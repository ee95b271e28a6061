package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing surface of a graphic control (type 7): an off-screen bitmap that scripts draw on
 * (beginDraw/endDraw around the drawing) and the user signs on with a finger while the control is
 * enabled. modified tells whether anything was drawn since the last clear.
 */
public class GraphicView extends View {

	GraphicElement owner;
	Bitmap bitmap = null;
	Canvas drawCanvas = null;
	Paint paint = new Paint();
	int canvasWidth = 0;
	int canvasHeight = 0;
	boolean modified = false;
	private final Paint strokePaint = new Paint();
	private final Path path = new Path();
	private float lastX, lastY;

	public GraphicView(GraphicElement owner, Context context) {
		super(context);
		this.owner = owner;
		paint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setColor(Color.BLACK);
	}

	/** Makes the bitmap the given size in pixels, keeping what fits of the old drawing. */
	void setSize(int width, int height) {
		// Zero, negative and unchanged sizes are ignored, so a layout pass at the same size keeps
		// the drawing.
		if (width <= 0 || height <= 0 || (width == canvasWidth && height == canvasHeight))
			return;
		Bitmap old = bitmap;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(bitmap);
		// New area is white. The old bitmap is drawn at the top left, so growing keeps the drawing
		// and shrinking crops its right and bottom edges.
		drawCanvas.drawColor(Color.WHITE);
		if (old != null)
			drawCanvas.drawBitmap(old, 0, 0, null);
		canvasWidth = width;
		canvasHeight = height;
	}

	void beginDraw() {
		if (bitmap == null)
			setSize(Math.max(1, getWidth()), Math.max(1, getHeight()));
		paint.setPathEffect(null);
	}

	void endDraw() {
		modified = true;
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No signing while disabled, while the form is locked or before a bitmap exists; returning
		// false leaves the touch to other views.
		if (!isEnabled() || owner.form.locked || drawCanvas == null)
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// A quadratic curve through the previous point to the midpoint of the last two
				// smooths the stroke; the whole path is redrawn on each move.
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				drawCanvas.drawPath(path, strokePaint);
				modified = true;
				invalidate();
				break;
			// UP, CANCEL and any other action end the stroke with a straight line to the last
			// point.
			default:
				path.lineTo(x, y);
				drawCanvas.drawPath(path, strokePaint);
				modified = true;
				invalidate();
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
