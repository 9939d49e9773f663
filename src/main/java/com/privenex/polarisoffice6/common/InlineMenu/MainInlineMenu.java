package com.privenex.polarisoffice6.common.InlineMenu;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/**
 * Popup menu shown over the document (selection, caret or object) in an editor. A click closes the
 * menu and hands the item id on: the clipboard items to the document function, the others to the fragment.
 */
public class MainInlineMenu {

    public static final int CUT = 1;
    public static final int COPY = 2;
    public static final int PASTE = 3;
    public static final int SELECT_ALL = 5;

    protected final EvBaseEditorFragment mFragment;
    protected final View mAnchor;
    private PopupWindow mPopup;

    public MainInlineMenu(EvBaseEditorFragment fragment, View anchor) {
        mFragment = fragment;
        mAnchor = anchor;
    }

    protected void addItems(LinearLayout bar) {
        addItem(bar, R.string.dm_cut, CUT);
        addItem(bar, R.string.dm_copy, COPY);
        addItem(bar, R.string.dm_paste, PASTE);
        addItem(bar, R.string.dm_select_all, SELECT_ALL);
    }

    protected void addItem(LinearLayout bar, int textId, final int id) {
        Button item = new Button(bar.getContext());
        item.setText(textId);
        item.setOnClickListener(v -> {
            dismissAll();
            onItem(id);
        });
        bar.addView(item);
    }

    /** The clipboard items are the document function's (the fragments route only their own ids). */
    protected void onItem(int id) {
        if (id == CUT || id == COPY || id == PASTE || id == SELECT_ALL)
            mFragment.getDocFunction().onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, id);
        else
            mFragment.onInlineMenuEvent(id);
    }

    /** Shows the menu centred at the top of the document view. */
    public void show() {
        dismissAll();
        LinearLayout bar = new LinearLayout(mAnchor.getContext());
        addItems(bar);
        mPopup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
        mPopup.setOutsideTouchable(true);
        int[] loc = new int[2];
        mAnchor.getLocationInWindow(loc);
        mPopup.showAtLocation(mAnchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, loc[1]);
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void dismissAll() {
        if (isShowing()) mPopup.dismiss();
    }

    public void finalizePopupMenuWindow() {
        dismissAll();
        mPopup = null;
    }
}
