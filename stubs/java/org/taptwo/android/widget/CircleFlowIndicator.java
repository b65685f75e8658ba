/*
 * Stand-in for the CircleFlowIndicator of the taptwo ViewFlow library, which no registry serves:
 * one dot for each page of its ViewFlow, the selected page's dot filled.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View
{
	private ViewFlow viewFlow;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
	}

	void setViewFlow(ViewFlow viewFlow)
	{
		this.viewFlow = viewFlow;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = viewFlow.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float left = getWidth() / 2f - (count - 1) * radius * 1.5f;
		for (int i = 0; i < count; i++)
		{
			paint.setStyle(i == viewFlow.getSelectedItemPosition() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius, paint);
		}
	}
}
