/*
 * A row layout whose checked state lives in its child CheckBox with id enableCheck, which lets a
 * multiple-choice ListView check rows through the Checkable interface. Every method looks that box
 * up again, so the inflated layout must contain it.
 */
package com.tallator.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public CheckableLinearLayout(Context context, AttributeSet attribs) {
        super(context, attribs);
    }

    @Override
	public boolean isChecked() {
        return ((CheckBox) findViewById(R.id.enableCheck)).isChecked();
    }

    @Override
	public void toggle() {
        CheckBox cb = (CheckBox) findViewById(R.id.enableCheck);
        setChecked(!cb.isChecked());
    }

    @Override
	public void setChecked(boolean checked) {
        CheckBox cb = (CheckBox) findViewById(R.id.enableCheck);
        if (cb.isChecked() != checked) {
            cb.setChecked(checked);
            refreshDrawableState();
        }
    }

}
