package com.privenex.document.extension.actionbar;

import android.app.Activity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.polarisoffice6.R;

/** Editor bar of the word, slide, sheet and PDF screens, and the Export bar. */
public class PhEditActionBar extends PhCommonEditActionBar {

    public PhEditActionBar(Activity activity, ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType style) {
        super(activity, listener, type, style);
    }

    public PhEditActionBar(DocumentFragment fragment, String openPath) {
        super(fragment, openPath);
    }

    /**
     * Word and HWP add read aloud, memos, page layout, bookmark, ruler, view settings, the layout
     * dialog (header/footer, notes, breaks), track changes and page background to the menu; slides
     * add the slide list, single slide view, slide note, transition and slide master.
     */
    @Override
    protected int[] getMenuIds() {
        if (master() != null) return new int[] { MASTER_INSERT, MASTER_INSERT_LAYOUT, MASTER_CLOSE };
        int[] ids = super.getMenuIds();
        int type = mFragment.getDocInfo().getDocType();
        if (type != 1 && type != 6 && type != 3) return ids;
        int[] word = type == 3 ? new int[] { 41, 48, 49, 117, 338 } : new int[] { 7, 8, 9, 53, 98, 121, 133, 320, 321, 322, 329 };
        int[] all = java.util.Arrays.copyOf(ids, ids.length + word.length);
        System.arraycopy(word, 0, all, ids.length, word.length);
        return all;
    }

    /** Commands of the slide master view, run by the bar itself. */
    public static final int MASTER_INSERT = 360, MASTER_INSERT_LAYOUT = 361, MASTER_CLOSE = 362;

    /** The slide editor while it shows its slide masters, else null. */
    private PPTMainFragment master() {
        return mFragment instanceof PPTMainFragment && ((PPTMainFragment) mFragment).isMasterMode() ? (PPTMainFragment) mFragment : null;
    }

    @Override
    protected boolean onMenuItem(int id) {
        PPTMainFragment ppt = master();
        if (ppt == null || id < MASTER_INSERT || id > MASTER_CLOSE) return super.onMenuItem(id);
        if (id == MASTER_INSERT) ppt.insertMaster();
        else if (id == MASTER_INSERT_LAYOUT) ppt.insertMasterLayout();
        else onCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER);
        return true;
    }

    /** Closing the master view (its menu item or back) returns the slide editor to the slides. */
    @Override
    public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {
        super.onCommand(cmd, args);
        if (cmd == ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER && master() != null) master().setSlideMasterMode(false);
    }

    /** Header/footer editing state (non-zero while editing one); this bar never enters that mode. */
    public int getOnEdit() { return 0; }

    /** Opens the find bar for find-and-replace. */
    public void changeFindReplaceMode() { onChangeActionBar(R.id.actionbar_find); }
}
