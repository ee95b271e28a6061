/*
 * Shows a caption as a TextView placed in the form's absolute layout. attachView creates the view
 * or reuses one it is given, then applies the stored text, alignment, colours and font. Until a
 * view is attached, the setters only store their values; detachView drops the view but keeps those
 * values.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Type 1: a static label showing its caption (PGDTXT) with the control's font, colours and
 * alignment.
 */
public class LabelControl extends ControlBase
{
	TextView textView = null;

	public LabelControl()
	{
		kind = 1;
	}

	@Override
	public boolean attachView(AbsoluteLayout layout, int index, Context context, View reuse)
	{
		if (reuse == null)
		{
			textView = new TextView(context);
			textView.setId(index);
			layout.addView(textView, index, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		}
		else
		{
			textView = (TextView) reuse;
		}
		// Dropping the font padding keeps the text where its alignment places it within the
		// control's bounds.
		textView.setIncludeFontPadding(false);
		setText(text);
		setAlignment(alignment);
		setTextColor(textColor);
		setBackgroundColor(backColor);
		updateFont();
		updateLayout();
		return true;
	}

	@Override
	public boolean detachView()
	{
		textView = null;
		return true;
	}

	@Override
	public View getView()
	{
		return textView;
	}

	/**
	 * The text reaches the view through post, so callers need not be on the UI thread; the view is
	 * captured first, so a later detach doesn't affect the queued update.
	 */
	void setText(final String value)
	{
		text = value;
		final TextView view = textView;
		if (view != null)
			view.post(() -> view.setText(value));
	}

	@Override
	public void setCaption(String value)
	{
		caption = value;
		setText(value);
	}

	@Override
	public void setValue(String value)
	{
		this.value = value;
		setText(value);
	}

	@Override
	public String getValue()
	{
		// setCaption and setValue both set text, so the value read back comes from whichever of
		// them ran last.
		return text;
	}

	@Override
	public void setAlignment(Alignment value)
	{
		alignment = value;
		if (textView == null)
			return;
		int horizontal = Gravity.LEFT;
		if (value == Alignment.TOP_CENTER || value == Alignment.CENTER || value == Alignment.BOTTOM_CENTER)
			horizontal = Gravity.CENTER_HORIZONTAL;
		else if (value == Alignment.TOP_RIGHT || value == Alignment.CENTER_RIGHT || value == Alignment.BOTTOM_RIGHT)
			horizontal = Gravity.RIGHT;
		int vertical = Gravity.CENTER_VERTICAL;
		// Ordinals 0 to 2 align to the top, 6 and above to the bottom, and the rest to the
		// vertical centre.
		if (value.ordinal() < 3)
			vertical = Gravity.TOP;
		else if (value.ordinal() > 5)
			vertical = Gravity.BOTTOM;
		textView.setGravity(horizontal | vertical);
	}

	@Override
	public void setTextColor(String value)
	{
		textColor = value;
		// A value of "-2" is stored but leaves the view's current colour unchanged.
		if (textView != null && !value.equals("-2"))
			textView.setTextColor(CUtil.parseColor(value, form.projectPrefix));
	}

	@Override
	public void setBackgroundColor(String value)
	{
		backColor = value;
		if (textView != null && !value.equals("-2"))
			textView.setBackgroundColor(CUtil.parseColor(value, form.projectPrefix));
	}

	@Override
	public void updateFont()
	{
		if (textView != null)
			CUtil.applyFont(form, textView, fontName, fontSizes[form.currentPage], fontStyle, form.projectPrefix);
	}
}
