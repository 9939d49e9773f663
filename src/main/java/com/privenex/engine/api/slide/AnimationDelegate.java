/*
 * Keeps each slide's animations as an ArrayList under the slide property "animations". Preview and
 * selection are stored as slide-level properties. Adding copies the stored list, appends a copy of
 * the info and writes the new list back, and reads also hand out copies. A page of 0 or below
 * means the engine's current page, and the slide show methods do nothing.
 */
package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/** Animations are kept on each slide (slide property "animations"). */
class AnimationDelegate extends BaseEngineAPI {
	private static final String KEY = "animations";

	@SuppressWarnings("unchecked")
	private ArrayList<SlideAPI.AnimationInfo> animations(int page) {
		Object list = mEvInterface.IGetSlideProperty(page, KEY);
		// A slide with no list reads as a new empty list, and nothing is stored until
		// addAnimationInfo writes one.
		return list == null ? new ArrayList<>() : (ArrayList<SlideAPI.AnimationInfo>) list;
	}

	private int currentPage() { return mEvInterface.IGetConfig().nCurPage; }

	void addAnimationInfo(SlideAPI.AnimationInfo oInfo, boolean bUndo) {
		int page = oInfo.nPage > 0 ? oInfo.nPage : currentPage();
		ArrayList<SlideAPI.AnimationInfo> list = new ArrayList<>(animations(page));
		list.add(oInfo.copy());
		mEvInterface.ISetSlideProperty(page, KEY, list);
	}

	void previewAnimationInfo(SlideAPI.AnimationInfo oInfo) {
		mEvInterface.ISetProperty(EvInterface.PROP_SLIDE, "previewAnimation", oInfo.copy());
	}

	/** The nIndex-th (1-based) animation of the current slide copied into oInfo. */
	SlideAPI.AnimationInfo getAnimationInfo(int nIndex, SlideAPI.AnimationInfo oInfo) {
		ArrayList<SlideAPI.AnimationInfo> list = animations(currentPage());
		// An out-of-range index returns oInfo unchanged. With three animations, nIndex 3 gives a
		// copy of list element 2, while 0 or 4 gives oInfo.
		return nIndex >= 1 && nIndex <= list.size() ? list.get(nIndex - 1).copy() : oInfo;
	}

	int getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE eCountType, int nSlideIndex) {
		int n = 0;
		// ALL counts every entry, and ON_CLICK counts only click-triggered ones. For click,
		// with-previous, click, ALL gives 3 and ON_CLICK gives 2.
		for (SlideAPI.AnimationInfo a : animations(nSlideIndex <= 0 ? currentPage() : nSlideIndex))
			if (eCountType == SlideAPI.ANIMATION_COUNT_TYPE.ALL || a.oTriggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.ON_CLICK) n++;
		return n;
	}

	void setSlideAnimationFrameSelect(int nSelectIndex) {
		mEvInterface.ISetProperty(EvInterface.PROP_SLIDE, "selectedAnimation", nSelectIndex);
	}

	// The slide show runs in SlideShowActivity straight on the engine: SlideAPI's show calls have no caller.
	void slideShowStart(SlideAPI.SlideShowData oSlideShowData) { }
	void slideShowEnd(SlideAPI.SlideShowData oSlideShowData) { }
	boolean isSlideShow(boolean bCheckAutoPlay) { return false; }
	void playSlideShow(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect) { }
	void playSlideShowAsync(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect) { }
	void continueSlideShow() { }
	void stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE eStopType) { }
}
