/*
 * Makes a row Checkable by delegating its checked state to the CheckBox child with id enableCheck,
 * so a multiple-choice ListView can tick rows without the adapter touching the box.
 */
package com.privenex.polarisoffice.entbiz3.sample.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		CheckBox cb = (CheckBox) findViewById(R.id.enableCheck);
		return cb.isChecked();
	}

	@Override
	public void toggle() {
		CheckBox cb = (CheckBox) findViewById(R.id.enableCheck);
		setChecked(cb.isChecked() ? false: true);
	}

	@Override
	public void setChecked(boolean checked) {
		CheckBox cb = (CheckBox) findViewById(R.id.enableCheck);
		// Only a real change updates the box and refreshes the drawable state. The child is looked
		// up again on every call, so the inflated layout must contain it.
		if (cb.isChecked() != checked) {
			cb.setChecked(checked);
			refreshDrawableState();
		}
	}
}
