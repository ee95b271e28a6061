package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

/**
 * Tab control whose sections are numbered from 1 for callers; visibleSections holds only the shown
 * sections, in section order, and tab positions index that array.
 */
public class TabbedSectionView extends ControlBase
{
	OutlinedLayout container = null;
	pelbero.m2.b pager;
	pelbero.e5.d tabLayout;
	pelbero.e5.d.d_2 pageChangeListener = null;

	public int sectionCount = 0;
	public FormItemView[] sections = null;
	public int visibleCount = 0;
	public FormItemView[] visibleSections = null;

	public Alignment tabPosition;

	// Flags:
	boolean tabsVisible = true;
	boolean swipeEnabled = true;
	boolean tabsClickable = true;

	//	Height of the tab strip for each layout:
	int[] paddings = new int[2];
	public boolean useViewPager = true;
	public String indicatorColor = "-2";
	public String lastSelectedId = "-2";
	public int tabHeight = 2;

	public TabbedSectionView()
	{
		kind = 0;
		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();
		styleFlags = 16;
		name = "";
	}

	@Override
	public void applyTextStyle()
	{
		for(int c = 0; c < sectionCount; c++)
		{
			sections[c].applyFont();
		}
	}

	@Override
	public void setAlignment(Alignment alignment)
	{
		this.alignment = alignment;
	}

	@Override
	public void onHeightChange(int newHeight)
	{
		super.onHeightChange(newHeight);
		relayout();
	}

	@Override
	public void onLeftChange(int newLeft)
	{
		super.onLeftChange(newLeft);
		// Move the container as well:
		int param = bounds[form.orientation].leftEdge();
		if(container != null)
		{
			AbsoluteLayout.LayoutParams layoutParams =	(AbsoluteLayout.LayoutParams) container.getLayoutParams();
			layoutParams.x = form.scaleToScreen(param, 1);
			container.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onTopChange(int newTop)
	{
		super.onTopChange(newTop);
		// Move the container as well:
		int szTop = bounds[form.orientation].topEdge();
		if(container != null)
		{
			AbsoluteLayout.LayoutParams layoutParams =	(AbsoluteLayout.LayoutParams) container.getLayoutParams();
			layoutParams.y = form.scaleToScreen(szTop, 2);
			container.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onWidthChange(int newWidth)
	{
		super.onWidthChange(newWidth);
		relayout();
	}

	@Override
	public void parseEventFlags(String szFlags)
	{
		tabsVisible = false;
		swipeEnabled = false;
		tabsClickable = false;
		if(szFlags.equals(""))
			return;
		CMyToken tok = new CMyToken(szFlags, CDadosCarregados.tokenSeparator);
		while(tok.HasTokens())
		{
			String item = tok.GetNextToken();
			if(item.equalsIgnoreCase("X1"))
			{
				tabsVisible = true;
			}
			else if(item.equalsIgnoreCase("X6"))
			{
				swipeEnabled = true;
			}
			else if(item.equalsIgnoreCase("X18"))
			{
				tabsClickable = true;
			}
		}
	}

	@Override
	public void reset()
	{
		//	Do nothing.
	}

	@Override
	public void setBackColor(String color)
	{
		backColor = color;
		if(container != null)
		{
			container.setBackgroundColor(CUtil.backColorFromString(backColor, form.tablePrefix));
		}
	}

	@Override
	public void setTextColor(String color)
	{
		textColor = color;
		if(tabLayout != null)
		{
			//	Set the color for the underline:
			if(indicatorColor.equals("-2"))
			{
				tabLayout.setSelectedTabIndicatorColor(CUtil.foreColorFromString(textColor, form.tablePrefix));
			}
			else
			{
				tabLayout.setSelectedTabIndicatorColor(CUtil.foreColorFromString(indicatorColor, form.tablePrefix));
			}

			//	Now set the text color for the tab bar and sections:
			for(int c = 0; c < sectionCount; c++)
			{
				sections[c].applyTextColor();
			}
		}
	}

	@Override
	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public void setValue(String newValue)
	{
		//	Store the value first; the tab bar may not exist yet.
		value = newValue;
		selectSection(CUtil.StringToInt(newValue));
	}

	@Override
	public void setVisible(boolean visible)
	{
		if(container != null)
		{
			container.setVisibility(visible? View.VISIBLE :View.INVISIBLE);
		}
	}

	@Override
	public void setInteractive(boolean enabled)
	{
		this.enabled = enabled;

		if(tabLayout != null)
		{
			LinearLayout viewGroup = (LinearLayout) tabLayout.getChildAt(0);
			if(viewGroup != null)
			{
				//	Disable the whole group:
				viewGroup.setEnabled(enabled);
				for(int i = 0; i < viewGroup.getChildCount(); i++)
				{
					//	Disable every child of the tab bar:
					View tab = viewGroup.getChildAt(i);
					tab.setClickable(enabled);
				}
			}
		}
	}

	@Override
	public void relayout()
	{
		if(container != null)
		{
			//	Reposition the tab control to span the entire control and to be positioned according to the alignment:
			int portrait = form.orientation;
			container.setLayoutParams(new AbsoluteLayout.LayoutParams(form.scaleToScreen(bounds[portrait].getWidth(), 1),
			form.scaleToScreen(bounds[portrait].getHeight(), 2), form.scaleToScreen(bounds[portrait].leftEdge(), 1),
			form.scaleToScreen(bounds[portrait].topEdge(), 2)));
			// With a bottom strip the pager starts at the top and the strip sits in the last
			// paddings[portrait] units of the height; otherwise the pager starts below the strip.
			if(tabPosition == Alignment.BOTTOM_LEFT || tabPosition == Alignment.BOTTOM_CENTER ||
			   tabPosition == Alignment.BOTTOM_RIGHT)
			{
				//	Bottom strip:
				tabLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(form.scaleToScreen(bounds[portrait].getWidth(), 1),
				form.scaleToScreen(paddings[portrait], 2), 0, form.scaleToScreen(bounds[portrait].getHeight() - paddings[portrait], 2)));
				pager.setLayoutParams(new AbsoluteLayout.LayoutParams(form.scaleToScreen(bounds[portrait].getWidth(), 1),
				form.scaleToScreen(bounds[portrait].getHeight() - paddings[portrait], 2), 0, 0));
			}
			else
			{
				//	Top strip:
				tabLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(form.scaleToScreen(bounds[portrait].getWidth(), 1),
				form.scaleToScreen(paddings[portrait], 2), 0, 0));
				pager.setLayoutParams(new AbsoluteLayout.LayoutParams(form.scaleToScreen(bounds[portrait].getWidth(), 1),
				form.scaleToScreen(bounds[portrait].getHeight() - paddings[portrait], 2), 0, form.scaleToScreen(paddings[portrait], 2)));
			}

			for(int c = 0; c < sectionCount; c++)
			{
				sections[c].refresh();
			}
			applyPadding();
		}
	}

	@Override
	public void setStyle(AutoSizeMode sizeMode)
	{
		this.sizeMode = sizeMode;
		if(container != null)
		{
			container.outlined = (sizeMode == AutoSizeMode.STANDARD);
			container.invalidate();
		}
		applyPadding();
	}

	void applyPadding()
	{
		if(container != null)
		{
			if(sizeMode == AutoSizeMode.STANDARD)
			{
				container.setPadding(2, 0, 2, 2);
			}
			else
			{
				container.setPadding(0, 0, 0, 0);
			}
		}
	}

	SectionPage createSectionPage(int pageNumber)
	{
		SectionPage page = new SectionPage();
		page.tabControl = this;
		page.load(form, controlId, pageNumber, false, null, null);
		return page;
	}

	/**
	 * Only top-level rows (PTDPAR = 0) are read, in PTDORD order; the arrays are sized to the row
	 * count and the visible ones packed at the front of visibleSections.
	 */
	public void loadSections()
	{
		String sql = "Select PTDWDT, PTDWD2, PTDVSB, PTDBCR, PTDTXT, PTDIMG From " + form.tablePrefix
		   + "MFPTD Where PTDIDC = " + CUtil.intToString(controlId) + " And PTDPAR = 0 Order By PTDORD Asc";
		DbQuery query = new DbQuery(CDadosCarregados.mainDatabase);
		// On a read failure, sections keep their previous values.
		if(!query.execute(sql))
		{
			CUtil.showMessage("Error", "Error reading the sections from the scroll area!", form, form.activity);
			query.freeResult();
			return;
		}
		int count = query.getRowCount();
		sectionCount = count;
		sections = new FormItemView[count];
		visibleSections = new FormItemView[count];
		query.moveFirst();
		visibleCount = 0;
		int i = 0;
		while(!query.isEof())
		{
			//	Section pages are numbered from 1:
			FormItemView section = new FormItemView(this, createSectionPage(i + 1));
			section.rowIndex = i;
			section.setVisible(CUtil.StringToInt(query.getString(2)) != 0);
			section.backColor = CUtil.backColorFromString(query.getString(3), form.tablePrefix);
			section.text = query.getString(4);
			section.image = query.getString(5);
			sections[i] = section;
			if(section.isVisible())
			{
				visibleSections[visibleCount] = section;
				visibleCount++;
			}
			query.moveNext();
			i++;
		}
		query.freeResult();
	}

	public void setSectionText(int section, String backColor)
	{
		int index = section - 1;
		if(index < 0 || index >= sectionCount)
			return;
		sections[index].setBackgroundColor(CUtil.backColorFromString(backColor, form.tablePrefix));
	}

	public void setSectionTitle(int section, String imageName)
	{
		int index = section - 1;
		if(index < 0 || index >= sectionCount)
			return;
		sections[index].setImagePath(imageName);
	}

	public void setSectionDetail(int section, String detail)
	{
		int index = section - 1;
		if(index < 0 || index >= sectionCount)
			return;
		sections[index].setText2(detail);
	}

	public void setSectionSelected(int section, boolean selected)
	{
		int index = section - 1;
		if(index < 0 || index >= sectionCount)
			return;
		// Nothing to do if the state already matches, which avoids rebuilding the tab bar.
		if(sections[index].isVisible() == selected)
			return;

		//  Update the state of the control to now show or hide a section.
		sections[index].setVisible(selected);

		//  Now we need to rebuild the visibleSections[] array again:
		visibleCount = 0;
		for(int c = 0; c < sectionCount; c++)
		{
			if(sections[c].isVisible())
			{
				visibleSections[visibleCount] = sections[c];
				visibleCount++;
			}
		}

		//  Time to update the UI interface:
		if(pager != null)
		{
			((TabPagerAdapter) pager.getAdapter()).j();
			for(int c = 0; c < visibleCount; c++)
			{
				tabLayout.z(c).m(visibleSections[c].getContainer());
			}
		}
	}

	/**
	 * Returns the 0-based row index of the selected tab, or -1 with no visible tab or no tab bar.
	 * The read runs on the UI thread and the result is passed back through rc.
	 */
	public int getSelectedIndex()
	{
		final IntResult rc = new IntResult(-1);
		if(visibleCount > 0)
		{
			if(tabLayout != null)
			{
				pelbero.s9.z2 uiThreadRun = new pelbero.s9.z2()
				{
					@Override
					public void a()
					{
						rc.value = tabLayout.getSelectedTabPosition();
						rc.value = visibleSections[rc.value].rowIndex;
					}

				};
				CUtil.runOnUiThread(true, form.activity, uiThreadRun);
			}
		}
		return rc.value;
	}

	public void selectSection(int section)
	{
		value = CUtil.intToString(section);
		if(tabLayout != null)
		{
			int relativeIndex = section - 1;
			// Values below 1 select the first section; a hidden or out-of-range section leaves the
			// selection unchanged.
			if(relativeIndex < 0)
			{
				relativeIndex = 0;
			}
			if(relativeIndex < 0 || relativeIndex >= sectionCount)
				return;
			if(sections[relativeIndex].isVisible() == false)
				return;

			//	Find the visible index by counting how many sections before it are visible:
			int actualIndex = -1;
			for(int i = 0; i <= relativeIndex; i++)
			{
				if(sections[i].isVisible())
					actualIndex++;
			}

			final int tabIndex = actualIndex;
			pelbero.s9.z2 uiThreadRun = new pelbero.s9.z2()
			{
				@Override
				public void a()
				{
					tabLayout.z(tabIndex).l();
				}

			};
			CUtil.runOnUiThread(true, form.activity, uiThreadRun);
		}
	}

	public void setViewId(int id)
	{
		this.viewId = id;
		container.setId(id);
	}

	@Override
	public boolean attachView(AbsoluteLayout parent, int id, Context context, View staticView)
	{
		if(container != null)
		{
			//	Drop the previous native view first.
			detachView();
		}
		if(staticView == null)
		{
			container = new OutlinedLayout(form, null, context);
			if(useViewPager)
			{
				pager = new pelbero.m2.b(context);
			}
			else
			{
				pager = new StaticViewPager(context);
			}
			pelbero.t.c cw = new pelbero.t.c(context, com.zebra.rfid.api3.R.style.Theme_AppCompat);
			tabLayout = new pelbero.e5.d(cw);

			pager.setAdapter(new TabPagerAdapter(this));
			tabLayout.setupWithViewPager(pager);

			//	To the tab container, add the tab strip:
			if(tabPosition == Alignment.BOTTOM_LEFT || tabPosition == Alignment.BOTTOM_CENTER ||
			   tabPosition == Alignment.BOTTOM_RIGHT)
			{
				//	Bottom strip:
				container.addView(tabLayout, new AbsoluteLayout.LayoutParams(
				form.scaleToScreen(bounds[form.orientation].getWidth(), 1), form.scaleToScreen(paddings[form.orientation], 2), 0,
				form.scaleToScreen(bounds[form.orientation].getHeight() - paddings[form.orientation], 2)));
				container.addView(pager, new AbsoluteLayout.LayoutParams(
				form.scaleToScreen(bounds[form.orientation].getWidth(), 1), form.scaleToScreen(bounds[form.orientation].getHeight() -
				   paddings[form.orientation], 2), 0, 0));
			}
			else
			{
				//	Top strip:
				container.addView(tabLayout, new AbsoluteLayout.LayoutParams(
				form.scaleToScreen(bounds[form.orientation].getWidth(), 1), form.scaleToScreen(paddings[form.orientation], 2), 0, 0));
				container.addView(pager, new AbsoluteLayout.LayoutParams(
				form.scaleToScreen(bounds[form.orientation].getWidth(), 1), form.scaleToScreen(bounds[form.orientation].getHeight() -
				   paddings[form.orientation], 2), 0, form.scaleToScreen(paddings[form.orientation], 2)));
			}
		}
		else
		{
			//	Reuse the existing view and rebind its adapter to this control.
			container = (OutlinedLayout) staticView;
			tabLayout = (pelbero.e5.d) container.getChildAt(0);
			pager = (pelbero.m2.b) container.getChildAt(1);

			((TabPagerAdapter) pager.getAdapter()).setTabs(this);
			((TabPagerAdapter) pager.getAdapter()).j();
		}
		//	From this point on, tabLayout, pager, and container have valid/restored values:
		tabLayout.setSelectedTabIndicatorHeight(form.scaleToScreen(tabHeight, 2));
		tabLayout.setTabMode(0);
		setFont(font);
		setBackColor(backColor);
		setTextColor(textColor);
		setFontSize(fontSize);
		setStyle(sizeMode);

		//	Add in the tab content:
		int keepVisible = 0;
		for(int i = 0; i < sectionCount; i++)
		{
			sections[i].buildView(form, context);
			if(sections[i].isVisible())
			{
				tabLayout.z(keepVisible).m(sections[i].getContainer());
				keepVisible++;
			}
		}
		// Reapplies the stored selection now that the tab bar exists.
		setValue(value);
		setInteractive(enabled);

		//	Block page swipes unless the view pager is in use and the control is enabled:
		pager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//	Return true to consume the event:
				return (useViewPager && enabled) ? false : true;
			}

		});

		//	Set up the event handler to respond to tab selection:
		pageChangeListener = null;
		// The selection listener is only needed when the X6 event is raised or a selection color
		// is set.
		if(swipeEnabled || !lastSelectedId.equals("-2"))
		{
			if(tabLayout != null)
			{
				pageChangeListener = new pelbero.e5.d.d_2()
				{
					@Override
					public void a(pelbero.e5.d.g tab)
					{
					}

					@Override
					public void b(pelbero.e5.d.g tab)
					{
					}

					@Override
					public void c(pelbero.e5.d.g tab)
					{
						if(!lastSelectedId.equals("-2") && !lastSelectedId.equals(textColor))
						{
							//	The selected tab just changed, so adjust the text color of the sections.
							for(int c = 0; c < sectionCount; c++)
							{
								sections[c].applyTextColor();
							}
						}

						if(swipeEnabled)
						{
							CommandHandler cmdHandler = new CommandHandler(new Handler(), form);

							//	Launch the event!
							cmdHandler.runInBackground(form.formId, controlId, "X6");
						}
					}

				};
				tabLayout.h(pageChangeListener);
			}
		}

		// A reused view is already in the parent, so it is only added when built here.
		if(staticView == null)
		{
			setViewId(id);
			parent.addView(getView(), id, new AbsoluteLayout.LayoutParams(
			form.scaleToScreen(bounds[form.orientation].getWidth(), 1), form.scaleToScreen(bounds[form.orientation].getHeight(), 2),
			form.scaleToScreen(bounds[form.orientation].getLeft(), 1), form.scaleToScreen(bounds[form.orientation].getTop(), 2)));
		}
		relayout();
		return true;
	}

	@Override
	public boolean detachView()
	{
		// getSelectedIndex is 0-based while stored values are 1-based; the incremented value is
		// stored so the next attach reselects the same section.
		int curPage = CUtil.StringToInt(getValue());
		curPage++;	// Pages are 0 based.
		value = CUtil.intToString(curPage);
		if(container != null)
		{
			pager.setOnTouchListener(null);
			if(pageChangeListener != null)
			{
				tabLayout.H(pageChangeListener);
			}
		}
		for(int c = 0; c < sectionCount; c++)
		{
			//  Release the view of each section:
			sections[c].release();
		}
		// All native references are dropped so getValue falls back to the stored value.
		container = null;
		pager = null;
		tabLayout = null;
		pageChangeListener = null;
		return true;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public View getView()
	{
		return container;
	}

	@Override
	public int getType()
	{
		return 0;
	}

	@Override
	public String getValue()
	{
		if(tabLayout != null)
		{
			return CUtil.intToString(getSelectedIndex());
		}
		return value;
	}
}
