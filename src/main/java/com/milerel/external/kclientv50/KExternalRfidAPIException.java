package com.milerel.external.kclientv50;

/* Error raised by an RFID plug-in. */
public class KExternalRfidAPIException extends Exception
{
	/**
	 * This exception carries a message only. closeRfidReader turns any caught exception into text
	 * with CUtil.exceptionToString.
	 */
	public KExternalRfidAPIException(String message)
	{
		super(message);
	}
}
