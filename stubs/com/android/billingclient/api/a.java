// Stand-in for the Play Billing library (not served here; its obfuscated names are kept as the app calls them):
// the billing client. It sells nothing: product queries find no product, a purchase flow answers "item unavailable",
// and the purchase list holds only what a test itself puts there with addTestPurchase. Like the Play service, it answers
// its listeners later, from another thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pelbero.billing.AcknowledgeListener;
import pelbero.billing.AcknowledgeParams;
import pelbero.billing.BillingStateListener;
import pelbero.billing.ConsumeListener;
import pelbero.billing.ConsumeParams;
import pelbero.billing.PurchaseQueryListener;
import pelbero.billing.PurchaseUpdateListener;
import pelbero.billing.QueryPurchasesParams;
import pelbero.billing.SkuDetailsListener;

public class a
{
	static final List<Purchase> purchases = new ArrayList<Purchase>();

	final PurchaseUpdateListener updateListener;
	boolean ready = false;

	a(PurchaseUpdateListener updateListener)
	{
		this.updateListener = updateListener;
	}

	// Only a test calls this: it is the one way a purchase comes to exist
	public static void addTestPurchase(Purchase purchase)
	{
		synchronized (purchases)
		{
			purchases.add(purchase);
		}
	}

	static void deliver(final Runnable answer)
	{
		new Thread(new Runnable()
		{
			@Override public void run()
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
				}
				answer.run();
			}
		}).start();
	}

	public static Builder f(Context context)
	{
		return new Builder();
	}

	public static class Builder
	{
		PurchaseUpdateListener listener;

		public Builder c(PurchaseUpdateListener listener)
		{
			this.listener = listener;
			return this;
		}

		public Builder b()
		{
			return this;
		}

		public a a()
		{
			return new a(listener);
		}
	}

	public void i(final BillingStateListener listener)
	{
		ready = true;
		deliver(new Runnable() { public void run() { listener.onBillingSetupFinished(new d(0)); } });
	}

	public boolean d()
	{
		return ready;
	}

	public void c()
	{
		ready = false;
	}

	public void h(e params, final SkuDetailsListener listener)
	{
		deliver(new Runnable() { public void run() { listener.onSkuDetailsResponse(new d(0), new ArrayList()); } });
	}

	public void g(QueryPurchasesParams params, final PurchaseQueryListener listener)
	{
		final List list = new ArrayList();
		synchronized (purchases)
		{
			list.addAll(purchases);
		}
		deliver(new Runnable() { public void run() { listener.onPurchasesQueried(new d(0), list); } });
	}

	public d e(Activity activity, c params)
	{
		deliver(new Runnable() { public void run() { updateListener.onPurchasesUpdated(new d(4), null); } });
		return new d(4);
	}

	/**
	 * Answers on the calling thread before returning, unlike the Play Billing library, which
	 * answers acknowledge and consume requests asynchronously.
	 */
	public void a(AcknowledgeParams params, AcknowledgeListener listener)
	{
		synchronized (purchases)
		{
			for (Purchase p : purchases)
				if (p.f().equals(params.purchaseToken))
				{
					try
					{
						p.acknowledge();
					}
					catch (org.json.JSONException ex)
					{
						listener.onAcknowledged(new d(6));
						return;
					}
					listener.onAcknowledged(new d(0));
					return;
				}
		}
		listener.onAcknowledged(new d(8));
	}

	public void b(ConsumeParams params, ConsumeListener listener)
	{
		synchronized (purchases)
		{
			for (Purchase p : purchases)
				if (p.f().equals(params.purchaseToken))
				{
					purchases.remove(p);
					listener.onConsumeResponse(new d(0), params.purchaseToken);
					return;
				}
		}
		listener.onConsumeResponse(new d(8), params.purchaseToken);
	}
}
