/*
 * Builds and updates the on-screen cell for one row of a TabbedSectionView: an outlined view
 * holding a vertical stack with an optional image above optional text. buildView creates the views
 * and listeners and fills the stack; release drops them, after which the text, image and
 * visibility setters only store their values. The setters update an existing child view in place,
 * or rebuild the stack when that child is absent. Sizes, fonts and colours come from the section's
 * per-page settings and the form's current page.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FormItemView {
    public TabbedSectionView sv;
    public CellEditor content;
    public int rowIndex = 0;
    /**
     * Kept separately so that a visibility set before buildView is applied when the view is built.
     */
    private boolean visible = true;
    public int backgroundColor = 0;
    public String text = "";
    public String imagePath = "";
	public OutlinedLayout view = null;
	private LinearLayout container = null;
	private TextView textView = null;
	private ImageView imageView = null;
	/**
	 * Fractions of the available height; rebuildViews recomputes both on every rebuild.
	 */
	private double textWeight = 1.0;
	private double imageWeight = 1.0;
	
	public FormItemView (TabbedSectionView section, CellEditor editor) {
        sv = section;
        content = editor;
	}
    
    /**
     * Does nothing until buildView has created the container; otherwise it replaces all children.
     * The image takes 2/3 of the available height when text is also present, and all of it
     * otherwise; the text takes the remaining 1/3, or all of it. Example: availableHeight 90 with
     * both set gives heights of 60 and 30 before toPixels converts them.
     */
    private void rebuildViews () {
        if (container == null)
            return;
        CMyFormDlg dlg = sv.form;
        container.removeAllViews();
        // The height is the section's padding for the form's current page, minus the tab height
        // and one more unit.
        int availableHeight = sv.paddings[dlg.currentPage] - sv.tabHeight - 1;
        
        if (!imagePath.equals("")) {
            String path = PathNormalizer.normalize(imagePath, dlg.projectPrefix);
            imageView = new ImageView(dlg);
            try {
                // A file that fails to decode leaves the image view without a picture instead of
                // failing the rebuild.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } catch (Exception Ex) {
                // Unable to load the image
            }
            if (!text.equals(""))
                imageWeight = 2.0 / 3.0;
            else
                imageWeight = 1.0;
            
            View child = imageView;
            int h = dlg.toPixels((int) (availableHeight * imageWeight), 2);
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            container.addView(imageView);
        } else {
            imageView = null;
        }
        
        if (!text.equals("")) {
            textView = new TextView(dlg);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);

            // Colour and font are applied after textView is assigned, because both methods skip a
            // null textView.
            applyTextColor();
            applyFont();
            
            if (!imagePath.equals(""))
                textWeight = 1.0 / 3.0;
            else
                textWeight = 1.0;
            
            View child = textView;
            int h = dlg.toPixels((int) (availableHeight * textWeight), 2);
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            container.addView(textView);
        } else {
            textView = null;
        }
    }
    
    public void buildView (final CMyFormDlg form, final Context ctxt) {
		view = new OutlinedLayout(form, content, ctxt);
		view.setClickable(false);
        view.setBackgroundColor(backgroundColor);
        view.setVisibility(visible?View.VISIBLE:View.GONE);
        
        CMyFormDlg dlg = sv.form;
        
        container = new LinearLayout(ctxt);
        container.setOrientation(LinearLayout.VERTICAL);
        
        rebuildViews();
        
        // report this section as the active control when it is touched
        // The touch listener is attached only when the section had an active control at build
        // time. release checks the same condition before clearing it.
        if (view != null && sv != null) {
			// Runs on the first finger down and on any further one, making this section the form's
			// active control. Returning false leaves the event for the click and long-click
			// handling.
			View.OnTouchListener t = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN ||
					event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        sv.form.setActiveControl(sv);
					} 
					// Return false so that any further touch handling still happens
					return false;
				}
			};
			view.setOnTouchListener(t);
		}
        
        if (sv.tabsVisible)
        if (view != null)
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Both the click and long-click handlers do nothing while the form is busy;
		        // otherwise they run a command in the background for this form and section.
		        if (!dlg.busy) {
                    CommandHandler ch = new CommandHandler(new Handler(), dlg);
                    ch.runInBackground(dlg.formId, sv.id, "X1");
                }
			}
		});
        
        if (sv.tabsClickable)
        if (view != null)
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!dlg.busy) {
                    CommandHandler ch = new CommandHandler(new Handler(), dlg);
                    ch.runInBackground(dlg.formId, sv.id, "X18");
                }
                // Returning true consumes the long click, so the click handler does not also run.
                return true;
            }
        });
        
        content.attachToView(view);
    }
    
    /**
     * Removes listeners under the same conditions used to add them, detaches the content and
     * drops all view references. buildView must run again before the cell can be shown.
     */
    public void release () {
        // Listeners are cleared under the same section flags used to attach them.
        if (view != null) {
            if (sv != null)
                view.setOnTouchListener(null);
            if (sv.tabsVisible)
                view.setOnClickListener(null);
            if (sv.tabsClickable)
                view.setOnLongClickListener(null);
        }
        content.detachFromView();
		view = null;
		container = null;
        imageView = null;
        textView = null;
    }
    
    public View getContainer () {
        return container;
    }
    
    /**
     * Rebuilds the children from the stored text and image, then clears the content state.
     */
    public void refresh () {
        if (view != null) {
            CMyFormDlg dlg = sv.form;
        }
        // This does nothing to the children while the cell is released, but the content state is
        // still cleared.
        rebuildViews();
        if (content != null)
            content.clearState();
    }
    
    boolean isVisible () {
        return visible;
    }
    
    void setBackgroundColor (int color) {
        // Only valid after buildView; view is null before it runs and after release.
        backgroundColor = color;
        view.setBackgroundColor(color);
    }
    
    public void setImagePath (String newPath) {
        imagePath = newPath;
        
        // An existing image view gets the new bitmap in place; without one the stack is rebuilt,
        // which adds an image view when a container exists.
        if (imageView != null) {
            String path = PathNormalizer.normalize(newPath, sv.form.projectPrefix);
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } catch (Exception Ex) {
                // Unable to load the image
            }
        } else
            rebuildViews();
    }
    
    public void setText2 (String newText) {
        text = newText;
        // Updating in place keeps the current heights; a rebuild is only needed when no text view
        // exists yet.
        if (textView != null)
            textView.setText(text);
        else
            rebuildViews();
    }
    
    void setVisible (boolean state) {
        visible = state;
        if (view != null)
            view.setVisibility(state?View.VISIBLE:View.GONE);
    }
    
    public void applyFont () {
        if (textView != null) {
            CMyFormDlg dlg = sv.form;
            // Reassign the font
            CUtil.applyFont(dlg, textView, sv.fontName, sv.fontSizes[dlg.currentPage], sv.fontStyle, dlg.projectPrefix);
        }
    }
    
    public void applyTextColor () {
        if (textView != null) {
            String value = sv.textColor;
            // The selected row uses lastSelectedId as its colour unless that value is "-2" or
            // equals the normal text colour; every other row uses sv.textColor.
            if (!sv.lastSelectedId.equals("-2") && !sv.lastSelectedId.equals(sv.textColor))
                if (rowIndex == sv.getSelectedIndex())
                    value = sv.lastSelectedId;
            textView.setTextColor(CUtil.parseColor(value, sv.form.projectPrefix));
        }
    }
}
