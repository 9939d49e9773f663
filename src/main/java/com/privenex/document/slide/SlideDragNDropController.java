package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Drag, drop, select and key moves shared by the vertical and the horizontal slide list. A long
 * press picks a slide up, the indicator marks where it would land, and the release reports
 * the move to the listener.
 */
final class SlideDragNDropController {
	SlideDragNDropListView.SlideDragNDropListener mListener;
	EvBaseViewerFragment mParent;
	View mIndicator;
	boolean mbDragEnable = true;
	boolean mbSelectEnable = true;
	boolean mbMoveEnable = true;
	boolean mbPaperLand = true;
	private int mFrom = -1;
	private int mTo = -1;

	boolean isDragging() {
		return mFrom >= 0;
	}

	/** Slides are not moved in a document opened for viewing. */
	boolean startDrag(int position) {
		if (!mbDragEnable || mListener == null || position < 0 || (mParent != null && mParent.isViewMode()))
			return false;
		mFrom = mTo = position;
		mListener.onStartAnimation();
		return true;
	}

	/** offset: the edge the slide would land at, along the list's axis. */
	void moveTo(int position, float offset, boolean bHorizontal) {
		if (position < 0)
			return;
		mTo = position;
		if (mIndicator != null) {
			if (bHorizontal)
				mIndicator.setTranslationX(offset);
			else
				mIndicator.setTranslationY(offset);
			mIndicator.setVisibility(View.VISIBLE);
		}
	}

	int getFrom() { return mFrom; }

	/** Up drops the slide (a layout can't go before the first master: that drop is cancelled). */
	void release(int action) {
		if (action == MotionEvent.ACTION_UP)
			finish(!(mTo == 0 && mListener.isMasterMode() && !mListener.isMasterView()));
		else if (action == MotionEvent.ACTION_CANCEL)
			cancel();
	}

	void cancel() {
		finish(false);
	}

	private void finish(boolean bDrop) {
		if (mFrom < 0)
			return;
		int from = mFrom, to = mTo;
		mFrom = mTo = -1;
		if (mIndicator != null)
			mIndicator.setVisibility(View.GONE);
		if (bDrop && from != to) {
			mListener.onDrop(from, to);
			mListener.onEndAnimation(to);
		} else {
			mListener.onEndAnimation(-1);
		}
	}

	void select(View view, int position) {
		if (mbSelectEnable && mListener != null && !isDragging())
			mListener.onSelect(view, position);
	}

	/** Returns true when the key moved the selection. */
	boolean onMoveKey(boolean bNext) {
		if (!mbMoveEnable || mListener == null)
			return false;
		if (bNext)
			mListener.onMoveNext();
		else
			mListener.onMovePrevious();
		return true;
	}

	/** Scroll step while a dragged slide is held at an edge: a quarter of a thumbnail. */
	int autoScrollStep(View list, boolean bHorizontal) {
		float dp = bHorizontal ? (mbPaperLand ? 128 : 83) : (mbPaperLand ? 90 : 126);
		return Math.round(list.getResources().getDisplayMetrics().density * dp / 4);
	}
}
