/*
 * Stand-in for the ViewFlow widget of the taptwo ViewFlow library, which no registry serves: the
 * members gx_Info_Interface calls. It shows the adapter's view of the selected page; a
 * horizontal swipe or setSelection changes the page, tells the ViewSwitchListener and redraws the
 * CircleFlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout
{
	public interface ViewSwitchListener
	{
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int position;
	private ViewSwitchListener listener;
	private CircleFlowIndicator indicator;
	private float downX;

	public ViewFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter, int position)
	{
		this.adapter = adapter;
		setSelection(position);
	}

	public Adapter getAdapter()
	{
		return adapter;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator)
	{
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener)
	{
		this.listener = listener;
	}

	public int getSelectedItemPosition()
	{
		return position;
	}

	public void setSelection(int position)
	{
		this.position = position;
		removeAllViews();
		// Only the selected page's view is built, with no view to reuse, whereas the library's
		// ViewFlow also keeps neighbouring pages built.
		View view = adapter.getView(position, null, this);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (indicator != null)
		{
			indicator.invalidate();
		}
		if (listener != null)
		{
			listener.onSwitched(view, position);
		}
	}

	/**
	 * A swipe of more than a quarter of the width to the left shows the next page, to the right
	 * the previous one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = event.getX();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			float distance = event.getX() - downX;
			// Pages switch only on release, with no scrolling, unlike the library, which scrolls
			// with the finger.
			if (distance < -getWidth() / 4 && position < adapter.getCount() - 1)
			{
				setSelection(position + 1);
			}
			else if (distance > getWidth() / 4 && position > 0)
			{
				setSelection(position - 1);
			}
		}
		return true;
	}
}
