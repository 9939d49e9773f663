package com.privenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * A number wheel between "-" and "+" buttons. A value the user picks (tap, scroll or button) is
 * committed: it becomes getPrevData(). Inside it the wheel sits four levels down, where WheelScroll
 * looks for its button.
 */
public class WheelButton extends LinearLayout {

	protected final WheelScroll mScroll;
	private final Button mMinus;
	private final Button mPlus;
	protected CommonNumberInputPopupWindow.INPUT_TYPE mType = CommonNumberInputPopupWindow.INPUT_TYPE.NUMBER;
	private boolean mNeedCallHandler;
	private int mPrevData;

	public WheelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		FrameLayout frame = new FrameLayout(context);
		mScroll = new WheelScroll(context, null);
		mScroll.setHorizontalScrollBarEnabled(false);
		WheelView wheel = new WheelView(context);
		wheel.setId(R.id.wheel_view);
		mScroll.addView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(mScroll, new FrameLayout.LayoutParams(Utils.dipToPixel(context, 168), Utils.dipToPixel(context, 48)));
		mMinus = new Button(context);
		mMinus.setText("-");
		mPlus = new Button(context);
		mPlus.setText("+");
		row.addView(mMinus);
		row.addView(frame);
		row.addView(mPlus);
		content.addView(row);
		addView(content);

		mScroll.postInflate();
		mScroll.setOnItemSelectListener(this::commit);
		mScroll.setOnItemScrollListener(index -> {
			if (mNeedCallHandler)
				commit(index);
		});
		mMinus.setOnClickListener(v -> step(-1));
		mPlus.setOnClickListener(v -> step(1));
	}

	private void step(int direction) {
		if (mScroll.getView() == null)
			return;
		int before = mScroll.getSelectedItemPosition();
		if (direction < 0)
			mScroll.goLeft(1);
		else
			mScroll.goRight(1);
		if (mScroll.getSelectedItemPosition() != before)
			commit(mScroll.getSelectedItemPosition());
	}

	private void commit(int index) {
		mNeedCallHandler = false;
		mPrevData = mScroll.getData(index);
	}

	/** Shows data, with value selected (the nearest item when value is not among them). */
	public void setData(ArrayList<Integer> data, CommonNumberInputPopupWindow.INPUT_TYPE type, int value) {
		mType = type;
		mScroll.initView(getContext(), data, type, 0, 0, 0, nearest(data, value));
		mPrevData = mScroll.getData();
	}

	/** Selects the item nearest value. */
	public void setData(float value, boolean notify) {
		WheelView wheel = mScroll.getView();
		if (wheel == null)
			return;
		ArrayList<Integer> data = new ArrayList<>();
		for (int i = 0; i < wheel.getDataCount(); i++)
			data.add(wheel.getData(i));
		int index = nearest(data, Math.round(value));
		mScroll.setSelectionDirect(index);
		mPrevData = mScroll.getData(index);
	}

	private static int nearest(ArrayList<Integer> data, int value) {
		int best = 0;
		for (int i = 1; i < data.size(); i++)
			if (Math.abs(data.get(i) - value) < Math.abs(data.get(best) - value))
				best = i;
		return best;
	}

	/** The value last picked or set. */
	public int getPrevData() {
		return mPrevData;
	}

	/** Picked from the wheel itself (it then commits when its scroll ends). */
	public void setNeedCallHandler(boolean need) {
		mNeedCallHandler = need;
	}

	public void setUIEnable(boolean enable) {
		mScroll.setEnabled(enable);
		mMinus.setEnabled(enable);
		mPlus.setEnabled(enable);
	}
}
