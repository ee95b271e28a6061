package com.milerel.kclientlibv50;

/**
 * One node of a ValueStack, linked to its neighbours above and below.
 */
public class StackNode
{
	FieldSpec value;
	/**
	 * Links run both ways, so a node reaches the neighbour on either side.
	 */
	StackNode above;
	StackNode below;
}
