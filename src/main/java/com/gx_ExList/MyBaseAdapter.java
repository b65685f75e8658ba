/*
 * Adapts a list of strings to a list view, with each string's position doubling as its id. The
 * list is held by reference, so later changes appear once the adapter is told its data changed.
 */
package com.gx_ExList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row for each recording name.
 */
public class MyBaseAdapter extends BaseAdapter
{
	private Context context;
	private List<String> list;

	public MyBaseAdapter(Context context, List<String> list)
	{
		this.context = context;
		this.list = list;
	}

	public String get(int position)
	{
		return list.get(position);
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is; the cast holds because the root of simple_list_item_1 is
		// a TextView, which is all this adapter returns.
		TextView textView = (TextView)convertView;
		if (textView == null)
		{
			textView = (TextView)LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		textView.setText(get(position));
		return textView;
	}
}
