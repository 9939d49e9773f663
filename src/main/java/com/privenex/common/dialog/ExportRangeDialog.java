/*
 * newInstance stores the callback and the slide flag, and also puts the flag into the arguments.
 * onCreateDialog reads the flag back from the arguments and the checked row from the saved state,
 * then builds a two-row single-choice list. OK turns the row index into the state passed to
 * onSelectState.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.tallator.pdfviewer.pdfeditor.R;

/**
 * Asks whether an image export takes every page (state 1) or only the current one (state 2).
 */
public class ExportRangeDialog extends DialogFragment {

    public interface OnExportDialog {
        void onSelectState(int state);
    }

    private OnExportDialog mCallback;
    private boolean mIsSlide;
    private int mChecked;

    public static ExportRangeDialog newInstance(int docType, OnExportDialog callback) {
        ExportRangeDialog dialog = new ExportRangeDialog();
        dialog.mCallback = callback;
        // Type codes 5, 6, 11 and 12, which GUIStyleInfo also maps to eSlide, get the slide
        // wording; every other code gets the page wording.
        dialog.mIsSlide = docType == 5 || docType == 6 || docType == 11 || docType == 12;
        Bundle args = new Bundle();
        args.putBoolean("is_slide", dialog.mIsSlide);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mIsSlide = getArguments().getBoolean("is_slide", mIsSlide);
        }
        if (savedInstanceState != null) {
            // Restores the row the user picked before the dialog was recreated, e.g. after a
            // rotation.
            mChecked = savedInstanceState.getInt("checked", mChecked);
        }
        String[] items = mIsSlide
                ? new String[]{getString(R.string.save_export_all_slides), getString(R.string.save_export_current_slide)}
                : new String[]{getString(R.string.save_export_all_pages), getString(R.string.save_export_current_page)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.save_export_range)
                .setSingleChoiceItems(items, mChecked, (d, which) -> mChecked = which)
                .setPositiveButton(R.string.cm_btn_ok, (d, which) -> {
                    // The callback is kept only in a field; when it is null, OK just closes the
                    // dialog.
                    if (mCallback != null) {
                        // Index 0, all pages or slides, is state 1, and index 1, the current one,
                        // is state 2.
                        mCallback.onSelectState(mChecked + 1);
                    }
                })
                .setNegativeButton(R.string.cm_btn_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("checked", mChecked);
    }
}
