package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages of a tab control (type 16): the tabs change the page; swiping does not.
 */
public class StaticViewPager extends ViewPager {

	public StaticViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting leaves touches with the page's own views, so a swipe never starts.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming touches means a drag on the pager itself never changes the page.
		return false;
	}
}
