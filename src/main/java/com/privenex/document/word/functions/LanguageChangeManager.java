package com.privenex.document.word.functions;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Remembers which string or image resource each view shows, so a locale change can set them all
 * again from the new configuration.
 */
public class LanguageChangeManager {

    /** type 1 sets the resource as the view's text, type 2 as the image above its text. */
    public static class LanguageItem {
        final int mType;
        final View mView;
        final int mResId;

        public LanguageItem(int type, View view, int resId) {
            mType = type;
            mView = view;
            mResId = resId;
        }
    }

    private final ArrayList<LanguageItem> mItems = new ArrayList<>();

    public void add(LanguageItem item) { mItems.add(item); }

    public void onLocaleChanged() {
        for (LanguageItem item : mItems) {
            if (!(item.mView instanceof TextView)) continue;
            TextView view = (TextView) item.mView;
            if (item.mType == 1) view.setText(item.mResId);
            else view.setCompoundDrawablesWithIntrinsicBounds(0, item.mResId, 0, 0);
        }
    }
}
