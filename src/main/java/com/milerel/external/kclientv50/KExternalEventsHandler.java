package com.milerel.external.kclientv50;

import android.content.Context;

/* Base of the plug-ins that want the app's pause and resume notifications
   (registered through KExternalEventsInterfaceI.AddOnAppEventListener). */
public abstract class KExternalEventsHandler
{
	/**
	 * The bodies are empty, so a subclass overrides only the notification it needs.
	 */
	public void onAppPaused(Context context)
	{
	}

	public void onAppResumed(Context context)
	{
	}
}
