/*
 * Shows help pages as swipeable images in a ViewFlow with a circle indicator. The image set
 * depends on the configured app constant and on a language code read from gx_PreferenServer.
 * onCreate resolves the language images, then builds the page array, then creates the adapter, and
 * it must keep that order. Previous and next arrows move the selection and are hidden at the ends
 * by a switch listener. The back image and the back key finish this screen and open
 * Gx_HomeActivity, and the version name is shown below the pages.
 */
package com.milerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.evroRix.ImageAdapter;
import com.gx_sj_rc.R;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class gx_Info_Interface extends Activity
{
    static ImageView ImgView=null;
	private ImageView back = null;
	
	private int Width = 0;
	private int Height = 0;

	private ImageView leftkey = null;
	private ImageView rightkey = null;
	private ImageView erweimaImg = null;
	private TextView versionText = null;
	
	private int key_num = 1;
	
	/**
	 * Set by switchLanguageDrawable() and then copied into drawableIds by setDrawableIds(). If the
	 * copy ran first, the array would hold zeros.
	 */
	private int drawableResId0 = 0;
	private int drawableResId1 = 0;
	private int drawableResId2 = 0;
	
	/**
	 * Code 0 picks the _cn images, 2 picks _fre and 3 picks _spn. Any other value, including the 1
	 * forced for QUAD_COPTER, uses the unsuffixed images.
	 */
	private int languageSwtich;
	private gx_PreferenServer preferenServer;

	private ViewFlow viewFlow;
	private ImageAdapter imageAdapter;
	
	private ImageView nextImage = null;
	private ImageView previousImage = null;
	
	/**
	 * Default page count. setDrawableIds() replaces the array with one of 2 or 4 entries for some
	 * app constants, so the adapter's count, not this constant, is the real page count.
	 */
	private final int DRAWABLE_COUNT = 3;
	private int[] drawableIds = new int[DRAWABLE_COUNT];

	@Override	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    //TW_UFO只有竖屏
  		if(ConfigureParameter.APP == ConfigureUtil.TW_UFO)
  		{
  			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  		}
		setContentView(R.layout.gx_info);
		preferenServer = new gx_PreferenServer(this);
		if(ConfigureParameter.APP == ConfigureUtil.QUAD_COPTER)
			languageSwtich = 1;
		else
			languageSwtich = preferenServer.getLanguageSwitch();
		// The ImageAdapter built in init() receives drawableIds when it is constructed, so both
		// the language pick and the array fill must be done before init().
		switchLanguageDrawable();
		setDrawableIds();
		init();
		// Starts on the first page. For TW_UFO the selection moves to index 3, the last of its
		// four pages.
		viewFlow.setSelection(0);
		if(ConfigureParameter.APP == ConfigureUtil.TW_UFO) //TW_UFO初始显示最后一页
		{
			viewFlow.setSelection(3);
		}
	}
	
	// 设置图片资源数组
	private void setDrawableIds() {
		// Fills the three default slots first. The branches below may then swap in a new array,
		// which drops these writes.
		drawableIds[0] = drawableResId0;
		drawableIds[1] = drawableResId1;
		drawableIds[2] = drawableResId2;
		if(ConfigureParameter.APP == ConfigureUtil.SM_UFO || ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO || ConfigureParameter.APP == ConfigureUtil.LRP_UFO)
		{
			// SM_UFO, EXPLORATION_UFO and LRP_UFO keep only the first two language images.
			drawableIds = new int[2];
			drawableIds[0] = drawableResId0;
			drawableIds[1] = drawableResId1;
		}
		if(ConfigureParameter.APP == ConfigureUtil.TW_UFO)
		{
			// TW_UFO uses four fixed unsuffixed images, whatever the language code is.
			drawableIds = new int[4];
			drawableIds[0] = R.drawable.help_info0;
			drawableIds[1] = R.drawable.help_info1;
			drawableIds[2] = R.drawable.help_info2;
			drawableIds[3] = R.drawable.help_info3;
		}
	}

	//根据语言设置不同图片索引，统一管理
	private void switchLanguageDrawable() {
		if(languageSwtich == 0)//中文
		{
			drawableResId0 = R.drawable.help_info0_cn;
			drawableResId1 = R.drawable.help_info1_cn;
			drawableResId2 = R.drawable.help_info2_cn;
		}
		else if(languageSwtich == 2)//法语
		{
			drawableResId0 = R.drawable.help_info0_fre;
			drawableResId1 = R.drawable.help_info1_fre;
			drawableResId2 = R.drawable.help_info2_fre;
		}
		else if(languageSwtich==3)//西班牙
		 
		{
			drawableResId0 = R.drawable.help_info0_spn;
			drawableResId1 = R.drawable.help_info1_spn;
			drawableResId2 = R.drawable.help_info2_spn;
		}
		else
		{
			drawableResId0 = R.drawable.help_info0;
			drawableResId1 = R.drawable.help_info1;
			drawableResId2 = R.drawable.help_info2;
		}
	}
	
	/**
	 * Binds the page array to the ViewFlow, links the indicator and the switch listener, and wires
	 * the two arrow images. The page count seen by the listeners comes from this adapter.
	 */
	private void init() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		imageAdapter = new ImageAdapter(this, drawableIds);
		viewFlow.setAdapter(imageAdapter, 0);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setOnViewSwitchListener(viewSwitchListener);
		nextImage = (ImageView)findViewById(R.id.next_produce);
		nextImage.setOnClickListener(nextTrimClickListener);
		previousImage = (ImageView)findViewById(R.id.previous_produce);
		previousImage.setOnClickListener(previousTrimClickListener);
		// These app constants only change the arrow artwork. The click behaviour stays the same.
		if((ConfigureParameter.APP == ConfigureUtil.PNJ_DRONE || ConfigureParameter.APP == ConfigureUtil.PNJ_FLY) || ConfigureParameter.APP == ConfigureUtil.E_DRONE || ConfigureParameter.APP == ConfigureUtil.GD_WIFIUFO)
		{
			previousImage.setImageResource(R.drawable.help_trim_left);
			nextImage.setImageResource(R.drawable.help_trim_right);
		}
		back = (ImageView) findViewById(R.id.info_back);
		if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO)
    	{
    		back.setImageResource(R.drawable.backing_icon1_selector);
    	}
		back.setOnClickListener(new ClickListener());
		erweimaImg = (ImageView) findViewById(R.id.erweima_img);
		versionText = (TextView) findViewById(R.id.version_textview);
		// TW_UFO removes the switch listener and hides both arrows, so pages change only by
		// swiping. Its back image is rotated 90 degrees and pinned to the parent's right edge with
		// a top margin of 20.
		if(ConfigureParameter.APP == ConfigureUtil.TW_UFO)
		{
			viewFlow.setOnViewSwitchListener(null);
			previousImage.setVisibility(View.GONE);
			nextImage.setVisibility(View.GONE);
			back.setRotation(90f);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) back.getLayoutParams();
			lp.topMargin = 20;
			lp.rightMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			back.setLayoutParams(lp);
		}
		
		// Reads this app's own package info and shows versionName after four spaces and the prefix
		// "GX_R".
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText.setText("    GX_R" + packInfo.versionName);
		
	}

	private void draw_page(int num)
	{
		if(num == 1)
		{
			ImgView.setImageResource(drawableResId0);
		}
		else if(num == 2)
		{
			ImgView.setImageResource(drawableResId1);
		}
		else
		{
			ImgView.setImageResource(drawableResId2);
		}
	}
	
	private class Left_listener implements OnClickListener
	{

		@Override
		public void onClick(View arg0)
		{
			key_num--;
			
			if(key_num <= 1)
			{
				key_num=1;
				leftkey.setVisibility(View.INVISIBLE);
				rightkey.setVisibility(View.VISIBLE);
				
			}	
			else
			{
				leftkey.setVisibility(View.VISIBLE);
				rightkey.setVisibility(View.VISIBLE);
				versionText.setVisibility(View.INVISIBLE);
				erweimaImg.setVisibility(View.INVISIBLE);
			}
			
			draw_page(key_num);
			
		}
		
	}
	
	private class Right_listener implements OnClickListener
	{

		@Override
		public void onClick(View arg0)
		{
			key_num++;
			int length = 3;
			if(ConfigureParameter.APP == ConfigureUtil.SM_UFO)
			{
				length = 2;
			}
			if(key_num >= length)
			{
				key_num=length;
				leftkey.setVisibility(View.VISIBLE);
				rightkey.setVisibility(View.INVISIBLE);
				if(ConfigureParameter.APP == ConfigureUtil.GX_UFO || 
						ConfigureParameter.APP == ConfigureUtil.HD_UFO || ConfigureParameter.APP == ConfigureUtil.GX_SD_UFO)
				{
					versionText.setVisibility(View.VISIBLE);
					erweimaImg.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				leftkey.setVisibility(View.VISIBLE);
				rightkey.setVisibility(View.VISIBLE);
			}
			draw_page(key_num);
		}
	}
	
	
	/**
	 * Only the info_back view is handled; clicks from any other id do nothing.
	 */
	private class ClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
	        {

	            case R.id.info_back:
	            {
	            	StartIntent(gx_Info_Interface.this,Gx_HomeActivity.class);
	            }
	            break;
	            default:
	            break;
	        }
			
		}

	}

	/**
	 * Finishes this activity before starting the target, so returning from the target does not
	 * come back to this screen.
	 */
	private void StartIntent(Context context, Class<?> cls)
	{
		finish();
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}
	
	/**
	 * The back key goes to the home activity and still reaches the superclass. The home‑key branch
	 * finishes, kills the process and returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			StartIntent(this,Gx_HomeActivity.class);
		}
		if (keyCode == KeyEvent.KEYCODE_HOME)//when touch "home" key, kill the process
	    {
	    	finish();
	    	android.os.Process.killProcess(android.os.Process.myPid());	
	    	return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	public void OnPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
    private int ReadSharedPreferences()
    {
    	SharedPreferences	sharedPreferences	= null;
    	int                 buf = 0;

    	sharedPreferences = getSharedPreferences("save", Context.MODE_PRIVATE);
    	buf =   sharedPreferences.getInt("index", buf);
    	return  buf;
    }
    
    /**
     * With n pages: position 0 hides previous, 1 shows it, n‑2 shows next, and n‑1 hides it. With
     * n=3, position 1 shows both arrows because n‑2 equals 1. With n=2, position 0 hides previous
     * and shows next, and position 1 does the reverse.
     */
    private ViewFlow.ViewSwitchListener viewSwitchListener = new ViewFlow.ViewSwitchListener() {

		@Override
		public void onSwitched(View view, int position) {
			int length = viewFlow.getAdapter().getCount();
			if(position == 0)
			{
				previousImage.setVisibility(View.GONE);
			}
			if(position == length - 1 - 1)
			{
				nextImage.setVisibility(View.VISIBLE);
			}
			if(position == length - 1)
			{
				nextImage.setVisibility(View.GONE);
			}
			if(position == 1)
			{
				previousImage.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Steps back one page and clamps at 0, so a click on the first page reselects page 0.
	 */
	private OnClickListener previousTrimClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int selectedPosition = viewFlow.getSelectedItemPosition();
			int position = selectedPosition - 1;
			if(position < 0)
			{
				position = 0;
			}
			viewFlow.setSelection(position);
		}
	};

	/**
	 * Steps forward one page. Past the end, it keeps the current page: with 3 pages and page 2
	 * selected, 3 is not less than 3, so the selection stays at 2.
	 */
	private OnClickListener nextTrimClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int length = viewFlow.getAdapter().getCount();
			int selectedPosition = viewFlow.getSelectedItemPosition();
			int position = selectedPosition + 1;
			if(position >= length)
			{
				position = selectedPosition;
			}
			viewFlow.setSelection(position);
		}
	};

}
