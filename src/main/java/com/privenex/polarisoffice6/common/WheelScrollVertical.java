package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.privenex.base.CMLog;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vertical wheel picker built on a ScrollView. A scroll counts as finished once the scroll offset
 * has stayed unchanged for 200 ms. Smooth moves are animated by a Timer task that posts scroll
 * offsets back to a Handler.
 */
public class WheelScrollVertical extends ScrollView
{
	private WheelViewVertical mView;
	private int mTargetY;

	public interface OnItemSelectListener
	{
		void onItemSelect(int idx);
	}
	

	public interface OnItemScrollListener
	{
		void onItemScroll(int idx);
	}

	protected OnItemSelectListener onItemSelectListener;
	protected OnItemScrollListener onItemScrollListener;
	private int mInstantSelection = -1;
	
	public WheelScrollVertical (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		setSmoothScrollingEnabled (true);

		mTimerHandler = new Handler();
		mTimerRunnable = new Runnable() 
		{
			public void run()
			{
				// This runs 200 ms after the last scroll change. If the offset still equals the
				// last one seen, the scroll has ended. Resetting mFinalY to -1 lets the next
				// change report a new scroll start.
				if (mFinalY == getScrollY())
				{
					onScrollEnd(mFinalY);
					mFinalY = -1;
				}
			}
		};
	}
	
	public void finalizeThis()
	{
		if (mTimerHandler != null)
		{
			mTimerHandler.removeCallbacks(mTimerRunnable);
			mTimerRunnable = null;
			mTimerHandler = null;
		}
		synchronized (mTimerSyncObj)
		{
			if (mScrollTimer != null)
			{
				mScrollTimer.cancel();
				mScrollTimer = null;
			}
		}
	}
	
	View.OnClickListener	mClickListener	= new View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													if (onItemSelectListener != null)
														onItemSelectListener.onItemSelect(mView.getCurrentPosition());
												}
											};

	/**
	 * setter method : set OnItemSelectListener
	 * @param listener callback for item selected
	 */
	public void setOnItemSelectListener (OnItemSelectListener listener)
	{
		onItemSelectListener = listener;
	}

	/**
	 * setter method : set OnItemScrollListener
	 * @param listener callback for item scrolled
	 */
	public void setOnItemScrollListener (OnItemScrollListener listener)
	{
		onItemScrollListener = listener;
	}

	public void setView (WheelViewVertical view)
	{
		mView = view;
	}
	
	/**
	 * getter method : return WheelViewVertical instance
	 * @return WheelViewVertical
	 */
	public WheelViewVertical getView ()
	{
		return mView;
	}

	/**
	 * getter method : return current selected item position
	 * @return current position
	 */
	public int getSelectedItemPosition ()
	{
		return mView.getCurrentPosition();
	}
	
	/**
	 * init method
	 * @param context context
	 * @param data data list 
	 * @param isCircular circular flag passed to the wheel view
	 * @param initialPosition initial position
	 * @param line passed to the wheel view
	 * @param keep passed to the wheel view
	 * @param type input type
	 */
	public void initView (Context context, ArrayList<Integer> data, boolean isCircular, int initialPosition, int line, int keep, CommonNumberInputPopupWindow.INPUT_TYPE type)
	{
		mView = (WheelViewVertical) findViewById(R.id.wheel_view);
		mView.setOnClickListener(mClickListener);
		mView.init (this, data, isCircular, initialPosition, line, keep, type);
	}
	
	/**
	 * move current selection to position
	 * @param position position to move
	 */
	private void setSelection (int position)
	{
		if (position < 0)
			position = 0;
		
		// With no data the limit is -1, so position ends up -1 even after the first clamp.
		if (position > mView.getDataCount() - 1)
			position = mView.getDataCount() - 1;
		
		mView.setCurrentPosition (position);
		int height = getHeight();
		
		// When there is no layout height yet, or the content is shorter than the viewport,
		// scrolling cannot land. The position is kept and applied later from onSizeChanged.
		if (height == 0 || mView.getHeight() < height)
		{
			mInstantSelection = position;
		}
		else
		{
			mInstantSelection = -1;
			scrollToPositon (position, true);
		}
		
	}
	
	public void setSelectionDirect (int position)
	{
		if (position < 0)
			position = 0;
		
		if (position > mView.getDataCount() - 1)
			position = mView.getDataCount() - 1;
		
		mView.setCurrentPosition (position);
		
		int height = getHeight();
		
		if (height == 0 || mView.getHeight() < height)
			mInstantSelection = position;
		else
		{
			mInstantSelection = -1;
			scrollToPositon (position, false);
		}
	}
	
	/**
	 * get maximun index of data
	 * @return max index
	 */
	public int getMaxDataIndex ()
	{
		return mView.getDataCount() - 1;
	}

	/**
	 * search index of given item
	 * @param item element to search
	 * @return position
	 */
	public int getIndex (int item)
	{
		return mView.indexOf(item);
	}

	/**
	 * get item data of selected item 
	 * @return selected item
	 */
	public int getData ()
	{
		return mView.getData (mView.getCurrentPosition());
	}
	
	/**
	 * get item of given position
	 * @param pos position
	 * @return item 
	 */
	public int getData (int pos)
	{
		return mView.getData(pos);
	}
	
	/**
	 * move first
	 */
	public void goStart ()
	{
		setSelection (0);
	}
	
	/**
	 * move last
	 */
	public void goEnd ()
	{
		setSelection (mView.getDataCount() -1);
	}
	
	/**
	 * move left
	 * @param n steps
	 */
	public void goLeft (int n)
	{
		int position = mView.getCurrentPosition() - n;
		
		if (position < 0)
			position = 0;
		
		if (position != mView.getCurrentPosition())
		{
			mView.setCurrentPosition (position);
			scrollToPositon(position, true);
		}
	}
	
	/**
	 * move right
	 * @param n steps 
	 */
	public void goRight (int n)
	{
		int position = mView.getCurrentPosition() + n;
		
		if (position > mView.getDataCount() - 1)
			position = mView.getDataCount() -1;
		
		if (position != mView.getCurrentPosition())
		{
			mView.setCurrentPosition (position);
			scrollToPositon(position, true);
		}
	}
	
	
	/**
	 * overriden method onScrollChanged - add timer for check timer scrolling is finished
	 */
	private int mFinalY = -1;
	private Handler mTimerHandler = null;
	private Runnable mTimerRunnable = null;

	@Override
	protected void onScrollChanged (int x, int y, int oldx, int oldy)
	{
		if (!isEnabled())
			return;
		
		// -1 means no scroll is in progress, so this change begins one.
		if (mFinalY == -1)
			onScrollStart(oldy);
		mFinalY = y; // will be check in timer 
		
		// Each change removes and reposts the end check, so it only fires after 200 ms without
		// movement.
		if (mTimerHandler != null)
		{
			mTimerHandler.removeCallbacks(mTimerRunnable);
			mTimerHandler.postDelayed(mTimerRunnable, 200);
		}
		
		super.onScrollChanged (x, y, oldx, oldy);
		// Redraws the visible band plus a 100 px margin above and below, so rows entering the
		// viewport are repainted.
		mView.invalidate(new Rect(0, y-100, mView.getWidth()+20, y+mView.getHeight()+100));
	}

	/**
	 * 
     * scroll to point , position
	 * @param position APP side index (number value)
	 * @param bSmooth true: smooth scroll
	 */
	private void scrollToPositon (int position, boolean bSmooth)
	{
		// cumulative sum
		mTargetY = mView.getChildScrollDistance(position);
		CMLog.d("WWWW", "scrollToPositon ==>mTargetY:"+mTargetY+","+getScrollY());
		if (mTargetY == getScrollY())
			return; // no change
		
		if (bSmooth)
			timerScrollY(mTargetY);
		else
		{
			// set current Y position
			if (getHeight() < 3)
			{
				CMLog.d("WWWW", "returned");
				return;
			}
			scrollTo (0, mTargetY);
		}
	}

	/**
	 * called when scrolling is started (animation is not started yet)
	 * @param yUnit Y position 
	 */
	private void onScrollStart (int yUnit)
	{
		CMLog.v ("WWWW", "onScrollStart :" + yUnit);
		
	}
	
	/**
	 * called when scrolling is finished
	 * @param finalY final Y scroll position
	 */
	private void onScrollEnd (int finalY)
	{
		CMLog.v ("WWWW", "onScrollEnd " + finalY);
		
		// When the scroll stopped somewhere other than the last requested target, snap to the row
		// under the current offset. That snap may start another animated scroll and a later end
		// report.
		if (mTargetY != finalY)
		{
			setSelection (mView.getChildPosition (getScrollY()));
			
			if (onItemScrollListener != null)
				onItemScrollListener.onItemScroll (mView.getCurrentPosition());
		}
		else
		{
			if (onItemScrollListener != null)
				onItemScrollListener.onItemScroll (mView.getCurrentPosition());
		}
	}
	
	/**
	 * timerScrollY use TimerTask and implement smooth scroll 
	 * @param targetY final point y pixel value
	 */
	private void timerScrollY (int targetY)
	{
		startTimer (getScrollY(), targetY);
	}

	protected Timer mScrollTimer = null;

	Object mTimerSyncObj = new Object();

	public void startTimer(int from,int to)
	{
		if (from == to)
			return;
		
		synchronized (mTimerSyncObj)
		{
		    // Cancelling the running timer keeps at most one animation alive. The lock is needed
		    // because the task also cancels it from the timer thread.
		    if(mScrollTimer != null)
		    {
		    	mScrollTimer.cancel();
		    	mScrollTimer = null;
		    }

		    if(mScrollTimer == null)
		    {
		    	mScrollTimer = new Timer();

				int height = getHeight();
		
				int visibleHeight = mView.getVisibleHeight();
		
				// Moves shorter than one viewport height use the 300 ms curve. Longer ones use the
				// 600 ms curve.
				if (Math.abs (from - to) < height)
					mScrollTimer.schedule (new ScrollTimerTask (true, from, to , visibleHeight) , 30, 30);
				else	
					mScrollTimer.schedule (new ScrollTimerTask (false, from, to , visibleHeight) , 30, 30);
		    }
		}
	}

	class ScrollTimerTask extends TimerTask 
	{
		int mFrom;
		int mTo;
		float mAccel;
		long mStartTime;
		int	mUnitHeight;
		
		long	mScrollInterval = 600;
		double[] mPosArray = new double[22];
		int mCnt = 0;
		
		// The timer this task was scheduled on; startTimer assigns it before building the task.
		Timer mOwnTimer = mScrollTimer;
		
		ScrollTimerTask (boolean bSmooth, int from, int to, int visibleHeight)
		{
			// Distance in rows, rounded. For example, 250 px with a 100 px row gives 2.5 + 0.5,
			// which truncates to 3.
			mCnt = (int) ((double) ((float)(Math.abs(from-to)) / visibleHeight) + 0.5);
			if (mCnt >= 5)
			{
				mScrollInterval = 600;
				// One entry per 30 ms tick: how many row heights the position still lags the
				// target. Tick 0 starts 5 rows short. The timer stops after tick 20.
				mPosArray[ 0] = 5;
				mPosArray[ 1] = 4.94;
				mPosArray[ 2] = 4.82;
				mPosArray[ 3] = 4.64;
				mPosArray[ 4] = 4.4;
				mPosArray[ 5] = 4.1;
				mPosArray[ 6] = 3.8;
				mPosArray[ 7] = 3.5;
				mPosArray[ 8] = 3.2;
				mPosArray[ 9] = 2.85;
				mPosArray[10] = 2.5;
				mPosArray[11] = 2.15;
				mPosArray[12] = 1.8;
				mPosArray[13] = 1.5;
				mPosArray[14] = 1.2;
				mPosArray[15] = 0.9;
				mPosArray[16] = 0.6;
				mPosArray[17] = 0.36;
				mPosArray[18] = 0.18;
				mPosArray[19] = 0.06;
				mPosArray[20] = 0;
				mPosArray[21] = 0;
			}
			else if (bSmooth)
			{
				mScrollInterval = 300;
				
				// 22500 is 150 squared, half of the 300 ms run. Accelerating for 150 ms covers
				// a*150²/2, which is half the distance, and the second half mirrors it.
				mAccel = (to - from) / 22500.f;
			}
			else
			{
				mScrollInterval = 600;
				// 90000 is 300 squared, the same half-distance rule for the 600 ms run.
				mAccel = (to - from) / 90000.f;
			}
			
			mStartTime = System.currentTimeMillis();
			mFrom = from;
			mTo = to;
			mUnitHeight = visibleHeight;
		}

		@Override
		public void run ()
		{
			// This counts 30 ms ticks, not milliseconds.
			int ms = (int)((System.currentTimeMillis() - mStartTime) / 30);

			// check time expired  
			if (ms > mScrollInterval / 30)
			{
				synchronized (mTimerSyncObj)
				{
					if(mScrollTimer != null && mScrollTimer == mOwnTimer)
					{
						mScrollTimer.cancel();
						mScrollTimer = null;
					}
				}
				return;
			}

			if (mScrollInterval == 300)
			{
				// parabola 
				if (ms <= mScrollInterval / 30 / 2)
					mPos = (int)(mFrom + mAccel * Math.pow (30 * ms, 2) / 2);
				else
					mPos = (int)(mTo - mAccel * Math.pow (30 * (mScrollInterval / 30 - ms), 2) / 2);
			}
			else if (mCnt >= 5)
			{
				if (mTo > mFrom)
					mPos = mTo - (int)(mPosArray[ms] * mUnitHeight);
				else
					mPos = mTo + (int)(mPosArray[ms] * mUnitHeight);
			}
			else
			{
				if (ms <= mScrollInterval / 30 / 2)
					mPos = (int)(mFrom + mAccel * Math.pow (30 * ms, 2) / 2);
				else
					mPos = (int)(mTo - mAccel * Math.pow (30 * (mScrollInterval / 30 - ms), 2) / 2);
			}

			// set new position
			mHandler.post (mShowRunnable);
		}
		
		int mPos;

		Runnable mShowRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				scrollTo (0, mPos);
			}
		};

		protected Handler mHandler = new Handler();
	};
			
	/**
	 * when view is resized, scroll to current position
	 * @param w current width
	 * @param h current height
	 * @param ow old width
	 * @param oh old height
	 */
	@Override
	protected void onSizeChanged (int w, int h, int ow, int oh)
	{
		super.onSizeChanged (w, h, ow, oh);
		// The first post sets the parent height after layout. The second applies any deferred
		// selection only after that update, so the height checks in setSelectionDirect pass.
		post (new Runnable()
			{
				@Override
				public void run()
				{
					if (mView == null)
						return;
					mView.setParentHeight(getHeight());
					post (new Runnable()
					{
						@Override
						public void run()
						{
							if (mInstantSelection != -1)
	                            setSelectionDirect (mInstantSelection);
						}
					});
				}
			});
	}
	
	/**
	 * overriden method onTouchEvent - prevent scroll if disabled 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Consuming the event while disabled keeps ScrollView from scrolling.
		if (isEnabled() == false)
			return true;
    	else
    		return super.onTouchEvent (ev);
	}
}
