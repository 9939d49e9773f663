/*
 * Wraps HorizontalListView around a SlideDragNDropController, which holds the drag state, listener
 * and flags; the setters only forward into it. Taps and long presses arrive through the base
 * class's item callbacks. Once a drag has started, onTouchEvent keeps every event from the base
 * class: it scrolls at the edges and moves the drop indicator until the controller ends the drag.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * The portrait slide strip: the horizontal list with select, key moves and drag-and-drop.
 */
public class SlideDragNDropHorizontalListView extends HorizontalListView {
	private final SlideDragNDropController mDnD = new SlideDragNDropController();

	public SlideDragNDropHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParent(EvBaseViewerFragment parent) { mDnD.mParent = parent; }
	public void setSlideDragNDropListener(SlideDragNDropListView.SlideDragNDropListener listener) { mDnD.mListener = listener; }
	public void setSlideIndicatorView(View indicator) { mDnD.mIndicator = indicator; }
	public void setDragNDropEnable(boolean enable) { mDnD.mbDragEnable = enable; }
	public void setSlideSelectEnable(boolean enable) { mDnD.mbSelectEnable = enable; }
	public void setSlideMoveEnable(boolean enable) { mDnD.mbMoveEnable = enable; }
	public void setPaperDirection(boolean bPaperLand) { mDnD.mbPaperLand = bPaperLand; }

	public void setSelectedItem(int position) {
		setSelection(position);
		invalidate();
	}

	public void onStopDrag() {
		mDnD.cancel();
	}

	/**
	 * The drag is cancelled first, so the listener still hears its end before it is dropped.
	 */
	public void finalizeSlideDragNDropHorizontalListView() {
		onStopDrag();
		mDnD.mListener = null;
		mDnD.mIndicator = null;
		setAdapter(null);
	}

	@Override
	protected void onItemTap(View view, int position) {
		mDnD.select(view, position);
	}

	@Override
	protected void onItemLongPress(View view, int position) {
		mDnD.startDrag(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDnD.isDragging())
			return super.onTouchEvent(ev);
		// Non-move events go to release, where only up and cancel end the drag. Both are consumed
		// either way.
		if (ev.getAction() != MotionEvent.ACTION_MOVE) {
			mDnD.release(ev.getAction());
			return true;
		}
		float x = ev.getX();
		int step = mDnD.autoScrollStep(this, true);
		// The edge zones are the outer tenths of the width. On a 1000 px strip, x below 100
		// scrolls back one step and x above 900 scrolls forward one step.
		if (x < getWidth() / 10f)
			scrollByClamped(-step);
		else if (x > getWidth() * 0.9f)
			scrollByClamped(step);
		// x is clamped inside the view before the lookup, and a miss (a negative result) falls
		// back to the last position.
		int position = positionAt(Math.max(0, Math.min(x, getWidth() - 1)));
		if (position < 0)
			position = getCount() - 1;
		// The child is looked up by the position itself and skipped if absent. Its right edge
		// marks a drop after the origin and its left edge a drop before it, minus the scroll
		// offset.
		View child = getChildAt(position);
		if (child != null)
			mDnD.moveTo(position, (position > mDnD.getFrom() ? child.getRight() : child.getLeft()) - getScrollX(), true);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Right means next and left means previous. If the controller refuses because moves are
		// disabled or there is no listener, the key falls through to the base class.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (mDnD.onMoveKey(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
