/*
 * Builds a form with a preview strip and three seek bars running 0 to 255, one per colour part,
 * seeded from the "color_value" extra, or white when it is absent. Any bar change repaints the
 * preview from chosenColor(), and onOk returns that colour. The input's alpha is dropped, so the
 * result is always opaque.
 */
package com.privenex.component.colorpicker;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Picks any colour by its red, green and blue parts, starting from "color_value". The result
 * carries the chosen "color_value" and the "color_type" it was started with.
 */
public class ColorPickerActivity extends FormActivity implements SeekBar.OnSeekBarChangeListener {
	private final SeekBar[] mParts = new SeekBar[3];
	private View mPreview;

	@Override
	protected void buildForm() {
		setTitle(R.string.dm_color);
		int color = getIntent().getIntExtra("color_value", 0xFFFFFFFF);
		mPreview = new View(this);
		mForm.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Math.round(getResources().getDisplayMetrics().density * 48)));
		int[] labels = { R.string.color_picker_red, R.string.color_picker_green, R.string.color_picker_blue };
		for (int i = 0; i < 3; i++) {
			addLabel(labels[i]);
			mParts[i] = new SeekBar(this);
			mParts[i].setMax(255);
			// Shifts of 16, 8 and 0 take red, green and blue: 0xFF3366CC gives 0x33, 0x66 and
			// 0xCC.
			mParts[i].setProgress((color >> (16 - 8 * i)) & 0xFF);
			mParts[i].setOnSeekBarChangeListener(this);
			mForm.addView(mParts[i]);
		}
		mPreview.setBackgroundColor(chosenColor());
	}

	private int chosenColor() {
		// Alpha is forced to 0xFF, so 0x33, 0x66 and 0xCC give 0xFF3366CC.
		return 0xFF000000 | (mParts[0].getProgress() << 16) | (mParts[1].getProgress() << 8) | mParts[2].getProgress();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mPreview.setBackgroundColor(chosenColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }

	@Override
	protected void onOk() {
		Intent result = new Intent();
		result.putExtra("color_value", chosenColor());
		// The type is passed back unchanged, or -1 when none was given.
		result.putExtra("color_type", getIntent().getIntExtra("color_type", -1));
		finishOk(result);
	}
}
