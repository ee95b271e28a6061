/*
 * A View that hands every draw to its DrawShape owner, passing one reused anti-aliased Paint along
 * with the canvas.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CanvasView extends View
{
	Paint paint = null;
	DrawShape owner;

	public CanvasView( DrawShape owner, Context context )
	{
		super( context );
		this.owner = owner;
		paint = new Paint();
		paint.setAntiAlias( true );
	}
	  
	@Override
	protected void onDraw( Canvas canvas )
	{
		owner.drawShape( canvas, paint );
	}
}
