/*
 * Builds the transition form from the engine's transition info at index 0. On OK it reads that
 * info again, overwrites the effect, the speed, the duration that the speed picks and the
 * apply-all flag, and writes it back to index 0. The radio positions are stored as nEffectType and
 * nSpeed unchanged, so the effects array and the speed texts must follow the engine's numbering.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * The transition into the current slide (or every slide): effect and speed. The result hands the
 * editor's ZOOM_RATIO back so it restores its zoom.
 */
public class SlideTransitionActivity extends FormActivity {
	private RadioGroup mEffect, mSpeed;
	private CheckBox mApplyAll;

	@Override
	protected void buildForm() {
		setTitle(R.string.slide_transition_title);
		SlideAPI.TransitionInfo info = SlideAPI.getInstance().getTransitionInfo(0);
		mEffect = addRadios(R.string.slide_transition_effect, getResources().getTextArray(R.array.slide_transition_effects), info.nEffectType);
		mSpeed = addRadios(R.string.slide_transition_speed, SlideAnimationAddActivity.speedTexts(this), info.nSpeed);
		mApplyAll = addCheck(R.string.slide_transition_apply_all, false);
	}

	@Override
	protected void onOk() {
		// The info is read again here, so any field the form doesn't edit goes back to the engine
		// as it was.
		SlideAPI.TransitionInfo info = SlideAPI.getInstance().getTransitionInfo(0);
		info.nEffectType = checkedIndex(mEffect);
		info.nSpeed = checkedIndex(mSpeed);
		// nSpeed also indexes DURATIONS, so the speed list and DURATIONS must have the same length
		// and order.
		info.nDuration = SlideAnimationAddActivity.DURATIONS[info.nSpeed];
		info.bApplyAll = mApplyAll.isChecked();
		SlideAPI.getInstance().setTransitionInfo(0, info);
		// ZOOM_RATIO is copied unchanged from the launching intent, or 0 when it is absent.
		finishOk(new Intent().putExtra("ZOOM_RATIO", getIntent().getIntExtra("ZOOM_RATIO", 0)));
	}
}
