package com.milerel.kclientlibv50;

// This class holds a single returned value. 

public class ResultHolder {

	/**
	 * Set by the constructor and then read or replaced directly by code in this package.
	 */
	Object value = null;
	
	public ResultHolder(Object value)
	{
		this.value = value;
	}
	
}
