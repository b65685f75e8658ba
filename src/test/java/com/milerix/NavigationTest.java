/*
 * Builds each screen fresh and checks which activity it starts next, read from the shadow's queue
 * of started intents. Each of home's four buttons finishes home and opens its own screen. The
 * media choice goes on to the recordings or back home. Back on home kills the process. The flight
 * screen's background step opens TempActivity, which finishes itself after 400 ms.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.gx_sj_rc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * Home and the screens it opens; back keys; the short empty screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{

	private static String next(Activity activity)
	{
		// getNextStartedActivity pops the oldest intent that was started; the test fails here if
		// nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void back(Activity activity)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void homeOpensEachScreenAndBackEndsTheApp() throws Exception
	{
		Drone.reset();
		int[] buttons = {R.id.fly_button, R.id.media_button, R.id.help_button, R.id.wifi_setting_button};
		Class<?>[] screens = {gxSelectUFOActivity.class, gx_Select_ListActivity.class, gx_Info_Interface.class,
				SetFHWiFiActivity.class};
		for (int i = 0; i < buttons.length; i++)
		{
			// A new home screen is built for each button because every click finishes the one in
			// use.
			Gx_HomeActivity home = Robolectric.buildActivity(Gx_HomeActivity.class).setup().get();
			home.findViewById(buttons[i]).performClick();
			assertTrue(home.isFinishing());
			assertEquals(screens[i].getName(), next(home));
		}

		Activity media = Robolectric.buildActivity(gx_Select_ListActivity.class).setup().get();
		media.findViewById(R.id.recordings_button).performClick();
		assertEquals(RemoteVideoListActivity.class.getName(), next(media));
		// A new media screen is built because the first one finished when it opened the
		// recordings.
		media = Robolectric.buildActivity(gx_Select_ListActivity.class).setup().get();
		back(media);
		assertEquals(Gx_HomeActivity.class.getName(), next(media));

		Gx_HomeActivity home = Robolectric.buildActivity(Gx_HomeActivity.class).setup().get();
		back(home);
		// ShadowProcess records that back on home killed the app's own process id.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void emptyScreenClosesItselfAfter400ms() throws Exception
	{
		Drone.reset();
		gxSelectUFOActivity flight = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		flight.displayScreenInBackground();
		assertEquals(TempActivity.class.getName(), next(flight));
		// Back stops the flight screen's threads before the next check.
		back(flight);

		// create alone starts TempActivity's timer.
		TempActivity temp = Robolectric.buildActivity(TempActivity.class).create().get();
		// At 399 ms the screen is still open, and one more millisecond finishes it, so the limit
		// is exactly 400 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
		assertTrue(!temp.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(temp.isFinishing());
	}
}
