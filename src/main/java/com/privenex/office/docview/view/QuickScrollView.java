/*
 * Draws a gray thumb whose place on the right edge stands for the current page among all pages.
 * PhSurfaceView feeds page and total through setPosition, thumbTop turns them into a y offset, and
 * a touch turns a y offset back into a page that the engine is asked to show. show() makes the
 * thumb visible, and it hides itself 1500 ms after the last call.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;

/**
 * The thumb at the document's right edge. It appears while the document scrolls and hides a moment
 * later; dragging it moves to the page at that height.
 */
public class QuickScrollView extends View {
    private static final int HIDE_DELAY = 1500;
    private final Paint mPaint = new Paint();
    private final int mScrollWidth, mThumbHeight;
    private int mPage = 1, mTotal = 1;
    private final Runnable mHide = new Runnable() {
        @Override public void run() { setVisibility(GONE); }
    };

    public QuickScrollView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        mScrollWidth = (int) (24 * dp);
        mThumbHeight = (int) (48 * dp);
        mPaint.setColor(Color.GRAY);
        setVisibility(GONE);
    }

    public int getScrollWidth() { return mScrollWidth; }

    /** Shows the thumb over a document view of the given height. */
    public void show(int height) {
        setVisibility(VISIBLE);
        // Removing the pending hide before posting it again restarts the timer instead of stacking
        // runs, so the thumb stays up for 1500 ms after the latest call.
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
        invalidate();
    }

    public void setPosition(int page, int total) {
        // Clamping both values to at least 1 keeps (mPage - 1) and (mTotal - 1) in thumbTop from
        // going negative; a total of 0 reads as a single page.
        mPage = Math.max(page, 1);
        mTotal = Math.max(total, 1);
        invalidate();
    }

    private int thumbTop() {
        // Example: height 1000, thumb 96 (48 dp at density 2), page 3 of 5 gives (1000 - 96) * 2 /
        // 4 = 452. One page pins the thumb at 0 and avoids dividing by zero.
        return mTotal <= 1 ? 0 : (getHeight() - mThumbHeight) * (mPage - 1) / (mTotal - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = thumbTop();
        canvas.drawRect(0, top, getWidth(), top + mThumbHeight, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            // Example: y 500 in a 1000 px view with 5 pages gives fraction 0.5, round(2.0) = 2,
            // page 3. Math.max(..., 1) guards a view not yet laid out.
            float fraction = Math.min(Math.max(event.getY() / Math.max(getHeight(), 1), 0f), 1f);
            int page = 1 + Math.round(fraction * (mTotal - 1));
            if (page != mPage) EvInterface.getInterface().IMovePage(6, page);
        }
        // Every touch, a press included, restarts the hide timer.
        show(getHeight());
        return true;
    }

    public void onFinalize() {
        // Drops a pending hide so it cannot run after teardown.
        removeCallbacks(mHide);
    }
}
