/*
 * Lists the current slide's animations as numbered rows built from engine records 1..count, each
 * with its trigger name in brackets. Row positions are 0-based and engine indexes 1-based, hence
 * the +1 in the tap handler. Adding goes through SlideAnimationAddActivity for a result, and only
 * a RESULT_OK return rebuilds the rows.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.polarisoffice6.R;

/**
 * The animations of the current slide in play order. Tapping one selects and previews it; "Add
 * animation" adds another.
 */
public class SlideAnimationListActivity extends Activity {
	/**
	 * Indexed by the trigger enum's ordinal, so its order must match that enum.
	 */
	private static final int[] TRIGGERS = { R.string.slide_animation_on_click,
			R.string.slide_animation_with_previous, R.string.slide_animation_after_previous };
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.slide_animation_title);
		ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is engine animation 1. It is selected first and then previewed from its
				// own record.
				SlideAPI.getInstance().setSlideAnimationFrameSelect(position + 1);
				SlideAPI.getInstance().previewAnimationInfo(SlideAPI.getInstance().getAnimationInfo(position + 1));
			}
		});
		TextView empty = new TextView(this);
		empty.setText(R.string.slide_animation_none);
		Button add = new Button(this);
		add.setText(R.string.slide_animation_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SlideAnimationListActivity.this, SlideAnimationAddActivity.class), 1);
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// A zero height with weight 1 gives the list whatever space is left above the empty text
		// and the button.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(empty);
		root.addView(add);
		// The empty text shows only while the adapter has no rows.
		list.setEmptyView(empty);
		setContentView(root);
		refresh();
	}

	/**
	 * Rebuilds from the engine each time. With a count of 0 the loop never runs and the empty text
	 * appears.
	 */
	private void refresh() {
		mAdapter.clear();
		SlideAPI api = SlideAPI.getInstance();
		int count = api.getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.ALL, 0);
		for (int i = 1; i <= count; i++) {
			SlideAPI.AnimationInfo info = api.getAnimationInfo(i);
			mAdapter.add(i + ". " + SlideAnimationAddActivity.displayName(info) + " (" + getString(TRIGGERS[info.oTriggerType.ordinal()]) + ")");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add leaves the rows as they were.
		if (resultCode == RESULT_OK)
			refresh();
	}
}
