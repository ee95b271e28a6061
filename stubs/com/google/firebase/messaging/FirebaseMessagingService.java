// Stand-in for Firebase Cloud Messaging's service, which can't be had here (not served): the service the app's push
// listeners extend. An intent with action com.google.firebase.MESSAGING_EVENT (as the OS delivers a push message) becomes
// a RemoteMessage of the intent's extras, handed to onMessageReceived on the service's own thread, one message at a time.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service
{
	private final Executor executor = Executors.newSingleThreadExecutor();

	@Override public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Other actions are dropped: onNewToken is never called here, unlike in Firebase.
		if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()))
		{
			final RemoteMessage message = new RemoteMessage(intent.getExtras());
			executor.execute(() -> onMessageReceived(message));
		}
		return START_NOT_STICKY;
	}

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
