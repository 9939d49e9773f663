package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A slide layout choice; while another choice is pressed it is disabled and shown dimmed.
 */
public class SlideLayoutImageView extends ImageView {
	public SlideLayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnable(boolean enable) {
		setEnabled(enable);
		setAlpha(enable ? 1f : 0.5f);
	}
}
