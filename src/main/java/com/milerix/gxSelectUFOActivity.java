/*
 * Runs the flight screen and also exposes the native device SDK to the rest of the app. onCreate
 * either starts a playback, hiding the sticks and skipping all networking, or lays out gx_Rudder's
 * sticks and builds a bellaRex_Manager whose Wi-Fi receiver it registers. The switch flags live
 * here and the stick values in gx_Rudder, and the getters let other code read them, with lock
 * guarding tilt updates. Static fields carry the playback choice and device session between
 * screens, and goBack undoes onCreate's setup before leaving.
 */
package com.milerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaRex.bellaRex_Manager;
import com.evroRix.gx_Rudder;
import com.gx_sj_rc.R;
import com.language_util.StringsFollowLanguage;
import com.telnotra.ConfigureParameter;

/**
 * The flight screen: gx_Rudder's sticks and trims below a strip of buttons, the drone's video over
 * the background picture, and a Wi-Fi logo while a drone is connected. bellaRex_Manager
 * recognises the drone and sends it the sticks 20 times a second. With isPlayBack set it plays a
 * recording on the drone's card instead, with no sticks.
 * Its static native calls are the camera device's SDK.
 */
public class gxSelectUFOActivity extends Activity
{
	/**
	 * The native library loads when the class is first used, so WiFiHandler's sendSerial call also
	 * loads it, even if this screen never opened.
	 */
	static
	{
		System.loadLibrary("gx_device");
	}

	/**
	 * Session id of the device login, 0 when logged out.
	 */
	public static int userID = 0;
	public static int devType = -1;
	/**
	 * 1 while this screen plays a recording; isRemotePlayBack 1 plays remotePlayBackIndex, 0 the
	 * record named in the PLAY_REMOTE_RECORD extra.
	 */
	public static int isPlayBack = 0;
	public static int isRemotePlayBack = 0;
	public static String playRecFile = "";
	public static int remotePlayBackIndex = 0;
	/**
	 * Set in onCreate and never cleared in this class, so it points at the last flight screen
	 * created.
	 */
	public static Context context = null;

	/**
	 * Only one constant exists, so getAKeyStartOrStop always returns A_KEY_START_FLAG.
	 */
	public enum AKeyStartOrStop
	{
		A_KEY_START_FLAG
	}

	/**
	 * Held while the sticks change and while a packet is built from them.
	 */
	public final Object lock = new Object();
	/**
	 * Rows [minx, maxx, miny, maxy]: 0 photo, 1 record, 3 gravity and 5 control button.
	 */
	public int[][] coordinates = null;
	/**
	 * True between onResume and onPause; hasToast holds prompts that arrive while it is false.
	 */
	public boolean isActivityForeground = false;
	/**
	 * A connect_wrong_wifi prompt waiting for the screen to come back to the front.
	 */
	public boolean hasToast = false;

	private boolean turnaround360Enable = false;
	private boolean takePhotoFlag = false;
	private boolean recordingFlag = false;
	private boolean lockSwitch = false;
	private boolean aDFlag = false;
	private boolean aKeyToReturnFlag = false;
	private boolean keepHighFlag = false;
	private boolean aKeyLaunchFlag = false;
	private boolean aKeyStartAndStopPressing = false;
	private AKeyStartOrStop aKeyStartOrStop = AKeyStartOrStop.A_KEY_START_FLAG;
	private boolean emergencyStop = false;
	private boolean compassMode = false;
	private int orientionValue = 0;
	private boolean abeLoading = false;
	private boolean abeStart = false;
	private boolean abeEmergencyStop = false;
	private boolean calibrationFlag = false;
	/**
	 * Decides whether the sticks show and packets flow; it starts as the opposite of
	 * isDefaultCloseControl, and only Lw_deal_Flag flips it.
	 */
	private boolean controlOn = !ConfigureParameter.isDefaultCloseControl;

	private gx_Rudder rudder = null;
	private bellaRex_Manager manager = null;
	private ImageView videoView = null;
	private ImageView backgroundView = null;
	private View wifiLogo = null;
	private View controlRange = null;
	private View photoButton = null;
	private View recordButton = null;
	private View gravityButton = null;
	private View controlButton = null;
	private SensorManager sensorManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		setContentView(R.layout.gx_select_ufo);
		// Must come before every getString call, including the toast in onResume and the one in
		// the photo handler.
		StringsFollowLanguage.initLanguage(this);
		rudder = (gx_Rudder)findViewById(R.id.rudder);
		videoView = (ImageView)findViewById(R.id.video_view);
		backgroundView = (ImageView)findViewById(R.id.background_view);
		wifiLogo = findViewById(R.id.wifi_logo);
		controlRange = findViewById(R.id.control_range);
		photoButton = findViewById(R.id.photo_button);
		recordButton = findViewById(R.id.record_button);
		gravityButton = findViewById(R.id.gravity_button);
		controlButton = findViewById(R.id.control_button);
		photoButton.setOnClickListener(buttonClickListener);
		recordButton.setOnClickListener(buttonClickListener);
		gravityButton.setOnClickListener(buttonClickListener);
		controlButton.setOnClickListener(buttonClickListener);
		findViewById(R.id.flight_back_button).setOnClickListener(buttonClickListener);
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// Playback returns before manager is made, so manager stays null; the flight buttons that
		// would use it are hidden, and goBack checks isPlayBack before touching it.
		if (isPlayBack == 1)
		{
			startPlayBack();
			return;
		}

		// The throttle stick rests at the bottom of its travel; the other stick's centre, where
		// the throttle is neutral, is half the stick range higher.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The stick range is the pixel height of the range drawable as decoded for this screen's
		// density.
		int range = BitmapFactory.decodeResource(getResources(), R.drawable.flywaycontrolrange).getHeight();
		// Positions are scaled from an 800 by 480 layout: on a 1920 by 1080 screen throttleBottom
		// is 900, the sticks sit at x 432 and 1440, and a 300-pixel range puts the second centre
		// at y 750.
		int throttleBottom = dm.heightPixels * 400 / 480;
		rudder.init(getResources().getDimensionPixelSize(R.dimen.button_strip_height));
		rudder.Set_Rudder(dm.widthPixels * 180 / 800, throttleBottom, dm.widthPixels * 600 / 800,
				throttleBottom - range / 2);

		manager = new bellaRex_Manager(this, null, 0, null);
		// Sticks and packets start in the same state as controlOn, and Lw_deal_Flag keeps them
		// paired afterwards.
		rudder.Set_Flag(controlOn ? 1 : 0);
		manager.setControlPause(!controlOn);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction("connected");
		// Registered only on the flight path, and goBack's flight branch is the matching
		// unregister. Removing either one would leave the receiver registered after finish or make
		// unregisterReceiver throw.
		registerReceiver(manager.lw_wifi_boardcast, intentFilter);
	}

	/**
	 * No sticks or flight buttons; the device plays the record the list chose.
	 */
	private void startPlayBack()
	{
		rudder.setVisibility(View.GONE);
		findViewById(R.id.flight_buttons).setVisibility(View.GONE);
		boolean playing;
		if (isRemotePlayBack == 1)
		{
			// By index, the record is picked by its position in the device's list under the
			// logged-in session; the other branch names it from the intent.
			playing = startRemotePlayBack(userID, remotePlayBackIndex);
		}
		else
		{
			playing = startPlayBackANYKA(getIntent().getStringExtra(RemoteVideoListActivity.PLAY_REMOTE_RECORD));
		}
		// The video view replaces the background only when playback started, so a failed start
		// leaves the background showing.
		setSurfaceViewVisiable(playing);
		setBackgroundVisiable(!playing);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isActivityForeground = true;
		// A prompt held back while the screen was hidden is shown once here, then cleared.
		if (hasToast)
		{
			hasToast = false;
			Toast.makeText(this, StringsFollowLanguage.getString(R.string.connect_wrong_wifi), Toast.LENGTH_LONG).show();
		}
		// Registered here and dropped in onPause, so the accelerometer runs only while the screen
		// is in front; SENSOR_DELAY_GAME gives a rate suited to steering.
		sensorManager.registerListener(gravityListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isActivityForeground = false;
		sensorManager.unregisterListener(gravityListener);
	}

	/**
	 * In gravity mode the phone's tilt moves the right stick: its roll the aileron, its pitch the
	 * elevator.
	 */
	private SensorEventListener gravityListener = new SensorEventListener()
	{

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			// Gr_Flag toggles between 0 and 1, so an odd value means gravity mode is on.
			if (rudder.Gr_Flag % 2 == 1)
			{
				synchronized (lock)
				{
					// Readings in m/s² are truncated to int, so 4.7 is passed as 4, with the y
					// axis going first. The lock keeps a packet from being built from a
					// half-updated stick.
					rudder.SetPosition((int)event.values[1], (int)event.values[0]);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};

	private OnClickListener buttonClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.photo_button:
				Lw_Deal_Photo();
				break;
			case R.id.record_button:
				Lw_Deal_Video();
				break;
			case R.id.gravity_button:
				Lw_Deal_Gra();
				break;
			case R.id.control_button:
				Lw_deal_Flag();
				break;
			default:
				// Only the back button reaches this case, since it is the one other view given
				// this listener.
				goBack();
				break;
			}
		}
	};

	public void Lw_Deal_Photo()
	{
		// The flag rises on every press, connected or not; only setTakePhotoFlagDisable lowers it.
		takePhotoFlag = true;
		if (manager.connectingAvailable)
		{
			manager.Lw_Take_Photo();
		}
		else
		{
			Toast.makeText(this, StringsFollowLanguage.getString(R.string.take_photo_fail), Toast.LENGTH_SHORT).show();
		}
	}

	public void Lw_Deal_Video()
	{
		// Returning before the toggle keeps recordingFlag matching what was actually asked of the
		// manager.
		if (!manager.connectingAvailable)
		{
			return;
		}
		recordingFlag = !recordingFlag;
		if (recordingFlag)
		{
			manager.Lw_Recording();
		}
		else
		{
			manager.Lw_Recording_Stop();
		}
	}

	public void Lw_Deal_Gra()
	{
		// Any value maps to 0 or 1: 1 gives 0 and 0 gives 1.
		rudder.Gr_Flag = (rudder.Gr_Flag + 1) % 2;
	}

	/**
	 * Hides the sticks and pauses the control packets, or brings both back.
	 */
	public void Lw_deal_Flag()
	{
		controlOn = !controlOn;
		rudder.Set_Flag(controlOn ? 1 : 0);
		manager.setControlPause(!controlOn);
	}

	/**
	 * Playback returns to the list; flight stops the video and the packets and returns home.
	 */
	private void goBack()
	{
		if (isPlayBack == 1)
		{
			// isPlayBack is static and outlives this instance, so it is cleared before leaving;
			// otherwise the next flight screen would open in playback.
			isPlayBack = 0;
			finish();
			startActivity(new Intent(this, RemoteVideoListActivity.class));
			return;
		}
		manager.Socket_Close();
		unregisterReceiver(manager.lw_wifi_boardcast);
		finish();
		startActivity(new Intent(this, Gx_HomeActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			// Returning true marks the key as handled, so goBack alone decides where to go.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void displayScreenInBackground()
	{
		startActivity(new Intent(this, TempActivity.class));
	}

	public void setSurfaceViewVisiable(boolean visible)
	{
		videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBackgroundVisiable(boolean visible)
	{
		backgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setWiFiLogoVisible(boolean visible)
	{
		wifiLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The W10 stream starts on an empty video view.
	 */
	public void startVideoW10()
	{
		videoView.setImageDrawable(null);
	}

	/**
	 * Shows a frame from any thread.
	 */
	public void SetBitmap(final Bitmap bitmap)
	{
		// Frames may arrive on a worker thread, and views may be touched only on the UI thread, so
		// the update is posted there.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				videoView.setImageBitmap(bitmap);
			}
		});
	}

	public void setVideo(Bitmap bitmap)
	{
		// Unlike SetBitmap, this touches the view directly, so it must be called on the UI thread.
		videoView.setImageBitmap(bitmap);
	}

	public boolean getRotateFlag()
	{
		return ConfigureParameter.isReverseVideoOriention;
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * any thread can show or hide controlRange. msg.obj must be a Boolean, because null or another
	 * type throws on the cast.
	 */
	public Handler displayControlRangeHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			controlRange.setVisibility((Boolean)msg.obj ? View.VISIBLE : View.GONE);
		}
	};

	public void setPhotoButtonOn()
	{
		// The pressed state only changes how the button is drawn; it does not fire the click
		// listener.
		photoButton.setPressed(true);
	}

	public void setPhotoButtonOff()
	{
		photoButton.setPressed(false);
	}

	public void initButtonsCoordinatesArray()
	{
		// The six rows match the indices used by getButtonsCoordinate, which needs this to run
		// first or it hits a null array.
		coordinates = new int[6][4];
	}

	public void getButtonsCoordinate()
	{
		// Slots 2 and 4 have no view, so they keep the zeros of the new array.
		View[] buttons = {photoButton, recordButton, null, gravityButton, null, controlButton};
		for (int i = 0; i < buttons.length; i++)
		{
			if (buttons[i] != null)
			{
				// Edges are relative to the button's parent and stay zero until layout has run, so
				// the coordinates mean something only after the first layout pass.
				coordinates[i][0] = buttons[i].getLeft();
				coordinates[i][1] = buttons[i].getRight();
				coordinates[i][2] = buttons[i].getTop();
				coordinates[i][3] = buttons[i].getBottom();
			}
		}
	}

	public int getRudderAilevalue()
	{
		return rudder.ailevalue;
	}

	public int getRudderElevvalue()
	{
		return rudder.elevvalue;
	}

	public int getRudderThrovalue()
	{
		return rudder.throvalue;
	}

	public int getRudderRudovalue()
	{
		return rudder.rudovalue;
	}

	public int getRudderLeavl()
	{
		return rudder.Leavl;
	}

	public int getRudderLLeavl()
	{
		return rudder.LLeavl;
	}

	public int getRudderVertical()
	{
		return rudder.Vertical;
	}

	public boolean getTurnaround360Enable()
	{
		return turnaround360Enable;
	}

	public void setTurnaround360Enable(boolean enable)
	{
		turnaround360Enable = enable;
	}

	public boolean getTakePhotoFlag()
	{
		return takePhotoFlag;
	}

	public void setTakePhotoFlagDisable()
	{
		takePhotoFlag = false;
	}

	public boolean getRecordingFlag()
	{
		return recordingFlag;
	}

	public boolean isLockSwitch()
	{
		return lockSwitch;
	}

	public boolean getADFlag()
	{
		return aDFlag;
	}

	public boolean getAKeyToReturnFlag()
	{
		return aKeyToReturnFlag;
	}

	public void setAKeyToReturnDisable()
	{
		aKeyToReturnFlag = false;
	}

	public boolean isKeepHighFlag()
	{
		return keepHighFlag;
	}

	public void setKeepHighFlag(boolean flag)
	{
		keepHighFlag = flag;
	}

	public boolean isaKeyLaunchFlag()
	{
		return aKeyLaunchFlag;
	}

	public void setaKeyLaunchFlag(boolean flag)
	{
		aKeyLaunchFlag = flag;
	}

	public boolean isAKeyStartAndStopPressing()
	{
		return aKeyStartAndStopPressing;
	}

	public AKeyStartOrStop getAKeyStartOrStop()
	{
		return aKeyStartOrStop;
	}

	public boolean isEmergencyStop()
	{
		return emergencyStop;
	}

	public boolean isCompassMode()
	{
		return compassMode;
	}

	public int getOrientionValue()
	{
		return orientionValue;
	}

	public boolean isAbeLoading()
	{
		return abeLoading;
	}

	public boolean isAbeStart()
	{
		return abeStart;
	}

	public boolean isAbeEmergencyStop()
	{
		return abeEmergencyStop;
	}

	public boolean getCalibrationFlag()
	{
		return calibrationFlag;
	}

	/**
	 * Implemented in gx_device; the userID parameters take the session id kept in the static
	 * userID.
	 */
	public static native int apiInit(int devType);
	public static native void apiCleanup();
	public static native int login(String ip, int port, String user, String password);
	public static native void logout(int userID);
	public static native void setTime(int userID);
	public static native String getWifiSSID(int userID);
	public static native boolean setWifiSSID(int userID, String ssid);
	public static native String getWifiPSK(int userID);
	public static native boolean setWifiPSK(int userID, String psk);
	public static native String getMACAddress(int userID);
	public static native void setChannel(int userID, int channel);
	public static native String[] getSdRecordList(int userID);
	public static native int getVideoOrientation(int userID);
	public static native void reversalVideoCasually(int userID);
	public static native void startCameraLed(int userID);
	public static native void startVideoLed(int userID);
	public static native void stopVideoLed(int userID);
	/**
	 * WiFiHandler.sendControlData calls this with a packet and its byte count.
	 */
	public static native void sendSerial(byte[] data, int length);
	public static native void startLocalRecord(String path);
	public static native int stopLocalRecord();
	public static native boolean reversalH264ToAvi(String srcPath, String dstPath);
	public static native boolean getShotOn();
	public static native void setShotPath(String path);
	public static native void setShotOn();
	public static native boolean startRemotePlayBack(int userID, int index);
	public static native boolean startRealPlayANYKA();
	public static native void closeNetworkANYKA();
	public static native boolean takePhotoANYKA(String path);
	public static native void startRecordANYKA();
	public static native void stopRecordANYKA();
	public static native void startLocalRecordANYKA(String path);
	public static native void stopLocalRecordANYKA();
	public static native String[] getRecordListANYKA();
	public static native boolean startPlayBackANYKA(String record);
}
