package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.dualview.SlideShowSettingsAdapter;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

/**
 * Editor fragment for slide documents. It routes engine and activity messages to the slide lists,
 * memo, slide note, video and slide master dialogs, and keeps the portrait and landscape slide
 * lists in the same enabled state.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
		EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE,
		E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener,
		PPTMainFunction, View.OnClickListener {

	protected ExternalDisplayManager mExternalDisplayManager;
	protected boolean mbPSlideMangeOpen;
	private boolean mIsSlideMasterMode;

	//==================================================================================================================
	// Slide UI
	//==================================================================================================================
	private LinearLayout    mPSlideManageLayout;
	private View            mLSlideManage;
	private HorizontalListView mPSlideList;
	private ListView        mLSlideList;
	private SlideDragNDropAdapter mSlideDragNDropAdapter;
	private PopupWindow     mPopupMenu;
	private PopupWindow     mPopupLayout;

	private View            mSlideNote;

	//==================================================================================================================
	// etc Data
	//==================================================================================================================
	private int  mListScrollState;
	private boolean mbDismissPopup;
	private boolean mbContinueMode;
	private boolean mbScreenModeUpdate;
	private boolean mbSmartGuides;
	private boolean mbSlideAniPath;
	private ImageView mSlideShowBtn_portrait;
	private ImageView mAddSlideBtn_portrait;
	private ImageView mSlideShowBtn_landscape;
	private ImageView mAddSlideBtn_landscape;
	private AlertDialog m_SlideShowSettingsDialog;
	private ExSlideInterface exEvInterface;
	public SlideMemoManager mMemoManager;
	private TextContentPanel mTextContentPanel;
	private boolean mIsSlideShowAllocatePage;
	private MasterThumbnailHandler mMasterThumbnailRequester;
	private ThumbnailHandler mThumbnailRequester;
	private WeakRefPPTDlgHandler mDlgHandler;
	// Memo Data
	private int             mMemoId;

	protected WeakRefMasterHandler mMasterHandler;

	private void onSetMemoSetting() {
		MemoAPI.getInstance().setMemoSetting();
	}

	private void onOpenViewDlg() {
		ViewSettEventDlg viewSettEventDlg = DlgFactory.getInstance().createViewSettDlg(this, 48);
		viewSettEventDlg.setDefaultChecked("MEMO", MemoAPI.getInstance().isShowMemo());
		viewSettEventDlg.setDefaultChecked("SMART_GUIDE", mbSmartGuides);

		viewSettEventDlg.setDefaultChecked("SPELL_CHECK", mbSpellCheck);
		viewSettEventDlg.setDefaultChecked("ANI_PATH"	  , mbSlideAniPath);
		viewSettEventDlg.setEventHandler(mDlgHandler);
		viewSettEventDlg.show();
	}

	public void pptDlgHandleMessage(Message msg) {
		if ( msg.what == 48 ) {
			Bundle data = msg.getData();
			// getBoolean yields false for a missing key, so each option the dialog leaves out
			// counts as unchecked.
			Boolean bOne			 = data.getBoolean("SINGLE_SLIDE_VIEW");
			boolean bContinue = false;
			if (bOne) {
				bContinue = !bOne;
			}

			Boolean bSmartGuides = data.getBoolean("SMART_GUIDE");
			Boolean bPageTitle = data.getBoolean("SPELL_CHECK");
			Boolean bMemo = data.getBoolean("MEMO");
			Boolean bAniPath = data.getBoolean("ANI_PATH");

			// The handlers below take no value, so each is called only when the dialog's choice
			// differs from the current state.
			if (bMemo != null && MemoAPI.getInstance().isShowMemo() != bMemo ) {
				onActionBarEvent(8);
			}

			if (bOne != null && mbContinueMode != bContinue ) {
				onChangeScreenMode();
			}

			if (bSmartGuides != null && mbSmartGuides != bSmartGuides ) {
				onSmartGuides();
			}

			if (bPageTitle != null && mbSpellCheck != bPageTitle ) {	onSpellCheck();	}
			if (bAniPath != null && mbSlideAniPath != bAniPath ) {	onAnimationPath();	}
		}
	}

	//==================================================================================================================
	// Activity Message
	//==================================================================================================================
	@Override
	public int onActivityMsgProc(int iMessage, int wParam,  int lParam,  int subwParam, int subLParam, Object Param) {
		switch (iMessage) {
		case 5: {
			onSurfaceChanged(wParam, lParam, subwParam, subLParam);
			// Screen mode is re-applied once, in portrait, after a rotation sets
			// mbScreenModeUpdate. A visible slide note always forces mode 293, whatever
			// mbContinueMode says.
			if (	  getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& mbScreenModeUpdate == true /*screen rotation status check*/ ) {
				mbScreenModeUpdate = false;
				if (mSlideNote.getVisibility() == View.VISIBLE) {
					mEvInterface.ISetScreenMode(293);
				} else {
					// set screen mode : continue / one
					mEvInterface.ISetScreenMode(	  mbContinueMode
													? 292
													: 293);
				}
			}
			// The base class sees the surface change after the screen mode is set.
			super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);

			// re-layout the portrait slide manager after the size change
			if ( mPSlideManageLayout.getVisibility() == View.VISIBLE) {
				// Posted so the layout request runs after the new size has been applied to the
				// view tree.
				mPSlideManageLayout.post(new Runnable() {
					@Override
					public void run() {
						mPSlideManageLayout.requestLayout();
					}
				});
			}
			break;
		}
		case 9:
			// When the keyboard comes up, the slide note, the slide manager (non-fragment builds
			// only) and the edit panel are hidden before the base class handles it.
			onHideSlideNote();
			if (!CMModelDefine.B.USE_FRAGMENT())
				onHideSlideManageOnShowIme();
			mPanelEditMain.hidePanel();
			if (mActionBar != null) {
				getScreenView().setChangekeyboradtoPanel(true);
				if ( getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
					getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			}

			super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);
			break;

		case 12:
			onBeforeSurfaceChanged(wParam, lParam, subwParam, subLParam);
			super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);
			break;

		case 49:
			// Ignored in landscape; in portrait the view is laid out again and loses focus in any
			// pen mode, or outside FIND mode when an action bar exists.
			if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
				break;
			if (getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW ||
				getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
				getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER ) {

				mView.requestLayout();
				mView.clearFocus();

			} else if ( getActionMode() != PhBaseDefine.PhActionMode.FIND && mActionBar != null ) {

				mView.requestLayout();
				mView.clearFocus();
			}

			break;

		case 15:
			onHideSlideNote();
			// Param must be an Integer here; any other type throws ClassCastException.
			onShowMemoView(((Integer) Param).intValue());
			break;

		case 54:
			onHideMemoView();
			break;

		case 61:
			onSlideAnimationActivity();
			break;

		case 53:
			onSlideAnimationAddActivity();
			break;

		case 67:
			if (getVideoManager() != null) {
				return getVideoManager().getVideoStatus();
			}
			// Reports status 0 when there is no video manager.
			return 0;

		case 68:
			return onPlayVideo(wParam, lParam) ? 1 : 0;

		case 69:
			if (getVideoManager() != null) {
				getVideoManager().setVideoStatus((Integer) Param);
			}
			break;
		case 45: {
			SlideDragNDropAdapter adapter = mSlideDragNDropAdapter;
			// Returns 0 when the adapter reports no data-set change. A null adapter fails
			// instanceof and falls through to 1.
			if (adapter instanceof SlideDragNDropAdapter &&
				adapter.isChangedDataSet() == false) {
				return 0;
			}
			break;
		}
		case 41:
			// wParam 0 disables dragging, selecting, moving and both button pairs in both
			// orientations, and passes the message to the base class. Any other value re-enables
			// them and does not pass it on.
			if (wParam == 0) {
				((SlideDragNDropHorizontalListView)mPSlideList).setDragNDropEnable(false);
				((SlideDragNDropHorizontalListView)mPSlideList).setSlideSelectEnable(false);
				((SlideDragNDropHorizontalListView)mPSlideList).setSlideMoveEnable(false);

				((SlideDragNDropListView)mLSlideList).setDragNDropEnable(false);
				((SlideDragNDropListView)mLSlideList).setSlideSelectEnable(false);
				((SlideDragNDropListView)mLSlideList).setSlideMoveEnable(false);

				mSlideShowBtn_portrait.setEnabled(false);
				mAddSlideBtn_portrait.setEnabled(false);
				mSlideShowBtn_landscape.setEnabled(false);
				mAddSlideBtn_landscape.setEnabled(false);
				super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);
			} else {
				((SlideDragNDropHorizontalListView)mPSlideList).setDragNDropEnable(true);
				((SlideDragNDropHorizontalListView)mPSlideList).setSlideSelectEnable(true);
				((SlideDragNDropHorizontalListView)mPSlideList).setSlideMoveEnable(true);

				((SlideDragNDropListView)mLSlideList).setDragNDropEnable(true);
				((SlideDragNDropListView)mLSlideList).setSlideSelectEnable(true);
				((SlideDragNDropListView)mLSlideList).setSlideMoveEnable(true);

				mSlideShowBtn_portrait.setEnabled(true);
				mAddSlideBtn_portrait.setEnabled(true);
				mSlideShowBtn_landscape.setEnabled(true);
				mAddSlideBtn_landscape.setEnabled(true);
			}
			break;
		default:
			return super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);
		}

		// Every handled case that breaks reports 1. Unhandled messages return the base class
		// result.
		return 1;
	}

	protected void onHideSlideManageOnShowIme() {
		onHideSlideManageOpenButton();
		CMLog.i("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
		onHidePSlideManage(false, false);
	}

	private void onShowMemoView(int wParam) {
		final int memoType = wParam;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			onHidePSlideManage(false, false);
		}

		onClearTextContentPanel();
		mMemoId = MemoAPI.getInstance().getMemoId();
		// A memo id of -1 means no active memo, so nothing is shown.
		if (mMemoId != -1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape the keyboard is hidden first and the memo opens 300 ms later.
				// mMemoId is read when the runnable runs, not when it is posted.
				EvUtil.hideIme(getActivity(), mView.getWindowToken());
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMemoManager.show();
						mMemoManager.setActiveMemoId(mMemoId, memoType);
						mMemoManager.setTextEnabled(!isViewMode());
						if (!isViewMode()) {
							EvUtil.showIme(mTextContentPanel, getScreenView());
						}
					}
				}, 300);
			} else {
				mMemoManager.show();
				mMemoManager.setActiveMemoId(mMemoId, memoType);
				mMemoManager.setTextEnabled(!isViewMode());
				if (!isViewMode()) {
					EvUtil.showIme(mTextContentPanel, getScreenView());
				}
			}
		}
	}

	private boolean onHideMemoView() {
		if ((mMemoManager != null) && (mMemoManager.isShown())) {
			mMemoManager.hide();
			return true;
		}
		return false;
	}

	private boolean onClearTextContentPanel() {
		return onHideMemoView();
	}

	@Override
	public void onBackPressed() {
		// Order sets priority: leave slide master mode, stop video, dismiss popups, close the
		// slide note, close the memo, and only then the default back action.
		if ( mIsSlideMasterMode == true && mPanelEditMain.isShown() == false ) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER);
			return;
		}

		if( onVideoBackPressed() )
			return;

		if (mPopupMenu != null) {
			mPopupMenu.dismiss();
			mbDismissPopup = false;
		} else if ( getScreenView().getGestureProc().getPopupMenuWindow().isShowing() ) {
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		} else if (mPopupLayout != null) {
			mPopupLayout.dismiss();
			mbDismissPopup = false;

		} else if (onHideSlideNote() == true) {
			if (CMModelDefine.B.USE_FRAGMENT() && getOrientation() == Configuration.ORIENTATION_PORTRAIT && mbPSlideMangeOpen) {
				onShowPSlideManage();
			}

		} else if (onClearTextContentPanel() == true) {

		} else {
			super.onBackPressed();
		}
	}

	public void showSlideShowSettingsDialog(final int wParam) {
		SlideShowSettingsAdapter slideShowSettingsAdapter = new SlideShowSettingsAdapter(getActivity());

		PhAlertDialog.Builder builder =  new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.dm_slide_show);
		// -1 means no item is preselected.
		builder.setSingleChoiceItems(slideShowSettingsAdapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int index) {
				switch (index) {
					case 0:
						// The range is reset to the whole show unless a page range was set for
						// this launch. The flag is then cleared, so a set range applies to one
						// launch only.
						if ( !mIsSlideShowAllocatePage ) {
							setSlideShowRange(-1, -1);
						}
						mIsSlideShowAllocatePage = false;
						onSlideShowStart(wParam);
						break;

					default:
						if ( mIsSlideShowAllocatePage == false ) {
							setSlideShowRange(-1, -1);
						}

						mIsSlideShowAllocatePage = false;

						// Other choices do nothing unless an external display is present.
						if (mExternalDisplayManager.hasExternalDisplay()) {
							onSlideShowExternalDisplayActivity(wParam);
						}
						break;
				}

				// m_SlideShowSettingsDialog is assigned by builder.show() before any item can be
				// clicked.
				m_SlideShowSettingsDialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cm_btn_cancel, null);
		m_SlideShowSettingsDialog = builder.show();
		m_SlideShowSettingsDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * @brief set slide master layout
	 */
	private void showMasterLayoutDialog() {
		CharSequence[] items = new CharSequence[] {
				getString(R.string.fm_property_item_title),
				getString(R.string.dm_text),
				getString(R.string.po_menu_item_sort_date),
				getString(R.string.dm_slide_number),
				getString(R.string.dm_page_footer) };

		int pptMasterPageElements = mEvInterface.IGetPPTMasterPageElement();

		// Bits 0x0001 to 0x0010 map to items 0 to 4 in order. For example, 0x0005 checks title and
		// date.
		final boolean[] checkedItems = new boolean[5];
		if((pptMasterPageElements & 0x0001) == 0x0001) checkedItems[0] = true;
		if((pptMasterPageElements & 0x0002) == 0x0002) checkedItems[1] = true;
		if((pptMasterPageElements & 0x0004) == 0x0004) checkedItems[2] = true;
		if((pptMasterPageElements & 0x0008) == 0x0008) checkedItems[3] = true;
		if((pptMasterPageElements & 0x0010) == 0x0010) checkedItems[4] = true;

		PhAlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.dm_slide_master_layout);
		builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checkedItems[which] = isChecked;

				// The full mask is rebuilt and sent on every click. OK and Cancel have no
				// listener, so Cancel does not undo changes already sent.
				int pptMasterElements = 0x0000;
				if(checkedItems[0]) pptMasterElements |= 0x0001;
				if(checkedItems[1]) pptMasterElements |= 0x0002;
				if(checkedItems[2]) pptMasterElements |= 0x0004;
				if(checkedItems[3]) pptMasterElements |= 0x0008;
				if(checkedItems[4]) pptMasterElements |= 0x0010;

				SlideManagerAPI.getInstance().masterSlideElementInsert(pptMasterElements);
			}
		});

		builder.setPositiveButton(R.string.cm_btn_ok, null);
		builder.setNegativeButton(R.string.cm_btn_cancel, null);

		builder.show();
	}

	private void showObjectInsertDialog() {
		CharSequence[] items = new CharSequence[] {
				getString(R.string.dm_content),
				getString(R.string.dm_content_port),
				getString(R.string.dm_text),
				getString(R.string.dm_text_port),
				getString(R.string.slide_ani_frame_picture) };

		PhAlertDialog.Builder builder = new PhAlertDialog.Builder(this.getActivity(), PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.dm_slide_master_object_insert);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The item index 0 to 4 becomes the message code read by pptMasterHandleMessage.
				mMasterHandler.sendEmptyMessage(which);
			}
		});

		builder.show();
	}


	public void pptMasterHandleMessage(Message msg) {

		int nSetInsertPlaceHolderType;
		// Only codes 0 to 4 insert a placeholder; any other code is ignored.
		switch (msg.what) {
			case 0:
				nSetInsertPlaceHolderType = 0;
				break;
			case 1:
				nSetInsertPlaceHolderType = 1;
				break;
			case 2:
				nSetInsertPlaceHolderType = 2;
				break;
			case 3:
				nSetInsertPlaceHolderType = 3;
				break;
			case 4:
				nSetInsertPlaceHolderType = 4;
				break;
			default:
				return;
		}
		// The 200x200 box is centred horizontally and ends at the vertical centre. A 1080x1920
		// view gives x=440, y=760.
		mEvInterface.ISetInsertPlaceHolderType(nSetInsertPlaceHolderType, (mView.getWidth()/2) - 100, (mView.getHeight()/2) - 200, 200, 200);
	}


	public boolean onPlayVideo(int xPos , int yPos ) {

		// On this build with an in-memory document, playback is refused with a toast but reported
		// as handled.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && InterfaceManager.getInstance().isMemoryOpen()) {
            ToastManager.INSTANCE.onMessage( getActivity(), getString(R.string.string_not_support_playing_video) );
            return true;
        }

		if(exEvInterface.isOnlineVideoContent()) {
			boolean bMemoryOpen = B2BConfig.USE_VideoPlayInMemoryOpen()? true:false;
			onPlayOnlineVideo(mEvInterface.IGetVideoPath(bMemoryOpen));
			return true;
		}

		// The frame layout is looked up on first use only.
		if ( mVideoFrameLayout == null ) {
			mVideoFrameLayout = (VideoFrameLayout)findViewById(R.id.video_framelayout);
		}

		boolean bIsPlay = false;
		mVideoFrameLayout.setFragment(this);

		int nVideoStatus = mVideoFrameLayout.getVideoStatus();
		// A new playback starts only from status 0, with repetition set before play.
		if ( nVideoStatus == 0 ) {
			mVideoFrameLayout.setRepeatition( exEvInterface.getVideoRepeatValue() );
			bIsPlay = mVideoFrameLayout.onPlayVideo(xPos , yPos );
		}

		return bIsPlay;
	}



	@Override
	public boolean onStopVideo()
	{
		if ( mVideoFrameLayout == null )
			return false;

		CMLog.e("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());

		// Stops only when the status is neither 0 nor 1, and reports whether it stopped.
		if ( 0 != mVideoFrameLayout.getVideoStatus() && 1 != mVideoFrameLayout.getVideoStatus() ) {
			mVideoFrameLayout.onStopVideo();
			return true;
		} else {
			return false;
		}
	}

	public boolean onStopVideoWithOutRemoveCtrl()
	{
		if ( mVideoFrameLayout == null )
			return false;

		CMLog.e("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());

		if ( 0 != mVideoFrameLayout.getVideoStatus() && 1 != mVideoFrameLayout.getVideoStatus() ) {
			mVideoFrameLayout.onStopVideoWithOutRemoveCtrl();
			return true;
		} else {
			return false;
		}
	}

	public boolean onVideoBackPressed() {

		if (onStopVideo()) {
			// The document-modified flag is restored from the video frame layout's backup after
			// stopping.
			mEvInterface.ISetForceDocumentModified( mVideoFrameLayout.m_bBackupDocModifiedFlag );
			return true;
		}

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The first ACTION_DOWN while the popup menu shows is consumed. The flag is cleared, so
		// only one touch is swallowed.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mbDismissPopup == true) {
			if (mPopupMenu != null && mPopupMenu.isShowing()) {
				mbDismissPopup = false;
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		CMLog.d("PPTMainFragment", "onScrollStateChanged scrollState:" + scrollState);
		mListScrollState = scrollState;

		// Thumbnails are requested only once scrolling is idle (0). Pending requests are dropped
		// first so each idle state queues one request.
		if ( mListScrollState == 0 ) {
			if ( isMasterMode() ) {
				mMasterThumbnailRequester.removeAllMessage();
				mMasterThumbnailRequester.request();
			} else {
				mThumbnailRequester.removeAllMessage();
				mThumbnailRequester.request(250);
			}
		}
	}

	/**
	 * The portrait list wins when both are visible. The landscape list is returned only if it is
	 * the drag-and-drop type, and null otherwise.
	 */
	private AdapterView<ListAdapter> getVisibleSlideList() {
		if ( mPSlideManageLayout.getVisibility() == View.VISIBLE ) {
			return mPSlideList;
		}

		if ( mLSlideManage.getVisibility() == View.VISIBLE && mLSlideList instanceof SlideDragNDropListView ) {
			return mLSlideList;
		}

		return null;
	}
}
