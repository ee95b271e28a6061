// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// the result of a billing call (b() = response code: 0 OK, 1 cancelled, 4 item unavailable, 7 already owned, 8 not owned).
package com.android.billingclient.api;

public class d
{
	final int responseCode;

	public d(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public int b()
	{
		return responseCode;
	}
}
