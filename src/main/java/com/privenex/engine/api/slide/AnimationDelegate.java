package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/** Animations are kept on each slide (slide property "animations"); the slide show draws through the engine. */
class AnimationDelegate extends BaseEngineAPI {
	private static final String KEY = "animations";
	private SlideAPI.SlideShowData mShow;

	@SuppressWarnings("unchecked")
	private ArrayList<SlideAPI.AnimationInfo> animations(int page) {
		Object list = mEvInterface.IGetSlideProperty(page, KEY);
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
		return nIndex >= 1 && nIndex <= list.size() ? list.get(nIndex - 1).copy() : oInfo;
	}

	int getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE eCountType, int nSlideIndex) {
		int n = 0;
		for (SlideAPI.AnimationInfo a : animations(nSlideIndex <= 0 ? currentPage() : nSlideIndex))
			if (eCountType == SlideAPI.ANIMATION_COUNT_TYPE.ALL || a.oTriggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.ON_CLICK) n++;
		return n;
	}

	void setSlideAnimationFrameSelect(int nSelectIndex) {
		mEvInterface.ISetProperty(EvInterface.PROP_SLIDE, "selectedAnimation", nSelectIndex);
	}

	void slideShowStart(SlideAPI.SlideShowData oSlideShowData) {
		mShow = oSlideShowData;
		if (mShow.nEndPage <= 0) mShow.nEndPage = mEvInterface.IGetConfig().nTotalPages;
		mShow.nCurPage = Math.max(mShow.nStartPage, 1);
	}

	void slideShowEnd(SlideAPI.SlideShowData oSlideShowData) { mShow = null; }

	boolean isSlideShow(boolean bCheckAutoPlay) { return mShow != null && (!bCheckAutoPlay || mShow.bAutoPlay); }

	/** Draws the show's current slide into the presentation listener's bitmap. */
	void playSlideShow(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect) {
		if (mShow != null) mEvInterface.ISlideShowPlay(mShow.nCurPage);
	}

	void playSlideShowAsync(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect) {
		playSlideShow(nScreenWidth, nScreenHeight, nColorBPP, bNextEffect);
	}

	/** Moves on to the next shown slide, ending the show after the last one. */
	void continueSlideShow() {
		if (mShow == null) return;
		do { mShow.nCurPage++; } while (mShow.nCurPage <= mShow.nEndPage && mEvInterface.IIsSlideHidden(mShow.nCurPage));
		if (mShow.nCurPage > mShow.nEndPage) mShow = null;
		else mEvInterface.ISlideShowPlay(mShow.nCurPage);
	}

	/** The stand-in draws no effects, so a stop only finishes the current slide. */
	void stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE eStopType) {
		if (mShow != null && eStopType == SlideAPI.SLIDE_EFFECT_STOP_TYPE.SKIP) mEvInterface.ISlideShowPlay(mShow.nCurPage);
	}
}
