package com.privenex.document.slide;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertOnlineVideoDialog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
		EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE,
		E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener,
		View.OnLongClickListener, PPTMainFunction, View.OnClickListener {
	// Configuration
	private boolean mbContinueMode;
	private boolean mbScreenModeUpdate;
	private boolean mbSmartGuides;
	private boolean mbSlideAniPath;

	// Master Slide Mode
	private boolean mIsSlideMasterMode;
	private boolean mPaperLandMode;
	private boolean mChangedInMasterMode;

	protected boolean mbWaitingPSlideManageShow;
	public boolean mbPSlideMangeOpenOption;
	protected boolean mbPSlideMangeOpen;

	private ImageView mSlideShowBtn_portrait;
	private ImageView mSlideShowBtn_landscape;

	private LinearLayout mPSlideManageLayout;
	private View mLSlideManage; // 가로보기에서 사용되는 List
	private ListView mLSlideList;// LandScape SlideList
	private HorizontalListView mPSlideList;// PortraitSlideList

	protected ImageButton mSlideManageOpenCloseBtn;
	private SlideDragNDropAdapter mSlideDragNDropAdapter;

	private View mSlideNote;
	private TextView mSlideNoteTextView;
	private ExEditText mSlideNoteEditText;

	private ThumbnailHandler mThumbnailRequester;
	private MasterThumbnailHandler mMasterThumbnailRequester;

	private String mSlideNoteString;

	private WeakRefPPTMainHandler mHandler;

	private Animation.AnimationListener mSlideNoteHideListener;

	SlideNoteTextWatcher mSlideNoteTextWatcher;

	/**
	 * Pending thumbnail requests are dropped so nothing renders for a hidden list. The parent
	 * relayout lets the remaining views take the space. In one B2B build the portrait open state
	 * is reset to its option.
	 */
	public void onHideLSlideManage() {
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();
		mLSlideManage.setVisibility(View.GONE);
		mLSlideManage.getParent().requestLayout();
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			mbPSlideMangeOpen = mbPSlideMangeOpenOption;
		}
	}

	/**
	 * Always clears the waiting flag. Returns true only when the button was visible and is now
	 * hidden; a null button gives false.
	 */
	public boolean onHideSlideManageOpenButton() {
		boolean bRet = false;

		mbWaitingPSlideManageShow = false;
		if (mSlideManageOpenCloseBtn != null && mSlideManageOpenCloseBtn.getVisibility() == View.VISIBLE) {
			mSlideManageOpenCloseBtn.setVisibility(View.GONE);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Returns true only when the button was actually made visible.
	 */
	public boolean onShowSlideManageOpenButton() {
		boolean bRet = false;
		if (mSlideManageOpenCloseBtn != null && mSlideManageOpenCloseBtn.getVisibility() != View.VISIBLE) {
			mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * @brief PSlideList 초기화 함수
	 */
	private void onCreateSlideList() {
		// Rebuilds the list from nothing: it clears all items, picks a layout from device
		// orientation and paper orientation (four combinations), and adds one empty item per page.
		// The thumbnail requester fills the bitmaps in later.
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			mSlideDragNDropAdapter.onListClear();
			mSlideDragNDropAdapter.setSlideView(true);

			long nInterfaceHandle = 0;

			if (mEvInterface != null)
				nInterfaceHandle = mEvInterface.getJNIInterfaceHandleValue();

			// The order of these ids must match the views in the item layouts; onUpdateSlideList
			// uses the same order.
			int[] ids = { R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage };

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mPaperLandMode) {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem, ids);

				} else {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem_paper_port, ids);
				}

			} else {
				if (mPaperLandMode) {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem_land, ids);
				} else {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem_land_paper_port, ids);
				}
			}
			// A 12-page deck gets 12 items with no bitmap.
			for( int i = 0; i < mEvInterface.IGetConfig().nTotalPages; i++) {
				mSlideDragNDropAdapter.onAdd(new SlideDragNDropListItem( false, null ));
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onUpdateSlideListForShow(mLSlideList);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				onUpdateSlideListForShow(mPSlideList);
			}
		}
	}

	/**
	 * Reloads the layout resources but keeps the existing items and thumbnails. The adapter is
	 * attached only when the list has none, and then the selection is applied again.
	 */
	private void onUpdateSlideList() {
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			long nInterfaceHandle = 0;

			if (mEvInterface != null)
				nInterfaceHandle = mEvInterface.getJNIInterfaceHandleValue();

			int[] ids = { R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage };

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mPaperLandMode) {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem, ids);
				} else {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem_paper_port, ids);
				}
			} else {
				if (mPaperLandMode) {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem_land, ids);
				} else {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slide_listitem_land_paper_port, ids);
				}
			}

			mSlideDragNDropAdapter.notifyDataSetChanged();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (mLSlideList instanceof SlideDragNDropListView) {
					if (mLSlideList.getAdapter() == null) {
						mLSlideList.setAdapter(mSlideDragNDropAdapter);
					}
					((SlideDragNDropListView) mLSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
				}
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mPSlideList instanceof HorizontalListView) {
					if (mPSlideList.mAdapter == null) {
						mPSlideList.setAdapter(mSlideDragNDropAdapter);
					}
					((SlideDragNDropHorizontalListView) mPSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
				}
			}

		}
	}

	private void onUpdateSlideMasterList() {
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			long nInterfaceHandle = 0;

			if (mEvInterface != null)
				nInterfaceHandle = mEvInterface.getJNIInterfaceHandleValue();

			// Master items bind five ids against the slidemaster layouts; the ids and layouts must
			// stay in step.
			int[] ids = { R.id.slide_listitem_master_view, R.id.slide_listitem_master_layout_view, R.id.slide_listitem_image, R.id.slide_listitem_layoutimage, R.id.slide_listitem_pagenum };
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mPaperLandMode) {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slidemaster_listitem, ids);
				} else {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slidemaster_listitem_paper_port, ids);
				}
			} else {
				if (mPaperLandMode) {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slidemaster_listitem_land, ids);
				} else {
					mSlideDragNDropAdapter.initResources(nInterfaceHandle, R.layout.slidemaster_listitem_land_paper_port, ids);
				}
			}
			mSlideDragNDropAdapter.notifyDataSetChanged();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (mLSlideList instanceof SlideDragNDropListView) {
					if (mLSlideList.getAdapter() == null) {
						mLSlideList.setAdapter(mSlideDragNDropAdapter);
					}
					((SlideDragNDropListView) mLSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
				}

			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mPSlideList instanceof HorizontalListView) {
					if (mPSlideList.mAdapter == null) {
						mPSlideList.setAdapter(mSlideDragNDropAdapter);
					}
					((SlideDragNDropHorizontalListView) mPSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
				}
			}
		}
	}

	private void onUpdateSlideListForShow(AdapterView<ListAdapter> adapter) {
		// Does nothing unless the list, adapter, engine interface and handler all exist.
		if (adapter != null && mSlideDragNDropAdapter != null && mEvInterface != null && mHandler != null) {
			if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// The engine counts pages from 1 and the adapter counts from 0, so page 3 selects
				// position 2.
				mSlideDragNDropAdapter.setSelectedPosition(mEvInterface.IGetConfig().nCurPage - 1, false);
				mThumbnailRequester.setDrawAllThumbnail(false);
				mThumbnailRequester.request(250);
				adapter.setAdapter(mSlideDragNDropAdapter);
				if (adapter instanceof SlideDragNDropListView) {
					((SlideDragNDropListView) adapter).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());

				} else if (adapter instanceof HorizontalListView) {
					((SlideDragNDropHorizontalListView) adapter).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
				}
			}
		}
	}

	private void onUpdateSlideMasterList(AdapterView<ListAdapter> adapter) {
		if (adapter != null && mSlideDragNDropAdapter != null && mEvInterface != null && mHandler != null) {
			if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// Keeps the adapter's own selection instead of the engine page and requests no
				// thumbnails.
				mSlideDragNDropAdapter.setSelectedPosition(mSlideDragNDropAdapter.getSelectedPosition(), false);
				adapter.setAdapter(mSlideDragNDropAdapter);


				if (adapter instanceof SlideDragNDropListView) {
					((SlideDragNDropListView) adapter).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());

				} else if (adapter instanceof HorizontalListView) {
					((SlideDragNDropHorizontalListView) adapter).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
				}
			}
		}
	}

	/**
	 * @brief 페이지 이동및 Modify되었을시의 갱신
	 */
	private void onUpdateSlideListForMovePage() {
		// The note is reloaded before the selection moves, so a visible note panel follows the new
		// current page.
		if (mSlideNote.getVisibility() == View.VISIBLE) {
			getSlideNoteString();
		}
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			int oldPage = mSlideDragNDropAdapter.getSelectedPosition() + 1;
			int curPage = mEvInterface.IGetConfig().nCurPage;

			// When the page has not changed and the engine reports it unmodified, nothing is done,
			// which avoids redrawing thumbnails. Master mode checks the master/layout pair; normal
			// mode checks the page itself.
			if (oldPage == curPage) {
				if (mIsSlideMasterMode)
				{
					if (!mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(curPage - 1), getMasterLayoutIndex(curPage - 1)))
						return;
				}
				else
				{
					if (!mEvInterface.IPageModified_Editor(curPage))
						return;
				}
			}

			mSlideDragNDropAdapter.setSelectedPosition(curPage - 1, true);

			if (mLSlideManage.getVisibility() == View.VISIBLE) {
				((SlideDragNDropListView) mLSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
			}

			if (mPSlideManageLayout.getVisibility() == View.VISIBLE) {

				// The portrait selection is posted and runs after the current UI work instead of
				// inside it.
				mPSlideList.post(new Runnable() {
					@Override
					public void run() {
						((SlideDragNDropHorizontalListView) mPSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
					}
				});
			}

			// In master mode a modification marks mChangedInMasterMode and rebuilds the master
			// list. In normal mode only a thumbnail refresh is requested.
			if (mIsSlideMasterMode)
			{
				if (mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(curPage - 1), getMasterLayoutIndex(curPage - 1)))
				{
					mChangedInMasterMode = true;
					updateSlideMasterList();
				}
			}
			else
			{
				if (mEvInterface.IPageModified_Editor(curPage))
				{
					mThumbnailRequester.setDrawAllThumbnail(false);
					mThumbnailRequester.request(0);
				}
			}
		}
	}

	/**
	 * Reads the current page's note from the engine into the editor. isKeyboardInput is false only
	 * while setText runs, so the text watcher can tell loaded text from typing; it must be set
	 * back to true afterwards. Notes over 3000 characters are cut to 3000. In view mode "..." is
	 * added, so a 5000-character note shows as 3003 characters.
	 */
	private void getSlideNoteString() {
		mSlideNoteString = SlideAPI.getInstance().getSlideNoteString(0);

		// Multi-line text input
		int oldInputType = mSlideNoteEditText.getInputType();
		mSlideNoteEditText.setInputType(oldInputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		mSlideNoteTextWatcher.isKeyboardInput = false;

		if(mSlideNoteString != null && mSlideNoteString.length() > 3000) {
			mSlideNoteString = mSlideNoteString.substring(0, 3000);
			if(isViewMode() == true) {
				mSlideNoteString += "...";
			}
		}

		mSlideNoteEditText.setText(mSlideNoteString);
		mSlideNoteTextWatcher.isKeyboardInput = true;

		if(TextUtils.isEmpty(mSlideNoteString) == false)
			mSlideNoteEditText.setSelection(mSlideNoteString.length());
	}

	/**
	 * A null stored note counts as empty so compareTo cannot throw. The engine is written only
	 * when the text differs, so opening and closing an unchanged note sends no write.
	 */
	private void setSlideNoteString() {
		String newNoteTxt = mSlideNoteEditText.getText().toString();
		if (mSlideNoteString == null)
			mSlideNoteString = "";
		if(mSlideNoteString.compareTo(newNoteTxt) != 0) {
			SlideAPI.getInstance().setSlideNoteString(newNoteTxt);
		}
		if(TextUtils.isEmpty(newNoteTxt) == false)
			mSlideNoteEditText.setSelection(newNoteTxt.length());
	}

	private void decideSlideNoteEditable() {
		if (!isViewMode()) {
			mSlideNoteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001) });

			if (mSlideNoteString != null)
				mSlideNoteEditText.setText(mSlideNoteString);

			int inputType = mSlideNoteEditText.getInputType();
			mSlideNoteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			mSlideNoteEditText.setFilters(new InputFilter[] { Utils.getEmojiFilter() });
		} else {
			// The view-mode length limit is 3000, or the note's own length if that is longer. This
			// keeps a 3003-character truncated note with "..." from being cut again by the filter.
			// Removing the key listener then makes the field read-only.
			int length = 3000;
			if (mSlideNoteString != null && mSlideNoteString.length() > length)
				length = mSlideNoteString.length();
			mSlideNoteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length), Utils.getEmojiFilter() });
			mSlideNoteEditText.setKeyListener(null);
			mSlideNoteEditText.setText(mSlideNoteString);
		}
	}

	/**
	 * Panels, popups, the slide list and its open button are closed before the screen mode
	 * changes. Portrait switches mode at once; landscape defers it through mbScreenModeUpdate. The
	 * note is loaded before decideSlideNoteEditable, which reads mSlideNoteString.
	 */
	private void onShowSlideNote() {
		if(Utils.isTablet(getActivity()))
			mSlideNoteTextView.setVisibility(View.GONE);

        mPanelEditMain.hidePanel();

        if (mActionBar != null) {
			if ( getScreenView().getGestureProc().getPopupMenuWindow().isShowing() ) {
				getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			}
		}

		CMLog.i("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
		onHidePSlideManage(false, false);

		onHideSlideManageOpenButton();

		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			mEvInterface.ISetScreenMode(293);
		else
			mbScreenModeUpdate = true;

		onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

		setSlideNoteBodyHeight(config.orientation);

 		mHandler.sendEmptyMessage(4);

		getSlideNoteString();

        decideSlideNoteEditable();
	}

	private void onInsertOnlineVideo() {
		// Phones use a full activity and tablets a dialog, both under request code 65. The tablet
		// path expects a DocumentFragment at R.id.fragment.
		if (Utils.isPhone(this.getApplicationContext())) {
			Intent intent = new Intent(getActivity(), InsertOnlineVideoActivity.class);
			startActivityForResult(intent, 65);
		} else {
			Intent intent = new Intent(getActivity(), InsertOnlineVideoDialog.class);
			DocumentFragment f = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
			f.onDialogWithIntent(DialogViewType.INSERT_ONLINEVIDEO, intent, 65, "insert_online_video");
		}
	}

	private void insertOnlineVideoToSlide(String url) {
		Drawable animeIcon = this.getResources().getDrawable(R.drawable.video_thumbnail);
		// The cast requires the video thumbnail resource to be a bitmap drawable.
		Bitmap animeBitmap = ((BitmapDrawable)animeIcon).getBitmap();
		mEvInterface.IMediaInsert(null, animeBitmap, 0, 0, false, url, true, false);
	}

	private void onPlayOnlineVideo(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		startActivity(intent);
	}

	/**
	 * The note is saved while the hide animation runs, and the listener finishes the hide. Returns
	 * true only if the note was showing, so callers can tell whether anything was closed.
	 */
	private boolean onHideSlideNote() {
		if (mSlideNote.getVisibility() == View.VISIBLE) {
			mbScreenModeUpdate = true;

			mPanelHideAnimation.setAnimationListener(mSlideNoteHideListener);
			mSlideNote.startAnimation(mPanelHideAnimation);
			setSlideNoteString();

			hideIme(); // hide soft keyboard

			return true;
		}

		return false;
	}

	private void hideIme() {
		ImmManager imm = new ImmManager(getActivity());
		imm.hideForcedIme();
	}

	@Override
	public boolean getContinuMode() {
		// Continuous mode is reported only in portrait; landscape always gives false whatever the
		// stored flag is.
		return getOrientation() != Configuration.ORIENTATION_LANDSCAPE && mbContinueMode;
	}

	@Override
	public void getSlideshowFocus() {
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			mSlideShowBtn_portrait.requestFocus();
		} else {
			mSlideShowBtn_landscape.requestFocus();
		}
	}

	@Override
	public boolean getLastThumbnail() {
		// With 10 items this is true only when position 9 is selected.
		return mSlideDragNDropAdapter instanceof SlideDragNDropAdapter
				&& mSlideDragNDropAdapter.getCount() - 1 == mSlideDragNDropAdapter.getSelectedPosition();
	}

	private void onChangeScreenMode() {
		// Toggling happens only in portrait; in landscape the flag stays as it is.
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (mbContinueMode) {
				// 슬라이드 연속뷰 상태일때
				mEvInterface.ISetScreenMode(293);
				mbContinueMode = false;
			} else {
				// 일반모드 상태일때
				mEvInterface.ISetScreenMode(292);
				mbContinueMode = true;
			}
		}
	}

	private void onSmartGuides() {
		// Flips the setting, pushes it to the engine, then persists it.
		mbSmartGuides = !mbSmartGuides;
		mEvInterface.ISetGuides(mbSmartGuides);
		setSmartGuidesPreference();
	}

	private void onAnimationPath() {
		mbSlideAniPath = !mbSlideAniPath;
		// The engine takes a hide flag, so showing paths passes false.
		mEvInterface.ISetPathAnimationHide(!mbSlideAniPath, 0);
		setAnimationPathPreference();
	}

	private void setSmartGuides() {
		mEvInterface.ISetGuides(mbSmartGuides);
	}

	private void setAnimationPath() {
		// Applied 500 ms later. The null check covers the engine interface being gone by the time
		// the runnable runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mEvInterface != null)
					mEvInterface.ISetPathAnimationHide(!mbSlideAniPath, 0);
			}
		}, 500);
	}

	private void getViewSettingPreference() {
		getSmartGuidesPreference();
		getAnimationPathPreference();
	}

	private void setViewSettingPreferenceToEngine() {
		setSmartGuides();
	}

	private void getSmartGuidesPreference() {
		SharedPreferences pref = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		// Smart guides default to on and animation paths to off when nothing is stored. Both
		// settings share the "viewsetting_preferences" file, and apply() writes it asynchronously.
		mbSmartGuides = pref.getBoolean("preferences_smartguide", true);
	}

	private void setSmartGuidesPreference() {
		SharedPreferences pref = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("preferences_smartguide", mbSmartGuides);
		editor.apply();
	}

	private void getAnimationPathPreference() {
		SharedPreferences pref = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		mbSlideAniPath = pref.getBoolean("preferences_slide_path", false);
	}

	private void setAnimationPathPreference() {
		SharedPreferences pref = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("preferences_slide_path", mbSlideAniPath);
		editor.apply();
	}
}
