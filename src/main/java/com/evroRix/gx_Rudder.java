/*
 * Implements an on-screen two-stick flight controller: touches on the two stick areas move knob
 * positions, and those positions are turned into throttle, rudder, elevator and aileron values
 * that centre on 128. Six small trim areas step trim indices that are saved to preferences; the
 * indices offset those values and slide three trim-bar images. The expected call order is the
 * constructor, which reads the saved trims and hand mode, then init, which sets sizes and loads
 * bitmaps, then Set_Rudder, which sets the stick centres, hit boxes and the lengths that all later
 * maths divides by. Three background threads started in surfaceCreated redraw the knobs and bars
 * about every 20 ms from fields that the touch handler writes, and they stop when surfaceDestroyed
 * sets isStop. The channel values are public fields, and SetPosition and SetType let other code
 * drive the direction stick or change how it behaves.
 */
package com.evroRix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.milerix.gxSelectUFOActivity;
import com.milerix.gx_PreferenServer;
import com.gx_sj_rc.R;
import com.gx_toy.media.Media;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer set on this view draws nothing, so every visible element is painted by the
 * canvas threads below.
 */
public class gx_Rudder extends GLSurfaceView implements Drawable.Callback
{
	/**
	 * These are static, so every instance shares them; onTouchEvent overwrites them with the
	 * latest pointer's coordinates on each down or move.
	 */
	static		int		x				= 0;
	static		int		y				= 0;
	/**
	 * Holds the clamped point from util.UpdatePoint whenever a stick is dragged past its radius;
	 * it is also static.
	 */
	static		Point	point			= new Point();
	/**
	 * Vertical trim added to elevvalue. SetStride returns def_index - v_index, so v_index 46 gives
	 * +2, and moving the index down raises the value.
	 */
	public		int		Vertical;
	private		Bitmap	bmp;
	/**
	 * The three drawing threads; surfaceCreated replaces any of them that is null or has ended.
	 */
	private		Thread	RLeft			= null;
	private		Thread	Bottom			= null;
	private		Thread	BRight			= null;
	private		Bitmap	bmrock_R = null;
	private		Bitmap	bmrock_L = null;
	private		Bitmap	bmrock_B = null;
	private		Bitmap	bmrock_BR= null;
	private		Bitmap	bmrock_BL= null;
	/**
	 * Image sizes: index 0 is the throttle knob, 1 the direction knob, 2 the bottom bar, 3 the
	 * right bar and 4 the lower-left bar. lw_bitmap_declear fills them, and they are used to
	 * centre the drawings and to pad the redraw rectangles.
	 */
	private		int []	bmrock_width	= new int [10];
	private		int []	bmrock_height	= new int [10];
	private		SurfaceHolder	mHolder			= null;
	private		int		Width			= 0;
	private		int		Height			= 0;
	private		Paint	mPaint			= null;
	private		DisplayMetrics dm		= null;
	
	private		MyRenderer		renderer			= null;
	
	/**
	 * Current knob centres. Indices 0 and 1 move with touches, while bmrock_dx and bmrock_dy hold
	 * their rest positions.
	 */
	private		int []	bmrock_x		= new int [10];
	private		int	[] 	bmrock_y		= new int [10];
	private		int		Flag_Manual = 0 ;
	/**
	 * surfaceDestroyed sets this and surfaceCreated clears it; each drawing thread checks it once
	 * per loop and returns when it is true.
	 */
	private		boolean isStop			= false;
	private		int 	lw_select_index = 0;
	/**
	 * Trim indices loaded in Set_Rudder. cur_index drives the bottom bar and Leavl, mw_index the
	 * lower-left bar and LLeavl, and v_index the right bar and Vertical; each stays within its own
	 * clamp range in the Deal_*_Wt, Deal_*_wt and Deal_*_ML methods.
	 */
	private		int		cur_index = 48;
	private		int		mw_index = 48;
	private		int		v_index = 48;
	/**
	 * Set_Rudder sets this to 96, and the upper clamps of the trim steps are derived from it.
	 */
	private		int		Max_Dis = 0;
	/**
	 * Centre index, which Set_Rudder sets to 48. An index equal to it gives zero trim and plays
	 * the centre sound.
	 */
	private		int		def_index = 16;
//底部校准前居中点坐标,右下角校准前居中点坐标,左下角校准前居中点坐标	
	private		int		[] bmrock_dx	= new int [10];
	/**
	 * Indices 0 and 1 are the stick rest points passed to Set_Rudder; indices 2 to 4 are the
	 * trim-bar centres, scaled from an 800 by 480 layout.
	 */
	private		int		[] bmrock_dy	= new int [10];
						
	/**
	 * Pointer index holding each stick, or -1 when no pointer holds it. It routes ACTION_MOVE
	 * samples and is compared with the pointer that lifts.
	 */
	private		int		left_id			= -1;
	private		int 	right_id		= -1;
	
	/**
	 * Indices 0 and 1 are the boxes a touch must hit to grab a stick; indices 2 and 3 also size
	 * the redraw rectangles of the Bottom and BRight threads.
	 */
	private		int		[] 	bmrock_maxx = new int [10];
	private		int		[] 	bmrock_minx = new int [10];
	private		int		[] 	bmrock_miny = new int [10];
	private		int		[] 	bmrock_maxy = new int [10];
	private		evroRix 	util		= null;
	
	public 		int		leftdir = 1;
	public 		int		lrdir = 1;
	
	/**
	 * Dead zone in pixels. Set_Rudder makes it one eighth of the vertical gap between the two
	 * stick points, and knob movement within it snaps back to the centre.
	 */
	private		int		PZ				= 30;
	/**
	 * Trim offsets added to the channel values: Leavl goes to ailevalue and LLeavl goes to
	 * rudovalue.
	 */
	public 		int		Leavl = 0;
	public 		int		LLeavl = 0;	
	public 		int		ud_num = 0;
	public		byte 	byte3 = (byte)0x88;
	RelativeLayout 		layout_midpos = null;
	private		float		scale_width		= 0;
	private		float		scale_height	= 0;
	
	private		int		Length_R		= 0;
	private		int		Length_R1		= 0;
	private		int		Length_L		= 0;
	private		int		Length_L1		= 0;
	private		int		Length_L2		= 0;
	
	/**
	 * Output channels. Throttle runs from 0 to 255 with 128 at neutral; the other three rest at
	 * 128, and the Deal_* methods rebuild them on each touch.
	 */
	public		int		throvalue		= 0;
	public		int		rudovalue		= 128;
	public 		int		elevvalue		= 128;
	public		int 	ailevalue		= 128;
	
	public		int		Gr_ailevalue	= 0;
	public		int		Gr_elevvalue	= 0;
	
	/**
	 * When this is odd, the direction stick's vertical axis is held at its centre and elevvalue is
	 * not recomputed from it.
	 */
	public		int		Gr_Flag			= 0;
	private		int		type			= 0;
	
	public		int		powervalue		= 0;
	//下边灰色横条x方向的范围
	private		int		maxx [] = new int  [10];
	/**
	 * Six trim-button boxes, tested exclusively. In order they trigger Deal_Left_Wt,
	 * Deal_Right_Wt, Deal_UpWard_wt, Deal_DownWard_wt, Deal_Left_ML and Deal_Right_ML.
	 */
	private		int		minx [] = new int  [10];
	//下边灰色横条y方向的范围 
	private             int     maxy [] = new int [10];
	private 	int		miny [] = new int [10];
	/**
	 * True while touches may move the direction stick. SetType(2) clears it, and after that only
	 * the Gr_Flag-odd paths update that stick.
	 */
	private		boolean indans	= true;
	//底部中间x方向移动
	private		int 	offset = 0;
	//左下角x方向移动
	private		int		MoveW = 0;
	//右边y方向移动
	private		int		stride = 0;
	
	/**
	 * Values saved in preferences; the constructor reads them once and Set_Rudder unpacks them.
	 */
	private		int [] buf = new int [6];
	public 		byte   ir_value	   = 0;
	private		int lyr = 0;
	/**
	 * Trim changes are written to preferences only while this value is odd.
	 */
	private		int    Flag_Save = 0;
	/**
	 * A value of 1 enables drawing the knobs and bars and all touch hit tests. Any other value
	 * hides them and blocks new grabs.
	 */
	private		int 	Flag	= 1;
	private		gx_PreferenServer	preferenServer		= null;
	/**
	 * Scales aileron and elevator deflection, and rudder on EXPLORATION_UFO, before 128 is added;
	 * 0.5 halves the throw.
	 */
	private		float	Data_Percentage 			= 0.5f;	
	private		Media	media				= null;
	private		Media	media_middle		= null;
	/**
	 * When this is 0, the throttle stick sits at the left point given to Set_Rudder and its x axis
	 * is rudder. Any other value swaps the sides, and the throttle stick's x axis becomes aileron.
	 */
	private		int		hand_flag			= 0;
	/**
	 * Height of the control-range image, set in lw_bitmap_declear; Set_Rudder sizes the stick hit
	 * boxes from it.
	 */
	private		int		circle_radius		= 0;
	/**
	 * Set to 91/200 of the trim background's width (trim_length) or height (trim_length2). Divided
	 * by 47, it gives the pixels a bar moves per trim step.
	 */
	private		int		trim_length			= 0;
	private		int		trim_length2		= 0;
	
	private		gxSelectUFOActivity context			= null;
	/**
	 * Height subtracted from the display height and from the y values passed to Set_Rudder. It is
	 * 163 until init supplies a value.
	 */
	private		int		viewOffset			= 163;	
			
	/**
	 * Set only when the photo button is pressed in Deal_Function_Buttons_Touch; setPhotoButtonOff
	 * clears it.
	 */
	private	         boolean		photoButtonOn 	= false;
	
	/**
	 * True from ACTION_DOWN until ACTION_UP, and reported by hasPointerTouch.
	 */
	private boolean pointerTouchFlag = false;
	
	/**
	 * Neutral throttle (128); the throttle mapping is built around it in both directions.
	 */
	public final int HALF_THROTTLE_VALUE = 0x80;
	public gx_Rudder(Context context)
	{
		this(context, null);
	}
	
	/**
	 * PageIndex index 0 sets lw_select_index.
	 * The saved trims and hand_flag are read here, before Set_Rudder uses them.
	 */
	public gx_Rudder(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		// The cast requires the view to be created by a gxSelectUFOActivity, whose lock, handler
		// and button coordinates are used later.
		this.context = (gxSelectUFOActivity)context;
		this.context.initButtonsCoordinatesArray();
		isStop = false;
		this.setKeepScreenOn(true);
		media	= new Media(context,R.drawable.anjian2);
		media_middle = new Media(context, R.drawable.anjian4);
		preferenServer	= new gx_PreferenServer(context);
		buf		= preferenServer.Get_Data();
		hand_flag = preferenServer.Get_Hand_Flag();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		mHolder = this.getHolder();
		// Registers this view for surface callbacks, so surfaceCreated and surfaceDestroyed below
		// start and stop the drawing threads.
		mHolder.addCallback(this);
		util	= new evroRix();
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndex);
		lw_select_index = a.getInteger(0, 0);
		a.recycle();
		
		mPaint = new Paint();   //构造画笔
		mPaint.setColor(Color.BLUE);
		mPaint.setAntiAlias(true);
		
		this.setFocusable(true);  //让控件具有焦点
		this.setFocusableInTouchMode(true);
		
		// Puts the surface above the window in a transparent format, so the CLEAR fills in the
		// drawing threads leave see-through areas.
		this.setZOrderOnTop(true);
		mHolder.setFormat(PixelFormat.TRANSPARENT);
		
		renderer = new MyRenderer();
		this.setRenderer(renderer);
	}	
	public void init(int viewOffset){
		
		this.viewOffset = viewOffset;
		
		// The drawing area is the full display width by the display height minus the button strip.
		Width = dm.widthPixels;
		Height = dm.heightPixels - viewOffset;
		// Each scale is a size divided by itself, so it is 1 for a non-zero size; the bitmap
		// matrices in lw_bitmap_declear use these scales.
		scale_width = (float)Width/Width;
		scale_height = (float)Height/Height;
		// This must run before Set_Rudder, which reads the circle_radius, trim lengths and image
		// sizes set here.
		lw_bitmap_declear();
		
	}
	public void Set_Flag(int flag)
	{
		Flag = flag;
	}
	
	
	public void Set_Percentage(float dp)
	{
		Data_Percentage = dp;
	}
	/**
	 * Lays out the controller from the two stick points. For the throttle stick the point is the
	 * bottom of its travel, since its hit box runs upward from that y by circle_radius. Other
	 * positions scale an 800 by 480 layout: with Width 1280, 565/800 puts the bottom bar at x 904.
	 * The method then derives the dead zone and lengths from the height gap and applies the saved
	 * trims.
	 */
	public	void	Set_Rudder(int lx,int ly,int rx,int ry)
	{
		
		// viewOffset按键区域的高度
		ly = ly - viewOffset;
		ry = ry - viewOffset;
		
		// With hand_flag 0, the throttle stick takes the left point, the direction stick takes the
		// right point, and the trim bars go to the right and bottom. The else branch mirrors this
		// layout.
		if(hand_flag == 0)
		{//油门杆
			bmrock_x[0]	= bmrock_dx[0] = lx;
			bmrock_y[0] = bmrock_dy[0] = ly;	
			lyr = bmrock_dy[0] - 122;
	//		方向杆
			bmrock_x[1] = bmrock_dx[1] = rx;
			bmrock_y[1] = bmrock_dy[1] = ry;
			
			// Wider screens get a different bottom-bar centre and button boxes; EXPLORATION_UFO
			// moves the bars by a few layout pixels.
			if(Width > 800)
			{
				bmrock_dx[2] = (Width * 565)/800;
				bmrock_dy[2] = (Height * 455)/480;
				if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
				bmrock_dx[2] = (Width * 563)/800;
				bmrock_dy[2] = (Height * 453)/480;
				}
			}
			else{
				bmrock_dx[2] = (Width * 523)/800;
				bmrock_dy[2] = (Height * 455)/480;
				
			}
			bmrock_dx[3] = (Width * 763)/800;
			// The right bar's y is scaled over the full height, including the button strip, and
			// then shifted back by viewOffset. For example, Height 557 and viewOffset 163 give 720
			// * 250 / 480 - 163 = 212.
			bmrock_dy[3] = ((Height + viewOffset) * 250)/480 - viewOffset;
			if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
				bmrock_dx[3] = (Width * 765)/800;
				bmrock_dy[3] = ((Height + viewOffset) * 247)/480 - viewOffset;
			}
			bmrock_dx[4] = (Width * 180)/800;
			bmrock_dy[4] = (Height * 455)/480;
			
			//校准左点x坐标范围
			bmrock_minx[0]	= bmrock_dx[0] - ((circle_radius/2)*Width)/Width;
			bmrock_maxx[0]	= bmrock_dx[0] + ((circle_radius/2)*Width)/Width;
			//校准左点y坐标范围
			bmrock_miny[0]	= bmrock_dy[0] - (circle_radius*Height)/Height;
			bmrock_maxy[0]	= bmrock_dy[0];
			
//			校准右点x坐标范围
			bmrock_minx[1]	= bmrock_dx[1] - ((circle_radius/2)*Width)/Width;
			bmrock_maxx[1]	= bmrock_dx[1] + ((circle_radius/2)*Width)/Width;
//			校准右点y坐标范围
			bmrock_miny[1]	= bmrock_dy[1] - ((circle_radius/2)*Height)/Height;
			bmrock_maxy[1]	= bmrock_dy[1] + ((circle_radius/2)*Height)/Height;
//			底部校准x坐标范围
			bmrock_minx[2]	= (Width * 465)/800;
			bmrock_maxx[2]	= (Width * 665)/800;
//			底部校准y坐标范围
			bmrock_miny[2]	= (Height * 435)/480;
			bmrock_maxy[2]	= (Height * 480)/480;			
//			右下点x坐标范围
			bmrock_minx[3]	= (Width * 730)/800;
			bmrock_maxx[3]	= (Width * 800)/800;
//			右下点y坐标范围
			bmrock_miny[3]	= ((Height+viewOffset)*150)/480 - viewOffset;
			bmrock_maxy[3]	= (Height * 350)/480;
//			左下点x坐标范围
			bmrock_minx[4]	= (Width * 80)/800;
			bmrock_maxx[4]	= (Width * 280)/800;
//			左下点y坐标范围
			bmrock_miny[4]	= (Height * 435)/480;
			bmrock_maxy[4]	= (Height * 480)/480;							
// 			左点左方向的轮子状态图的范围;
//			左点右方向的轮子状态图的范围;
			if(Width > 800)
			{
				minx[0]		= (Width * 424)/800;	maxx[0]=(Width * 478)/800;
				miny[0]		= (Height * 410)/480;	maxy[0]=(Height * 480)/480;
				minx[1]		= (Width * 664)/800;	maxx[1]=(Width * 717)/800;
				miny[1]		= (Height * 410)/480;	maxy[1]=(Height * 480)/480;
			}
			else
			{
				minx[0]		= (Width * 380)/800;	maxx[0]=(Width * 433)/800;
				miny[0]		= (Height * 410)/480;	maxy[0]=(Height * 480)/480;
				minx[1]		= (Width * 420)/800;	maxx[1]=(Width * 675)/800;
				miny[1]		= (Height * 410)/480;	maxy[1]=(Height * 480)/480;
			
			}
//			右点上方向的轮子状态图的范围;
			minx[2] 	= (Width * 740)/800;		maxx[2]=(Width * 800)/800;
			miny[2]		= ((Height+viewOffset) * 110)/480 - viewOffset;		maxy[2]=((Height+viewOffset) * 145)/480 - viewOffset;
//			右点下方向的轮子状态图的范围;			
			minx[3]	    = (Width * 740)/800;		maxx[3]=(Width * 800)/800;
			miny[3]		= ((Height+viewOffset) * 355)/480 - viewOffset;		maxy[3]=((Height+viewOffset) * 395)/480 - viewOffset;
// 			左点左方向的轮子状态图的范围;
			minx[4] 	= (Width * 30)/800;			maxx[4]=(Width * 80)/800;
			miny[4]		= (Height * 410)/480;		maxy[4]=(Height * 480)/480;
//			左点右方向的轮子状态图的范围;			
			minx[5] 	= (Width * 285)/800;        maxx[5]=(Width * 340)/800;
			miny[5]		= (Height * 410)/480;		maxy[5]=(Height * 480)/480;
		}
		else
		{//方向控制杆
			bmrock_x[1]	= bmrock_dx[1] = lx;
			bmrock_y[1] = bmrock_dy[1] = ly;	
			bmrock_x[0] = bmrock_dx[0] = rx;
			bmrock_y[0] = bmrock_dy[0] = ry;
			lyr = bmrock_dy[0] - 122;
			bmrock_dx[2] = (Width * 618)/800;
			bmrock_dy[2] = (Height * 455)/480;
			bmrock_dx[3] = (Width * 43)/800;
			bmrock_dy[3] = (Height + viewOffset) * 250/480 - viewOffset;
			bmrock_dx[4] = (Width * 238)/800;
			bmrock_dy[4] = (Height * 455)/480;
			//校准左点x坐标范围
			bmrock_minx[0]	= bmrock_dx[0] - ((circle_radius/2-bmrock_width[0]/2)*Width)/Width;
			bmrock_maxx[0]	= bmrock_dx[0] + ((circle_radius/2-bmrock_width[0]/2)*Width)/Width;
			//校准左点y坐标范围
			bmrock_miny[0]	= bmrock_dy[0] - (((circle_radius-bmrock_height[0]/2))*Height)/Height;
			bmrock_maxy[0]	= bmrock_dy[0];
			
			//校准右点x坐标范围
			bmrock_minx[1]	= bmrock_dx[1] - (((circle_radius/2)-bmrock_width[1]/2)*Width)/Width;
			bmrock_maxx[1]	= bmrock_dx[1] + (((circle_radius/2)-bmrock_width[1]/2)*Width)/Width;
			//校准右点y坐标范围
			bmrock_miny[1]	= bmrock_dy[1] - (((circle_radius/2)-bmrock_height[1]/2)*Height)/Height;
			bmrock_maxy[1]	= bmrock_dy[1] + (((circle_radius/2)-bmrock_height[1]/2)*Height)/Height;
			
			//底部校准x坐标范围
			bmrock_minx[2]	= (Width * 510)/800;
			bmrock_maxx[2]	= (Width * 710)/800;
			//底部校准y坐标范围
			bmrock_miny[2]	= (Height * 435)/480;
			bmrock_maxy[2]	= (Height * 480)/480;
			//右下点x坐标范围
			bmrock_minx[3]	= (Width * 0)/800;
			bmrock_maxx[3]	= (Width * 60)/800;
			//右下点y坐标范围
			bmrock_miny[3]	= ((Height+viewOffset)*150)/480 - viewOffset;
			bmrock_maxy[3]	= (Height * 350)/480;
			//左下点x坐标范围
			bmrock_minx[4]	= (Width * 130)/800;
			bmrock_maxx[4]	= (Width * 330)/800;
			//左下点y坐标范围
			bmrock_miny[4]	= (Height * 435)/480;
			bmrock_maxy[4]	= (Height * 480)/480;							
			
			//左点左方向的轮子状态图的范围;
			minx[0]		= (Width * 475)/800;	maxx[0]=(Width * 530)/800;
			miny[0]		= (Height * 410)/480;	maxy[0]=(Height * 480)/480;
			
			//左点右方向的轮子状态图的范围;
			minx[1]		= (Width * 710)/800;	maxx[1]=(Width * 770)/800;
			miny[1]		= (Height * 410)/480;	maxy[1]=(Height * 480)/480;
			
			//右点上方向的轮子状态图的范围;
			//上方向的按键控制的区域
			
			minx[2] 	= (Width * 0)/800;		     maxx[2]=(Width * 60)/800;
			miny[2]		= ((Height+viewOffset) * 110)/480 - viewOffset;		maxy[2]=((Height+viewOffset) * 145)/480 - viewOffset;
			
			//右点下方向的轮子状态图的范围;
			//下方向的按键控制的区域
			minx[3]	    = (Width * 0)/800;		maxx[3]=(Width * 60)/800;
			miny[3]		= ((Height+viewOffset) * 355)/480 - viewOffset;		maxy[3]=((Height+viewOffset) * 395)/480 - viewOffset;
			
			//左点左方向的轮子状态图的范围;
			minx[4] 	= (Width * 80)/800;			maxx[4]=(Width * 130)/800;
			miny[4]		= (Height * 410)/480;		maxy[4]=(Height * 480)/480;
			//左点右方向的轮子状态图的范围;
			minx[5] 	= (Width * 335)/800;        maxx[5]=(Width * 390)/800;
			miny[5]		= (Height * 410)/480;		maxy[5]=(Height * 480)/480;
		}
		
		// The dead zone and all the stick lengths come from the vertical gap. For ly 400 and ry
		// 300: PZ is 12, Length_L and Length_R are 100, Length_L1 is 90, and Length_L2 and
		// Length_R1 are 88.
		PZ		= (Math.abs((ly - ry))/8);
// 		油门杆上边界   点   方向杆中心位置
		Length_L	= (Math.abs(ly - ry)*Height)/Height;
//		左方向杆上第二个点 方向杆中心位置
		Length_L1	= ((Math.abs(ly - ry)-10)*Height)/Height;
//		左方向杆第三个点   方向杆中心位置
		Length_L2	= ((Math.abs(ly - ry) - PZ)*Height)/Height;		
//		右方向杆
//		右方向杆的左右边界点到中心位置
		Length_R	= (Math.abs(ly - ry)*Width)/Width;
//		右方向杆的上下第二个点到中心位置
		Length_R1	= ((Math.abs(ly - ry) - PZ)*Width)/Width;
// 	 	max_Dis 最大的校准方向
		Max_Dis		=	96;
// 		校准默认值
		def_index 	=	48;
		
		// Outputs return to neutral with throttle at 0 before the saved trims are applied below.
		throvalue   =   0;
		rudovalue   =   128;
		elevvalue   =   128;
		ailevalue	=	128;
		
		// buf holds [save flag, manual flag, v_index, cur_index, mw_index], the same order
		// Save_Data is called with. The indices must be stored before the Set* calls, because
		// those read the fields, not only their arguments.
		Flag_Save	=	buf[0];
		cur_index	= 	buf[3];
		Flag_Manual	=	buf[1];
		mw_index	=   buf[4];
		v_index		=   buf[2];
		// For example, cur_index 50 gives Leavl +2 and mw_index 46 gives LLeavl -2. v_index 46
		// gives Vertical +2, because SetStride subtracts the other way round.
		Leavl		=  (byte) SetOffset(cur_index);
		LLeavl		=   (byte) SetMoveW(mw_index);
		Vertical	=   (byte) SetStride(v_index);
	}
	 /**
	  * Decodes the images and scales them with a single Matrix whose postScale calls accumulate.
	  * With both scales at 1, the knobs become 1.5 times their source size and the bottom bar
	  * 0.75. The right bar becomes 0.75 wide by 0.9375 high, and the lower-left bar about 0.75 by
	  * 0.70.
	  */
	 private void lw_bitmap_declear()
	 {
		Matrix	matrix	=	new Matrix();
//  		decodeResource 读取图片，scale_width相对屏幕宽高的缩放尺寸
//		左右方向支架 
		bmp	= BitmapFactory.decodeResource(getResources(),R.drawable.btn_down);
		// The knobs are scaled with filtering; the bars are not.
		matrix.postScale((3*scale_width)/2, (3*scale_height)/2);
		bmrock_L = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		bmp	= BitmapFactory.decodeResource(getResources(),R.drawable.btn_down);
		bmrock_R = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);		
//      底部校准支架	
		bmp	= BitmapFactory.decodeResource(getResources(),R.drawable.sign_trim1);
		matrix.postScale(scale_width/2	,scale_height/2);
		bmrock_B = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);		
//      右边校准支架		
		bmp	=	BitmapFactory.decodeResource(getResources(),R.drawable.signmd_trim1);
		matrix.postScale(scale_width,(5*scale_height)/4);
		bmrock_BR = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
//      左边校准支架
		bmp	=	BitmapFactory.decodeResource(getResources(),R.drawable.sign_trim1);
		matrix.postScale(scale_width,(3*scale_height)/4);
		bmrock_BL = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
//    杆子终端点子位置控制范围的半径   
		bmp=BitmapFactory.decodeResource(getResources(), R.drawable.flywaycontrolrange);
		circle_radius=bmp.getHeight();
//		左右校准的范围
		bmp=BitmapFactory.decodeResource(getResources(), R.drawable.trim_bg);
		// For a trim background 200 pixels wide, trim_length is 91, so each trim step moves a bar
		// by 91/47 = 1 pixel.
		trim_length=bmp.getWidth()*91/200*Width/Width;
//		上下校准的范围
		bmp=BitmapFactory.decodeResource(getResources(), R.drawable.trimmd_bg);
		trim_length2=bmp.getHeight()*91/200*Height/Height;
		
		// bmrock_x[0] and bmrock_y[0] hold the knob size only until Set_Rudder sets the real
		// position.
		bmrock_x[0]	 = bmrock_width[0] = bmrock_L.getWidth();
		bmrock_y[0]	 = bmrock_height[0] = bmrock_L.getHeight();
		bmrock_width[1]  = bmrock_R.getWidth();
		bmrock_height[1] = bmrock_R.getHeight();
		bmrock_width[2]  = bmrock_B.getWidth();
		bmrock_height[2] = bmrock_B.getHeight();
		bmrock_width[3]  = bmrock_BR.getWidth();
		bmrock_height[3] = bmrock_BR.getHeight();
		bmrock_width[4]  = bmrock_BL.getWidth();
		bmrock_height[4] = bmrock_BL.getHeight();
	}
	@Override   
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,int arg3)
	{
	}
	
	//创建绘制线程
	@Override
	public void surfaceCreated(SurfaceHolder arg0)
	{
		// isStop is cleared first so the new threads can run. A thread from the previous surface
		// that has not yet seen the stop flag is still alive, so it keeps running and is not
		// replaced.
		isStop = false;
		if(RLeft == null || !RLeft.isAlive())
		{
			// RLeft locks a rectangle covering both stick hit boxes, padded by a knob size plus 30
			// pixels above. It clears that rectangle and draws each knob centred on bmrock_x and
			// bmrock_y.
			RLeft = new Thread()
			{
				Canvas canvas = null;
				public void run()
				{
					while (true)
					{
						if(isStop)
						{
							return;
						}else
						{
							try
							{
								// The rectangle's left and right ends swap with hand_flag, because
								// the throttle stick changes sides.
								if(hand_flag == 0){
									canvas =  mHolder.lockCanvas(new Rect(
											                                     bmrock_minx[0] - bmrock_width[0],
											                                     bmrock_miny[0] - bmrock_height[0]  - 30,
																				 bmrock_maxx[1] + bmrock_width[1], 
																				 bmrock_maxy[0] + bmrock_height[0]
												                                ));
								 // Clearing the locked area on every frame removes the knob drawn
								 // at its previous position.
								 canvas.drawColor(Color.TRANSPARENT,android.graphics.PorterDuff.Mode.CLEAR);
								 mPaint.setColor(Color.CYAN);
								}else
								 {
									 canvas =  mHolder.lockCanvas(new Rect(
                                             bmrock_minx[1] - bmrock_width[1],
                                             bmrock_miny[0] - bmrock_height[0]  - 30,
											 bmrock_maxx[0] + bmrock_width[0], 
											 bmrock_maxy[1] + bmrock_height[1]
                                                 ));
									 canvas.drawColor(Color.TRANSPARENT,android.graphics.PorterDuff.Mode.CLEAR);
                                     mPaint.setColor(Color.CYAN);
								 }
								 // When Flag is not 1, the area is only cleared, so the knobs
								 // disappear.
								 if(Flag == 1){
									 //绘制我们的图形类对象  
		                             canvas.drawBitmap(bmrock_L,//实现油门支架的绘制
                                               bmrock_x[0] - bmrock_width[0]/2,
                                               bmrock_y[0] - bmrock_height[0]/2, 
                                               mPaint);
//									 实现方向支架的绘制
									 canvas.drawBitmap(bmrock_R,
											 		   bmrock_x[1] - bmrock_width[1]/2,
											 		   bmrock_y[1] - bmrock_height[1]/2, 
											 		   mPaint);}
							} catch (Exception e)
							{
								e.printStackTrace();
							}finally
							{
								// Errors are printed and the loop continues; the finally block
								// posts the canvas whenever lockCanvas returned one.
								if (canvas != null)
								{
									mHolder.unlockCanvasAndPost(canvas);
								}
							}
							try
							{
								// The 20 ms pause limits each thread to about 50 redraws a second.
								Thread.sleep(20);
							}catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
					
				}
			};
			RLeft.start();
		}
//	  分别建立线程
		if(Bottom == null || !Bottom.isAlive())
				 //底部的
		{
			// A thread that ended with the last surface is replaced, as RLeft is.
			Bottom = new Thread()
			{
				Canvas canvas = null;	
				public void run()
				{
					while (true)
					{
						if(isStop)
						{
							return;
						}else
						{
							try
							{
								// Bottom redraws a strip from the left edge to past the bottom
								// bar, covering both the bottom bar, shifted by offset, and the
								// lower-left bar, shifted by MoveW.
								canvas =  mHolder.lockCanvas(
											new Rect(
													0,
													bmrock_miny[2] - bmrock_height[2],
													bmrock_maxx[2] + bmrock_width[2], 
													bmrock_maxy[2] + bmrock_height[2]
												));
	                            canvas.drawColor(Color.TRANSPARENT,android.graphics.PorterDuff.Mode.CLEAR);
								//绘制我们的图形类对象  
	                            mPaint.setColor(Color.CYAN);
	                            if(Flag == 1)
								{
	                            	canvas.drawBitmap(bmrock_B,//底部校准支架的绘制
															bmrock_dx[2] - bmrock_width[2]/2	+ 	offset,
															bmrock_dy[2] - bmrock_height[2]/2, 
															mPaint);
	                            	// These two apps draw no lower-left bar, and Deal_Left_ML and
	                            	// Deal_Right_ML do nothing for them either.
	                            	if(ConfigureParameter.APP != ConfigureUtil.EXPLORATION_UFO &&
											   ConfigureParameter.APP != ConfigureUtil.ABE_720P_UFO){
	                            	//左下校准支架的绘制
									canvas.drawBitmap(bmrock_BL,	
															bmrock_dx[4] - bmrock_width[4]/2 + MoveW,
															bmrock_dy[4]  - bmrock_height[4]/2, 
															mPaint);	
	                            	}
	                            }
							} catch (Exception e)
							{
								e.printStackTrace();
							}finally
							{
								if (canvas != null)
								{
									mHolder.unlockCanvasAndPost(canvas);
									
								}
							}
							
							try
							{
								Thread.sleep(20);
							}catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}					
				}
			};				
			
			Bottom.start();		
		}

//       右线程
		if(BRight== null || !BRight.isAlive())
		{
			// Same as Bottom: a dead BRight is replaced.
			BRight = new Thread()
			{
				Canvas canvas = null;				
				public void run()
				{
					while (true)
					{
						if(isStop)
						{
							return;
						}else
						{							
							try
							{
								// The rectangle extends viewOffset above the right bar's range,
								// and the bar is drawn shifted vertically by stride.
								canvas =  mHolder.lockCanvas(
										new Rect(
														bmrock_minx[3] - bmrock_width[3],
														bmrock_miny[3] - bmrock_height[3] - viewOffset,
														bmrock_maxx[3] + bmrock_width[3], 
														bmrock_maxy[3] + bmrock_height[3]
												   ));
	                            canvas.drawColor(Color.TRANSPARENT,android.graphics.PorterDuff.Mode.CLEAR);
								//绘制我们的图形类对象  
                                mPaint.setColor(Color.CYAN);
                                if(Flag == 1)
								{
                                	canvas.drawBitmap(bmrock_BR,//右边校准支架的绘制
										bmrock_dx[3] - bmrock_width[3]/2,
										bmrock_dy[3] - bmrock_height[3]/2 + stride, 
										mPaint);
								}
								
							} catch (Exception e)
							{
								e.printStackTrace();
							}finally
							{
								if (canvas != null)
								{
									mHolder.unlockCanvasAndPost(canvas);
									
								}
							}
							
							try
							{
								Thread.sleep(20);
							}catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}					
				}
			};				
			
			BRight.start();		
		}
		
	}
	
	//控件失效要进行终止线程
	@Override		
	public void surfaceDestroyed(SurfaceHolder arg0)
	{
		// The threads see this flag on their next loop and return; they are not joined, so one may
		// still be drawing for a short time.
		isStop = true; 
	}		
       public boolean hasPointerTouch() {
		return pointerTouchFlag;
	}
       
       private void setPointerTouchFlag(boolean pointerTouchFlag) {
		this.pointerTouchFlag = pointerTouchFlag;
	}

//       触屏事件控制
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touch handling holds context.lock for its whole run, so it is serialised with any other
		// code that synchronises on that object.
		synchronized(context.lock){
			
		int count_pointer 	= event.getPointerCount();
		// Pointer index taken from the action's index bits; for ACTION_POINTER_2_DOWN it is 1.
		int	pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int action = event.getAction();	  
		// The switch compares the unmasked action, so each POINTER case matches a single pointer
		// index. ACTION_POINTER_DOWN and ACTION_POINTER_UP match index 0, the _2_ cases index 1
		// and the _3_ cases index 2. Downs and ups of a fourth or later pointer match no case.
		switch(action )
		{
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				x = (int) event.getX(pointerIndex);
				y = (int) event.getY(pointerIndex);
	
				// A new finger grabs a stick only inside that stick's hit box, and the stick moves
				// to it at once. Each trim box below steps its index once per down event, not
				// while the finger is held.
				if(x <= bmrock_maxx[0] && x >= bmrock_minx[0] && y <= bmrock_maxy[0] && y >= bmrock_miny[0] && Flag == 1)
				{
					left_id = pointerIndex;
					Deal_Left_Rudder(x, y, true);
				}				
				if(x >= bmrock_minx[1] && x <= bmrock_maxx[1] && y >= bmrock_miny[1] && y <= bmrock_maxy[1] && Flag == 1)
				{
					right_id=pointerIndex;
					// The direction stick moves only when indans is true.
					Deal_Right_Rudder(x, y, indans);

				}
				if(x > minx[0] && x < maxx[0] && y < maxy[0] && y > miny[0] && Flag == 1)
				{
					
					Deal_Left_Wt();
					
				}
				if(x > minx[1] && x < maxx[1]&& y < maxy[1] && y > miny[1] && Flag == 1)
				{
					
					Deal_Right_Wt();

				}		
				if(x > minx[2] && x < maxx[2] && y < maxy[2] && y > miny[2] && Flag == 1)
				{
					
					Deal_UpWard_wt();

				}
				if(x > minx[3] && x < maxx[3] && y < maxy[3] && y > miny[3] && Flag == 1)
				{
					
					Deal_DownWard_wt();

				}
				if(x > minx[4] && x < maxx[4] && y < maxy[4] && y > miny[4] && Flag == 1)
				{
					
					Deal_Left_ML();

				}
				if(x > minx[5] && x < maxx[5] && y < maxy[5] && y > miny[5] && Flag == 1)
				{
					
					Deal_Right_ML();
					
				}
				
				break;
			// Releasing the throttle finger re-centres the knob's x but keeps its height, so the
			// throttle holds. When the activity's lock switch is on, throttle drops to 0 and
			// updateThrottleDobber moves the knob to the bottom.
			case MotionEvent.ACTION_POINTER_UP:
				if(left_id==pointerIndex){
					bmrock_x[0]	= bmrock_dx[0];
					ud_num=0;
					byte3 = (byte)0x88;
					Deal_Left_Rudder(bmrock_dx[0],bmrock_y[0],true);
					if(context.isLockSwitch()){
						throvalue   =   0;
						updateThrottleDobber();
					}
					left_id = -1;
				}
				if(right_id==pointerIndex){
					right_id=-1;
					// The direction knob snaps back to centre when indans is set, and also when
					// Gr_Flag is odd; in that case the centre is processed even if indans is
					// false.
					if(indans){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];	
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],indans);
					}
					if(Gr_Flag%2==1){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],true);
					}
					lrdir = 128;
					leftdir = 1;
				}
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				// A second or third finger lifting also releases the photo button if it was
				// pressed.
				setPhotoButtonOff();
				if(left_id==pointerIndex){
					bmrock_x[0]	= bmrock_dx[0];
					ud_num=0;
					Deal_Left_Rudder(bmrock_dx[0],bmrock_y[0],true);
					left_id = -1;
					if(context.isLockSwitch()){
						throvalue   =   0;
						updateThrottleDobber();
					}
				}
				if(right_id==pointerIndex){
					right_id=-1;
					if(indans){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];	
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],indans);
					}
					if(Gr_Flag%2==1){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],true);
					}
					leftdir = 1;
				}
				break;
			case MotionEvent.ACTION_POINTER_3_UP:
				setPhotoButtonOff();
				if(left_id==pointerIndex){
					bmrock_x[0]	= bmrock_dx[0];
					ud_num=0;
					Deal_Left_Rudder(bmrock_dx[0],bmrock_y[0],true);
					left_id = -1;
				}
				if(right_id==pointerIndex){
					right_id=-1;
					if(indans){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];	
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],indans);
					}
					if(Gr_Flag%2==1){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],true);
					}
					leftdir = 1;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// First finger down: this marks a touch in progress, then runs the same hit tests
				// as a pointer down.
				setPointerTouchFlag(true);
				x = (int) event.getX(pointerIndex);
				y = (int) event.getY(pointerIndex);	
				if(x <= bmrock_maxx[0] && x >= bmrock_minx[0] && y <= bmrock_maxy[0] && y >= bmrock_miny[0] && Flag == 1)
				{
					left_id = pointerIndex;
					Deal_Left_Rudder(x, y, true);
				}				
				if(x >= bmrock_minx[1] && x <= bmrock_maxx[1] && y >= bmrock_miny[1] && y <= bmrock_maxy[1] && Flag == 1)
				{
					Deal_Right_Rudder(x, y, indans);
					right_id=pointerIndex;
				}
				if(x > minx[0] && x < maxx[0] && y < maxy[0] && y > miny[0] && Flag == 1)
				{
					Deal_Left_Wt();
				}
				if(x > minx[1] && x < maxx[1]&& y < maxy[1] && y > miny[1] && Flag == 1)
				{
					Deal_Right_Wt();
				}		
				if(x > minx[2] && x < maxx[2] && y < maxy[2] && y > miny[2] && Flag == 1)
				{
					Deal_UpWard_wt();
				}
				if(x > minx[3] && x < maxx[3] && y < maxy[3] && y > miny[3] && Flag == 1)
				{
					Deal_DownWard_wt();
				}
				if(x > minx[4] && x < maxx[4] && y < maxy[4] && y > miny[4] && Flag == 1)
				{
					Deal_Left_ML();
				}
				if(x > minx[5] && x < maxx[5] && y < maxy[5] && y > miny[5] && Flag == 1)
				{
					Deal_Right_ML();
				}
				// For EXPLORATION_UFO, the activity's handler receives true whenever a stick is
				// held and false on ACTION_UP.
				if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
					if(left_id != -1 || right_id != -1){
						Message msg = Message.obtain();
						msg.obj = new Boolean(true);
						context.displayControlRangeHandler.sendMessage(msg);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Every pointer is checked. A pointer inside a stick's box takes that stick, so a
				// second finger entering the box steals it, and the stick follows that pointer
				// even outside the box until it is released.
				for(int i = 0 ; i<count_pointer;i++){
					x = (int) event.getX(i);
					y = (int) event.getY(i);
					
					if(x > bmrock_minx[0] && x <= bmrock_maxx[0] && y >= bmrock_miny[0] && y <= bmrock_maxy[0] && Flag == 1)
					{
						left_id=i;
					}
					
					if(x > bmrock_minx[1] && x <= bmrock_maxx[1] && y >= bmrock_miny[1] && y <= bmrock_maxy[1] && Flag == 1)
					{
						right_id=i;
					}
					if(left_id == i){
						Deal_Left_Rudder(x, y, true);
					}
					if(right_id == i){
						// When Gr_Flag is odd, the stick moves even if indans is false.
						if(Gr_Flag%2==1){
							Deal_Right_Rudder(x, y, true);
						}else
						{
							Deal_Right_Rudder(x, y,indans);
						}
					}
				}
				if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
					if(left_id != -1 || right_id != -1){
						Message msg = Message.obtain();
						msg.obj = new Boolean(true);
						context.displayControlRangeHandler.sendMessage(msg);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				setPointerTouchFlag(false);
				// Last finger up: both sticks are released as in the pointer-up cases, and each
				// pass of the loop repeats the same resets.
				for(int i = 0 ; i<count_pointer;i++){
					bmrock_x[0]	= bmrock_dx[0];
					Deal_Left_Rudder(bmrock_dx[0],bmrock_y[0],true);
					ud_num=0;
					if(indans){
						bmrock_x[1]	= bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];
					}
					if(Gr_Flag%2==1){
						bmrock_x[1] = bmrock_dx[1];
						bmrock_y[1] = bmrock_dy[1];
						Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],true);
					}
					left_id = -1;
					right_id = -1;
					// This call runs on every release; when indans is false it changes nothing.
					Deal_Right_Rudder(bmrock_dx[1],bmrock_dy[1],indans);
					if(context.isLockSwitch()){
						throvalue   =   0;
						updateThrottleDobber();
					}
					if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
						Message msg = Message.obtain();
						msg.obj = new Boolean(false);
						context.displayControlRangeHandler.sendMessage(msg);
					}
				}	
				break;		
		}
		// The fingers after a lifted one move down one pointer index; their sticks follow them.
		if((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP){
			if(left_id > pointerIndex){
				left_id--;
			}
			if(right_id > pointerIndex){
				right_id--;
			}
		}
		}
		return true;
	}
       
	void setPhotoButtonOff() {
		if(photoButtonOn){
			context.setPhotoButtonOff();
			photoButtonOn = false;
		}
	}

	/**
	 * Tests the point against the activity's button rectangles, each stored as left, right, top,
	 * bottom, in the order photo, video, index 5, index 3; only the first match acts.
	 */
	private void Deal_Function_Buttons_Touch(int x,int y){
		context. getButtonsCoordinate();
		// 拍照按键，
		if(x >= context.coordinates[0][0]  && x <= context.coordinates[0][1] 
				   && y >= context.coordinates[0][2] && y <= context.coordinates[0][3]){
			context.setPhotoButtonOn();
			photoButtonOn = true;
			context.Lw_Deal_Photo();
		}else if(x >= context.coordinates[1][0]  && x <= context.coordinates[1][1] 
				   && y >= context.coordinates[1][2] && y <= context.coordinates[1][3]){
			//录像按键
			context.Lw_Deal_Video();					
		}
		else if(x >= context.coordinates[5][0] && x <= context.coordinates[5][1] 
				&& y >= context.coordinates[5][2] && y <= context.coordinates[5][3]){
			context.Lw_deal_Flag();
		}else if(x >= context.coordinates[3][0] && x <= context.coordinates[3][1] 
					&& y >= context.coordinates[3][2] && y <= context.coordinates[3][3]){
			context.Lw_Deal_Gra();
		}

	}
       
// 	左微调按钮控制事件
	private void Deal_Left_Wt()
	{
		// Steps the bottom trim index down to a floor of 5; with def_index 48 the trim can reach
		// -43 steps.
		cur_index--;
		if(cur_index <= 5 )
		{
			cur_index	= 5;
		}
		Leavl = (byte) SetOffset(cur_index);	
		if(Flag_Save%2==1)
		{
			preferenServer.Save_Data(Flag_Save,Flag_Manual,v_index,cur_index,mw_index);
		}
		// A separate sound marks a return to the centre index.
		if(cur_index == def_index)
		{
			media_middle.Play();
		}else
		{
			media.Play();
		}
	}

//  	右微调按钮控制事件
	private void Deal_Right_Wt() {
	    cur_index ++;
		// On reaching Max_Dis - 4 (92) the index is set to 91, so the range 5 to 91 is symmetric,
		// ±43 around 48.
		if(cur_index >= Max_Dis - 4 )
		{
			cur_index	= Max_Dis - 5;
		}
		Leavl = (byte) SetOffset(cur_index);
		if(Flag_Save%2==1)
		{
			preferenServer.Save_Data(Flag_Save,Flag_Manual,v_index,cur_index,mw_index);
		}
		if(cur_index == def_index)
		{
			media_middle.Play();
		}else
		{
			media.Play();
		}
	}

//	左平移按钮控制事件 
	private void Deal_Left_ML() {
		if(ConfigureParameter.APP != ConfigureUtil.EXPLORATION_UFO&&
				ConfigureParameter.APP != ConfigureUtil.ABE_720P_UFO){
		mw_index	-- ;
		// After clamping, mw_index stays within 2 to 95.
		if(mw_index <= 2 )
		{
			mw_index	= 2;
		}//飞行器向左平移
		LLeavl = (byte) SetMoveW(mw_index);
		if(Flag_Save%2==1)
		{
			preferenServer.Save_Data(Flag_Save,Flag_Manual,v_index,cur_index,mw_index);
		}
		if(mw_index == def_index)
		{
			media_middle.Play();
		}else
		{
			media.Play();
		}}	
	}

// 	右平移按钮控制事件
	private void Deal_Right_ML() {
		if(ConfigureParameter.APP != ConfigureUtil.EXPLORATION_UFO&&
				ConfigureParameter.APP != ConfigureUtil.ABE_720P_UFO){
		mw_index	++;
		// On reaching Max_Dis (96) the index is set back to 95.
		if(mw_index >= Max_Dis )
		{
			mw_index = Max_Dis - 1;
		}
		LLeavl	=   (byte) SetMoveW(mw_index);
		if(Flag_Save%2==1)
		{
			preferenServer.Save_Data(Flag_Save,Flag_Manual,v_index,cur_index,mw_index);
		}
		if(mw_index == def_index)
		{
			media_middle.Play();
		}else
		{
			media.Play();
		}
		}
	}

//	 向上移动按钮控制事件
	private void Deal_UpWard_wt() 
	{	//校准上下控制
		Log.e("", "Deal_UpWard_wt");
		v_index --;
		// Floor of 4 for the vertical trim.
		if(v_index <= 4 )
		{
			v_index = 4;
		}
		Vertical	=  (byte) SetStride(v_index);
		if(Flag_Save%2==1)
		{
			preferenServer.Save_Data(Flag_Save,Flag_Manual,v_index,cur_index,mw_index);
		}
		if(v_index == def_index)
		{
			media_middle.Play();
		}else
		{
			media.Play();
		}
	}

// 	向下移动按钮控制事件 
	private void Deal_DownWard_wt() {
		Log.e("", "Deal_DownWard_wt");
		v_index ++;
		// Ceiling of Max_Dis - 4 (92), so v_index spans 4 to 92, ±44 around 48.
		if(v_index >= Max_Dis - 4 )
		{
			v_index	= Max_Dis - 4;
		}
		Vertical	=   (byte) SetStride(v_index);
		if(Flag_Save%2==1)
		{
			preferenServer.Save_Data(Flag_Save,Flag_Manual,v_index,cur_index,mw_index);
		}
		if(v_index == def_index)
		{
			media_middle.Play();
		}else
		{
			media.Play();
		}
	}
//右边上下校准

	public int SetStride(int cur)
	{
//		trim_length2为上下校准的范围
		stride = (cur - def_index)*(trim_length2/47);
		// The bar moves by the argument, but the return value uses the field v_index with the sign
		// reversed. v_index 50 moves the bar down two steps and returns -2. The division by 47 is
		// done first, so a trim_length2 below 47 moves nothing.
		return (def_index - v_index);
	}
//左下角校准

	public int SetMoveW(int cur){
//		MoveW左下角校准支架的x方向偏移
		MoveW   = (cur - def_index)*(trim_length/47);
		// The return uses the field mw_index, not cur. The bar moves (cur - def_index) times
		// trim_length/47 pixels, so cur 51 with trim_length 91 gives 3 pixels.
		return (mw_index - def_index);
	}
//底部中间的校准
	public int SetOffset(int cur)
	{
		// offset shifts the bottom bar drawn by the Bottom thread. With trim_length 94 and cur 50
		// it is 4 pixels, and the return value is cur_index - 48, which is 2 when cur_index is 50.
		offset = (cur - def_index)*(trim_length/47);
		return (cur_index - def_index);
	}
	
	
//	左面油门显示控制区域
	private void Deal_Left_Rudder(int lx,int ly,boolean indans)
	{
		
		// Does nothing when indans is false. The neutral point is (bmrock_dx[0], bmrock_dy[1]),
		// which gives the throttle stick the same neutral height as the direction stick's centre.
		if(indans)
		{
			// Beyond radius Length_L the knob takes util.UpdatePoint's point for that radius;
			// inside it, the finger position is used directly. In both cases an x within PZ of
			// centre snaps to centre, so throttle moves do not leak into the horizontal channel.
			if(util.Length(lx, ly, bmrock_dx[0], bmrock_dy[1]) >= Length_L )
			{				
				point = util.UpdatePoint(lx, ly, bmrock_dx[0], bmrock_dy[1], Length_L);
				if(Math.abs(point.x  - bmrock_dx[0]) > PZ )
				{
					bmrock_x[0] = point.x;
				}else
				{
					bmrock_x[0] = bmrock_dx[0];
				}
				bmrock_y[0] 	= point.y;
			}else
			{
		        if(Math.abs(lx  - bmrock_dx[0]) > PZ )//如果x轴的增量大于PZ时，设置油门控制小飞机的左身份
				{
		        	bmrock_x[0] = lx;
				}else
				{
					bmrock_x[0] = bmrock_dx[0];
				}
					bmrock_y[0] = ly;
					
			}
			if(hand_flag == 0)
			{
				// bmrock_x[0] - bmrock_dx[0] > pz表示增长趋势很明显
				if(bmrock_x[0] - bmrock_dx[0] >= PZ)
				{
					// The dead zone is subtracted so the output starts at 0 at its edge. With PZ
					// 12 and Length_L2 88, 56 pixels right gives (56 - 12) * 80 / 88 = 40, and 56
					// pixels left gives -40; 128 and LLeavl are added at the end.
					rudovalue = (bmrock_x[0] - bmrock_dx[0] - PZ)*80/Length_L2;
				}
				else
				{
					if(bmrock_dx[0] - bmrock_x[0] >= PZ)
					{
						rudovalue	=	(bmrock_x[0] - bmrock_dx[0] + PZ)*80/Length_L2;
					}else{
					rudovalue	= 	0;
					}
					
				}
			}
			else
			{
				// With hand_flag set, the horizontal axis is aileron, scaled by Data_Percentage.
				// When Gr_Flag is odd, the knob's x stays centred and ailevalue keeps its previous
				// value.
				if(Gr_Flag%2==1){	
					bmrock_x[0] = bmrock_dx[0];
				}else{
					if(Math.abs(bmrock_x[0] - bmrock_dx[0]) > PZ)
					{
						if(bmrock_x[0] > bmrock_dx[0])
						{
							ailevalue = (bmrock_x[0] - bmrock_dx[0] - PZ)*80/Length_R1;
							ailevalue =	(int)(ailevalue*Data_Percentage);
						}else
						{
							ailevalue = (bmrock_x[0] - bmrock_dx[0] + PZ)*80/Length_R1;
							ailevalue =	(int)(ailevalue*Data_Percentage);
						}
					}else
					{
						ailevalue	=	(bmrock_x[0] - bmrock_dx[0])*80/Length_R1;
						ailevalue =	(int)(ailevalue*Data_Percentage);
					}
				}
			}			
			//	y值控制飞行高度			
//			油门在最低位置
			if(Math.abs(bmrock_maxy[0] - bmrock_y[0]) <= 10)
			{
				// Within 10 pixels of the hit box's bottom the throttle is 0, and these three apps
				// also call setAKeyToReturnDisable on the activity.
				throvalue = 0;
				if(ConfigureParameter.APP == ConfigureUtil.KY_UFO
						|| ConfigureParameter.APP == ConfigureUtil.ABE_720P_UFO
						|| ConfigureParameter.APP == ConfigureUtil.ABE_UFO){
					context.setAKeyToReturnDisable();
				}
			}else
				//飞行高度表示中立位置
				if(bmrock_y[0] == bmrock_dy[1])
				{
					//飞行器的高度没有增减
					throvalue = HALF_THROTTLE_VALUE;
			}else
				//飞行高度表示没超过中立位置
				if(bmrock_y[0] > bmrock_dy[1])
				{
					// The same formula applies above and below neutral. With Length_L1 90, 45
					// pixels above gives 45 * 128 / 90 + 128 = 192, and 45 pixels below gives 64.
					throvalue = ((bmrock_dy[1] - bmrock_y[0])*HALF_THROTTLE_VALUE/Length_L1 + HALF_THROTTLE_VALUE);
			}else
				//飞行高度表示超过中立位置
				if(bmrock_y[0] < bmrock_dy[1])
				{
					throvalue = ((bmrock_dy[1] - bmrock_y[0])*HALF_THROTTLE_VALUE/Length_L1 + HALF_THROTTLE_VALUE);
			}
			if(throvalue > 255 )
			{
				throvalue = 255;
			}
			if(hand_flag == 0)
			{
				if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO ){
					// EXPLORATION_UFO also scales the rudder by Data_Percentage, so 40 at 0.5
					// becomes 128 + 20 + LLeavl.
					rudovalue = (int)(0x80 +(rudovalue * Data_Percentage) + LLeavl);
				}else{
					rudovalue = (rudovalue + 0x80 + LLeavl);
				}	
			}
			else
			{
				// The aileron gets its offset only when Gr_Flag is exactly 0.
				if(Gr_Flag == 0)
				ailevalue = ailevalue + 0x80 + Leavl;
			}
		}
		return;
		
	}

//     	右面飞行方向控制区域
	private void Deal_Right_Rudder(int rx,int ry,boolean indans)
	{
		// Ignored when indans is false. The knob is held within radius Length_R of its centre, and
		// each axis within PZ of centre snaps to it separately, which gives a cross-shaped dead
		// zone.
		if(indans)
		{
			//根据轮子控制的状态，是否控制飞行器的飞行方向（采用了左右控制）
			if(util.Length(rx, ry, bmrock_dx[1], bmrock_dy[1]) >= Length_R )
			{				
				//得到x和y的坐标范围 
				point = util.UpdatePoint(rx, ry, bmrock_dx[1], bmrock_dy[1], Length_R);	
				if(Math.abs(point.x  - bmrock_dx[1]) > PZ )
				{
					bmrock_x[1] = point.x;
				}else
				{
					bmrock_x[1] = bmrock_dx[1];
				}
				
				if(Math.abs(point.y  - bmrock_dy[1]) > PZ )
				{
					bmrock_y[1] = point.y;
				}else
				{
					bmrock_y[1] = bmrock_dy[1];
				}
				
			}else
			{				
				if(Math.abs(rx  - bmrock_dx[1]) > PZ )
				{
					//增量的大小
					bmrock_x[1] = rx;
				}else
				{
					bmrock_x[1] = bmrock_dx[1];
				}
				if(Math.abs(ry  - bmrock_dy[1]) > PZ )
				{
					bmrock_y[1] = ry;
				}else
				{
					bmrock_y[1] = bmrock_dy[1];
				}
			}
			
			//控制飞机左右移动的值（左右飞行角度），计算出移动的百分比
			if(hand_flag == 0)
			{
				// With hand_flag 0, x is aileron. With PZ 12, Length_R1 88 and Data_Percentage
				// 0.5, 56 pixels right gives (56 - 12) * 80 / 88 = 40, halved to 20.
				if(Math.abs(bmrock_x[1] - bmrock_dx[1]) > PZ)
				{/**根据位移量运动的大小对舵机运动准确度进行校准**/
					if(bmrock_x[1] > bmrock_dx[1])
					{
						ailevalue	=	(bmrock_x[1] - bmrock_dx[1] - PZ)*80/Length_R1;
						ailevalue	=	(int)(ailevalue*Data_Percentage);
					}else
					{
						ailevalue	=	(bmrock_x[1] - bmrock_dx[1] + PZ)*80/Length_R1;
						ailevalue	=	(int)(ailevalue*Data_Percentage);
					}
				}else
				{
//					控制飞机的倾斜角度
					ailevalue	=	(bmrock_x[1] - bmrock_dx[1])*80/Length_R1;
					ailevalue	=	(int)(ailevalue*Data_Percentage);
				}
			}
			else
			{	//控制飞机向右边移动
				// Otherwise x is rudder, with the same shape but divided by Length_L2 and not
				// scaled by Data_Percentage here.
				if(bmrock_x[1] - bmrock_dx[1] >= PZ)
				{
					rudovalue = (bmrock_x[1] - bmrock_dx[1] - PZ)*80/Length_L2;
//					控制飞机向左边移动	
			    }else
				{
					if(bmrock_dx[1] - bmrock_x[1] >= PZ)
					{
						rudovalue 	= (bmrock_x[1] - bmrock_dx[1] + PZ)*80/Length_L2;
						}else
					{
						rudovalue	= 0;
					}
				}		
			}
			// When Gr_Flag is odd, the vertical axis is pinned at centre and elevvalue is left
			// alone; only the horizontal channel gets 128 and its trim, masked to a byte except
			// for the EXPLORATION_UFO rudder.
			if(Gr_Flag%2==1){
				bmrock_y[1] = bmrock_dy[1];
				if(hand_flag == 0){
					ailevalue = (ailevalue + 0x80 + Leavl) & 0xff;
				}else
				if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
					rudovalue = (int)((rudovalue * Data_Percentage) + 0x80+ LLeavl);	
				}else{
				rudovalue = (rudovalue + 0x80 + LLeavl) & 0xff;
				}
				
			}else{
			//控制飞机倾斜
			if(Math.abs(bmrock_y[1] - bmrock_dy[1]) > PZ)
			{
				if(bmrock_y[1] > bmrock_dy[1])
				{
					// Screen y grows downward, so the sign is flipped: 56 pixels above centre
					// gives -((-56 + 12) * 80 / 88) = 40 before scaling.
					elevvalue = -((bmrock_y[1] - bmrock_dy[1] - PZ)*80/Length_R1);
					elevvalue =	(int)(elevvalue*Data_Percentage);
				}else
				{
					elevvalue = -((bmrock_y[1] - bmrock_dy[1] + PZ)*80/Length_R1);
					elevvalue =	(int)(elevvalue*Data_Percentage);
					// Pushing up by more than half of Length_R1 calls setAKeyToReturnDisable on
					// these three apps.
					if(bmrock_dy[1] - bmrock_y[1] > Length_R1/2 
							&& (ConfigureParameter.APP == ConfigureUtil.KY_UFO
							|| ConfigureParameter.APP == ConfigureUtil.ABE_720P_UFO
							|| ConfigureParameter.APP == ConfigureUtil.ABE_UFO)){
						context.setAKeyToReturnDisable();
					}
				}
			}else
			{
				elevvalue = (bmrock_dy[1] - bmrock_y[1])*80/Length_R1;
				elevvalue =	(int)(elevvalue*Data_Percentage);
			}

			// When the activity's turnaround option is on, a raw touch at least 7/8 of Length_R to
			// one side and within Length_R/8 vertically forces aileron to 0x01 for left or 0xff
			// for right. With Length_R 100 that means |dx| >= 87 and |dy| <= 12, measured on the
			// raw rx and ry rather than the clamped knob.
			if(Math.abs(rx  - bmrock_dx[1]) >= Length_R * 7/8 
					&& Math.abs(ry - bmrock_dy[1]) <= Length_R / 8
					&& context.getTurnaround360Enable()){
				if(rx < bmrock_dx[1]){
					ailevalue = 0x01;
				}else{
					ailevalue = 0xff;
				}
				
			}else{//左右控制
				if(hand_flag == 0)
				{
					ailevalue = (ailevalue + 0x80 + Leavl) & 0xff;
				}
				else
				{
				if(ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO){
					rudovalue = (int)((rudovalue * Data_Percentage) + 0x80+ LLeavl);	
				}else{
					rudovalue = (rudovalue + 0x80 + LLeavl) & 0xff;
				}
				}
			}
			
			// The same test on the vertical axis forces elevvalue to 0xff for up or 0x01 for down.
			// Otherwise 128 and Vertical are added and the result is masked to a byte.
			if(Math.abs(ry  - bmrock_dy[1]) >= Length_R * 7/8 
					&& Math.abs(rx - bmrock_dx[1]) <= Length_R / 8
					&& context.getTurnaround360Enable()){
				if(ry < bmrock_dy[1]){
					elevvalue = 0xff;
				}else{
					elevvalue = 0x01;
				}
				
			}else{//上下控制
				elevvalue = (elevvalue + 0x80 + Vertical) & 0xff;
			}
			}
		}
		return;		
	}
	/**
	 * Type 2 turns off touch control of the direction stick and sets Reset. The first later call
	 * with another type turns control back on, re-centres that knob and sets aileron and elevator
	 * to 128; further non-2 calls change nothing.
	 */
	public void SetType(int type)
	{
		this.type = type;
		if(type == 2)
		{
			Reset = true;
			indans = false;
		}else if(Reset)
		{
			indans = true;
			bmrock_x[1] = bmrock_dx[1];
			bmrock_y[1] = bmrock_dy[1];
			ailevalue   =   128;
			elevvalue   =   128;
			Reset = false;
		}
	}
	/**
	 * Records that SetType(2) has been seen and not yet undone.
	 */
	private boolean Reset = false;
    
	/**
	 * Moves the sticks from an external x and y pair. Values from -2 to 2 become 0 (the int is
	 * compared with 2.55 as a double); the rest are doubled and clamped to ±15, so 3 gives 6 and 8
	 * or more gives 15. Each unit then moves a knob by 1/15 of its length.
	 */
	public void SetPosition(int x1, int y1)
	{
		int x = x1;
		int y = y1;
		if(x < 2.55 && x > -2.55)
		{
			x = 0;
		}
		if(y < 2.55 && y > -2.55)
		{
			y = 0;
		}
		x = x*2;
		if(x > 15 ){
			x = 15;
		}
		if(x < -15)
		{
			x = -15;
		}
		y = y*2;
		if(y > 15){
			y = 15;
		}
		if(y < -15){
			y = -15;
		}
		if(hand_flag == 0)
		{	//控制飞机高度
			if(indans)
			{					
				// The height is measured from bmrock_dy[0], the throttle's bottom point rather
				// than its neutral height; y -15 raises the knob by Length_L.
				bmrock_y[0] = (Length_L*y+bmrock_dy[0]*15)/15;
				Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0], true);
			}
			// With Length_R 100 and x 6, the knob x is dx + 600/15 = dx + 40, and it is then
			// processed as a touch with touch control forced on.
			bmrock_y[1] = (Length_R*y+bmrock_dy[1]*15)/15;
			bmrock_x[1] = (Length_R*x+bmrock_dx[1]*15)/15;
			//控制飞机左右方向
			Deal_Right_Rudder(bmrock_x[1], bmrock_y[1],true);
		}
		
		else
		{	//控制飞机左右偏移
//			左右控制
			Gr_ailevalue = (Length_R*x+bmrock_dx[1]*15)/15;
//			上下控制
			Gr_elevvalue   = (Length_R*y+bmrock_dy[1]*15)/15;
			// Gr_ailevalue and Gr_elevvalue hold knob-like positions rather than channel values.
			// Aileron and elevator are computed from them with the same dead-zone formulas as
			// Deal_Right_Rudder, and no knob moves.
			if(Math.abs(Gr_ailevalue - bmrock_dx[1]) > PZ)
			{
				if(Gr_ailevalue > bmrock_dx[1])
				{
					ailevalue = (Gr_ailevalue - bmrock_dx[1] - PZ)*80/Length_R1;
					ailevalue =	(int)(ailevalue*Data_Percentage);
				}else
				{
					ailevalue = (Gr_ailevalue - bmrock_dx[1] + PZ)*80/Length_R1;
					ailevalue =	(int)(ailevalue*Data_Percentage);
				}
			}
			else
			{
//				控制飞机的倾斜角度
				ailevalue	=	(Gr_ailevalue - bmrock_dx[1])*80/Length_R1;
				ailevalue 	= 	(int)(ailevalue*Data_Percentage);
				
			}
			if(Math.abs(Gr_elevvalue - bmrock_dy[1]) > PZ)
			{
				if(Gr_elevvalue > bmrock_dy[1])
				{
					elevvalue = -((Gr_elevvalue - bmrock_dy[1] - PZ)*80/Length_R1);
					elevvalue =	(int)(elevvalue*Data_Percentage);
				}else
				{
					elevvalue = -((Gr_elevvalue - bmrock_dy[1] + PZ)*80/Length_R1);
					elevvalue =	(int)(elevvalue*Data_Percentage);
				}
			}
			else
			{
//				控制飞机的飞行方向角度
				elevvalue	    =	(bmrock_dy[1] - Gr_elevvalue)*80/Length_R1;
				elevvalue 	    = 	(int)(elevvalue*Data_Percentage);
			}
			
			// Both channels get 128 and their trim here, with no turnaround test.
			ailevalue = (ailevalue + 0x80 + Leavl) & 0xff;
			elevvalue = (elevvalue + 0x80 + Vertical) & 0xff;
		}
	}

	/**
	 * Reverses the throttle mapping to place the knob for the current throvalue. With Length_L
	 * 100, 192 puts it 50 pixels above neutral. A value of 0 puts it Length_L1 + PZ below neutral,
	 * for example 102 pixels. Below 128 the offset uses Length_L1, so 64 with Length_L1 90 places
	 * it 45 pixels below neutral.
	 */
	public void updateThrottleDobber(){
		if(throvalue > HALF_THROTTLE_VALUE ){
			bmrock_y[0]		=	bmrock_dy[1] - ((throvalue - HALF_THROTTLE_VALUE)*Length_L)/HALF_THROTTLE_VALUE;
		}else if(throvalue == 0){
			bmrock_y[0]		=	bmrock_dy[1] + Length_L1 + PZ;						
		}else{						
			bmrock_y[0]		=	bmrock_dy[1] + (((HALF_THROTTLE_VALUE - throvalue)*Length_L1)/HALF_THROTTLE_VALUE);
		}
	}
	
	/**
	 * Required by setRenderer; it only resizes the viewport when the surface changes.
	 */
	public class MyRenderer implements Renderer {

		@Override
		public void onDrawFrame(GL10 arg0) {
		}
		
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width,
		height);
		
		}
		
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

}
}
