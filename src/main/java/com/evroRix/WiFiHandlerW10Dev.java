/*
 * Holds a lazily made video client and a UDP socket. startVideo creates the client, and stopVideo
 * drops it and closes the socket. initSendControlData must open the socket before sendControlData
 * sends each packet as one datagram to ip and controlPort.
 */
package com.evroRix;

import android.content.Context;

import com.ralmerex.client;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * W10 drones: video, photos and recordings through client, control packets by UDP to the
 * control port. The system property gx.w10.address, when set, replaces the drone's address.
 */
public class WiFiHandlerW10Dev extends WiFiHandler
{
	private Context context;
	private String ip;
	private int videoPort;
	private int controlPort;
	/**
	 * Opened by startVideo: client's constructor opens the native video.
	 */
	private client mClient = null;
	private DatagramSocket socket = null;
	private InetAddress address = null;

	public WiFiHandlerW10Dev(Context context, String ip, String videoPort, String controlPort, int controlDataFormat)
	{
		super(controlDataFormat);
		this.context = context;
		this.ip = System.getProperty("gx.w10.address", ip);
		// Both ports arrive as strings and are parsed here, so a non-numeric port throws
		// NumberFormatException from the constructor.
		this.videoPort = Integer.parseInt(videoPort);
		this.controlPort = Integer.parseInt(controlPort);
	}

	public boolean startVideo(Object x)
	{
		// The guard keeps a second call from opening a second stream while one is running.
		if (mClient == null)
		{
			mClient = new client(context);
			mClient.setIpAndPort(ip, videoPort);
			mClient.Start();
		}
		return true;
	}

	public void stopVideo(Object x)
	{
		if (mClient != null)
		{
			mClient.StopVideo();
			// Clearing the reference lets the next startVideo build a fresh client.
			mClient = null;
		}
		if (socket != null)
		{
			socket.close();
		}
	}

	public boolean takePhoto(Object x, Object y)
	{
		if (mClient == null)
		{
			return false;
		}
		mClient.Lw_Photo_Start();
		return true;
	}

	public void startRecord(Object x)
	{
		// Unlike takePhoto, this uses mClient without a null check, so startVideo must have run
		// first.
		mClient.Lw_Recording_Start();
	}

	public void stopRecord(Object x)
	{
		mClient.Lw_Recording_Stop();
	}

	public void initSendControlData(Object x)
	{
		try
		{
			// An unbound socket takes any free local port, since only the destination matters. On
			// failure the stack trace is printed, and whichever of socket and address was not yet
			// set keeps its old value.
			socket = new DatagramSocket();
			address = InetAddress.getByName(ip);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void sendControlData(byte[] data)
	{
		try
		{
			// Each packet is sent on its own; a failed send is printed and dropped, and the next
			// packet goes out as usual.
			socket.send(new DatagramPacket(data, data.length, address, controlPort));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
