package com.milerel.kclientlibv50;

/**
 * The licence this client runs under; demo mode sets its code (CDadosCarregados.loadClientConfig).
 */
public class LicenseInfo
{
	/**
	 * Never null; it starts as an empty string.
	 */
	public String code = "";
}
