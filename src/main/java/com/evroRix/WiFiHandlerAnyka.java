/*
 * Forwards every video, photo and recording call to one clientAnyka and ignores the untyped
 * arguments; control packets take the inherited serial path.
 */
package com.evroRix;

import android.content.Context;

import com.ralmerex.clientAnyka;

/**
 * Anyka drones, through clientAnyka.
 */
public class WiFiHandlerAnyka extends WiFiHandler
{
	private clientAnyka mClient;

	public WiFiHandlerAnyka(Context context, int controlDataFormat)
	{
		super(controlDataFormat);
		// The client is created once here, so every call below reaches the same client.
		mClient = new clientAnyka(context);
	}

	public boolean startVideo(Object x)
	{
		return mClient.startVideo();
	}

	public void stopVideo(Object x)
	{
		mClient.stopVideo();
	}

	public boolean takePhoto(Object x, Object y)
	{
		return mClient.takePhoto();
	}

	public void startRecord(Object x)
	{
		mClient.startRecord();
	}

	public void stopRecord(Object x)
	{
		mClient.stopRecord();
	}
}
