/*
 * Shows the choice of media lists full-screen with the display kept awake. The recordings button
 * and the back key both go through StartIntent, which finishes this screen before starting the
 * next one, so this screen never stays beneath the screen it opens.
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
 * The choice of media lists: the recordings on the drone's card. Back returns home.
 */
public class gx_Select_ListActivity extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature before content is added, so this call has to come
		// before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gx_select_list);
		findViewById(R.id.recordings_button).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				StartIntent(RemoteVideoListActivity.class);
			}
		});
	}

	private void StartIntent(Class<?> cls)
	{
		// Finishing first removes this screen from the back stack; the activity started on the
		// next line still launches.
		finish();
		startActivity(new Intent(this, cls));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes back, so the default handling, which would only close this
		// screen, never runs; home is opened in its place.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			StartIntent(Gx_HomeActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
