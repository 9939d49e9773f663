package com.privenex.document.slide.functions;

import android.util.TypedValue;

import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.word.functions.WordMemoManager;

/**
 * The memo (comment) panel of the slide editor: the Word memo panel, which small screens can
 * shrink.
 */
public class SlideMemoManager extends WordMemoManager {
	public SlideMemoManager(PPTMainFragment fragment) {
		super(fragment);
	}

	/** Below hdpi the panel's text is set smaller so the memo keeps more of its lines in view. */
	public void setSmallPanel() {
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	}
}
