package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the header and the rows of a list view (type 9) sideways when the columns are wider
 * than the control; no scrolling while the form is locked or the columns fit.
 */
public class HorizontalScroller extends HorizontalScrollView {

	ListViewControl owner;

	public HorizontalScroller(ListViewControl owner, Context context) {
		super(context);
		this.owner = owner;
		setHorizontalScrollBarEnabled(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the form is locked the gesture is swallowed. When the columns fit, false leaves
		// the touch to the rows and the list does not scroll sideways.
		if (owner.form.locked || owner.widthFitsView)
			return owner.form.locked;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (owner.form.locked || owner.widthFitsView)
			return owner.form.locked;
		return super.onTouchEvent(ev);
	}
}
