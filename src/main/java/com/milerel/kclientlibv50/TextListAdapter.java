/*
 * Adapts the items array of a ListOwner for a list, showing one TextView per row with colors,
 * height, typeface and size taken from the owner. The row count comes from owner.itemCount rather
 * than the array length. Row height and font size are looked up by the form's current page.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TextListAdapter extends BaseAdapter
{
	private final ListOwner owner;

	public TextListAdapter( ListOwner owner )
	{
		this.owner = owner;
	}

	@Override
	public String getItem( int position ) { return owner.items[ position ]; }

	@Override
	public long getItemId( int position ) { return position; }

	@Override
	public int getCount()
	{
		return owner.itemCount;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		TextView t = (TextView)convertView;

		// Recycled views are reused; otherwise a new TextView is made with the owner's form as
		// context.
		if ( t == null )
	        t = new TextView( owner.form );

		// An index outside items, or a null array, shows empty text instead of failing.
		try { t.setText( owner.items[ position ] ); } catch ( Exception e ) { t.setText( "" ); }
		t.setSingleLine( true );
		t.setEllipsize( TextUtils.TruncateAt.END );
        int theHeight = owner.rowHeights[ owner.form.currentPage ];
        // A height of zero or less leaves the row height as it is.
        if ( theHeight > 0 )
	        t.setHeight( theHeight );

	    if ( owner.customColors )
	    {
	    	// Only with custom colors can a row wrap, since multiLine undoes the single-line
	    	// setting made above.
	    	if ( owner.multiLine )
	    		t.setSingleLine( false );

	    	if ( position == owner.selectedIndex )
			{
	    		t.setTextColor( owner.selectedTextColor );
	    		t.setBackgroundColor( owner.selectedBackColor );
			}
			else
			{
	    		t.setTextColor( CUtil.parseColor( owner.foreColor, owner.form.projectPrefix ) );
				// Odd positions such as 1 and 3 get oddRowBackColor, and even ones such as 0 and 2
				// get evenRowBackColor, which gives striped rows.
				if ( position % 2 != 0 )
        			t.setBackgroundColor( owner.oddRowBackColor );
				else
        			t.setBackgroundColor( owner.evenRowBackColor );
			}
	    }
	    else
	    {
			if ( position == owner.selectedIndex )
			{
	    		t.setTextColor( Color.rgb( 0xff, 0xff, 0xff ) );
	    		t.setBackgroundColor( Color.rgb( 0x33, 0x99, 0xff ) );
			}
			else
			{
	    		t.setTextColor( CUtil.parseColor( owner.foreColor, owner.form.projectPrefix ) );
        		t.setBackgroundColor( owner.backColorValue );
			}
	    }

	    t.setTypeface( owner.typeface, owner.typefaceStyle );
	    t.setTextSize( CDadosCarregados.textSizeUnit, owner.form.scaleFontSize( owner.fontSizes[ owner.form.currentPage ] ) );

		return t;
	}
}
