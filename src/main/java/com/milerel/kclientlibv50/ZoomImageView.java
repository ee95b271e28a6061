package com.milerel.kclientlibv50;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of a picture control (type 11) showing a document: the image is fitted to the view
 * and can be zoomed with two fingers between the minimum and maximum zoom and moved with one.
 */
public class ZoomImageView extends ImageView {

	float minZoom = 1.0f;
	float maxZoom = 3.0f;
	float zoom = 1.0f;
	float panX = 0, panY = 0;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public ZoomImageView(CMyFormDlg form) {
		super(form);
		// MATRIX makes the view draw with the matrix from applyMatrix instead of fitting the image
		// itself.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(form, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous scale event, so it multiplies the current
				// zoom; setZoom then clamps the result.
				setZoom(zoom * detector.getScaleFactor());
				return true;
			}
		});
	}

	void setMinZoom(float value) {
		minZoom = value;
	}

	void setMaxZoom(float value) {
		maxZoom = value;
	}

	float getCurrentZoom() {
		return zoom;
	}

	/** Back to the fitted image, centred. */
	void resetZoom() {
		zoom = 1.0f;
		panX = 0;
		panY = 0;
		applyMatrix();
	}

	void setZoom(float value) {
		// Clamped to the range minZoom to maxZoom: with 1 and 3, 4.5 becomes 3. Changing a limit
		// later does not re-clamp the current zoom.
		zoom = Math.max(minZoom, Math.min(maxZoom, value));
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size, so the matrix is rebuilt whenever the size changes.
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		applyMatrix();
	}

	/** Fits the image into the view, then zooms around the centre and moves it by the pan. */
	void applyMatrix() {
		Drawable d = getDrawable();
		// There is nothing to fit before layout or without an image of known size; this check also
		// keeps the division below from dividing by zero.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// A 1000x500 image in a 500x500 view gives min(0.5, 1.0) = 0.5, so the whole image fits.
		float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		float scale = fit * zoom;
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		// Centres the scaled image, then adds the pan. At scale 0.5 the image is 500x250, so its
		// top offset is (500-250)/2 = 125.
		m.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2 + panX,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2 + panY);
		setImageMatrix(m);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Only one finger pans; with two, the detector handles the zoom. The last position is also
		// stored on DOWN, so the first move starts from the touch point.
		if (event.getPointerCount() == 1) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				panX += event.getX() - lastX;
				panY += event.getY() - lastY;
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
		}
		// Every event is consumed, so the rest of the gesture keeps coming to this view.
		return true;
	}
}
