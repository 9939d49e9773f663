package com.privenex.polarisoffice6.common;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.privenex.polarisoffice6.R;

/**
 * Object rotation: an angle in degrees (0-359) and a preset (0 none, 1 rotate right 90, 2 rotate
 * left 90, 3 flip horizontally, 4 flip vertically). Returns "angle" and "preset".
 */
public class RotateObjActivity extends FormActivity {

    private EditText mAngle;
    private RadioGroup mPreset;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_rotate);
        mAngle = addEdit(R.string.dm_angle, String.valueOf(getIntent().getIntExtra("angle", 0)), true);
        mPreset = addRadios(0, texts(R.string.dm_none, R.string.dm_rotate_right, R.string.dm_rotate_left,
                R.string.dm_flip_horizontal, R.string.dm_flip_vertical), 0);
    }

    @Override
    protected void onOk() {
        Intent result = new Intent();
        result.putExtra("angle", ((intOf(mAngle, 0) % 360) + 360) % 360);
        result.putExtra("preset", checkedIndex(mPreset));
        finishOk(result);
    }
}
