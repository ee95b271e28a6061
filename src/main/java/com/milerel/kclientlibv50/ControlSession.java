package com.milerel.kclientlibv50;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What a control knows of the device's connection: whether the network can be used (picture
 * controls load URLs only then), the open web session (web view token, picture touch handling).
 */
public class ControlSession {

	Context context;
	Object activeSession = null;
	String sessionToken = null;

	ControlSession(Context context) {
		this.context = context;
	}

	/**
	 * True only when an active network exists and reports itself connected; a missing
	 * ConnectivityManager counts as no network.
	 */
	boolean isAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}
