/*
 * Drives gxSelectUFOActivity under Robolectric and checks what reaches the drone by reading
 * DIR/serial, which is expected to hold whole PACKET-sized packets one after another; lastPacket
 * and packets cut that file up. open resets the drone and builds the screen before each test.
 * close presses back and waits, so the send loop stops before the next reset deletes the folder.
 * touch sends multi-finger events straight to the rudder view, and the tests read its fields
 * ailevalue, throvalue and Leavl.
 */
package com.milerix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.evroRix.gx_Rudder;
import com.gx_sj_rc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The flight screen on a W60 drone (gateway 172.16.10.1): its sticks, trims, buttons and the
 * control packets that go to the drone through the SDK's sendSerial.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightTest
{
	/** The CC33 packet of the W60 handler: head, aile, elev, thro, rudo, flag, xor, end. */
	private static final int PACKET = 8;
	/**
	 * Byte positions in the packet: head 0, aile 1, elev 2, thro 3, rudo 4.
	 */
	private static final int AILERON = 1;
	private static final int THROTTLE = 3;
	private static final int RUDDER = 4;

	/**
	 * The controller is kept so that tests can pause and resume the screen.
	 */
	private ActivityController<gxSelectUFOActivity> controller;
	private gxSelectUFOActivity activity;
	private gx_Rudder rudder;

	@Before
	public void open() throws Exception
	{
		Drone.reset();
		controller = Robolectric.buildActivity(gxSelectUFOActivity.class).setup();
		activity = controller.get();
		rudder = (gx_Rudder)activity.findViewById(R.id.rudder);
	}

	@After
	public void close() throws Exception
	{
		// Skipped when the test has already pressed back, so home is not started a second time.
		if (!activity.isFinishing())
		{
			pressBack();
		}
		// The send loop ends after its current sleep, with one last packet.
		Drone.run(100);
	}

	private void pressBack()
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * A touch event with one finger for each x, y pair, in pointer index order.
	 */
	private void touch(int action, int... xy)
	{
		// Values come in pairs, so a trailing odd value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			fingers[i] = new MotionEvent.PointerProperties();
			// Ids follow the index, so when an earlier finger lifts, the remaining finger's id
			// changes too; the two-finger test relies on this.
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The action is passed as it is, so ACTION_POINTER_2_DOWN (0x105) carries pointer index 1
		// in its upper bits.
		rudder.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private byte[] lastPacket() throws Exception
	{
		byte[] serial = Drone.read(new File(Drone.DIR, "serial"));
		assertTrue("packets sent", serial.length >= PACKET);
		// A length that is not a multiple of PACKET would mean a partial packet was written.
		assertEquals(0, serial.length % PACKET);
		byte[] packet = new byte[PACKET];
		// The newest packet is the last PACKET bytes of the file.
		System.arraycopy(serial, serial.length - PACKET, packet, 0, PACKET);
		return packet;
	}

	private int packets() throws Exception
	{
		return Drone.read(new File(Drone.DIR, "serial")).length / PACKET;
	}

	@Test
	public void connectedDroneGetsPacketsThatFollowTheSticks() throws Exception
	{
		assertEquals(View.VISIBLE, rudder.getVisibility());
		Drone.connect(activity, "172.16.10.1", "FLY_1234");
		// Connecting to the known gateway sets the static userID.
		assertTrue(gxSelectUFOActivity.userID != 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wifi_logo).getVisibility());
		// The send loop runs on real time, so 300 ms of waiting must produce at least three
		// packets.
		Drone.run(300);
		assertTrue(packets() >= 3);
		byte[] packet = lastPacket();
		assertEquals((byte)0xCC, packet[0]);
		assertEquals((byte)0x33, packet[PACKET - 1]);
		// Before any touch, throttle goes out as 0.
		assertEquals(0, packet[THROTTLE]);

		// Throttle stick (x 180, resting at y 320) up to the other stick's height: neutral.
		touch(MotionEvent.ACTION_DOWN, 180, 318);
		touch(MotionEvent.ACTION_MOVE, 180, 220);
		Drone.run(200);
		// At y 220 the throttle reads 0x80, and at y 120 it reaches 0xFF.
		assertEquals((byte)0x80, lastPacket()[THROTTLE]);
		touch(MotionEvent.ACTION_MOVE, 180, 120);
		Drone.run(200);
		assertEquals((byte)0xFF, lastPacket()[THROTTLE]);
		touch(MotionEvent.ACTION_UP, 180, 120);

		// The right stick (centre 600, 220) springs back when released.
		touch(MotionEvent.ACTION_DOWN, 650, 220);
		touch(MotionEvent.ACTION_MOVE, 700, 220);
		// Moving 50 to the right of the centre pushes the aileron above the neutral 0x80.
		assertTrue(rudder.ailevalue > 0x80);
		touch(MotionEvent.ACTION_UP, 700, 220);
		assertEquals(0x80, rudder.ailevalue);

		// After the disconnect, waiting 100 ms lets a packet already in flight finish; the count
		// must then stay the same for another 200 ms.
		Drone.networkState(activity, NetworkInfo.State.DISCONNECTED);
		assertEquals(View.GONE, activity.findViewById(R.id.wifi_logo).getVisibility());
		Drone.run(100);
		int sent = packets();
		Drone.run(200);
		assertEquals(sent, packets());
	}

	@Test
	public void rightStickFollowsItsFingerAfterTheThrottleFingerLifts() throws Exception
	{
		// Throttle finger first (pointer 0), then the right stick's (pointer 1), dragged right
		// beyond its box (x 500 to 700).
		touch(MotionEvent.ACTION_DOWN, 180, 318);
		// ACTION_POINTER_2_DOWN gives the second finger pointer index 1. The move to x 760 goes
		// beyond the box, and the aileron still rises.
		touch(MotionEvent.ACTION_POINTER_2_DOWN, 180, 318, 650, 220);
		touch(MotionEvent.ACTION_MOVE, 180, 318, 760, 220);
		assertTrue(rudder.ailevalue > 0x80);
		// The throttle finger lifts: the right stick's finger is now pointer 0, and goes left.
		touch(MotionEvent.ACTION_POINTER_UP, 180, 318, 760, 220);
		// x 450 lies left of the box's left edge (500), so the stick, now on pointer 0, must read
		// below 0x80.
		touch(MotionEvent.ACTION_MOVE, 450, 220);
		assertTrue(rudder.ailevalue < 0x80);
		touch(MotionEvent.ACTION_UP, 450, 220);
	}

	@Test
	public void trimsAreDrawnAgainWhenTheScreenComesBack() throws Exception
	{
		// Android destroys the surface when the app goes to the background, and makes a new one
		// when it returns.
		SurfaceHolder holder = rudder.getHolder();
		// Surface callbacks are called directly. Waiting between destroy and create lets the old
		// drawing threads end; after the second create, each field must hold a live thread, since
		// a Java Thread cannot be started twice.
		rudder.surfaceCreated(holder);
		rudder.surfaceDestroyed(holder);
		Drone.run(100);
		rudder.surfaceCreated(holder);
		for (String drawing : new String[] {"RLeft", "Bottom", "BRight"})
		{
			assertTrue(drawing, ((Thread)ReflectionHelpers.getField(rudder, drawing)).isAlive());
		}
		// Destroying the surface again keeps the drawing threads from running past the end of the
		// test.
		rudder.surfaceDestroyed(holder);
	}

	@Test
	public void trimIsSavedForTheNextFlight() throws Exception
	{
		// A press at (400, 370) hits a trim button: one press lowers Leavl to -1 and plays the
		// anjian2 sound.
		touch(MotionEvent.ACTION_DOWN, 400, 370);
		assertEquals(-1, rudder.Leavl);
		ShadowSoundPool sound = shadowOf((android.media.SoundPool)ReflectionHelpers.getField(
				ReflectionHelpers.getField(rudder, "media"), "soundPool"));
		assertTrue(sound.wasResourcePlayed(R.drawable.anjian2));
		// After 51 presses in all, Leavl is 5 - 48 = -43 instead of -51, so the trim stops at that
		// bound.
		for (int i = 0; i < 50; i++)
		{
			touch(MotionEvent.ACTION_DOWN, 400, 370);
		}
		assertEquals(5 - 48, rudder.Leavl);
		// Back saves the trim; a new flight screen must read the same value.
		pressBack();
		gx_Rudder again = (gx_Rudder)Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get()
				.findViewById(R.id.rudder);
		assertEquals(5 - 48, again.Leavl);
	}

	@Test
	public void photoAndRecordingCopyTheCamera() throws Exception
	{
		// Before any connection, the photo fails with a toast.
		activity.findViewById(R.id.photo_button).performClick();
		assertEquals(activity.getString(R.string.take_photo_fail), ShadowToast.getTextOfLatestToast());

		Drone.connect(activity, "172.16.10.1", "FLY_1234");
		activity.findViewById(R.id.photo_button).performClick();
		assertEquals(activity.getString(R.string.take_photo_success), ShadowToast.getTextOfLatestToast());
		File storage = Environment.getExternalStorageDirectory();
		byte[] camera = Drone.read(new File(Drone.DIR, "camera.jpg"));
		// Each photo copies camera.jpg byte for byte, and the number in the name goes up: IMG_1,
		// then IMG_2.
		assertArrayEquals(camera, Drone.read(new File(storage, "WiFiUFO/UFO_Photo/IMG_1.bmp")));
		activity.findViewById(R.id.photo_button).performClick();
		assertArrayEquals(camera, Drone.read(new File(storage, "WiFiUFO/UFO_Photo/IMG_2.bmp")));

		// The first click starts recording and the second stops it; Media_1.h264 must then hold
		// the camera bytes.
		activity.findViewById(R.id.record_button).performClick();
		activity.findViewById(R.id.record_button).performClick();
		assertArrayEquals(camera, Drone.read(new File(storage, "WiFiUFO/UFO_Video/Media_1.h264")));
	}

	@Test
	public void unknownNetworkIsToldWhenTheScreenIsInFront() throws Exception
	{
		// While paused, a connection to an unknown gateway shows no toast; the warning appears
		// only on resume.
		controller.pause();
		Drone.connect(activity, "10.0.0.1", "HOME");
		assertNull(ShadowToast.getTextOfLatestToast());
		controller.resume();
		assertEquals(activity.getString(R.string.connect_wrong_wifi), ShadowToast.getTextOfLatestToast());

		// Anyka is not available in this build.
		Drone.connect(activity, "192.168.0.1", "CAM");
		// Two toasts in all: the wrong-network warning and one for this gateway.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void droneWithoutCameraGetsNoPackets() throws Exception
	{
		// This gateway is recognised (logo shown, no warning), yet no packets are sent.
		Drone.connect(activity, "192.168.1.1", "H18_MJX");
		Drone.run(200);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wifi_logo).getVisibility());
		assertEquals(0, packets());
	}

	@Test
	public void controlButtonHidesTheSticksAndPausesThePackets() throws Exception
	{
		Drone.connect(activity, "172.16.10.1", "FLY_1234");
		// The first click hides the sticks: throttle stays 0 and the packet count stops growing.
		activity.findViewById(R.id.control_button).performClick();
		Drone.run(100);
		int sent = packets();
		touch(MotionEvent.ACTION_DOWN, 180, 318);
		touch(MotionEvent.ACTION_MOVE, 180, 220);
		assertEquals(0, rudder.throvalue);
		Drone.run(200);
		assertEquals(sent, packets());

		activity.findViewById(R.id.control_button).performClick();
		// After the second click, a move with no finger down comes first; then a fresh press and
		// drag must reach 0x80 and restart the packets.
		touch(MotionEvent.ACTION_MOVE, 180, 220);
		touch(MotionEvent.ACTION_DOWN, 180, 318);
		touch(MotionEvent.ACTION_MOVE, 180, 220);
		assertEquals(0x80, rudder.throvalue);
		Drone.run(200);
		assertTrue(packets() > sent);
	}

	@Test
	public void gravityModeTiltsTheRightStick() throws Exception
	{
		SensorManager sensors = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// onPause and onResume run again after the accelerometer has been added.
		controller.pause().resume();
		Drone.connect(activity, "172.16.10.1", "FLY_1234");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 6, 8}).build());
		// Outside gravity mode, a tilted reading leaves the aileron at 0x80.
		assertEquals(0x80, rudder.ailevalue);

		// Throttle on the left (the default): a flat phone centres the aileron, the rudder stays.
		activity.findViewById(R.id.gravity_button).performClick();
		for (int i = 0; i < 2; i++)
		{
			// Two flat readings (x 0, y 0, z 9.8) are sent before the packet is checked.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
		}
		Drone.run(200);
		byte[] packet = lastPacket();
		assertEquals((byte)0x80, packet[AILERON]);
		assertEquals((byte)0x80, packet[RUDDER]);
		// A reading with x at -4 raises the aileron above 0x80, while the rudder byte stays at
		// 0x80.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-4, 3, 8}).build());
		Drone.run(200);
		packet = lastPacket();
		assertTrue((packet[AILERON] & 0xff) > 0x80);
		assertEquals((byte)0x80, packet[RUDDER]);
	}

	@Test
	public void backStopsAndGoesHome() throws Exception
	{
		Drone.connect(activity, "172.16.10.1", "FLY_1234");
		pressBack();
		// Back finishes the screen, starts home, stops the packets and unregisters the Wi-Fi
		// receiver.
		assertTrue(activity.isFinishing());
		assertEquals(Gx_HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Drone.run(100);
		int sent = packets();
		Drone.run(200);
		assertEquals(sent, packets());
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(
				new android.content.Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)));
	}
}
