/*
 * Base type for the per-drone connections: subclasses implement video, photo and recording. They
 * inherit a control path that writes packets to the device SDK's serial link unless they override
 * initSendControlData and sendControlData, as the UDP handler does.
 */
package com.evroRix;

import com.milerix.gxSelectUFOActivity;

/**
 * The connection to one kind of drone, as bellaRex_Manager drives it: video, photos, recordings
 * and the control packets sent 20 times a second. controlDataFormat is the ConfigureUtil device
 * code whose packet ControlDataFormatUtil packs for it. The arguments x and y are passed as null.
 */
public abstract class WiFiHandler
{
	public int controlDataFormat;

	public WiFiHandler(int controlDataFormat)
	{
		this.controlDataFormat = controlDataFormat;
	}

	public abstract boolean startVideo(Object x);

	public abstract void stopVideo(Object x);

	public abstract boolean takePhoto(Object x, Object y);

	public abstract void startRecord(Object x);

	public abstract void stopRecord(Object x);

	/**
	 * Control bytes go out through the device SDK's serial link, which needs no preparing.
	 */
	public void initSendControlData(Object x)
	{
	}

	public void sendControlData(byte[] data)
	{
		// The whole array is sent, with its length passed as the byte count.
		gxSelectUFOActivity.sendSerial(data, data.length);
	}
}
