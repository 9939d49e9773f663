package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/** Slide inline menu: the common items, plus hyperlink and the slide's animations outside slide master mode. */
public class SlideEditorMainInlineMenu extends MainInlineMenu {
    /** Opens the animation list: the fragment's activity message 61. */
    public static final int ANIMATION = 61;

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
        if (!mMasterMode) addItem(bar, R.string.slide_animation_title, ANIMATION);
    }

    @Override
    protected void onItem(int id) {
        if (id == ANIMATION) mFragment.onActivityMsgProc(ANIMATION, 0, 0, 0, 0, null);
        else super.onItem(id);
    }
}
