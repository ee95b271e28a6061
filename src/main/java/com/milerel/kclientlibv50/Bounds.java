/*
 * Keeps an integer rectangle as its left, top, right and bottom edges, with width as right minus
 * left and height as bottom minus top. setLeft and setTop move it and keep its size, setWidth and
 * setHeight keep the top-left corner, and expandToInclude grows it to cover another rectangle.
 */
package com.milerel.kclientlibv50;

public class Bounds {

	private int top ;
	private int left ;
	private int bottom ;
	private int right ;
	
	Bounds()
	{
		top = 0 ;
		left = 0 ;
		bottom = 0 ;
		right = 0 ;		
	}
	
	Bounds( int pLeft, int pTop, int pRight, int pBottom )
	{
		top = pTop ;
		left = pLeft ;
		bottom = pBottom ;
		right = pRight ;
	}

	/**
	 * The casts truncate toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
	 */
	Bounds( double pLeft, double pTop, double pRight, double pBottom )
	{
		top = (int)pTop ;
		left = (int)pLeft ;
		bottom = (int)pBottom ;
		right = (int)pRight ;
	}

	/**
	 * Subtracts from each edge separately, so unequal values change the size. For example,
	 * subtract(2, 0, 0, 0) on left 0 and right 10 gives left -2 and width 12.
	 */
	void subtract( int pLeft, int pTop, int pRight, int pBottom )
	{
		left -= pLeft ;
		top -= pTop ;
		right -= pRight ;
		bottom -= pBottom ;
	}
	
	int getBottom() { return bottom ; }
	int getLeft() { return left ; }
	int getRight() { return right ; }
	int getTop() { return top ; }
	
	int leftEdge() { return left ; }
	int topEdge() { return top ; }
	int getHeight() { return bottom - top ; }
	
	/**
	 * Moves the rectangle sideways and keeps the width. With left 2 and right 12, setLeft(10)
	 * gives diff 8 and right 20, so the width is still 10.
	 */
	void setLeft( int pLeft )
	{
		int diff = pLeft - left ;
		left = pLeft ;
		right += diff ; 
	}

	void setTop( int pTop )
	{
		int diff = pTop - top ;
		top = pTop ;
		bottom += diff ; 
	}
		
	void setHeight( int pHeight )
	{
		bottom = top + pHeight ;
	}
	
	void setBoundsFromDoubles( double pLeft, double pTop, double pRight, double pBottom )
	{
		top = (int)pTop ;
		left = (int)pLeft ;
		bottom = (int)pBottom ;
		right = (int)pRight ;
	}

	void setBounds( int l, int t, int r, int b )
	{
		top = t ;
		left = l ;
		bottom = b ;
		right = r ;
	}
	
	void setWidth( int w )
	{
		right = left + w ;
	}
	
	/**
	 * Forms the union of the two rectangles when both have left ≤ right and top ≤ bottom.
	 */
	public void expandToInclude( Bounds other )
	{
		left = Math.min( left, other.left ) ;
		top = Math.min( top, other.top ) ;
		right = Math.max( right, other.right ) ;
		bottom = Math.max( bottom, other.bottom ) ;
	}
	
	
	int getWidth() { return right - left ; }
	
}
