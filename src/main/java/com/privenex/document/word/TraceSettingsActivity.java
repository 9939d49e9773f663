/*
 * Builds a form with one radio per TraceAPI.TRACE_MODE value and two checkboxes, starting on the
 * engine's current mode. On OK it returns the checked radio's index and the two box states in the
 * result intent.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Track changes settings: the review mode and what the markup shows. Returns REVIEW_MODE (a
 * TraceAPI.TRACE_MODE ordinal), MEMO_SHOW and INSERT_AND_DELETE.
 */
public class TraceSettingsActivity extends FormActivity {

    private RadioGroup mMode;
    private CheckBox mMemo;
    private CheckBox mInsertDelete;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_word_trace_settings);
        TraceAPI.TRACE_MODE[] modes = TraceAPI.TRACE_MODE.values();
        CharSequence[] names = new CharSequence[modes.length];
        // Labels come from the enum constant names with underscores turned to spaces, so radio i
        // stands for values()[i]; both the initial selection and the returned REVIEW_MODE rely on
        // that order.
        for (int i = 0; i < modes.length; i++) names[i] = modes[i].name().replace('_', ' ');
        mMode = addRadios(R.string.dm_word_trace_review_mode, names, TraceAPI.getInstance().getTraceMode().ordinal());
        // Both boxes start checked whatever the document's current markup settings are.
        mMemo = addCheck(R.string.dm_word_trace_show_memo, true);
        mInsertDelete = addCheck(R.string.dm_word_trace_show_insert_delete, true);
    }

    @Override
    protected void onOk() {
        Intent result = new Intent();
        result.putExtra("REVIEW_MODE", checkedIndex(mMode));
        result.putExtra("MEMO_SHOW", mMemo.isChecked());
        result.putExtra("INSERT_AND_DELETE", mInsertDelete.isChecked());
        finishOk(result);
    }
}
