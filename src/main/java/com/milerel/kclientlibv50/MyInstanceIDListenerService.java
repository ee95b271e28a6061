package com.milerel.kclientlibv50;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Overrides onNewToken only to call the parent method, so the behaviour is the same as the base service.
 */
public class MyInstanceIDListenerService extends FirebaseMessagingService
{
	@Override
	public void onNewToken(String token)
	{
		super.onNewToken (token);
	}
}
