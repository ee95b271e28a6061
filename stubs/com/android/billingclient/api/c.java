// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// the parameters of a purchase flow (a() = builder, builder.b(SkuDetails), builder.a() = build).
package com.android.billingclient.api;

public class c
{
	final SkuDetails skuDetails;

	c(SkuDetails skuDetails)
	{
		this.skuDetails = skuDetails;
	}

	public static a a()
	{
		return new a();
	}

	public static class a
	{
		SkuDetails details;

		public a b(SkuDetails skuDetails)
		{
			details = skuDetails;
			return this;
		}

		public c a()
		{
			return new c(details);
		}
	}
}
