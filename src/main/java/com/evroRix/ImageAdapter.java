/*
 * Serves one stretched image view per drawable id; the id array sets both the page count and each
 * page's picture, and an item is the id itself, boxed.
 */
package com.evroRix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The pages of the help screen's ViewFlow: one image a page, from the drawable ids given.
 */
public class ImageAdapter extends BaseAdapter
{
	private Context context;
	private int[] drawableIds;

	public ImageAdapter(Context context, int[] drawableIds)
	{
		this.context = context;
		this.drawableIds = drawableIds;
	}

	public int getCount()
	{
		return drawableIds.length;
	}

	public Object getItem(int position)
	{
		return drawableIds[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is made on every call and convertView is ignored, so pages are never
		// recycled; FIT_XY stretches the picture to fill the page whatever its aspect ratio.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(drawableIds[position]);
		return imageView;
	}
}
