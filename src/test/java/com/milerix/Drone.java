/*
 * Shared helper for the screen tests. reset lays out the files a drone offers under DIR and clears
 * the static state kept by the flight screen and by device recognition. connect and networkState
 * fake a Wi-Fi join and deliver the broadcast by hand. tap, wordOn and run drive the UI. Tests
 * call reset before building an activity and connect after building it, because the broadcast
 * reaches only receivers that are already registered.
 */
package com.milerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.WiFiDeviceRecognition;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device folder that the SDK stand-ins read (GX_DEVICE_DIR, set by the build), and the
 * phone's Wi-Fi as the screens see it.
 */
class Drone
{
	/**
	 * DIR is read once, when the class loads; if GX_DEVICE_DIR is unset, getenv gives null and new
	 * File(null) throws, so the class cannot load.
	 */
	static final File DIR = new File(System.getenv("GX_DEVICE_DIR"));

	/**
	 * A fresh drone: ssid FLY_1234, psk 12345678, a red camera picture and the given recordings.
	 */
	static void reset(String... records) throws IOException
	{
		// Wiping the folder means each test starts without the previous test's files, including
		// the serial file that FlightTest counts packets in.
		delete(DIR);
		// mkdirs also recreates DIR itself, which delete just removed.
		new File(DIR, "records").mkdirs();
		write("ssid", "FLY_1234".getBytes());
		write("psk", "12345678".getBytes());
		write("mac", "12:34:56:78:9A:BC".getBytes());
		write("camera.jpg", cameraPicture());
		for (String record : records)
		{
			// Each recording holds a single byte; the listing tests look only at the names.
			write("records/" + record, new byte[] {1});
		}
		// These statics outlive any one activity, so values left by an earlier test would change
		// how the next flight screen starts.
		gxSelectUFOActivity.userID = 0;
		gxSelectUFOActivity.isPlayBack = 0;
		// Clears any drone recognised in an earlier test; RecordingsTest shows that recognition
		// carries over between screens.
		WiFiDeviceRecognition.disconnect();
	}

	static byte[] cameraPicture()
	{
		// A solid 8x8 red picture saved at quality 100 stays strongly red after JPEG decoding,
		// which W10Test checks at the frame's centre pixel.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	static void write(String name, byte[] bytes) throws IOException
	{
		FileOutputStream out = new FileOutputStream(new File(DIR, name));
		out.write(bytes);
		out.close();
	}

	static byte[] read(File file) throws IOException
	{
		// A missing file reads as empty, so packets() gives 0 before anything has been sent
		// instead of throwing.
		return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
	}

	static String text(String name) throws IOException
	{
		return new String(read(new File(DIR, name)));
	}

	static void delete(File file)
	{
		// listFiles gives null for a plain file or a missing path, so the recursion stops there
		// and the same method handles files, folders and nothing.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		// Children are removed first because File.delete fails on a non-empty directory; its
		// result is ignored, so deleting a missing DIR is not an error.
		file.delete();
	}

	/**
	 * The phone joins the network with this gateway and SSID, and Android tells the receivers
	 * that the activity registered, handing them the activity.
	 */
	static void connect(Activity activity, String gateway, String ssid)
	{
		WifiManager wifi = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		String[] octets = gateway.split("\\.");
		for (int i = 3; i >= 0; i--)
		{
			dhcp.gateway = dhcp.gateway << 8 | Integer.parseInt(octets[i]);
		}
		shadowOf(wifi).setDhcpInfo(dhcp);
		networkState(activity, NetworkInfo.State.CONNECTED);
	}

	static void networkState(Activity activity, NetworkInfo.State state)
	{
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// The extra always says Wi-Fi with detailed state CONNECTED; only the coarse state
		// changes, and that is what the disconnect tests vary.
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
		// The receivers are called directly, with the activity as their context, instead of
		// through sendBroadcast; an activity that has not registered a receiver hears nothing.
		for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(intent))
		{
			receiver.onReceive(activity, intent);
		}
		// Receivers may post work to the main thread, so the looper is drained before the caller
		// checks the screen.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The text laid over the centre of the control by a view beside it, as the screen shows it.
	 */
	static CharSequence wordOn(View control)
	{
		// The control must sit inside a ViewGroup. Only the siblings after it are searched, since
		// those are the ones drawn on top of it.
		ViewGroup parent = (ViewGroup)control.getParent();
		// Uses layout positions relative to the parent, so the views must already be laid out. The
		// strict comparisons reject a label whose edge only touches the centre. Returns null when
		// no label covers it.
		int x = (control.getLeft() + control.getRight()) / 2;
		int y = (control.getTop() + control.getBottom()) / 2;
		for (int i = parent.indexOfChild(control) + 1; i < parent.getChildCount(); i++)
		{
			View view = parent.getChildAt(i);
			if (view instanceof TextView && view.getLeft() < x && x < view.getRight() && view.getTop() < y && y < view.getBottom())
			{
				return ((TextView)view).getText();
			}
		}
		return null;
	}

	/**
	 * A finger's tap on the centre of the control, through the window and whatever lies over it.
	 */
	static void tap(Activity activity, View control)
	{
		int[] at = new int[2];
		// Window coordinates are used because the events go to the decor view, so the tap lands on
		// whatever view is on top at that point, which may not be the control itself.
		control.getLocationInWindow(at);
		float x = at[0] + control.getWidth() / 2f;
		float y = at[1] + control.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = activity.getWindow().getDecorView();
		// A DOWN and an UP at the same time and place make a click.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Lets the drone's threads run in real time, then the main looper.
	 */
	static void run(long millis) throws InterruptedException
	{
		// The drone's threads run on real time, not the shadow clock, so this really sleeps, then
		// runs whatever they posted to the main looper.
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper();
	}
}
