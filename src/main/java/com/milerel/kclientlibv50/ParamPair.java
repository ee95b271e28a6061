/*
 * Pairs a parameter source with its array of integer values.
 */
package com.milerel.kclientlibv50;

class ParamPair
{
	public pelbero.params.ParamSource source;
	public int []values;
	
	public ParamPair(pelbero.params.ParamSource source, int []values)
	{
		this.source = source;
		this.values = values;
	}
}
