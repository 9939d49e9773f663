package com.privenex.polarisoffice6.common.InlineMenu;

import android.widget.LinearLayout;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/** Word inline menu: the common items plus hyperlink, reading the selection aloud, the change view and a new memo. */
public class WordEditorMainInlineMenu extends MainInlineMenu {

    public static final int HYPERLINK = 24;
    public static final int TRACE_VIEW = 95;
    /** Not an inline menu event: reading aloud runs through the fragment's message 42. */
    private static final int READ_ALOUD = -42;
    /** Not an inline menu event either: the engine answers a new memo with onCoreNotify2(12), which opens it. */
    private static final int INSERT_MEMO = -12;

    public WordEditorMainInlineMenu(EvBaseEditorFragment fragment, android.view.View anchor) {
        super(fragment, anchor);
    }

    @Override
    protected void addItems(LinearLayout bar) {
        super.addItems(bar);
        if (CMModelDefine.B.USE_HYPERLINK()) addItem(bar, R.string.dm_hyperlink, HYPERLINK);
        addItem(bar, R.string.te_tts_title_selected, READ_ALOUD);
        addItem(bar, R.string.dm_word_trace_view, TRACE_VIEW);
        if (!mFragment.isViewMode()) addItem(bar, R.string.dm_memo_insert, INSERT_MEMO);
    }

    @Override
    protected void onItem(int id) {
        if (id == READ_ALOUD) mFragment.onActivityMsgProc(42, 0, 0, 0, 0, null);
        else if (id == INSERT_MEMO) MemoAPI.getInstance().insertMemo("");
        else super.onItem(id);
    }
}
