/*
 * A Spinner that ignores touches while its form's locked flag is set: both touch hooks then return
 * true and consume the event, so the dropdown cannot open. Otherwise it behaves as a normal
 * Spinner.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.widget.Spinner;

public class TouchLockSpinner extends Spinner
    {
        LayerDrawable layers = null;
        double scale = 1;

        CMyFormDlg form = null;

        public TouchLockSpinner(CMyFormDlg provForm, Context context)
        {
            super(context);
            form = provForm;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev)
        {
            // Checked on every event, so locking takes effect at once, even mid-gesture.
            if (form.locked)
                return true;
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            if (form.locked)
                return true;
            return super.onTouchEvent((event));
        }
    }
