// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// a purchase read from its JSON (orderId, productId, productIds, purchaseState, purchaseTime, acknowledged).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase
{
	final JSONObject json;

	/**
	 * The signature is ignored here; the Play Billing Purchase keeps it for getSignature.
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws org.json.JSONException
	{
		json = new JSONObject(jsonPurchaseInfo);
	}

	public String a() { return json.optString("orderId"); }

	public List c()
	{
		List list = new ArrayList();
		JSONArray ids = json.optJSONArray("productIds");
		for (int i = 0; ids != null && i < ids.length(); i++)
			list.add(ids.optString(i));
		return list;
	}

	public int d() { return json.optInt("purchaseState", 0); }

	public long e() { return json.optLong("purchaseTime"); }

	public String f() { return json.optString("productId"); }

	public boolean h() { return json.optBoolean("acknowledged"); }

	void acknowledge() throws org.json.JSONException { json.put("acknowledged", true); }
}
