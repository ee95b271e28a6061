package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

/**
 * The radio group of an option list (type 4). standardStyle draws the platform look; otherwise the
 * control paints its own background. Touches are taken while the form is locked.
 */
public class RadioGroupView extends RadioGroup {

	CMyFormDlg form;
	boolean standardStyle = true;
	ScanOptionButton[] buttons = null;

	public RadioGroupView(CMyFormDlg form, Context context) {
		super(context);
		this.form = form;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true while locked makes the group take every touch, so its buttons never
		// receive one.
		return form.locked || super.onInterceptTouchEvent(ev);
	}
}
