package com.milerel.kclientlibv50;

// ByteArrayHolder:  Used to emulate reference to byte[]

public class ByteArrayHolder
{
	byte[] data;

	public ByteArrayHolder( byte[] data )
	{
		this.data = data;
	}
}
