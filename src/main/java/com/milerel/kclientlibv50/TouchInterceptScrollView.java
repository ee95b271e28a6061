/*
 * Scroll view whose touch handling follows its host section. When the host's form is locked, it
 * takes every touch, so children get none and nothing scrolls. When the host's content fits its
 * height, it neither intercepts nor handles touches. With no host, the platform behaviour applies.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchInterceptScrollView extends ScrollView {

	ScrollSectionArea host = null ;

	public TouchInterceptScrollView( ScrollSectionArea pHost, Context context )
	{
		super( context ) ;
		host = pHost ;
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if ( host != null )
    	{
    		if ( host.form.locked )
    			return true ;
    		if ( host.fitsHeight )
    			return false ;
    	}
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

    	if ( host != null && host.form.locked )
    		return true ;
    	if ( host != null && host.fitsHeight )
    		return false ;
    	// Exceptions from the platform handler are swallowed, and the touch is reported as not
    	// handled.
    	try
    	{
        return super.onTouchEvent(ev);
    	}
    	catch ( Exception e )
    	{	
    	return false ;	
    	}
    }

}
