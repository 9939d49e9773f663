package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.privenex.common.widget.WheelButton;
import com.privenex.util.Utils;

import java.util.ArrayList;

/** A WheelButton in an outlined box whose list of numbers can be swapped. */
public class WheelButtonOutlineCustom extends WheelButton {

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable outline = new GradientDrawable();
		outline.setStroke(Utils.dipToPixel(context, 1), 0xFF9E9E9E);
		outline.setCornerRadius(Utils.dipToPx(context, 4));
		setBackground(outline);
	}

	/** Shows data instead, with value selected. */
	public void updateData(ArrayList<Integer> data, int value) {
		setData(data, mType, value);
	}
}
