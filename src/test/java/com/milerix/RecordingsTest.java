/*
 * Follows the path from the recordings list to playback and back. Drone.reset puts named files in
 * records, and RemoteVideoListActivity lists them once the drone is connected. A click stores the
 * chosen index in gxSelectUFOActivity's static remotePlayBackIndex and starts the flight screen in
 * playback mode, and back then returns to the list and then to the media choice. Statics on
 * gxSelectUFOActivity carry the mode from one screen to the next, so the second test sets them by
 * hand.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.gx_ExList.MyBaseAdapter;
import com.gx_sj_rc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recordings on the drone's card, and their playback on the flight screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest
{

	private static Intent back(Activity activity)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Returns the intent that back started, so callers can check where it leads.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsRecordingsAndPlaysTheOneClicked() throws Exception
	{
		Drone.reset("flight1.avi", "flight2.avi");
		RemoteVideoListActivity list = Robolectric.buildActivity(RemoteVideoListActivity.class).setup().get();
		ListView listView = (ListView)list.findViewById(R.id.video_list);
		// The list is asked of the device off the UI thread.
		Drone.run(100);
		// The connection comes after the first wait, so the list is loaded only once the drone is
		// recognised.
		Drone.connect(list, "172.16.10.1", "FLY_1234");
		Drone.run(100);
		assertEquals(View.GONE, list.findViewById(R.id.progress_bar).getVisibility());
		MyBaseAdapter adapter = (MyBaseAdapter)listView.getAdapter();
		assertEquals(2, adapter.getCount());
		// The list keeps the files in the order shown, so index 1 is flight2.avi.
		assertEquals("flight2.avi", adapter.get(1));

		shadowOf(listView).performItemClick(1);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(1, gxSelectUFOActivity.remotePlayBackIndex);
		// Built from the intent the click started, so the screen sees whatever that intent
		// carries.
		gxSelectUFOActivity player = Robolectric.buildActivity(gxSelectUFOActivity.class, play).setup().get();
		// Playback hides the sticks and the flight buttons and shows only the video.
		assertEquals(View.GONE, player.findViewById(R.id.rudder).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.flight_buttons).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_view).getVisibility());

		Intent again = back(player);
		// Back leaves playback, clearing isPlayBack, and reopens the list.
		assertEquals(0, gxSelectUFOActivity.isPlayBack);
		assertEquals(RemoteVideoListActivity.class.getName(), again.getComponent().getClassName());
		// The drone is known by now: the list loads with no broadcast.
		list = Robolectric.buildActivity(RemoteVideoListActivity.class, again).setup().get();
		Drone.run(100);
		assertEquals(2, ((ListView)list.findViewById(R.id.video_list)).getAdapter().getCount());
		assertEquals(gx_Select_ListActivity.class.getName(), back(list).getComponent().getClassName());
		// Back from the list goes to the media choice and clears userID.
		assertEquals(0, gxSelectUFOActivity.userID);
	}

	@Test
	public void missingRecordIsNotPlayedAndAnEmptyCardListsNothing() throws Exception
	{
		Drone.reset();
		RemoteVideoListActivity list = Robolectric.buildActivity(RemoteVideoListActivity.class).setup().get();
		Drone.run(100);
		Drone.connect(list, "172.16.10.1", "FLY_1234");
		Drone.run(100);
		assertEquals(0, ((ListView)list.findViewById(R.id.video_list)).getAdapter().getCount());

		// These set what a click on index 0 would set, although the card is empty, so the player
		// finds no record: the video stays hidden and the background shows.
		gxSelectUFOActivity.isPlayBack = 1;
		gxSelectUFOActivity.isRemotePlayBack = 1;
		gxSelectUFOActivity.remotePlayBackIndex = 0;
		gxSelectUFOActivity player = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		assertEquals(View.GONE, player.findViewById(R.id.video_view).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.background_view).getVisibility());
		back(player);
	}
}
