package com.milerel.kclientlibv50;

/**
 * Holder for a boolean array: the "is a string" flags of a variable set (CDadosCarregados.loadColumnFlags).
 */
public class ProjectStrings
{
	public boolean[] values;

	public ProjectStrings(boolean[] values)
	{
		// The array is kept by reference, not copied, so later writes to it show through here.
		this.values = values;
	}
}
