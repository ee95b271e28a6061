package com.milerel.kclientlibv50;

import com.androidplot.xy.XYSeries;

/**
 * The bar colours of one chart series: values[i] colours the series' i-th bar (ColorLookup).
 */
class ValueColors
{
	XYSeries key;
	int[] values;

	ValueColors(XYSeries key, int[] values)
	{
		this.key = key;
		// Stored by reference, not copied, so later writes to the array show through here.
		this.values = values;
	}
}
