/*
 * Horizontal scroll view that hosts a WheelView and turns scrolling into item selection. Selection
 * calls clamp the index, store it on the wheel and scroll to the wheel's offset for it, either at
 * once or through ScrollTimerTask, which a java.util.Timer runs every 30 ms and which posts each
 * computed position back to a Handler. Each onScrollChanged restarts a 500 ms check; once the
 * offset stops moving, onScrollEnd snaps to the item under it if that is not the requested offset,
 * and notifies listeners. postInflate arms that check, and finalizeThis stops both the timer and
 * the check.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScroll extends HorizontalScrollView {
	
	public interface OnItemSelectListener {
		public void onItemSelect(int index);
	}

	public interface OnItemScrollListener {
		public void onItemScroll(int index);
	}

	public interface OnScrollChangeListener {
			public void onScrollStart(int eChangeType);
			public void onScrollEnd(int eChangeType);
	}
	
	
	private WheelView mView;
	/**
	 * Position waiting for the view to get a usable width; -1 when nothing is pending, and
	 * onSizeChanged reapplies it.
	 */
	private int mInstantSelection = -1;
	/**
	 * Offset last requested by scrollToPositon; onScrollEnd treats any other resting offset as a
	 * free scroll that must snap.
	 */
	private int mTargetX;
	private int mScrollChangeType = -1;
	
	protected OnItemSelectListener onItemSelectListener;
	protected OnItemScrollListener onItemScrollListener;
	protected OnScrollChangeListener onScrollChangeListener;
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
	       
	    public void onClick(View v) {
	        if (onItemSelectListener != null) {
	        	onItemSelectListener.onItemSelect(mView.getCurrentPosition());
	        }
	    }
	};

    private HorizontalScrollView mParentHorizontalScrollView;

	
	/**
	 * -1 while idle; otherwise the latest scrollX, so the first change of a scroll can be
	 * recognised and report onScrollStart.
	 */
	private int mFinalX = -1;
	
	private Handler mTimerHandler = null;
	private Runnable mTimerRunnable = null;
	protected Timer mScrollTimer = null;
	
	/**
	 * Guards mScrollTimer, which startTimer replaces and ScrollTimerTask clears from the Timer
	 * thread.
	 */
	Object mTimerSyncObj = new Object();
    
    public WheelScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		setSmoothScrollingEnabled(true);
		
		// Runs 500 ms after the latest scroll change; if scrollX still equals that value the
		// scroll has stopped, so the end is reported and the idle marker restored.
		mTimerRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(mFinalX == getScrollX()) {
					onScrollEnd(mFinalX);
					mFinalX = -1;
				}
			}
		};
    }
    
    /**
     * Stops the animation timer and drops the pending end check; with mTimerHandler null,
     * onScrollChanged schedules no further checks.
     */
    public void finalizeThis(){
    	synchronized(mTimerSyncObj) {
    		if(mScrollTimer != null) {
    			mScrollTimer.cancel();
    			mScrollTimer = null;
    		}
    	}
    	if(mTimerHandler != null) {
    		mTimerHandler.removeCallbacks(mTimerRunnable);
    		mTimerRunnable = null;
    		mTimerHandler = null;
    	}
    }
    
    /**
     * The Handler uses the calling thread's Looper; until this runs, user scrolls get no end check
     * and are not snapped.
     */
    public void postInflate() {
    	mTimerHandler = new Handler();
    }
    
    public void setOnItemSelectListener(OnItemSelectListener listener) {
    	onItemSelectListener = listener;
    }
    
    public void setOnItemScrollListener(OnItemScrollListener listener) {
    	onItemScrollListener = listener;
    }
    
    public void setOnScrollChangeListener(OnScrollChangeListener listener, int eChangeType) {
    	onScrollChangeListener = listener;
		mScrollChangeType = eChangeType;    	
    }
    
    public void setView(WheelView view) {
    	mView = view;
    }
    
    public WheelView getView() {
    	return mView;    	
    }
    
    public int getSelectedItemPosition() {
    	if(mView == null)
    		return 0;
    		
    	return mView.getCurrentPosition();
    }
    
    public void initView(Context context, ArrayList<Integer> data, CommonNumberInputPopupWindow.INPUT_TYPE type, int viewIdx, int dataMin, int dataMax, int selIdx) {
		mView = (WheelView)findViewById(R.id.wheel_view);
		mView.setOnClickListener(mClickListener);
		mView.init(this, data, type, viewIdx, dataMin, dataMax, selIdx);
    }
    
    /**
     * Clamps to 0..getDataCount()-1 (12 becomes 9 with ten items), then animates there, or defers
     * while this view has no width or the wheel is narrower than it.
     */
    private void setSelection(int position) {
    	if(position < 0)
        	position = 0;
    	
    	if(position > mView.getDataCount()-1)
    		position = mView.getDataCount()-1;
    	
    	mView.setCurrentPosition(position);
    	
		int wth = getWidth();
		if(wth == 0 || mView.getWidth() < wth){
			mInstantSelection = position;
		}else{
			mInstantSelection = -1;
			scrollToPositon(position, true);
		}
    }
    
    /**
     * Same clamping as setSelection, but it jumps without animation from a posted Runnable; in the
     * deferred case the wheel first receives this view's width.
     */
    public void setSelectionDirect(int position) {
    	if(position < 0)
        	position = 0;
    	
    	if(position > mView.getDataCount()-1)
    		position = mView.getDataCount()-1;
    	
    	mView.setCurrentPosition(position);
    	
		int wth = getWidth();
		if(wth == 0 || mView.getWidth() < wth) {
			mInstantSelection = position;
			post(new Runnable() {
				@Override
				public void run() {
					mView.setParentWidth(getWidth());
					scrollToPositon(mInstantSelection, false);
				}
			});
		}else{
			mInstantSelection = -1;
			final int directPosition = position;
			post(new Runnable() {
				@Override
				public void run() {
					scrollToPositon(directPosition, false);
				}
			});
		}
    }    
    
    public int getMaxDataIndex() {
    	if(mView == null)
    		return 0;
    	
    	return mView.getDataCount()-1;
    }
    
    public int getIndex(int data) {
    	return mView.indexOf(data);
    }
    
    public int getData() {
    	return mView.getData(mView.getCurrentPosition());    	
    }
    
    public int getData(int index) {
    	return mView.getData(index);    	
    }
    
    public void goStart() {
    	setSelection(0);
    }
    
    public void goEnd() {
    	setSelection(mView.getDataCount()-1);    	
    }
    
    public void goLeft(int step) {
    	if(mView != null){
	    	int position = mView.getCurrentPosition()-step;
	    	
	    	if(position < 0)
	    		position = 0;
	    	
	    	if(position == mView.getCurrentPosition())
	    		return;
	    	
	    	mView.setCurrentPosition(position);
	    	scrollToPositon(position, true);
    	}else{
    		scrollToPositon(0, true);
    	}
    }
    
    public void goRight(int step) {
    	int position = mView.getCurrentPosition()+step;
    	
    	if(position > mView.getDataCount()-1)
    		position = mView.getDataCount()-1;
    	
    	if(position == mView.getCurrentPosition())
    		return;
    	
    	mView.setCurrentPosition(position);
    	scrollToPositon(position, true);
    }
    
	/**
	 * Records each offset and re-arms the 500 ms end check, so the check only fires after a 500 ms
	 * pause; the first change after idle reports onScrollStart.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		if(!isEnabled())
			return;
		
		if(mFinalX == -1) {
			onScrollStart(oldl);
		}
		
		mFinalX = l;
		
		if(mTimerHandler != null) {
			mTimerHandler.removeCallbacks(mTimerRunnable);
			mTimerHandler.postDelayed(mTimerRunnable, 500);
		}
		
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Redraws from 100 px left of the new offset to 100 px past the wheel's width, and 20 px
		// below its height.
		mView.invalidate(new Rect(l-100, 0,
				l+mView.getWidth()+100, mView.getHeight()+20));
	}
	
	
	/**
	 * Converts a position to the wheel's scroll offset and animates or jumps there; -1, the
	 * no-pending marker, is ignored.
	 */
	private void scrollToPositon(int position, boolean animation) {
		if(position == -1)
			return;
		
		mTargetX = mView.getChildScrollDistance(position);
		CMLog.d("WWWW", "scrollToPositon ==>mTargetX:" + mTargetX + "," + getScrollX());
		
    	if(mTargetX == getScrollX()) {
    		mView.invalidate();
    		return;
    	}
		
		if(animation) {
			timerScrollX(mTargetX);
		} else {
			/* 뷰가 아직 준비가 안된 경우 */
			if(getWidth() < 3) {
				
				CMLog.d("WWWW", "returned");
				 
				return;
			}
			
			// scrollTo reaches onScrollChanged, which sets mFinalX; the delayed Runnable then
			// reports the end even when mTimerHandler is null.
			scrollTo(mTargetX, 0);
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(mFinalX != -1)
						onScrollEnd(mFinalX);
				}
			}, 500);
		}
	}
    
	private void onScrollStart(int x) {
		CMLog.v("WWWW", "onScrollStart :" + x);
		if(onScrollChangeListener != null) {
			onScrollChangeListener.onScrollStart(mScrollChangeType);
		}
	}
	
	private void onScrollEnd(int x) {

		CMLog.v("WWWW", "onScrollEnd " + x);
		// A resting offset other than mTargetX means the wheel stopped between items, so it snaps
		// to the item under the offset; that snap ends at mTargetX and takes the other branch.
		if(mTargetX != x) {
			setSelection(mView.getChildPosition(getScrollX()));
			if(onItemScrollListener != null) {
				onItemScrollListener.onItemScroll(mView.getCurrentPosition());
			}
		} else {
			if(onItemScrollListener != null) {
				onItemScrollListener.onItemScroll(mView.getCurrentPosition());
			}
		}

		if(onScrollChangeListener != null) {
			onScrollChangeListener.onScrollEnd(mScrollChangeType);
		}
	}

	private void timerScrollX(int x) {
		startTimer(getScrollX(), x);
	}

	
	/**
	 * Computes each frame from elapsed time, not tick count, so late ticks skip ahead rather than
	 * stretch the scroll.
	 */
	class ScrollTimerTask extends  TimerTask {
		
		long mScrollInterval = 300 * 2;
		/**
		 * Remaining distance, in item widths, for each 30 ms frame of a long scroll: 5 at frame 0
		 * down to 0 at frame 20.
		 */
		double[] mPosArray = new double[22];
		int mCnt = 0;
		
		Runnable mShowRunnable = new Runnable() {
			
			@Override
			public void run() {
				scrollTo(mPos, 0);
			}
		};
		
		int mFrom;
		int mTo;
		int mUnitWidth;
		long mStartTime;
		float mAccel;
		int mPos;
		
		/**
		 * Bound to the thread that builds the task, so scrollTo runs there rather than on the
		 * Timer thread.
		 */
		protected Handler mHandler = new Handler();
		
		// The timer this task was scheduled on; startTimer assigns it before building the task.
		Timer mOwnTimer = mScrollTimer;
		
		ScrollTimerTask(boolean showAni, int fr, int to, int unitWidth) {
			// Distance rounded to whole items; 0 to 500 with 100 px items gives 5, which selects
			// the table curve.
			mCnt = (int)((float)Math.abs(fr - to) / (float)unitWidth + 0.5);
			if(mCnt >= 5) {
				mScrollInterval = 300 * 2;
				mPosArray[0] = 5.00;
				mPosArray[1] = 4.94;
				mPosArray[2] = 4.82;
				mPosArray[3] = 4.64;
				mPosArray[4] = 4.40;
				mPosArray[5] = 4.10;
				mPosArray[6] = 3.80;
				mPosArray[7] = 3.50;
				mPosArray[8] = 3.20;
				mPosArray[9] = 2.85;
				mPosArray[10] = 2.50;
				mPosArray[11] = 2.15;
				mPosArray[12] = 1.80;
				mPosArray[13] = 1.50;
				mPosArray[14] = 1.20;
				mPosArray[15] = 0.90;
				mPosArray[16] = 0.60;
				mPosArray[17] = 0.36;
				mPosArray[18] = 0.18;
				mPosArray[19] = 0.06;
				mPosArray[20] = 0.00;
				mPosArray[21] = 0.00;
			}else if(showAni) {
		        mScrollInterval = 300;
				// Chosen so half the distance is covered at half the interval: fr 0, to 300 gives
				// a = 300/22500, and a*150*150/2 = 150.
				mAccel = ((float)(to - fr)) / ((float)((mScrollInterval / 2) * (mScrollInterval / 2)));
			} else {
		        mScrollInterval = 300 * 2;
				mAccel = ((float)((to - fr))) / ((float)((mScrollInterval / 2) * (mScrollInterval / 2)));
			}
	        mStartTime = System.currentTimeMillis();
	        
	        mFrom = fr;
	        mTo = to;
	        mUnitWidth = unitWidth;
		}
		
		public void run() {
			// Frame index; past interval/30 (10 or 20 frames) the task cancels its own timer.
			int ep = (int)((System.currentTimeMillis() - mStartTime) / 30);
			
			if(ep > (mScrollInterval / 30)){
				 synchronized(mTimerSyncObj) {
					 // The identity check keeps a task that ends late from cancelling a newer
					 // timer started for a later scroll.
					 if(mScrollTimer != null && mScrollTimer == mOwnTimer) {
						 mScrollTimer.cancel();
						 mScrollTimer = null;
					 }
				 }
			}else{
				int pos = 0;
				// Short scroll: accelerate from mFrom for frames 0 to 5, then mirror the curve
				// back from mTo, reaching mTo at frame 10.
				if(mScrollInterval == 300) {
					if(ep <= 5)
						pos = (int)(mFrom + (mAccel * (double)(Math.pow(ep*30, 2)) / 2));
					else
						pos = (int)(mTo - (mAccel * (double)(Math.pow((10-ep)*30, 2)) / 2));
				} else {
					// Stays mPosArray[ep] items short of mTo on mFrom's side; above five items the
					// first frame already lands five items from mTo.
					if(mCnt >= 5) {
						if(mTo > mFrom) {
							pos = mTo - (int)(mPosArray[ep] * mUnitWidth);
						} else {
							pos =  mTo + (int)(mPosArray[ep] * mUnitWidth);
						}
					} else {						
						if(ep <= 10)
							pos = (int)(mFrom + (mAccel * (double)(Math.pow(ep*30, 2)) / 2));
						else
							pos = (int)(mTo - (mAccel * (double)(Math.pow((20-ep)*30, 2)) / 2));
					}
				}
				mPos = pos;
				mHandler.post(mShowRunnable);
			}		
		}		
	}

	/**
	 * The first post hands the wheel this view's new width; the second reapplies any deferred
	 * selection once the wheel has it.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				if(mView == null)
		    		return;
				mView.setParentWidth(getWidth());
				post(new Runnable() {
					@Override
					public void run() {
						if(mInstantSelection != -1)
							setSelectionDirect(mInstantSelection);
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!isEnabled())
			return true;
		
		ViewParent vp1 = getParent();
		if(vp1 != null){
			ViewParent vp2 = vp1.getParent();
			if(vp2 != null){
				ViewParent vp3 = vp2.getParent();
				if(vp3 != null){
					ViewParent btn = vp3.getParent();
					// When the fourth ancestor is a WheelButton, a touch here sets its
					// setNeedCallHandler flag.
					if(btn instanceof WheelButton){
						((WheelButton)btn).setNeedCallHandler(true);
					}
				}
			}
		}
		
		return super.onTouchEvent(ev);
	}
	
    public void setHorizontalParentView(HorizontalScrollView view) {
        mParentHorizontalScrollView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	// While a finger is down, the outer horizontal scroller is told not to intercept, so the
    	// drag moves this wheel; up or cancel hands interception back.
    	if(mParentHorizontalScrollView == null) {
    		return super.onInterceptTouchEvent(ev);
    	}
    	
        int action = ev.getAction();
        
        switch (action) {
        case MotionEvent.ACTION_DOWN :            // 손가락을 대었을 때
        	mParentHorizontalScrollView.requestDisallowInterceptTouchEvent(true);
        	break;
        	
        case MotionEvent.ACTION_UP :              // 손가락을 떼었을 때
        	mParentHorizontalScrollView.requestDisallowInterceptTouchEvent(false);
            break;

        case MotionEvent.ACTION_CANCEL :          // 가로채기가 일어났을 때
        	mParentHorizontalScrollView.requestDisallowInterceptTouchEvent(false);
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }
	
	/**
	 * Under the lock, replaces any running timer, then uses the short curve when the distance is
	 * under this view's width and the long one otherwise; ticks start after 30 ms and repeat every
	 * 30 ms.
	 */
	public void startTimer(int fr, int to) {
		if(fr == to)
			return;
		
		synchronized(mTimerSyncObj) {
			
			if(mScrollTimer != null){
				mScrollTimer.cancel();
				mScrollTimer = null;
			}
			
			if(mScrollTimer == null){
		        mScrollTimer = new Timer();
				int wd = getWidth();
				int unitWidth = mView.getVisibleWidth();
		        if(Math.abs(fr - to) < wd){
		        	mScrollTimer.schedule(new ScrollTimerTask(true, fr, to, unitWidth), 30, 30);
		        }else{
		        	mScrollTimer.schedule(new ScrollTimerTask(false, fr, to, unitWidth), 30, 30);
		        }
			}
		}
	}
}
