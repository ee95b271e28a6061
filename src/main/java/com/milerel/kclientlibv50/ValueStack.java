/*
 * Doubly linked stack of FieldSpec values. pop and peek write into the cursor's current field, and
 * when nothing is there they return false and leave the cursor unchanged.
 */
package com.milerel.kclientlibv50;

public class ValueStack
{
	int size = 0;
	StackNode bottom = null;
	StackNode top = null;

	boolean isEmpty()
	{
		return size == 0;
	}

	boolean pop(StackCursor cursor)
	{
		if (size == 0)
			return false;
		cursor.current = top.value;
		// Removing the last node clears both ends, so push sees an empty stack through bottom ==
		// null.
		if (size == 1)
		{
			bottom = null;
			top = null;
			size--;
			return true;
		}
		top.below.above = null;
		top = top.below;
		size--;
		return true;
	}

	boolean push(FieldSpec value)
	{
		// Allocate new node and assign it:
		StackNode node = new StackNode();
		node.value = value;
		node.above = null;
		node.below = null;

		// Link it in at the top:
		if (bottom == null)
		{
			bottom = node;
			top = node;
		}
		else
		{
			node.below = top;
			top.above = node;
			top = node;
		}
		size++;
		return true;
	}

	boolean peek(StackCursor cursor)
	{
		return peekAt(cursor, 0);
	}

	boolean peekAt(StackCursor cursor, int indexFromTop)
	{
		// Index 0 is the top: with size 3, index 2 reaches the bottom and index 3 fails. A
		// negative index skips the loop and yields the top.
		if (size == 0 || (size - 1) < indexFromTop)
			return false;
		StackNode node = top;
		int dist = indexFromTop;
		while (dist-- > 0)
			node = node.below;
		cursor.current = node.value;
		return true;
	}
}
