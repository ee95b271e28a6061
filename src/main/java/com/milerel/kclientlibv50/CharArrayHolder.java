/*
 * Wraps a char array; the constructor keeps the caller's array, not a copy.
 */
package com.milerel.kclientlibv50;

public class CharArrayHolder
{
	char[] chars;

	public CharArrayHolder(char[] chars)
	{
		this.chars = chars;
	}
}
