/*
 * Lays adapter items out left to right in one row, one child view per item, and scrolls the row by
 * moving the view's own scroll offset. That offset is always clamped to 0..count × item width −
 * view width. Drags move it directly, flings run an OverScroller that computeScroll advances frame
 * by frame, and taps map a touch x back to a list position. Adapter changes only set a flag; the
 * next layout rebuilds every child and takes the item width from the first one. Scroll-state
 * changes are reported to the scroll listener.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its items out in one row and scrolls sideways (the portrait slide strip).
 * Every item gets a child view; the row is scrolled with the view's own scroll offset.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	protected ListAdapter mAdapter;
	private AbsListView.OnScrollListener mScrollListener;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private final OverScroller mScroller;
	private final GestureDetector mGesture;
	private int mItemWidth;
	/**
	 * -1 means no selection; the value is kept even before layout, so the scroll can be applied
	 * once widths are known.
	 */
	private int mSelection = -1;
	private boolean mbDataChanged;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Setting the flag makes onLayout rebuild the children even when the item count is
			// unchanged.
			mbDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling, and returning true lets the detector deliver
				// the scroll, fling and tap events that follow.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				// dx is the previous x minus the current x, so dragging the finger left gives a
				// positive dx and moves the content left.
				scrollTo(clamp(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				// The velocity is negated because the scroll offset moves opposite to the finger;
				// the fling stays within 0..maxScroll().
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = positionAt(e.getX());
				if (position >= 0)
					onItemTap(getChildAt(position), position);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt(e.getX());
				if (position >= 0)
					onItemLongPress(getChildAt(position), position);
			}
		});
		setFocusable(true);
		setClickable(true);
	}

	@Override
	public ListAdapter getAdapter() { return mAdapter; }

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		removeAllViewsInLayout();
		mbDataChanged = true;
		requestLayout();
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) { mScrollListener = listener; }

	/**
	 * Width of one item before the items are laid out: master items and slide items share the
	 * width of their paper (landscape paper 128dp, portrait paper 83dp, margins included).
	 */
	public void setItemWidth(boolean bMasterMode, boolean bPaperLand, boolean bScrollToSelection) {
		// Only paper orientation sets the width. For example, density 2 with landscape paper gives
		// 256 px. onLayout replaces it with the first child's measured width when that is
		// positive.
		mItemWidth = Math.round(getResources().getDisplayMetrics().density * (bPaperLand ? 128 : 83));
		mbDataChanged = true;
		requestLayout();
		if (bScrollToSelection && mSelection >= 0)
			setSelection(mSelection);
	}

	@Override
	public int getCount() { return mAdapter == null ? 0 : mAdapter.getCount(); }

	@Override
	public View getSelectedView() { return mSelection >= 0 ? getChildAt(mSelection) : null; }

	/** Scrolls the item into view. */
	@Override
	public void setSelection(int position) {
		mSelection = position;
		// Before the first layout the width is 0; the remembered position is applied later by
		// onLayout or setItemWidth.
		if (mItemWidth <= 0 || getWidth() == 0)
			return;
		// Example: item width 100, view width 250, position 5, scroll 0. left is 500, and 600 >
		// 250, so x becomes 350.
		int left = position * mItemWidth;
		int x = getScrollX();
		if (left < x)
			x = left;
		else if (left + mItemWidth > x + getWidth())
			x = left + mItemWidth - getWidth();
		scrollTo(clamp(x), 0);
	}

	@Override
	public int getFirstVisiblePosition() {
		return mItemWidth <= 0 ? 0 : Math.min(getScrollX() / mItemWidth, Math.max(getCount() - 1, 0));
	}

	@Override
	public int getLastVisiblePosition() {
		// The -1 keeps an item that starts exactly at the right edge from counting as visible; an
		// empty list gives -1.
		return mItemWidth <= 0 ? getCount() - 1 : Math.min((getScrollX() + getWidth() - 1) / mItemWidth, getCount() - 1);
	}

	/** List position under x (in view coordinates), or -1. */
	public int positionAt(float x) {
		if (mItemWidth <= 0)
			return -1;
		// Example: x 30, scroll 350, item width 100 gives position 3.
		int position = (int) ((x + getScrollX()) / mItemWidth);
		return position >= 0 && position < getCount() ? position : -1;
	}

	protected void onItemTap(View view, int position) {
		performItemClick(view, position, position);
	}

	protected void onItemLongPress(View view, int position) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mAdapter == null)
			return;
		int count = mAdapter.getCount();
		if (mbDataChanged || getChildCount() != count) {
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++)
				old[i] = getChildAt(i);
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				// The old child at the same index is passed to the adapter for reuse.
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null)
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				addViewInLayout(child, i, lp, true);
			}
			mbDataChanged = false;
		}
		int height = b - t;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// The width is exact when the child asks for a fixed size, otherwise unmeasured. The
			// height is exact, capped at the row height.
			child.measure(lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(lp.height > 0 ? Math.min(lp.height, height) : height, MeasureSpec.EXACTLY));
			int w = child.getMeasuredWidth();
			// The position math (positionAt, setSelection, maxScroll) assumes every item has this
			// width.
			if (i == 0 && w > 0)
				mItemWidth = w;
			// Children shorter than the row are centred vertically.
			int top = (height - child.getMeasuredHeight()) / 2;
			child.layout(x, top, x + w, top + child.getMeasuredHeight());
			x += w;
		}
		// The offset is re-clamped because a new count or width may have shrunk the scrollable
		// range.
		scrollTo(clamp(getScrollX()), 0);
		if (mSelection >= 0 && changed)
			setSelection(mSelection);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGesture.onTouchEvent(event);
		// A running fling keeps its state here; computeScroll reports idle when the fling ends.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& mScroller.isFinished())
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		} else if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/** Scrolls by dx, e.g. while an item is dragged to an edge. */
	protected void scrollByClamped(int dx) {
		scrollTo(clamp(getScrollX() + dx), 0);
	}

	private int maxScroll() {
		// Example: 10 items of 100 px in a 250 px view give 750; the result is 0 when all items
		// fit.
		return Math.max(0, getCount() * mItemWidth - getWidth());
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, maxScroll()));
	}

	private void setScrollState(int state) {
		if (state == mScrollState)
			return;
		mScrollState = state;
		if (mScrollListener != null)
			mScrollListener.onScrollStateChanged(null, state);
	}
}
