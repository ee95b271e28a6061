// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// listener type.
package pelbero.billing;

public interface ConsumeListener
{
	void onConsumeResponse(com.android.billingclient.api.d responseCode, String purchaseToken);
}
