/*
 * Shows one non-cancellable dialog at a time that holds either an indeterminate spinner or a title
 * and message pair. createDialog builds the view tree and window once and caches them in the
 * instance fields. showProgress and showMessage both go through createDialog, then switch which of
 * the three child views is visible, and call show only when the dialog was newly built. dismiss
 * tears the dialog down and nulls every cached view, so the next show call rebuilds it from
 * scratch. showMessage takes either the static defaults or its own arguments, then falls back to
 * fixed sizes and colours for unset values.
 */
package com.milerel.kclientlibv50;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialogHelper
  {

    // Static default display properties, used by showMessage when the
    // caller's own properties are not used...
    public static String
      defaultBackgroundColor = "-2",  // -2 or empty means default (black)
      defaultTitleFontName = "",
      defaultTitleColor = "",
      defaultMessageColor = "",
      defaultMessageFontName = "";
    /**
     * In showMessage, alignment 1 maps to left and 3 to right; any other value, including the
     * default 2, centres the text. A size of zero or less is replaced by 21 (title) or 15
     * (message), and a negative style is replaced by 0.
     */
    public static int
      defaultTitleAlignment = 2, // 2 = Center
      defaultTitleFontSize = 21,
      defaultTitleFontStyle = 0,
      defaultMessageAlignment = 2, // 2 = Center
      defaultMessageFontSize = 15,
      defaultMessageFontStyle = 0;

    // Native Progress Bar Dialog .........................
    AlertDialog dialog = null;
    LinearLayout layout = null;
    ProgressBar progressBar = null;
    TextView titleView = null, messageView = null;

    // Creates the Progress/Message Dialog, if it doesn't already exist.
    // Returns true if the dialog already existed.
    private boolean createDialog(CMyFormDlg form) {
      if (dialog != null)
        return true;

      // Create Dialog Blocks ......................
      layout = new LinearLayout(form);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setPadding(0,0,0,0);
      layout.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER;
      layout.setLayoutParams(layoutParams);

      // Progress Bar ...........
      progressBar = new ProgressBar(form);
      progressBar.setIndeterminate(true);
      progressBar.setPadding(15, 15, 15, 15);
      progressBar.setLayoutParams(layoutParams);
      LinearLayout.LayoutParams textParams =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      textParams.gravity = Gravity.CENTER;

      // Title Block .............
      titleView = new TextView(form);
      // The black text and fixed sizes set here hold only until showMessage applies its own font
      // and colours. showProgress hides both text views anyway.
      titleView.setText("");
      titleView.setTextColor(Color.BLACK);
      titleView.setTextSize(21.0F);
      titleView.setLayoutParams(textParams);
      titleView.setPadding(15,15,15,15);

      // Message Block ...........
      messageView = new TextView(form);
      messageView.setText("");
      messageView.setTextColor(Color.BLACK);
      messageView.setTextSize(15.0F);
      messageView.setLayoutParams(textParams);
      messageView.setPadding(15,15,15,15);

      // Add 'em all...
      layout.addView(progressBar);
      layout.addView(titleView);
      layout.addView(messageView);

      // Setup Dialog's Builder...
      AlertDialog.Builder builder = new AlertDialog.Builder(form);
      // Because the dialog is not cancellable, the back key or a touch outside it does not close
      // it; only dismiss removes it.
      builder.setCancelable(false);
      builder.setView(layout);
      dialog = builder.create();
      // Calling setView with zero spacing after create drops the default padding the alert dialog
      // would put around the custom layout.
      dialog.setView(layout,0,0,0,0);

      // Keep the dialog from taking focus, if the form asks for it
      if (form.notFocusable)
        if (dialog.getWindow() != null)
           dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

      // Size the Dialog to its content
      if (dialog.getWindow() != null) {
        // The current window attributes are copied so that only width and height change.
        // Wrap-content lets the window shrink to fit the layout instead of keeping the default
        // dialog width.
        WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
        layoutParam.copyFrom(dialog.getWindow().getAttributes());
        layoutParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParam);
      }

      // Returning false tells the callers that the dialog is new and still needs show().
      return false;
    }

    /**
     * Does nothing when no dialog exists. Otherwise it dismisses the dialog and clears the cached
     * fields, so createDialog builds a fresh dialog next time.
     */
    public void dismiss() {
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
        layout = null;
        progressBar = null;
        messageView = null;
        titleView = null;
      }
    }

    /**
     * When a dialog is already open, it is switched from message mode to spinner-only mode in
     * place without calling show again, and true is returned.
     */
    public boolean showProgress(CMyFormDlg form) {
      boolean
          result = createDialog(form);
      progressBar.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.GONE);
      messageView.setVisibility(View.GONE);
      if (!result)
        dialog.show();
      return result;
    }

    // Returns true if the Dialog already existed.
    public boolean showMessage(CMyFormDlg form, String title, String message,
                            int msgBtnTypeOBS, int msgBtnDefaultOBS, int msgBtnPressedOBS,
                            int msgBtnIconOBS,
                            boolean mobileUseDefaultsOBS,
                            String fontcharset, String BackgroundColor,
                            String TitleFont, int TitleFontSize, int TitleFontStyle,
                            String TitleColor, int TitleAlignment,
                            String MessageFont, int MessageFontSize, int MessageFontStyle,
                            String MessageColor, int MessageAlignment) {
      boolean result = createDialog(form);
      String color,  font,   titleColor,  messageFont,  messageColor;
      int fontSize, fontStyle, alignment, messageFontSize, messageFontStyle,
          messageAlignment ;

      // Set appropriate defaults...
      if (!mobileUseDefaultsOBS) {
        color = defaultBackgroundColor;
        font = defaultTitleFontName;
        fontSize = defaultTitleFontSize;
        fontStyle = defaultTitleFontStyle;
        titleColor = defaultTitleColor;
        alignment = defaultTitleAlignment;
        messageFont = defaultMessageFontName;
        messageFontSize = defaultMessageFontSize;
        messageFontStyle = defaultMessageFontStyle;
        messageColor = defaultMessageColor;
        messageAlignment  = defaultMessageAlignment ;
      }
      else {
        color = BackgroundColor;
        font = TitleFont;
        fontSize = TitleFontSize;
        fontStyle = TitleFontStyle;
        titleColor = TitleColor;
        alignment = TitleAlignment;
        messageFont = MessageFont;
        messageFontSize = MessageFontSize;
        messageFontStyle = MessageFontStyle;
        messageColor = MessageColor;
        messageAlignment  = MessageAlignment;
      }

      progressBar.setVisibility(View.GONE);
      // An empty title or message hides its view. Title and message must not be null, because
      // equals is called on them.
      titleView.setVisibility(title.equals("")?View.GONE:View.VISIBLE);
      messageView.setVisibility(message.equals("") ?View.GONE:View.VISIBLE);
      titleView.setText(title);
      messageView.setText(message);

      //
      // Apply the chosen properties to visuals...
      //

      // Background Color...
      if ( color.equals("-2") || color.equals("")) {
        layout.setBackgroundColor(Color.BLACK);
      }
      else {
        int libraryColor = CUtil.parseColor(color, fontcharset);
        layout.setBackgroundColor(libraryColor);
      }

      // Title Block...
      if (fontSize <= 0)
        fontSize = 21;
      if (fontStyle < 0)
        fontStyle = 0;

      CUtil.applyFont(form,titleView,font,fontSize,fontStyle,fontcharset);

      // TextColor...
      if (titleColor.equals("-2") || titleColor.equals("")) {
        titleView.setTextColor(Color.WHITE);
      }
      else {
        int libraryColor = CUtil.parseColor(titleColor, fontcharset);
        titleView.setTextColor(libraryColor);
      }

      // Alignment...
      if (alignment == 1)
        titleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
      else
      if (alignment == 3)
        titleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
      else
        titleView.setGravity(Gravity.CENTER);

      // Message Block...
      if (messageFontSize <= 0)
        messageFontSize = 15;
      if (messageFontStyle < 0)
        messageFontStyle = 0;

      CUtil.applyFont(form,messageView,messageFont,messageFontSize,messageFontStyle,fontcharset);

      // MessageColor...
      if (messageColor.equals("-2") || messageColor.equals("")) {
        messageView.setTextColor(Color.WHITE);
      }
      else {
        int libraryColor = CUtil.parseColor(messageColor, fontcharset);
        messageView.setTextColor(libraryColor);
      }

      // Alignment...
      if (messageAlignment == 1)
        messageView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
      else
      if (messageAlignment == 3)
        messageView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
      else
        messageView.setGravity(Gravity.CENTER);

      // Show Dialog ....
      if (!result)
        dialog.show();
      return result;
    }

  }
