/*
 * Robolectric tests that drive SetFHWiFiActivity and check four things: the name and password
 * fields it fills on launch, the toast each save button shows, the values Drone.text then gives
 * for "ssid" and "psk", and that pressing back starts Gx_HomeActivity. Drone.reset runs before
 * each test, so each test starts from the values the first test expects. The second test calls
 * Drone.delete on Drone.DIR before the activity is built, and after that every save reports
 * failure.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gx_sj_rc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drone's Wi-Fi name and password, read from the device and saved to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiSettingTest
{
	/**
	 * The activity is built inside each test rather than in open(), because the second test must
	 * delete Drone.DIR before the activity starts.
	 */
	private SetFHWiFiActivity activity;

	@Before
	public void open() throws Exception
	{
		Drone.reset();
	}

	/**
	 * The text is set before the click so the click handler reads the new value. The field and the
	 * button need not belong together: the combined save below uses the password field with the
	 * name-and-password button.
	 */
	private void save(int button, int edit, String value)
	{
		((EditText)activity.findViewById(edit)).setText(value);
		activity.findViewById(button).performClick();
	}

	private void assertToast(int id)
	{
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readsAndSavesNameAndPassword() throws Exception
	{
		activity = Robolectric.buildActivity(SetFHWiFiActivity.class).setup().get();
		assertEquals("FLY_1234", ((EditText)activity.findViewById(R.id.edit_wifi_name)).getText().toString());
		assertEquals("12345678", ((EditText)activity.findViewById(R.id.edit_wifi_password)).getText().toString());

		save(R.id.save_wifi_name, R.id.edit_wifi_name, "SKY_9");
		assertToast(R.string.save_wifi_name_success);
		assertEquals("SKY_9", Drone.text("ssid"));
		// An empty name is refused, and the earlier "SKY_9" stays stored.
		save(R.id.save_wifi_name, R.id.edit_wifi_name, "");
		assertToast(R.string.wifi_name_no_empty);
		assertEquals("SKY_9", Drone.text("ssid"));

		// Five characters is too short and leaves the old password in place. Nine characters is
		// accepted.
		save(R.id.save_wifi_password, R.id.edit_wifi_password, "abcde");
		assertToast(R.string.password_too_less_char);
		assertEquals("12345678", Drone.text("psk"));
		save(R.id.save_wifi_password, R.id.edit_wifi_password, "abcdefghi");
		assertToast(R.string.save_wifi_password_success);
		assertEquals("abcdefghi", Drone.text("psk"));

		((EditText)activity.findViewById(R.id.edit_wifi_name)).setText("BOTH");
		// The combined save still stores the name even though the three-character password is
		// refused.
		save(R.id.save_name_password, R.id.edit_wifi_password, "123");
		assertEquals("BOTH", Drone.text("ssid"));
		assertToast(R.string.password_too_less_char);

		// The session is kept so that, after logout, it can be offered to setWifiSSID and shown to
		// be refused.
		int session = gxSelectUFOActivity.userID;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, gxSelectUFOActivity.userID);
		assertEquals(Gx_HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Logged out: the device refuses the old session.
		assertEquals(false, gxSelectUFOActivity.setWifiSSID(session, "LATE"));
	}

	@Test
	public void unreachableDeviceSavesNothing() throws Exception
	{
		Drone.delete(Drone.DIR);
		activity = Robolectric.buildActivity(SetFHWiFiActivity.class).setup().get();
		save(R.id.save_wifi_name, R.id.edit_wifi_name, "SKY_9");
		assertToast(R.string.save_wifi_name_failed);
		save(R.id.save_wifi_password, R.id.edit_wifi_password, "abcdefghi");
		assertToast(R.string.save_wifi_password_failed);

		View back = activity.findViewById(R.id.back_button);
		assertEquals(activity.getString(R.string.back_string), Drone.wordOn(back));
		Drone.tap(activity, back);
		assertEquals(Gx_HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
