/*
 * Feeds the left drawer's ListView with one inflated text row per string. A position here indexes
 * values directly, so the list's header row sits outside this adapter's count.
 */
package com.zalriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.R;

/**
 * Left menu, one row per string in values. The list's search header comes before these rows.
 */
public class LeftMenuAdapter extends BaseAdapter {

	private String[] values;
	private LayoutInflater inflater;
	private Context ctx;

	public LeftMenuAdapter(String[] values, LayoutInflater layoutInflater, Context ctx) {
		this.inflater = layoutInflater;
		this.values = values;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// Only the strings are counted; with the header, 6 strings show as 7 list rows.
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps everything but its text, which is always reset below.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.left_menu_row_layout, parent, false);

		((TextView) view.findViewById(R.id.left_menu_row_textview)).setText(values[position]);

		return view;
	}
}
