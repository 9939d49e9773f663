/*
 * Builds a checkbox list from the keys given to setDefaultChecked, in the order they were first
 * added, with each box enabled unless setDefaultEnable set its key to false. The boxes are kept by
 * key, so setEnableItem can turn one on after the dialog is built. The OK handler reads them back
 * into the message's data Bundle for send.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;
import android.widget.CheckBox;

import com.privenex.polarisoffice6.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * View settings dialog: one checkbox per option key given through setDefaultChecked. OK sends a
 * Message (what = dialog id) whose Bundle holds every key with its checked state.
 */
public class ViewSettEventDlg extends DlgFactory.EventDlg {

    /**
     * Key order here is the order of the boxes on screen and in the Bundle; putting a key again
     * changes its value but not its place.
     */
    private final Map<String, Boolean> mChecked = new LinkedHashMap<>();
    private final Map<String, Boolean> mEnabled = new LinkedHashMap<>();
    private final Map<String, CheckBox> mBoxes = new LinkedHashMap<>();

    ViewSettEventDlg(Activity activity, int id) {
        super(activity, id);
    }

    public void setDefaultChecked(String key, boolean checked) { mChecked.put(key, checked); }

    public void setDefaultEnable(String key, boolean enabled) { mEnabled.put(key, enabled); }

    /** Enables an option, also while the dialog is showing. */
    public void setEnableItem(String key) {
        mEnabled.put(key, true);
        CheckBox box = mBoxes.get(key);
        if (box != null) box.setEnabled(true);
    }

    /**
     * Any key not listed, including a misspelled one, gets the animation path label.
     */
    private static int label(String key) {
        switch (key) {
            case "MEMO": return R.string.dm_memo_on;
            case "RULER": return R.string.dm_ruler_on;
            case "SPELL_CHECK": return R.string.dm_spell_check;
            case "NO_MARGIN_VIEW": return R.string.dm_full_width_view;
            case "REFLOW_TEXT": return R.string.dm_reflow_text;
            case "SINGLE_SLIDE_VIEW": return R.string.dm_single_slide_view_on;
            case "SMART_GUIDE": return R.string.dm_smart_guides;
            default: return R.string.dm_animation_path;
        }
    }

    @Override
    protected AlertDialog.Builder build() {
        for (Map.Entry<String, Boolean> e : mChecked.entrySet()) {
            CheckBox box = new CheckBox(mActivity);
            box.setText(label(e.getKey()));
            box.setChecked(e.getValue());
            Boolean enabled = mEnabled.get(e.getKey());
            // A key with no enable entry counts as enabled.
            box.setEnabled(enabled == null || enabled);
            mBoxes.put(e.getKey(), box);
            mContent.addView(box);
        }
        return super.build().setTitle(R.string.dm_view_setting).setPositiveButton(R.string.cm_btn_ok, (d, w) -> {
            // The message has no target handler and its what field is the dialog id; getData
            // creates the Bundle on first use.
            Message msg = Message.obtain(null, mId);
            for (Map.Entry<String, CheckBox> e : mBoxes.entrySet()) msg.getData().putBoolean(e.getKey(), e.getValue().isChecked());
            send(msg);
        });
    }
}
