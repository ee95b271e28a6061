/*
 * A list box whose items are read from the project's MFPTD table. attachView loads the items when
 * none are held, builds a TextListAdapter over this control and restores the selection from value.
 * selectItem, called by the list, updates the selection and can run the X1 event in the
 * background. value holds the selected text and selectedIndex its position, which is -1 when
 * nothing matches.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Type 8: a list box. Its items are the control's MFPTD labels (PTDPAR = 0, in PTDORD order); the
 * selected item is its value, and selecting one runs the control's X1 event.
 */
public class ListOwner extends ControlBase
{
	SelectableListView listView = null;
	TextListAdapter adapter = null;
	String[] items = new String[0];
	int itemCount = 0;
	int selectedIndex = -1;
	boolean multiLine = false;
	boolean customColors = false;
	boolean hasClickAction = false;
	int selectedTextColor = Color.WHITE;
	int selectedBackColor = Color.rgb(0x33, 0x99, 0xff);
	int oddRowBackColor = Color.WHITE;
	int evenRowBackColor = Color.WHITE;
	int backColorValue = Color.WHITE;
	String foreColor = "-2";
	/**
	 * attachView gives both entries the same row height.
	 */
	int[] rowHeights = new int[]{0, 0};
	Typeface typeface = Typeface.DEFAULT;
	int typefaceStyle = Typeface.NORMAL;

	public ListOwner()
	{
		kind = 8;
	}

	@Override
	public void parseFlags(String flags)
	{
		// The flag is reset first, so flags without an X1 token turn the click action off.
		hasClickAction = false;
		CMyToken tokenizer = new CMyToken(flags, CDadosCarregados.tokenSeparator);
		while (tokenizer.HasTokens())
		{
			if (tokenizer.GetNextToken().equalsIgnoreCase("X1"))
				hasClickAction = true;
		}
	}

	/** Reads the items from MFPTD. */
	void loadItems()
	{
		DbQuery query = new DbQuery(CDadosCarregados.dataDb);
		// If the query fails, items and itemCount keep what they held before.
		if (query.executeSql("Select PTDLBL From " + form.projectPrefix + "MFPTD Where PTDIDC = ?"
				+ " And PTDPAR = 0 Order By PTDORD Asc", true, id))
		{
			items = new String[query.getRowCount()];
			itemCount = 0;
			for (query.moveFirst(); !query.isEof(); query.moveNext())
				items[itemCount++] = query.getString(0);
		}
		query.freeResult();
	}

	@Override
	public boolean attachView(AbsoluteLayout layout, int index, Context context, View reuse)
	{
		// A list that is still empty is queried again on each attach.
		if (itemCount == 0)
			loadItems();
		if (reuse == null)
		{
			listView = new SelectableListView(this, context);
			listView.setId(index);
			layout.addView(listView, index, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		}
		else
		{
			listView = (SelectableListView) reuse;
		}
		adapter = new TextListAdapter(this);
		listView.setAdapter(adapter);
		listView.drawBorder = sizeMode == AutoSizeMode.STANDARD;
		// The control's height is shared among at most 8 rows and the divisor is never 0; for
		// example, 160 pixels gives 53 per row with 3 items and 20 per row with 20 items.
		rowHeights[0] = form.toPixels(bounds[0].getHeight(), 2) / Math.max(1, Math.min(itemCount, 8));
		rowHeights[1] = rowHeights[0];
		foreColor = textColor;
		// A value of "-2" keeps the current backColorValue, which starts out white.
		setBackgroundColor(backColor);
		updateFont();
		updateLayout();
		setEnabled(enabled);
		// The selection follows the stored value, so a reused or newly created view shows the same
		// item.
		selectIndexOf(value);
		return true;
	}

	@Override
	public boolean detachView()
	{
		listView = null;
		adapter = null;
		return true;
	}

	@Override
	public View getView()
	{
		return listView;
	}

	@Override
	public void updateFont()
	{
		typeface = CUtil.getTypeface(fontName, fontStyle, form.projectPrefix);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void setBackgroundColor(String value)
	{
		backColor = value;
		if (!value.equals("-2"))
			backColorValue = CUtil.parseColor(value, form.projectPrefix);
		if (listView != null)
			listView.setBackgroundColor(backColorValue);
	}

	/** Called by the list on a click or a key selection. */
	void selectItem(int position, String source)
	{
		// Positions out of range are ignored, leaving the selection and value as they were.
		if (position < 0 || position >= itemCount)
			return;
		boolean changed = position != selectedIndex;
		selectedIndex = position;
		value = items[position];
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// The event runs only when the selection actually changes, so choosing the same item again
		// does nothing; it also doesn't run while the form is locked.
		if (changed && hasClickAction && !form.locked)
			new CommandHandler(form.handler, form).runInBackground(form.formId, id, "X1");
	}

	void selectIndexOf(String text)
	{
		selectedIndex = -1;
		for (int i = 0; i < itemCount; i++)
		{
			// The loop doesn't stop at the first match, so with duplicate labels the last match
			// wins.
			if (items[i].equals(text))
				selectedIndex = i;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void setSelectedIndex(int index)
	{
		// An index out of range clears the selection and sets value to empty.
		selectedIndex = index >= 0 && index < itemCount ? index : -1;
		value = selectedIndex >= 0 ? items[selectedIndex] : "";
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void setValue(String text)
	{
		// The text is kept even when no item matches it, in which case selectedIndex is -1.
		value = text;
		selectIndexOf(text);
	}

	@Override
	public String getValue()
	{
		return value;
	}
}
