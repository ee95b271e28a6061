package com.milerel.kclientlibv50;

/**
 * Where a scanner's reads go when no scan call is waiting: the form target (table or prefix) and the field (or
 * suffix) handed to the form's barcode event.
 */
public class ScannerConfig
{
	/**
	 * Both start empty rather than null, so they can be compared or tested without a null check.
	 */
	public String targetId = "" ;
	public String targetEvent = "" ;
}
