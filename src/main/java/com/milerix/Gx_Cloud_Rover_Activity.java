/*
 * Splash screen that goes fullscreen with the screen kept on, loads the home layout and sets up
 * the language, then opens Gx_HomeActivity. For the variants listed in onCreate it opens
 * Gx_HomeActivity at once. Otherwise it fades the background image and polls until the fade ends.
 * The poll runs in a loop: the runnable sleeps 20 ms and sends a message, and handleMessage posts
 * the runnable again and checks alphaAnimation1.hasEnded(). NextPage must run before the first
 * message arrives, because handleMessage reads alphaAnimation1.
 */
package com.milerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.gx_sj_rc.R;
import com.language_util.StringsFollowLanguage;

import java.util.ArrayList;
import java.util.List;

public class Gx_Cloud_Rover_Activity extends Activity {
	private int Width;
	private int Height;
	private ImageView gx_homebg = null;
	private RelativeLayout wifitoy_home_layout = null;
	List<ImageView> list = new ArrayList<ImageView>();

	public void onCreate(Bundle savedInstanceState) {     
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.home);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Width = dm.widthPixels;
		Height = dm.heightPixels;
		StringsFollowLanguage.initLanguage(this);
		
		// These variants skip the fade. With APP set to SJ_RC in ConfigureParameter, none of them
		// matches, so the else branch runs.
		if(ConfigureParameter.APP == ConfigureUtil.SM_UFO||
		   ConfigureParameter.APP == ConfigureUtil.HX_UFO||
		   ConfigureParameter.APP == ConfigureUtil.TOYLIBRC||
		   ConfigureParameter.APP == ConfigureUtil.TW_UFO||
		   ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO||
		   ConfigureParameter.APP == ConfigureUtil.ANYKA_WIFI_CAM||
		   ConfigureParameter.APP == ConfigureUtil.SWIFT_STREAM){
			
			StartIntent(Gx_Cloud_Rover_Activity.this, Gx_HomeActivity.class);
		}else{
		    // init must come first because NextPage attaches the animation to gx_homebg, which
		    // init looks up.
		    init();
		    NextPage();
		    handler.post(runnable);
		}
	}

	/**
	 * Each message queues the runnable again, so the poll keeps running until the animation ends.
	 * At that point removeCallbacks drops the queued run before the next activity starts. The fade
	 * ends about 500 ms offset plus 800 ms duration, so roughly 1300 ms after it starts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			handler.post(runnable);
			if (alphaAnimation1.hasEnded()) {
				handler.removeCallbacks(runnable);
				StartIntent(Gx_Cloud_Rover_Activity.this, Gx_HomeActivity.class);
			}

		};
	};
	Runnable runnable = new Runnable() {
		int i = 0;

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				Thread.sleep(20);
				// arg1 counts the iterations, but handleMessage does not read it.
				msg.arg1 = i++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);

		}
	};

	private void NextPage() {
		// Fades from fully opaque to 0.7 alpha once, with no repeats, and stays visible
		// throughout.
		alphaAnimation1 = new AlphaAnimation(1, .7f);
		alphaAnimation1.setDuration(800);
		alphaAnimation1.setStartOffset(500);
		alphaAnimation1.setRepeatCount(0);
		gx_homebg.setAnimation(alphaAnimation1);
		alphaAnimation1.start();

	}
	/**
	 * Static, so it is shared by every instance of this activity, and it stays null until NextPage
	 * runs.
	 */
	static AlphaAnimation alphaAnimation1 = null;

	private void init() {
		gx_homebg = (ImageView) findViewById(R.id.first_home_bg123);
		gx_homebg.setOnClickListener(new ClickListener());
	}

	public class ClickListener implements View.OnClickListener {
		/**
		 * Taps on the background image are consumed and do nothing.
		 */
		public void onClick(View v) {
		}
	}

	private void StartIntent(Context packageContext,
			Class<?> cls) {
		// Calling finish first removes the splash from the back stack, so Back from the next
		// screen does not return here.
		finish();
		Intent intent = new Intent(packageContext, cls);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Home or Back ends the activity and then kills the whole app process.
		if(keyCode == android.view.KeyEvent.KEYCODE_HOME ||
		keyCode == android.view.KeyEvent.KEYCODE_BACK){
		   finish();
		   android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		return super.onKeyDown(keyCode, event);
	} 
}
