package com.milerel.kclientlibv50;

/**
 * Maps scanner symbology identifiers to the library's barcode type codes (1 EAN-13, 2 EAN-8, 3 UPC-A, 4 UPC-E,
 * 13 Code 39, 15 Interleaved 2 of 5, 19 Codabar, 23 Code 128, 25 Code 93, 33 PDF417, 40 Data Matrix, 41 QR, ...).
 * The Intermec data collection service numbers its symbologies as the library does; 0 means unknown.
 */
public final class CharCodeTable
{
	private CharCodeTable() {}

	/** Intermec symbology id to library code. */
	public static int fromScannerSymbology( int symbologyId )
	{
		// Identity for positive ids, because both sides number symbologies alike; zero and
		// negative ids become 0 (unknown).
		return symbologyId > 0 ? symbologyId : 0 ;
	}

	/** Library code to Intermec symbology id. */
	public static int toScannerSymbology( int code )
	{
		// Same mapping the other way: positive codes pass through, anything else becomes 0.
		return code > 0 ? code : 0 ;
	}

	/** Honeywell code identifier character (first character of the code id) to library code. */
	public static int toCharCode( char codeId )
	{
		// Case matters: 'd' is EAN-13 but 'D' is EAN-8. Any character not listed answers 0
		// (unknown).
		switch ( codeId )
		{
			case 'd': return 1 ;
			case 'D': return 2 ;
			case 'c': return 3 ;
			case 'E': return 4 ;
			case 'b': return 13 ;
			case 'e': return 15 ;
			case 'a': return 19 ;
			case 'j': return 23 ;
			case 'i': return 25 ;
			case 'h': return 26 ;
			case 't': return 27 ;
			case 'r': return 33 ;
			case 'I': return 34 ;
			case 'R': return 36 ;
			case 'y': return 37 ;
			case 'w': return 40 ;
			case 's': return 41 ;
			case 'x': return 42 ;
			case 'z': return 74 ;
			default: return 0 ;
		}
	}
}
