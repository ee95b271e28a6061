package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of a scroll area (type 15): like TouchInterceptScrollView across, it
 * takes no touch while the form is locked and does not scroll content that fits the width.
 */
public class HorizontalGroup extends HorizontalScrollView {

	ScrollSectionArea host = null ;

	public HorizontalGroup( ScrollSectionArea pHost, Context context )
	{
		super( context ) ;
		host = pHost ;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the form is locked the touch is intercepted and consumed, so children get nothing.
		// Content that fits the width is neither intercepted nor scrolled.
		if ( host != null && ( host.form.locked || host.fitsWidth ) )
			return host.form.locked ;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ( host != null && ( host.form.locked || host.fitsWidth ) )
			return host.form.locked ;
		return super.onTouchEvent(ev);
	}
}
