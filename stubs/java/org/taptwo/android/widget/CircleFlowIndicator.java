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
	private Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Colours are fixed white here and no XML attributes are read, unlike the library's
		// indicator, which takes them from its attributes.
		filled.setColor(Color.WHITE);
		outline.setColor(Color.WHITE);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2);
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
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius,
					i == viewFlow.getSelectedItemPosition() ? filled : outline);
		}
	}
}
