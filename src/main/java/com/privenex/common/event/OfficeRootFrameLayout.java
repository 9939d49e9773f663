package com.privenex.common.event;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.base.CommonFragment;
import com.privenex.common.panel.TextContentPanel;

/**
 * Root view of a document fragment's layout. Touches reach the fragment's dispatchTouchEvent
 * first, as they reached the activity before documents became fragments; it also sizes the memo
 * panel.
 */
public class OfficeRootFrameLayout extends FrameLayout {
    private CommonFragment mFragment;
    private TextContentPanel mMemoView;

    public OfficeRootFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnDispatchTouchEvent(CommonFragment fragment) { mFragment = fragment; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (mFragment != null && mFragment.dispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    public void setMemoView(Activity activity, TextContentPanel memoView) { mMemoView = memoView; }

    /** Small screens: the memo panel takes a third of the screen height. */
    public void setSmallPanel() {
        if (mMemoView == null) return;
        ViewGroup.LayoutParams lp = mMemoView.getLayoutParams();
        lp.height = getResources().getDisplayMetrics().heightPixels / 3;
        mMemoView.setLayoutParams(lp);
    }
}
