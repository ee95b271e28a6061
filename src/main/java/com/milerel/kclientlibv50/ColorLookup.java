/*
 * Bar renderer that colors each bar by finding the entry whose key is the very same series object
 * and taking that entry's color at the given index. If no entry matches or the lookup throws, a
 * plain blue formatter with no entries is returned.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;

class ColorLookup extends com.androidplot.xy.BarRenderer<RecordFactory>
{
	ValueColors[] entries;

	public ColorLookup(com.androidplot.xy.XYPlot source, ValueColors[] entries)
	{
		super(source);
		this.entries = entries;
	}

	@Override
	public RecordFactory getFormatter(int colorIndex, com.androidplot.xy.XYSeries key)
	{
		try
		{
			for(int i = 0; i < entries.length; i++)
			{
				// Compared by reference, so an equal but distinct series object does not match.
				if(entries[i].key == key)
				{
					int color = entries[i].values[colorIndex];
					return new RecordFactory(color, color, entries);
				}
			}
		}
		catch(Exception e)
		{
			// Fall back to the default color below.
		}
		return new RecordFactory(Color.BLUE, Color.BLUE, null);
	}
}
