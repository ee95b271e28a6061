package com.milerel.kclientlibv50;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * The sounds being played; releaseResources stops and frees them all.
 */
public class SoundPlayer
{
	static final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public static synchronized void releaseAll()
	{
		for (MediaPlayer player : players)
			player.release();
		// Cleared after releasing, so a released player is never released again through this list.
		players.clear();
	}
}
