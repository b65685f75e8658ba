/*
 * Wraps a one-stream SoundPool that holds a single sample, loaded in the constructor and replayed
 * on demand.
 */
package com.gx_toy.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * A short sound loaded once from its resource, played from the start by each Play(): the click of
 * gx_Rudder's trims.
 */
public class Media
{
	private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	private int soundId;

	public Media(Context context, int resId)
	{
		// SoundPool loads asynchronously, so a Play right after construction may be silent.
		soundId = soundPool.load(context, resId, 1);
	}

	public void Play()
	{
		// Plays at full volume on both sides, priority 0, no loop and normal rate; with one stream
		// allowed, a new play can cut off the previous one.
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}
}
