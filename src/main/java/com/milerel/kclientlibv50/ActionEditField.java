/*
 * Binds one form field's stored settings to an Android EditText, turning its subtype, numeric
 * limits, masks and event flags into an input type, key listener, length filter and listeners.
 * attachView builds a new view or adopts a given one, replays every setter so the view matches the
 * fields, then wires key, focus, text, touch and long-press handlers; detachView saves the value
 * into baseValue and removes them. Text flows in through setValue, which applies masks and the
 * locale separator, and back out through syncValue and getValue, which undo them and write global
 * and form variables. Handlers pass event codes to CommandHandler, and key handling reads
 * per-control actions loaded once from the project database.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import java.util.Locale;

import app.scanner.Callback;
import app.scanner.DigitKeyListener;
import app.scanner.StringHolder;

/**
 * Edit-field control that wraps a FormEditText and layers masking, numeric limits, locale decimal
 * separators and event actions over it. Values kept in storedValue, currentValue and
 * formattedValue outlive detachView(), so attachView() can rebuild the view and restore the same state.
 */
public class ActionEditField extends ControlBase
{
	/**
	 * Null while detached; every setter below stores its field and only touches the view when this
	 * is non-null, so attachView can replay the stored state later.
	 */
	public FormEditText editText;
	/**
	 * "-2" is the marker setTextColor and setHint compare against to decide whether to keep the
	 * view's existing colour.
	 */
	String textColor = "-2";
	boolean isSigned;
	/**
	 * Multiplied into the font size by updateFont; updatePadding resets it to 1.0 and lowers it
	 * only when the padding leaves too little room for the text.
	 */
	double fontScale;
	/**
	 * Kept so detachView can remove the same watcher instance that attachView added.
	 */
	TextWatcher textWatcher;
	String defaultText;
	/**
	 * When true, the text watcher writes currentValue back whenever the view's text differs from
	 * it, so user edits are reverted.
	 */
	boolean keepText;
	boolean doubleTapEnabled;
	/**
	 * One flag per event code; the constructor turns all of them on, and parseFlags turns all off
	 * before enabling only the codes it finds.
	 */
	boolean keyActionEnabled, tapActionEnabled,
			focusActionEnabled, blurActionEnabled,
			changeActionEnabled, longPressEnabled,
			extraActionEnabled;
	boolean hasDecimals;
	/**
	 * Read only when hasDecimals is true; hasDecimals with 0 places removes the decimal flag from
	 * the keyboard and skips decimal truncation.
	 */
	int decimalPlaces;
	boolean hasMinimum;
	double minimumValue;
	boolean hasMaximum;
	double maximumValue;
	boolean hasMaxLength;
	int maxLength;
	boolean multiLine;
	/**
	 * Set only by updateInputType; while true the view shows CDadosCarregados.decimalSeparator in
	 * place of '.', and getValue, getCaption and syncValue turn it back into '.'.
	 */
	boolean usesLocaleDecimal;
	/**
	 * Text that last fired the change event; starting at "" means the first non-empty text fires
	 * it.
	 */
	String previousText;
	/**
	 * -1 means not yet captured; updatePadding reads each side from the view once and keeps it
	 * across later calls.
	 */
	int defaultPaddingLeft;
	int defaultPaddingTop;
	int defaultPaddingRight;
	int defaultPaddingBottom;
	/**
	 * Text last written to the view by this class; the keepText watcher restores it.
	 */
	String currentValue;
	String hint;
	String hintColor;
	/**
	 * Read only by convertValue, and only for subtypes 3, 4 and 8.
	 */
	boolean needsConversion;
	/**
	 * mask shapes the displayed text and format shapes formattedValue: setValue strips format and
	 * applies mask, while syncValue strips mask and applies format.
	 */
	String mask;
	String format;
	String prefix;
	/**
	 * Returned by getValue for subtypes 3, 4 and 8 whenever it is non-empty, instead of the view's
	 * text.
	 */
	String formattedValue;
	/**
	 * -1 means loadActions has not run successfully; 0 means it ran and found no rows, in which
	 * case the arrays below stay null.
	 */
	int actionCount;
	/**
	 * actions, actionTypes and actionIds are parallel arrays filled row by row from the same query
	 * result.
	 */
	Command actions[];
	int actionTypes[];
	int actionIds[];
	Drawable background;

	/**
	 * Static, so one input method check is shared by every field: -1 unchecked, 0 not matched, 1
	 * matched.
	 */
	static int samsungInputFlag = -1;  // lazy init


	/**
	 * Defaults describe a plain, unlimited text field with every event enabled and no view
	 * attached.
	 */
	public ActionEditField()
	{
		isSigned = false;
		defaultText = "";
		hasDecimals = false;
		decimalPlaces = 0;
		hasMinimum = false;
		minimumValue = 0.0;
		hasMaximum = false;
		maximumValue = 0.0;
		hasMaxLength = false;
		maxLength = 0;
		multiLine = false;
		usesLocaleDecimal = false;
		previousText = "";
		fontScale = 1.0;
		hint = "";
		hintColor = "-2";
		textColor = "-2";
		keepText = false;
		defaultPaddingLeft = -1;
		defaultPaddingTop = -1;
		defaultPaddingRight = -1;
		defaultPaddingBottom = -1;
		needsConversion = false;
		mask = "";
		format = "";
		prefix = "";
		formattedValue = "";
		tapActionEnabled = true;
		focusActionEnabled = true;
		blurActionEnabled = true;
		changeActionEnabled = true;
		doubleTapEnabled = true;
		keyActionEnabled = true;
		longPressEnabled = true;
		extraActionEnabled = true;
		textWatcher = null;
		editText = null;
		kind = 2;
		androidId = 0;
		// One Bounds per page; every caller indexes it with form.currentPage, so that value must
		// be 0 or 1.
		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();
		name = "";
		background = null;
		// Defers the database query until the first key event or dispatchAction call.
		actionCount = -1;
	}

	/**
	 * Empty hook that attachView calls before replaying the setters.
	 */
	public void init()
	{
	}

	/**
	 * The second argument to form.toPixels is 2 for vertical measures and 1 for horizontal ones
	 * throughout this class.
	 */
	@Override
	public void setHeight(int erHeight)
	{
		super.setHeight(erHeight);
		// Reads the height back from the current page's bounds after super has stored it, rather
		// than converting erHeight directly.
		int height = bounds[form.currentPage].getHeight();
		if(editText != null)
		{
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) editText.getLayoutParams();
			lp.height = form.toPixels(height, 2);
			editText.setLayoutParams(lp);
		}
	}

	@Override
	public void setWidth(int erWidth)
	{
		super.setWidth(erWidth);
		int width = bounds[form.currentPage].getWidth();
		if(editText != null)
		{
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) editText.getLayoutParams();
			lp.width = form.toPixels(width, 1);
			editText.setLayoutParams(lp);
		}
	}

	@Override
	public void setLeft(int erLeft)
	{
		super.setLeft(erLeft);
		int left = bounds[form.currentPage].leftEdge();
		if(editText != null)
		{
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) editText.getLayoutParams();
			lp.x = form.toPixels(left, 1);
			editText.setLayoutParams(lp);
		}
	}

	@Override
	public void setTop(int erTop)
	{
		super.setTop(erTop);
		int top = bounds[form.currentPage].topEdge();
		if(editText != null)
		{
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) editText.getLayoutParams();
			lp.y = form.toPixels(top, 2);
			editText.setLayoutParams(lp);
		}
	}

	/**
	 * Applies the page's font size scaled by fontScale, so the font shrinks after updatePadding
	 * has lowered fontScale.
	 */
	@Override
	public void updateFont()
	{
		if (editText != null)
		{
			CUtil.applyFont(form, editText, fontName,
					(int) (fontSizes[form.currentPage] * fontScale),
					fontStyle, form.projectPrefix);
		}
	}

	public String getHint()
	{
		return this.hint;
	}

	/**
	 * Fills the field without user input: with needsConversion, subtypes 3, 4 and 8 take the
	 * current date, time or both through format; subtype 5 always takes prefix plus a timestamp;
	 * subtype 6 takes the terminal code and writes it to the bound variables.
	 */
	void convertValue()
	{
		if (needsConversion)
		{
			if (subtype == 3)
			{
				StringHolder day = new StringHolder("");
				StringHolder time = new StringHolder("");
				CUtil.getCurrentDateTime(day, time);
				String converted = CUtil.maskDate(day.value, format);
				setValue(converted);
			}
			else if (subtype == 4)
			{
				StringHolder day = new StringHolder("");
				StringHolder time = new StringHolder("");
				CUtil.getCurrentDateTime(day, time);
				String converted = CUtil.maskTime(time.value, format);
				setValue(converted);
			}
			else if (subtype == 8)
			{
				StringHolder day = new StringHolder("");
				StringHolder time = new StringHolder("");
				CUtil.getCurrentDateTime(day, time);
				// Date and time strings are joined, date first, before maskDateTime formats them.
				String combined = day.value + time.value;
				String converted = CUtil.maskDateTime(combined, format);
				setValue(converted);
			}
		}
		if (subtype == 5)
		{
			String stamp = (prefix +
					CUtil.currentTimestamp());
			setValue(stamp);
		}
		else if (subtype == 6)
		{
			String id = CDadosCarregados.terminalCode;
			setValue(id);
			// Global variable ids are valid from 0 to 999 and form variable ids from 0 to 99; any
			// other id means the field is unbound.
			if ((variableId >= 0) &&
					(variableId < 1000))
			{
				CDadosCarregados.setVariable(null, null,
						variableId, id, true, true,
						form.projectPrefix);
			}
			if ((formVariableId >= 0) &&
					(formVariableId < 100))
			{
				CDadosCarregados.setVariable(form, null,
						formVariableId, id, true,
						true, form.projectPrefix);
			}
		}
	}

	/**
	 * Stores the alignment so attachView can reapply it; a value not listed below leaves the
	 * view's gravity unchanged.
	 */
	@Override
	public void setAlignment(ControlBase.Alignment align)
	{
		this.alignment = align;
		if (editText != null)
		{
			if (align == ControlBase.Alignment.TOP_LEFT)
			{
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
			}
			else if (align == ControlBase.Alignment.TOP_CENTER)
			{
				editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
			else if (align == ControlBase.Alignment.TOP_RIGHT)
			{
				editText.setGravity(Gravity.TOP | Gravity.RIGHT);
			}
			else if (align == ControlBase.Alignment.CENTER_LEFT)
			{
				editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			else if (align == ControlBase.Alignment.CENTER)
			{
				editText.setGravity(Gravity.CENTER);
			}
			else if (align == ControlBase.Alignment.CENTER_RIGHT)
			{
				editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
			else if (align == ControlBase.Alignment.BOTTOM_LEFT)
			{
				editText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			}
			else if (align == ControlBase.Alignment.BOTTOM_CENTER)
			{
				editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			}
			else if (align == ControlBase.Alignment.BOTTOM_RIGHT)
			{
				editText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			}
		}
	}

	/**
	 * Builds a two-entry ColorStateList: ColorStateList picks the first state set that matches, so
	 * the disabled entry must come before the empty default entry, which matches every state.
	 */
	@Override
	public void setTextColor(String color)
	{
		this.textColor = color;
		if (editText != null)
		{
			int theColor = CUtil.parseColor(color, form.projectPrefix);
			ColorStateList list = editText.getTextColors();
			if (list == null)
			{
				editText.setTextColor(theColor);
			}
			else
			{
				// Disabled colour comes from the view's current list, falling back to the new
				// colour when that list has no disabled entry.
				int disabledColor = list.getColorForState(
						new int[] { -android.R.attr.state_enabled },
						theColor);
				if (!textColor.equals("-2"))
				{
					disabledColor = CUtil.parseColor(textColor, form.projectPrefix);
				}
				final int states[][] = new int[][]
						{
								new int[] { -android.R.attr.state_enabled },
								new int[] {}
						};
				final int colors[] = new int[]
						{
								disabledColor,
								theColor
						};
				ColorStateList newList = new ColorStateList(states, colors);
				editText.setTextColor(newList);
			}
		}
	}

	/**
	 * baseValue keeps the raw input so attachView can replay it; the value is then cleaned,
	 * written to variables, masked for display and posted to the view.
	 */
	@Override
	public void setValue(String theText)
	{
		baseValue = theText;
		// Unsigned numeric fields drop one leading minus after trimming, e.g. " -12.5" becomes
		// "12.5"; text without a leading minus is left untrimmed.
		if ((subtype == 2) &&
				!isSigned)
		{
			String trimmed =
					CUtil.trimValue(theText);
			if (CUtil.Left(trimmed, 1).equals("-"))
			{
				theText =
						CUtil.SubstringFrom(trimmed, 1);
			}
		}
		formattedValue = theText;
		// The last flag passed to setVariable is false only for subtype 2; the same rule is used
		// in syncValue and convertValue.
		if ((variableId >= 0) && (variableId < 1000))
		{
			CDadosCarregados.setVariable(null, null, variableId, theText, true,
					(subtype != 2), form.projectPrefix);
		}
		if ((formVariableId >= 0) && (formVariableId < 100))
		{
			CDadosCarregados.setVariable(form, null, formVariableId, formattedValue, true,
					(subtype !=
							2), form.projectPrefix);
		}
		// Empty values skip masking; otherwise the value is stripped with format and re-masked to
		// normalise formattedValue, and the display text uses mask.
		if ((subtype == 3) &&
				!formattedValue.equals(""))
		{
			theText = formattedValue;
			if (!format.equals(""))
			{
				theText =
						CUtil.stripDateMask(theText, format);
				formattedValue =
						CUtil.maskDate(theText, format);
			}
			if (!mask.equals(""))
			{
				theText =
						CUtil.maskDate(theText, mask);
			}
		}
		else if ((subtype == 4) &&
				!formattedValue.equals(""))
		{
			theText = formattedValue;
			if (!format.equals(""))
			{
				theText =
						CUtil.stripTimeMask(theText, format);
				formattedValue =
						CUtil.maskTime(theText, format);
			}
			if (!mask.equals(""))
			{
				theText =
						CUtil.maskTime(theText, mask);
			}
		}
		else if ((subtype == 8) &&
				!formattedValue.equals(""))
		{
			theText = formattedValue;
			if (!format.equals(""))
			{
				theText =
						CUtil.stripMask(theText, format);
				formattedValue =
						CUtil.maskDateTime(theText, format);
			}
			if (!mask.equals(""))
			{
				theText =
						CUtil.maskDateTime(theText, mask);
			}
		}
		// Example: with separator "," the text "3.5" is shown as "3,5"; only updateInputType sets
		// this flag, and only for subtype 2.
		if (usesLocaleDecimal)
		{
			theText =
					theText.replace(".",
							CDadosCarregados.decimalSeparator);
		}
		// currentValue holds the display form, separator included, since the keepText watcher
		// compares it with the view text.
		currentValue = theText;
		if (editText != null)
		{
			final String text = theText;
			// The text is copied into a final local because the anonymous Callback can capture
			// only effectively final variables.
			CUtil.runOnHandler(true, form.activity, new Callback()
			{
				@Override
				public void run()
				{
					editText.setText(text);
				}
			});
		}
	}

	/**
	 * INVISIBLE keeps the view's layout space; the focus chain is rebuilt so hidden fields can
	 * leave traversal.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (editText != null)
		{
			int visibility = visible ? View.VISIBLE : View.INVISIBLE;
			editText.setVisibility(visibility);
			owner.updateFocusChain();
		}
	}

	/**
	 * Loads this control's actions for the current form, skipping events whose names start with X,
	 * V or S in any case, ordered by ACTORD. Columns map as 0 to actionIds, 1 to actionTypes, 2 to
	 * the command name and 4 to the command id.
	 */
	void loadActions()
	{
		String sql = "Select ACTEVN, ACTACT, ACTPAR, ACTORD, ACTIDA " +
				"From " +
				form.projectPrefix +
				"MFACT " +
				"Where ACTIDJ = " +
				form.formId +
				" And ACTIDC = " +
				CUtil.IntToString(this.id) +
				" And ACTEVN Not Like 'X%' COLLATE NOCASE " +
				"And ACTEVN Not Like 'V%' COLLATE NOCASE " +
				"And ACTEVN Not Like 'S%' COLLATE NOCASE " +
				"Order By ACTORD Asc";
		DbQuery results = new DbQuery
				(CDadosCarregados.dataDb);
		// On failure actionCount stays -1, so the next key event or dispatch runs the query again.
		if (!results.execute(sql))
		{
			CUtil.showMessage("Error",
					"Error reading the actions of the page!",
					this.form, this.form.activity);
			results.freeResult();
			return;
		}
		// The row count sizes the arrays before the cursor walk fills them, so the count and the
		// rows must agree.
		this.actionCount = results.getRowCount();
		if (actionCount == 0)
		{
			results.freeResult();
			return;
		}
		actions = new Command[actionCount];
		actionTypes = new int[actionCount];
		actionIds = new int[actionCount];
		int row = 0;
		results.moveFirst();
		while (!results.isEof())
		{
			actions[row] = new Command();
			actions[row].name = results.getString(2);
			actions[row].id = CUtil.StringToInt(results.getString(4));
			actionTypes[row] = CUtil.StringToInt(results.getString(1));
			actionIds[row] = CUtil.StringToInt(results.getString(0));
			row++;
			results.moveNext();
		}
		results.freeResult();
	}

	/**
	 * Returns true only when neither the generic key event (X15) nor a matching specific action
	 * reported handling; the key listener then passes the key to form.onScannerKey. Example:
	 * actionId 5 with a loaded row whose actionIds entry is 5 runs runKeyActions, and a true
	 * result makes this return false.
	 */
	boolean dispatchAction(int actionId)
	{
		if (actionCount == -1) loadActions();
		// Set before any command runs so the commands can read which key triggered them.
		CDadosCarregados.currentAction = actionId;
		boolean qualKey = false;
		if (keyActionEnabled)
		{
			qualKey =
					new CommandHandler(new Handler(),
							form).runInBackground(
							form.formId, id, "X15");
		}
		boolean specificKey = false;
		if (actionCount > 0)
		{
			boolean hasEvents = false;
			for (int i = 0; i < actionCount; i++)
			{
				if (actionIds[i] == actionId)
				{
					hasEvents = true;
					break;
				}
			}
			if (hasEvents)
			{
				specificKey =
						new CommandHandler(new Handler(), form).
								runKeyActions(actionCount, actions,
										actionTypes, id,
										actionId, actionIds, null);
			}
		}
		return (!(qualKey || specificKey));
	}

	/**
	 * Focusability follows enabled so disabled fields drop out of focus traversal, and the owner
	 * rebuilds its focus chain.
	 */
	@Override
	public void setEnabled(boolean value)
	{
		this.enabled = value;
		if (editText != null)
		{
			editText.setFocusable(value);
			editText.setFocusableInTouchMode(value);
			editText.setEnabled(value);
			owner.updateFocusChain();
		}
	}

	/**
	 * hintColor "-2" leaves the view's default hint colour in place.
	 */
	public void setHint(String hint)
	{
		this.hint = hint;
		if (this.editText != null)
		{
			CUtil.runOnHandler(true, form.activity, new Callback()
			{
				@Override
				public void run()
				{
					editText.setHint(ActionEditField.this.hint);
					if (!hintColor.equals("-2"))
					{
						editText.setHintTextColor(CUtil.parseColor(hintColor, form.projectPrefix));
					}
				}
			});
		}
	}

	/**
	 * Chooses the keyboard from subtype, then for subtype 2 may install a digit listener that
	 * accepts the locale separator. usesLocaleDecimal is reset first, so it ends true only when
	 * that listener is installed.
	 */
	void updateInputType()
	{
		if (editText == null) return;
		usesLocaleDecimal = false;
		int type;
		if (subtype == 1)
		{
			if (multiLine)
			{
				type = InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			}
			else
			{
				type = InputType.TYPE_CLASS_TEXT;
			}
		}
		else if (subtype == 2)
		{
			if (isSigned)
			{
				type = InputType.TYPE_CLASS_NUMBER |
						InputType.TYPE_NUMBER_FLAG_SIGNED;
			}
			else
			{
				type = InputType.TYPE_CLASS_NUMBER;
			}
			// Decimals are allowed unless hasDecimals is set with 0 places: no decimal setting or
			// 2 places gives a decimal keyboard, hasDecimals with 0 places gives integers only.
			if (!hasDecimals || (hasDecimals && (decimalPlaces > 0)))
			{
				type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			}
		}
		else if (subtype == 7)
		{
			type = InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		else
		{
			type = InputType.TYPE_CLASS_TEXT;
		}
		editText.setInputType(type);
		// The separator path needs the global setting on and a separator that is neither "." nor
		// empty.
		if ((subtype == 2) &&
				CDadosCarregados.useLocalDecimalSeparator)
		{
			if (!CDadosCarregados.decimalSeparator.equals(".") &&
					!CDadosCarregados.decimalSeparator.equals(""))
			{
				if (!hasDecimals || (hasDecimals &&
						(decimalPlaces > 0)))
				{
					// Detect a Samsung keyboard once
					if (samsungInputFlag < 0)
					{
						// Settings.Secure.getString reads the id of the default input method; its
						// lowercase form is searched for the fixed substring.
						String defaultMethod =
								Settings.Secure.getString(form.getContentResolver(),
										Settings.Secure.DEFAULT_INPUT_METHOD);
						// getString returns null when the setting is absent; that counts as a
						// non-Samsung keyboard.
						if ((defaultMethod != null) &&
								defaultMethod.toLowerCase().contains("samsung"))
						{
							samsungInputFlag = 1;
						}
						else
						{
							samsungInputFlag = 0;
						}
					}
					// With a Samsung keyboard the separator accepted is '.'
					editText.setKeyListener(new DigitKeyListener(
									Locale.getDefault(),
									isSigned, true,
									(samsungInputFlag > 0) ? "." : CDadosCarregados.decimalSeparator));
					usesLocaleDecimal = true;
				}
			}
		}
	}

	/**
	 * The focus listener is installed only when a focus event, a limit, a mask-checked subtype or
	 * a grid owner needs it; otherwise any previous listener is cleared.
	 */
	void attachFocusListener()
	{
		if (editText == null) return;
		if (focusActionEnabled || blurActionEnabled ||
				(hasMinimum || hasMaximum) ||
				hasMaxLength || hasDecimals ||
				(subtype == 3) ||
				(subtype == 4) ||
				(subtype == 8) ||
				(owner.gridModel != null))
		{
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					// notifyFocused runs before the X2 command so the form knows the current field
					// when the command starts.
					if (hasFocus)
					{
						form.notifyFocused(ActionEditField.this);
					}
					if (hasFocus && focusActionEnabled)
					{
						new CommandHandler(new Handler(),
								form).runInBackground(
								form.formId, id, "X2");
					}
					// On blur the text is validated in order: minimum, maximum, length, then rules
					// for the field's subtype, each reading the local value.
					if (!hasFocus)
					{
						if (hasMinimum || hasMaximum || hasMaxLength ||
								hasDecimals ||
								(subtype == 3) ||
								(subtype == 4) ||
								(subtype == 8))
						{
							String value = editText.getText().toString();
							if (usesLocaleDecimal)
							{
								// The separator is turned back into '.' so StringToDouble and the
								// decimal count below see a plain number.
								value = value.replace(CDadosCarregados.decimalSeparator, ".");
							}
							if (!value.equals(""))
							{
								double numValue =
										CUtil.StringToDouble(value);
								// Example: minimum 10 and text "7" clears the field, and syncValue
								// writes "" to the bound variables.
								if (hasMinimum &&
										(numValue < minimumValue))
								{
									currentValue = "";
									editText.setText("");
									syncValue();
								}
								if (hasMaximum &&
										(numValue > maximumValue))
								{
									currentValue = "";
									editText.setText("");
									syncValue();
								}
								if (hasMaxLength)
								{
									// Example: maxLength 4 and "123456" keeps "1234".
									if (value.length() > maxLength)
									{
										currentValue =
												CUtil.Left(value, maxLength);
										editText.setText(currentValue);
										syncValue();
									}
								}
								if (subtype == 2)
								{
									if (hasDecimals &&
											(decimalPlaces > 0))
									{
										// Example: "12.3456" with 2 places gives idx 2, decLength
										// 4, keep 7 - 2 = 5, so "12.34" with the cursor at
										// position 5.
										int idx = value.indexOf('.');
										if (idx >= 0)
										{
											int decLength =
													value.length() - idx - 1;
											if (decLength > decimalPlaces)
											{
												int keep = value.length() -
														(decLength - decimalPlaces);
												value = CUtil.Left
														(value, keep);
												if (usesLocaleDecimal)
												{
													value =
															value.replace(".",
																	CDadosCarregados.decimalSeparator);
												}
												currentValue = value;
												editText.setText(value);
												editText.setSelection(keep);
												syncValue();
											}
										}
									}
									// Don't allow minus signs for unsigned fields
									if (!isSigned &&
											(value.indexOf('-') >= 0))
									{
										currentValue =
												value.replace("-", "");
										editText.setText(currentValue);
										syncValue();
									}
								}
								else if (subtype == 3)
								{
									// Mask checks run only when a mask is set and formattedValue
									// is non-empty; a failing value clears the field.
									if (!mask.equals("") && !formattedValue.equals(""))
									{
										if (!CUtil.matchesDateMask(value, mask))
										{
											currentValue = "";
											editText.setText("");
											syncValue();
										}
									}
								}
								else if (subtype == 4)
								{
									if (!mask.equals("") && !formattedValue.equals(""))
									{
										// Example: "9:30" whose second character equals
										// mask.charAt(2) becomes "09:30"; the mask needs at least
										// three characters for that read.
										String initial = value;
										// A single leading hour digit is padded with "0"
										value =
												((value.length() > 1) &&
														Character.isDigit(value.charAt(0)) &&
														!Character.isDigit(value.charAt(1)) &&
														(value.charAt(1) ==
																mask.charAt(2))) ?
														"0" + value : value;
										if (!CUtil.matchesTimeMask(value, mask))
										{
											currentValue = "";
											editText.setText("");
											syncValue();
										}
										else
										{
											// The view is rewritten only when padding changed the
											// value, avoiding a needless text change event.
											if (!initial.equals(value))
											{
												currentValue = value;
												editText.setText(value);
												syncValue();
											}
										}
									}
								}
								else if (subtype == 8)
								{
									if (!mask.equals("") && !formattedValue.equals(""))
									{
										if (!CUtil.matchesMask(value, mask))
										{
											currentValue = "";
											editText.setText("");
											syncValue();
										}
									}
								}
							}
						}
					}
					// X3 fires after validation, so the blur command sees the corrected text.
					if(!hasFocus && blurActionEnabled)
					{
						new CommandHandler(new Handler(),
								form).runInBackground(
								form.formId, id, "X3");
					}
				}
			});
		}
		else
		{
			editText.setOnFocusChangeListener(null);
		}
	}

	/**
	 * Recomputes padding and fontScale for the size mode, then reapplies the font. Default padding
	 * is captured once, and font padding is turned off so the text uses the full height.
	 */
	void updatePadding()
	{
		fontScale = 1.0;
		if (editText != null)
		{
			if (defaultPaddingLeft < 0)
				defaultPaddingLeft =
						editText.getPaddingLeft();
			if (defaultPaddingTop < 0)
				defaultPaddingTop =
						editText.getPaddingTop();
			if (defaultPaddingRight < 0)
				defaultPaddingRight =
						editText.getPaddingRight();
			if (defaultPaddingBottom < 0)
				defaultPaddingBottom =
						editText.getPaddingBottom();
			editText.setIncludeFontPadding(false);
			if (sizeMode == ControlBase.AutoSizeMode.STANDARD)
			{
				// STANDARD caps top and bottom padding at 6 pixels each, leaving the sides at
				// their defaults.
				editText.setPadding(defaultPaddingLeft,
						java.lang.Math.min(6,
								defaultPaddingTop),
						defaultPaddingRight,
						java.lang.Math.min(6,
								defaultPaddingBottom));
				int visibleVerticalPixels = form.toPixels(bounds[form.currentPage].getHeight(),
						2) -
						editText.getPaddingTop()
						- editText.getPaddingBottom();
				// The 2-pixel margin is part of the fit test; when the text still does not fit,
				// fontScale shrinks by the padding beyond 6 pixels.
				if ((visibleVerticalPixels - 2) <
						form.textFits(fontSizes[form.currentPage]))
				{
					// fontScale briefly holds the padding sum in pixels. Example: 10 pixels of
					// padding and a 40-pixel height give 1 - (10 - 6) / 40 = 0.9.
					fontScale = editText.getPaddingTop() +
							editText.getPaddingBottom();
					if (fontScale > 6)
					{
						fontScale =
								(1.0 - ((fontScale - 6.0) /
										form.toPixels(bounds[form.currentPage].getHeight(),
												2)));
					}
					else
					{
						fontScale = 1.0;
					}
				}
			}
			else if (sizeMode == ControlBase.AutoSizeMode.CUSTOM)
			{
				final IntResult left = new IntResult(0);
				final IntResult top = new IntResult(0);
				final IntResult right = new IntResult(0);
				final IntResult bottom = new IntResult(0);
				getInsets(left, top, right, bottom);
				// Positive insets grow by 2 on the left and 1 on the other sides; a zero inset
				// stays zero.
				if (left.value > 0)
				{
					left.value = left.value + 2;
				}
				if (top.value > 0)
				{
					top.value = top.value + 1;
				}
				if (right.value > 0)
				{
					right.value = right.value + 1;
				}
				if (bottom.value > 0)
				{
					bottom.value = bottom.value + 1;
				}
				editText.setPadding(left.value, top.value,
						right.value, bottom.value);
			}
			else
			{
				// Any other size mode uses no padding.
				editText.setPadding(0, 0, 0, 0);
			}
			updateFont();
		}
	}

	/**
	 * Snapshots the view's text into currentValue, which the keepText watcher then restores.
	 */
	public void setKeepText(boolean value)
	{
		this.keepText = value;
		if (editText != null)
		{
			currentValue = editText.getText().toString();
		}
	}

	/**
	 * A view already attached is detached first, which stores its value in baseValue. With no
	 * syndroid a new FormEditText with the stock edit box background is made; otherwise the given
	 * view and its background are adopted. The setters are replayed with updateInputType first, so
	 * usesLocaleDecimal is set before setValue converts the stored text.
	 */
	@Override
	public boolean attachView(AbsoluteLayout container, int id, Context context, View syndroid)
	{
		if (editText != null)
		{
			detachView();
		}
		if (syndroid == null)
		{
			editText = new FormEditText(form, context);
			this.background = editText.getResources().
					getDrawable(android.R.drawable.editbox_background);
			editText.setBackgroundDrawable(this.background);
		}
		else
		{
			editText = (FormEditText) syndroid;
			this.background = editText.getBackground();
		}
		init();
		updateInputType();
		setFont(this.fontName);
		setTextColor(this.textColor);
		setBackgroundColor(this.backColor);
		setFontSize(this.fontSizes);
		setAlignment(this.alignment);
		setEnabled(this.enabled);
		setKeepText(this.keepText);
		updateFont();
		setSizeMode(this.sizeMode);
		// The length filter stops typing past maxLength; the blur check and the keepText watcher
		// enforce the same limit on text set by other means.
		if (hasMaxLength)
		{
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		setHint(hint);
		// Runs before the text watcher below is added in this method.
		setValue(baseValue);
		// A new view gets its id and is added with width, height, x and y; an adopted view keeps
		// its own layout params, which must be AbsoluteLayout params, and has them updated.
		if (syndroid == null)
		{
			setId(id);
			container.addView(getView(), id,
					new AbsoluteLayout.LayoutParams
							(form.toPixels(bounds[form.currentPage].getWidth(),
									1),
									form.toPixels(bounds[form.currentPage].getHeight(),
											2),
									form.toPixels(bounds[form.currentPage].getLeft(),
											1),
									form.toPixels(bounds[form.currentPage].getTop(),
											2)));
		}
		else
		{
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) editText.getLayoutParams();
			lp.x = form.toPixels(bounds[form.currentPage].getLeft(),
					1);
			lp.y = form.toPixels(bounds[form.currentPage].getTop(),
					2);
			lp.width = form.toPixels(bounds[form.currentPage].getWidth(),
					1);
			lp.height = form.toPixels(bounds[form.currentPage].getHeight(),
					2);
			editText.setLayoutParams(lp);
		}
		updatePadding();

		// The key is consumed only when keyboardMode is above 0 and its mapped code matches a
		// loaded action id, or in mode 2 one of the form's extra key codes. Separately, tapMode
		// picks when actions run: 1 on key down, 2 on key up, 3 on both.
		editText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event)
			{
				boolean found = false;
				if (CDadosCarregados.keyboardMode > 0)
				{
					if (actionCount == -1) loadActions();
					for (int i = 0; i < actionCount; i++)
					{
						if (actionIds[i] == KeyCodeMapper.mapKeyCode(keyCode))
						{
							found = true;
							break;
						}
					}
					if (!found)
					{
						if (2 == CDadosCarregados.keyboardMode)
						{
							for (int i = 0; i < form.extraKeyCount; i++)
							{
								if (form.extraKeyCodes[i] == KeyCodeMapper.mapKeyCode(keyCode))
								{
									found = true;
									break;
								}
							}
						}
					}
				}
				// Saved before dispatch so commands can read the key event.
				form.lastKeyEvent = event;
				int action = -1;
				boolean doAction = false;
				action = event.getAction();
				if (action == KeyEvent.ACTION_DOWN)
				{
					if (CDadosCarregados.tapMode == 1 ||
							CDadosCarregados.tapMode == 3)
					{
						doAction = true;
					}
				}
				else if (action == KeyEvent.ACTION_UP)
				{
					if (CDadosCarregados.tapMode == 2 ||
							CDadosCarregados.tapMode == 3)
					{
						doAction = true;
					}
				}
				if (doAction)
				{
					// An unhandled key, where dispatchAction returns true, is passed to the form's
					// scanner handling.
					if (dispatchAction(KeyCodeMapper.mapKeyCode(keyCode)))
					{
						form.onScannerKey(KeyCodeMapper.mapKeyCode(keyCode));
					}
				}
				return found;
			}
		});
		attachFocusListener();
		textWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence c, int i, int n, int m)
			{
			}

			@Override
			public void onTextChanged(CharSequence c, int i, int n, int m)
			{
			}

			@Override
			public void afterTextChanged(Editable e)
			{
				EditText editText = ActionEditField.this.editText;
				if (editText == null) return;
				// Writing currentValue back re-enters this watcher; the second pass finds equal
				// text and goes on to syncValue and the change event.
				if (keepText && !editText.getText().toString().equals(currentValue))
				{
					if (hasMaxLength)
					{
						int maxChars = currentValue.length();
						if (maxChars > maxLength)
						{
							currentValue = CUtil.Left(currentValue, maxLength);
						}
					}
					editText.setText(currentValue);
					return; // don't apply value below
				}
				String value = e.toString();
				// Example: separator ",", 2 places and "1,234" give idx 1, decLength 3, keep 4, so
				// "1,23"; that setText re-enters the watcher, which then finds 2 decimals and lets
				// it pass.
				if (hasDecimals && (decimalPlaces > 0))
				{
					boolean truncated = false;
					int searchChar = usesLocaleDecimal ?
							CDadosCarregados.decimalSeparator.charAt(0) : '.';
					int idx = value.indexOf(searchChar);
					if (idx >= 0)
					{
						int decLength = value.length() - idx - 1;
						if (decLength > decimalPlaces)
						{
							int keep = value.length() - (decLength - decimalPlaces);
							value = CUtil.Left(value, keep);
							if (usesLocaleDecimal)
							{
								value =
										value.replace(".",
												CDadosCarregados.decimalSeparator);
							}
							currentValue = value;
							editText.setText(value);
							editText.setSelection(keep);
							truncated = true;
						}
					}
					// A '.' typed on a locale-separator field is swapped for the separator and the
					// cursor moves to the end.
					if (usesLocaleDecimal && !truncated)
					{
						if (value.indexOf('.') >= 0)
						{
							value = value.replace(".",
									CDadosCarregados.decimalSeparator);
							currentValue = value;
							editText.setText(value);
							editText.setSelection(value.length());
						}
					}
				}
				// Every change pushes the cleaned text into the bound variables, even when no
				// change event fires.
				syncValue();
				// previousText is updated only here, so it tracks text only while change events
				// are enabled.
				if (changeActionEnabled &&
						!previousText.equals(value))
				{
					previousText = value;
					new CommandHandler(new Handler(),
							form).runInBackground(form.formId,
							id, "X6");
				}
			}
		};
		editText.addTextChangedListener(textWatcher);
		// Touches go through a GestureDetector only when a tap or double-tap event is enabled;
		// returning true from the touch listener stops the EditText's own handling of that event.
		if (doubleTapEnabled || tapActionEnabled)
		{
			final GestureDetector detector = new GestureDetector
					(context, new GestureDetector.SimpleOnGestureListener()
					{
						@Override
						public boolean onDoubleTap(MotionEvent event)
						{
							if (doubleTapEnabled)
							{
								if (!form.busy)
								{
									new CommandHandler(new Handler(), form).
											runInBackground(form.formId,
													id, "X7");
								}
								// The double tap is consumed even while the form is busy, so no
								// command runs and the view does not handle it.
								return true;
							}
							return false;
						}

						@Override
						public boolean onSingleTapConfirmed
								(MotionEvent event)
						{
							if (tapActionEnabled)
							{
								if (!form.busy)
								{
									new CommandHandler(new Handler(), form).
											runInBackground(form.formId,
													id, "X1");
								}
								return true;
							}
							return false;
						}

						// A short fling is handled as a tap
						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
						{
							if (tapActionEnabled && !form.busy)
							{
								// A fling that moves less than 30 pixels on both axes counts as a
								// tap; returning false leaves the event to the view.
								final float minZ = 30.0f;
								float diffX = Math.abs(e1.getX() - e2.getX());
								float diffY = Math.abs(e1.getY() - e2.getY());
								if ((diffX < minZ) && (diffY < minZ))
								{
									new CommandHandler(new Handler(), form).
											runInBackground(form.formId,
													id, "X1");
								}
							}
							return false;
						}
					});
			editText.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					return detector.onTouchEvent(event);
				}
			});
		}
		// notifyFocused and X18 run only when the form is not busy; returning true marks the long
		// click consumed in either case.
		if (longPressEnabled)
		{
			editText.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View view)
				{
					if (!form.busy)
					{
						form.notifyFocused(ActionEditField.this);
					}
					if (!form.busy)
					{
						new CommandHandler(new Handler(),
								form).runInBackground(
								form.formId, id, "X18");
					}
					return true;
				}
			});
		}
		return true;
	}

	/**
	 * Reads the view, restores '.', and for subtypes 3, 4, 5 and 8 strips the mask and applies the
	 * format into formattedValue before writing the result to the bound variables. A detached
	 * field writes "".
	 */
	void syncValue()
	{
		String theText = "";
		if (editText != null)
		{
			theText = editText.getText().toString();
		}
		if (usesLocaleDecimal)
		{
			theText =
					theText.replace(CDadosCarregados.decimalSeparator, ".");
		}
		if (subtype == 3)
		{
			if (!mask.equals(""))
			{
				theText =
						CUtil.stripDateMask(theText, mask);
			}
			if (!format.equals(""))
			{
				theText =
						CUtil.maskDate(theText, format);
			}
			this.formattedValue = theText;
		}
		else if (subtype == 4)
		{
			if (!mask.equals(""))
			{
				theText =
						CUtil.stripTimeMask(theText, mask);
			}
			if (!format.equals(""))
			{
				theText =
						CUtil.maskTime(theText, format);
			}
			this.formattedValue = theText;
		}
		else if (subtype == 5)
		{
			if (!mask.equals(""))
			{
				theText =
						CUtil.stripMask(theText, mask);
			}
			if (!format.equals(""))
			{
				theText =
						CUtil.maskDateTime(theText, format);
			}
			this.formattedValue = theText;
		}
		else if (subtype == 8)
		{
			if (!mask.equals(""))
			{
				theText =
						CUtil.stripMask(theText, mask);
			}
			if (!format.equals(""))
			{
				theText =
						CUtil.maskDateTime(theText, format);
			}
			this.formattedValue = theText;
		}
		if ((variableId >= 0) && (variableId < 1000))
		{
			CDadosCarregados.setVariable(null, null, variableId, theText, true,
					(subtype != 2), form.projectPrefix);
		}
		if ((formVariableId >= 0) && (formVariableId < 100))
		{
			CDadosCarregados.setVariable(form, null, formVariableId, theText, true,
					(subtype !=
							2), form.projectPrefix);
		}
	}

	/**
	 * Stores the value, removes the listeners attachView installed under the same flag checks, and
	 * drops the view and background.
	 */
	@Override
	public boolean detachView()
	{
		// Capture the value before editText is nulled below; attachView() later writes storedValue
		// back through setValue().
		baseValue = getValue();
		if (editText != null)
		{
			editText.setOnKeyListener(null);
			if (focusActionEnabled || blurActionEnabled ||
					(hasMinimum || hasMaximum) ||
					hasMaxLength || hasDecimals ||
					(subtype == 3) ||
					(subtype == 4) ||
					(subtype == 8))
			{
				editText.setOnFocusChangeListener(null);
			}
			if (textWatcher != null)
			{
				editText.removeTextChangedListener(textWatcher);
				textWatcher = null;
			}
			if (doubleTapEnabled || tapActionEnabled)
			{
				editText.setOnTouchListener(null);
			}
			if (longPressEnabled)
			{
				editText.setOnLongClickListener(null);
			}
		}
		editText = null;
		this.background = null;
		return true;
	}

	/**
	 * Returns the view's text with '.' restored, or "" when detached; a StringHolder carries the
	 * text out of the Callback.
	 */
	@Override
	public String getCaption()
	{
		final StringHolder holder = new StringHolder("");
		if (editText != null)
		{
			CUtil.runOnHandler(true, form.activity, new Callback()
			{
				@Override
				public void run()
				{
					holder.value = editText.getText().toString();
				}
			});
		}
		if (usesLocaleDecimal)
		{
			holder.value =
					holder.value.replace(
							CDadosCarregados.decimalSeparator, ".");
		}
		return holder.value;
	}

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	public View getView()
	{
		return this.editText;
	}

	/**
	 * Subtypes 3, 4 and 8 return formattedValue when it is set. Subtype 5 builds a new timestamp
	 * on every call, shows it and writes it to the bound variables. Detached fields return
	 * baseValue; otherwise the view's text is returned with '.' restored.
	 */
	@Override
	public String getValue()
	{
		if ((this.subtype == 3) ||
				(this.subtype == 4) ||
				(this.subtype == 8))
		{
			if (!this.formattedValue.equals(""))
			{
				return this.formattedValue;
			}
		}
		else if ((this.subtype == 5))
		{
			String stamp = (this.prefix +
					CUtil.currentTimestamp());
			// setValue already writes the variables for subtype 5; the calls below write the same
			// stamp again.
			setValue(stamp);
			if ((this.variableId >= 0) &&
					(this.variableId < 1000))
			{
				CDadosCarregados.setVariable(null, null,
						this.variableId, stamp, true, true,
						this.form.projectPrefix);
			}
			if ((this.formVariableId >= 0) &&
					(this.formVariableId < 100))
			{
				CDadosCarregados.setVariable(this.form, null,
						this.formVariableId, stamp, true, true, this.form.projectPrefix);
			}
			return stamp;
		}
		// Detached fields return the value captured at detachView().
		if (editText == null)
		{
			return baseValue;
		}
		final StringHolder holder = new StringHolder("");
		CUtil.runOnHandler(true, this.form.activity, new Callback()
		{
			@Override
			public void run()
			{
				holder.value = editText.getText().toString();
			}
		});
		if (usesLocaleDecimal)
		{
			holder.value =
					holder.value.replace(
							CDadosCarregados.decimalSeparator, ".");
		}
		return holder.value;
	}

	/**
	 * Rebuilds the layout params from the current page's bounds, then recomputes padding, which
	 * can change fontScale.
	 */
	@Override
	public void updateLayout()
	{
		if (editText != null)
		{
			AbsoluteLayout.LayoutParams lp = new 
				AbsoluteLayout.LayoutParams
					(form.toPixels(bounds[form.currentPage].getWidth(),
										1),
					 form.toPixels(bounds[form.currentPage].getHeight(),
					 					2),
					 form.toPixels(bounds[form.currentPage].leftEdge(),
					 					1),
					 form.toPixels(bounds[form.currentPage].topEdge(),
					 					2));
			editText.setLayoutParams(lp);
			updatePadding();
		}
	}

	@Override
	public void setBackgroundColor(String color)
	{
		this.backColor = color;
		if (editText != null)
		{
			// A negative numeric colour means transparent: STANDARD uses a transparent edit-box
			// drawable and other modes a fully transparent colour.
			if (CUtil.StringToInt(color) < 0)
			{
				if (sizeMode == ControlBase.AutoSizeMode.STANDARD)
				{
					this.background =
							editText.getResources().getDrawable(com.Shami.QRCodeScannerApp.R.drawable.my_editbox_transparent_background);
					editText.setBackgroundDrawable(this.background);
				}
				else
				{
					editText.setBackgroundColor(0x00000000);
				}
			}
			else
			{
				if (sizeMode == ControlBase.AutoSizeMode.STANDARD)
				{
					this.background = editText.
							getResources().getDrawable(android.R.drawable.editbox_background);
					// MULTIPLY tints the stock edit box drawable with the colour while keeping its
					// outline shading.
					this.background.setColorFilter(
							CUtil.parseColor(this.backColor, form.projectPrefix),
							PorterDuff.Mode.MULTIPLY);
					editText.setBackgroundDrawable(this.background);
				}
				else
				{
					editText.setBackgroundColor(CUtil.parseColor(this.backColor, form.projectPrefix));
				}
			}
		}
	}

	/**
	 * Background and padding both depend on sizeMode, so both are reapplied.
	 */
	@Override
	public void setSizeMode(ControlBase.AutoSizeMode mode)
	{
		this.sizeMode = mode;
		setBackgroundColor(this.backColor);
		updatePadding();
	}

	/**
	 * Only the displayed text changes; currentValue, baseValue and the variables are left as they
	 * were.
	 */
	@Override
	public void setCaption(final String value)
	{
		this.value = value;
		if (editText != null)
		{
			CUtil.runOnHandler(true, form.activity, new Callback()
			{
				@Override
				public void run()
				{
					final String display = usesLocaleDecimal ?
							value.replace(".", CDadosCarregados.decimalSeparator) :
							value;
					editText.setText(display);
				}
			});
		}
	}

	@Override
	public void requestFocus()
	{
		if (editText != null)
		{
			editText.requestFocus();
		}
	}

	/**
	 * Unknown tokens are ignored and matching is case-insensitive. attachView reads these flags
	 * when it installs listeners, so changes made later take effect on the next attach.
	 */
	@Override
	public void parseFlags(String eventList)
	{
		this.tapActionEnabled = false;
		this.focusActionEnabled = false;
		this.blurActionEnabled = false;
		this.changeActionEnabled = false;
		this.doubleTapEnabled = false;
		this.keyActionEnabled = false;
		this.longPressEnabled = false;
		this.extraActionEnabled = false;
		CMyToken tok = new CMyToken(eventList, CDadosCarregados.tokenSeparator);
		while (tok.HasTokens())
		{
			String next = tok.GetNextToken();
			if (next.equalsIgnoreCase("X1"))
			{
				this.tapActionEnabled = true;
			}
			else if (next.equalsIgnoreCase("X2"))
			{
				this.focusActionEnabled = true;
			}
			else if (next.equalsIgnoreCase("X3"))
			{
				this.blurActionEnabled = true;
			}
			else if (next.equalsIgnoreCase("X6"))
			{
				this.changeActionEnabled = true;
			}
			else if (next.equalsIgnoreCase("X7"))
			{
				this.doubleTapEnabled = true;
			}
			else if (next.equalsIgnoreCase("X15"))
			{
				this.keyActionEnabled = true;
			}
			else if (next.equalsIgnoreCase("X18"))
			{
				this.longPressEnabled = true;
			}
			else if (next.equalsIgnoreCase("S_(6)"))
			{
				this.extraActionEnabled = true;
			}
		}
	}

	/**
	 * Sets the id on both the control and its view.
	 */
	public void setId(int id)
	{
		this.androidId = id;
		// Assumes editText exists; attachView() calls this only after creating it.
		this.editText.setId(id);
	}
}
