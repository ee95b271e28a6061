package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

// This class represents a single item in a resource form scrollable
// section.

public class SectionItem
{
	public CellEditor content;
	public ScrollSectionArea layout;
	/**
	 * One size per layout page, indexed by form.page, so only pages 0 and 1 are valid.
	 */
	public int sizes[] = new int[2];
	public boolean visible = true;
	public int backgroundColor = Color.TRANSPARENT;
	// The section's background colour as the project gives it (PTDBCR)
	public String text = "";
	
	// View associated with the object

	public OutlinedLayout view = null;

	// Constructor
	
	public SectionItem(ScrollSectionArea layout, CellEditor content)
	{
		this.layout = layout;
		this.content = content;
	}
	
	// This method is called to create the container view
	
	public void createView(CMyFormDlg dialog, Context context)
	{
		view = new OutlinedLayout(dialog, content, context);
	
		view.setClickable(false);
		view.setBackgroundColor(backgroundColor);
		view.setVisibility ((visible) ? View.VISIBLE : View.GONE);
		
		// Create the layout parameters for the view
		
		CMyFormDlg form = layout.form;
		int width, height;
		
		// Determine the item size for the current layout page 
		
		if (layout.layoutModes[form.currentPage] == 2)
		{
			// This is a vertically scrolling section
			
			height = form.toPixels(layout.sectionSizes[form.currentPage], 2);
			width = form.toPixels(sizes[form.currentPage], 1);
		}
		else
		{
			// This is a horizontally scrolling section
			
			width = form.toPixels(layout.sectionSizes[form.currentPage], 1);
			height = form.toPixels(sizes[form.currentPage], 2);
		}
		
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// The layout params are set before the container is attached to the view.
		content.attachToView(view);
	}

	// Call this method to remove the item view
	
	public void destroyView()
	{
		// After this, setSize and setBackgroundColor would dereference a null view until
		// createView runs again.
		content.detachFromView();
		view = null;
	}

	int getSize()
	{
		// Get the container size
		
		return (sizes[layout.form.currentPage]);
		
	}

	public View getView() {
		return (view);
	}

	/**
	 * The color is stored so that a later createView applies it. view must already exist.
	 */
	void setText(String color) {
		text = color;
		setBackgroundColor(CUtil.parseColor(color, layout.form.projectPrefix));
	}

	void setBackgroundColor(int color) {
		backgroundColor = color;
		view.setBackgroundColor(color);
	}
	
	public void updateLayout()
	{
		if (view != null)
		{
			// Refresh the layout parameters of the object
				
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
			CMyFormDlg form = layout.form; 
			
			// Determine the item size for the current layout page 
			
			if (layout.layoutModes[form.currentPage] == 2)
			{
				// This is a vertically scrolling section
				
				params.height = form.toPixels(layout.sectionSizes[form.currentPage], 2);
				params.width = form.toPixels(sizes[form.currentPage], 1);
			}
			else
			{
				// This is a horizontally scrolling section
				
				params.width = form.toPixels(layout.sectionSizes[form.currentPage], 1);
				params.height = form.toPixels(sizes[form.currentPage], 2);
			}
			
			view.setLayoutParams(params);
		}

		if (content != null)
		{
			// The container state is cleared even when no view exists.
			content.clearState();
		}		
	}

	boolean isVisible() {
		return (visible);
	}

	/**
	 * Only the axis driven by the item size is updated. The section-sized axis keeps its value.
	 * Requires a created view.
	 */
	void setSize(int size) {
		CMyFormDlg form = layout.form;
		
		sizes[form.currentPage] = size; 

		// Sync layout
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		if (layout.layoutModes[form.currentPage] == 2)
		{
			params.width = form.toPixels(sizes[form.currentPage], 1);
		}
		else
		{
			params.height = form.toPixels(sizes[form.currentPage], 2);
		}
		view.setLayoutParams(params);
	}

	// Refresh the view visibility whenever the property is modified.
	
	void setVisible(boolean visible) {
		// The value is stored even without a view, so that createView applies it.
		this.visible = visible;
		if (view != null)
		{
			int vis = (visible) ? View.VISIBLE : View.GONE;
			view.setVisibility(vis);
		}
	}
	
}
