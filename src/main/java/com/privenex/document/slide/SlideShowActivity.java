/*
 * Draws every slide into one bitmap owned by the activity. play asks the engine for a page, the
 * engine fetches mBitmap through OnPptSlideShowGetBitmap and reports OnPptSlideShowDrawBitmap once
 * it is filled, and showSlide puts it on screen. Taps, flings and keys all go through move, which
 * steps mPage within mFirst..mLast and skips hidden pages. onCreate sets the range, the bitmap and
 * the listener before the first play. onDestroy drops the launcher's reference and closes a file
 * this activity opened.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;

/**
 * Full-screen slide show of the open presentation, or of a .pps/.ppsx file it opens itself
 * ("key_pps_file"). It runs over START_PAGE_NUM..LAST_PAGE_NUM (-1 for the whole deck) from
 * START_CURRENT_PAGE (0 for the first), skips hidden slides, and ends after the last one or on
 * back. The editor gets RESULT_OK with the pen options it handed over.
 */
public class SlideShowActivity extends Activity implements EvListener.PptEditorListener {
	private ImageView mSlideView;
	private Bitmap mBitmap;
	private GestureDetector mGesture;
	private boolean mbPpsFile;
	private int mFirst, mLast, mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mSlideView = new ImageView(this);
		mSlideView.setBackgroundColor(Color.BLACK);
		mSlideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(mSlideView);
		// while the show runs, the launcher knows a document is up
		ActFragManager.getInstance().setSlideShow(this);

		Intent intent = getIntent();
		EvInterface ev = EvInterface.getInterface(this);
		mbPpsFile = intent.getBooleanExtra("key_pps_file", false);
		if (mbPpsFile) {
			// A zero return is treated as a failed open. Clearing mbPpsFile keeps onDestroy from
			// closing a document that never opened.
			if (ev.IOpen(intent.getStringExtra("key_pps_file_path"), 0, 0) == 0) {
				mbPpsFile = false;
				Toast.makeText(this, R.string.fm_err_src_not_defined, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		} else if (intent.getLongExtra("INTERFACE_HANDLE", 0) != 0) {
			ev.SetInterfaceHandleAddress(intent.getLongExtra("INTERFACE_HANDLE", 0));
		}
		int total = ev.IGetConfig().nTotalPages;
		// Start values below 1, the -1 default included, become page 1.
		mFirst = Math.max(1, intent.getIntExtra("START_PAGE_NUM", -1));
		mLast = intent.getIntExtra("LAST_PAGE_NUM", -1);
		// An end before the start, past the deck, or -1 becomes the last page: with 20 pages, 25
		// or -1 both give 20.
		if (mLast < mFirst || mLast > total)
			mLast = total;
		// Only a start past the deck, such as 30 of 20, falls back to page 1.
		if (mFirst > mLast)
			mFirst = 1;
		int start = intent.getIntExtra("START_CURRENT_PAGE", 0);
		// The start is clamped into the range. With range 3..8, START_CURRENT_PAGE 10 starts at 8
		// and 0 starts at 3.
		mPage = start <= 0 ? mFirst : Math.max(mFirst, Math.min(start, mLast));
		int width = intent.getIntExtra("WIDTH", 0), height = intent.getIntExtra("HEIGHT", 0);
		// Without a size from the launcher, landscape paper gets 1280x720 and portrait gets
		// 720x1280.
		boolean bPaperLand = ev.IGetPPTPaperInfo().nPageDirection == 1;
		if (width <= 0 || height <= 0) {
			width = bPaperLand ? 1280 : 720;
			height = bPaperLand ? 720 : 1280;
		}
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// The result is set before any slide plays, so every way of ending returns RESULT_OK with
		// all launch extras copied back.
		Intent result = new Intent();
		if (intent.getExtras() != null)
			result.putExtras(intent.getExtras());
		setResult(RESULT_OK, result);

		mGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap on the right two-thirds advances and a tap on the left third goes back. On
				// a 900 px wide view, x of 300 or more means next.
				move(e.getX() >= mSlideView.getWidth() / 3f);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Mostly vertical flings are ignored. A leftward fling, with negative vx, goes
				// forward.
				if (Math.abs(vx) <= Math.abs(vy))
					return false;
				move(vx < 0);
				return true;
			}
		});
		// Registered before the first play so that the draw callbacks reach this activity.
		ev.ISetListener(null, this, null);
		play(mPage);
	}

	private void play(int page) {
		mPage = page;
		EvInterface.getInterface().ISlideShowPlay(page);
	}

	/** Next or previous shown (not hidden) slide; past the last one the show ends. */
	private void move(boolean bNext) {
		// From page 4 in 1..6 with page 5 hidden, next skips to 6. From 6, next reaches 7 and ends
		// the show. From 1, previous reaches 0 and nothing happens.
		int page = mPage;
		do {
			page += bNext ? 1 : -1;
		} while (page >= mFirst && page <= mLast && EvInterface.getInterface().IIsSlideHidden(page));
		if (page > mLast)
			finish();
		else if (page >= mFirst)
			play(page);
	}

	/** Shows the drawn slide; a second screen shows it too. */
	protected void showSlide(Bitmap slide) {
		mSlideView.setImageBitmap(slide);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Forward keys advance and back keys, DEL included, go back. Escape ends the show at once.
		case KeyEvent.KEYCODE_DPAD_RIGHT: case KeyEvent.KEYCODE_DPAD_DOWN: case KeyEvent.KEYCODE_PAGE_DOWN:
		case KeyEvent.KEYCODE_SPACE: case KeyEvent.KEYCODE_ENTER:
			move(true);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT: case KeyEvent.KEYCODE_DPAD_UP: case KeyEvent.KEYCODE_PAGE_UP: case KeyEvent.KEYCODE_DEL:
			move(false);
			return true;
		case KeyEvent.KEYCODE_ESCAPE:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clears the launcher's reference only while it still points here, so a newer show stays
		// registered.
		if (ActFragManager.getInstance().getSlideShow() == this)
			ActFragManager.getInstance().setSlideShow(null);
		if (mbPpsFile)
			EvInterface.getInterface().IClose();
		super.onDestroy();
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int nSlideNum, int nSlideStep) { return mBitmap; }

	@Override
	public void OnPptSlideShowDrawBitmap() {
		// A draw that arrives after finish() is ignored.
		if (!isFinishing())
			showSlide(mBitmap);
	}

	// The show draws only through the two calls above; the editing callbacks have nothing to do here.
	@Override public Bitmap OnPptGetSlidesBitmap(int type, int pageNum, int width, int height, boolean bThumbnail, String strMsg) { return null; }
	@Override public void OnPptDrawSlidesBitmap(int pageNum, int type) { }
	@Override public Bitmap OnPptGetMasterLayoutBitmap(boolean bComplete, int width, int height, int masterPage, int layout, int execType, boolean bThumbnail, String masterName) { return null; }
	@Override public void OnPptDrawMasterLayoutBitmap(int type, int status) { }
	@Override public void OnPPTMasterFuncEvent(int eventType, boolean result) { }
	@Override public void OnPptSlideShowEffectEnd(int nSlideNum) { }
	@Override public Bitmap OnPptGetSlidenoteBitmap(int nSlideIndex, int nShowType) { return null; }
	@Override public void OnPptOnDrawSlidenote(int type) { }
	@Override public void OnPptSlidenoteStart() { }
	@Override public void OnPptInsertchart(int chartType) { }
	@Override public void OnPPTSlideHideCheck(boolean bHide) { }
	@Override public void OnPptSlideAnimationPreview() { }
	@Override public void OnPptSlideDelete() { }
	@Override public void OnPptSlideexInsert() { }
	@Override public void OnPptSlideMoveNext() { }
	@Override public void OnPptSlideMovePrev() { }
	@Override public void OnSpuitColor(int type, long color) { }
	@Override public void OnSpellCheck(String word, int nSecNum, int nParaNum, int nStart, int nEnd, int nListPos, int nFlag, int nCursorPosX, int nCursorPosY) { }
	@Override public void OnReadEmbedChart(int type, int endType, int size, boolean bEmbed) { }
	/**
	 * The engine is given a one-page list holding the page now showing.
	 */
	@Override public int GetPageListCount() { return 1; }
	@Override public int[] GetPageList() { return new int[] { mPage }; }
	@Override public boolean isDrawSmartGuides() { return false; }
}
