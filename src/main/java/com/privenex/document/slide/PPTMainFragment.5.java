package com.privenex.document.slide;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener{
    
    // porting - layout
    private View mPSlideManage;
    private LinearLayout mPSlideManageLayout;
    protected ImageButton mSlideManageOpenCloseBtn;
    public boolean	mbPSlideMangeOpenOption; // 회면모드 전환에 따라 보여야 하는 상태값.
    protected boolean	mbPSlideMangeOpen;
    private LinearLayout mPSlideManageBtnLayout;
    private LinearLayout mLSlideManageBtnLayout;
    private View mLSlideManage;

    private HorizontalListView mPSlideList;
    private ListView mLSlideList;

    private SlideDragNDropAdapter mSlideDragNDropAdapter;
    
    private PopupWindow			mPopupMenu;
    private PopupWindow			mPopupLayout;
    private int					mCallPPTBackID;

    private View mSlideNote;
    private View mPopupView;

    private ExEditText  mSlideNoteEditText;
    
    private TextView mSlideNoteTextView;
    private TranslateAnimation mLManageShowAnimation;
	private CommonNotificationPopupWindow mNotifiacationPopup;
    
    private boolean				mbScrolling;
    private boolean				mbFlicking;
    private int					mListScrollState;
    private boolean				mbDismissPopup;
    
    private boolean	mIsSlideMasterMode;		//!< 슬라이드 마스터 모드 온/오프 플래그

    private ImageView mSlideShowBtn_portrait;				//!< Slide Show 버튼, In slide manage
    private ImageView mAddSlideBtn_portrait;

    private ImageView mSlideShowBtn_landscape;			//!< Slide Show 버튼, In slide manage
    private ImageView mAddSlideBtn_landscape;
    
    private SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener;
    
    private AlertDialog m_SlideShowSettingsDialog;

    public SlideMemoManager mMemoManager;

    private WeakRefPPTMainHandler mHandler;
    private WeakRefDelayHandler mDelayHandler;
    private MasterThumbnailHandler mMasterThumbnailRequester;
    private ThumbnailHandler mThumbnailRequester;
    
    private View.OnTouchListener mSlideLayoutTouchListener;
    
    @Override
    public void onClickActionBarMenu(boolean IsPanelShow) {
        super.onClickActionBarMenu(IsPanelShow);
        // Queued thumbnail work is dropped before the menu changes the view.
        mThumbnailRequester.removeAllMessage();
        onHideSlideNote();
        onHideMemoView();
        onStopVideoWithOutRemoveCtrl();
        if( IsPanelShow && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
        if(getActionMode() == PhBaseDefine.PhActionMode.CROP){
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
    }

    @Override
    public void onClickActionBarUndoRedo() {
        super.onClickActionBarUndoRedo();
        // Both the slide and master thumbnail queues are dropped, since undo/redo can change any
        // slide.
        mThumbnailRequester.removeAllMessage();
        mMasterThumbnailRequester.removeAllMessage();
        onHideMemoView();
        if( ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
    }

    @Override
    public void onActionBarEvent(int command) {

        switch (command)
        {
            case 41:
            {
                // Toggles the P manager: hides it with both flags set when open, otherwise shows
                // it.
                if(mbPSlideMangeOpen)
                    onHidePSlideManage(true, true);
                else
                    onShowPSlideManage();
                
                break;
            }

            case 8:
                onSetMemoSetting();
                break;
            case 117:
                onSlideTransitionActivity();
                break;                
            case 48:
                onChangeScreenMode();
                break;
            case 49:		// Slide Note On/Off
                onShowSlideNote();
                break;
            case 18:
            case 19:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, command, false);
                break;
            case 121:
                onOpenViewDlg();
                break;
           case 337:
               // Flips pen-drawing visibility, then rebuilds the thumbnails.
               if(EvInterface.getInterface().IsPenDrawFrameShow())
                   EvInterface.getInterface().ISetInfraPenShow(0,1);
               else
                   EvInterface.getInterface().ISetInfraPenShow(1,1);
               invalidateThumbnail();
               break;
           case 338:	// Slide Master
               setSlideMasterMode(true);
               break;
           case 295:
               onInsertOnlineVideo();
               break;
           case 132:
               // Commands 132 and 292 send the same pen-drawing event and differ only in whether
               // text input is disabled.
               mInputProc.setDisableTextInput(true);
               onActivityEvent(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing,1,0,0,0,0);
               break;              
           case 292:
               mInputProc.setDisableTextInput(false);
               onActivityEvent(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing,1,0,0,0,0);
               break;
            default:
                    super.onActionBarEvent(command);
                break;
		}
    }
    
    public void invalidateThumbnail(){
        // The image-exist flags are cleared first so the list update regenerates every thumbnail
        // instead of reusing cached ones.
        setThumbnailNone();
        updateSlideThumbList();
    }

    public void invalidateThumbnailDelayed(){        
        // Each call queues its own message after 200 ms. Repeated calls are not merged, so each
        // one leads to a full invalidate.
        mDelayHandler.sendEmptyMessageDelayed(0, 200);
    }

    public void pptDelayHandleMessage(Message msg) {
        invalidateThumbnail();
    }

    private void setThumbnailNone(){
        mSlideDragNDropAdapter.clearImageExist();
    }

    @Override
    public void onInlineMenuEvent(int command) {
        switch (command)
        {
            case 4:
            case 33:
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, command);
                break;
            case 23:
                // Commands 23 and 24 also pass the current object control type, 3, and the
                // document extension type.
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 23, getScreenView().GetObjCtrlType(), 3, mDocInfo.getDocExtType());
                break;
            case 24:
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getScreenView().GetObjCtrlType(), 3, mDocInfo.getDocExtType());
                break;
            default:
                super.onInlineMenuEvent(command);
                break;
        }
    }

    @Override
    public void onDrawBitmap(int callBackID, int bShowAutofit, int nCurrentMode, int nTrace, int[] lastTraceParam) {
        // Callback 1034 is only logged: it returns before the slide list, undo/redo state,
        // thumbnails or the base class see it.
        if (callBackID == 1034) {
            CMLog.d("PPTMainFragment", "Invalid call : onDrawBitmap");
            return;
        }
        if (callBackID == 323)
            onStopVideoWithOutRemoveCtrl();

        // In landscape the L slide manager is re-shown on every draw for open type 1, except
        // callback 46.
        if (mDocInfo.getOpenType() == 1 && getResources().getConfiguration().orientation == 2 && callBackID != 46)
            onShowLSlideManage();

        if (callBackID == 2 && mSurfaceView.getFPS().m_bIsFirstOnDraw)
            mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());

        // Both flags are recomputed on every callback, so a callback other than 26 or 61 clears
        // them.
        mbScrolling = callBackID == 26;
        mbFlicking = callBackID == 61;
        // Callback 46 never replaces the stored ID, so mCallPPTBackID keeps the last ID other than
        // 46.
        if (callBackID != 46)
            mCallPPTBackID = callBackID;

        // Callbacks 262, 292 and 293 cancel every pending slide-note load and thumbnail request
        // instead of refreshing the list. Every other callback refreshes the list before the base
        // class draws.
        if (callBackID != 262 && callBackID != 292 && callBackID != 293) {
            onUpdateSlideListForMovePage();
        } else {
            mHandler.removeMessages(1);
            mThumbnailRequester.removeAllMessage();
            mMasterThumbnailRequester.removeAllMessage();
        }
        super.onDrawBitmap(callBackID, bShowAutofit, nCurrentMode, nTrace, lastTraceParam);

        long editStatus = EditAPI.getInstance().getEditStauts();
        // Any of bits 0x1, 0x2 or 0x10 refreshes undo/redo. For example, status 0x12 matches
        // through 0x2 and 0x10, while 0x4 alone does not.
        if ((editStatus & 2L) == 2L || (editStatus & 1L) == 1L || (editStatus & 0x10L) != 0L)
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);

        // Runs after the base draw: the timer is finalized and the making flag is cleared before
        // thumbnails are requested again from index 0.
        if (callBackID == 11) {
            mThumbnailRequester.onFinalizeTimer();
            mThumbnailRequester.setMakingThumbnail(false);
            mThumbnailRequester.request(0);
        }
    }

    @Override
    public void onDrawBlockBitmap(int nCallId) {
        // The list is refreshed before the base class handles the block bitmap.
        onUpdateSlideListForMovePage();
        super.onDrawBlockBitmap(nCallId);
    }

    @Override
    public void setViewMode(boolean isViewMode) {
        // Extension types 11 and 12 are always opened in view mode, whatever isViewMode says.
        if (mDocInfo.getDocExtType() != 11 && mDocInfo.getDocExtType() != 12)
            super.setViewMode(isViewMode);
        else
            super.setViewMode(true);

        if (mSlideNote.getVisibility() == View.VISIBLE) {
            setSlideNoteString();
            // Message 1 reloads the note text and re-decides whether it is editable for the new
            // mode.
            mHandler.sendEmptyMessage(1);
        }
        mPSlideManageBtnLayout.setVisibility(isViewMode ? View.GONE : View.VISIBLE);
        mLSlideManageBtnLayout.setVisibility(!isViewMode ? View.VISIBLE : View.GONE);
        mSlideNoteEditText.setEnabled(!isViewMode);
    }

    @Override
    protected void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();
        // Open type 1 forces engine view mode 4 once the bitmap is synced.
        if (((PhDocEditInfo)mDocInfo).getOpenType() == 1)
            EvInterface.getInterface().ISetViewMode(4);
        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
        if (!((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword())
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        // Posted so the first screen-change command runs after the current message finishes.
        mDocHandler.post(new Runnable() {
            @Override
            public void run() {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });
    }

    @Override
    protected void onTotalLoadComplete() {
        super.onTotalLoadComplete();
        if (mIsContentSearch && getOrientation() == 1)
            onHidePSlideManage(false, false);
        if (getOrientation() == 2 && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER)
            onShowLSlideManage();

        mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;
        // The notification is shown only when the bookmark holds a page above 0.
        if (mLastOpenPageNuminfo > 0) {
            String fileName = getIntent().getStringExtra("key_filename");
            int topMargin = Utils.getStatusBarHeight(getWindow()) + mActionBar.getHeight()
                    + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
            mNotifiacationPopup = new CommonNotificationPopupWindow(getActivity(), fileName, topMargin, getDocInfo().getDocType());
            mNotifiacationPopup.show();
        }
        // Posted, so animation mode is selected after load completion has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvInterface.ISelectAnimationMode(true);
            }
        });
    }

    @Override
    public boolean onChangeEditMode(boolean isEditMode) {
        // While the edit panel is open the mode change is refused and nothing else is touched.
        if (mPanelEditMain != null && mPanelEditMain.isShown())
            return false;
        // Crop mode is left before switching, as in onClickActionBarMenu.
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
        onHideMemoView();
        onStopVideo();
        return true;
    }

    public boolean hasClipboardData() {
        return ((PhDocEditFunction)mDocFunction).hasClipboardData();
    }

    public boolean hasNativeClipboardData() {
        return ((PhDocEditFunction)mDocFunction).hasNativeClipboardData();
    }
    
    @Override
    protected void onOrientationChanged(int orientationType) {
        onStopVideo();
        final AdapterView<ListAdapter> pView = getVisibleSlideList();
        
        if(!mIsSlideMasterMode)
            onUpdateSlideList();
        else
            onUpdateSlideMasterList();
        
        // Any drag in progress is stopped before the list is rebuilt for the new layout.
        if(pView instanceof SlideDragNDropListView) {
            SlideDragNDropListView pListView = (SlideDragNDropListView)pView;
            
            if(pListView != null)
                pListView.onStopDrag();
        } else if (pView instanceof SlideDragNDropHorizontalListView) {
            SlideDragNDropHorizontalListView pListView = (SlideDragNDropHorizontalListView)pView;
            if(pListView != null)
                pListView.onStopDrag();
        }
        
        if(mPopupMenu != null) {
            mPopupMenu.dismiss();
            mbDismissPopup = false;
        }
        
        if(mPopupLayout != null) {
            mPopupLayout.dismiss();
            mbDismissPopup = false;
        }
        
        if( mSlideNote.getVisibility() == View.VISIBLE )
            setSlideNoteString();
        
        // Any type other than 1 takes the L-manage path. Type 1 hides it and may reopen the P
        // manager.
        if( orientationType != 1 ) {
            // KB_VIEWER shows the L manager here only when the P-open option is set. Other builds
            // show it below, once loading is complete.
            if (mbPSlideMangeOpenOption && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
                onShowLSlideManage();
            
            mListScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            
            onHideSlideManageOpenButton();
            CMLog.i("PPTMainFragment", "***onChangeScreen: " + orientationType);
            onHidePSlideManage(false, false);
            if(mIsTotalLoadComplete && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER)
                onShowLSlideManage();
            // An open edit panel wins: the L manager is hidden again even if it was just shown.
            if( mPanelEditMain.isShown() )
                onHideLSlideManage();
        } else {
            
            onHideLSlideManage();

            if( mSlideNote.getVisibility() != View.VISIBLE ) {
                onShowSlideManageOpenButton();

                if(Utils.isTablet(getActivity())) {
                    
                    if(mIsTotalLoadComplete) {
                        if(mbPSlideMangeOpen)
                            onShowPSlideManage();
                    }
                    
                } else {
                    if(mIsTotalLoadComplete)  {
                        // On phones the P manager is not reopened while the edit panel is shown.
                        // Tablets reopen it regardless.
                        if (mbPSlideMangeOpen && !mPanelEditMain.isShown())
                            onShowPSlideManage();
                    }
                }
            }
        }
        // The base class runs last, after the slide managers and popups are in their new state.
        super.onOrientationChanged(orientationType);
    }        

    @Override
    protected void onLocaleChanged(int localeMode) {
        
        mSlideNoteEditText.setHint(R.string.dm_view_slide_note);
        // Only phones show the note label; on other devices it is hidden.
        if( Utils.isPhone(getActivity()) )
            mSlideNoteTextView.setText(R.string.dm_view_slide_note);
        else
            mSlideNoteTextView.setVisibility(View.GONE);

        // 현재 Orientation을 구해서 ChangeScreen을 호출 한다.
        int orient = mView.getResources().getConfiguration().orientation == 2 ? 1 : 0;
        // Configuration orientation 2 (landscape) maps to 1, anything else to 0. The engine is
        // told the current size again so it lays out with the new locale.
        mEvInterface.IChangeScreen( orient, mView.getWidth(), mView.getHeight(), 0);

        // The popup was inflated with the old locale's strings, so its buttons are relabelled
        // here.
        if(mPopupView != null)
        {
            Button Hide = (Button)mPopupView.findViewById(R.id.slide_manage_popup_hide);
            if (Hide!=null)
                Hide.setText(R.string.popup_str_slide_hide);
            Button Layout = (Button)mPopupView.findViewById(R.id.slide_manage_popup_layout);
            if (Layout!=null)
                Layout.setText(R.string.dm_layout);        
            Button Background = (Button)mPopupView.findViewById(R.id.slide_manage_popup_background);
            if (Background!=null)
                Background.setText(R.string.dm_word_page_background);
        }

        if(mMemoManager != null && mMemoManager.isShown())
        {            
            mMemoManager.onLocaleChanged();
        }
        
        super.onLocaleChanged(localeMode);
    }
    
    protected void finalizePPTMainActivity() {
        // Cleanup only runs when memory-leak checking is enabled; otherwise the references are
        // kept.
        if(CMModelDefine.B.USE_CHECK_MEMORYLEAK()){
            mSlideLayoutTouchListener = null;
            mSlideDragNDropListener = null;
            
            if(mSlideShowBtn_portrait!=null){
                
                // Listeners are detached before the field is cleared, so the view no longer points
                // back at this fragment.
                mSlideShowBtn_portrait.setOnLongClickListener(null);
                mSlideShowBtn_portrait = null;
            }
            if(mAddSlideBtn_portrait!=null){
                
                mAddSlideBtn_portrait.setOnLongClickListener(null);
                mAddSlideBtn_portrait = null;
            }
            
            if(mSlideShowBtn_landscape!=null){
                
                mSlideShowBtn_landscape.setOnLongClickListener(null);
                mSlideShowBtn_landscape = null;
            }
            if(mAddSlideBtn_landscape!=null){
                
                mAddSlideBtn_landscape.setOnLongClickListener(null);
                mAddSlideBtn_landscape = null;
            }
            
            if(mPSlideList!=null){
                    
                ((SlideDragNDropHorizontalListView)mPSlideList).finalizeSlideDragNDropHorizontalListView();
                
                mPSlideList.setOnScrollListener(null);
                ((SlideDragNDropHorizontalListView)mPSlideList).setParent((EvBaseViewerFragment) null);
                mPSlideList=null;
            }
            
            if(mSlideDragNDropAdapter!=null){
                
                mSlideDragNDropAdapter = null;
            }
            
            if(mSlideNoteEditText!=null){
                
                mSlideNoteEditText = null;
            }
            
            if(mLSlideList!=null){
                
                mLSlideList.setOnScrollListener(null);
                
                // The root view is taken before the field is cleared, because it is still needed
                // to unbind drawables.
                View pView = mLSlideList.getRootView();
                
                mLSlideList =null;
                
                Utils.unbindDrawables(pView);
            }
            
            mSlideManageOpenCloseBtn = null;
            mLSlideManageBtnLayout= null;
            mPSlideManageBtnLayout= null;
            
            mSlideNoteTextView= null;
        }        
    }
    
    public void pptMainHandleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are ignored.
        if( isFinishing() )
            return;
        switch(msg.what) {
        case 1:
            getSlideNoteString();
            decideSlideNoteEditable();
            break;
        case 2:
            if( mPopupMenu != null ) 
                mPopupMenu.dismiss();
            break;
        case 3:
        	// Only acts when the settings dialog is showing: the user gets a toast and the dialog
        	// is closed.
        	if(m_SlideShowSettingsDialog != null && m_SlideShowSettingsDialog.isShowing()) {
        		ToastManager.INSTANCE.onMessage(getActivity(), R.string.external_display_disconnect);
        		m_SlideShowSettingsDialog.dismiss();
        	}
            break;
        case 4:
            if (mSlideNote != null)
            {
                mSlideNote.startAnimation(mPanelShowAnimation);
                mSlideNote.setVisibility(View.VISIBLE);                
            }
            break;
        case 5:
            if(mPSlideManageLayout!=null)
            {
                mPSlideManageLayout.startAnimation(mPanelShowAnimation);
                mPSlideManageLayout.setVisibility(View.VISIBLE);
                resetSlideManageButtonEnable();
                // Besides showing the panel, this marks the manager open and turns the toggle
                // button into its close state.
                mbPSlideMangeOpen = true;
                mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_close_btn_image));
                mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.popup_str_slide_hide));
                mPSlideManage.getParent().requestLayout();
                onUpdateSlideListForShow(mPSlideList);
            }
            break;
        case 6:
            if( mLSlideManage!=null)
            {
                mLSlideManage.startAnimation(mLManageShowAnimation);
                mLSlideManage.setVisibility(View.VISIBLE);
                resetSlideManageButtonEnable();
                // The parent may be null here, so it is checked before requesting layout.
                if( mLSlideManage.getParent()!=null )
                    mLSlideManage.getParent().requestLayout();
                onUpdateSlideListForShow(mLSlideList);
            }            
            break;
        default:
            break;
        }
    }

}
