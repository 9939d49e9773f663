package com.privenex.document.baseframe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.tallator.pdfviewer.pdfeditor.R;

/**
 * Bar over the document with a title, a field for a target (a cell, a page ...) and a button that
 * moves there. Subclasses say what the field holds and what the move does.
 */
public abstract class BaseMoveActionBar {

    protected final Activity mActivity;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    protected EditText mEditText;
    protected Button mNextButton;
    private final View mView;

    public BaseMoveActionBar(DocumentFragment fragment) {
        mActivity = fragment.getActivity();
        mView = LayoutInflater.from(mActivity).inflate(R.layout.base_move_actionbar, null);
        ((TextView) mView.findViewById(R.id.move_actionbar_title)).setText(getTitleId());
        mEditText = mView.findViewById(R.id.move_actionbar_edit);
        mEditText.setHint(getHintResourceId());
        mEditText.setSingleLine(true);
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            clickNextButton();
            return true;
        });
        mNextButton = mView.findViewById(R.id.move_actionbar_next);
        mNextButton.setOnClickListener(v -> clickNextButton());
        initEditTextSetting();
        setDescription();
    }

    /** Puts the bar on top of the activity's content and focuses the field. */
    public void show() {
        if (mView.getParent() == null) {
            applyStyleType();
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mEditText.requestFocus();
    }

    protected abstract int getHintResourceId();

    protected abstract void clickNextButton();

    protected abstract void initEditTextSetting();

    protected abstract int getNextButtonDescriptionStringId();

    protected abstract void setDescription();

    protected abstract void applyStyleType();

    protected abstract int getTitleId();
}
