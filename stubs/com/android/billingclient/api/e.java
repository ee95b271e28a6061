// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// the parameters of a product details query (c() = builder, builder.c(type), builder.b(ids), builder.a() = build).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class e
{
	final String type;
	final List ids;

	e(String type, List ids)
	{
		this.type = type;
		this.ids = ids;
	}

	public static a c()
	{
		return new a();
	}

	public static class a
	{
		String type = "inapp";
		List ids = new ArrayList();

		public a c(String productType)
		{
			type = productType;
			return this;
		}

		public a b(List productIds)
		{
			ids = productIds;
			return this;
		}

		public e a()
		{
			return new e(type, ids);
		}
	}
}
