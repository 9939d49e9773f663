package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;

/** Transitions are kept on each slide (slide property "transition"; none when the effect is 0). */
class TransitionDelegate extends BaseEngineAPI {
	private static final String KEY = "transition";

	/** nIndex is the 1-based slide, 0 for the current one. */
	SlideAPI.TransitionInfo getTransitionInfo(int nIndex, SlideAPI.TransitionInfo oInfo) {
		Object t = mEvInterface.IGetSlideProperty(page(nIndex), KEY);
		if (t == null) return oInfo;
		SlideAPI.TransitionInfo cur = (SlideAPI.TransitionInfo) t;
		oInfo.nEffectType = cur.nEffectType; oInfo.nSpeed = cur.nSpeed; oInfo.nDuration = cur.nDuration;
		return oInfo;
	}

	/** Sets the transition of slide nIndex, or of every slide when bApplyAll is set. */
	void setTransitionInfo(int nIndex, SlideAPI.TransitionInfo oInfo) {
		SlideAPI.TransitionInfo copy = new SlideAPI.TransitionInfo();
		copy.nEffectType = oInfo.nEffectType; copy.nSpeed = oInfo.nSpeed; copy.nDuration = oInfo.nDuration;
		int total = mEvInterface.IGetConfig().nTotalPages;
		for (int p = oInfo.bApplyAll ? 1 : page(nIndex); p <= (oInfo.bApplyAll ? total : page(nIndex)); p++)
			mEvInterface.ISetSlideProperty(p, KEY, copy.nEffectType == 0 ? null : copy);
	}

	private int page(int nIndex) { return nIndex <= 0 ? mEvInterface.IGetConfig().nCurPage : nIndex; }
}
