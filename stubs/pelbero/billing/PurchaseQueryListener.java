// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// listener type.
package pelbero.billing;

public interface PurchaseQueryListener
{
	void onPurchasesQueried(com.android.billingclient.api.d responseCode, java.util.List purchases);
}
