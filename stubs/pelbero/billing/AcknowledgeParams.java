// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// parameters naming the purchase token (b() = builder, builder.b(token), builder.a() = build).
package pelbero.billing;

public class AcknowledgeParams
{
	public final String purchaseToken;

	AcknowledgeParams(String purchaseToken)
	{
		this.purchaseToken = purchaseToken;
	}

	public static Builder b()
	{
		return new Builder();
	}

	public static class Builder
	{
		String token = "";

		public Builder b(String purchaseToken)
		{
			token = purchaseToken;
			return this;
		}

		public AcknowledgeParams a()
		{
			return new AcknowledgeParams(token);
		}
	}
}
