package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;

import java.util.ArrayList;

/**
 * A row of image buttons of which one (or none) is selected. A click selects the button and sends
 * the handler message what = the row's id, arg1 = the button's number (1-based).
 */
public class PanelButtonImage extends LinearLayout {
	private final ArrayList<ImageButton> mButtons = new ArrayList<>();
	private int mSelection = -1;
	private int mSelectedColor = 0x332B579A;
	private boolean mToggle;
	private Handler mHandler;
	private int mHandlerId;

	public PanelButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyleType(GUIStyleInfo.StyleType style) {
		mSelectedColor = (GUIStyleInfo.getStyleColor(style.getInt()) & 0x00FFFFFF) | 0x33000000;
	}

	/** Makes count buttons showing the drawables of the array resource; with toggle a second click unselects. */
	public void initImage(int count, boolean toggle, int arrayRes) {
		mToggle = toggle;
		removeAllViews();
		mButtons.clear();
		mSelection = -1;
		TypedArray images = getResources().obtainTypedArray(arrayRes);
		for (int i = 0; i < Math.min(count, images.length()); i++) {
			final int index = i;
			ImageButton button = new ImageButton(getContext());
			button.setImageDrawable(images.getDrawable(i));
			button.setBackgroundColor(0);
			button.setOnClickListener(v -> onClick(index));
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mButtons.add(button);
		}
		images.recycle();
	}

	private void onClick(int index) {
		if (mToggle && index == mSelection) {
			clearSelection();
			return;
		}
		setSelection(index);
		if (mHandler != null)
			mHandler.obtainMessage(mHandlerId, index + 1, 0).sendToTarget();
	}

	public void addHandler(Handler handler, int id) {
		mHandler = handler;
		mHandlerId = id;
	}

	public int getButtonCount() {
		return mButtons.size();
	}

	/** The selected button (0-based), -1 for none. */
	public int getSelection() {
		return mSelection;
	}

	public void setSelection(int index) {
		clearSelection();
		if (index < 0 || index >= mButtons.size())
			return;
		mSelection = index;
		mButtons.get(index).setBackgroundColor(mSelectedColor);
	}

	public void clearSelection() {
		if (mSelection >= 0 && mSelection < mButtons.size())
			mButtons.get(mSelection).setBackgroundColor(0);
		mSelection = -1;
	}
}
