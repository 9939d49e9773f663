/*
 * Implements the slide API by forwarding animation and slide-show calls to an AnimationDelegate
 * and transition calls to a TransitionDelegate, while slide notes and effect queries go straight
 * to mEvInterface. Getters that return info objects hand the delegate a newly made AnimationInfo
 * or TransitionInfo to fill. For note lookup, page number 0 stands for the current page read from
 * the engine config.
 */
package com.privenex.engine.api.slide;

import com.privenex.define.CMModelDefine;
import com.privenex.office.evengine.E;

/**
 * SlideAPI Impl.
 * 
 *
 */
class SlideImpl extends SlideAPI implements E {
	
	/**
	 * Both delegates are built with the instance and never replaced, so every call on one
	 * SlideImpl reaches the same delegate state.
	 */
	private AnimationDelegate mAniDelegate = new AnimationDelegate();
	private TransitionDelegate mTransDelegate = new TransitionDelegate();

	//============================================================================
	// Animation
	//============================================================================	
	
	/*------------------------------------------------------------------
	|    AnimationDelegate
	-------------------------------------------------------------------*/
	@Override
	public void addAnimationInfo(AnimationInfo oInfo, boolean bUndo) {
		mAniDelegate.addAnimationInfo(oInfo, bUndo);
	}
	
	@Override
	public void previewAnimationInfo(AnimationInfo oInfo) {
		mAniDelegate.previewAnimationInfo(oInfo);		
	}
	
	@Override
	public AnimationInfo getAnimationInfo(int nIndex) {
		// Index 0 returns a default AnimationInfo without asking the delegate. Any other index
		// passes a new AnimationInfo to the delegate to fill, whichever way the component flag
		// reads.
		if(0 == nIndex)
			return new AnimationInfo();

		if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
			return mAniDelegate.getAnimationInfo(nIndex, new AnimationInfo());
		} else {
			return mAniDelegate.getAnimationInfo(nIndex, new AnimationInfo());
		}
	}

	@Override
	public void slideShowStart(SlideShowData oSlideShowData) {
		mAniDelegate.slideShowStart(oSlideShowData);
	}
	
	@Override
	public void slideShowEnd(SlideShowData oSlideShowData) {
		mAniDelegate.slideShowEnd(oSlideShowData);		
	}
	
	@Override
	public SlideShowData getEmptySlideShowData() {
		return new SlideShowData();
	}
	
	@Override
	public void playSlideShow(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect) {
		mAniDelegate.playSlideShow(nScreenWidth, nScreenHeight, nColorBPP, bNextEffect);
	}
	
	@Override
	public void playSlideShowAsync(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect) {
		mAniDelegate.playSlideShowAsync(nScreenWidth, nScreenHeight, nColorBPP, bNextEffect);
	}
	
	@Override
	public void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE eStopType) {
		mAniDelegate.stopSlideEffect(eStopType);
	}
	
	@Override
	public boolean isSlideShow(boolean bCheckAutoPlay) {
		return mAniDelegate.isSlideShow(bCheckAutoPlay);
	}
	
	@Override
	public void continueSlideShow() {
		mAniDelegate.continueSlideShow();
	}	
	
	@Override
	public int getSlideAnimationCount(ANIMATION_COUNT_TYPE eCountType, int nSlideIndex) {
		return mAniDelegate.getSlideAnimationCount(eCountType, nSlideIndex);
	}
	
	@Override
	public void setSlideAnimationFrameSelect(int nSelectIndex) {
		mAniDelegate.setSlideAnimationFrameSelect(nSelectIndex);
	}


	//============================================================================
	// Transition
	//============================================================================	
	
	/*------------------------------------------------------------------
	|    TransitionDelegate
	-------------------------------------------------------------------*/
	
	@Override
	public TransitionInfo getTransitionInfo(int nIndex) {
		// The delegate receives a new TransitionInfo on each call to fill for the given index.
		return mTransDelegate.getTransitionInfo(nIndex, new TransitionInfo());
	}
	
	@Override
	public void setTransitionInfo(int nIndex, TransitionInfo oTransitionInfo) {
		mTransDelegate.setTransitionInfo(nIndex, oTransitionInfo);
	}
	
	

	//============================================================================
	// Common
	//============================================================================	
	
	@Override
	public void setSlideNoteString(String slideNote){
		// A null note and an empty note are both sent as the empty string with length 1, not 0.
		// Any other note is sent with its character count, so "Intro" goes with 5. The note always
		// goes to the current page from the engine config.
		if(slideNote == null || slideNote.equals(""))
			mEvInterface.ISlideNoteInput(mEvInterface.IGetConfig().nCurPage, "", 1);
		else
			mEvInterface.ISlideNoteInput(mEvInterface.IGetConfig().nCurPage, slideNote, slideNote.length());
	}
	
	@Override
	public String getSlideNoteString(int nPageNum) {
		// 0 means the current page
		if(nPageNum == 0)
			nPageNum = mEvInterface.IGetConfig().nCurPage;
		return mEvInterface.IGetSlideNoteString_Editor(nPageNum);
	}
	
	@Override
	public boolean isNoneEffect(SLIDE_SHOW_PLAY_TYPE ePlayType, int nNextPageNum) {

		// The play type becomes the engine's effect code: PREV 1, NEXT 2, FIRST 3, LAST 4, PAGE 5.
		// Any other value leaves 0, which is still passed on with nNextPageNum.
		int nEffect = 0;

		switch (ePlayType) {
        case PREV:
        	nEffect = 1;
        	break; 
        case NEXT:
			nEffect = 2;
        	break; 
        case FIRST:
        	nEffect = 3;
        	break; 
        case LAST:
        	nEffect = 4;
        	break; 
        case PAGE:
        	nEffect = 5;
        	break;
        default:
        	break;
		}		

		return mEvInterface.IIsNoneEffect(nEffect, nNextPageNum);
	}
	
	@Override
	public boolean isNextEffect() {
		return mEvInterface.IIsNextEffect();
	}
}
