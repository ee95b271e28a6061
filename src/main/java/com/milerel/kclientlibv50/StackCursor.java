package com.milerel.kclientlibv50;

/**
 * Receives the entry read from a ValueStack by pop, peek or peekAt.
 */
public class StackCursor
{
	FieldSpec current;

	public StackCursor(FieldSpec current)
	{
		// Keeps the reference passed in, not a copy of the entry.
		this.current = current;
	}
}
