/*
 * Hosts one open document inside a fragment and connects Android UI pieces (surface view, gesture
 * control, quick scroll bar, action bar, dialogs) to the native engine reached through EvInterface
 * and a PhDocViewFunction. Subclasses build the shared objects through abstract hooks called in a
 * fixed order from onActivityCreated. After that, the engine drives rendering by calling the
 * bitmap and draw callbacks here, and reports document events through onActivityMsgProc and
 * onActivityEvent. Back key, action bar menu, clipboard, permission and save or export requests
 * are routed to mDocFunction or the engine, gated by B2BConfig switches and the shared mDocInfo
 * state. onDestroy finalizes and nulls those shared objects, so later callbacks must tolerate
 * nulls.
 */
package com.privenex.document.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.base.CommonFragment;
import com.privenex.common.DeviceConfig;
import com.privenex.common.UserName;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.gesture.PhGestureViewCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.function.PhDocViewFunction;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.uistate.UiStateObserver;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.EngineListener;
import com.privenex.engine.api.BaseAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.infrapen.InfraPenAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.QuickScrollView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.viewer.DocumentFunction;
import com.privenex.polarisoffice6.api.OfficeView;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IPageInfo;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomDialog;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.UIMenu;
import com.privenex.util.FileUtils;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;
import com.tallator.pdfviewer.pdfeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base class for document screens; the engine listener and gesture interfaces it implements let
 * the engine and the surface view call back into it for bitmaps, redraws, printing and document
 * events.
 */
public abstract class DocumentFragment extends CommonFragment implements EngineListener.EngineBaseListener, EngineListener.EngineSPLDrawListener, DocumentFunction, PolarisOfficeOpenInfoInterface.OpenInfoInterface, EvGestureCallback {
    public static String TestDocument = "DocumentFragment";

    private final String    LOG_CAT = "DocumentFragment";
    /**
     * Set by the ON_CLOSE_DOC event; once true, redraw and cursor-draw events are dropped so
     * nothing draws a document the engine has closed.
     */
    protected boolean       mIsDocClosed = false;
    /**
     * Set or cleared by onBeforeSave on each save; while true, the full-draw callback value 262
     * does not issue the DOC_BITMAP command.
     */
    boolean                 isTempSave = false;
    /**
     * Changed and read only through setClose and isClose; nothing else in this class acts on it.
     */
    boolean                 bClose = false;
    /**
     * Callbacks from the latest requestPermission call, run by onRequestPermissionsResult; a
     * second request replaces the first pair before its result arrives.
     */
    private Runnable mGrantedRunnable;
    private Runnable mDeniedRunnable;

    /**
     * Holds its fragment through a weak reference, so a delayed message still queued does not keep
     * a destroyed fragment reachable; if the fragment is collected, the message is dropped.
     */
    public static class WeakRefDocHandler extends Handler {
        private final WeakReference<DocumentFragment> ref;
        /**
         * Private, so the only instance comes from the mDocHandler field initializer of the outer
         * class.
         */
        private WeakRefDocHandler(DocumentFragment fragment) {
            ref = new WeakReference<DocumentFragment>(fragment);}
        @Override
        public void handleMessage(Message msg) {
            DocumentFragment fragment = ref.get();
            if (fragment != null) {
                fragment.documentHandleMessage(msg);}
        }
    }

    /**
     * Thrown from onActivityCreated when the creation hooks fail with a NullPointerException, so
     * that startup stops instead of running with an uninitialized document.
     */
    public class InitException extends RuntimeException {};

    /**
     * The what-code that setSurfaceViewBackgroundChanged posts with a delay and that
     * documentHandleMessage handles.
     */
    final private int MSG_SURFACEVIEW_BG_CHANGED = 2;

    protected PhDocViewFunction mDocFunction;
    protected PhDocViewInfo     mDocInfo;
    /**
     * False until the first getBitmap call, which flips it and runs onSyncEngineBitmap exactly
     * once; ON_CLOSE_DOC resets it so the next opened document syncs again.
     */
    protected boolean           mIsBitmapReady;

    protected PhSurfaceView     mSurfaceView;
    protected PhGestureViewCtrl mGestureCtrl;
    protected QuickScrollView   mQuickScrollView;
    protected PrintHelper       mPrintHelper;

    /**
     * Set when the launching intent carries "search-key"; it keeps the open progress visible in
     * onSyncEngineBitmap and starts content search in onTotalLoadComplete.
     */
    protected boolean           mIsContentSearch;

    /**
     * Updated by onWindowFocusChanged only after the surface has a non-zero size, so it stays
     * stale while the view is unmeasured.
     */
    protected boolean           mIsOfficeFocus;

    /**
     * Set by onTotalLoadComplete; shouldSave returns false until it is true, so back presses
     * during loading just finish.
     */
    protected boolean           mIsTotalLoadComplete;
    /**
     * Set when creation failed; onDestroy then skips all teardown because the objects it would
     * finalize were never built.
     */
    protected boolean           mIsNotDocInfoInit;
    protected int               mLastOpenPageNuminfo;

    /**
     * Marks that a save or exit was started from a back-key dialog or auto-save path; other code
     * reads it through isBackPressSave.
     */
    protected boolean           mIsBackPressSave;
    /**
     * Set together with mIsBackPressSave when the chosen save should be followed by closing;
     * exposed through isSaveAndFinish.
     */
    protected boolean           mIsSaveAndFinish;
    /**
     * Copied from the intent extra "key_open_start_time" (0 when absent) and used as the base for
     * the timing traces in creation and load completion.
     */
    protected long              mStartTime = 0;

    protected onUiStateListener mUiObserver = new UiStateObserver();
    private onOutsideTouchListener mOutsideTouchListener;

    /**
     * Every bitmap handed to the engine by getChartThumbnailBitmap is kept here, in request order,
     * until initChartThumbnailArray clears the list.
     */
    private ArrayList<Bitmap> mThumbnailChartTemp;

    /**
     * Last page number reported to the SDK page listener; starting at 0 means the first draw on
     * any page reports once.
     */
    private int  mCurrentPage =0;
    /**
     * A user option menu waiting to run; processUserOptionMenu sets it and runUserOptionMenu
     * consumes and clears it.
     */
    private String mSelectedUserOptionMenu = null;

    /**
     * Created with the fragment; onDestroy removes its pending messages and nulls it, which is why
     * the background-change path checks for null.
     */
    protected WeakRefDocHandler mDocHandler = new WeakRefDocHandler(this);

    /**
     * Listener for the SAVE dialog: neutral leaves without saving, positive saves and marks the
     * fragment to finish afterwards.
     */
    private DialogInterface.OnClickListener mSaveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if( which == DialogInterface.BUTTON_NEUTRAL ) {
                mIsBackPressSave = true;
                finish();
            }
            else if( which == DialogInterface.BUTTON_POSITIVE ) {
                mIsBackPressSave = true;
                mIsSaveAndFinish = true;
                // Plain save is used unless either the custom back-key save or the save-back
                // switch is on, in which case save-as runs instead.
                if( !B2BConfig.USE_BackKey_UserCustomSave() && !B2BConfig.isSaveBack() )
                    mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVE);
                else
                    mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVEAS);
            }
        }
    };

    /**
     * Listener for the CUSTOM_SAVE dialog: neutral only records the flag and keeps the document
     * open, positive closes without issuing a save.
     */
    private DialogInterface.OnClickListener mCustomSaveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if( which == DialogInterface.BUTTON_NEUTRAL ) {
                mIsBackPressSave = true;
            }
            else if( which == DialogInterface.BUTTON_POSITIVE ) {
                mIsBackPressSave = true;
                finish();
            }
        }
    };

    /**
     * Listener for the CUSTOM_SAVEAS dialog: neutral closes without saving, positive starts
     * save-as and marks the fragment to finish after it.
     */
    private DialogInterface.OnClickListener mCustomSaveAsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if( which == DialogInterface.BUTTON_NEUTRAL ) {
                mIsBackPressSave = true;
                finish();
            }
            else if( which == DialogInterface.BUTTON_POSITIVE ) {
                mIsBackPressSave = true;
                mIsSaveAndFinish = true;
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVEAS);
            }
        }
    };

    /**
     * Handed out by getDialogEventListener; confirming clears the password flag, marks the
     * encrypted document editable and lets the action bar switch to its editable state.
     */
    private DialogInterface.OnClickListener mAllowEditEncryptedDocListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if( which == DialogInterface.BUTTON_POSITIVE ) {
                mDocInfo.setPassword(false);
                mDocInfo.setEditableEncryptedDoc(true);
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
            }
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public DocumentFragment(){}

    // 기존 DocumentFragment 초기화시, 공통으로 사용하는 부분을 초기화 한다. (생성자 역활)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The hooks below run in a fixed order: onCreateBase, then onCreateExtension, then
        // initDocFunction, then setEngineListener; later steps dereference mDocInfo, mSurfaceView,
        // mDocFunction, mGestureCtrl and mActionBar, so the hooks must have made them usable.
        super.onActivityCreated(savedInstanceState);
        Log.e("override: ","override");
        // 에러 발생시 Exception 처리를 위해 try-catch 추가
        try{
            onCreateBase();
            if(savedInstanceState != null) {
                // In library mode the open path is restored from the saved-state key
                // "key_filename" before onCreateExtension runs, so the extension sees the path
                // from before recreation.
                if(B2BConfig.isLibraryMode) mDocInfo.setOpenPath(savedInstanceState.getString("key_filename"));
            }
            onCreateExtension();
        } catch(NullPointerException e){
            e.printStackTrace();
            // OpenInfo가 초기화 안된 상태로 잘못된 동작을 할 수 있으므로 Exception을 발생시켜서 Activity종료
            mIsNotDocInfoInit = true;
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_open_document_truncated);
            throw new InitException();
        }

        try{
            // The surface is pointed at mDocFunction before initDocFunction runs; an
            // IllegalArgumentException from this block finishes the fragment and returns before
            // the quick scroll, listeners and progress are set up.
            mSurfaceView.setOnCreateContextMenuListener(null);
            mSurfaceView.setSurfaceListener(mDocFunction);
            initDocFunction();
            mDocFunction.setObjectInfo(mGestureCtrl);
        }catch(IllegalArgumentException e){
            CMLog.e(LOG_CAT, "Lazy instance has the problem");
            finish();
            return;
        }

        // The display size is read only for the debug log line below; nothing else uses it.
        Point point = new Point();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(point);
        CMLog.d(LOG_CAT,"getDefaultDisplay mWidth = "+point.x+"mHeight = "+point.y);

        // The quick scroll view must exist before engine callbacks start, because the draw
        // callback for values 27 and 61 calls show on it.
        initQuickScrollView();
        mSurfaceView.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        setEngineListener();
        mActionBar.show();

        if( getIntent().getStringExtra( "search-key" ) != null ){
            mIsContentSearch = true;
        }

        // The open progress started here is stopped by onSyncEngineBitmap on the first bitmap
        // request, unless a content search keeps it up.
        onProgress(ProgressViewType.OPEN, mDocInfo.getRelativeOpenPath());
        setOnMouseRightButtonClickListener(mSurfaceView, this);

        mStartTime = getIntent().getLongExtra("key_open_start_time", 0);
        CMLog.endTimeTrace("onCreate", mStartTime);

        // The watermark image view stays in its layout state unless the SDK interface asks for a
        // user watermark.
        if(InterfaceManager.getInstance().useUserWaterMark()) {
            findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a quick scroll view to the docViewLayout root, pinned to the top right with full parent
     * height, the view's own scroll width and a 10 px right margin, then registers it with the
     * surface view.
     */
    private void initQuickScrollView() {
        mQuickScrollView = new QuickScrollView( getActivity() );

        RelativeLayout root = (RelativeLayout)findViewById( R.id.docViewLayout );
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( mQuickScrollView.getScrollWidth(), RelativeLayout.LayoutParams.MATCH_PARENT );
        lp.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        lp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        lp.rightMargin = 10;

        root.addView( mQuickScrollView, lp );
        getSurfaceView().setQuickScroll( mQuickScrollView );
    }

    /**
     * Subclass hooks. setEngineListener is called again on resume, on window focus and on activity
     * results; setEngineClearListener runs on destroy and on OLE format info.
     */
    protected abstract void initDocFunction();
    protected abstract void onCreateBase();
    protected abstract void onCreateExtension();
    protected abstract void setEngineClearListener();
    protected abstract void setEngineListener();

    public long getStartTime(){
        return mStartTime;
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: pending handler messages go first, then the objects finalized
        // below, then the engine listeners, drawables and a GC request.
        super.onDestroy();

        // The static read-only flag of PasswordFragment is reset for password documents so the
        // next opened document does not inherit it.
        if(mDocInfo != null && mDocInfo.isPassword()) {
            PasswordFragment.bIsReadOnlyMode = false;
        }

        if( !mIsNotDocInfoInit ) {

            if (CMModelDefine.B.USE_CHECK_MEMORYLEAK())
                CommonNumberInputPopupWindow.finalizeCommonNumberInputPopupWindow();

            // Removing pending messages before nulling the handler keeps the delayed
            // background-change message from reaching a torn-down fragment.
            mDocHandler.removeCallbacksAndMessages(null);
            mDocHandler = null;

            if( mQuickScrollView != null ) {
                mQuickScrollView.onFinalize();
                mQuickScrollView = null;
            }

            if( mDocFunction != null){
                // With internal copy and paste, the system clipboard text is cleared when it
                // matches the office clipboard, and the office clipboard is cleared when
                // OfficeView holds no clipboard data; both run before mDocFunction is finalized.
                if(!B2BConfig.USE_ExternalCopyPaste()) {
                    if (mDocFunction.isEqualToOfficeClipboard()) {
                        mDocFunction.setText((String) null);
                    }

                    if (OfficeView.m_ClipBoardData == null) {
                        mDocFunction.clearOfficeClipboard();
                    }
                }
                mDocFunction.onFinalize();
                mDocFunction = null;
            }

            if(mActionBar != null){
                mActionBar.onFinalize();
                mActionBar = null;
            }

            // The surface view is finalized only when the host is finishing, not on a destroy
            // caused by recreation.
            if(isFinishing()) mSurfaceView.onFinalize();

            if(mGestureCtrl != null) {
                mGestureCtrl.onFinalize();
                mGestureCtrl = null;
            }

            // Listeners are cleared only after the document function and gesture control are
            // finalized, then drawables under root_view are unbound.
            setEngineClearListener();
            Utils.unbindDrawables(findViewById(R.id.root_view));
            System.gc();

        }
    }

    @Override
    public void finish(){
        // 컨텐츠 Search에서 넘어온 문서에 대해서는 설정을 해제한다.
        mIsContentSearch = false;

        if(mDocInfo != null) {
            // When the temp file exists it is deleted; outside library mode the string preference
            // keyed by the temp path is cleared and the int preference keyed by the open path set
            // to -1.
            if (!mDocInfo.isOLE() && mDocInfo.getTempPath() != null) {
                PLFile document = new PLFile(mDocInfo.getTempPath());
                if (document.exists()) {
                    document.delete();
                    if (!B2BConfig.isLibraryMode) {
                        RuntimeConfig.getInstance().setStringPreference(getActivity(), mDocInfo.getTempPath(), null);
                        RuntimeConfig.getInstance().setIntPreference(getActivity(), mDocInfo.getOpenPath(), -1);
                    }
                }
            }
        }

        // The edit status is reported before the shared flag is reset, so the notification carries
        // this session's value.
        if (B2BConfig.USE_EditCheck_Notification()) B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
        if (B2BUtils.mIsEdited) B2BUtils.mIsEdited = false;

        super.finish();
    }

    @Override
    public void finishByMultipleLauncher(int iCmd){
        Intent iConfimCloseIntent = new Intent();
        iConfimCloseIntent.setAction( "com.privenex.polarisoffice7.CLOSE" );
        iConfimCloseIntent.putExtra( "INTCMD", iCmd );
        sendBroadcast(iConfimCloseIntent);
        finish();
    }

    @Override
    public void onPause() {
        // The recovery timer is paused first so it does not fire while the host is in the
        // background.
        mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_RECOVERY_PAUSE_TIMER);
        // Update Clipboard
        if(!B2BConfig.USE_ExternalCopyPaste()) {
            CMLog.e(B2BConfig.COMPANY.toString(), "onPause Not USE_ExternalCopyPaste");
            CMLog.e(B2BConfig.COMPANY.toString(), "onPause mDocFunction.isEqualToOfficeClipboard() : " + mDocFunction.isEqualToOfficeClipboard());
            CMLog.e(B2BConfig.COMPANY.toString(), "onPause m_ClipBoardData : " + OfficeView.m_ClipBoardData);
            // Without external copy and paste, the system clipboard text is cleared only when it
            // equals the office clipboard and OfficeView holds no clipboard data.
            if (mDocFunction.isEqualToOfficeClipboard() && OfficeView.m_ClipBoardData == null) {
                mDocFunction.setText((String) null);
                CMLog.e(B2BConfig.COMPANY.toString(), "onPause mDocFunction.setText(null)");
            }
        }

        PhClipboardManager ClipboardManager = PhClipboardManager.getInstance(getApplicationContext());
        // A copied or cut object leaves no string in the clipboard manager unless system string
        // copy is enabled.
        if(!B2BConfig.USE_SystemStrExternalCopy() && mDocFunction.isCopyCutObject()) ClipboardManager.setText((String)null);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Engine의 내부 Clipboard와 Android의 Clipboard가 다를때
        if((!B2BConfig.USE_ExternalCopyPaste() || (!B2BConfig.USE_SystemStrExternalCopy() && mDocFunction.isCopyCutObject())) && B2BConfig.USE_InternalCopyPaste()) {
            // Android의 Clipboard에 Text가 있는경우 : 이 상태는 다른 App에서 Text를 복사하여 Paste하려할 때
            if(mDocFunction.hasText()) {
                mDocFunction.clearOfficeClipboard();
            }else{        // Android의 Clipboard에 Text가 없는경우 : Office 내부 Clipboard의 Text를 Android Clipboard로 복원
                mDocFunction.setTextFromOfficeClipboard();
            }
        }

        // Without internal copy and paste, the clipboard manager's stored text is pushed back into
        // the clipboard on each resume.
        if(!B2BConfig.USE_InternalCopyPaste()) {
            PhClipboardManager ClipboardManager = PhClipboardManager.getInstance(getApplicationContext());
            ClipboardManager.setText(ClipboardManager.getPolarisText());
        }

        // The engine handle is refreshed and this fragment's listener re-registered before other
        // engine calls; the same pair runs in onWindowFocusChanged and onActivityResult.
        mDocFunction.onCommand(PhBaseDefine.CmdFunction.UDPATE_ENGINE_HANDLE);
        EvInterface.getInterface().setUseExtBitmap(false);
        setEngineListener();
        mSurfaceView.dismissPageInfo();

        // An invalid document path shows an error-exit dialog, but resume still continues and
        // restarts the recovery timer.
        if(!mDocFunction.isValidDocPath()) onDialog(DialogViewType.ERROR_EXIT, R.string.fm_err_src_not_defined);

        mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_RECOVERY_RESUME_TIMER);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The event is ignored until the surface has a positive width and height, so neither the
        // engine nor mIsOfficeFocus changes before layout.
        int viewWidth = mSurfaceView.getWidth();
        int viewHeight = mSurfaceView.getHeight();

        if( (viewWidth > 0) && (viewHeight > 0) ) {
            if ( hasFocus ) {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.UDPATE_ENGINE_HANDLE);
                setEngineListener();
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                int docType = mDocInfo.getDocExtType();
                // The engine is told the new screen size, with 1 for landscape and 0 otherwise,
                // except for document extension types 3, 4 and 17.
                if (docType != 3 && docType != 4 && docType != 17) {
                    EvInterface.getInterface().IChangeScreen(landscape ? 1 : 0, viewWidth, viewHeight, 0);
                }
            }
            mIsOfficeFocus = hasFocus;
        }
    }

    public boolean getIsOfficeFocused(){
        return mIsOfficeFocus;
    }

    /**
     * Checks run in order and each one ends the press: hide an open child panel, show a hidden
     * action bar, cancel printing, then the save flow when shouldSave holds, otherwise finish.
     */
    public void onBackPressed() {
        boolean notifyBack = B2BConfig.notifyBackKeyStatus();

        if( mActionBar.isChildShowing() ) {
            mActionBar.hideChild();
        }
        else if( !mActionBar.isShowing() ) {
            mActionBar.show();
        }
        else if( mPrintHelper.isPrinting() ) {
            mPrintHelper.onFailPrint();
        }
        else if( shouldSave() ) {
            // No Back Key UI
            if( ( B2BConfig.USE_BackKey_Notification() && notifyBack ) || ( B2BConfig.USE_AutoSaveInExit() ) ) {
                mIsBackPressSave = true;
                mIsSaveAndFinish = true;
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVE);
                return;
            }

            if( B2BConfig.USE_UserCustomBackActivity() ) {
                // The SDK's custom back activity starts with request code 12, which
                // onActivityResult handles; a null intent falls through to the dialog checks.
                Intent intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity( IUserCustomActivity.CUSTOM_TYPE.BACK );
                if( intent != null ) {
                    if(Utils.isPhone(getApplicationContext()) || B2BConfig.USE_UserCustomBackActivity()) startActivityForResult(intent, 12);
                    return;
                }
            }

            // Check Custom Save
            if( B2BConfig.USE_CustomSaveAs() && !B2BConfig.USE_SaveMenu() && B2BConfig.USE_SaveAsMenu() ) {
                onDialog(DialogViewType.CUSTOM_SAVEAS, mCustomSaveAsClickListener);
                return;
            }
            else if( B2BConfig.USE_CustomSaveMenu() && !B2BConfig.USE_SaveMenu() ) {
                onDialog(DialogViewType.CUSTOM_SAVE, mCustomSaveClickListener);
                return;
            }

            // For one configured company value, exit is handed to mDocFunction as its own activity
            // event instead of showing a dialog.
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_DOORAY_EXIT);
                return;
            }

            if( B2BConfig.USE_SaveMenu() ) {
                onDialog(DialogViewType.SAVE, mSaveClickListener);
                return;
            }

            // With no dialog configured, a modified document closes without being saved.
            finish();
        }else{
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        if( mOutsideTouchListener != null && mOutsideTouchListener.isOutSideTouch( event.getAction(), (int)event.getX(), (int)event.getY() ) ) {
            return true;
        }

        return false;
    }

    /**
     * Handles mouse wheel events only; every path returns false, including after a scroll or zoom.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if( event.getAction() != MotionEvent.ACTION_SCROLL )
            return false;

        // Ctrl 키와 함께 휠을 돌리면 확대/축소
        int metaState = event.getMetaState();
        // Zooming needs the meta state to equal exactly one of these two values; any other
        // combination, including none, scrolls.
        boolean isMetaFirst = (metaState == 0x00003000);
        boolean isMetaSecond = (metaState == 0x00005000);

        float axisY = event.getAxisValue( MotionEvent.AXIS_VSCROLL );

        if( isMetaFirst == false && isMetaSecond == false )
        {
            // Step size scales 40 px at 240 dpi by screen density: at 480 dpi round(480*40/240) =
            // 80, at 160 dpi round(26.67) = 27.
            int scrollY = Math.round( Utils.getDensityDpi( getActivity() ) * 40.0F / 240.0F );	//240 dpi reference

            int curPageNum = EvInterface.getInterface().IGetConfig().nCurPage;
            int totalPageNum = EvInterface.getInterface().IGetConfig().nTotalPages;

            // A negative axis value (scroll down) moves by +scrollY and a positive one by
            // -scrollY; document type 2 uses scroll mode 1 or 0, every other type mode 6.
            if( mDocInfo.getDocType() == 2 )
            {
                if( axisY < 0 )
                    EvInterface.getInterface().IScroll( 1, 40, 0, scrollY, 0 );
                else
                    EvInterface.getInterface().IScroll( 0, 40, 0, -scrollY, 0 );
            }
            else
            {
                // For document type 3 the wheel switches pages at the edges instead of scrolling:
                // upward at the top when not on page 1 uses IMovePage 1, downward when the view
                // bottom reaches the content height and not on the last page uses IMovePage 3.
                if( mDocInfo.getDocType() == 3 )
                {
                    EV.PPT_SCROLLINFO_EDITOR pptScrollInfo = EvInterface.getInterface().EV().getPPTScrollInfo();
                    EvInterface.getInterface().IGetPPTScrollInfo_Editor(pptScrollInfo);

                    if( pptScrollInfo.nCurPosY <= 0 && axisY > 0 && curPageNum > 1 )
                    {
                        EvInterface.getInterface().IMovePage( 1, 0 );
                        return false;
                    }
                    else if( pptScrollInfo.nHeight <= mSurfaceView.getHeight() + pptScrollInfo.nCurPosY && axisY < 0  && curPageNum < totalPageNum  )
                    {
                        EvInterface.getInterface().IMovePage( 3, 0 );
                        return false;
                    }
                }

                if( axisY < 0 )
                    EvInterface.getInterface().IScroll( 6, 40, 0, scrollY, 0 );
                else
                    EvInterface.getInterface().IScroll( 6, 40, 0, -scrollY, 0 );
            }
        }
        else {
            // With the modifier state, an axis value of exactly zero neither zooms in nor out.
            if (axisY > 0)
                onMouseWheelZoomUp();
            else if (axisY < 0)
                onMouseWheelZoomDown();
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The number input popup, action bar and document function each relayout for the new
        // configuration, in this order.
        super.onConfigurationChanged(newConfig);
        CommonNumberInputPopupWindow.configurationChanged();
        mActionBar.onConfigurationChanged(newConfig);
        mDocFunction.onScreenChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The engine handle and listener are restored first, since the launched activity may have
        // used the engine.
        mDocFunction.onCommand( PhBaseDefine.CmdFunction.UDPATE_ENGINE_HANDLE );
        setEngineListener();

        // An "SdCardUnMounted" extra is handled as if the unmount broadcast had arrived.
        if(data != null) {
            if(data.getBooleanExtra("SdCardUnMounted", false)){
                isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
            }
        }

        if( resultCode == Activity.RESULT_OK )
        {
            // Only RESULT_OK results run this switch; request 12 reapplies the open password for a
            // read-only password document and then shares the forwarding path of 29 and 30.
            switch( requestCode ){
                case 15:
                    mPrintHelper.onFinishPrint();
                    break;
                case 12:
                    if(mDocInfo.isPassword() && PasswordFragment.bIsReadOnlyMode) {
                        EvInterface.getInterface().ISetDocumentPassword(PasswordFragment.getOpenPassword(), null);
                    }
                    // fall through
                case 29:
                case 30:
                    mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);

                    // Under this variant flag each forwarded result sets the ICC event, and the
                    // back-activity result (12) also clears the save-back flag.
                    if(B2BConfig.isBlackBerryApp()) {
                        B2BConfig.setICCEvent();
                        if(requestCode == 12) {
                            B2BConfig.setSaveBack(false);
                        }
                    }
                    break;
            }
        }
        else if( requestCode == 15 )
        {
            // A cancelled or failed print result still finishes the print helper, so its printing
            // state does not stay set.
            mPrintHelper.onFinishPrint();
        }
    }

    @Override
    public synchronized void isSdCardAction(String intentAction){
        if(intentAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            if(DeviceConfig.ExternalSD.isSdCardFile(mDocInfo.getOpenPath())){
                EvInterface.getInterface().IClose();
                onDialog(DialogViewType.ERROR_EXIT, com.privenex.polarisoffice6.R.string.cm_msg_sdcard_unmonted);
            }else if(DeviceConfig.ExternalSD.isExternalUsbFile(mDocInfo.getOpenPath())){
                EvInterface.getInterface().IClose();
                onDialog(DialogViewType.ERROR_EXIT, R.string.fm_err_src_not_defined);
            }
        }
    }
    @Override
    protected void onLocaleChanged(int locale) {
        super.onLocaleChanged(locale);
        EvInterface.getInterface().ISetLocale(locale);
    }
    @Override
    public Bitmap getChartThumbnailBitmap( int requestMode, int width, int height ) {
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (mThumbnailChartTemp == null) {
        	mThumbnailChartTemp = new ArrayList<Bitmap>();
        }
        mThumbnailChartTemp.add(bitmap);	// Engine 차트 데이터 썸네일 부분
        return bitmap;
    }
    /**
     * Clearing only drops the references to earlier thumbnails; the bitmaps are not recycled here.
     */
    public void initChartThumbnailArray() {
        if (null == mThumbnailChartTemp) {
        	mThumbnailChartTemp = new ArrayList<Bitmap>();
        } else {
        	mThumbnailChartTemp.clear();
        }
    }
    @Override
    public Bitmap getBitmap( int width, int height, boolean splFlag) {
        if( CMModelDefine.B.USE_SPL() ){
            releaseScreenBitBlock();
            releaseExtBitmap();

            mSurfaceView.setZoomRect( new Rect( 0, 0, width, height), new Rect( 0, 0, width, height) );

            // The one-time engine sync runs here, and in SPL mode is skipped while splFlag is
            // true.
            if( splFlag == false && mIsBitmapReady == false ) {
                mIsBitmapReady = true;
                onSyncEngineBitmap();
            }
            return mSurfaceView.getBitmap(width, height, false);
        }
        else {
            if( mIsBitmapReady == false ) {
                mIsBitmapReady = true;
                onSyncEngineBitmap();
            }
            // Without SPL the first request always syncs, and splFlag passes straight through to
            // the surface view.
            return mSurfaceView.getBitmap(width, height, splFlag);
        }
    }
    @Override
    public void onDrawBitmap( int npageNum, int render, int dirtyOP, int clipType, int[] newRect) {
        if(B2BConfig.USE_UserInteraction_Notification())    B2BConfig.notifyUserInteraction();

        mSurfaceView.mCallBackID = npageNum;
        mSurfaceView.mUpdateActionType = dirtyOP;
        mSurfaceView.setUpdateActionType( dirtyOP );

        if( dirtyOP == 1 || dirtyOP == 2 || dirtyOP == 3 || dirtyOP == 4 )
        {
            // With clipType 1, newRect holds the four clip coordinates in order; the clip is reset
            // after the dirty draw so later full draws are not clipped.
            if (clipType == 1){
                mSurfaceView.setClipRect( newRect[0], newRect[1], newRect[2], newRect[3] );
            }
            else {
                mSurfaceView.initClipRect();
            }

            mSurfaceView.drawContentsDirty();
            mSurfaceView.initClipRect();
        }
        else
        {
            mSurfaceView.initClipRect();

            // Callback values 27 and 61 show the quick scroll bar when the subclass allows it; 262
            // requests a document bitmap unless an auto-save test, temp save or share save is
            // running.
            if( npageNum == 27 || npageNum == 61 )
            {
                if(shouldQuickScrollShow()) mQuickScrollView.show(mSurfaceView.getHeight());
            }
            else if( npageNum == 262 && !mDocInfo.isAutoSaveTest() && !isTempSave && !mDocFunction.savedForShare() )
            {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_BITMAP);
            }

            mSurfaceView.setGuiCallback( npageNum );
            mSurfaceView.drawAllContents();

            // Value 44 asks the engine to redraw its edit page and returns before notifyPageMove,
            // so no page change is reported for it.
            if( npageNum == 44 )
            {
                // reDraw Editor Bitmap
                EvInterface.getInterface().IEditPageRedrawBitmap();
                return;
            }
            else if( npageNum == 262 )
            {
                // After a 262 draw, the private bitmap is compared with the view size under the
                // surface's lock, and the screen is rehandled when they differ.
                synchronized ( mSurfaceView.mSyncObject ) {

                    Bitmap bitmap = mSurfaceView.getPrivateBitmap();
                    if( bitmap != null && (mSurfaceView.getWidth() != bitmap.getWidth() || mSurfaceView.getHeight() != bitmap.getHeight()) )
                    {
                        mSurfaceView.onHanlderScreen();
                    }
                }
            }
            notifyPageMove();
        }

    }

    /**
     * Reports a page only when it changed: with mCurrentPage 3 and engine page 4, onPageMove(4,
     * total) fires once and later draws on page 4 do not repeat it; with no SDK listener nothing
     * is tracked.
     */
    private void notifyPageMove() {
        IPageInfo pageInfo = InterfaceManager.getInstance().getSdkInterface().mIPageInfo;
        if( pageInfo != null ) {
            EV.CONFIG_INFO pageInfo_config = EvInterface.getInterface().IGetConfig();
            if( mCurrentPage !=  pageInfo_config.nCurPage) {
                mCurrentPage =  pageInfo_config.nCurPage;
                pageInfo.onPageMove(mCurrentPage, pageInfo_config.nTotalPages );
            }
        }
    }

    @Override
    public Bitmap getExtBitmap( int width, int height, int extData ) {
        if( width <= 0 || height <= 0 ) {
            return null;
        }

        releaseScreenBitBlock();

        mSurfaceView.setExtZoomRect( new Rect( 0, 0, width, height), new Rect( 0, 0, width, height), extData );
        mSurfaceView.setExtBitmapFlag( true );
        return mSurfaceView.getExtBitmap( width, height, extData );
    }
    @Override
    public Bitmap getBlockBitmap( int zoomRatio, int width, int height ) {
        if( width <= 0 || height <= 0 ) {
            return null;
        }

        releaseExtBitmap();
        mSurfaceView.setBlockFrameFlag( true );
        mSurfaceView.setExtBitmapFlag( false );
        return mSurfaceView.getBlockBitmap( zoomRatio, width, height );
    }
    @Override
    public void onDrawExtBitmap( int nActionMode, boolean bSetZoom, Rect sRect, Rect dRect, int extData ) {
        mSurfaceView.setGuiCallback( nActionMode );
        if( bSetZoom ){
            mSurfaceView.setExtZoomRect( sRect, dRect, extData );
            mSurfaceView.drawAllContents();
        }

    }
    @Override
    public void onDrawBlockBitmap( int nActionMode ) {
        mSurfaceView.setGuiCallback( nActionMode );
        mSurfaceView.drawAllContents();

        if( nActionMode == 262 )
        {
            synchronized ( mSurfaceView.mSyncObject ) {

                Bitmap bitmap = mSurfaceView.getPrivateBitmap();
                if( bitmap != null && (mSurfaceView.getWidth() != bitmap.getWidth() || mSurfaceView.getHeight() != bitmap.getHeight()) )
                {
                    mSurfaceView.onHanlderScreen();
                }
            }
        }
    }

    @Override
    public void onDrawRectBitmap( int nActionMode, boolean bSetZoom, Rect sRect, Rect dRect ) {
        mSurfaceView.setGuiCallback( nActionMode );
        if( bSetZoom ){
            mSurfaceView.setZoomRect( sRect, dRect );
            mSurfaceView.drawAllContents();
        }
    }

    @Override
    public boolean updateBlockBitmap( int typeBlock, Point ptRealSize, Point ptDisplaySize, Rect loRect, Rect blockRect ) {
        return mSurfaceView.UpdateBlockOffset( typeBlock, ptRealSize, ptDisplaySize, loRect, blockRect);
    }
    @Override
    public void releaseScreenBitBlock() {
        mSurfaceView.freeBlockBitmaps();
        mSurfaceView.setBlockFrameFlag( false );
    }
    @Override
    public void releaseExtBitmap() {
        mSurfaceView.ReleaseExtBitmap();
        mSurfaceView.setExtBitmapFlag( false );
    }
    @Override
    public void onPrintMode(String printMode) {
        mPrintHelper.onPrintMode(printMode);
    }

    @Override
    public void onPrintedCount(int nPrintedCount) {
        mPrintHelper.onPrintedCount(nPrintedCount);
    }
    @Override
    public int onActivityMsgProc( int nOpCode, int nParam0, int nParam1, int nParam2, int nParam3, Object object ) {
        switch (nOpCode) {
            case 12:
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN);
                break;
            case 62:
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                break;
            case 65:
                // For opcode 65 the object must be the link String, since eOnHyperLink casts
                // object[0].
                onActivityEvent(PhBaseDefine.ActivityMsg.eOnHyperLink, nParam0, nParam1, nParam2, nParam3, object);
                break;
            case 71:
                onGenericMotionEvent((MotionEvent)object);
                break;
        }
        return 0;
    }

    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg eEvent, int param0, int param1, int param2, int param3, Object... object) {
        switch (eEvent) {
            case eOnNeedToRedraw:
            case eOnNeedToCursorDraw:
                // Both redraw events return early once the document is closed.
                if(mIsDocClosed) return;    // 문서가 닫힌 후 호출되는 경우 방지
            	mSurfaceView.drawAllContents();
                break;
            case eOnHyperLink:
            {
                String hyperLink = (String)object[0];
                try
                {
                    if( !hyperLink.contains( "http://" ) && !hyperLink.contains( "https://" ) ) {
                        hyperLink = "http://" + hyperLink;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hyperLink)));
                }
                catch(Exception e) {
                    ToastManager.INSTANCE.onMessage(getActivity(), com.privenex.polarisoffice6.R.string.dm_incorrect_hyperlink);
                    // To block Unhandled exception
                }
                break;
            }
            case ON_ACTIONBAR_HIDE_CHILD:
                if( mActionBar.isChildShowing() ) {
                    mActionBar.hideChild();
                }
                break;
            case ON_TOTOAL_LOAD_COMPLETE:
                onTotalLoadComplete();
                break;
            case ON_SAVE_BEFORE:
                // Each save event expects a fixed payload: SaveType for before-save, Integer for
                // after-save, a Handler for multi-instance save, and an Intent then a Handler for
                // the multi-instance save-as result; other types throw ClassCastException.
                onBeforeSave((PhBaseDefine.SaveType)object[0]);
                break;
            case ON_SAVE_AFTER:
                onAfterSaved((Integer)object[0]);
                break;
            case ON_SAVE:
            case ON_SAVEAS:
                // Plain save and save-as pass the whole varargs array on unchanged.
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eEvent, object);
                break;
            case ON_SAVE_MULTIINSTANCE:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eEvent, (Handler)object[0]);
                break;
            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eEvent, (Intent)object[0], (Handler)object[1]);
                break;
            case ON_RECOVERY_RESET_TIMER:
            case ON_RECOVERY_PAUSE_TIMER:
            case ON_RECOVERY_RESUME_TIMER:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eEvent);
                break;
            case ON_SURFACE_VIEW_BACKGROUND_CHANGED:
                setSurfaceViewBackgroundChanged();
                break;
            case ON_CLOSE_DOC:
                // Resetting mIsBitmapReady makes the next document's first getBitmap run
                // onSyncEngineBitmap again.
                mIsBitmapReady = false;
                mIsDocClosed = true;
                break;
            case ON_ACTIONBAR_TITLE_RENAME:
                onTitleRename();
                break;
            case eOnNewDocument:            // 신규 문서 작성시 활성화.
                // When enabled, the SDK's configured author replaces the stored author first; the
                // engine always receives the stored author afterwards.
                if(B2BConfig.USE_ChangeDocAuthor()) {
                    String customAuthor = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor;
                    UserName.setDocAuthor(getActivity(), customAuthor);
                }
                EvInterface.getInterface().ISetDocAuthor(UserName.getDocAuthor(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * After a save-as the action bar shows the new file name, the open path and extension type
     * switch to the saved file and saveAsPath is cleared so a later rename does not repeat this.
     */
    private void onTitleRename() {
        mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SHOW_ACTIONBAR_FILENAME, true );

        if(mDocInfo.getSaveAsPath() != null) {        // SaveAs 완료시 : 저장된 파일명으로 변경한다.
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, FileUtils.getFileName(mDocInfo.getSaveAsPath()));                            // OpenAsInfo fileName 변경
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, false);
            mDocInfo.setOpenPath(mDocInfo.getSaveAsPath());
            int docExtType = BaseAPI.getInstance().getDocExtensionType(mDocInfo.getSaveAsPath());
            mDocInfo.setDocExtType(docExtType);
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SHOW_ACTIONBAR_TITLE, true );    // Title 업데이트
            mDocInfo.setSaveAsPath(null);
        } else if(!EditAPI.getInstance().isModifiedDocument()) {
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SHOW_ACTIONBAR_TITLE, true );    // Title 업데이트
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, false);
        }
    }

    /**
     * The show argument is not used; the child panel and the soft keyboard are hidden either way.
     */
    public void onClickActionBarMenu( boolean show ){
        mActionBar.hideChild();
        PhImmUtil.hideIme(getActivity(), mSurfaceView.getWindowToken());
    }
    public void onClickActionBarUndoRedo(){
        PhImmUtil.hideIme(this, mSurfaceView.getWindowToken());
    }

    /**
     * An override that does not call this leaves mIsTotalLoadComplete false, which keeps
     * shouldSave false.
     */
    protected void onTotalLoadComplete() {
        // ProtectedDocCallback
        if( B2BConfig.USE_ProtectedDocCallback()){
            InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("normal");
        }

        mIsTotalLoadComplete = true;
        CMLog.v( "***", "setOnTotalLoadComplete:" + System.currentTimeMillis() );

        // 컨텐츠 서치로 들어온 경우, 컨텐츠 서치를 시작한다.
        if ( mIsContentSearch ) {
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.START_CONTENT_SEARCH );
        }
        CMLog.endTimeTrace("onTotalLoadComplete", mStartTime);
    }

    /**
     * Empty hook receiving the Integer from the ON_SAVE_AFTER event.
     */
    protected void onAfterSaved( int protectReason ) {}

    /**
     * For one configured company value, the SDK menu listener may handle export (id 2) and save-as
     * (id 3) first; returning true skips the built-in action.
     */
    public void onActionBarEvent(int menuId) {
        // B2BConfig 에 의한 Menu 제거시 처리
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
            SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
            if( sdkInterface != null && sdkInterface.mUIMenuClickListener != null ) {
                if(menuId == 2) {
                    if( sdkInterface.mUIMenuClickListener.onMenuClick( UIMenu.EXPORT ) )    return;
                } else if(menuId == 3) {
                    if( sdkInterface.mUIMenuClickListener.onMenuClick( UIMenu.SAVE_AS ) )    return;
                }
            }
        }

        switch( menuId ) {
            case 1:     mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVE);    break;
            case 3:     mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVEAS);  break;
            case 2:
                Log.e("export: ","export");
                mDocFunction.onCommand( PhBaseDefine.CmdType.ACTIONBAR_EVENT, menuId );
                break;
            case 4:
                // Find switches the action bar to the find layout and then hides the bar if it is
                // showing.
                mActionBar.onChangeActionBar(R.id.actionbar_find);
                if( mActionBar.isShowing() )
                    mActionBar.hide();
                break;
            case 81:
                B2BConfig.notifyPrintSelected();
                // Printing is refused with a toast for document type 1 when the engine is in web
                // mode.
                if( mDocInfo.getDocType() == 1 && EvInterface.getInterface().IsWebMode() == 1 ) {
                    ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_cannot_print_for_reflow_text);
                    return;
                }
                // A custom print dialog, when the SDK supplies one, starts printing from its
                // confirm action and does nothing on cancel; a null dialog falls back to direct
                // printing.
                if(B2BConfig.USE_UserPrintDialog())
                {
                    Runnable printListener = new Runnable() {
                        @Override
                        public void run() {mPrintHelper.onPrint();}};
                    Runnable cancelListener = new Runnable() {@Override public void run() {}};
                    Dialog dlg = InterfaceManager.getInstance().getSdkInterface().mIUserCustomDialog.getCustomDialog(IUserCustomDialog.CUSTOM_DIALOG_TYPE.PRINT, getActivity(), printListener, cancelListener);
                    if(dlg != null) {
                        dlg.show();
                        break;
                    }
                }
                mPrintHelper.onPrint();
                break;
            case 337:
                // Toggles the pen frame: hidden when the engine reports it shown, shown otherwise.
                if( EvInterface.getInterface().IsPenDrawFrameShow() )
                    InfraPenAPI.getInstance().setInfraPenShow(false, true);
                else
                    InfraPenAPI.getInstance().setInfraPenShow(true, true);
                break;
            case 24:
            case 57:
            case 87:
            case 118:
            case 326:
                mDocFunction.onCommand( PhBaseDefine.CmdType.ACTIONBAR_EVENT, menuId );
                break;
            case 23:
                mDocFunction.onCommand( PhBaseDefine.CmdType.ACTIONBAR_EVENT, menuId, false, true );
                break;

            default:
                // User option menu ids 4096 to 4127 index the SDK option list, so 4098 picks entry
                // 2.
                if( B2BConfig.USE_UserOptionMenu() && (menuId >= 4096 && menuId < 4128) )
                {
                    processUserOptionMenu((String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(menuId - 4096));
                }
                // Custom more-menu ids 1280 to 1296 inclusive map to list indexes 0 to 16, so 1283
                // picks entry 3.
                if( B2BConfig.USE_CustomMoreMenu() && menuId >= 1280 && menuId <= 1296 ) {
                    String menuName = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(menuId - 1280)).getMenuName();
                    InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu( getActivity(), menuName );
                }
                break;
        }
    }

    /**
     * An unmodified document runs the menu at once; a modified one either saves first with the
     * menu left pending in mSelectedUserOptionMenu (auto-save flag) or asks the user.
     */
    private void processUserOptionMenu(final String menu) {
        if(EvInterface.getInterface().IDocumentModified_Editor())
        {
            if(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag())
            {
                mSelectedUserOptionMenu = menu;
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVE);
            }
            else
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(menu));
                builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK keeps the menu pending and saves; this method does not run
                                // the menu on that path.
                                mSelectedUserOptionMenu = menu;
                                dialog.dismiss();
                                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, PhBaseDefine.ActivityMsg.ON_SAVE);
                            }
                        });
                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No runs the menu without saving; dismissing the dialog any other
                                // way leaves mSelectedUserOptionMenu unchanged.
                                dialog.dismiss();
                                mSelectedUserOptionMenu = menu;
                                runUserOptionMenu();
                            }
                        });
                builder.create().show();
            }
        }
        else
        {
            mSelectedUserOptionMenu = menu;
            runUserOptionMenu();
        }
    }

    /**
     * Passes the pending menu and the open path to the SDK, then clears the field so the same menu
     * does not run twice.
     */
    public void runUserOptionMenu() {
        InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(getActivity(), mSelectedUserOptionMenu, mDocInfo.getOpenPath());
        mSelectedUserOptionMenu = null;
    }

    /**
     * Only id 81 does anything, showing the search menu dialog for the current document type.
     */
    public void onInlineMenuEvent(int menuId){
        switch( menuId ){
            case 81:
                onDialog( DialogViewType.SEARCH_MENU, mDocInfo.getDocType(), this );
                break;
        }
    }

    public void onFunctionEvent(PhBaseDefine.CmdFunction command) {    mDocFunction.onCommand(command); }

    public void setOptionTouchListener( onOutsideTouchListener listener ) {
        mOutsideTouchListener = listener;
    }

    public void setSearchListener(onSearchListener searchListener) {        mDocFunction.setSearchListener(searchListener);    }
    public void setViewMode( boolean isViewMode ) {
        // Entering view mode hides the soft keyboard first when some view has focus.
        if( isViewMode ) {
            if(getCurrentFocus() != null) PhImmUtil.hideIme(this, getCurrentFocus().getWindowToken());
            mDocFunction.onCommand( PhBaseDefine.CmdFunction.CHANGE_VIEW_MODE );
        } else {
            mDocFunction.onCommand( PhBaseDefine.CmdFunction.CHANGE_EDIT_MODE );
        }
    }

    public void setActionMode(final PhBaseDefine.PhActionMode mode) {        mSurfaceView.setActionMode(mode);    }
    @Override
    public PhBaseDefine.PhActionMode getActionMode() {        return mSurfaceView.getActionMode();    }
    public void setActionSubMode(final PhBaseDefine.ActionSubMode subMode) {        mSurfaceView.setActionSubMode(subMode);    }
    public   PhBaseDefine.ActionSubMode getActionSubMode() { return mSurfaceView.getActionSubMode(); }
    @Override
    public PhDocViewInfo getDocInfo() {        return mDocInfo;    }
    public PhSurfaceView getSurfaceView(){        return mSurfaceView;    }

    public boolean isTotalLoadComplete() { return mIsTotalLoadComplete; }

    /**
     * Returns false once onDestroy has nulled mDocFunction instead of throwing.
     */
    @Override
    public boolean isViewMode() {
        boolean isViewMode = false;
        if( mDocFunction != null ) {
            isViewMode = mDocFunction.isViewMode();
        }
        return isViewMode;
    }
    @Override
    public boolean isReflowText() { return mDocFunction.isReflowText(); }
    public boolean isContentSearch(){ return mIsContentSearch; }
    public boolean isSaveAndFinish(){ return mIsSaveAndFinish; }
    public void setContentSearch( boolean flag) {
        mIsContentSearch = flag;
    }

    public ArrayList<Bitmap> getChartThumbnailBitmap() { return mThumbnailChartTemp; }

    public QuickScrollView getQuickScroll() { return mQuickScrollView; }
    public boolean isBackPressSave(){
        return mIsBackPressSave;
    }
    public void setBackPressSave(boolean option){
        mIsBackPressSave = option;
    }

    /**
     * Matches the same fourteen pen and edit-drawing modes as isPenDrawMode but reads the mode
     * through getActionMode; keep the two lists in step when adding a mode.
     */
    public boolean isDrawMode() {
        PhBaseDefine.PhActionMode currMode = getActionMode();
        switch (currMode) {
            case PEN_DRAW:
            case PEN_OPTION:
            case PEN_LASSO:
            case PEN_EREASE:
            case PEN_EREASE_ALL:
            case PEN_PANNING:
            case PEN_RULER:
            case PEN_HIGHLIGHT:
            case EDIT_DRAW_SHAPE:
            case EDIT_DRAW_TABLE:
            case EDIT_DELETE_TABLE:
            case EDIT_ALIGNMENT:
            case EDIT_LASSO:
            case EDIT_PANNING:
                return true;
        }
        return false;
    }

    /**
     * Defaults for screens without cells or function menus; sheet-style subclasses can override
     * these.
     */
    @Override
    public String onGetResId(int Id) { return ""; }

    public boolean IsEditViewMode() { return false; }

    public String getCellText() { return ""; }

    public boolean IsPaintedCellRect() { return false; }

    public int getVisibilityFunctionMenu() { return 0; }

    public void onUpdateGesture() {
    }

    /**
     * Implemented by callers and handed to mDocFunction through setSearchListener to receive
     * search results.
     */
    public interface onSearchListener{
        void onSearchEvent( int searchType, int position, int count, int all );
    }

    /**
     * Returning true makes dispatchTouchEvent swallow the event.
     */
    public interface onOutsideTouchListener
    {
        boolean isOutSideTouch( int action, int x, int y );
    }

    protected long getInterfaceHandle(){
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    /**
     * Runs once per opened document from the first getBitmap: protection check, frame detection
     * scaling, then the open progress stops unless a content search is running.
     */
    protected void onSyncEngineBitmap(){
        checkProtectDocument();
        setDeviceResolution();
        if( !mIsContentSearch )
            onStopProgress(ProgressViewType.OPEN);
    }

    /**
     * m_dDeviceDIP is the pixel size of 1 dp and half of it scales the engine margins: at density
     * 3.0 the factor is 1.5, so a margin of 20 becomes 30 px, while the sheet margin is fixed at
     * 20 dp, i.e. 60 px.
     */
    protected void setDeviceResolution(){
        EV.FRAME_DETECTION_AREA area = EvInterface.getInterface().IGetFrameDetectionArea();
        area.m_dDeviceDIP = Utils.dipToPx(this,1);
        double devicePx = area.m_dDeviceDIP/2.0f;

        area.m_nCtrlBoxMargin = (int)(area.m_nCtrlBoxMargin * devicePx);
        area.m_nRotCtrlBoxHeight = (int)(area.m_nRotCtrlBoxHeight * devicePx);
        area.m_nFrameDetectionMargin = (int)(area.m_nFrameDetectionMargin*devicePx);
        area.m_nSheetDetectionMargin = (int)Utils.dipToPx(this,20);
        area.m_nVMLShapeHandlePosMargin = (int)(area.m_nVMLShapeHandlePosMargin*devicePx);
        area.m_nAdjustHandleDetectionMargin = (int)(area.m_nAdjustHandleDetectionMargin*devicePx);

        // At extra-extra-high density the rotate box height is forced to 90 regardless of the
        // scaled value.
        if(Utils.getDensityDpi(this) == android.util.DisplayMetrics.DENSITY_XXHIGH)
        {
            area.m_nRotCtrlBoxHeight = 90;
        }

        // Changes to the area object take effect only once it is handed back to the engine here.
        EvInterface.getInterface().ISetFrameDetectionArea(area);
    }

    /**
     * All six must hold: load complete, no password, normal action mode, unsaved edits, an editor
     * build, and extension type other than 31.
     */
    protected boolean shouldSave() {
        return (mIsTotalLoadComplete
                && !mDocInfo.isPassword()
                && getActionMode() == PhBaseDefine.PhActionMode.NORMAL   // Not in Editing Mode
                && EditAPI.getInstance().isModifiedDocument()
                && CMModelDefine.B.HAS_EDITOR()
                && mDocInfo.getDocExtType() != 31 );
    }
    public boolean isShouldSave(){
        return shouldSave();
    }

    /**
     * A zero status falls back to the file system: an existing file that cannot be written is
     * treated as protected and may show the read-only popup.
     */
    private void  checkProtectDocument() {
        DialogViewType dlg = null;
        boolean bDocProtect = false;
        int iResult = EvInterface.getInterface().IGetBWPProtectStatusInfo();

        if (iResult == 0) {
            PLFile file = new PLFile(mDocInfo.getOpenPath());
            if (file.exists() && !file.canWrite()) {
                bDocProtect = true;
                mDocInfo.setPassword(true);
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
            }

            if (bDocProtect)
            {
                if (B2BConfig.USE_ReadOnlyPopup()) {
                    onDialog(DialogViewType.PROTECT_READ_ONLY);
                }
            }

        } else {
            // The extension is everything after the last dot, so "/a/b.docx" gives "docx"; with no
            // dot the whole path is used.
            int nOpenPath_idx = mDocInfo.getOpenPath().lastIndexOf(".");
            String fileExt = mDocInfo.getOpenPath().substring(nOpenPath_idx + 1);

            if (CMModelDefine.B.USE_EDITOR_FOR_ENCRYPTED_DOC(fileExt)){
                if (PasswordFragment.bIsReadOnlyMode) {
                    dlg = DialogViewType.PROTECT_READ_ONLY;
                    bDocProtect = true;
                }
            } else {
                // Bits 4 or 0x20 pick read-only and also clear the static read-only mode unless
                // bit 8 is set; bit 8 alone picks write-password, bit 2 read-password. Status 0x0C
                // gives read-only with the mode kept, status 0x01 marks the document protected
                // without a dialog.
                if ((iResult & 4) == 4 || (iResult & 0x20) == 0x20)
                {
                    dlg = DialogViewType.PROTECT_READ_ONLY;

                    if ((iResult & 8) != 8)
                        PasswordFragment.bIsReadOnlyMode = false;
                } else if ((iResult & 8) == 8)
                    dlg = DialogViewType.WRITE_PASSWORD_ONLY;
                else if ((iResult & 2) == 2)
                    dlg = DialogViewType.READ_PASSWORD_ONLY;
                bDocProtect = true;
            }
            if (bDocProtect) {
                mDocInfo.setPassword(true);
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
            }

            if (dlg != null)
            {
                if (B2BConfig.USE_ReadOnlyPopup()) {
                    // BB 이고 오픈패스워드가 있는 바이너리 다큐일 경우는 패스워드 팝업을 띄운다. 에러 팝업을 별도로 띄울 필요없음.
                    if (!B2BConfig.isBlackBerryApp() || PasswordFragment.bIsReadOnlyMode || !CMModelDefine.B.isBinaryDoc(fileExt)) {
                        onDialog(dlg);
                    }
                }
            }
        }
    }

    /**
     * Steps to the next lower preset from 30000, 20000, 12500, 10000, 7500, 5000 and 2500, using
     * strict comparisons: 15000 becomes 12500, 12500 becomes 10000, 50000 becomes 30000, and 2500
     * or less goes to nMinZoom.
     */
    private void onMouseWheelZoomDown()
    {
        EV.CONFIG_INFO pConfig = EvInterface.getInterface().IGetConfig();
        int zoomRatio = pConfig.nZoomRatio;

        if( pConfig.nZoomRatio > 30000 )
            zoomRatio = 30000;
        else if( pConfig.nZoomRatio > 20000 )
            zoomRatio = 20000;
        else if( pConfig.nZoomRatio > 12500 )
            zoomRatio = 12500;
        else if( pConfig.nZoomRatio > 10000 )
            zoomRatio = 10000;
        else if( pConfig.nZoomRatio > 7500 )
            zoomRatio = 7500;
        else if( pConfig.nZoomRatio > 5000 )
            zoomRatio = 5000;
        else if( pConfig.nZoomRatio > 2500 )
            zoomRatio = 2500;
        else
            zoomRatio = pConfig.nMinZoom;

        if( zoomRatio < pConfig.nMinZoom ) {
            zoomRatio = pConfig.nMinZoom;
        }

        // The engine is called only when the ratio actually changes, so wheeling at a limit sends
        // nothing.
        if( zoomRatio != pConfig.nZoomRatio ) {
            EvInterface.getInterface().ISetZoom(0, zoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Steps up through 2500 to 40000: 10000 becomes 12500 and 35000 becomes 40000; at or above
     * 40000 it jumps to nMaxZoom, and any preset above nMaxZoom is clamped down to it.
     */
    private void onMouseWheelZoomUp()
    {
        EV.CONFIG_INFO pConfig = EvInterface.getInterface().IGetConfig();
        int zoomRatio = pConfig.nZoomRatio;

        if( pConfig.nZoomRatio < 2500 )
            zoomRatio = 2500;
        else if( pConfig.nZoomRatio < 5000 )
            zoomRatio = 5000;
        else if( pConfig.nZoomRatio < 7500 )
            zoomRatio = 7500;
        else if( pConfig.nZoomRatio < 10000 )
            zoomRatio = 10000;
        else if( pConfig.nZoomRatio < 12500 )
            zoomRatio = 12500;
        else if( pConfig.nZoomRatio < 20000 )
            zoomRatio = 20000;
        else if( pConfig.nZoomRatio < 30000 )
            zoomRatio = 30000;
        else if( pConfig.nZoomRatio < 40000 )
            zoomRatio = 40000;
        else
            zoomRatio = pConfig.nMaxZoom;

        if( zoomRatio > pConfig.nMaxZoom ) {
            zoomRatio = pConfig.nMaxZoom;
        }

        if( zoomRatio != pConfig.nZoomRatio ) {
            EvInterface.getInterface().ISetZoom(0, zoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

    }

    /**
     * Runs on the handler's thread for messages posted by setSurfaceViewBackgroundChanged and
     * removes the surface background if the view still exists.
     */
    public void documentHandleMessage(Message msg)
    {
    	switch ( msg.what ) {
        case MSG_SURFACEVIEW_BG_CHANGED:
        	if(mSurfaceView != null) {
        		Drawable drawable = null;
				mSurfaceView.setBackground(drawable);
        	}
        	break;
        }
    }

    /**
     * Hook consulted by onDrawBitmap before showing the quick scroll bar.
     */
    protected boolean shouldQuickScrollShow() {return true;}
    public boolean isFormulaSelection() {return false;}

    public DialogInterface.OnClickListener getDialogEventListener(){
        return mAllowEditEncryptedDocListener;
    }

    /**
     * Needs mSurfaceView set, since both the document info and the gesture callback come from or
     * go to getSurfaceView().
     */
    protected void onCreateBaseExt() {
        mDocInfo = getSurfaceView().getDocInfo();
        getSurfaceView().setGestureCallback( this );
    }

    public PhDocViewFunction getDocFunction() { return mDocFunction; }

    public boolean isPenDrawMode() {
        PhBaseDefine.PhActionMode currMode = mSurfaceView.getActionMode();
        return  currMode == PhBaseDefine.PhActionMode.PEN_DRAW ||
                currMode == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
                currMode == PhBaseDefine.PhActionMode.PEN_RULER ||
                currMode == PhBaseDefine.PhActionMode.PEN_OPTION ||
                currMode == PhBaseDefine.PhActionMode.PEN_LASSO ||
                currMode == PhBaseDefine.PhActionMode.PEN_EREASE ||
                currMode == PhBaseDefine.PhActionMode.PEN_EREASE_ALL ||
                currMode == PhBaseDefine.PhActionMode.PEN_PANNING ||
                currMode == PhBaseDefine.PhActionMode.EDIT_DRAW_SHAPE ||
                currMode == PhBaseDefine.PhActionMode.EDIT_DRAW_TABLE ||
                currMode == PhBaseDefine.PhActionMode.EDIT_DELETE_TABLE ||
                currMode == PhBaseDefine.PhActionMode.EDIT_ALIGNMENT ||
                currMode == PhBaseDefine.PhActionMode.EDIT_LASSO ||
                currMode == PhBaseDefine.PhActionMode.EDIT_PANNING;
    }

    /**
     * True while a dialog or progress fragment is attached.
     */
    public boolean isShowingAnyDialogsToPreventAutosave() {
        if ( mDialog != null && mDialog.isAdded()){
            return true;
        }else if(mProgress != null && mProgress.isAdded()){
            return true;
        }
        return false;
    }

    /**
     * Paints the document background color now and clears it 500 ms later through the handler;
     * after onDestroy the handler is null, so only the color is set.
     */
    private void setSurfaceViewBackgroundChanged() {

        if ( mSurfaceView != null ) {
            mSurfaceView.setBackgroundResource( R.color.doc_bg_color );
        }
        if ( mDocHandler != null ){
        	final int SURFACEVIEW_BG_CHANGED_DELAY_MILLIS = 500;
            mDocHandler.sendEmptyMessageDelayed( MSG_SURFACEVIEW_BG_CHANGED, SURFACEVIEW_BG_CHANGED_DELAY_MILLIS );
        }
    }

    /**
     * Every non-temp save clears the flag, so a temp save affects only the draws until the next
     * save starts.
     */
    protected void onBeforeSave( PhBaseDefine.SaveType type ) {
        if( type == PhBaseDefine.SaveType.SAVE_TEMP ) {
            isTempSave = true;
        }else{
            isTempSave = false;
        }
    }

    /**
     * The arguments are ignored; the engine listeners are detached.
     */
    public void OnOLEFormatInfo( int nOLEFormatType, String sTempFile ) {
        setEngineClearListener();
    }

    /**
     * Returns 0 once the action bar is gone, for example after onDestroy.
     */
    public int getActionbarHeight() {
        int height = 0;
        if ( mActionBar != null ) {
            height = mActionBar.getHeight();
        }
        return height;
    }

    public onUiStateListener getUiObserver() { return mUiObserver; }

    public void setClipBoardData(String text) {
        mDocFunction.setText(text);
    }

    public void setClose(boolean close) {
        bClose = close;
    }

    public boolean isClose() { return bClose;}

    /**
     * Asks the hosting activity, so this needs an attached fragment on a platform level that has
     * checkSelfPermission.
     */
    public boolean checkPermission(String strPermission) {
        if (getActivity().checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Camera requests use code 100 and gallery requests 200; any other type stores the runnables
     * but requests nothing.
     */
    public void requestPermission(PhBaseDefine.PERMISSION_TYPE permission_type, String[] permission, Runnable granted, Runnable denied) {
        mGrantedRunnable = granted;
        mDeniedRunnable = denied;

        if(permission_type.equals(PhBaseDefine.PERMISSION_TYPE.CAMERA)) {
            requestPermissions(permission, 100);
        }
        else if (permission_type.equals(PhBaseDefine.PERMISSION_TYPE.GALLERY)) {
            requestPermissions(permission, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
            {
                // For code 100, two results with the second denied run the denied runnable:
                // [granted, denied] runs denied, [granted, granted] or [granted] runs granted.
                if(grantResults.length == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    mDeniedRunnable.run();
                    break;
                }
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mGrantedRunnable.run();
                }
            }
                break;
            case 200:
            {
                // For code 200 only a granted first result runs anything.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mGrantedRunnable.run();
                }
            }
                break;
        }
    }

    /**
     * Checks the manifest's requested permissions for an exact match; an unknown package or an
     * empty list yields false.
     */
    public boolean hasPermissionInManifest(Context context, String permissionName) {
        final String packageName = context.getPackageName();

        try {
            final PackageInfo packageInfo
                = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null && declaredPermissions.length > 0) {
                for (String p : declaredPermissions)
                {
                    if (p.equals(permissionName))
                        return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return false;
    }

    /**
     * Saves only when the target has the same doc type as the open file. Otherwise nothing
     * happens. Non-binary documents save with ext 2, and the opened-file list moves from the old
     * path to the new one once the save succeeds.
     */
    public void saveDocumentForOfficeAPI(final String savePath) {
        String originalFilePath = mDocInfo.getOpenPath();
        int currentType = BaseAPI.getInstance().getDocExtensionType(originalFilePath);
        int savePathType = BaseAPI.getInstance().getDocExtensionType(savePath);

        if(currentType == savePathType) {
            // These flags and the save-as path are set before ISaveDocument; onTitleRename later
            // reads saveAsPath to switch the open path to the new file.
            mDocInfo.setSaving( true );
            mDocInfo.setSaveAs( true );
            mDocInfo.setSaveAsPath( savePath );
            int ext = 0;
            if(mDocInfo.isBinDocType() == false) {
                // Binary documents save with ext 0.
                ext = 2;
            }
            EvInterface.getInterface().ISaveDocument(savePath, ext);
        }
    }

    /**
     * Returns true once the export has been started, not when it finishes; the error array filled
     * by the engine is not read here.
     */
    public boolean exportPdfForOfficeAPI(final String savePath) {
        if(mDocInfo == null || mDocInfo.isPassword()){
            return false;
        }

        if(mDocFunction != null && mDocFunction.isOpenPasswordDoc())
            return false;

        final String fileExt = FileUtils.getFileExt(savePath);

        // A null extension passes, and any other extension must equal lowercase "pdf", so
        // "out.PDF" is rejected.
        if( fileExt != null && fileExt.compareTo( "pdf" ) != 0) {
            return false;
        }

        if( !isSupportExportPdf(mDocInfo.getOpenPath()) ) {
            return false;
        }

        // These flags and the progress are set before the engine call so the export's completion
        // can be recognised.
        mDocInfo.setSaving( true );
        mDocInfo.setExport( true );
        mDocInfo.setExportPath( savePath );

        onProgress(ProgressViewType.PDF_EXPORT, mDocInfo);
        int[] pnErrorInfo = new int[1];
        EvInterface.getInterface().IExportPDF( savePath, 0, pnErrorInfo, 2, 2 );
        return true;
    }

    /**
     * Accepts only doc, docx, ppt, pptx, xls and xlsx, case-insensitive; a missing extension
     * returns false.
     */
    private boolean isSupportExportPdf(final String path)
    {
        String fileExt = FileUtils.getFileExt(path);

        if( TextUtils.isEmpty(fileExt) )
            return false;

        String strExt = fileExt.toLowerCase();

        if(    strExt.compareTo( "doc" ) == 0 || strExt.compareTo( "docx" ) == 0
                || strExt.compareTo( "ppt" ) == 0 || strExt.compareTo( "pptx" ) == 0
                || strExt.compareTo( "xls" ) == 0 || strExt.compareTo( "xlsx" ) == 0 ) {
            return true;
        }
        return false;

    }

    /**
     * Document type 6 needs HWP support mode 2, extension type 29 needs ODT mode 1, and types 30,
     * 31, 32 and 17 are never editable.
     */
    public boolean isEditSupportFormat()
    {
        if(mDocInfo.getDocType() == 6 && CMModelDefine.B.HWP_SUPPORT_MODE() != 2)
            return false;
        if( mDocInfo.getDocExtType() == 29 && CMModelDefine.B.ODT_SUPPORT_MODE() != 1)
            return false;
        if( mDocInfo.getDocExtType() == 30  )
            return false;
        if(mDocInfo.getDocExtType() == 31)
            return false;
        if(mDocInfo.getDocExtType() == 32)
            return false;
        if(mDocInfo.getDocExtType() == 17)
            return false;
        // Sheet editors also refuse editing with a pivot table, or with custom XML unless the
        // custom XML edit switch is on.
        if((this instanceof SheetEditorFragment) && (((com.privenex.document.sheet.activities.SheetEditorFragment)this).IsPivotTableInDoc()) )
            return false;

        if((this instanceof SheetEditorFragment) && (((com.privenex.document.sheet.activities.SheetEditorFragment)this).IsIncludeCustomXML()) && B2BConfig.USE_EditModeInCustomXml() == false ) {
            return false;
        }
        return true;
    }

    public boolean isActionbarChildShowinig() {
        return mActionBar.isChildShowing();
    }

    /**
     * A copy opened from the app's lists (the cache copy under "New-path"), once saved, is written to the user's own
     * file under "Raw-path" too, when that file exists. False when that copy fails.
     */
    public static boolean saveToRawPath(Context context, String savedPath) {
        // When no "New-path" is stored the default is null, the comparison fails and true is
        // returned with nothing copied.
        String rawPath = context.getSharedPreferences("Raw-path", Context.MODE_PRIVATE).getString("Raw-path", "");
        if (savedPath.equals(context.getSharedPreferences("New-path", Context.MODE_PRIVATE).getString("New-path", null)) && new File(rawPath).isFile())
            return copyFile(savedPath, rawPath, true);
        return true;
    }

    /**
     * Every failure, including a null overwrite that can't be unboxed, is logged and returns
     * false.
     */
    public static boolean copyFile(String srcPath, String dstPath, Boolean overwrite) {
        try {
            // All source and destination checks run before any stream is opened, so those failures
            // create no destination file.
            File srcFile = new File(srcPath);
            File dstFile = new File(dstPath);

            if (!srcFile.exists())
                throw new IOException("File not found: " + srcPath);

            if (!srcFile.isFile())
                throw new IOException("Can't copy directories: " + srcPath);

            if (!srcFile.canRead())
                throw new IOException("Can't read file: " + srcPath);

            // A directory destination gets the source name appended: copying "/a/x.docx" to "/b"
            // writes "/b/x.docx".
            if (dstFile.isDirectory()) {
                dstFile = new File(dstFile, srcFile.getName());
            }

            if (dstFile.exists() && !overwrite) {
                throw new IOException("File already exists.");
            }

            String dstDirPath = dstFile.getParent();
            // A bare file name has no parent, so the working directory from "user.dir" is checked
            // instead.
            if (dstDirPath == null) {
                dstDirPath = System.getProperty("user.dir");
            }

            File dstDir = new File(dstDirPath);
            if (!dstDir.exists()) {
                throw new IOException("Destination directory does not exist: " + dstDirPath);
            }
            if (dstDir.isFile()) {
                throw new IOException("Destination is not a valid directory: " + dstDirPath);
            }
            if (!dstDir.canWrite()) {
                throw new IOException("Can't write on destination: " + dstDirPath);
            }

            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(srcFile);
                outputStream = new FileOutputStream(dstFile);
                // Copies in 4096-byte chunks until read returns -1, writing only the bytes
                // actually read.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1)
                        break;
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("copyFile: ","Problems when copying file.");
            return false;
        }
        return true;
    }
}
