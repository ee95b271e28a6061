/*
 * A form control that shows a checkbox, an image checkbox, a toggle button or a switch, built on
 * an Android CompoundButton. Its properties live in fields, so they persist while no widget is
 * attached. attachView creates or reuses the widget, copies those fields onto it, positions it and
 * runs applyPadding to lay out padding and state images. It then installs focus and check
 * listeners that send the X2, X3, X8 and X9 commands through CommandHandler. setValue and
 * setCheckedFlag change the checked state through form.handler with suppressListener raised, and
 * refreshValues copies getValue into the bound global and form variables.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.scanner.BorderSwitch;
import app.scanner.Callback;
import app.scanner.StringHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class CheckableField extends ControlBase
{
	/**
	 * All four notify flags start true, but parseFlags clears them and re-enables only the codes
	 * it finds. attachView and detachView test them to decide whether listeners are added and
	 * removed.
	 */
	boolean notifyFocusIn = true;
	boolean notifyFocusOut = true;
	boolean notifyCheckedOn = true;
	boolean notifyCheckedOff = true;
	/**
	 * Cleared by setImages when either path normalizes to empty, and by attachView when loading a
	 * bitmap throws.
	 */
	boolean useImages = false;
	String onImagePath = "";
	String offImagePath = "";

	boolean useInsets = false;
	/**
	 * Values 3 and 4 make applyPadding fit the image margins to the bitmap's aspect ratio. Value 1
	 * with insets pins both bitmaps to the top-left in attachView.
	 */
	int imageScaleMode = 3;
	boolean imageOnRight = false; // true to place the image on the right side

	// Inset margins and padding, indexed by form page
	int[] marginLeft = new int[2];
	/**
	 * Slot 0 always holds the twip values passed to setInsetValues. Slot 1 is filled there from
	 * scaled twips, from the pixel arguments or as a copy of slot 0, depending on
	 * CDadosCarregados.platformId.
	 */
	int[] marginTop = new int[2];
	int[] marginRight = new int[2];
	int[] marginBottom = new int[2];
	int[] paddingLeft = new int[2];
	int[] paddingTop = new int[2];
	int[] paddingWidth = new int[2];
	int[] paddingHeight = new int[2];

	/**
	 * Raised around the programmatic setChecked calls in setValue and setCheckedFlag. The check
	 * listener sees it, clears it and skips sending X8 or X9, so only user changes fire commands.
	 */
	AtomicBoolean suppressListener = new AtomicBoolean(false);
	/**
	 * Installs the check listener even when no checked flag is set, so that refreshValues still
	 * runs on every toggle.
	 */
	public boolean forceCheckListener = false;
	
	/**
	 * Null whenever no widget is attached. Setters test it and otherwise only record the property
	 * for the next attachView.
	 */
	public CompoundButton button = null;

	/**
	 * attachView picks the widget class from this: TOGGLE gives a BorderedToggleButton, SWITCH
	 * gives a BorderSwitch inside a ContainerLayout, and every other value gives an ImageCheckBox.
	 */
	public enum WidgetKind
	{
		UNDEFINED,
		NORMAL,
		TOGGLE,
		SWITCH
	}
	
	/**
	 * Hides the inherited int kind, which the constructor sets through super.kind.
	 */
	WidgetKind kind = WidgetKind.NORMAL;
	/**
	 * Only created for SWITCH. getView returns it in place of button for that kind, so layout
	 * params, visibility and background go to the wrapper.
	 */
	ContainerLayout wrapper = null;
	/**
	 * Applied only to toggle and switch widgets in attachView; those kinds ignore caption.
	 */
	String textOff = "Off";
	String textOn = "On";

	/**
	 * Creates one Bounds per page slot. bounds is indexed by form.currentPage, like the margin and
	 * padding arrays.
	 */
	public CheckableField()
	{
		super.kind = 3;
		subtype = 0;

		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();

		text = "";
	}
	
	 /**
	  * Converts the height stored in the page's bounds after the base setter has run, not val
	  * itself. toPixels takes axis 2 for vertical values and 1 for horizontal ones throughout.
	  */
	 @Override
	 public void setHeight(int val)
	 {
		 super.setHeight(val);

		int hh = bounds[form.currentPage].getHeight();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			param.height = form.toPixels(hh, 2);
			getView().setLayoutParams(param);
		}
	 }
	 
	/**
	 * Toggle and switch keep their own gravity. Other kinds use only the horizontal part of the
	 * alignment and always centre vertically, so TOP_RIGHT becomes CENTER_VERTICAL|RIGHT.
	 * applyPadding later sets the full gravity for inset images.
	 */
	@Override
	public void setAlignment(Alignment value)
	{
		 alignment = value;
		 if (button != null)
		 {
		 	if (kind != WidgetKind.TOGGLE && kind != WidgetKind.SWITCH)
			{
				if (value == Alignment.CENTER || value == Alignment.TOP_CENTER || value == Alignment.BOTTOM_CENTER)
				{
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				}
				else if (value == Alignment.CENTER_RIGHT || value == Alignment.TOP_RIGHT || value == Alignment.BOTTOM_RIGHT)
				{
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				else
				{
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
			}
		 }
	}
	
	@Override
	public void setTextColor(String hex)
	{
		 textColor = hex;
		 if (button != null)
		 {
			 button.setTextColor(CUtil.parseColor(hex, form.projectPrefix));
		 }
	}
	
	/**
	 * The raw string is kept in value, then upper-cased with spaces removed to decide the state.
	 * Numbers are checked when non-zero, so "0.0" is off and "2" is on. Other text is on unless it
	 * is empty, "FALSE" or "NO", so "yes" and "x" check the box while "No" does not.
	 */
	@Override
	public void setValue(String rhs)
	{
		value = rhs;
		
		boolean bState = false;
		rhs = rhs.toUpperCase().replace(" ", "");
		if (CUtil.IsNumeric(rhs, rhs.length()))
		{
			bState =  (CUtil.StringToDouble(rhs) != 0);
		}
		else if (!rhs.equals("") && !rhs.equals("FALSE") && !rhs.equals("NO"))
		{
			bState = true;
		}
		
		if (button != null)
		{
			final boolean state = bState;
			CUtil.runOnHandler(true, form.handler, new Callback()
      		{
				@Override
				public void run()
				{
					// The flag brackets setChecked so that the check listener treats this change
					// as programmatic.
					suppressListener.set(true);
					button.setChecked(state);
					suppressListener.set(false);
				}
      		});
		}
		
		// getValue returns the widget state ("0" or "1") when a button exists, and the raw rhs
		// when none does.
		refreshValues(false);
	}
	
	@Override
	public void setWidth(int val)
	{
		super.setWidth(val);

		int ww = bounds[form.currentPage].getWidth();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			param.width = form.toPixels(ww, 1);
			getView().setLayoutParams(param);
		}
	}

	@Override
	public void setLeft(int val)
	{
		super.setLeft(val);

		int xx = bounds[form.currentPage].leftEdge();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			param.x = form.toPixels(xx, 1);
			getView().setLayoutParams(param);
		}
	}

	@Override
	public void setTop(int val)
	{
		super.setTop(val);

		int yy = bounds[form.currentPage].topEdge();
		if (button != null)
		{
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
			param.y = form.toPixels(yy, 2);
			getView().setLayoutParams(param);
		}
	}
	
	  /**
	   * For a switch the typeface is also passed to setSwitchTypeface, with style bits taken from
	   * fontStyle. Bold is 1, 4, 5 or 6 and italic is 3, 4, 6 or 7, so 4 gives BOLD|ITALIC and 5
	   * gives BOLD only.
	   */
	  @Override
	  public void updateFont()
	  {
		 if (button != null)
		 {
			 CUtil.applyFont(form, (TextView) button, fontName, fontSizes[form.currentPage], fontStyle, form.projectPrefix);
			 
			 if (kind == WidgetKind.SWITCH)
			 {
				 boolean bold = (fontStyle == 1 || fontStyle == 4 || fontStyle == 5 || fontStyle == 6);
				 boolean italic = (fontStyle == 3 || fontStyle == 4 || fontStyle == 6 || fontStyle == 7);
				 Typeface style = CUtil.getTypeface(fontName, fontStyle, form.projectPrefix);
				 BorderSwitch bswitch = (BorderSwitch) button;
				 bswitch.setSwitchTypeface(style, (bold ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : Typeface.NORMAL));
			 }
		 }
	  }
	  
	@Override
	public void setVisible(boolean value)
	{
		if (getView() != null)
		{
			// INVISIBLE keeps the control's space in the layout. Visibility is not stored in a
			// field, so it acts only on a current view.
			getView().setVisibility(value ? View.VISIBLE : View.INVISIBLE);
			owner.updateFocusChain();
		}
	}

	/**
	 * A name with no slash or backslash is joined to projectFolder with a backslash and passed
	 * through convertPath; "on.png" becomes projectFolder + "\on.png". Names with a separator are
	 * used as given. Both are then normalized. The drawables are only built in attachView, so
	 * changes show on the next attach.
	 */
	public void setImages(boolean doImages, String sImageOn, String sImageOff, boolean alignRight)
	{
		useImages = doImages;

		if (sImageOn.indexOf('/') >= 0 || sImageOn.indexOf('\\') >= 0)
		{
			onImagePath = sImageOn;
		}
		else
		{
			onImagePath = CDadosCarregados.projectFolder + "\\" + sImageOn;
			onImagePath = CUtil.convertPath(onImagePath);
		}
		onImagePath = PathNormalizer.normalize(onImagePath, form.projectPrefix);

		if (sImageOff.indexOf('/') >= 0 || sImageOff.indexOf('\\') >= 0)
		{
			offImagePath = sImageOff;
		}
		else
		{
			offImagePath = CDadosCarregados.projectFolder + "\\" + sImageOff;
			offImagePath = CUtil.convertPath(offImagePath);
		}
		offImagePath = PathNormalizer.normalize(offImagePath, form.projectPrefix);

		if (offImagePath.equals("") || onImagePath.equals(""))
			useImages = false;

		imageOnRight = alignRight;
	}
	
	/**
	 * The new values are not reapplied to the widget here; applyPadding reads them on its next
	 * run.
	 */
	void setInsetValues
	( 
		boolean doInsets,
		int _marginLeftTWIPS, // specifies the horizontal location  
		int _marginTopTWIPS, // specifies the vertical location  
		int _marginRightTWIPS, // specifies the width  
		int _marginBottomTWIPS, // specifies the height  
		int _paddingLeftTWIPS, // specifies the horizontal location  
		int _paddingTopTWIPS, // specifies the vertical location  
		int _paddingWidthTWIPS, // specifies the width  
		int _paddingHeightTWIPS, // specifies the height  
		int _marginLeftPIXELS, // specifies the horizontal location  
		int _marginTopPIXELS, // specifies the vertical location
		int _marginRightPIXELS, // specifies the width
		int _marginBottomPIXELS, // specifies the height
		int _paddingLeftPIXELS, // specifies the horizontal location  
		int _paddingTopPIXELS, // specifies the vertical location
		int _paddingWidthPIXELS, // specifies the width
		int _paddingHeightPIXELS // specifies the height
	)
	{
		useInsets = doInsets;
		marginLeft[0] = _marginLeftTWIPS;
		marginTop[0] = _marginTopTWIPS;
		marginRight[0] = _marginRightTWIPS;
		marginBottom[0] = _marginBottomTWIPS;
		paddingLeft[0] = _paddingLeftTWIPS;
		paddingTop[0] = _paddingTopTWIPS;
		paddingWidth[0] = _paddingWidthTWIPS;
		paddingHeight[0] = _paddingHeightTWIPS;
	
		// Platform ids 1 and 2 scale the twips with scaleX for horizontal values and scaleY for
		// vertical ones. Id 3 takes the pixel arguments, and any other id copies the twips.
		if(CDadosCarregados.platformId == 1 || CDadosCarregados.platformId == 2)
		{
			marginLeft[1] = form.scaleX(_marginLeftTWIPS);
			marginTop[1] = form.scaleY(_marginTopTWIPS);
			marginRight[1] = form.scaleX(_marginRightTWIPS);
			marginBottom[1] = form.scaleY(_marginBottomTWIPS);
			paddingLeft[1] = form.scaleX(_paddingLeftTWIPS);
			paddingTop[1] = form.scaleY(_paddingTopTWIPS);
			paddingWidth[1] = form.scaleX(_paddingWidthTWIPS);
			paddingHeight[1] = form.scaleY(_paddingHeightTWIPS);
		}
		else
		{
			if(CDadosCarregados.platformId == 3)
			{
				marginLeft[1] = _marginLeftPIXELS;
				marginTop[1] = _marginTopPIXELS;
				marginRight[1] = _marginRightPIXELS;
				marginBottom[1] = _marginBottomPIXELS;
				paddingLeft[1] = _paddingLeftPIXELS;
				paddingTop[1] = _paddingTopPIXELS;
				paddingWidth[1] = _paddingWidthPIXELS;
				paddingHeight[1] = _paddingHeightPIXELS;
			}
			else
			{
				marginLeft[1] = marginLeft[0];
				marginTop[1] = marginTop[0];
				marginRight[1] = marginRight[0];
				marginBottom[1] = marginBottom[0];
				paddingLeft[1] = paddingLeft[0];
				paddingTop[1] = paddingTop[0];
				paddingWidth[1] = paddingWidth[0];
				paddingHeight[1] = paddingHeight[0];
			}
		}
	}
	
	void applyPadding()
	{
		if (button == null)
			return;
		
		// Control size in pixels for the current page. The padding and inset arithmetic below is
		// relative to it.
		int controlWidth = form.toPixels(bounds[form.currentPage].getWidth(), 1);
		int controlHeight = form.toPixels(bounds[form.currentPage].getHeight(), 2);
		
		if (useInsets)
		{
			// The padding box ends at paddingLeft + paddingWidth. The space to the right of it
			// becomes right padding: a 200px control with a 120px offset gets 80px. Left padding
			// stays 0 because the negative compound-drawable padding set below moves the text to
			// paddingLeft.
			int widthOffset = (form.toPixels(paddingLeft[form.currentPage] + paddingWidth[form.currentPage], 1));
			int heightOffset = (form.toPixels(paddingTop[form.currentPage] + paddingHeight[form.currentPage], 2));

			button.setPadding	
			(
			      0,  // left
			      form.toPixels(paddingTop[form.currentPage], 2),  // top
			      (controlWidth - widthOffset),  // right
			      (controlHeight - heightOffset)  // bottom
			);
		}
		else if (!useImages)
		{
			button.setPadding
			(
				0, // left
				0, // top
				0, // right
				0 // bottom
			);
		}
		else
		{
			// Custom size mode takes the inherited insets and widens each non-zero one, by 2px on
			// the left and 1px elsewhere. A left inset of 4 becomes 6, and a top of 0 stays 0.
			if (sizeMode == AutoSizeMode.CUSTOM)
			{
				IntResult left=new IntResult(0);
				IntResult top=new IntResult(0);
				IntResult right=new IntResult(0);
				IntResult bottom=new IntResult(0);					
				getInsets(left, top, right, bottom);
				
				// leave a border around non-zero custom padding
	  			if(left.value > 0)
	  				left.value = left.value + 2;
	  			if(top.value > 0)
	  				top.value = top.value + 1;
	  			if(right.value > 0)
	  				right.value = right.value + 1;
	  			if(bottom.value > 0)
	  				bottom.value = bottom.value + 1;					
					
				button.setPadding
				(
					left.value, // left
					top.value, // top
					right.value, // right
					bottom.value // bottom
				);
			}
			else
			{
				// Standard mode gets 1px on each side. It is also the mode in which setSizeMode
				// turns drawBorder on.
				if(sizeMode == AutoSizeMode.STANDARD)
				{
					button.setPadding
					(
						1, // left
						1, // top
						1, // right
						1 // bottom
					);
				}
				else
				{
					button.setPadding
					(
						0, // left
						0, // top
						0, // right
						0 // bottom
					);
				}
			}			
		}
		
		if (!useImages)
			return;

		// The rest places the state images and needs button to be an ImageCheckBox.
		ImageCheckBox imageBox = (ImageCheckBox) button;

		// stateDrawable is only built in attachView after both bitmaps load.
		if (imageBox.stateDrawable != null)
		{
			// marginLeft and marginTop give the image's top-left corner. marginRight and
			// marginBottom are used as its width and height, as setInsetValues documents.
			if (useInsets)
			{
				//grab margin in pixels
				int left = form.toPixels(marginLeft[form.currentPage], 1);
				int top = form.toPixels(marginTop[form.currentPage], 2);
				int width = form.toPixels(marginRight[form.currentPage], 1);
				int height = form.toPixels(marginBottom[form.currentPage], 2);

				//if image scale mode is proportional scale, we must recalculate the margin in order to keep it correct
				if (imageScaleMode == 3 || imageScaleMode == 4)
				{
					int prop = (int) (height * imageBox.scaleX);
					if (prop < width)
					{
						//translate
						left += ((width - prop) / 2);
						width = prop;
					}
					else if (prop > width)
					{
						double pct = width / (double) prop;
						prop = (int) (height * pct);
						top += ((height - prop) / 2);
						height = prop;
					}
				}

				// bottomRight holds the image's right edge and topLeft its bottom edge. The right
				// and bottom insets are the control area beyond them.
				int bottomRight = left + width;
				int topLeft = top + height;

				//inset the on drawable
				InsetDrawable onDrawInset = new InsetDrawable(imageBox.onDrawable,
						left,
						top,
						controlWidth - bottomRight,
						controlHeight - topLeft);

				//inset the off drawable
				left = form.toPixels(marginLeft[form.currentPage], 1);
				top = form.toPixels(marginTop[form.currentPage], 2);
				width = form.toPixels(marginRight[form.currentPage], 1);
				height = form.toPixels(marginBottom[form.currentPage], 2);

				//if image scale mode is proportional scale, we must recalculate the margin in order to keep it correct
				if (imageScaleMode == 3 || imageScaleMode == 4)
				{
					int prop = (int) (height * imageBox.scaleY);
					if (prop < width)
					{
						//translate
						left += ((width - prop) / 2);
						width = prop;
					}
					else if (prop > width)
					{
						double pct = width / (double) prop;
						prop = (int) (height * pct);
						top += ((height - prop) / 2);
						height = prop;
					}
				}

				int offRight = left + width;
				int offBottom = top + height;

				InsetDrawable offDrawInset = new InsetDrawable(imageBox.offDrawable,
						left,
						top,
						controlWidth - offRight,
						controlHeight - offBottom);

				//use the state drawable
				imageBox.stateDrawable = new StateListDrawable();
				imageBox.stateDrawable.addState(imageBox.normalStates, offDrawInset);
				imageBox.stateDrawable.addState(imageBox.checkedStates, onDrawInset);
				// kk is half the gap between top and bottom padding. Shifting the bounds by it
				// cancels the offset of the padded area's centre, so the image lines up with the
				// whole control. With top 10 and bottom 50, kk is -20 and the bounds run from 20
				// to height+20.
				int kk = ((button.getPaddingTop() - button.getPaddingBottom()) / 2);
				imageBox.stateDrawable.setBounds(0, 0 - kk, controlWidth, controlHeight - kk);
				button.setCompoundDrawablePadding(-bottomRight);

				// Only this second value stays in effect. A 200px control with a 20px paddingLeft
				// gets -180, pulling the text back over the control-wide drawable so it starts
				// 20px in.
				button.setCompoundDrawablePadding(form.toPixels(paddingLeft[form.currentPage], 1) - controlWidth);

				//set drawable
				button.setCompoundDrawables(imageBox.stateDrawable, null, null, null);

				// Unlike setAlignment, the inset layout honours the vertical part of the alignment
				// too.
				if (alignment == Alignment.TOP_LEFT)
					button.setGravity(Gravity.TOP | Gravity.LEFT);
				else if (alignment == Alignment.TOP_CENTER)
					button.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				else if (alignment == Alignment.TOP_RIGHT)
					button.setGravity(Gravity.TOP | Gravity.RIGHT);
				else if (alignment == Alignment.CENTER_LEFT)
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				else if (alignment == Alignment.CENTER)
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				else if (alignment == Alignment.CENTER_RIGHT)
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				else if (alignment == Alignment.BOTTOM_LEFT)
					button.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				else if (alignment == Alignment.BOTTOM_CENTER)
					button.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				else if (alignment == Alignment.BOTTOM_RIGHT)
					button.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

			}
			else
			{
				//image box will scale to full control height and the appropriate width
				imageBox.stateDrawable.setBounds(0, 0, (int) (form.toPixels(bounds[form.currentPage].getHeight(), 2) * imageBox.scaleX), form.toPixels(bounds[form.currentPage].getHeight(), 2));

				// Without insets the image takes the full control height and a width of height
				// times scaleX, so 40px at ratio 1.5 gives 60x40. Only the horizontal alignment
				// affects gravity.
				if (alignment == Alignment.CENTER  || alignment == Alignment.TOP_CENTER || alignment == Alignment.BOTTOM_CENTER)
				{
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				}
				else if (alignment == Alignment.CENTER_RIGHT  || alignment == Alignment.TOP_RIGHT || alignment == Alignment.BOTTOM_RIGHT)
				{
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				else
				{
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}

				// imageOnRight picks the right compound slot instead of the left one.
				if (!imageOnRight)
				{
					button.setCompoundDrawables(imageBox.stateDrawable, null, null, null);
				}
				else
				{
					button.setCompoundDrawables(null, null, imageBox.stateDrawable, null);
				}

			}
		}
	}
	
	/**
	 * Only stored; attachView and applyPadding read it, so it takes effect on the next attach or
	 * layout.
	 */
	public void setImageScaleMode(int value)
	{
		imageScaleMode = value;
	}
	
	/**
	 * Any non-zero value checks the widget, while value keeps the integer's text form.
	 */
	public void setCheckedFlag(int _value)
	{
		value = CUtil.IntToString(_value);
		if (button != null)
		{
			final int checkValue = _value;
			CUtil.runOnHandler(true, form.handler, new Callback()
      		{
				@Override
				public void run()
				{
					suppressListener.set(true);
					button.setChecked(checkValue != 0);
					suppressListener.set(false);
				}
      		});
		}
		
		refreshValues(true);
	}
		
	/**
	 * Ids from 0 to 999 address a global variable and 0 to 99 a form variable. Out-of-range ids,
	 * such as negatives, leave the variables untouched.
	 */
	void refreshValues(boolean updateUIScreenVars)
	{
		if (variableId >= 0 && variableId < 1000)
		{
			CDadosCarregados.setVariable(null, null, variableId, this.getValue(), true, false, form.projectPrefix);
		}

		if (formVariableId >= 0 && formVariableId < 100)
		{
			CDadosCarregados.setVariable(form, null, formVariableId, getValue(), true, false, form.projectPrefix);
		}
	}
	
	 /**
	  * Needs an attached button. attachView calls it only right after creating a new widget.
	  */
	 public void setViewId(int id)
	 {
		androidId = id;
		button.setId(id);
	 }
	 
	/**
	 * Clears all four notify flags, then sets those whose code appears, ignoring case. Unknown and
	 * repeated tokens have no further effect.
	 */
	@Override
	public void parseFlags(String text)
	{	 
		notifyFocusIn = false;
		notifyFocusOut = false;
		notifyCheckedOn = false;
		notifyCheckedOff = false;
		
		CMyToken entry = new CMyToken(text, CDadosCarregados.tokenSeparator);
		while( entry.HasTokens() )
		{
			String option = entry.GetNextToken();
			if(option.equalsIgnoreCase("X2"))
			{
				notifyFocusIn = true;
			     continue;
			}
			if(option.equalsIgnoreCase("X3"))
			{
				notifyFocusOut = true;
			     continue;
			}
			if(option.equalsIgnoreCase("X8"))
			{
				notifyCheckedOn = true;
			     continue;
			}
			if(option.equalsIgnoreCase("X9"))
			{
				notifyCheckedOff = true;
			     continue;
			}
		}
	}	

	@Override
	public boolean attachView(AbsoluteLayout frame, int controlId, Context context, View itemToReuse)
	{
		// Detaching first caches the current value and removes the old listeners before button is
		// replaced.
		if (button != null)
		{
		 	detachView();
		}
		
		if (itemToReuse == null)
		{
			if (kind == WidgetKind.TOGGLE)
			{
			 	button = new BorderedToggleButton(context);
			 	((BorderedToggleButton)button).setTextOn(textOn);
			 	((BorderedToggleButton)button).setTextOff(textOff);
			 	((BorderedToggleButton)button).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
			else if (kind == WidgetKind.SWITCH)
			{
			 	button = new BorderSwitch(context);
			 	((BorderSwitch)button).setTextOn(textOn);
			 	((BorderSwitch)button).setTextOff(textOff);
			 	wrapper = new ContainerLayout(context);
			 	wrapper.addView(button);
			}
			else
			{
				button = new ImageCheckBox(context);
	      		ImageCheckBox imageBox = (ImageCheckBox) button;

				if (useImages)
				{
				  	 try
				  	 {
					   	 // The on path goes into offDrawable and the off path into onDrawable.
					   	 // Both state lists below map the checked state to offDrawable, so a
					   	 // checked box shows the on-path image.
					   	 imageBox.offDrawable = new BitmapDrawable(onImagePath);

					   	 if (imageScaleMode == 1 && useInsets)
					   	 	 imageBox.offDrawable.setGravity(Gravity.TOP | Gravity.LEFT);
						 else
							 imageBox.offDrawable.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL | Gravity.CENTER_VERTICAL);

				  	     imageBox.onDrawable = new BitmapDrawable(offImagePath);

					   	 if (imageScaleMode == 1 && useInsets)
					   	 	 imageBox.onDrawable.setGravity(Gravity.TOP | Gravity.LEFT);
						 else
							 imageBox.onDrawable.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL | Gravity.CENTER_VERTICAL);

						 if (imageBox.onDrawable == null || imageBox.offDrawable == null)
				  	     {
				  	    	 useImages = false;
				  	     }
				  	     else
				  	     {
				  	    	 imageBox.stateDrawable = new StateListDrawable();

				  	    	 if (useInsets)
				  	    	 {
								InsetDrawable offDraw = new InsetDrawable(imageBox.offDrawable, 0);
								InsetDrawable onDraw = new InsetDrawable(imageBox.onDrawable, 0);

								// Kept on the widget so that applyPadding can rebuild the state
								// list with the same pairing.
								imageBox.normalStates = new int[] { android.R.attr.state_checked };
								imageBox.checkedStates = new int[] { -android.R.attr.state_checked };
								imageBox.stateDrawable.addState(imageBox.normalStates, offDraw);	//if state is checked.  typically referenced as "on"
								imageBox.stateDrawable.addState(imageBox.checkedStates, onDraw);	//if state is not checked.  typically referenced as "off"
							 }
							 else
							 {
								 //image box will scale according to control size and aspect ratio
								 imageBox.stateDrawable.addState(new int[] {android.R.attr.state_checked}, imageBox.offDrawable);	//if state is checked.  typically referenced as "on"
								 imageBox.stateDrawable.addState(new int[] {-android.R.attr.state_checked}, imageBox.onDrawable);	//if state is not checked.  typically referenced as "off"
							 }

							// Aspect ratios are width over height. A zero-height bitmap leaves the
							// previous ratio in place.
							if (imageBox.onDrawable.getBitmap().getHeight() != 0)
				  	    	imageBox.scaleY = (imageBox.onDrawable.getBitmap().getWidth() / (double) imageBox.onDrawable.getBitmap().getHeight());  // cache the aspect ratio

				  	    	 if (imageBox.offDrawable.getBitmap().getHeight() != 0)
				  	    	imageBox.scaleX = (imageBox.offDrawable.getBitmap().getWidth() / (double) imageBox.offDrawable.getBitmap().getHeight());  // cache the aspect ratio
						  }
				  	 }
				  	 catch (Exception fnfe)
				  	 {
					   useImages = false;
				  	}
				}
				
				
            	// Removes the standard check indicator so that only the compound images show.
            	// Below API 20 an empty StateListDrawable is set instead of null.
            	if (useImages && button != null)
            	{
                    if(Build.VERSION.SDK_INT < 20)
                    {
                    	button.setButtonDrawable(new StateListDrawable());
                    }
                    else
                    {
                    	button.setButtonDrawable(null);
                    }
                }
			}
		}
		else
		{
			 // For a reused switch the item is the wrapper and the switch is its first child.
			 if (kind == WidgetKind.SWITCH)
			 {
				 wrapper = (ContainerLayout) itemToReuse;
				 button = (CompoundButton) wrapper.getChildAt(0);
			 }
			 else
			 {
			 	button =(CompoundButton) itemToReuse;
			 }
		}

		button.setFocusable(true);

		 setFontSize(fontSizes);  // define the font size before applying alignment

		 setAlignment(alignment);
		 updateFont();
		 setTextColor(textColor);
		 setBackgroundColor(backColor);
		 setBorderColor(borderColor);
		 setEnabled(enabled);
		 setSizeMode(sizeMode);
		 setCaption(caption);
		 // Runs before the check listener is installed below, so restoring the value sends no X8
		 // or X9.
		 setValue(value);

		this.button.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true on ACTION_DOWN while input is disabled consumes the touch, so the
                // button's own touch handling does not receive that event.
                return (!form.inputEnabled && event.getAction() == MotionEvent.ACTION_DOWN);
            }
        });

		// A new widget gets its id and is added to the frame at index controlId. A reused one
		// keeps its place and only its layout params are rewritten from the page bounds.
		if (itemToReuse == null)
		{
			setViewId(controlId);
			frame.addView(getView(), controlId, new AbsoluteLayout.LayoutParams(form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(bounds[form.currentPage].getHeight(), 2), form.toPixels(bounds[form.currentPage].getLeft(), 1), form.toPixels(bounds[form.currentPage].getTop(), 2)));
		}
		else
		{
			 AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams)getView().getLayoutParams();
			 param.x = form.toPixels(bounds[form.currentPage].getLeft(), 1);
			 param.y = form.toPixels(bounds[form.currentPage].getTop(), 2);
			 param.width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
			 param.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
			 getView().setLayoutParams(param);
		}
		
		applyPadding();
		
		// set the focus listener
		if(notifyFocusIn || notifyFocusOut)
		{
			 // Each focus event builds a fresh CommandHandler and sends X2 on gaining focus or X3
			 // on losing it, as the flags allow.
			 button.setOnFocusChangeListener(
			     new View.OnFocusChangeListener()
			     {
			      	@Override
			      	public void onFocusChange(View v, boolean hasFocus)
			      	{
			      		if(hasFocus && notifyFocusIn)
			      		{
			        		CommandHandler handler = new CommandHandler(new Handler(), form);
			        		handler.runInBackground(form.formId, id, "X2");
			      		}
			      		if(!hasFocus && notifyFocusOut)
			      		{
			      			CommandHandler handler = new CommandHandler(new Handler(), form);
			        		handler.runInBackground(form.formId, id, "X3");
			      		}
			      	}
		     	}
		     );
		}

		// set the check listener
		if(notifyCheckedOn || notifyCheckedOff || forceCheckListener)
		{
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// refreshValues runs for every change, including programmatic ones, before the
					// suppress test. Bound variables therefore follow the widget even when no
					// command is sent.
					refreshValues(true);

					if (suppressListener.get())
					{
						suppressListener.set(false);
						return;
					}
					
					if (isChecked && notifyCheckedOn)
					{
		        		CommandHandler handler = new CommandHandler(new Handler(), form);
		        		handler.runInBackground(form.formId, id, "X8");
					}
					
					if (!isChecked && notifyCheckedOff)
					{
		        		CommandHandler handler = new CommandHandler(new Handler(), form);
		        		handler.runInBackground(form.formId, id, "X9");
					}
				}
			});
		}
		
		return true;
	}
	
	@Override
	public boolean detachView()
	{
		// Reads the widget state through getValue before button is dropped, so later getValue
		// calls return it.
		value = getValue();  // cache the last known value of the control
		
		if (button != null)
		{
			// remove focus listener
			if(notifyFocusIn || notifyFocusOut)
			{
				button.setOnFocusChangeListener(null);
			}
			
			if(notifyCheckedOn || notifyCheckedOff || forceCheckListener)
			{
				button.setOnCheckedChangeListener(null);
			}
		}
		
 		button = null;

 		return true;
	}
	
	@Override
	public String getCaption()
	{
		// Returns "" when no button is attached; caption keeps the last value passed to
		// setCaption.
		final StringHolder holder = new StringHolder("");
		if (button != null)
		{
			CUtil.runOnHandler(true, form.handler, new Callback()
      		{
               @Override
               public void run()
               {
            	   holder.value = button.getText().toString();
               }
      		});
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
		if (kind == WidgetKind.SWITCH)
		{
			return wrapper;
		}
		else
		{
			return button;
		}
	}
	
	/**
	 * Attached widgets report "1" or "0". Otherwise the cached value is returned, which may be raw
	 * text from setValue such as "Yes".
	 */
	@Override
	public String getValue()
	{
		if (button == null)
			return value;

		final StringHolder sHolder = new StringHolder("");

		CUtil.runOnHandler(true, form.handler, new Callback()
		{
			@Override
			public void run()
			{
				if(!button.isChecked())
					sHolder.value = "0";
				else
					sHolder.value = "1";
			}
		});
		
		return sHolder.value;
	}
	
	
	@Override
	public void updateLayout()
	{
		if (button != null)
		{
			updateFont();
			
			int pp = form.currentPage;
			
			// Params are rebuilt from the page bounds edges, then padding and image insets are
			// recomputed for the new size.
			getView().setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[pp].getWidth(), 1), form.toPixels(bounds[pp].getHeight(), 2), form.toPixels(bounds[pp].leftEdge(), 1), form.toPixels(bounds[pp].topEdge(), 2)));

			applyPadding();
		}
	}

	/**
	 * Toggles keep their own background, and a switch colours its wrapper. A colour that fails to
	 * parse is ignored, but backColor still records it.
	 */
	@Override
	public void setBackgroundColor(String hex)
	{
		this.backColor = hex;
		 if (button != null)
		 {
			 try
			 {
				 if(kind != WidgetKind.TOGGLE)
				 {
				 	if (kind == WidgetKind.SWITCH)
					{
						wrapper.setBackgroundColor(CUtil.parseColor(hex, form.projectPrefix));

					}
					else
					{
						button.setBackgroundColor(CUtil.parseColor(hex, form.projectPrefix));
					}
				 }
			 }
			 catch (Exception e)
			 {}
		 }
	}
	
	  /**
	   * Only STANDARD draws a border, and a toggle never does. Padding is reapplied because
	   * applyPadding depends on sizeMode.
	   */
	  @Override
	  public void setSizeMode(AutoSizeMode type)
	  {
	    this.sizeMode=type;
	    if (this.button != null)
	    {
	    	if (kind == WidgetKind.TOGGLE)
	    	{
				((BorderedToggleButton) this.button).drawBorder = false;
	    	}
	    	else if (kind == WidgetKind.SWITCH)
			{
				this.wrapper.drawBorder = type == AutoSizeMode.STANDARD;
			}
	    	else
	    	{
				((ImageCheckBox) this.button).drawBorder = (type == AutoSizeMode.STANDARD);
	    	}
	      applyPadding();
	    }
	  }
	
	/**
	 * Toggle and switch text comes from textOn and textOff, so the caption is stored but not shown
	 * for them.
	 */
	@Override
	public void setCaption(final String caption)
	{
		this.caption = caption;
		if (button != null)
		{
			CUtil.runOnHandler(true, form.handler, new Callback()
      		{
				@Override
				public void run()
				{
					if(kind !=  WidgetKind.TOGGLE && kind !=  WidgetKind.SWITCH)
		 			{
						button.setText(caption);
					}
				}
      		});
		}
	}

	@Override
	public void setEnabled(boolean value)
	{
		enabled = value;
		if (button != null)
		{
			button.setEnabled(value);
			// Enabling or disabling changes which controls can take focus, so the owner's focus
			// chain is rebuilt.
			owner.updateFocusChain();
		}
	}

	@Override
	public void requestFocus()
	{
		 if (button != null)
		 {
			 button.requestFocus();
		 }
	}

}
