/*
 * Declares the presentation operations as abstract methods, together with the value types they
 * exchange. getInstance lazily creates one shared SlideImpl. AnimationInfo is the record stored
 * per slide; its shallow clone is still an independent object, because every field is a primitive
 * or an enum constant. TransitionInfo describes how a slide is entered, and SlideShowData carries
 * no fields and is only passed through the slide show calls. Most enums start with NONE, which is
 * the default of the matching AnimationInfo field.
 */
package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;

/** Presentation API: animations, transitions, slide show and slide notes (implemented by SlideImpl). */
public abstract class SlideAPI extends BaseEngineAPI {
	private static SlideAPI sInstance;

	public static synchronized SlideAPI getInstance() {
		// The concrete class is fixed here, so every caller of getInstance gets the same SlideImpl
		// through the abstract type.
		if (sInstance == null) sInstance = new SlideImpl();
		return sInstance;
	}

	public enum SLIDE_SHOW_PLAY_TYPE { PREV, NEXT, FIRST, LAST, PAGE }
	public enum SLIDE_EFFECT_STOP_TYPE { STOP, SKIP }
	/**
	 * ALL counts every animation of a slide, and ON_CLICK only those whose trigger is ON_CLICK.
	 * This is how AnimationDelegate.getSlideAnimationCount applies it.
	 */
	public enum ANIMATION_COUNT_TYPE { ALL, ON_CLICK }
	public enum ANIMATION_TYPE { NONE, APPEAR, FADE, FLY_IN, WIPE, SPLIT, ZOOM, SPIN, GROW_SHRINK, TRANSPARENCY, FLY_OUT, DISAPPEAR }
	public enum ANIMATION_DIRECTION_TYPE { NONE, FROM_BOTTOM, FROM_LEFT, FROM_RIGHT, FROM_TOP }
	public enum ANIMATION_SHAPE_TYPE { NONE, CIRCLE, BOX, DIAMOND, PLUS }
	public enum ANIMATION_SPOKES_TYPE { NONE, ONE, TWO, THREE, FOUR, EIGHT }
	public enum ANIMATION_VANISHING_POINT_TYPE { NONE, CENTER, TOP, BOTTOM, LEFT, RIGHT }
	public enum ANIMATION_PRESET_TYPE { NONE, ENTRANCE, EMPHASIS, EXIT }
	/**
	 * ON_CLICK is the default trigger of a new AnimationInfo, so untouched animations are counted
	 * under ON_CLICK.
	 */
	public enum ANIMATION_TRIGGER_TYPE { ON_CLICK, WITH_PREVIOUS, AFTER_PREVIOUS }
	public enum ANIMATION_TRANSPARENT_TYPE { NONE, PERCENT_25, PERCENT_50, PERCENT_75 }
	public enum ANIMATION_SCALE_TYPE { NONE, PERCENT_25, PERCENT_50, PERCENT_150, PERCENT_200 }
	public enum ANIMATION_ROTATE_TYPE { NONE, QUARTER, HALF, FULL, TWO }
	public enum ANIMATION_EXT_PRESET_CLASS_TYPE { NONE, ENTRANCE, EMPHASIS, EXIT, PATH }
	public enum ANIMATION_EXT_PRESET_ID_TYPE { NONE, APPEAR, FADE, FLY, WIPE, SPLIT, ZOOM, SPIN, GROW_SHRINK }
	public enum ANIMATION_EXT_PRESET_SUB_TYPE { NONE, IN, OUT, LEFT, RIGHT, UP, DOWN }

	/** One animation of a slide's object. */
	public static class AnimationInfo implements Cloneable {
		/**
		 * AnimationDelegate treats an nPage of 0 or below as the current slide when the info is
		 * added.
		 */
		public int nPage, nDuration, nDelay, nColor;
		public ANIMATION_TYPE oAnimationType = ANIMATION_TYPE.NONE;
		public ANIMATION_DIRECTION_TYPE oDirection = ANIMATION_DIRECTION_TYPE.NONE;
		public ANIMATION_SHAPE_TYPE oShapeType = ANIMATION_SHAPE_TYPE.NONE;
		public ANIMATION_SPOKES_TYPE oSpokes = ANIMATION_SPOKES_TYPE.NONE;
		public ANIMATION_VANISHING_POINT_TYPE oPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
		public ANIMATION_PRESET_TYPE oPreset = ANIMATION_PRESET_TYPE.NONE;
		public ANIMATION_TRIGGER_TYPE oTriggerType = ANIMATION_TRIGGER_TYPE.ON_CLICK;
		public ANIMATION_TRANSPARENT_TYPE oTranparent = ANIMATION_TRANSPARENT_TYPE.NONE;
		public ANIMATION_SCALE_TYPE oScaleX = ANIMATION_SCALE_TYPE.NONE, oScaleY = ANIMATION_SCALE_TYPE.NONE;
		public ANIMATION_ROTATE_TYPE oAngle = ANIMATION_ROTATE_TYPE.NONE;
		public ANIMATION_EXT_PRESET_CLASS_TYPE oPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
		public ANIMATION_EXT_PRESET_ID_TYPE oPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
		public ANIMATION_EXT_PRESET_SUB_TYPE oPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

		/**
		 * clone cannot throw here because the class implements Cloneable, so the AssertionError
		 * only marks an unreachable path.
		 */
		AnimationInfo copy() {
			try {
				return (AnimationInfo) clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The transition into a slide: nEffectType 0 is none; nSpeed 0 slow, 1 medium, 2 fast. */
	public static class TransitionInfo {
		public int nEffectType, nSpeed, nDuration;
		/**
		 * When this is set, TransitionDelegate writes the transition to every slide from 1 to the
		 * total page count, not only slide nIndex.
		 */
		public boolean bApplyAll;
	}

	public static class SlideShowData { }

	public abstract void addAnimationInfo(AnimationInfo oInfo, boolean bUndo);
	public abstract void previewAnimationInfo(AnimationInfo oInfo);
	public abstract AnimationInfo getAnimationInfo(int nIndex);
	public abstract void slideShowStart(SlideShowData oSlideShowData);
	public abstract void slideShowEnd(SlideShowData oSlideShowData);
	public abstract SlideShowData getEmptySlideShowData();
	public abstract void playSlideShow(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect);
	public abstract void playSlideShowAsync(int nScreenWidth, int nScreenHeight, int nColorBPP, boolean bNextEffect);
	public abstract void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE eStopType);
	public abstract boolean isSlideShow(boolean bCheckAutoPlay);
	public abstract void continueSlideShow();
	public abstract int getSlideAnimationCount(ANIMATION_COUNT_TYPE eCountType, int nSlideIndex);
	public abstract void setSlideAnimationFrameSelect(int nSelectIndex);
	public abstract TransitionInfo getTransitionInfo(int nIndex);
	public abstract void setTransitionInfo(int nIndex, TransitionInfo oTransitionInfo);
	public abstract void setSlideNoteString(String slideNote);
	public abstract String getSlideNoteString(int nPageNum);
	public abstract boolean isNoneEffect(SLIDE_SHOW_PLAY_TYPE ePlayType, int nNextPageNum);
	public abstract boolean isNextEffect();
}
