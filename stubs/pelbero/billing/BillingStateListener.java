// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// listener of the billing connection.
package pelbero.billing;

public interface BillingStateListener
{
	void onBillingSetupFinished(com.android.billingclient.api.d responseCode);

	void onBillingServiceDisconnected();
}
