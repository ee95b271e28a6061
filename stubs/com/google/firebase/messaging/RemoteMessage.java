// Stand-in for Firebase Cloud Messaging's message, which can't be had here (not served): a push message held in a Bundle
// (keys "google.message_id", "from", "gcm.n.title", "gcm.n.body", "gcm.n.icon", "gcm.n.sound", "gcm.n.tag", and data keys).
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage implements Parcelable
{
	final Bundle bundle;

	public RemoteMessage(Bundle bundle)
	{
		this.bundle = bundle;
	}

	public String getMessageId()
	{
		return bundle.getString("google.message_id");
	}

	public String getFrom()
	{
		return bundle.getString("from");
	}

	public Map<String, String> getData()
	{
		Map<String, String> data = new HashMap<String, String>();
		// Unlike Firebase, which also drops message_type and collapse_key and skips values that
		// are not strings, this stub keeps those two keys and puts null for a non-string extra.
		for (String key : bundle.keySet())
			if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from"))
				data.put(key, bundle.getString(key));
		return data;
	}

	public Notification getNotification()
	{
		return bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body") ? new Notification(bundle) : null;
	}

	public static class Notification
	{
		final Bundle bundle;

		Notification(Bundle bundle)
		{
			this.bundle = bundle;
		}

		public String getTitle() { return bundle.getString("gcm.n.title"); }

		public String getBody() { return bundle.getString("gcm.n.body"); }

		public String getIcon() { return bundle.getString("gcm.n.icon"); }

		public String getSound() { return bundle.getString("gcm.n.sound"); }

		public String getTag() { return bundle.getString("gcm.n.tag"); }
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags)
	{
		out.writeBundle(bundle);
	}

	public static final Parcelable.Creator<RemoteMessage> CREATOR = new Parcelable.Creator<RemoteMessage>()
	{
		@Override public RemoteMessage createFromParcel(Parcel in)
		{
			return new RemoteMessage(in.readBundle(RemoteMessage.class.getClassLoader()));
		}

		@Override public RemoteMessage[] newArray(int size)
		{
			return new RemoteMessage[size];
		}
	};
}
