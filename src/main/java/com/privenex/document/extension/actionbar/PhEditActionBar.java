package com.privenex.document.extension.actionbar;

import android.app.Activity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

/** Editor bar of the word, slide, sheet and PDF screens, and the Export bar. */
public class PhEditActionBar extends PhCommonEditActionBar {

    public PhEditActionBar(Activity activity, ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType style) {
        super(activity, listener, type, style);
    }

    public PhEditActionBar(DocumentFragment fragment, String openPath) {
        super(fragment, openPath);
    }

    /** Non-zero while the caret edits a header or footer rather than the body. */
    public int getOnEdit() { return EvInterface.getInterface().IGetEditorMode(); }

    /** Opens the find bar for find-and-replace. */
    public void changeFindReplaceMode() { onChangeActionBar(R.id.actionbar_find); }
}
