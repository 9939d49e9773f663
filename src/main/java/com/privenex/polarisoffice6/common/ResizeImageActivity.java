package com.privenex.polarisoffice6.common;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privenex.polarisoffice6.R;

/**
 * Object size: width and height (and, except for tables, whether the aspect ratio is kept). The
 * result returns them with the same "type" extra it was started with.
 */
public class ResizeImageActivity extends FormActivity {

    private EditText mWidth, mHeight;
    private CheckBox mKeepAspect;
    private int mOrgWidth, mOrgHeight;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_resize);
        mOrgWidth = getIntent().getIntExtra("width", 0);
        mOrgHeight = getIntent().getIntExtra("height", 0);
        mWidth = addEdit(R.string.dm_width, String.valueOf(mOrgWidth), true);
        mHeight = addEdit(R.string.dm_height, String.valueOf(mOrgHeight), true);
        mKeepAspect = addCheck(R.string.dm_keep_aspect, getIntent().getBooleanExtra("isNoChangeAspect", false));
        if ("table".equals(getIntent().getStringExtra("type"))) mKeepAspect.setVisibility(View.GONE);
    }

    @Override
    protected void onOk() {
        int width = Math.max(1, intOf(mWidth, mOrgWidth));
        int height = Math.max(1, intOf(mHeight, mOrgHeight));
        // With the ratio kept, the height follows a changed width (or the width a changed height).
        if (mKeepAspect.isChecked() && mOrgWidth > 0 && mOrgHeight > 0) {
            if (width != mOrgWidth) height = Math.max(1, width * mOrgHeight / mOrgWidth);
            else if (height != mOrgHeight) width = Math.max(1, height * mOrgWidth / mOrgHeight);
        }
        Intent result = new Intent();
        result.putExtra("width", width);
        result.putExtra("height", height);
        result.putExtra("isNoChangeAspect", mKeepAspect.isChecked());
        result.putExtra("type", getIntent().getStringExtra("type"));
        finishOk(result);
    }
}
