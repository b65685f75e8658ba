/*
 * Builds gx_Info_Interface and reads its state through Robolectric shadows. page() returns the
 * resource that the flow's first child was loaded from. filledDot() draws the indicator onto an
 * offscreen canvas and finds the one circle painted with FILL style. The test turns pages with the
 * arrows and with a swipe, checking at each end that the arrow leading past it is hidden.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx_sj_rc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taptwo.android.widget.ViewFlow;

/**
 * The help pages: three English images in a ViewFlow, the arrows, the dots and a swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	private gx_Info_Interface activity;
	private ViewFlow flow;

	@Before
	public void open()
	{
		activity = Robolectric.buildActivity(gx_Info_Interface.class).setup().get();
		flow = (ViewFlow)activity.findViewById(R.id.viewflow);
	}

	private int page()
	{
		// The test expects child 0 to hold the page on show.
		ImageView image = (ImageView)flow.getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private int visibility(int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	/** The dot drawn filled, of the three. */
	private int filledDot()
	{
		// The shadow canvas records draw calls instead of pixels, so the bitmap's size does not
		// matter.
		Canvas canvas = new Canvas(Bitmap.createBitmap(120, 20, Bitmap.Config.ARGB_8888));
		activity.findViewById(R.id.viewflowindic).draw(canvas);
		// One circle per page, three in all.
		assertEquals(3, shadowOf(canvas).getCirclePaintHistoryCount());
		int filled = -1;
		for (int i = 0; i < 3; i++)
		{
			if (shadowOf(canvas).getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL)
			{
				// A second filled circle fails the test.
				assertEquals(-1, filled);
				filled = i;
			}
		}
		return filled;
	}

	@Test
	public void pagesTurnWithArrowsAndSwipes()
	{
		assertEquals(R.drawable.help_info0, page());
		assertEquals(0, filledDot());
		assertEquals(View.GONE, visibility(R.id.previous_produce));
		assertTrue(((TextView)activity.findViewById(R.id.version_textview)).getText().toString().endsWith("GX_R1.0"));

		activity.findViewById(R.id.next_produce).performClick();
		assertEquals(R.drawable.help_info1, page());
		assertEquals(1, filledDot());
		assertEquals(View.VISIBLE, visibility(R.id.previous_produce));
		activity.findViewById(R.id.next_produce).performClick();
		assertEquals(R.drawable.help_info2, page());
		assertEquals(View.GONE, visibility(R.id.next_produce));

		long now = SystemClock.uptimeMillis();
		// Dragging right from x 100 to 700 turns back one page, from the third to the second.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 700, 100, 0));
		assertEquals(R.drawable.help_info1, page());
		assertEquals(View.VISIBLE, visibility(R.id.next_produce));
		activity.findViewById(R.id.previous_produce).performClick();
		assertEquals(R.drawable.help_info0, page());
		assertEquals(View.GONE, visibility(R.id.previous_produce));

		View back = activity.findViewById(R.id.info_back);
		// The label must be a TextView laid over the back view; the tap goes through the window,
		// so whatever covers the view must pass the touch on.
		assertEquals(activity.getString(R.string.back_string), Drone.wordOn(back));
		Drone.tap(activity, back);
		assertEquals(Gx_HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
