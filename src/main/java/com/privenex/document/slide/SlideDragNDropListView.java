/*
 * Pairs ListView with a SlideDragNDropController: item clicks become selections, and long clicks
 * start a drag. The long-click return value tells ListView whether the press was used. While a
 * drag runs, onTouchEvent bypasses ListView to auto-scroll near the top and bottom and to place
 * the indicator, and up or cancel hands the outcome to the controller. The listener interface
 * declared here is what the controller calls back, and the horizontal strip uses it too.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * The landscape slide list: a vertical list whose slides can be selected, moved with the keys
 * and reordered by long-press and drag.
 */
public class SlideDragNDropListView extends ListView {
	/**
	 * Start and end bracket each drag, and end receives the landing position or -1. onDrop fires
	 * only for a real move, and the two mode queries decide whether a drop onto position 0 is
	 * refused.
	 */
	public interface SlideDragNDropListener {
		void onStartAnimation();
		void onEndAnimation(int position);
		void onDrop(int from, int to);
		void onSelect(View view, int position);
		void onMoveNext();
		void onMovePrevious();
		boolean isMasterMode();
		boolean isMasterView();
	}

	private final SlideDragNDropController mDnD = new SlideDragNDropController();

	public SlideDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDnD.select(view, position);
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press so no click follows. A refused drag, as
				// in view mode, returns false and leaves the press to ListView.
				return mDnD.startDrag(position);
			}
		});
	}

	public void setParent(EvBaseViewerFragment parent) { mDnD.mParent = parent; }
	public void setSlideDragNDropListener(SlideDragNDropListener listener) { mDnD.mListener = listener; }
	public void setSlideIndicatorView(View indicator) { mDnD.mIndicator = indicator; }
	public void setDragNDropEnable(boolean enable) { mDnD.mbDragEnable = enable; }
	public void setSlideSelectEnable(boolean enable) { mDnD.mbSelectEnable = enable; }
	public void setSlideMoveEnable(boolean enable) { mDnD.mbMoveEnable = enable; }
	public void setPaperDirection(boolean bPaperLand) { mDnD.mbPaperLand = bPaperLand; }

	/** Brings the selected slide into view. */
	public void setSelectedItem(int position) {
		// Jumps only when the slide is off screen, so a visible selection does not scroll.
		// invalidateViews then redraws the rows to show the highlight.
		if (position < getFirstVisiblePosition() || position > getLastVisiblePosition())
			setSelection(position);
		invalidateViews();
	}

	public void onStopDrag() {
		mDnD.cancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDnD.isDragging())
			return super.onTouchEvent(ev);
		if (ev.getAction() != MotionEvent.ACTION_MOVE) {
			mDnD.release(ev.getAction());
			return true;
		}
		int y = (int) ev.getY();
		int step = mDnD.autoScrollStep(this, false);
		// The top and bottom tenths are scroll zones. On an 800 px list, y under 80 scrolls up one
		// step over 50 ms, and y over 720 scrolls down one step.
		if (y < getHeight() / 10)
			smoothScrollBy(-step, 50);
		else if (y > getHeight() * 9 / 10)
			smoothScrollBy(step, 50);
		// A point outside any row gives INVALID_POSITION. Above the list it lands on the first
		// visible row; otherwise it lands on the last visible row.
		int position = pointToPosition((int) ev.getX(), y);
		if (position == INVALID_POSITION)
			position = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		// Child indexes count from the first visible row, hence the subtraction.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child != null)
			mDnD.moveTo(position, position > mDnD.getFrom() ? child.getBottom() : child.getTop(), false);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Down means next and up means previous. A refused move leaves the key to ListView's own
		// focus handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (mDnD.onMoveKey(keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
