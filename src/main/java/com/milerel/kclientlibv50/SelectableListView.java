/*
 * Provides a ListView that reports both taps and keyboard or trackball selection to its ListOwner
 * as selectItem(position, ""). It can draw a border, and it swallows every touch while the owner
 * is busy. On pages whose grid type is not 2 it stops parent views from intercepting its touches.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SelectableListView extends ListView {
	Paint borderPaint=null;
	boolean drawBorder=false;
	ListOwner owner;
	
	//-----------------------------------------------------------------------
	public SelectableListView(ListOwner anOwner,Context aContext) {
		super(aContext);
		owner=anOwner;
		
		// A tap also requests focus so that later key selection continues from this list.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView arg0,View arg1,int position,long arg3) {
                owner.selectItem(position,"");
                requestFocus();
            }
        });

		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView arg0,View arg1,
					int position,long arg3) {
				owner.selectItem(position,"");
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {}
		});
	}
	
	//-----------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		if( drawBorder ) {
			// The paint is created lazily, once, on the first bordered draw.
			if( borderPaint==null ) {
				borderPaint=new Paint();
				borderPaint.setStyle(Paint.Style.STROKE);
			}
			// The border is drawn before super.onDraw, so the list content paints over it.
			canvas.drawRect(1.0f,1.0f,getWidth()-1,getHeight()-1,borderPaint);
		}
		super.onDraw(canvas);
	}

	//-----------------------------------------------------------------------
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the owner is busy, returning true takes every touch away from the child rows.
		if (owner.busy) return true;
		return super.onInterceptTouchEvent(ev);
	}

	//-----------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (owner.busy) return true;
		QueryGridControl gModel=owner.owner.gridModel;
		if (gModel!=null) {
			// The grid type is looked up by the form's current page. Any type other than 2 keeps
			// parents such as scroll containers from taking over this list's gestures.
			if (gModel.gridTypes[owner.form.currentPage]!=2) {
				requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(ev);
	}
}
