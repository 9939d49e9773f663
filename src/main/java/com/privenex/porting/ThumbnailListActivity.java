/*
 * Shows the open document's pages as a grid of thumbnails that fill in one page at a time.
 * onCreate registers the activity as the engine's thumbnail listener and requests page 1. Each
 * finished page arrives through OnDrawThumbnailBitmap, which takes the buffer handed out by
 * GetThumbnailBitmap, or through OnDrawGetPageThumbnail, which decodes a saved PNG. Either
 * callback then posts a message to ThumbnailHandler, which requests the next page until mTotalPage
 * is reached. isCancel and isOOM stop this chain; tapping a cell jumps to that page, and a
 * two-finger spread closes the screen.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.FileUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ThumbnailListActivity extends PLActivity implements EvListener.ThumbnailListener, View.OnTouchListener {
	GridView 	mPageList;
	/**
	 * Thumbnails in arrival order; the adapter holds this same list, so adding to it and calling
	 * notifyDataSetChanged is enough to grow the grid.
	 */
	ArrayList<Bitmap> mBitArr;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * NONE, DRAG after one finger goes down, ZOOM after a second finger goes down; reset to NONE
	 * when any finger lifts.
	 */
	int mode = NONE;
	int posX1 = 0, posX2 = 0, posY1 = 0, posY2 = 0;
	float oldDist = 1f;
	float newDist = 1f;
	Activity mAct;
	String mThumbnailPath;
	
	/**
	 * isOOM is set when a thumbnail buffer cannot be allocated and ends the request chain; isExist
	 * records whether the per-file thumbnail directory was already there.
	 */
	boolean isOOM, isExist;

	private PageThumbnailAdapter mPageListAdapter = null;
	private AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
			// Cancel first so callbacks still on their way neither refresh the grid nor queue more
			// requests while the activity finishes.
			isCancel = true;
			removeAllMessage();
			// Grid positions start at 0 and pages at 1, so tapping the first cell (index 0) asks
			// for page 1.
			EvInterface.getInterface().IMovePage(6, index+1);
			finish();
		}
	};
	
	String mFilename;
	int mRequestPage;
	int mTotalPage;
	/**
	 * isAttached keeps notifyDataSetChanged from running before the window is attached; thumbnails
	 * that arrive earlier stay in the list until a later refresh.
	 */
	boolean isCancel, isFile, isAttached;
	/**
	 * Buffer lent to the engine by GetThumbnailBitmap and taken into the list by
	 * OnDrawThumbnailBitmap.
	 */
	Bitmap mBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		
		// Registered before the first request so the engine's callbacks reach this activity.
		EvInterface.getInterface().ISetThumbnailListener(this);
		
		isFile = false; isExist = false; isOOM = false;
		isAttached = false;
		setContentView(R.layout.zoom_thumbnail_pagelist);
		mPageList = (GridView) findViewById(R.id.zoom_pagelist_grid);
		mPageList.setOnItemClickListener(m_oItemClickListener);
		mBitArr = new ArrayList<Bitmap>();
		
		Intent intent = getIntent();
		if(intent != null) {
			mFilename = intent.getStringExtra("filename");
		}
		
		if(mFilename == null) {
			mThumbnailPath = FileUtils.makeThumbnailDir(this, getThumbnailDefaultDirectoryName());
		} else {
			// The existence check runs before the directory is made.
			isExist = FileUtils.isExistThumbnailDir(this, mFilename);
			mThumbnailPath = FileUtils.makeThumbnailDirWithStr(this, mFilename);
		}
		
		mTotalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
		
		mRequestPage = 1;
		// Requested before the adapter exists; the adapter reads mBitArr only when the grid draws,
		// so an early result is not lost.
		requestThumbnail(mRequestPage);
		mPageListAdapter = new PageThumbnailAdapter(this, mBitArr);
	    mPageList.setAdapter(mPageListAdapter);
	    mPageList.setOnTouchListener(this);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttached = true;
	}

	/**
	 * Rounds dp to pixels for the current density, e.g. 212 dp at density 2.0 gives 424 px; a null
	 * context gives 0.
	 */
	private static int dipToPixel(Context context, float dipValue) {
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
        }

        return 0;
    }
	
	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int width, int height) {
		CMLog.e("TEST", "[GetThumbnailBitmap] nPageNum : "+nPageNum+", w : "+width+", h : "+height);
		try {
			if(width > 0 && height > 0) {
				// RGB_565 uses 2 bytes per pixel, so a 424 x 424 thumbnail takes 359,552 bytes.
				mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			} else {
				// A non-positive size releases any buffer still held and returns null to the
				// engine.
				if(mBitmap != null)
					mBitmap.recycle();
				mBitmap = null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			isOOM = true;
			mBitmap = null;
		}
		return mBitmap;
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) {
		if(mBitmap != null)
			mBitArr.add(mBitmap);
		// Cleared after handing the bitmap to the list, so a later zero-size request cannot
		// recycle a bitmap the grid is showing.
		mBitmap = null;
		
		if(isCancel || isOOM) {
			removeAllMessage();
			// No toast when the user has already cancelled.
			if(isOOM && !isCancel)
				OutOfMemory();
			return;
		}
		
		if(isAttached)
			mPageListAdapter.notifyDataSetChanged();
		// The next page goes through the handler instead of a direct call, so it is requested
		// after this callback returns.
		if(mRequestPage < mTotalPage) {
			removeAllMessage();
			request();
		}
		
	}
	
	@Override
	public void OnDrawGetPageThumbnail(int nPageNum) {
		// A missing or undecodable file adds nothing, but the chain still moves on to the next
		// page.
		Bitmap bitmap = BitmapFactory.decodeFile(mThumbnailPath+"/"+getThumbnailDefaultName(nPageNum));

		if(bitmap != null)
			mBitArr.add(bitmap);
		
		if(isCancel || isOOM) {
			removeAllMessage();
			return;
		}
		
		if(isAttached)
			mPageListAdapter.notifyDataSetChanged();
		if(mRequestPage < mTotalPage) {
			removeAllMessage();
			request();
		}
	}
	
	// Spreading two fingers apart closes the thumbnail list.
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// ACTION_MASK strips the pointer index bits, so a second or third finger still matches
		// POINTER_DOWN and POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				posX1 = (int)event.getX(); posY1 = (int)event.getY();			mode = DRAG;
				break;
			case MotionEvent.ACTION_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = ZOOM;
				newDist = spacing(event);
				// Both distances start at the spread where the second finger landed.
				oldDist = spacing(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if(mode == DRAG) {
					posX2 = (int)event.getX(); posY2 = (int)event.getY();		
					if(Math.abs(posX2 - posX1) > 20 || Math.abs(posY2 - posY1) > 20) 
					{
						posX1 = posX2; posY1 = posY2;
					}
				} else if(mode == ZOOM) {
					newDist = spacing(event);
					// Grows by more than 20 px, e.g. 100 to 125, closes the screen; shrinking by
					// more than 20 moves the baseline, so a later spread is measured from the
					// pinched distance.
					if(newDist - oldDist > 20) {
						oldDist = newDist;
						finish();
					} else if(oldDist - newDist > 20) {
						oldDist = newDist;
					}
				} 
				break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; only called while two
	 * pointers are down.
	 */
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
	
	/**
	 * getItem and getItemId return placeholders; the click listener uses only the position.
	 */
	private class PageThumbnailAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private ArrayList<Bitmap> bitmap;
		private Context mContext;
		public PageThumbnailAdapter(Context c, ArrayList<Bitmap> arrbitmap) {
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = c;
			bitmap = arrbitmap;
		}

		@Override
		public int getCount() {
			return bitmap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			// Reuses recycled rows through the ViewHolder tag, so findViewById runs only for newly
			// inflated rows.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.zoom_thumbnail_item, parent, false);
				vHolder = new ViewHolder();
				vHolder.imgView = (ImageView)convertView.findViewById(R.id.thumbnail_image);
				vHolder.textView = (TextView)convertView.findViewById(R.id.thumbnail_pagenumber);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder)convertView.getTag();
			}
			
			vHolder.imgView.setImageBitmap(bitmap.get(position));
			vHolder.textView.setText(Integer.toString(position+1));
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView imgView;
			public TextView textView;
	    }
	}
	
	@Override  
    public void onConfigurationChanged(Configuration newConfig) { 
        super.onConfigurationChanged(newConfig);
	}
	
	private static boolean isPhone(Context context) { 
		return getScreenSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL 
				|| getScreenSize(context) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	} 

	private static int getScreenSize(Context context) { 
		// SCREENLAYOUT_SIZE_MASK keeps just the size bucket; isPhone counts small and normal as
		// phones.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
	@Override
	protected void onDestroy() {
		// Cancel and drop queued requests before recycling, so no new page is requested.
		isCancel = true;
		removeAllMessage();
		if(mBitArr != null) {
			for(Bitmap bitmap : mBitArr) {
				if(!bitmap.isRecycled())
					bitmap.recycle();
			}
			
			// Cleared after recycling so the adapter can no longer hand a recycled bitmap to an
			// ImageView.
			mBitArr.clear();
		}
		
		System.gc();
		
		super.onDestroy();
	}
	
	private void OutOfMemory() {
		Handler handler = new Handler();
		// After one second the activity shows a low-memory toast and closes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				removeAllMessage();
				Toast.makeText(mAct, mAct.getResources().getString(R.string.cm_not_enough_memory),Toast.LENGTH_LONG).show();
				finish();
			}
		}, 1000);	
	}
	
	private void requestThumbnail(int pageNum) {
		CMLog.e("TEST", "[requestThumbnail] page : "+pageNum);
		
		// A cancelled chain stops silently; an out-of-memory chain goes to the closing path
		// instead.
		if(isCancel)
			return;
		
		if(isOOM) {
			OutOfMemory();
			return;
		}
		
		if(isExist && isFile)
			OnDrawGetPageThumbnail(pageNum);
		else
			EvInterface.getInterface().IGetPageThumbnail(isFile?1:0, pageNum, dipToPixel(this, 212.0f), dipToPixel(this, 212.0f), mThumbnailPath);
	}

	private final int MSG_ADD_THUMBNAIL = 0;
	private ThumbnailHandler mThumbnailRequester = new ThumbnailHandler();

	private class ThumbnailHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case MSG_ADD_THUMBNAIL:
                {
                	CMLog.e("TEST", "[ThumbnailHandler] mRequestPage : "+mRequestPage);
					// Requests page mRequestPage+1 and then advances the counter; once the counter
					// reaches mTotalPage, the queue is drained instead.
					if(mRequestPage < mTotalPage){
						requestThumbnail(mRequestPage+1);
						mRequestPage++;
					}else{
						removeAllMessage();
					}
                }
                break;
            }
        }        
    }
	
    private void request() {
    	CMLog.e("TEST", "[request] ");
    	// Dropping queued messages first keeps at most one request pending.
    	removeAllMessage();
		Message msg = new Message();
	    msg.what = MSG_ADD_THUMBNAIL;
	    mThumbnailRequester.sendMessage(msg);
    }

	private void removeAllMessage() {
		CMLog.e("TEST", "[removeAllMessage] ");
		mThumbnailRequester.removeMessages(MSG_ADD_THUMBNAIL);
	}

	private String getThumbnailDefaultName( int nPageNum ){
		// Pads to three digits, e.g. page 7 gives thumb_img007.png; pages above 999 simply use
		// more digits, e.g. thumb_img1234.png.
		return "thumb_img" + String.format(Locale.getDefault(), "%03d", nPageNum) + ".png";
	}
	
	private long getThumbnailDefaultDirectoryName() {
		// Used as the directory name when no filename was passed in.
		return EvInterface.getInterface().IInitInterfaceHandleAddress() + EvInterface.getInterface().IGetConfig().nTotalPages;
	}
}
