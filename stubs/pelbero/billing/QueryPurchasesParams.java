// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// parameters naming the product type, "inapp" or "subs" (a() = builder, builder.b(type), builder.a() = build).
package pelbero.billing;

public class QueryPurchasesParams
{
	public final String productType;

	QueryPurchasesParams(String productType)
	{
		this.productType = productType;
	}

	public static Builder a()
	{
		return new Builder();
	}

	public static class Builder
	{
		String type = "inapp";

		public Builder b(String productType)
		{
			type = productType;
			return this;
		}

		public QueryPurchasesParams a()
		{
			return new QueryPurchasesParams(type);
		}
	}
}
