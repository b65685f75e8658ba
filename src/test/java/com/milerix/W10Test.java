/*
 * Builds the flight screen over a freshly reset drone and connects it to a W10 gateway. The first
 * test binds the UDP port where control packets are expected, checks that the shown frame is the
 * red camera picture, and checks that a photo and a recording copy camera bytes. The second
 * deletes the device folder before connecting and catches any exception thrown on another thread,
 * expecting none and the screen still open.
 */
package com.milerix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.gx_sj_rc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A W10 drone (gateway 192.168.10.123): its camera stream in the video view, photos and
 * recordings from the stream, and control packets by UDP to the gx.w10.address property's
 * address (127.0.0.1 in the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class W10Test
{
	private gxSelectUFOActivity activity;

	@Before
	public void open() throws Exception
	{
		Drone.reset();
		activity = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
	}

	private int shownColor()
	{
		// The video view's drawable must be a BitmapDrawable; its centre pixel is read.
		BitmapDrawable frame = (BitmapDrawable)((ImageView)activity.findViewById(R.id.video_view)).getDrawable();
		Bitmap bitmap = frame.getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void streamPhotoRecordingAndControlPackets() throws Exception
	{
		// The socket is bound before connecting so that no packet arrives unheard; the 2 s timeout
		// makes a missing packet fail receive with SocketTimeoutException instead of hanging.
		DatagramSocket drone = new DatagramSocket(60034, InetAddress.getByName("127.0.0.1"));
		drone.setSoTimeout(2000);
		try
		{
			Drone.connect(activity, "192.168.10.123", "FLY_W10");
			Drone.run(300);
			// Red above 200 and green below 50 allows for JPEG shifting the pure red of the
			// picture.
			assertTrue(Color.red(shownColor()) > 200 && Color.green(shownColor()) < 50);

			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			drone.receive(packet);
			// Eight bytes with 66/99 framing, the GX_W10 layout from ControlDataFormatUtilTest.
			assertEquals(8, packet.getLength());
			assertEquals((byte)0x66, packet.getData()[0]);
			assertEquals((byte)0x99, packet.getData()[7]);
		}
		finally
		{
			// Closing in finally frees the port for later tests even when an assertion fails.
			drone.close();
		}

		byte[] camera = Drone.read(new File(Drone.DIR, "camera.jpg"));
		File storage = Environment.getExternalStorageDirectory();
		activity.findViewById(R.id.photo_button).performClick();
		// The photo is saved on another thread, so the wait lets it finish; IMG_1.png must hold
		// the camera bytes exactly.
		Drone.run(200);
		assertArrayEquals(camera, Drone.read(new File(storage, "WiFiUFO/UFO_Photo/IMG_1.png")));

		activity.findViewById(R.id.record_button).performClick();
		Drone.run(300);
		activity.findViewById(R.id.record_button).performClick();
		byte[] video = Drone.read(new File(storage, "WiFiUFO/UFO_Video/Media_1.avi"));
		// A 300 ms recording holds whole camera frames, at least two of them.
		assertTrue(video.length >= 2 * camera.length);
		assertEquals(0, video.length % camera.length);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After back, the stream must stop: once the drawable is cleared, nothing may draw a frame
		// again within 200 ms.
		Drone.run(100);
		ImageView view = (ImageView)activity.findViewById(R.id.video_view);
		view.setImageDrawable(null);
		Drone.run(200);
		assertNull(view.getDrawable());
	}

	@Test
	public void unreachableCameraLeavesTheScreenUp() throws Exception
	{
		final Throwable[] crash = new Throwable[1];
		// The old handler is restored in finally, so later tests keep the default behaviour.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			public void uncaughtException(Thread thread, Throwable e)
			{
				crash[0] = e;
			}
		});
		try
		{
			// Without the folder there is no camera picture to stream.
			Drone.delete(Drone.DIR);
			Drone.connect(activity, "192.168.10.123", "FLY_W10");
			Drone.run(200);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		// No thread may have died with an uncaught exception, and the screen must still be open.
		assertNull(crash[0]);
		assertFalse(activity.isFinishing());
	}
}
