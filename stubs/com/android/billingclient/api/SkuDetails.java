// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// a product's details read from its JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails
{
	final String original;
	final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws org.json.JSONException
	{
		original = jsonSkuDetails;
		json = new JSONObject(jsonSkuDetails);
	}

	public String a() { return json.optString("description"); }

	public String b() { return original; }

	public String c() { return json.optString("price_currency_code"); }

	public long d() { return json.optLong("price_amount_micros"); }

	public String e() { return json.optString("price"); }

	public String f() { return json.optString("productId"); }

	public String g() { return json.optString("pricingPhases"); }

	public String h() { return json.optString("title"); }
}
