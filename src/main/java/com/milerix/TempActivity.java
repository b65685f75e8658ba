/*
 * Shows temp_layout full screen with the screen kept on, then closes itself 400 milliseconds after
 * creation.
 */
package com.milerix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.gx_sj_rc.R;

/**
 * 空页面Activity，显示400毫秒后自动关闭
 */
public class TempActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.temp_layout);
		// The Handler is created on the thread running onCreate, so finish() runs later on that
		// same thread.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				finish();
			}
		}, 400);
	}

}
