package com.milerel.kclientlibv50;

/**
 * Normalizes a colour or file specification of a control before use: surrounding blanks go, and
 * a Windows-style path (the projects are made on Windows) gets the device's separators. Colour
 * numbers and names pass unchanged. The prefix names the (sub-)project the value belongs to.
 */
public class PathNormalizer
{
	static String normalize(String spec, String prefix)
	{
		// A null spec gives an empty string, so callers never receive null from here.
		if (spec == null)
			return "";
		String value = spec.trim();
		// Every backslash becomes a forward slash, so "a\b.png" gives "a/b.png".
		if (value.indexOf('\\') >= 0)
			value = value.replace('\\', '/');
		return value;
	}
}
