/*
 * Holds two int values, first and second, both starting at zero.
 */
package com.milerel.kclientlibv50;

public class IntPair
{
	int first=0;
	int second=0;
}
