package com.milerel.kclientlibv50;

/**
 * Out-parameter for an int array (the enabled symbologies a scanner reports).
 */
public class IntArrayHolder
{
	/**
	 * Stays null until the callee fills it when the no-argument constructor is used.
	 */
	public int[] value ;

	public IntArrayHolder() {}

	public IntArrayHolder( int[] value )
	{
		this.value = value ;
	}
}
