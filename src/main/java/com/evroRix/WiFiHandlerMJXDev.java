/*
 * A handler whose media calls do nothing: the constructor drops its context, address and ports and
 * keeps only the packet format.
 */
package com.evroRix;

import android.content.Context;

/**
 * The H18 without a camera: its video starts with no picture, and it takes no photos or
 * recordings. bellaRex_Manager sends it no control packets.
 */
public class WiFiHandlerMJXDev extends WiFiHandler
{

	public WiFiHandlerMJXDev(Context context, String ip, String port, String controlPort, int controlDataFormat)
	{
		super(controlDataFormat);
	}

	public boolean startVideo(Object x)
	{
		// Reports success, so callers treat the video as started even though nothing is opened.
		return true;
	}

	public void stopVideo(Object x)
	{
	}

	public boolean takePhoto(Object x, Object y)
	{
		return false;
	}

	public void startRecord(Object x)
	{
	}

	public void stopRecord(Object x)
	{
	}
}
