package com.privenex.common.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The panel below a document that shows the text of a memo or a tracked change. */
public class TextContentPanel extends LinearLayout {
    public TextContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Drops the content views when the document closes. */
    public void finallizeView() {
        removeAllViews();
        setVisibility(GONE);
    }
}
