// Stand-in for Firebase Cloud Messaging's service, which can't be had here (not served): the service the app's push
// listeners extend. Messages reach onMessageReceived when a test (or the start) hands them to the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
	public void onMessageReceived(RemoteMessage message)
	{
	}

	public void onNewToken(String token)
	{
	}

	@Override public IBinder onBind(Intent intent)
	{
		return null;
	}
}
