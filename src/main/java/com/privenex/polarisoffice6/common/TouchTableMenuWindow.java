/*
 * Builds a vertical popup of table commands from getItems, which subclasses override to offer a
 * shorter list. Each button closes the popup and sends its message number to the editor fragment
 * through onActivityMsgProc. calcSize measures the content so a caller can place the popup before
 * showing it.
 */
package com.privenex.polarisoffice6.common;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/**
 * Popup of table commands shown where a table is touched. Each item runs the editor message that
 * does the work (merge 25, equal width 26 / height 27, select table 28 / row 31 / column 32,
 * split 29, insert cells 40).
 */
public class TouchTableMenuWindow extends PopupWindow {

    protected final EvBaseEditorFragment mFragment;
    private final LinearLayout mContent;

    public TouchTableMenuWindow(EvBaseEditorFragment fragment) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFragment = fragment;
        mContent = new LinearLayout(fragment.getActivity());
        mContent.setOrientation(LinearLayout.VERTICAL);
        // getItems is called from this constructor, so an override runs before the subclass's own
        // fields are set and must not depend on them.
        int[][] items = getItems();
        for (int[] item : items) addItem(item[0], item[1]);
        setContentView(mContent);
        setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
        setOutsideTouchable(true);
        // Being focusable, the popup takes key and touch focus while it is open.
        setFocusable(true);
    }

    /** Pairs of {label, editor message}. */
    protected int[][] getItems() {
        return new int[][] { { R.string.dm_select_table, 28 }, { R.string.dm_select_row, 31 }, { R.string.dm_select_column, 32 },
                { R.string.dm_cell, 40 }, { R.string.dm_table_merge, 25 }, { R.string.dm_table_split, 29 },
                { R.string.dm_table_equal_width, 26 }, { R.string.dm_table_equal_height, 27 } };
    }

    private void addItem(int textId, final int message) {
        Button item = new Button(mContent.getContext());
        item.setText(textId);
        item.setOnClickListener(v -> {
            dismiss();
            mFragment.onActivityMsgProc(message, 0, 0, 0, 0, null);
        });
        mContent.addView(item);
    }

    public Point calcSize() {
        // UNSPECIFIED lets each button take its natural size, which gives the content's full width
        // and height with no parent to limit it.
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Point(mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
    }
}
