/*
 * A full-screen menu whose four buttons each replace it with another screen. It finishes itself
 * before starting the target, so it never stays below the screen it opens. The back key ends the
 * whole process.
 */
package com.milerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.gx_sj_rc.R;

/**
 * The home screen that the splash opens and every back key returns to: one button each for the
 * flight screen, the media lists, the help pages and the drone's Wi-Fi setting.
 */
public class Gx_HomeActivity extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gx_home);
		// All four buttons share one listener, which switches on the view id.
		findViewById(R.id.fly_button).setOnClickListener(clickListener);
		findViewById(R.id.media_button).setOnClickListener(clickListener);
		findViewById(R.id.help_button).setOnClickListener(clickListener);
		findViewById(R.id.wifi_setting_button).setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.fly_button:
				StartIntent(gxSelectUFOActivity.class);
				break;
			case R.id.media_button:
				StartIntent(gx_Select_ListActivity.class);
				break;
			case R.id.help_button:
				StartIntent(gx_Info_Interface.class);
				break;
			case R.id.wifi_setting_button:
				StartIntent(SetFHWiFiActivity.class);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every screen comes back here with a new home screen, so this one finishes first.
	 */
	private void StartIntent(Class<?> cls)
	{
		finish();
		startActivity(new Intent(this, cls));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			// Killing the process after finish tears everything down at once, including static
			// state held by other classes, such as gxSelectUFOActivity's playback fields.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}
}
