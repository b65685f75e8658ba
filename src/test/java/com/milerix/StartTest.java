/*
 * Creates only the splash screen, moves the shadow clock forward 1400 ms and drains the main
 * looper, so that posts which have come due run. It then checks that the started intent names
 * Gx_HomeActivity and builds that screen from it. The println lines log each step to standard
 * output.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The app's start, as its launcher runs it: the splash fades, then opens the home screen. The
 * README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{

	@Test
	public void splashOpensHome()
	{
		ActivityController<Gx_Cloud_Rover_Activity> splash = Robolectric.buildActivity(Gx_Cloud_Rover_Activity.class)
				.create();
		System.out.println("started " + splash.get().getClass().getName());
		// The clock moves first, so that idling the looper then runs the posts whose time has
		// come.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1400));
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		System.out.println("then " + next.getComponent().getClassName());
		assertEquals(Gx_HomeActivity.class.getName(), next.getComponent().getClassName());
		// Built from the splash's own intent, so home sees whatever that intent carries.
		Gx_HomeActivity home = Robolectric.buildActivity(Gx_HomeActivity.class, next).setup().get();
		System.out.println("showing " + home.getClass().getName());
	}
}
