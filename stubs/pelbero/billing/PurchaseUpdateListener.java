// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// listener type.
package pelbero.billing;

public interface PurchaseUpdateListener
{
	void onPurchasesUpdated(com.android.billingclient.api.d responseCode, java.util.List purchases);
}
