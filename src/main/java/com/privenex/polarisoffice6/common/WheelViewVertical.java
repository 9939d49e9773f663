/*
 * Makes a WheelView upright by setting mVertical at construction, then maps its height-named
 * getter and setter onto the base class's width-named ones.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelView;

import java.util.ArrayList;

/** WheelView standing upright, inside a WheelScrollVertical. */
public class WheelViewVertical extends WheelView {

	public WheelViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVertical = true;
	}

	/** Takes the numbers of data and selects initialPosition. */
	public void init(WheelScrollVertical parent, ArrayList<Integer> data, boolean isCircular, int initialPosition, int line, int keep, CommonNumberInputPopupWindow.INPUT_TYPE type) {
		// The selection is made through the parent's setSelectionDirect rather than through the
		// data call, which is passed -1.
		setData(data, 0, -1, type);
		parent.setSelectionDirect(initialPosition);
	}

	public int getVisibleHeight() {
		return getVisibleWidth();
	}

	public void setParentHeight(int height) {
		setParentWidth(height);
	}
}
