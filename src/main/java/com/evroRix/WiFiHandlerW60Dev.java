/*
 * Forwards every video, photo and recording call to one clientW60 and ignores the untyped
 * arguments; control packets take the inherited serial path.
 */
package com.evroRix;

import android.content.Context;

import com.ralmerex.clientW60;

/**
 * W60 drones, through clientW60.
 */
public class WiFiHandlerW60Dev extends WiFiHandler
{
	private clientW60 mClient;

	public WiFiHandlerW60Dev(Context context, int controlDataFormat)
	{
		super(controlDataFormat);
		mClient = new clientW60(context);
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
