package com.privenex.document.word.functions;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * Makes a set of CheckBoxes behave like a radio group: at most one is checked. With toggling on
 * (the default) a click on the checked box unchecks it; with toggling off it stays checked.
 */
public class CheckBoxGroupManager implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxGroupManager manager, int checkId, int isChecked);
    }

    private final ArrayList<CheckBox> mBoxes = new ArrayList<>();
    private OnCheckedChangeListener mListener;
    private int mCheckedId = -1;
    private boolean mToggle = true;

    public void add(CheckBox box) {
        mBoxes.add(box);
        box.setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) { mListener = listener; }

    public void setCheckToggle(boolean toggle) { mToggle = toggle; }

    public int getCheckedRadioButtonId() { return mCheckedId; }

    public void setCheck(int index, boolean checked) {
        select(mBoxes.get(index), checked);
    }

    /** Unchecks every box; the listener hears (-1, 0) when a box was checked. */
    public void clearCheck() {
        for (CheckBox box : mBoxes) box.setChecked(false);
        if (mCheckedId != -1) {
            mCheckedId = -1;
            notifyChange(-1, false);
        }
    }

    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) v;
        if (!box.isChecked() && !mToggle) {
            box.setChecked(true);
            return;
        }
        select(box, box.isChecked());
    }

    private void select(CheckBox box, boolean checked) {
        for (CheckBox other : mBoxes) other.setChecked(checked && other == box);
        mCheckedId = checked ? box.getId() : -1;
        notifyChange(box.getId(), checked);
    }

    private void notifyChange(int id, boolean checked) {
        if (mListener != null) mListener.onCheckedChanged(this, id, checked ? 1 : 0);
    }
}
