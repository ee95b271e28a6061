package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Draws a line, rectangle, ellipse or circle on a canvas view using the bounds of the current
 * page; shapeType 1 is a line, 2 a rectangle, 3 an ellipse and 4 a circle.
 */
public class DrawShape extends ControlBase
{
	int left;
	int top;
	int width;
	int height;
	int shapeType;
	int strokeWidth;
	int dashStyle;

	public String borderPattern;
    boolean selected = false;
    boolean rounded = false;

    int[] cornerRadii = null;

    public boolean dirty=false;
	CanvasView view=null;

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	public void refreshHeight(int pageIndex)
	{
		super.refreshHeight(pageIndex);
		int newHeight = boundsArray[formDialog.pageIndex].getHeight();

    	// Shapes 2, 3 and 4 take the bounds height as their height; for any other type, a line
    	// included, the bounds height becomes the stroke width.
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
        	// The view is resized with the new bounds height in every case, including when it was
        	// taken as a stroke width.
        	params.height = formDialog.toDisplay(newHeight,2);
        	view.setLayoutParams(params);
    	}

	}

	@Override
	public void setBorderStyle(Alignment value)
	{
		alignment = value;
	}

	public DrawShape()
	{
		lineHeight = 10;
		id = 0;
		boundsArray = new Bounds[2];
		boundsArray[0] = new Bounds();
		boundsArray[1] = new Bounds();
		// One corner radius per page, indexed by formDialog.pageIndex like boundsArray; both
		// default to 5.
		cornerRadii = new int[2]; cornerRadii[0] = 5; cornerRadii[1]=5;
		text = "";
	}

	
	@Override
	public void setColor(String value)
	{
		color = value;
		if (view != null)
		{
			view.invalidate();
		}
	}

	@Override
	public void setFillColor(String value)
	{
		fillColor = PathNormalizer.normalize( value, formDialog.colors);
		if (view != null)
		{
			view.invalidate();
		}
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	@Override
	public void setLabel(String value)
	{
		label = value;
	}

	@Override
	public void setCallback(AutoSizeMode value)
	{
		callback = value;
	}

	@Override
	public void refreshWidth(int pageIndex)
	{
		super.refreshWidth(pageIndex);
  	    int newWidth = boundsArray[formDialog.pageIndex].getWidth();

       	width = newWidth;
       	if (view != null)
       	{
           	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
           	params.width = formDialog.toDisplay(newWidth,1);
           	view.setLayoutParams(params);
       	}
	}

	@Override
	public void refreshLeft(int pageIndex)
	{
        super.refreshLeft(pageIndex);
        int newLeft = boundsArray[formDialog.pageIndex].leftEdge();
    	
    	left = newLeft;
    	if (view != null)
    	{
        	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        	params.x = formDialog.toDisplay(newLeft,1);
        	view.setLayoutParams(params);
    	}
	}

	@Override
	public void refreshTop(int pageIndex)
	{
		super.refreshTop(pageIndex);
	    int newTop = boundsArray[formDialog.pageIndex].topEdge();
		
		top = newTop;
		if (view != null)
		{
	    	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
	    	params.y = formDialog.toDisplay(newTop,2);
	    	view.setLayoutParams(params);
		}
	}

	@Override
	public void setTooltip(String value)
	{
	}

	@Override
	public void resetLayout()
	{
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String value)
	{
		name = value;
	}

	@Override
	public void setActive(boolean value)
	{
		active = value;
	}

	@Override
	public void setVisible(boolean value)
	{
		if (view != null)
		{
			view.setVisibility( value ? View.VISIBLE : View.INVISIBLE );
		}
	}

	/**
	 * All sizes here are in form units and are converted with toDisplay, which takes 1 for the
	 * horizontal axis and 2 for the vertical.
	 */
	public void drawShape(Canvas canvas, Paint paint)
	{
		int w = strokeWidth;
		// This condition can never be true, so w stays equal to strokeWidth even when that is zero
		// or negative.
		if ((w <= 0) && (w > 0))
		{
			w = 1;
		}

		if (shapeType == 1)
		{
		    if (dashStyle == 2)
		    {
				float[] intervals = new float[2];
				// Dash pattern: 10*w drawn and then 8*w skipped; with w = 2 that is 20 on and 16
				// off.
				intervals[0] = 10 * w; intervals[1] = (w * 4) + (4 * w);

				paint.setPathEffect(new DashPathEffect(intervals,0));
		    }
		    else
		    	paint.setStyle(Paint.Style.STROKE);

		    paint.setColor( CUtil.parseColor( color, formDialog.colors ));

		    int x = 0;
		    int y = 0;

		    // A line at least as wide as its stroke is drawn horizontally, moved down half a
		    // stroke so the stroke sits inside the view; for w = 3, half = 1.
		    if (width >= w)
		    {
		    	double h = (double) w / 2;
		    	int half = (int) Math.floor(h);
		    	if (half < 0)
		    		half = 0;
		    	 // height is overwritten here, so the line is drawn flat; the next layout refresh
		    	 // restores it.
		    	 height = 0;
		    	 paint.setStrokeWidth(formDialog.toDisplay(w, 2));
		    	 canvas.drawLine( formDialog.toDisplay(x,1),  formDialog.toDisplay(y + half,2), formDialog.toDisplay(x + width,1), formDialog.toDisplay((y + height) + half,2), paint);
		    }
		    else
		    {
		    	// A line narrower than its stroke is drawn vertically, centred on half the width,
		    	// and the width is used as the stroke thickness.
		    	double h = (double) width / 2;
		    	int half = (int) Math.floor(h);
		    	if (half < 0)
		    		half = 0;
		    	x = half;
		    	height = w;
		        paint.setStrokeWidth(formDialog.toDisplay(width,1));
		        canvas.drawLine( formDialog.toDisplay(x,1), formDialog.toDisplay(y, 2), formDialog.toDisplay(x,1), formDialog.toDisplay(y + height,2), paint );
		    }

		}
		else
		{
		   if ((shapeType == 2) || ( shapeType == 3) || (shapeType == 4))
		   {
		      double sw = w;
		      double h = sw / 2;
		      // The rectangle is inset by half the stroke so the stroke stays inside the view;
		      // ellipses and circles get one extra unit to make room for round caps and
		      // anti-aliasing.
		      int inset = (int) Math.floor(h);
		      if ((shapeType == 3) || (shapeType == 4))
		    	  inset++;
		      if (inset < 0)
		    	  inset = 0;
		      int x2 = 0;
		      int y2 = 0;
		      inset = formDialog.toDisplaySize(inset);
		      Rect rect = new Rect( formDialog.toDisplay(0,1) + inset, formDialog.toDisplay(0,2) + inset, formDialog.toDisplay(x2 + width,1) - inset, formDialog.toDisplay(( y2 + height) ,2)- inset);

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
		    	// A circle needs a square, so the longer side is trimmed; any odd pixel comes off
		    	// the left or top. For a 101 x 80 rect, dif = 21, 11 comes off the left and 10 off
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

			  // A negative fill colour value means there is no fill, so only the outline is drawn.
			  if (CUtil.StringToInt(fillColor) >= 0)
			  {
			     paint.setStyle( Paint.Style.FILL );
			     paint.setColor( CUtil.parseColor( fillColor, formDialog.colors));
			     paint.setStrokeWidth(1);

			    if ((shapeType == 3) || (shapeType == 4))
			    {
			    	RectF rectF = new RectF(rect);
			        canvas.drawOval( rectF, paint);
			    }
			    else
			    {
			    	// Rounded corners are used only when all four borders are shown; with any side
			    	// hidden, the rectangle is drawn square.
			    	if (rounded && borderPattern.equals( "1111"))
			    	{
			    		RectF rectF = new RectF( rect );
			            canvas.drawRoundRect(rectF, formDialog.toDisplay( cornerRadii[formDialog.pageIndex],1), formDialog.toDisplay(cornerRadii[formDialog.pageIndex],2), paint);
			    	}
			    	else
			    	{
			    		if ( borderPattern.equals("1111") )
			    		{
						    canvas.drawRect(rect, paint);
			    		}
			    		else
			    		{

			    			// With some borders hidden, the fill covers the whole view rather than
			    			// the inset rect, trimmed only by half the difference between the
			    			// axis-scaled stroke and the size-scaled stroke.
			    			int width1 = formDialog.toDisplaySize( w );
			    			int swx = formDialog.toDisplay(w,1);
			    			int swy = formDialog.toDisplay(w,2);
			    			int left1, top1;

			    			left1 = swx != width1 ? (swx - width1) / 2 : 0;
			    			top1 = swy != width1 ? (swy - width1) / 2 : 0;

			                canvas.drawRect(new Rect(formDialog.toDisplay(x2,1) + left1, formDialog.toDisplay(y2,2) + top1, formDialog.toDisplay(x2 + width,1) - left1, formDialog.toDisplay(y2 + height,2) - top1), paint);
			    		}
			    	}
			    }
			  }

			  // The outline is drawn after the fill so that it sits on top.
			  paint.setColor( CUtil.parseColor( color, formDialog.colors ) );
			  paint.setStyle(Paint.Style.STROKE);
			  paint.setStrokeWidth(formDialog.toDisplaySize(w));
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
			              canvas.drawRoundRect(rectF, formDialog.toDisplay( cornerRadii[formDialog.pageIndex],1), formDialog.toDisplay(cornerRadii[formDialog.pageIndex],2), paint);
			    	  }
			    	  else
			    		  canvas.drawRect(rect, paint);
			      }
	    	    else
	    	    {
	    		  // borderPattern holds one flag per side in the order left, top, right, bottom;
	    		  // it must have at least four characters.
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
	public void release()
	{
	}

	/**
	 * view must already be attached, or this throws.
	 */
	public void assignId( int value )
	{
		assignedId = value;
		view.setId(value);
	}

	@Override
	public boolean attachView(AbsoluteLayout absoluteLayout, int id, Context context, View view)
	{
	    // Any previous view is dropped first so that only one view is tied to this control at a
	    // time.
	    if (this.view != null)
	    	detachView();

		// An empty pattern is treated as all four borders shown; the later drawing code needs four
		// characters here.
		if (borderPattern.equals(""))
			borderPattern = "1111";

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

		applyStyle( style);

		setColor( color );
		setFillColor( fillColor );
		setStrokeColor( strokeColor);

		// A newly created view is given its id and added to the layout; a reused view is already
		// in the layout, so only its position and size are updated.
		if (view == null)
		{
			assignId(id);
	    	absoluteLayout.addView(getView(),
	    			id,
	    			new AbsoluteLayout.LayoutParams ( formDialog.toDisplay(boundsArray[formDialog.pageIndex].getWidth(),1),
	    											  formDialog.toDisplay(boundsArray[formDialog.pageIndex].getHeight(),2),
	    											  formDialog.toDisplay(boundsArray[formDialog.pageIndex].getLeft(),1),
	    											  formDialog.toDisplay(boundsArray[formDialog.pageIndex].getTop(),2)));
		}
		else
		{
	    	AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.view.getLayoutParams();
	    	params.x = formDialog.toDisplay(boundsArray[formDialog.pageIndex].getLeft(),1);
	    	params.y = formDialog.toDisplay(boundsArray[formDialog.pageIndex].getTop(),2);
	    	params.width = formDialog.toDisplay(boundsArray[formDialog.pageIndex].getWidth(),1);
	    	params.height = formDialog.toDisplay(boundsArray[formDialog.pageIndex].getHeight(),2);
	    	this.view.setLayoutParams(params);
		}
		return true;
	}

	@Override
	public boolean detachView()
	{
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
	    // Reloads the cached geometry from the current page's bounds; lines get their height back
	    // here after drawShape sets it to zero.
	    int i = formDialog.pageIndex;
	    left = boundsArray[i].leftEdge();
	    top = boundsArray[i].topEdge();
	    width = boundsArray[i].getWidth();
	    height = boundsArray[i].getHeight();
	    if (view != null)
	    {
		    resetLayout();
	    	view.setLayoutParams(new AbsoluteLayout.LayoutParams (  formDialog.toDisplay(boundsArray[i].getWidth(),1),
																formDialog.toDisplay(boundsArray[i].getHeight(),2),
																formDialog.toDisplay(boundsArray[i].leftEdge(),1),
																formDialog.toDisplay(boundsArray[i].topEdge(),2)));
	    }
	}

}
