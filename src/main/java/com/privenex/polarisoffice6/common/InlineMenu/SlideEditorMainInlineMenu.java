package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/** Slide inline menu: the common items, plus hyperlink outside slide master mode. */
public class SlideEditorMainInlineMenu extends MainInlineMenu {

    private boolean mMasterMode;

    public SlideEditorMainInlineMenu(EvBaseEditorFragment fragment, View anchor) {
        super(fragment, anchor);
    }

    public void setMasterMode(boolean masterMode) {
        mMasterMode = masterMode;
        dismissAll();
    }

    @Override
    protected void addItems(LinearLayout bar) {
        super.addItems(bar);
        if (!mMasterMode) addItem(bar, R.string.dm_hyperlink, WordEditorMainInlineMenu.HYPERLINK);
    }
}
