/*
 * Backs a single-choice list with the two string resources in ITEMS. The position is also the item
 * id, so a click's position or id alone picks where the show runs.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

/**
 * The choices of where a slide show runs: 0 on this device, 1 on the external display.
 */
public class SlideShowSettingsAdapter extends BaseAdapter {
	/**
	 * The order sets the meaning: position 0 runs the show on this device, 1 on the external
	 * display. getCount follows the array's length.
	 */
	private static final int[] ITEMS = { R.string.slide_show_on_device, R.string.slide_show_on_external_display };
	private final Context mContext;

	public SlideShowSettingsAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() { return ITEMS.length; }

	@Override
	public Object getItem(int position) { return mContext.getString(ITEMS[position]); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is cast to TextView, so it must come from this same single-choice
		// layout.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		view.setText(ITEMS[position]);
		return view;
	}
}
