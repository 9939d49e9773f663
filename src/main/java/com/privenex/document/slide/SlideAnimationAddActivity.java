/*
 * Builds three radio groups and turns their checked indexes into an engine animation record. The
 * effect choices come from whichever enum the extended-component switch picks, without its
 * ordinal-0 constant, so onOk adds one to map a radio back to its ordinal. The static helpers for
 * names, speed texts and durations are package-visible, and SlideAnimationListActivity uses
 * displayName to label its rows.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

import java.util.Locale;

/**
 * A new animation for the current slide: its effect, when it starts and how fast it runs. In
 * CREATE_MODE the editor applies it from "animation_effect" (enum ordinals and values, 15 of them,
 * or 12 with the extended animation component); otherwise it is added to the slide here.
 */
public class SlideAnimationAddActivity extends FormActivity {
	/** Milliseconds for slow, medium and fast (transitions use the same three). */
	static final int[] DURATIONS = { 2000, 1000, 500 };

	private RadioGroup mEffect, mTrigger, mSpeed;
	private boolean mbExtended;

	@Override
	protected void buildForm() {
		setTitle(R.string.slide_animation_add);
		mbExtended = CMModelDefine.B.USE_ANIMATION_COMPONENT();
		Enum<?>[] effects = mbExtended ? SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values() : SlideAPI.ANIMATION_TYPE.values();
		// Ordinal 0 is never offered, so a four-constant enum yields three radios.
		CharSequence[] names = new CharSequence[effects.length - 1];
		for (int i = 1; i < effects.length; i++)
			names[i - 1] = displayName(effects[i]);
		mEffect = addRadios(R.string.slide_animation_effect, names, 0);
		mTrigger = addRadios(R.string.slide_animation_start, texts(R.string.slide_animation_on_click,
				R.string.slide_animation_with_previous, R.string.slide_animation_after_previous), 0);
		// Speed starts at index 1, medium, which DURATIONS turns into 1000 ms.
		mSpeed = addRadios(R.string.slide_transition_speed, speedTexts(this), 1);
	}

	static CharSequence[] speedTexts(Context context) {
		return new CharSequence[] { context.getText(R.string.slide_speed_slow), context.getText(R.string.slide_speed_medium),
				context.getText(R.string.slide_speed_fast) };
	}

	/** FLY_IN is shown as "Fly in". */
	static String displayName(Enum<?> value) {
		// Locale.ROOT keeps the lowercasing independent of the device language, and charAt(0) is
		// safe because enum names are never empty.
		String name = value.name().replace('_', ' ').toLowerCase(Locale.ROOT);
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * A record with an extended preset id is named by that id; otherwise it is named by its basic
	 * animation type.
	 */
	static String displayName(SlideAPI.AnimationInfo info) {
		return displayName(info.oPresetIDType != SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE ? info.oPresetIDType : info.oAnimationType);
	}

	@Override
	protected void onOk() {
		// Starts from the engine's record at index 0, which the list never shows because it reads
		// 1..count. Any field this form does not set keeps whatever that record holds.
		SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
		info.nPage = EvInterface.getInterface().IGetConfig().nCurPage;
		// Undoes the skip made in buildForm: the third radio, index 2, becomes ordinal 3.
		int effect = checkedIndex(mEffect) + 1;
		if (mbExtended) {
			info.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTRANCE;
			info.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[effect];
		} else {
			info.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[effect];
		}
		// The trigger radios follow the enum's ordinal order (on click, with previous, after
		// previous), and the list screen reads them back in that same order.
		info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[checkedIndex(mTrigger)];
		// Fast, at index 2, gives 500 ms.
		info.nDuration = DURATIONS[checkedIndex(mSpeed)];

		Intent result = new Intent();
		// The caller always gets an intent. Outside create mode it is empty and the engine has
		// already received the animation.
		if (getIntent().getBooleanExtra("CREATE_MODE", false))
			result.putExtra("animation_effect", toEffectArray(info));
		else
			SlideAPI.getInstance().addAnimationInfo(info, true);
		finishOk(result);
	}

	/**
	 * Positions in the array are fixed for whoever reads them: the page comes first, and enum
	 * fields go in as ordinals.
	 */
	private int[] toEffectArray(SlideAPI.AnimationInfo a) {
		if (mbExtended)
			return new int[] { a.nPage, a.oPresetClassType.ordinal(), a.oPresetIDType.ordinal(), a.oPresetSubType.ordinal(),
					a.oTriggerType.ordinal(), a.nDuration, a.nDelay, a.nColor, a.oTranparent.ordinal(),
					a.oScaleX.ordinal(), a.oScaleY.ordinal(), a.oAngle.ordinal() };
		return new int[] { a.nPage, a.oAnimationType.ordinal(), a.oDirection.ordinal(), a.oShapeType.ordinal(),
				a.oSpokes.ordinal(), a.oPointType.ordinal(), a.oPreset.ordinal(), a.oTriggerType.ordinal(), a.nDuration,
				a.nDelay, a.nColor, a.oTranparent.ordinal(), a.oScaleX.ordinal(), a.oScaleY.ordinal(), a.oAngle.ordinal() };
	}
}
