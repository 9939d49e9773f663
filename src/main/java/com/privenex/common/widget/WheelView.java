package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * The numbers of a wheel, laid out in a row inside a WheelScroll (a column inside a
 * WheelScrollVertical). Each item takes one cell; padding at both ends lets the first and last
 * items scroll to the middle. The current item is drawn bold.
 */
public class WheelView extends View {
	private final ArrayList<Integer> mData = new ArrayList<>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mCell;
	private int mCurrent;
	private int mParentSize;
	protected boolean mVertical;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCell = Utils.dipToPixel(context, 56);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(Utils.dipToPx(context, 16));
		setClickable(true);
	}

	/** Takes data (or, when it is null, the numbers dataMin to dataMax) and selects selIdx. */
	public void init(WheelScroll parent, ArrayList<Integer> data, CommonNumberInputPopupWindow.INPUT_TYPE type, int viewIdx, int dataMin, int dataMax, int selIdx) {
		setData(data, dataMin, dataMax, type);
		parent.setSelectionDirect(selIdx);
	}

	protected void setData(ArrayList<Integer> data, int dataMin, int dataMax, CommonNumberInputPopupWindow.INPUT_TYPE type) {
		mData.clear();
		if (data != null)
			mData.addAll(data);
		else
			for (int i = dataMin; i <= dataMax; i++)
				mData.add(i);
		mCurrent = Math.max(0, Math.min(mCurrent, mData.size() - 1));
		requestLayout();
		invalidate();
	}

	public int getDataCount() {
		return mData.size();
	}

	public int getData(int index) {
		return index >= 0 && index < mData.size() ? mData.get(index) : 0;
	}

	public int indexOf(int value) {
		return mData.indexOf(value);
	}

	public int getCurrentPosition() {
		return mCurrent;
	}

	public void setCurrentPosition(int position) {
		mCurrent = position;
		invalidate();
	}

	/** Size of one item along the wheel. */
	public int getVisibleWidth() {
		return mCell;
	}

	public void setParentWidth(int size) {
		if (mParentSize != size) {
			mParentSize = size;
			requestLayout();
		}
	}

	/** Scroll offset that puts the item at position in the middle. */
	public int getChildScrollDistance(int position) {
		return position * mCell;
	}

	/** The item in the middle at a scroll offset. */
	public int getChildPosition(int scroll) {
		return Math.max(0, Math.min(mData.size() - 1, Math.round(scroll / (float) mCell)));
	}

	private int padding() {
		return Math.max(0, (mParentSize - mCell) / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int along = mData.size() * mCell + padding() * 2;
		if (mVertical)
			setMeasuredDimension(getDefaultSize(mCell * 2, widthMeasureSpec), along);
		else
			setMeasuredDimension(along, getDefaultSize(mCell, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float across = (mVertical ? getWidth() : getHeight()) / 2f;
		for (int i = 0; i < mData.size(); i++) {
			boolean current = i == mCurrent;
			mPaint.setColor(current ? Color.BLACK : Color.GRAY);
			mPaint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float along = padding() + i * mCell + mCell / 2f;
			float x = mVertical ? across : along;
			float y = (mVertical ? along : across) - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(String.valueOf(mData.get(i)), x, y, mPaint);
		}
	}
}
