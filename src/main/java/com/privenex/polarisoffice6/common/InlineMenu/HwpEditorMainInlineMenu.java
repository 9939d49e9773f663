package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseEditorFragment;

/** HWP documents are edited like Word documents and offer the same inline menu. */
public class HwpEditorMainInlineMenu extends WordEditorMainInlineMenu {
    public HwpEditorMainInlineMenu(EvBaseEditorFragment fragment, View anchor) {
        super(fragment, anchor);
    }
}
