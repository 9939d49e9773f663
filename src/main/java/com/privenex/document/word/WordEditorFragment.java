/*
 * Runs the word-processor editor screen: it wires the engine's word listener to this fragment and
 * its edit function, then routes action bar, inline menu, dialog, activity-result and engine
 * callbacks to engine APIs or to helper panels. Ruler, memo and tracked-change panels, the lazily
 * built TTS manager and the no-margin flag are shared state that several of these paths read and
 * toggle. Dialog results come back through a weakly referencing Handler into
 * wordEditorDlgHandleMessage, and launched activities come back through onActivityResult by
 * request code. Whether the ruler is shown in edit mode is saved in shared preferences and
 * re-applied, through posted runnables, after the engine bitmap syncs.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.UserName;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.word.functions.WordMemoManager;
import com.privenex.document.word.functions.WordTTSManager;
import com.privenex.document.word.functions.WordTraceManager;
import com.privenex.engine.EngineListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.WordEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WordEditorFragment extends EvBaseEditorFragment implements
    PhCommonEditActionBar.onChangeEditListener, EngineListener.EngineWordListener,
    E.EV_BOOKMARK_EDITOR_MODE, EvBaseE.EV_ETC_TYPE, E.EV_CORENOTIFY2 {
    
    /**
     * Name of the preferences file that holds the "RULER" boolean; it is written from the
     * view-settings dialog result and read in onSyncEngineBitmap and onChangeEditMode.
     */
    private final String PREF_WORD_VIEWMODE = "WORD_VIEW_MODE";
    /**
     * True while the no-margin view is on. onNomarginMode toggles it, onOpenViewDlg resyncs it
     * from the engine's view option, and while it is true the ruler is kept hidden.
     */
    private boolean mbNoMargin = false;
    /**
     * Set once the soft keyboard is seen covering part of the window for a document with open type
     * 1, so the soft input mode is changed only the first time.
     */
    private boolean mShowImeOfNewDocument = false;

    private TextContentPanel mTextContentPanel = null;
    public WordMemoManager  mMemoManager  = null;
    public WordTraceManager mTraceManager = null;
    private RulerView       mRulerView;
    /**
     * Fetched from the engine on the first OnHeaderFooterOption call, edited in place, and sent
     * back only by OnHeaderFooterOptionApply; it stays cached after it is applied.
     */
    EV.HEADER_FOOTER_OPTION mHeaderFooterOption = null;

    /**
     * True when the last onDrawBitmap call had type 26; onDrawBlockBitmap reads it to decide
     * whether to show the quick scroll bar.
     */
    private boolean mbScrolling = false;
    private CommonNotificationPopupWindow   mNotifiacationPopup;
    /**
     * Keeps the last view-settings dialog so that onUpdateViewDlg can enable its reflow item once
     * the whole document has loaded.
     */
    private ViewSettEventDlg                mDialog = null;
    /**
     * Stays null until initTTS first runs, so every other use checks it for null.
     */
    private WordTTSManager mTTSManager;
    
    private WeakRefWordEditorDlgHandler mDlgHandler = new WeakRefWordEditorDlgHandler(this);
    /**
     * Holds the fragment only through a WeakReference, so a dialog message that arrives after the
     * fragment has been collected is dropped and does not keep the fragment reachable.
     */
    private static class WeakRefWordEditorDlgHandler extends Handler {
        private final WeakReference<WordEditorFragment> ref;
        private WeakRefWordEditorDlgHandler(WordEditorFragment target) {
            ref = new WeakReference<>(target);
        }
        @Override public void handleMessage(Message msg) {
            WordEditorFragment target = ref.get();
            if (target != null) {
                target.wordEditorDlgHandleMessage(msg);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be an OfficeRootFrameLayout because touch dispatch is hooked onto it; any
        // other root type throws an IllegalArgumentException instead of leaving touch unhandled.
        View v = FragmentInflatorFactory.inflatorFor(inflater, this).inflate(R.layout.main_word, container, false);
        if (v instanceof OfficeRootFrameLayout) {
            OfficeRootFrameLayout layout = (OfficeRootFrameLayout) v;
            layout.setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If base initialisation fails with InitException, the screen is finished and nothing
        // below runs, because the view lookups and mDocInfo casts depend on that initialisation.
        try {
            super.onActivityCreated(savedInstanceState);
        }  catch (DocumentFragment.InitException e) {
            finish();
            return;
        }

        mRulerView = (RulerView) findViewById(R.id.ruler_view);
        mRulerView.Init(getActivity(), getScreenView());

        mTextContentPanel = (TextContentPanel) findViewById(R.id.text_content_view);
        mMemoManager = new WordMemoManager(this);
        mTraceManager = new WordTraceManager(this);

        // mMainLinearLayout can be null, in which case the memo view is never attached; on
        // densities at or below hdpi the panel is also switched to its small form.
        if(mMainLinearLayout != null){
            mMainLinearLayout.setMemoView(getActivity(), mTextContentPanel);
            if(Utils.isBelowHdpiDensity(this)){
                mMainLinearLayout.setSmallPanel();
            }
        }
        // Gives the memo manager the current orientation once at startup; onConfigurationChanged
        // repeats this on every later change.
        mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);

        mView.requestFocus();
        mView.requestFocusFromTouch();

        // Documents with open type 1 count as fully loaded at once, which enables the reflow item
        // in the view dialog without waiting for onTotalLoadComplete.
        if( ((PhDocEditInfo) mDocInfo).getOpenType() == 1 ) {
            mIsTotalLoadComplete = true;
        }
    }
    
    @Override
    public void onDestroy() {
        // Releases the text panel, ruler, notification popup and TTS before the base teardown.
        // mTTSManager is shut down but not set to null.
        if(mTextContentPanel != null){
            mTextContentPanel.finallizeView();
            mTextContentPanel = null;
        }

        if( mRulerView != null ) {
            mRulerView.RulerViewFinalize();
            mRulerView = null;
        }

        if(mNotifiacationPopup != null){
            mNotifiacationPopup.dismiss();
            mNotifiacationPopup = null;
        }

        if(mTTSManager != null){
            mTTSManager.exitTTS();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back presses are used up in order of priority: leave TTS, then close the popup menu,
        // then hide a memo or trace panel, and only then fall back to the base behaviour.
        if( getActionMode() == PhBaseDefine.PhActionMode.TTS ){
            if( mTTSManager != null ){
                mTTSManager.exitTTS();
                return;
            }
        }

        if ( getScreenView().getGestureProc().getPopupMenuWindow().isShowing() ) {
            getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
            return;
        }

        if ( onClearTextContentPanel() )
            return ;

        super.onBackPressed();
    }

    @Override
    public void onStop() {
        // Speech is stopped on onStop only while the screen is still on, so stopping because the
        // screen turned off leaves reading running.
        if( getActionMode() == PhBaseDefine.PhActionMode.TTS ){
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if( pm.isScreenOn() ){
                if( mTTSManager != null ){
                    mTTSManager.endTextToSpeech();
                }
            }
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. Only RESULT_OK is handled here: 39, 8 and 64 are
        // the request codes used by onHeaderFooter, onInsertBookmarkActivity and
        // onTraceSettingsActivity, the listed codes are forwarded to the edit function, and any
        // other code does nothing more here.
        super.onActivityResult(requestCode, resultCode, data);

        switch( resultCode ){
        case Activity.RESULT_OK:
            switch( requestCode ){
            case 39:
                onResultHeaderFooter(data);
                return;

            case 8:
                onResultInsertBookmarkActivity(data);
                return;

            case 64:
                onResultTraceSetting(data);
                return;

            case 5:
            case 17:
            case 18:
            case 21:
            case 23:
            case 26:
            case 29:
            case 63:
            case 67:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                return;
            }
            break;
        case Activity.RESULT_CANCELED:
            break;
        }
    }

    @Override
    public String onGetResId(int nResId){
        // Maps engine resource ids to localised strings for chart and break labels; any id not
        // listed falls back to the base mapping.
        switch(nResId) {
        case 4:
            return getResources().getString(R.string.dm_text_input);

        case 350:
            return getResources().getString(R.string.dm_chart_layout_title);

        case 351:
            return getResources().getString(R.string.dm_chart_layout_axis_title);

        case 352:
            return getResources().getString( R.string.string_chart_data_ver_column);

        case 353:
            return getResources().getString( R.string.dm_etc );

        case 521:
            return getResources().getString(R.string.str_word_pagebreak);

        case 522:
            return getResources().getString(R.string.str_word_columbreak);

        case 523:
            return getResources().getString(R.string.str_word_sectionbreak_nextpage);

        case 524:
            return getResources().getString(R.string.str_word_sectionbreak_continuous);

        case 525:
            return getResources().getString(R.string.str_word_sectionbreak_evenpage);

        case 526:
            return getResources().getString(R.string.str_word_sectionbreak_oddpage);

        case 527:
            return getResources().getString(R.string.str_word_end_of_section);

        default:
            return super.onGetResId(nResId);
        }
    }

    //#####################################################################
    // 기본 이벤트 처리
    //#####################################################################
    @Override
    protected void onCreateBase() {
        // mSurfaceView and mView point to the same EvBaseView; the edit function, gesture control
        // and print helper are created after it so they can use it.
        mSurfaceView = (EvBaseView) findViewById(R.id.EvBaseView);
        mView = (EvBaseView) mSurfaceView;
        onCreateBaseExt();

        mDocFunction = new PhDocEditFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }
    
    @Override
    protected void onCreateExtension() {
        // The cast assumes mDocFunction is the PhDocEditFunction made in onCreateBase; any other
        // type throws a ClassCastException here.
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
        mPanelEditMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
    }
    
    @Override
    public void setEngineListener(){
        // Registers this fragment and the edit function as the engine's word listeners;
        // setEngineClearListener below unregisters all three by passing nulls.
        EvInterface.getInterface().ISetWordListener(this, this, mDocFunction);
    }
    
    @Override
    protected void setEngineClearListener(){
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }
    
    @Override
    protected void onLocaleChanged(int nLocale) {
        super.onLocaleChanged(nLocale);
        // Only panels that are currently shown refresh their text for the new locale.
        if (mMemoManager != null && mMemoManager.isShown()){
            mMemoManager.onLocaleChanged();
        }
        if (mTraceManager != null && mTraceManager.isShown()){
            mTraceManager.onLocaleChanged();
        }
    }

    //#####################################################################
    //
    // Activity MSG
    //
    //#####################################################################

    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg msgType, int param1, int param2, int param3, int param4, Object... data) {
        // Panel events become DOC_PANEL commands that carry their params; the ruler hide and
        // restore events act only in ruler mode and leave that mode set, so a later restore can
        // show the ruler again.
        switch (msgType) {
        case eOnTemplateDocument:
            setDeviceResolution();
            break;

        case eOnHideEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, param1);
            break;
        case eOnHideComponentEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, param1);
            break;
        case eOnShowEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, param1);
            break;
        case eOnLocaleChangedEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
            break;
        case eOnSetFontStyleEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2);
            break;
        case eOnSetFontSizeEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, param1);
            break;
        case eOnSetPAlignEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, param1);
            break;
        case eOnHidePPTCheckEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
            break;

        // The cursor is redrawn only while the surface has focus.
        case eOnNeedToCursorDraw:
            if ( mSurfaceView.isFocused() ) {
                mSurfaceView.drawAllContents();
            }
            break;


        case ON_HIDE_RULER:
            if ( mRulerView.isRulerMode() )
                mRulerView.hide();
            break;
        case ON_SHOW_RULER_RESTORE:
            if ( mRulerView.isRulerMode() )
                mRulerView.show();
            break;

        case ON_LOAD_COMPLETE:
            onLoadComplete(param1);
            break;

        default:
            super.onActivityEvent(msgType, param1, param2, param3, param4, data);
        }
    }
    
    //#####################################################################
    //
    //## ActionBar 관련
    //
    //#####################################################################
    @Override
    public void onClickActionBarMenu(boolean bOpen) {
        // Opening or closing the menu clears memo and trace panels; opening it also hides the main
        // edit panel, and crop mode is left in either case.
        super.onClickActionBarMenu(bOpen);

        //panel들 사라지게 한다
        onClearTextContentPanel();
        onHideMemoView();

        if ( bOpen ) {
            if ( ((PhDocEditFunction) mDocFunction).getPanelMain().isShown() )
                ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
        }

        if( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            setActionMode( PhBaseDefine.PhActionMode.NORMAL );
            // The same engine crop call is paired with the return to NORMAL in onChangeEditMode
            // and in action 132.
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
    }
    
    @Override
    public void onClickActionBarUndoRedo() {
        super.onClickActionBarUndoRedo();

        onClearTextContentPanel();

        if ( ((PhDocEditFunction) mDocFunction).getPanelMain().isShown() )
            ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
    }
    
    @Override
    public void onActionBarEvent(int nResId) {
        // 18, 19 and 329 are forwarded with a false flag. 292 turns text input back on. 132 turns
        // it off, leaving engine crop first if cropping. 7 starts TTS without the selection list
        // unless TalkBack is active. 66 ends speech.
        switch( nResId ) {
        case 18:
        case 19:
        case 329:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, nResId, false);
            break;

        case 292:
            mInputProc.setDisableTextInput(false);
            break;

        case 132:
            if( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
                ImageAPI.getInstance().setImgCropMode(0, 1);
            }
            mInputProc.setDisableTextInput(true);
            break;

        case 7:
            if( ! Utils.isUsingTalkBackService( getApplicationContext() ) )
                initTTS(false);
            break;
        case 66:
            if( mTTSManager != null ){
                mTTSManager.endTextToSpeech();
            }
            break;

        // Hyperlink insertion opens only when the model supports hyperlinks; otherwise the event
        // is consumed and nothing happens.
        case 16:
            if (CMModelDefine.B.USE_HYPERLINK()) {
                OnInsertHyperlinkActivity();
            }
            break;

        case 8:
            onSetMemoSetting();
            break;

        case 9:
            onPageLayoutActivity();
            break;

        case 53:
            onInsertBookmarkActivity();
            break;
            
        case 98:
            onShowRulerBar();
            break;

        case 121:
            onOpenViewDlg();
            break;

        case 6:
            // Puts the engine in view mode 1, the same call onSyncEngineBitmap makes for documents
            // with open type 1.
            mEvInterface.ISetViewMode(1);
            break;

        case 320:
            onTraceStart();
            break;

        case 321:
            onTraceEnd();
            break;

        case 322:
            onTraceSettingsActivity();
            break;

        case 133:
            onOpenLayoutDlg();
            break;

        case 352:
            onOpenBreakDlg();
            break;

        default:
            super.onActionBarEvent(nResId);
            break;
        }
    }
    
    @Override
    public void onInlineMenuEvent(int nResId) {
        // 4 and 33 are forwarded unchanged; 24 also passes the current object control type, a 1
        // and the document extension type; 95 opens the read-only trace view.
        switch( nResId ) {
            case 4:
            case 33:
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, nResId);
                break;

            case 24:
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24
                                                    ,getScreenView().GetObjCtrlType()
                                                    ,1
                                                    ,mDocInfo.getDocExtType());
                break;

            case 95:
                onShowTraceView();
                break;

            default:
                super.onInlineMenuEvent(nResId);
                break;
        }
    }
    
    @Override
    public void onDrawBitmap(int nArgument1, int nArgument2, int nArgument3, int nArgument4, int[] pixels) {
        //FPS 시간 최초 측정
        if(nArgument1 == 2 && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
            mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
        }

        // When nArgument2 is 0 a visible ruler is refreshed from the engine before the base draws.
        if ( nArgument2 == 0 ) {
            if( mRulerView != null && mRulerView.isShown() ){
                mRulerView.updateFromEngine();
            }
        }

        mbScrolling = (nArgument1 == 26);

        super.onDrawBitmap(nArgument1, nArgument2, nArgument3, nArgument4, pixels);

        // The edit status is a bit mask checked after the base draw. Example: status 0x12 has bits
        // 0x2 and 0x10, so only undo/redo is refreshed; 0x4000000 or 0x8000000 also forces a full
        // action bar refresh.
        long lEditStatus = EditAPI.getInstance().getEditStauts();
        if( ((lEditStatus & 2L) == 2L ) ||
            ((lEditStatus & 1L) == 1L ) ||
            ((lEditStatus & 0x10L) == 0x10L) ) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }

        if( ((lEditStatus & 0x4000000L) == 0x4000000L) || ((lEditStatus & 0x8000000L) == 0x8000000L)) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
        }
    }

    @Override
    public void onDrawBlockBitmap(int nArgument1) {
        // For block-draw types 27 or 61, the quick scroll bar is shown only if the previous draw
        // was a scroll and the action bar is visible.
        if(nArgument1 == 27 || nArgument1 == 61) {
            if ( mbScrolling &&
                 mActionBar.isShowing() ) {
                mQuickScrollView.show( mSurfaceView.getHeight() );
            }
        } 

        super.onDrawBlockBitmap( nArgument1 );
    }

    @Override
    protected void onTotalLoadComplete() {
        super.onTotalLoadComplete();

        onUpdateViewDlg();

        // A positive page number in the engine's bookmark info shows the notification popup.
        mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;

        if(mLastOpenPageNuminfo > 0){
            String fileName = getIntent().getStringExtra("key_filename");
            // The popup sits below the status bar, action bar and a fixed margin. Example: 24 + 56
            // + 8 puts it 88 pixels from the top.
            int yMargin = Utils.getStatusBarHeight(getWindow())
                    + mActionBar.getHeight()
                    + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
            mNotifiacationPopup = new CommonNotificationPopupWindow(getActivity(), fileName, yMargin, getDocInfo().getDocType());
            mNotifiacationPopup.show();
        }
    }
    
    @Override
    protected void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();

        // New documents with open type 1 are put into view mode 1 as soon as the engine bitmap is
        // first synced.
        if( ((PhDocEditInfo) mDocInfo).getOpenType() == 1 ) {
            EvInterface.getInterface().ISetViewMode(1);
        }

        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
        
        // Screen navigation is set up only for documents that are neither kept as original nor
        // password protected.
        if ( ! ((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword()) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        }
        
        // Posted so that it runs after this callback returns and the base sync has finished.
        mDocHandler.post(new Runnable() {
            public void run() {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });

        // The saved ruler flag is read now but applied later; action 98 toggles the ruler, so it
        // is sent only when a ruler was saved and the screen is not in view mode at the time the
        // runnable runs.
        final boolean isRuler = getSharedPreferences(PREF_WORD_VIEWMODE, 0).getBoolean("RULER", false);
        mDocHandler.post(new Runnable() {
            public void run() {
                if( isRuler ) {
                    if ( ! isViewMode() )
                        onActionBarEvent( 98 );
                }
            }
        });
    }

    @Override
    public boolean onChangeEditMode(boolean isEditMode) {
        // Returning false refuses the switch: a password document can't enter edit mode, an
        // original-keep document can't switch either way, and no switch happens while the main
        // edit panel is shown.
        if ( mDocInfo.isPassword() && isEditMode ) return false;
        if ( ((PhDocEditInfo)mDocInfo).isOriginalKeep() ) return false;
        if ( mPanelEditMain != null && mPanelEditMain.isShown() ) return false;
        
        // Leaving edit mode restores the saved ruler through the same posted toggle used after
        // load; entering edit mode hides an active ruler and clears ruler mode.
        if ( ! isEditMode ) {
            final boolean isRuler = getSharedPreferences(PREF_WORD_VIEWMODE, 0).getBoolean("RULER", false);
            mDocHandler.post(new Runnable() {
                public void run() {
                    if( isRuler ) {
                        if ( ! isViewMode() )
                            onActionBarEvent( 98 );
                    }
                }
            });

        } else if ( mRulerView.isRulerMode() ) {
            mRulerView.hide();
            mRulerView.setRulerMode(false);
        }

        if( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            setActionMode( PhBaseDefine.PhActionMode.NORMAL );
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }

        onClearTextContentPanel();
        return true;
    }

    public boolean hasClipboardData() {
        return ((PhDocEditFunction) mDocFunction).hasClipboardData();
    }

    //====================================================================================
    // End notification
    //====================================================================================
    private void OnRefNote( int refType )
    {
        mEvInterface.ISetRefNote( refType, 0 );
    }

    //====================================================================================
    // Header.Footer API
    //====================================================================================
    public void onHeaderFooter(){

        // The open type is passed as INTCMD, and request code 39 routes the result to
        // onResultHeaderFooter.
        final int nCmdType = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent intentHeaderFooter = new Intent(getActivity(), HeaderFooterActivity.class);
        intentHeaderFooter.putExtra("INTCMD", nCmdType);
        startActivityForResult(intentHeaderFooter, 39);
    }
    
    private void onResultHeaderFooter(Intent data){

        // Missing extras default to 0.
        final int nHF_Type = data.getIntExtra("HF_TYPE", 0);
        final int nHF_Action = data.getIntExtra("HF_ACTION", 0);
        final int nTempNum = data.getIntExtra("HF_TEMPLATE_NUM", 0);
        
        // DOC_REFLOW toggles reflow, so sending it while reflowed turns reflow off before the
        // template is applied.
        if ( mDocFunction.isReflowText() ) {
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }
        
        EvInterface.getInterface().ISetHeaderFooterTemplate( nHF_Type, nHF_Action, nTempNum );
        
        EV.CARET_INFO caretInfo = mEvInterface.IGetCaretInfo_Editor();
        // With caret state 1 or 2 in edit mode, the keyboard is shown after 100 ms; mView is
        // checked again because the view may be gone by then.
        if ( (caretInfo.bCaret == 1 || caretInfo.bCaret == 2) && !isViewMode() ) {
            mDocHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( mView != null )
                        EvUtil.showIme( mView );
                }
            }, 100);
        }
    }

    private void onResultTraceSetting(Intent data) {
        //result Trace Setting
        int findex = data.getIntExtra("REVIEW_MODE", 0);
        // REVIEW_MODE is an index into TRACE_MODE.values() and is applied only when it differs
        // from the current mode's ordinal; an index outside the enum range would throw.
        if(TraceAPI.getInstance().getTraceMode().ordinal() != findex){
            TraceAPI.getInstance().setViewMode(TraceAPI.TRACE_MODE.values()[findex]);
        }

        boolean memoShow = data.getBooleanExtra("MEMO_SHOW", false);
        boolean insertAndDelete = data.getBooleanExtra("INSERT_AND_DELETE", false);
        // Both view-type flags default to false when the extras are missing.
        TraceAPI.getInstance().setViewType(memoShow, insertAndDelete);
    }

    //====================================================================================
    // BookMark API
    //====================================================================================
    private void onInsertBookmarkActivity(){

        // The insert state is computed only in edit mode; in view mode the activity always gets
        // false.
        boolean isInserted = false;
        if(mEvInterface != null && !isViewMode())
            isInserted = isBookmarkInsertStatus();

        final int nCmdType = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent intentBookmark = new Intent(getActivity(), BookmarkActivity.class);
        intentBookmark.putExtra("bookmarkState", isInserted);
        intentBookmark.putExtra("INTCMD", nCmdType);
        startActivityForResult(intentBookmark, 8);
    }

    /**
     * The visible rect is moved to the origin so it is in view coordinates. Caret state 1 checks
     * the caret point; state 2 with object control type 3 checks the selection's vertical span.
     * Example: view height 1500 and selection y from 1400 to 1700 overlap, so the result is true.
     */
    private boolean isBookmarkInsertStatus(){
        Rect rect = new Rect();
        mView.getGlobalVisibleRect(rect);
        rect.offsetTo(0, 0);

        EV.CARET_INFO caretInfo = mEvInterface.IGetCaretInfo_Editor();
        if(caretInfo.bCaret == 1) {
            return rect.contains(caretInfo.nX, caretInfo.nY);
        } else if(caretInfo.bCaret == 2 && mView.GetObjCtrlType() == 3) {
            PhObjectDefine.OBJECT_INFO objInfo = mView.GetObjectInfo();
            Rect objRect = new Rect(0, objInfo.startRangePoint.y, rect.right, objInfo.endRangePoint.y);
            return rect.intersect(objRect);
        }

        return false;
    }

    //====================================================================================
    // Page Layout API
    //====================================================================================
    private void onPageLayoutActivity() {

        final int nCmdType = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent pageLayoutIntent = new Intent(getActivity(), PageLayoutActivity.class);
        pageLayoutIntent.putExtra("INTCMD", nCmdType);
        pageLayoutIntent.putExtra("docexttype", ((PhDocEditInfo)mDocInfo).getDocExtType());
        // Request code 33 is not among the codes handled in onActivityResult.
        startActivityForResult(pageLayoutIntent, 33);
    }

    private void onResultInsertBookmarkActivity(Intent data){

        // Only state 1 reaches the engine; the default of -1 and any other state are ignored. The
        // name extra is read with the key spelled exactly as shown, which must match the key used
        // in the result Intent.
        int newBookmarkState = data.getIntExtra("BOOKMARKMODE", -1);
        String bookmarkName = data.getStringExtra("BOOKMAKRNAME");

        if( newBookmarkState == 1 ){
            mEvInterface.IBookmarkEditor(newBookmarkState, bookmarkName);
        }
    }
    
    //====================================================================================
    // View Option Dialog API
    //====================================================================================
    private void onNomarginMode() {
        // When ruler mode is on, the ruler hides as no-margin turns on and comes back as it turns
        // off; the engine call switches its own view each time this runs.
        mbNoMargin = !mbNoMargin;
        
        if ( mRulerView != null && mRulerView.isRulerMode() ) {
            if( mbNoMargin ) {
                mRulerView.hide();
            } else {
                mRulerView.show();
            }
        }
        
        EvInterface.getInterface().INoMarginView();
    }

    //====================================================================================
    // Memo API
    //====================================================================================
    private void onSetMemoSetting(){

        MemoAPI.getInstance().setMemoSetting();
    }
    
    private void onShowMemoView( final int memoType ){

        // Any open memo or trace panel is cleared first; with no active memo (-1) nothing else
        // happens.
        onClearTextContentPanel();

        final int memoId = MemoAPI.getInstance().getActiveMemoId();    
        if ( memoId == -1 )
            return;
        
        // After 300 ms the inline menu is dismissed and the memo panel opens; its text can be
        // edited, and the keyboard is shown, only outside view mode.
        mDocHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                getInlineMenu().dismissAll();
                mMemoManager.show();
                mMemoManager.setActiveMemoId(memoId, memoType);
                mMemoManager.setTextEnabled(!isViewMode());
                if (!isViewMode())
                    EvUtil.showIme(mTextContentPanel, getScreenView());
            }
        }, 300);
    }
    
    /**
     * Returns whether a panel was actually hidden, which lets back handling treat the press as
     * used up.
     */
    private boolean onHideMemoView() {
        
        if ( mMemoManager != null && mMemoManager.isShown() ) {
            mMemoManager.hide();
            return true;
        }
        
        return false;
    }
    
    //====================================================================================
    // Trace
    //====================================================================================
    private void onShowTraceView() {
        onClearTextContentPanel();
        mTraceManager.show();
        // Tracked-change text is shown read-only.
        mTraceManager.setTextEnabled(false);
    }
    
    private boolean onHideTraceView() {
        
        if ( mTraceManager != null && mTraceManager.isShown() ) {
            mTraceManager.hide();
            return true;
        }
        
        return false;
    }
    
    private boolean onClearTextContentPanel() {
        // The || short-circuits: when the memo panel was hidden, the trace panel is not checked in
        // the same call.
        return (onHideMemoView() || onHideTraceView());
    }
    
    @Override
    public void onTextToSpeechString(String text){
        if( mTTSManager != null )
            mTTSManager.speakTextToSpeech( text );
    }

    @Override
    public int onActivityMsgProc(int msgType, int data1, int data2, int data3, int data4, Object data) {

        switch (msgType) {
            case 9:
            {
                // Before the base handles message 9, the main panel is hidden, the screen view is
                // told the keyboard is switching to the panel, and any inline menu is dismissed.
                if(mActionBar != null) {
                    mPanelEditMain.hidePanel();
                    getScreenView().setChangekeyboradtoPanel(true);

                    if ( getInlineMenu().isShowing() )
                        getInlineMenu().dismissAll();
                }
                super.onActivityMsgProc(msgType, data1, data2, data3, data4, data);
                break;
            }

            case 12:
            {
                if( getActionMode() == PhBaseDefine.PhActionMode.TTS && isReflowText() ) {
                    // In TTS with reflow, speech stops when the ordering of the position pairs
                    // flips. Example: 5 > 3 before and 2 > 4 after give true and false, so speech
                    // ends.
                    boolean beforeMoved = data1 > data2 ? true : false;
                    boolean afterMoved = data3 > data4 ? true : false;
                    if( beforeMoved != afterMoved ) {
                        if( mTTSManager != null ){
                            mTTSManager.endTextToSpeech();
                        }
                    }
                }
                super.onActivityMsgProc(msgType, data1, data2, data3, data4, data);
                break;
            }

            case 5:
            {
                if( ((PhDocEditInfo)mDocInfo).getOpenType() == 1 ) {
                    if( ! mShowImeOfNewDocument ) {
                        // The keyboard counts as open when the window's visible frame ends above
                        // the display height. Example: frame bottom 1100 on a 1920-pixel display
                        // sets the soft input mode, once only.
                        Rect rectgle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

                        Point size = new Point();
                        WindowManager mw = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
                        Display d = mw.getDefaultDisplay();
                        d.getSize(size);

                        // the soft keyboard takes part of the screen
                        if( rectgle.bottom != size.y ) {
                            mShowImeOfNewDocument = true;
                            getWindow().setSoftInputMode( 531 );
                        }
                    }
                }
                // In TTS without reflow, the engine is put back into view mode 1.
                if( getActionMode() == PhBaseDefine.PhActionMode.TTS && ! isReflowText() ){
                    EvInterface.getInterface().ISetViewMode(1);
                }
                super.onActivityMsgProc(msgType, data1, data2, data3, data4, data);
                break;
            }

            case 49:
            {
                // Only in portrait: pen modes, or any mode but FIND once the action bar exists,
                // relayout the view and drop its focus; FIND is left alone.
                if ( getOrientation() != Configuration.ORIENTATION_LANDSCAPE ) {
                    if ( getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT || getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER) {
                        mView.requestLayout();
                        mView.clearFocus();
                    } else if( getActionMode() == PhBaseDefine.PhActionMode.FIND ){
                    } else if (mActionBar != null) {
                        mView.requestLayout();
                        mView.clearFocus();
                    }
                }
                break;
            }

            case 15:
            {
                // data must hold an Integer memo type; a null value would throw when it is
                // unboxed.
                onShowMemoView( (Integer)data );
                break;
            }

            case 54:
            {
                onHideMemoView();
                break;
            }

            case 42: {
                // Before TTS starts from a selection, the keyboard is hidden in edit mode and an
                // open memo panel is cleared; TTS is skipped when TalkBack is running.
                if( ! isViewMode() ){
                    getScreenView().onShowIme(false);
                }

                if ( mMemoManager != null && mMemoManager.isShown() )
                    onClearTextContentPanel();  // 메모 패널 내리기

                if( ! Utils.isUsingTalkBackService( getApplicationContext() ) )
                    initTTS(true);

                break;
            }

            case 41:
            {
                // Message 41 reaches the base only when data1 is 0; otherwise it is used up here.
                if( data1 == 0 ) {
                    super.onActivityMsgProc(msgType, data1, data2, data3, data4, data);
                }
                break;
            }

            default:
                return super.onActivityMsgProc(msgType, data1, data2, data3, data4, data);
        }
        return 1;
    }
    
    @Override
    public void onPaperLayoutMode(){

        // Progress dialog 44 is dismissed 700 ms after the engine reports paper layout mode.
        mDocHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DlgFactory.getInstance().dismisProgress(WordEditorFragment.this, 44);
            }
        }, 700);
    }

    /**
     * Types 0, 4 and 5 need engine edit-status bit 0x10000000 and caret state 1 or 2. Type 2 needs
     * hyperlink support, a caret and no config block. Type 3 passes whenever bookmarks exist;
     * otherwise it needs caret state 1 or 2 at a visible insert point. Any other type returns
     * false.
     */
    private boolean checkEnable(int nType){
        EV.CARET_INFO pCaret = mEvInterface.IGetCaretInfo_Editor();

        switch(nType){
        case 0: //PageNum
        case 4:
        case 5:
            if ( !((mEvInterface.IGetEditStauts_Editor() & 0x10000000L) == 0x10000000L)
                    || (pCaret.bCaret != 1 && pCaret.bCaret != 2) )
                return false;
            break;

        case 2: //Hyperlink
            if ( !CMModelDefine.B.USE_HYPERLINK() || pCaret.bCaret == 0 || B2BConfig.USE_DisableHyperLinkMenu())
                return false;
            break;

        case 3: //Bookmark
            if(mEvInterface.IGetBookmarkCount_Editor() == 0){
                if( (pCaret.bCaret != 1 && pCaret.bCaret != 2) || !isBookmarkInsertStatus() ) {
                    return false;
                }
            }
            break;

        default:
            return false;
        }

        return true;
    }

    private void onOpenLayoutDlg() {
        // Index order matches msg.arg1 in the case-49 branch of wordEditorDlgHandleMessage: 0 page
        // break, 1 header/footer, 2 hyperlink, 3 bookmark, and 4 and 5 for the two note types.
        ArrayList<Boolean> buttonEnable = new ArrayList<>(6);
        buttonEnable.add(0, checkEnable(0));    //PageNum Button
        buttonEnable.add(1, true);    //HF Button : always true
        buttonEnable.add(2, checkEnable(2));    //Hyperlink Button
        buttonEnable.add(3, checkEnable(3));    //Bookmark Button
        buttonEnable.add(4, checkEnable(4));
        buttonEnable.add(5, checkEnable(5));

        // Dialog id 49 and its results come back through mDlgHandler into the case-49 branch.
        DlgFactory.getInstance().createLayoutDlg(this
                ,49
                ,buttonEnable)
        .setEventHandler(mDlgHandler)
        .show();
    }

    private void onOpenBreakDlg(){
        // Id 70 sends its result to the page-break case of wordEditorDlgHandleMessage.
        DlgFactory.getInstance().createPageBreakDlg(this, 70)
        .setEventHandler(mDlgHandler)
        .show();
    }

    private void onOpenViewDlg(){
        // Dialog 47 starts from the current state; mbNoMargin is resynced from the engine's view
        // option (4 means no margin) before use, and reflow can be chosen only once the document
        // is fully loaded.
        mDialog = DlgFactory.getInstance().createViewSettDlg(this, 47);

        mDialog.setDefaultChecked("MEMO", MemoAPI.getInstance().isShowMemo());
        mDialog.setDefaultEnable("REFLOW_TEXT", mIsTotalLoadComplete);
        mbNoMargin = (mEvInterface.IGetViewOption() == 4);
        mDialog.setDefaultChecked("NO_MARGIN_VIEW", mbNoMargin);
        mDialog.setDefaultChecked("REFLOW_TEXT", isReflowText());
        mDialog.setDefaultChecked("SPELL_CHECK", mbSpellCheck);
        mDialog.setDefaultChecked("RULER", mRulerView.isShown());

        mDialog.setEventHandler(mDlgHandler);
        mDialog.show();
    }

    private void onUpdateViewDlg() {
        if( mDialog!=null ) {
            mDialog.setEnableItem("REFLOW_TEXT");
        }
    }

    public void wordEditorDlgHandleMessage(Message msg){
        // Dispatches on the dialog id that the dialogs put in msg.what: 49 layout, 70 page break,
        // 47 view settings.
        switch(msg.what){
        case 49:
            switch(msg.arg1){
            case 0:
                PageLayoutAPI.getInstance().setPageBreakEvent(8);
                break;

            case 1:
                onHeaderFooter();
                break;

            case 2:
                if (CMModelDefine.B.USE_HYPERLINK())
                    onActionBarEvent(16);
                break;

            case 3:
                onInsertBookmarkActivity();
                break;

            case 4:
                OnRefNote( 0 );
                // After the note is inserted the caret position is refreshed, and 350 ms later the
                // engine moves the caret with command 5.
                getScreenView().getIMEProc().updateCaretPos();
                mDocHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        EV.CARET_INFO info = mEvInterface.IGetCaretInfo_Editor();
                        mEvInterface.ICaretMove(5, 0);
                    }
                }, 350);
                break;

            case 5:
                OnRefNote( 3 );
                getScreenView().getIMEProc().updateCaretPos();
                mDocHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        EV.CARET_INFO info = mEvInterface.IGetCaretInfo_Editor();
                        mEvInterface.ICaretMove(5, 0);
                    }
                }, 350);
                break;

            }//LAYOUT
            // falls through to the page break handling

        case 70:
                // Reached directly for dialog 70 and by fall-through after any layout choice; a
                // PAGE_DIVDING of 0 or a missing key changes nothing.
                int pageDividing = msg.getData().getInt("PAGE_DIVDING", 0);
                if( pageDividing != 0 ) {
                    PageLayoutAPI.getInstance().setPageBreakEvent(pageDividing);
                }
                break;

        case 47:
            // Each entry may be missing (null) and then leaves that setting alone; a present value
            // is applied only when it differs from the current state.
            Bundle bundle = msg.getData();
            Boolean isShowMemo = (Boolean) bundle.get("MEMO");
            Boolean isShowRuler = (Boolean) bundle.get("RULER");
            Boolean isSpellCheck = (Boolean) bundle.get("SPELL_CHECK");
            Boolean isNoMarginView = (Boolean) bundle.get("NO_MARGIN_VIEW");
            Boolean isReflow = (Boolean) bundle.get("REFLOW_TEXT");

            // Action 8 toggles the engine memo setting, so it is sent only on a mismatch.
            if (isShowMemo != null && MemoAPI.getInstance().isShowMemo() != isShowMemo)
                onActionBarEvent(8);

            if (isNoMarginView != null && mbNoMargin != isNoMarginView) {
                // Turning no-margin on while reflowed first toggles reflow off.
                if( isNoMarginView && isReflowText() )
                    mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);

                onNomarginMode();
            }

            // Action 98 toggles the ruler, but showing it is refused while no-margin is on.
            // Example: turning on no-margin and the ruler together leaves the ruler hidden, since
            // no-margin is applied first.
            if (isShowRuler != null && mRulerView.isShown() != isShowRuler)
                onActionBarEvent(98);

            if (isReflow != null && isReflowText() != isReflow) {
                // Turning reflow on turns no-margin off first.
                if (isReflow && mbNoMargin) {
                    onNomarginMode();
                }

                // When the ruler is visible, the reflow toggle waits 500 ms; otherwise it runs at
                // once.
                if( mRulerView.isShown() ) {
                    mDocHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
                        }
                    }, 500);
                }
                else
                    mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
            }

            if (isSpellCheck != null && mbSpellCheck != isSpellCheck) {
                onSpellCheck();
            }

            // In edit mode the requested ruler value is saved even if it did not change; apply()
            // writes it in the background.
            if( isShowRuler != null && ! isViewMode() ){
                SharedPreferences prefs = getSharedPreferences(PREF_WORD_VIEWMODE, 0);
                SharedPreferences.Editor e = prefs.edit();
                e.putBoolean("RULER", isShowRuler);
                e.apply();
            }
            break;

        }//switch
    }
    
    @Override
    public Bitmap onGetRulerBarBitmap( int nBitmapWidth, int nBitmapHeight )
    {
        // Returns null once the ruler has been released in onDestroy.
        return mRulerView != null ? mRulerView.OnGetRulerbarBitmap( nBitmapWidth, nBitmapHeight ) : null;
    }
    
    private void onShowRulerBar() {
        
        if ( mRulerView == null ) return;
        // Hiding also clears ruler mode; showing is skipped in no-margin view, leaving ruler mode
        // false.
        if (mRulerView.isShown()) {
            mRulerView.hide();
            mRulerView.setRulerMode(false);
        } else {
            
            if ( !mbNoMargin ) {
                mRulerView.show();
                mRulerView.setRulerMode(true);
            }
        }
    }
    
    @Override
    protected void onOrientationChanged(int configOrientation) {
        
        // Only an active ruler outside no-margin is touched. Orientation 1 is portrait and shows
        // it; landscape hides it while the main edit panel is open.
        if ( mRulerView != null && mRulerView.isRulerMode() && !mbNoMargin ) {
            if (configOrientation == 1) {
                mRulerView.show();
            } else {
                
                if ( mPanelEditMain.isShown() ) {
                    mRulerView.hide();
                } else {
                    mRulerView.show();
                }
            }
        }
        super.onOrientationChanged(configOrientation);
    }
    
    @Override
    public void onRefNote(int keyEvent) {
    	// Note key events 0 and 3 show the keyboard after 200 ms.
    	if ( keyEvent == 0 || keyEvent == 3 ){
    		mDocHandler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    mView.onShowIme( true );
                }
            }, 200 );
    	}
    }
    
    
    public void OnHeaderFooterOption(int nHfId, boolean option){
        
        if(mHeaderFooterOption == null) {
            // The engine options for index 0 are fetched once and reused; later calls edit the
            // same object.
            mHeaderFooterOption = mEvInterface.IGetHeaderFooterOption(0);
        }

        // Ids 288 to 291 each set one flag; any other id changes nothing, although the options are
        // still fetched.
        switch(nHfId){
        case 288 :
            mHeaderFooterOption.bOptionDifferentFirstPage = option;
            break;

        case 289 :
            mHeaderFooterOption.bOptionDifferentOddEvenPage = option;
            break;

        case 290 :
            mHeaderFooterOption.bHeaderLinkedToPreviousSection = option;
            break;

        case 291 :
            mHeaderFooterOption.bFooterLinkedToPreviousSection = option;
        }
    }
    
    public void OnHeaderFooterOptionApply() {
        
        // Does nothing if OnHeaderFooterOption was never called.
        if(mHeaderFooterOption == null)
            return;
        else {
            mEvInterface.ISetHeaderFooterOption(mHeaderFooterOption);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // While the text panel is shown, portrait shows the main action bar and other orientations
        // hide it.
        if(getMainActionBar() != null && mTextContentPanel != null && mTextContentPanel.isShown()){
            boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait)
                getMainActionBar().show();
            else
                getMainActionBar().hide(false);
        }

        // The memo manager gets the orientation from the current resources before the base handles
        // the change.
        mMemoManager.onConfigurationChanged( getResources().getConfiguration().orientation );

        super.onConfigurationChanged(newConfig);
    }

    private void onTraceSettingsActivity() {
        Intent intentTraceSettings = new Intent(getActivity(), TraceSettingsActivity.class);
        // Request code 64 routes the result to onResultTraceSetting.
        startActivityForResult(intentTraceSettings, 64);
    }

    private void onTraceStart(){
        TraceAPI.TRACE_MODE eTraceMode = TraceAPI.getInstance().getTraceMode();

        TraceAPI.TRACE_MODE eNewTraceMode;
        // SOURCE and NO_MARKUP are replaced by ALL_MARKUP when tracking starts; every other mode
        // is kept as it is.
        if ( eTraceMode == TraceAPI.TRACE_MODE.SOURCE ||
                eTraceMode == TraceAPI.TRACE_MODE.NO_MARKUP )
            eNewTraceMode = TraceAPI.TRACE_MODE.ALL_MARKUP;
        else
            eNewTraceMode = eTraceMode;

        TraceAPI.getInstance().setTraceOnOff(true);
        TraceAPI.getInstance().setViewMode(eNewTraceMode);
    }

    private void onTraceEnd(){
        TraceAPI.getInstance().setTraceOnOff(false);
    }

    @Override
    public MainInlineMenu getInlineMenu() {

        // Built on first use with mView, so it must not be called before onCreateBase.
        if(mEditorInlineMenu == null)
            mEditorInlineMenu = new WordEditorMainInlineMenu(this, mView);

        return mEditorInlineMenu;
    }

    private void onLoadComplete(int loadType){

        // When the config allows it, the SDK's configured author replaces the stored one; the
        // stored author is then always pushed to the engine.
        if(B2BConfig.USE_ChangeDocAuthor()){
            String authorName = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor;
            UserName.setDocAuthor(getActivity(), authorName);
        }
        
        EvInterface.getInterface().ISetDocAuthor(UserName.getDocAuthor(getActivity()));
        
        // Logs the time since mStartTime.
        CMLog.endTimeTrace("onLoadComplete", mStartTime);
    }

    @Override
    public void onTrackReviewModeInfo(int reviewType) {
        TraceAPI.getInstance().onTrackReviewModeInfo(reviewType);
    }
    
    @Override
    protected boolean shouldQuickScrollShow() {
        // The quick scroll bar is suppressed while the memo panel is shown.
        if ( mMemoManager != null && mMemoManager.isShown() )
            return false;

        return super.shouldQuickScrollShow();
    }

    @Override
    public void setViewMode( boolean isView ) {
        // Extension types 7 and 8 are always forced into view mode, whatever is requested.
        if ( mDocInfo.getDocExtType() == 7 || mDocInfo.getDocExtType() == 8 ) {
            super.setViewMode(true);
        } else {
            super.setViewMode(isView);
        }
    }
    
    @Override
    public void onSpellCheck( String pstr_Word, int nPageNum, int nX, int nY, int nCurX, int nCurY, int nObjCtrlType, int nObjInfoIdx, int nObjInnerIdx ) {
        
        // Words are passed to the shared spell-check manager only while spell check is on;
        // otherwise the callback does nothing.
        if( mbSpellCheck ){
            
            mSpellCheckMgr = SpellCheckManager.getInstance();
            mSpellCheckMgr.setActivity(getActivity());
            mSpellCheckMgr.setWord( pstr_Word, nPageNum, nX, nY, nCurX, nCurY, nObjCtrlType, nObjInfoIdx, 0 );
        }
    }

    @Override
    public void OnReadEmbedChart(int index, int result, int chartType, boolean bTimeout) {

    }

    @Override
    public void onCoreNotify2(int notifyType, int param1) {
        // Notify 12 refreshes the memo given by param1 and opens it with type 0; notify 1 only
        // refreshes it; other types are ignored.
        switch(notifyType){
            case 12:
                mMemoManager.updateSimpleMemo(param1);
                onShowMemoView(0);
                break;
            case 1:
                mMemoManager.updateSimpleMemo(param1);
                break;
        }
    }

    private void initTTS( boolean useFuncTTSList ) {
        // The manager is built once; its listener reads the action mode live, and when speech ends
        // it switches the bar with 66 and returns the view to NORMAL.
        if( mTTSManager == null ){
            mTTSManager = new WordTTSManager( getApplicationContext(), findViewById(R.id.tts_bar), new WordTTSManager.OnTTSListener() {

                @Override
                public PhBaseDefine.PhActionMode onGetMode() {
                    return getActionMode();
                }

                @Override
                public void onActionBarFocus() {
                    getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                }

                @Override
                public void onHideTTSToolbar() {
                    getScreenView().requestFocus();
                    getScreenView().requestFocusFromTouch();
                }

                @Override
                public void onEndTextToSpeech() {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 66);
                    mView.setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
                }
            } );
        }

        // Later calls reuse the manager and only initialise speech again.
        mTTSManager.initTextToSpeech( useFuncTTSList );

        // actionbar 설정
        // 1.제목 바꾸기
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, useFuncTTSList ? R.string.te_tts_title_selected : R.string.dm_tts_speech);
        // 2.actionbar 전환하기
        if( mActionBar.isChildShowing() ){
            mActionBar.hideChild();
        }
        // With the selection list (message 42) bar 343 and the selected title are used; otherwise
        // (action 7) bar 7 and the speech title.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, useFuncTTSList ? 343 : 7);

        // 3.actionmode를 tts로 바꾼다.
        mView.setActionModeDeprecated(PhBaseDefine.PhActionMode.TTS);
    }
}
