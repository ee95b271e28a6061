/*
 * Reads a String from a raw Map by key, returning null when the key is absent or the value is not
 * a String.
 */
package com.milerel.kclientlibv50;

import java.util.Map;

public class StringMapReader
{
	Map map;

	public StringMapReader( Map map )
	{
		this.map = map;
	}

	@SuppressWarnings( "unchecked" )
	String getString( String name )
	{
		String value;

		try
		{
			value = (String) map.get( name );
		}
		catch ( Exception e )
		{
			value = null;
		}
		return value;
	}
}
