/*
 * Wraps an Android Button as a form control whose caption, colors, font, alignment, enabled state
 * and per-page bounds are kept in fields and pushed onto the view only while one is attached.
 * parseFlags decides from tokens whether click and long-click listeners will exist. attachView
 * then creates or adopts the view, replays every stored property, places it in the layout and
 * installs those listeners, and detachView removes them and drops the view. The setters store
 * first and touch the view only when button is non-null, so they can run before attach. Caption
 * reads and writes go through form.handler.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import app.scanner.Callback;
import app.scanner.StringHolder;
import com.Shami.QRCodeScannerApp.R;

public class ButtonControl extends ControlBase
{
	/**
	 * Null whenever no view is attached; every setter except setControlId checks it before
	 * touching the view.
	 */
	public Button button = null;
	/**
	 * Set only by parseFlags and read by attachView and detachView, so flags must be parsed before
	 * attach for the listeners to be installed.
	 */
	boolean hasClickAction;
	boolean hasLongClickAction;

	public ButtonControl()
	{
		kind = 5;
		kind = 0;
		// Two bounds entries are read through form.currentPage throughout, so the current page
		// index must be 0 or 1.
		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();
		defaultText = "";
	}

	@Override
	public void setHeight(int page)
	{
		super.setHeight(page);
		// The view is sized from the bounds of the form's current page; the second toPixels
		// argument is 2 for vertical values and 1 for horizontal ones throughout.
		int layoutHeight = bounds[form.currentPage].getHeight();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			params.height = form.toPixels(layoutHeight, 2);
			button.setLayoutParams(params);
		}
	}

	@Override
	public void setAlignment(Alignment value)
	{
		alignment = value;
		TextView button = this.button;
		if (button != null)
		{
			// Only the horizontal part of the alignment is used, and every variant centers
			// vertically, e.g. TOP_RIGHT becomes CENTER_VERTICAL | RIGHT.
			if (value == Alignment.CENTER_LEFT || value == Alignment.TOP_LEFT
					|| value == Alignment.BOTTOM_LEFT)
				button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			else if (value == Alignment.CENTER_RIGHT || value == Alignment.TOP_RIGHT
					|| value == Alignment.BOTTOM_RIGHT)
				button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			else
				// center
				button.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void setTextColor(String value)
	{
		textColor = value;
		Button b = button;
		if (b != null)
			b.setTextColor(CUtil.parseColor(value, this.form.projectPrefix));
	}

	@Override
	public void setValue(String value)
	{
		// Both caption and, through setCaption, text receive the value.
		caption = value;
		setCaption(value);
	}

	@Override
	public void setWidth(int page)
	{
		super.setWidth(page);
		int layoutWidth = bounds[form.currentPage].getWidth();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			params.width = form.toPixels(layoutWidth, 1);
			button.setLayoutParams(params);
		}
	}

	@Override
	public void setLeft(int page)
	{
		super.setLeft(page);
		int layoutLeft = bounds[form.currentPage].leftEdge();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			params.x = form.toPixels(layoutLeft, 1);
			button.setLayoutParams(params);
		}
	}

	@Override
	public void setTop(int page)
	{
		super.setTop(page);
		int layoutTop = bounds[form.currentPage].topEdge();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			params.y = form.toPixels(layoutTop, 2);
			button.setLayoutParams(params);
		}
	}

	@Override
	public void updateFont()
	{
		// Apply font:
		if (this.button != null)
		{
			CUtil.applyFont(this.form, this.button, fontName, fontSizes[form.currentPage], fontStyle,
					form.projectPrefix);
		}
	}

	@Override
	public void setVisible(boolean value)
	{
		// INVISIBLE keeps the button's space in the layout; the value is not stored, so attachView
		// does not replay it.
		if (button != null)
			button.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
	}

	public void setControlId(int id)
	{
		this.index = id;
		// Assumes button is non-null; attachView calls this only right after creating the view.
		button.setId(id);
	}

	@Override
	public void parseFlags(String flags)
	{
		// Both flags are cleared first, so an empty string leaves neither listener enabled.
		hasClickAction = false;
		hasLongClickAction = false;
		if (flags.equals(""))
			return;
		CMyToken tokenizer = new CMyToken(flags, CDadosCarregados.tokenSeparator);
		while (tokenizer.HasTokens())
		{
			String token = tokenizer.GetNextToken();
			// Tokens compare case-insensitively; unknown tokens are ignored and repeats have no
			// further effect.
			if (token.equalsIgnoreCase("X1"))
				hasClickAction = true;
			else if (token.equalsIgnoreCase("X18"))
				hasLongClickAction = true;
		}
	}

	@Override
	public boolean attachView(AbsoluteLayout layout, final int controlIndex, Context context, View useHolder)
	{
		// Any earlier view is detached first so its listeners are cleared before the field is
		// replaced.
		if (button != null)
			detachView();
		if (useHolder == null)
		{
			// Only a newly created button gets the lock touch listener, an id and an addView call;
			// a supplied holder is reused and only its position and size are reset.
			button = new Button(form);

			// Swallow touches while the dialog is locked:
			//
			button.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning true consumes the event, so no click or long click fires while the
					// form is locked.
					if (form.locked)
						return true;
					// Otherwise allow the user to interact
					return false;
				}
			});
		}
		else
		{
			button = (Button) useHolder;
		}

		//--- Drop the extra font padding:
		button.setIncludeFontPadding(false);

		//--- Cap the padding:
		button.setPadding(
				Math.min(button.getPaddingLeft(), 3), Math.min(button.getPaddingTop(), 2),
				Math.min(button.getPaddingRight(), 2), Math.min(button.getPaddingBottom(), 2));
		button.setFocusable(true);
		// Every stored property is replayed onto the view. setSizeMode calls setBackgroundColor
		// again, so the drawable matches the current size mode.
		setFontStyle(fontStyle);
		setAlignment(alignment);
		setTextColor(textColor);
		setBackgroundColor(backColor);
		setTag(tag);
		setEnabled(enabled);
		updateFont();
		setSizeMode(sizeMode);
		// The text field, not caption, is what gets shown.
		setCaption(text);
		if (useHolder == null)
		{
			this.setControlId(controlIndex);
			// Add control to screen panel:
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(form.toPixels(bounds[form.currentPage].getWidth(), 1),
					form.toPixels(bounds[form.currentPage].getHeight(), 2),
					form.toPixels(bounds[form.currentPage].getLeft(), 1),
					form.toPixels(bounds[form.currentPage].getTop(), 2));
			// controlIndex serves as both the view id and the insertion index in the layout.
			layout.addView(getView(), controlIndex, params);
		}
		else
		{
			// Fix up some things in the provided control:
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)button.getLayoutParams();
			params.x = form.toPixels(bounds[form.currentPage].getLeft(), 1);
			params.y = form.toPixels(bounds[form.currentPage].getTop(), 2);
			params.width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
			params.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
			button.setLayoutParams(params);
		}

		if (hasClickAction)
		{
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					// The lock is checked at click time, not when the listener is installed. The
					// command runs through a new CommandHandler with the form id, this control's
					// id and the same token parseFlags matched.
					if (!form.locked)
					{
						CommandHandler handler = new CommandHandler(new Handler(), form);
						handler.runInBackground(form.formId, id, "X1");
					}
				}
			});
		}
		if (hasLongClickAction)
		{
			button.setOnLongClickListener(new View.OnLongClickListener()
			{
				public boolean onLongClick(View v)
				{
					if (!form.locked)
					{
						// The form is told of the long click before the command is started.
						form.notifyLongClick(ButtonControl.this);

						CommandHandler handler = new CommandHandler(new Handler(), form);
						handler.runInBackground(form.formId, id, "X18");
					}
					// Return true to indicate we've consumed the event:
					return true;
				}
			});
		}
		return true;
	}

	@Override
	public boolean detachView()
	{
		// Clean up:
		if (button != null)
		{
			// Only the listeners attachView could have installed are cleared; the field is nulled
			// either way, so later setters just update stored fields.
			button.setOnTouchListener(null);
			if (hasClickAction)
				button.setOnClickListener(null);
			if (hasLongClickAction)
				button.setOnLongClickListener(null);
		}
		button = null;
		return true;
	}

	@Override
	public String getCaption()
	{
		// Without a view the stored text is returned. Otherwise the shown text is read inside a
		// callback on form.handler and returned from the holder, which starts as an empty string.
		if (button == null)
			return text;

		final StringHolder holder = new StringHolder("");
		CUtil.runOnHandler(true, form.handler, new Callback()
		{
			public void run()
			{
				holder.value = button.getText().toString();
			}
		});
		return holder.value;
	}

	@Override
	public int getKind()
	{
		// Always 0, matching the kind left by the constructor.
		return 0;
	}

	@Override
	public View getView()
	{
		return button;
	}

	@Override
	public String getValue()
	{
		return getCaption();
	}

	@Override
	public void updateLayout()
	{
		if (button != null)
		{
			updateFont();
			int page = form.currentPage;
			// Unlike the single-edge setters, this rebuilds all four layout values from the
			// current page's bounds and reapplies the font first.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(form.toPixels(bounds[page].getWidth(), 1),
					form.toPixels(bounds[page].getHeight(), 2),
					form.toPixels(bounds[page].leftEdge(), 1),
					form.toPixels(bounds[page].topEdge(), 2));
			button.setLayoutParams(params);
		}
	}

	/**
	 * Sets the background color and reapplies the button drawable.
	 */
	@Override
	public void setBackgroundColor(String value)
	{
		// The value is normalized with the project prefix before anything else, and the numeric
		// checks below run on that normalized string.
		backColor = PathNormalizer.normalize(value, form.projectPrefix);
		if (button != null)
		{
			// Changing the background changes the padding, so save it
			// first and restore it after setting the background:
			int paddingLeft = button.getPaddingLeft();
			int paddingTop = button.getPaddingTop();
			int paddingRight = button.getPaddingRight();
			int paddingBottom = button.getPaddingBottom();
			// Three cases: -1 uses a transparent drawable in STANDARD mode or a transparent
			// background otherwise. -2 tints the default drawable a fixed gray, and any other
			// value tints it with the parsed color. STANDARD mode always picks a bordered
			// drawable.
			if (CUtil.StringToInt(backColor) == -1)
			{
				if (sizeMode == AutoSizeMode.STANDARD)
					button.setBackgroundDrawable(button.getResources().getDrawable(R.drawable.my_btn_transparent_small_border));
				else
					// Hide the system button image:
					button.setBackgroundColor(Color.TRANSPARENT);
			}
			else if (CUtil.StringToInt(backColor) == -2)
			{
				// -- Tint the default drawable gray
				if (sizeMode == AutoSizeMode.STANDARD)
					button.setBackgroundDrawable(button.getResources().getDrawable(R.drawable.my_btn_default_small_border));
				else
					button.setBackgroundDrawable(button.getResources().getDrawable(R.drawable.my_btn_default_small));
				// MULTIPLY scales each drawable pixel by the filter color; with 0xFFCCCCCC each
				// channel becomes 204/255, about 80 percent of its value.
				button.getBackground().setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
			}
			else
			{
				if (sizeMode == AutoSizeMode.STANDARD)
					button.setBackgroundDrawable(button.getResources().getDrawable(R.drawable.my_btn_default_small_border));
				else
					button.setBackgroundDrawable(button.getResources().getDrawable(R.drawable.my_btn_default_small));
				button.getBackground().setColorFilter(CUtil.parseColor(backColor, form.projectPrefix), PorterDuff.Mode.MULTIPLY);
			}
			button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	@Override
	public void setSizeMode(AutoSizeMode value)
	{
		sizeMode = value;
		// The background is reapplied because the drawable chosen depends on sizeMode.
		setBackgroundColor(backColor);
	}

	@Override
	public void setCaption(final String value)
	{
		// text is updated even when no view is attached, so attachView can show it later.
		text = value;
		if (button != null)
		{
			CUtil.runOnHandler(true, form.handler, new Callback()
			{
				public void run()
				{
					CharSequence origText = button.getText();
					// setText runs only when the shown text differs, avoiding redundant updates; a
					// null current text skips the update.
					if (origText != null && !value.equals(origText))
						button.setText(value);
				}
			});
		}
	}

	@Override
	public void setEnabled(boolean value)
	{
		enabled = value;
		if (button != null)
			button.setEnabled(value);
	}

	@Override
	public void requestFocus()
	{
		if (button != null)
			button.requestFocus();
	}
}
