package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

// Edit field that can keep the soft keyboard from showing when the dialog disables it...
public class FormEditText extends EditText {
    CMyFormDlg dialog;
    boolean editorEnabled = true;

    public FormEditText(CMyFormDlg dlg, Context context) {
        super(context);
        dialog = dlg;
        if(Build.VERSION.SDK_INT >= 21)
            this.setShowSoftInputOnFocus(!dialog.hideSoftKeyboard);
    }

    @Override
    public boolean onCheckIsTextEditor () {
        return this.editorEnabled;
    }

    @Override
    public InputConnection onCreateInputConnection (EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The 0x2000000 flag is applied on top of whatever the superclass set.
        outAttrs.imeOptions |= 0x2000000;  // Ask the IME not to use fullscreen mode...
        return ic;
    }

    // Keeps soft keyboard from appearing when editor controls are touched while it is disabled for the dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dialog.locked)
            return true;  // Touch is consumed while the dialog blocks it...
        if (android.os.Build.VERSION.SDK_INT >= 21)
            return super.onTouchEvent(event);  // setShowSoftInputOnFocus() already handles this...
        // Report no text editor while the touch is handled so the keyboard is not shown...
        if (dialog.hideSoftKeyboard)
            editorEnabled = false;
        boolean result = super.onTouchEvent(event);
        // Always restored after the touch so later focus behaves normally.
        editorEnabled = true;
        return result;
    }
}
