package com.milerel.kclientlibv50;

/**
 * The library's barcode type codes that scanners can enable, and their conversions for the scanner SDKs.
 */
public final class SymbologyTable
{
	private SymbologyTable() {}

	/** Every library code a scanner may be asked to enable. */
	public static final int[] allSymbologies = {
		1, 2, 3, 4, 13, 15, 16, 17, 19, 21, 23, 25, 26, 33, 34, 36, 37, 38, 39, 40, 41, 42,
		61, 62, 65, 66, 68, 71, 74, 103, 106, 108
	} ;

	/** Library code to the decode manager's symbology id; -1 when it has none. */
	public static int toNativeId( int code )
	{
		// A listed code maps to itself, so 13 gives 13, while 14 is not listed and gives -1.
		for ( int c : allSymbologies )
			if ( c == code )
				return code ;
		return -1 ;
	}

	/** Code identifier character reported with a read to library code. */
	public static int toKbarcodeId( char codeId )
	{
		return CharCodeTable.toCharCode( codeId ) ;
	}

	/** Scanner barcode type (its code identifier character) to library code. */
	public static int fromScannerType( int type )
	{
		// The cast keeps only the low 16 bits of type.
		return CharCodeTable.toCharCode( (char) type ) ;
	}

	/** Whether code is among the first count entries of codes. */
	public static boolean contains( int[] codes, int count, int code )
	{
		// The bound is also capped by the array length, so an oversized count cannot index past
		// the end. A count of zero or less returns false.
		for ( int i = 0 ; i < count && i < codes.length ; i++ )
			if ( codes[i] == code )
				return true ;
		return false ;
	}
}
