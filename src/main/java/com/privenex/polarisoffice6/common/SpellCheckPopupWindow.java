/*
 * Lists the suggestions for one misspelled word as a vertical column of buttons in a popup placed
 * under the word. A tap closes the popup and asks the engine to replace the word keyed by strKey
 * with the chosen text.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EvInterface;

/** Suggestions for a misspelled word, shown under it; picking one replaces the word. */
public class SpellCheckPopupWindow extends PopupWindow {

    private final Activity mActivity;
    private final EvBaseView mView;

    public SpellCheckPopupWindow(Activity activity, PhDocViewInfo docInfo, EvBaseView view, EvGestureCallback callback) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        mView = view;
        setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
        setOutsideTouchable(true);
    }

    /** rt is the word's rectangle in the document view. */
    public void show(Rect rt, final String strKey, String[] strSuggestion) {
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String suggestion : strSuggestion) {
            Button item = new Button(mActivity);
            item.setText(suggestion);
            item.setOnClickListener(v -> {
                dismiss();
                EvInterface.getInterface().ISpellCheckReplace(strKey, suggestion);
            });
            list.addView(item);
        }
        // The content is rebuilt on each call, so only the current word's suggestions show.
        setContentView(list);
        int[] loc = new int[2];
        mView.getLocationInWindow(loc);
        // rt is in document-view coordinates, so the view's window offset is added: a view at
        // window y 200 and a word bottom of 40 place the popup at y 240, level with the word's
        // left edge.
        showAtLocation(mView, Gravity.NO_GRAVITY, loc[0] + rt.left, loc[1] + rt.bottom);
    }
}
