/*
 * Draws a line, rectangle or oval inside its own CanvasView and keeps that view sized and placed
 * from the bounds of the form's current page. The setters for position and size call the base
 * class first, then copy the current page's bounds into the cached left, top, width and height
 * fields and into the view's AbsoluteLayout params. attachView must run before the view-dependent
 * calls: it creates or adopts the CanvasView, applies colours and border, and adds or repositions
 * it in the layout. drawShape renders from the cached fields, strokeWidth, borderPattern and the
 * two colours, converting form units to pixels per axis.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsoluteLayout;

public class DrawShape extends ControlBase
{
	int left;
	int top;
	int width;
	int height;
	/**
	 * 1 draws a line, 2 a rectangle, 3 an oval that fills the box and 4 an oval squared into a
	 * circle; any other value draws nothing.
	 */
	int shapeType;
	/**
	 * In form units; for line shapes setHeight stores the box height here, and a vertical line
	 * uses it as its length.
	 */
	int strokeWidth;
	int dashStyle;

	/**
	 * Four '0'/'1' characters for the left, top, right and bottom edges of a rectangle; "1111"
	 * means a full outline, and attachView turns an empty pattern into "1111".
	 */
	public String borderPattern;
    boolean selected = false;
    boolean rounded = false;

    /**
     * Indexed by form.currentPage like bounds, so the constructor's two entries cover pages 0 and
     * 1; read only for rounded rectangles with a full border.
     */
    int[] cornerRadii = null;

    public boolean dirty=false;
	CanvasView view=null;

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	public void setHeight(int pageIndex)
	{
		super.setHeight(pageIndex);
		// The new height is read from the current page's bounds rather than from pageIndex, so the
		// cache and the view follow the page on screen.
		int newHeight = bounds[form.currentPage].getHeight();

    	// Rectangles and both oval types keep the value as height; any other type, such as a line,
    	// stores it in strokeWidth, so a line's box height becomes its thickness or length.
    	if (shapeType == 2)
		{  // rectangle
			height = newHeight;
		}
		else
		{
			if (shapeType == 3)
			{
    			height = newHeight;
			}
			else
			{
				if (shapeType == 4)
				{  // circle
	    			height = newHeight;
				}
				else
					strokeWidth = newHeight;
			}
		}
    	if (view != null)
    	{
        	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        	// Axis argument 2 is passed with every vertical value and 1 with every horizontal one
        	// throughout this class.
        	params.height = form.toPixels(newHeight,2);
        	view.setLayoutParams(params);
    	}

	}

	@Override
	public void setAlignment(Alignment value)
	{
		alignment = value;
	}

	public DrawShape()
	{
		kind = 10;
		id = 0;
		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();
		// One radius of 5 units per page, matching the two Bounds entries.
		cornerRadii = new int[2]; cornerRadii[0] = 5; cornerRadii[1]=5;
		text = "";
	}

	
	@Override
	public void setTextColor(String value)
	{
		textColor = value;
		if (view != null)
		{
			view.invalidate();
		}
	}

	@Override
	public void setBackgroundColor(String value)
	{
		// The colour is normalised with the project prefix before it is stored; invalidate makes
		// an attached view redraw with it.
		backColor = PathNormalizer.normalize( value, form.projectPrefix);
		if (view != null)
		{
			view.invalidate();
		}
	}

	@Override
	public String getValue()
	{
		return label;
	}

	@Override
	public void setValue(String value)
	{
		label = value;
	}

	@Override
	public void setSizeMode(AutoSizeMode value)
	{
		sizeMode = value;
	}

	@Override
	public void setWidth(int pageIndex)
	{
		super.setWidth(pageIndex);
  	    int newWidth = bounds[form.currentPage].getWidth();

       	width = newWidth;
       	if (view != null)
       	{
           	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
           	params.width = form.toPixels(newWidth,1);
           	view.setLayoutParams(params);
       	}
	}

	@Override
	public void setLeft(int pageIndex)
	{
        super.setLeft(pageIndex);
        // As in setHeight, the value comes from the current page's bounds after the base class has
        // applied pageIndex.
        int newLeft = bounds[form.currentPage].leftEdge();
    	
    	left = newLeft;
    	if (view != null)
    	{
        	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        	params.x = form.toPixels(newLeft,1);
        	view.setLayoutParams(params);
    	}
	}

	@Override
	public void setTop(int pageIndex)
	{
		super.setTop(pageIndex);
	    int newTop = bounds[form.currentPage].topEdge();
		
		top = newTop;
		if (view != null)
		{
	    	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
	    	params.y = form.toPixels(newTop,2);
	    	view.setLayoutParams(params);
		}
	}

	@Override
	public void parseFlags(String value)
	{
	}

	@Override
	public void updateFont()
	{
	}

	@Override
	public String getCaption()
	{
		return name;
	}

	@Override
	public void setCaption(String value)
	{
		name = value;
	}

	@Override
	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	@Override
	public void setVisible(boolean value)
	{
		if (view != null)
		{
			// Only an attached view is affected and nothing is stored, so a view created later by
			// attachView starts with its own visibility.
			view.setVisibility( value ? View.VISIBLE : View.INVISIBLE );
		}
	}

	public void drawShape(Canvas canvas, Paint paint)
	{
		int w = strokeWidth;
		if ((w <= 0) && (w > 0))
		{
			w = 1;
		}

		if (shapeType == 1)
		{
		    if (dashStyle == 2)
		    {
				float[] intervals = new float[2];
				// The dash length and gap grow with the stroke: w = 2 gives 20 on and 16 off.
				intervals[0] = 10 * w; intervals[1] = (w * 4) + (4 * w);

				paint.setPathEffect(new DashPathEffect(intervals,0));
		    }
		    else
		    	paint.setStyle(Paint.Style.STROKE);

		    paint.setColor( CUtil.parseColor( textColor, form.projectPrefix ));

		    int x = 0;
		    int y = 0;

		    // The line runs horizontally when the box is at least as wide as the stroke, otherwise
		    // vertically down the middle.
		    if (width >= w)
		    {
		    	double h = (double) w / 2;
		    	int half = (int) Math.floor(h);
		    	if (half < 0)
		    		half = 0;
		    	 // Zeroing the cached height keeps both ends at the same y, offset by half the
		    	 // stroke; the field stays 0 until setHeight or updateLayout sets it again.
		    	 height = 0;
		    	 paint.setStrokeWidth(form.toPixels(w, 2));
		    	 canvas.drawLine( form.toPixels(x,1),  form.toPixels(y + half,2), form.toPixels(x + width,1), form.toPixels((y + height) + half,2), paint);
		    }
		    else
		    {
		    	double h = (double) width / 2;
		    	int half = (int) Math.floor(h);
		    	if (half < 0)
		    		half = 0;
		    	x = half;
		    	height = w;
		        paint.setStrokeWidth(form.toPixels(width,1));
		        canvas.drawLine( form.toPixels(x,1), form.toPixels(y, 2), form.toPixels(x,1), form.toPixels(y + height,2), paint );
		    }

		}
		else
		{
		   if ((shapeType == 2) || ( shapeType == 3) || (shapeType == 4))
		   {
		      double sw = w;
		      double h = sw / 2;
		      // The outline is inset by half the stroke so it stays inside the view; ovals take
		      // one more. w = 4 gives 2 for a rectangle and 3 for an oval, before scaleFontSize
		      // scales it.
		      int inset = (int) Math.floor(h);
		      if ((shapeType == 3) || (shapeType == 4))
		    	  inset++;
		      if (inset < 0)
		    	  inset = 0;
		      int x2 = 0;
		      int y2 = 0;
		      inset = form.scaleFontSize(inset);
		      Rect rect = new Rect( form.toPixels(0,1) + inset, form.toPixels(0,2) + inset, form.toPixels(x2 + width,1) - inset, form.toPixels(( y2 + height) ,2)- inset);

		      if( (shapeType == 3) ||( shapeType == 4) )
		      {
		    	paint.setStrokeJoin(Paint.Join.ROUND);
		    	paint.setStrokeCap(Paint.Cap.ROUND);
		      }
		      else
		      {
		    	paint.setStrokeJoin(Paint.Join.MITER);
		    	paint.setStrokeCap(Paint.Cap.SQUARE);
		      }

		      if( shapeType == 4 )
		      {
		    	// The longer side is trimmed evenly to make a square, with any odd unit taken from
		    	// the left or top: a 101 by 60 rect has dif 41 and loses 21 on the left and 20 on
		    	// the right.
		    	if (rect.width() > rect.height())
		    	{
		    		int dif = rect.width() - rect.height();
		    		int sides = dif / 2;
		    		rect.set(rect.left + (dif - sides), rect.top, rect.right - sides, rect.bottom);
		    	}
		    	else
		    	{
		    		if (rect.width() < rect.height())
		    		{
		    			int dif = rect.height() - rect.width();
		    			int topBot = dif / 2;
		    			rect.set(rect.left, rect.top + (dif - topBot), rect.right, rect.bottom - topBot);
		    		}
		    	}
		      }

			  // The fill is drawn only when backColor converts to a non-negative number.
			  if (CUtil.StringToInt(backColor) >= 0)
			  {
			     paint.setStyle( Paint.Style.FILL );
			     paint.setColor( CUtil.parseColor( backColor, form.projectPrefix));
			     paint.setStrokeWidth(1);

			    if ((shapeType == 3) || (shapeType == 4))
			    {
			    	RectF rectF = new RectF(rect);
			        canvas.drawOval( rectF, paint);
			    }
			    else
			    {
			    	if (rounded && borderPattern.equals( "1111"))
			    	{
			    		RectF rectF = new RectF( rect );
			            canvas.drawRoundRect(rectF, form.toPixels( cornerRadii[form.currentPage],1), form.toPixels(cornerRadii[form.currentPage],2), paint);
			    	}
			    	else
			    	{
			    		if ( borderPattern.equals("1111") )
			    		{
						    canvas.drawRect(rect, paint);
			    		}
			    		else
			    		{

			    			// For a partial border the fill uses the box edges, shrunk on each
			    			// side by half the difference between the pixel stroke width and the
			    			// scaled stroke width, when those two differ.
			    			int width1 = form.scaleFontSize( w );
			    			int swx = form.toPixels(w,1);
			    			int swy = form.toPixels(w,2);
			    			int left1, top1;

			    			left1 = swx != width1 ? (swx - width1) / 2 : 0;
			    			top1 = swy != width1 ? (swy - width1) / 2 : 0;

			                canvas.drawRect(new Rect(form.toPixels(x2,1) + left1, form.toPixels(y2,2) + top1, form.toPixels(x2 + width,1) - left1, form.toPixels(y2 + height,2) - top1), paint);
			    		}
			    	}
			    }
			  }

			  // The outline is always drawn after any fill, in textColor with the scaled stroke
			  // width, over the same inset rect.
			  paint.setColor( CUtil.parseColor( textColor, form.projectPrefix ) );
			  paint.setStyle(Paint.Style.STROKE);
			  paint.setStrokeWidth(form.scaleFontSize(w));
			  if ((shapeType == 3) || (shapeType == 4))
			  {
			    RectF rectF =new RectF( rect );
			    canvas.drawOval(rectF, paint);
			  }
			  else
			  {
			      if (borderPattern.equals( "1111"))
			      {
			    	  if (rounded)
			    	  {
				    	  RectF rectF = new RectF(rect);
			              canvas.drawRoundRect(rectF, form.toPixels( cornerRadii[form.currentPage],1), form.toPixels(cornerRadii[form.currentPage],2), paint);
			    	  }
			    	  else
			    		  canvas.drawRect(rect, paint);
			      }
	    	    else
	    	    {
	    		  // Each character switches one edge on, in the order left, top, right, bottom.
	    		  if (borderPattern.charAt(0) == '1')
	    			  canvas.drawLine( rect.left, rect.top, rect.left, rect.bottom, paint);
	    		  if (borderPattern.charAt(1) == '1')
	    			  canvas.drawLine( rect.left, rect.top, rect.right, rect.top, paint);
	    		  if (borderPattern.charAt(2) == '1')
	    			  canvas.drawLine( rect.right, rect.top, rect.right, rect.bottom, paint);
	    		  if (borderPattern.charAt(3) == '1')
	    			  canvas.drawLine( rect.left, rect.bottom, rect.right, rect.bottom, paint);
	    	    }
			  }
		   }
	    }
	}

	@Override
	public void requestFocus()
	{
	}

	public void assignId( int value )
	{
		index = value;
		// view must already be set, so this is only called from attachView after the view exists.
		view.setId(value);
	}

	@Override
	public boolean attachView(AbsoluteLayout absoluteLayout, int id, Context context, View view)
	{
	    // Any previous view is dropped first so this control refers to one view at a time.
	    if (this.view != null)
	    	detachView();

		if (borderPattern.equals(""))
			borderPattern = "1111";

		// Without a view supplied, a new CanvasView is built; a supplied view must be a CanvasView
		// and is re-pointed at this control.
		if (view == null)
		{
			this.view = new CanvasView( this, context );
			this.view.setPadding(0, 0, 0, 0);
		}
		else
		{
			this.view = (CanvasView) view;
			this.view.owner = this;
		}

		setBorder( border);

		setTextColor( textColor );
		setBackgroundColor( backColor );
		setForeground( textColor);

		// Only a newly built view gets an id and is added to the layout; a reused one keeps its
		// place and just takes new params.
		if (view == null)
		{
			assignId(id);
	    	absoluteLayout.addView(getView(),
	    			id,
	    			new AbsoluteLayout.LayoutParams ( form.toPixels(bounds[form.currentPage].getWidth(),1),
	    											  form.toPixels(bounds[form.currentPage].getHeight(),2),
	    											  form.toPixels(bounds[form.currentPage].getLeft(),1),
	    											  form.toPixels(bounds[form.currentPage].getTop(),2)));
		}
		else
		{
	    	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.view.getLayoutParams();
	    	params.x = form.toPixels(bounds[form.currentPage].getLeft(),1);
	    	params.y = form.toPixels(bounds[form.currentPage].getTop(),2);
	    	params.width = form.toPixels(bounds[form.currentPage].getWidth(),1);
	    	params.height = form.toPixels(bounds[form.currentPage].getHeight(),2);
	    	this.view.setLayoutParams(params);
		}
		return true;
	}

	@Override
	public boolean detachView()
	{
		 // Only the reference is cleared; the view is not taken out of its layout here.
		 view = null;
		 return true;
	}

	@Override
	public View getView()
	{
		return view;
	}

	@Override
	public void updateLayout()
	{
	    // Refreshes all four cached fields from the current page first, so drawing uses them even
	    // when no view is attached.
	    int i = form.currentPage;
	    left = bounds[i].leftEdge();
	    top = bounds[i].topEdge();
	    width = bounds[i].getWidth();
	    height = bounds[i].getHeight();
	    if (view != null)
	    {
		    updateFont();
	    	view.setLayoutParams(new AbsoluteLayout.LayoutParams (  form.toPixels(bounds[i].getWidth(),1),
																form.toPixels(bounds[i].getHeight(),2),
																form.toPixels(bounds[i].leftEdge(),1),
																form.toPixels(bounds[i].topEdge(),2)));
	    }
	}

}
