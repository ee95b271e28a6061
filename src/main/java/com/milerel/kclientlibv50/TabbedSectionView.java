/*
 * Form control that shows sections as tabs, with a tab strip and a view pager inside an outlined
 * container. Everything is positioned through form.toPixels from the bounds and strip height of
 * the current page. loadSections must run first, filling sections and the compact visibleSections
 * from the database. attachView then builds or reuses the native views and gives each visible
 * section's view to its tab, and detachView drops them again. While detached, value holds a
 * 1-based section number; while attached, getValue reports the live selection as a 0-based row
 * index.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

public class TabbedSectionView extends ControlBase
{
	OutlinedLayout container = null;
	ViewPager pager;
	TabLayout tabLayout;
	/**
	 * Kept so detachView can remove exactly the listener attachView added; null when none was
	 * installed.
	 */
	TabLayout.OnTabSelectedListener pageChangeListener = null;

	public int sectionCount = 0;
	/**
	 * All loaded sections in database order; visibleSections holds only the shown ones, packed
	 * from the front, and only its first visibleCount entries count.
	 */
	public FormItemView[] sections = null;
	public int visibleCount = 0;
	public FormItemView[] visibleSections = null;

	/**
	 * Any of the three bottom alignments puts the strip below the pager; every other value puts it
	 * on top.
	 */
	public Alignment tabPosition;

	// Flags:
	boolean tabsVisible = true;
	boolean swipeEnabled = true;
	boolean tabsClickable = true;

	//	Height of the tab strip for each layout:
	int[] paddings = new int[2];
	public boolean useViewPager = true;
	/**
	 * -2 marks indicatorColor or lastSelectedId as unset; an unset indicator color falls back to
	 * the text color.
	 */
	public String indicatorColor = "-2";
	public String lastSelectedId = "-2";
	public int tabHeight = 2;

	public TabbedSectionView()
	{
		kind = 0;
		// One bounds entry per page layout, indexed by form.currentPage like paddings.
		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();
		kind = 16;
		name = "";
	}

	@Override
	public void updateFont()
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
	public void setHeight(int newHeight)
	{
		super.setHeight(newHeight);
		updateLayout();
	}

	@Override
	public void setLeft(int newLeft)
	{
		super.setLeft(newLeft);
		// Move the container as well:
		int param = bounds[form.currentPage].leftEdge();
		if(container != null)
		{
			AbsoluteLayout.LayoutParams layoutParams =	(AbsoluteLayout.LayoutParams) container.getLayoutParams();
			layoutParams.x = form.toPixels(param, 1);
			container.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void setTop(int newTop)
	{
		super.setTop(newTop);
		// Move the container as well:
		int szTop = bounds[form.currentPage].topEdge();
		if(container != null)
		{
			AbsoluteLayout.LayoutParams layoutParams =	(AbsoluteLayout.LayoutParams) container.getLayoutParams();
			layoutParams.y = form.toPixels(szTop, 2);
			container.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void setWidth(int newWidth)
	{
		super.setWidth(newWidth);
		updateLayout();
	}

	@Override
	public void parseFlags(String szFlags)
	{
		// All three flags are cleared first, so only tokens present turn them on; an empty string
		// leaves them all off.
		tabsVisible = false;
		swipeEnabled = false;
		tabsClickable = false;
		if(szFlags.equals(""))
			return;
		CMyToken tok = new CMyToken(szFlags, CDadosCarregados.tokenSeparator);
		// Example: X1 and X18 joined by the token separator turn on tabsVisible and tabsClickable
		// but leave swipeEnabled off; unknown tokens are ignored.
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
	public void requestFocus()
	{
		//	Do nothing.
	}

	@Override
	public void setBackgroundColor(String color)
	{
		backColor = color;
		if(container != null)
		{
			container.setBackgroundColor(CUtil.backColorFromString(backColor, form.projectPrefix));
		}
	}

	@Override
	public void setTextColor(String color)
	{
		textColor = color;
		// While detached the color is only stored; attachView calls this again once the strip
		// exists.
		if(tabLayout != null)
		{
			//	Set the color for the underline:
			if(indicatorColor.equals("-2"))
			{
				tabLayout.setSelectedTabIndicatorColor(CUtil.parseColor(textColor, form.projectPrefix));
			}
			else
			{
				tabLayout.setSelectedTabIndicatorColor(CUtil.parseColor(indicatorColor, form.projectPrefix));
			}

			//	Now set the text color for the tab bar and sections:
			for(int c = 0; c < sectionCount; c++)
			{
				sections[c].applyTextColor();
			}
		}
	}

	@Override
	public void setCaption(String text)
	{
		this.text = text;
	}

	@Override
	public void setValue(String newValue)
	{
		//	Store the value first; the tab bar may not exist yet.
		value = newValue;
		// selectSection stores value again as the parsed number and moves the tab only when the
		// strip exists.
		selectSection(CUtil.StringToInt(newValue));
	}

	@Override
	public void setVisible(boolean visible)
	{
		if(container != null)
		{
			// INVISIBLE keeps the container's space; the visibility is not stored here.
			container.setVisibility(visible? View.VISIBLE :View.INVISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;

		if(tabLayout != null)
		{
			// The strip's first child is taken as the row holding the tab views; each tab is made
			// clickable or not.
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
	public void updateLayout()
	{
		// tabLayout and pager are set and cleared together with container, so they are non-null
		// here.
		if(container != null)
		{
			//	Reposition the tab control to span the entire control and to be positioned according to the alignment:
			int portrait = form.currentPage;
			container.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[portrait].getWidth(), 1),
			form.toPixels(bounds[portrait].getHeight(), 2), form.toPixels(bounds[portrait].leftEdge(), 1),
			form.toPixels(bounds[portrait].topEdge(), 2)));
			// Example in form units: height 300 with strip height 40 gives, for a bottom strip,
			// the strip at y 260 and a 260-high pager at y 0; for a top strip, the strip at y 0
			// and the pager at y 40.
			if(tabPosition == Alignment.BOTTOM_LEFT || tabPosition == Alignment.BOTTOM_CENTER ||
			   tabPosition == Alignment.BOTTOM_RIGHT)
			{
				//	Bottom strip:
				tabLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[portrait].getWidth(), 1),
				form.toPixels(paddings[portrait], 2), 0, form.toPixels(bounds[portrait].getHeight() - paddings[portrait], 2)));
				pager.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[portrait].getWidth(), 1),
				form.toPixels(bounds[portrait].getHeight() - paddings[portrait], 2), 0, 0));
			}
			else
			{
				//	Top strip:
				tabLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[portrait].getWidth(), 1),
				form.toPixels(paddings[portrait], 2), 0, 0));
				pager.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[portrait].getWidth(), 1),
				form.toPixels(bounds[portrait].getHeight() - paddings[portrait], 2), 0, form.toPixels(paddings[portrait], 2)));
			}

			for(int c = 0; c < sectionCount; c++)
			{
				sections[c].refresh();
			}
			applyPadding();
		}
	}

	@Override
	public void setSizeMode(AutoSizeMode sizeMode)
	{
		this.sizeMode = sizeMode;
		if(container != null)
		{
			// Only STANDARD mode draws the outline and gets the 2-pixel padding in applyPadding.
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

	CellEditor createSectionPage(int pageNumber)
	{
		CellEditor page = new CellEditor();
		page.tabOwner = this;
		// Each page loads the layout stored for this control's id under its own page number.
		page.loadLayout(form, id, pageNumber, false, null, null);
		return page;
	}

	public void loadSections()
	{
		// Reads rows of this control with PTDPAR equal to 0, in PTDORD order; columns 2 to 5 feed
		// visibility, background color, caption and image path.
		String sql = "Select PTDWDT, PTDWD2, PTDVSB, PTDBCR, PTDTXT, PTDIMG From " + form.projectPrefix
		   + "MFPTD Where PTDIDC = " + CUtil.IntToString(id) + " And PTDPAR = 0 Order By PTDORD Asc";
		DbQuery query = new DbQuery(CDadosCarregados.dataDb);
		if(!query.execute(sql))
		{
			// On failure the existing section arrays are left unchanged.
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
			// rowIndex is 0-based, one less than the page number, and is what getSelectedIndex
			// reports.
			section.rowIndex = i;
			// Any non-zero value in column 2 makes the section visible.
			section.setVisible(CUtil.StringToInt(query.getString(2)) != 0);
			section.backgroundColor = CUtil.backColorFromString(query.getString(3), form.projectPrefix);
			section.text = query.getString(4);
			section.imagePath = query.getString(5);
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
		// Section numbers are 1-based and out-of-range ones are ignored; this sets that section's
		// background color.
		int index = section - 1;
		if(index < 0 || index >= sectionCount)
			return;
		sections[index].setBackgroundColor(CUtil.backColorFromString(backColor, form.projectPrefix));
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
		// Nothing happens when the visibility already matches, so repeated calls don't rebuild the
		// tabs.
		if(sections[index].isVisible() == selected)
			return;

		//  Update the state of the control to now show or hide a section.
		sections[index].setVisible(selected);

		//  Now we need to rebuild the visibleSections[] array again:
		visibleCount = 0;
		// Rebuilt from scratch so the visible order follows the sections order.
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
			((TabPagerAdapter) pager.getAdapter()).notifyDataSetChanged();
			// The data change makes the linked strip recreate its tabs, so each visible section's
			// view is set again on its tab.
			for(int c = 0; c < visibleCount; c++)
			{
				tabLayout.getTabAt(c).setCustomView(visibleSections[c].getContainer());
			}
		}
	}

	public int getSelectedIndex()
	{
		// Stays -1 when there are no visible sections or the strip is not attached.
		final IntResult rc = new IntResult(-1);
		if(visibleCount > 0)
		{
			if(tabLayout != null)
			{
				app.scanner.Callback uiThreadRun = new app.scanner.Callback()
				{
					@Override
					public void run()
					{
						// Maps tab position to row index: with section 0 hidden and 1 and 2 shown,
						// tab 1 is visibleSections[1], which gives 2.
						rc.value = tabLayout.getSelectedTabPosition();
						rc.value = visibleSections[rc.value].rowIndex;
					}

				};
				// Runs through the activity's handler; the result is read from rc after this call
				// returns.
				CUtil.runOnHandler(true, form.activity, uiThreadRun);
			}
		}
		return rc.value;
	}

	public void selectSection(int section)
	{
		// Stored before any check, so the number is kept even when detached or the section is
		// hidden.
		value = CUtil.IntToString(section);
		if(tabLayout != null)
		{
			int relativeIndex = section - 1;
			// Numbers below 1 select the first section.
			if(relativeIndex < 0)
			{
				relativeIndex = 0;
			}
			if(relativeIndex < 0 || relativeIndex >= sectionCount)
				return;
			// A hidden section has no tab, so the selection stays as it is.
			if(sections[relativeIndex].isVisible() == false)
				return;

			//	Find the visible index by counting how many sections before it are visible:
			int actualIndex = -1;
			// Example: with visibility yes, no, yes, section 3 counts two visible sections up to
			// and including itself, giving tab index 1.
			for(int i = 0; i <= relativeIndex; i++)
			{
				if(sections[i].isVisible())
					actualIndex++;
			}

			final int tabIndex = actualIndex;
			app.scanner.Callback uiThreadRun = new app.scanner.Callback()
			{
				@Override
				public void run()
				{
					tabLayout.getTabAt(tabIndex).select();
				}

			};
			CUtil.runOnHandler(true, form.activity, uiThreadRun);
		}
	}

	public void setViewId(int id)
	{
		this.androidId = id;
		// Assumes container exists, as attachView ensures before calling it.
		container.setId(id);
	}

	@Override
	public boolean attachView(AbsoluteLayout parent, int id, Context context, View staticView)
	{
		// detachView also turns the live selection into the 1-based value that setValue reapplies
		// below.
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
				pager = new ViewPager(context);
			}
			else
			{
				pager = new StaticViewPager(context);
			}
			android.view.ContextThemeWrapper cw = new android.view.ContextThemeWrapper(context, com.Shami.QRCodeScannerApp.R.style.FormTabs);
			tabLayout = new TabLayout(cw);

			pager.setAdapter(new TabPagerAdapter(this));
			// Linking the strip to the pager makes it create one tab per adapter page.
			tabLayout.setupWithViewPager(pager);

			//	To the tab container, add the tab strip:
			if(tabPosition == Alignment.BOTTOM_LEFT || tabPosition == Alignment.BOTTOM_CENTER ||
			   tabPosition == Alignment.BOTTOM_RIGHT)
			{
				//	Bottom strip:
				container.addView(tabLayout, new AbsoluteLayout.LayoutParams(
				form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(paddings[form.currentPage], 2), 0,
				form.toPixels(bounds[form.currentPage].getHeight() - paddings[form.currentPage], 2)));
				container.addView(pager, new AbsoluteLayout.LayoutParams(
				form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(bounds[form.currentPage].getHeight() -
				   paddings[form.currentPage], 2), 0, 0));
			}
			else
			{
				//	Top strip:
				container.addView(tabLayout, new AbsoluteLayout.LayoutParams(
				form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(paddings[form.currentPage], 2), 0, 0));
				container.addView(pager, new AbsoluteLayout.LayoutParams(
				form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(bounds[form.currentPage].getHeight() -
				   paddings[form.currentPage], 2), 0, form.toPixels(paddings[form.currentPage], 2)));
			}
		}
		else
		{
			//	Reuse the existing view and rebind its adapter to this control.
			container = (OutlinedLayout) staticView;
			// Child 0 is the strip and child 1 the pager, the order in which the fresh path adds
			// them.
			tabLayout = (TabLayout) container.getChildAt(0);
			pager = (ViewPager) container.getChildAt(1);

			((TabPagerAdapter) pager.getAdapter()).setTabs(this);
			((TabPagerAdapter) pager.getAdapter()).notifyDataSetChanged();
		}
		//	From this point on, tabLayout, pager, and container have valid/restored values:
		tabLayout.setSelectedTabIndicatorHeight(form.toPixels(tabHeight, 2));
		tabLayout.setTabMode(0);
		// The style setters run now that the views exist, so settings stored while detached reach
		// them.
		setFont(fontName);
		setBackgroundColor(backColor);
		setTextColor(textColor);
		setFontSize(fontSizes);
		setSizeMode(sizeMode);

		//	Add in the tab content:
		int keepVisible = 0;
		// Tab numbers count visible sections only, so keepVisible advances just for shown ones
		// while every section still builds its view.
		for(int i = 0; i < sectionCount; i++)
		{
			sections[i].buildView(form, context);
			if(sections[i].isVisible())
			{
				tabLayout.getTabAt(keepVisible).setCustomView(sections[i].getContainer());
				keepVisible++;
			}
		}
		// Reapplies the stored 1-based selection to the new tabs.
		setValue(value);
		setEnabled(enabled);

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
		// The listener is installed only when a swipe event is wanted or lastSelectedId is set.
		if(swipeEnabled || !lastSelectedId.equals("-2"))
		{
			if(tabLayout != null)
			{
				pageChangeListener = new TabLayout.OnTabSelectedListener()
				{
					@Override
					public void onTabReselected(TabLayout.Tab tab)
					{
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab)
					{
					}

					@Override
					public void onTabSelected(TabLayout.Tab tab)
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
							// Each selection sends the X6 command for this control and form to run
							// in the background.
							CommandHandler cmdHandler = new CommandHandler(new Handler(), form);

							//	Launch the event!
							cmdHandler.runInBackground(form.formId, id, "X6");
						}
					}

				};
				tabLayout.addOnTabSelectedListener(pageChangeListener);
			}
		}

		// A reused static view is not added to parent again; only fresh views get their id and are
		// placed.
		if(staticView == null)
		{
			setViewId(id);
			parent.addView(getView(), id, new AbsoluteLayout.LayoutParams(
			form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(bounds[form.currentPage].getHeight(), 2),
			form.toPixels(bounds[form.currentPage].getLeft(), 1), form.toPixels(bounds[form.currentPage].getTop(), 2)));
		}
		updateLayout();
		return true;
	}

	@Override
	public boolean detachView()
	{
		// While attached, getValue is the live 0-based row index; adding one stores the 1-based
		// number selectSection expects, e.g. row index 2 becomes value 3.
		int curPage = CUtil.StringToInt(getValue());
		curPage++;	// Pages are 0 based.
		value = CUtil.IntToString(curPage);
		if(container != null)
		{
			pager.setOnTouchListener(null);
			if(pageChangeListener != null)
			{
				tabLayout.removeOnTabSelectedListener(pageChangeListener);
			}
		}
		for(int c = 0; c < sectionCount; c++)
		{
			//  Release the view of each section:
			sections[c].release();
		}
		// With these cleared, the setters skip native view work until the next attachView.
		container = null;
		pager = null;
		tabLayout = null;
		pageChangeListener = null;
		return true;
	}

	@Override
	public String getCaption()
	{
		return text;
	}

	@Override
	public View getView()
	{
		return container;
	}

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	public String getValue()
	{
		// While attached the live selection is returned as a 0-based row index; otherwise the
		// stored value.
		if(tabLayout != null)
		{
			return CUtil.IntToString(getSelectedIndex());
		}
		return value;
	}
}
