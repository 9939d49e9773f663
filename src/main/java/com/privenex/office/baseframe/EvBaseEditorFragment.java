/*
 * Adds editing on top of the viewer fragment. Engine messages, action-bar events, hardware-key
 * shortcuts and activity results are routed to the engine interface and to the shape, insert,
 * hyperlink, chart, image and page-layout API singletons. Object dialogs such as resize, rotate
 * and split cell open as a full activity on phones and as an intent-backed dialog on other
 * devices; both report back through onActivityResult under the same request code. Several fields
 * carry state between calls: the action mode, the freeform-insert ready flag that
 * dispatchTouchEvent reads, the last touch position replayed after a configuration change, and a
 * page layout held until the surface resizes. Save prompts are removed after they are prepared, so
 * each showing rebuilds them from the current popup type.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ResizeImageDialog;
import com.privenex.common.dialog.RotateObjDialog;
import com.privenex.common.dialog.SplitCellDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.input.InputIMEProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.DocViewSurfaceChangeListener;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SheetTouchTableMenuWindow;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.SpellCheckPopupWindow;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.TouchTableMenuWindow;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.panel.EditPanelInsertSymbol;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.EditPanelShapeReplace;
import com.privenex.polarisoffice6.panel.PanelInsertShape;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

public abstract class EvBaseEditorFragment extends EvBaseViewerFragment implements E.EV_BORDER_STYLE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE,
E.EV_CELL_INSERT_MODE, E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE, E.EV_SHEET_CHART_SERIES,
E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_AXIS, E.EV_SHEET_CHART_TYPE, E.EV_IMAGE_MASK, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE, EvBaseEditorFunction {

    /**
     * Upper bound for the width and height handed to the resize dialog. For example, an object
     * control of 700 by 300 is sent as 558 by 300.
     */
    private static final int                    MAX_OBJECTSIZE = 558;

    private final String LOG_CAT = "EvBaseEditorFragment";

    protected EV.BWP_OP_INFO                    mBWPInfo = null;

    /** 현재 Cell 의 상태 */
    protected int                               mCellStatus = 0;

    /** Message Dialog Type Selection */
    private int                                 m_nPopupType = 0;

    /** Message Dialog */
    private AlertDialog                         mMsgPopup = null;

    /** Screen 회전후 IME 보여짐 여부 */
    protected boolean                           mBShowIMEAfterScreenChanged = false;

    /**
     * Only read by the save button of popup type 31, where true leads to a save-as event and false
     * to a plain document save command.
     */
    private boolean                             mbSaveAs = false;

    /**
     * Replaced by a new popup each time showSpellPopup receives a non-empty first suggestion.
     */
    public SpellCheckPopupWindow                mWordSpellPopupMenu = null;

    /**
     * Rebuilt on every showTouchTableMenu call; it is the sheet variant when the document type is
     * 2 and the plain variant for every other type.
     */
    public TouchTableMenuWindow                 mTocuhTableMenu = null;

    protected SpellCheckManager                 mSpellCheckMgr = null;

    RelativeLayout                          docView = null;

    /**
     * Layout read back from the page-layout result and kept so that changePageLayout can apply it
     * again once the surface has resized; it is set back to null after that one reapplication.
     */
    private PageLayoutAPI.PageLayoutInfo    mPageLayoutInfo = null;

    /**
     * Change mask sent to setPageLayout together with mPageLayoutInfo. It is read from the "MASK"
     * extra, which is a different extra from PAPER_MASK.
     */
    private int                             mPaperMask = 0;
    public VideoFrameLayout                 mVideoFrameLayout = null;

    /**
     * Clamped object size last sent to the resize dialog; see MAX_OBJECTSIZE.
     */
    int mOriginalWidth = 0;
    int mOriginalHeight =0;

    /**
     * Last text returned by the input-field screen. It becomes a chart title for some extension
     * types and is always passed on to the edit panel.
     */
    String setFieldValue = null;

    public Handler m_oHandler = null;
    /*  for HardWareKeyboard */
    protected final int                         METAKEY_CTRL_ON = KeyEvent.META_CTRL_ON;

    /**
     * Created by onCreateDialog for id 46. onLocaleChanged dismisses it and shows id 46 again so
     * the dialog is built anew.
     */
    private AlertDialog                         mProgressDialog = null;

    protected InputIMEProc                      mInputProc = null;

    public boolean mbSpellCheck = false;
    public boolean mbTTScheck = false;

    protected MainInlineMenu mEditorInlineMenu = null;

    protected EditPanelMain  mPanelEditMain = null;

    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * Set from every touch passed through dispatchTouchEvent. It holds the raw getAction value, so
     * actions that carry pointer-index bits do not equal ACTION_DOWN or ACTION_MOVE in
     * onConfigurationChanged.
     */
    private int mPrevTouchType = -1;
    private int mPrevTouchX = 0;
    private int mPrevTouchY = 0;

    /**
     * Sent by onBackPressed, so the panel is hidden from the message queue after the current back
     * handling returns rather than during it.
     */
    private final int MSG_HIDE_PANEL = 1;

    /**
     * Serves two senders: the back-key path with MSG_HIDE_PANEL, and the insert-cell dialog, which
     * OnInsertCells gives this handler and which reports its choice as what 50 with the option in
     * arg1. The arg1 values map to the second ICellInsertDelete argument as 0 to 0, 1 to 2, 2 to 1
     * and 3 to 3, so options 1 and 2 are swapped. Any other arg1 is ignored.
     */
    Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {

            switch (msg.what) {
            case MSG_HIDE_PANEL:
                if(mPanelEditMain != null)
                    mPanelEditMain.hidePanel();
                break;
            case 50:    // insert cell dialog result
                switch (msg.arg1) {
                case 0:
                    mEvInterface.ICellInsertDelete(2, 0);
                    break;
                case 1:
                    mEvInterface.ICellInsertDelete(2, 2);
                    break;
                case 2:
                    mEvInterface.ICellInsertDelete(2, 1);
                    break;
                case 3:
                    mEvInterface.ICellInsertDelete(2, 3);
                    break;
                }
                break;
            }
        }
    };

    public EvBaseEditorFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInputProc = mView.getIMEProc();

        if(mView != null) {
            // The layout is applied again only while the view is in page-layout-changing mode, so
            // ordinary surface resizes leave it alone.
            mView.setDocViewSurfaceChangedListener(new DocViewSurfaceChangeListener() {

                @Override
                public void onDocViewSurfaceChanged(int width, int height, int oldwidth, int oldheight) {
                    if(mView.isPageLayoutChangingMode()) {
                        changePageLayout();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The inline menu's popup window is released before the base teardown, and the field is
        // set to null so later code sees no menu.
        if(mEditorInlineMenu != null) {
            mEditorInlineMenu.finalizePopupMenuWindow();
            mEditorInlineMenu = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onLocaleChanged(int type) {
        super.onLocaleChanged(type);

        // A visible progress dialog is dismissed and id 46 is shown again, which onCreateDialog
        // builds fresh, so the new dialog comes from the current resources.
        if( mProgressDialog != null && mProgressDialog.isShowing() ) {
            mProgressDialog.dismiss();
            showDialog(46);
        }

        // The open save prompt is relabelled in place instead of being rebuilt. The message is
        // chosen by m_nPopupType, and the title and all three buttons are set again from
        // resources.
        if( mMsgPopup != null && mMsgPopup.isShowing() ) {

            switch( m_nPopupType ) {
            case 25:
                mMsgPopup.setMessage( getString(R.string.dm_save_officex_to_office)  );
                break;

            case 31:
                mMsgPopup.setMessage( getString(R.string.dm_lose_column_information)  );
                break;
            }

            mMsgPopup.setTitle( R.string.dm_save );

            mMsgPopup.getButton(AlertDialog.BUTTON_NEGATIVE).setText( R.string.cm_btn_cancel );
            mMsgPopup.getButton(AlertDialog.BUTTON_NEUTRAL).setText( R.string.dm_discard );
            mMsgPopup.getButton(AlertDialog.BUTTON_POSITIVE).setText( R.string.dm_save );
        }
    }

    @Override
    protected void onOrientationChanged(int nOrientation) {
        super.onOrientationChanged(nOrientation);

        EditPanelMain panelMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
        if(panelMain != null) {
            panelMain.onOrientationChanged(nOrientation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // when the screen changes orientation
        EditPanelMain panelMain = ((PhDocEditFunction)mDocFunction).getPanelMain();

        // Panels 17, 18 and 21 are looked up and cast to their grid panel types. Their column
        // counts are recomputed only when their grid arrays already exist.
        EditPanelInsertSymbol insertSymbol = (EditPanelInsertSymbol)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(17);
        if(insertSymbol != null && insertSymbol.getGridViewArray() != null)
            insertSymbol.setColumns();

        PanelInsertShape insertShape = (PanelInsertShape)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(18);
        if(insertShape != null && insertShape.getGridViewArray() != null)
            insertShape.setColumns();

        EditPanelShapeReplace replaceShape = (EditPanelShapeReplace)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(21);
        if(replaceShape != null && replaceShape.getGridViewArray() != null)
            replaceShape.setColumns();

        if( panelMain != null && panelMain.isShown()) {
            panelMain.changeHeight(config.orientation);
        }

        // On phones, while the edit panel is showing, the action bar is shown in portrait and
        // hidden in landscape.
        if(mPanelEditMain != null && mPanelEditMain.isShown()) {
            if(Utils.isPhone(getActivity())) {
                if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActionBar.show();
                }else {
                    mActionBar.hide(false);
                }
            }
        }

        // A touch that was still down or moving when the configuration changed is sent to the
        // engine once more at its last position, as an IHIDAction with 2 as its first argument.
        if(mPrevTouchType == MotionEvent.ACTION_DOWN || mPrevTouchType == MotionEvent.ACTION_MOVE) {
            EvInterface.getInterface().IHIDAction(2, mPrevTouchX, mPrevTouchY, 2, 0, 0);
        }

        // The base handling runs last, after the panels and the pending touch have been adjusted.
        super.onConfigurationChanged(config);
    }

    /**
     * Gathers what the resize dialog needs: the clamped control size, the keep-aspect flag from
     * the shape size info, and a "type" extra that depends on the control type. Type 4 becomes
     * table and also gets the column and row counts from the engine, 9 becomes line, 5 and 13
     * become image, 113 becomes multi, and any other type becomes etc. Both the phone and the
     * dialog path use request code 27, which OnResultResizeObjActivity handles.
     */
    private void OnResizeObjActivity() {

        mOriginalWidth = Math.min(MAX_OBJECTSIZE, mView.GetObjCtrlSize().x);
        mOriginalHeight = Math.min(MAX_OBJECTSIZE, mView.GetObjCtrlSize().y);

        EV.SHAPE_SIZE sizeinfo = (EV.SHAPE_SIZE)EvShapeInterfaceUtil.getShapeInfo(16384).get(16384);

        Intent intent;
        if(Utils.isPhone(getApplicationContext())) {
            intent = new Intent(getActivity(), ResizeImageActivity.class);
        } else {
            intent = new Intent(getActivity(), ResizeImageDialog.class);
        }
        intent.putExtra("width", mOriginalWidth);
        intent.putExtra("height", mOriginalHeight);
        intent.putExtra("isNoChangeAspect", sizeinfo.bNoChangeAspect);
        int type = getScreenView().GetObjCtrlType();
        switch(type) {
        case 4:     // table
            int[] rowCol = new int[2];
            mEvInterface.IGetCurrentTableMaxRowColInfo_Editor(rowCol);
            intent.putExtra("col", rowCol[0]);
            intent.putExtra("row", rowCol[1]);
            intent.putExtra("type", "table");
            break;
        case 9:
            intent.putExtra("type", "line");
            break;
        case 5:
        case 13:
            intent.putExtra("type", "image");
            break;
        case 113:
            intent.putExtra("type", "multi");
            break;
        default:
            intent.putExtra("type", "etc");
        }
        intent.putExtra("doc_type", mDocInfo.getDocType());

        if(Utils.isPhone(getApplicationContext()))
            startActivityForResult(intent, 27);
        else
            onDialogWithIntent(DialogViewType.RESIZE_IMAGE, intent, 27, "resize_object");
    }

    /**
     * A table resize goes to the engine interface as a plain width and height. Any other type goes
     * through ShapeAPI together with the keep-aspect flag. Missing size extras default to 0.
     */
    protected void OnResultResizeObjActivity(Intent intent) {
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        boolean isNoChangeAspect = intent.getBooleanExtra("isNoChangeAspect", false);
        String type = intent.getStringExtra("type");
        CMLog.d("####", "OnResultResizeObjActivity : result type : " + type);
        if(type.equals("table")) {
            mEvInterface.ISetObjResize(width, height);
        } else {
            ShapeAPI.getInstance().setResize(width, height, isNoChangeAspect);
        }
    }

    /**
     * Hyperlink insertion is handed to the document function as inline-menu event 24, together
     * with the control type, document type and extension type.
     */
    public void OnInsertHyperlinkActivity() {
        mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, Integer.valueOf(24), Integer.valueOf(getScreenView().GetObjCtrlType()), Integer.valueOf(mDocInfo.getDocType()), Integer.valueOf(mDocInfo.getDocExtType()));
    }

    private void OnInsertCells() {
        // The dialog reports the chosen option to mEventHandler as message 50.
        onDialog(DialogEditType.CELL_EVENT, 50, mEventHandler);
    }

    /**
     * Both variants receive the current style type and use request code 25, whose result is parsed
     * by OnResultSplitCellActivity.
     */
    public void onSplitCellActivity() {
        if(Utils.isPhone(getApplicationContext())) {
            Intent intent = new Intent(getActivity(), SplitCellActivity.class);
            intent.putExtra("style_type", mStyleType.getInt());
            startActivityForResult(intent, 25);
        } else {
            Intent intent = new Intent(getActivity(), SplitCellDialog.class);
            intent.putExtra("style_type", mStyleType.getInt());
            onDialogWithIntent(DialogViewType.SPLIT_CELL, intent, 25, "split_cell");
        }
    }

    /**
     * The base class sees every result first. With RESULT_OK the request code picks the handler
     * that reads the returned extras. For any other result code, only 12 and 50 are handled: 12
     * clears the pending back-press save, and 50 forwards the result to the document function and
     * then, if a back-press save is still pending, clears the flag and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if ( resultCode == Activity.RESULT_OK ) {
            switch( requestCode ) {
            case 20:
                OnResultInsertHyperlinkActivity(intent);
                break;
            case 22:
                OnResultCommonInputFieldActivity(intent);
                break;
            case 24:
                OnResultChartDataActivity(intent);
                break;
            case 25:
                OnResultSplitCellActivity(intent);
                break;
            case 27:
                OnResultResizeObjActivity(intent);
                break;
            case 28:
                OnResultRotateObjectActivity(intent);
                break;
            case 31:
                onResultWheelButtonActivity(intent);
                break;
            case 33:
                OnResultPageLayout(intent);
                break;
            case 36:
                OnResultInsertSymbol(intent);
                break;
            }
        } else {
            switch(requestCode) {
            case 12:
                mIsBackPressSave = false;
                break;
            case 50:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent);
                if (mIsBackPressSave) {
                    mIsBackPressSave = false;
                    finish();
                }
                break;
            }
        }
    }

    private void OnResultInsertSymbol(Intent intent) {
        // Symbol results are dropped for document type 2; for other types the returned character
        // code, default 0, is inserted.
        if( mDocInfo.getDocType() == 2 ) {
            return;
        }

        int code = intent.getIntExtra("wCode", 0);
        InsertAPI.getInstance().insertSymbol(code);
    }

    /**
     * Shows dialog 44, the page-layout progress dialog built in onCreateDialog, then overwrites
     * the engine's current layout with the returned extras. Missing extras become 0, false or null
     * arrays. The layout and mask are kept in fields so that changePageLayout can apply them again
     * after the surface changes size.
     */
    private void OnResultPageLayout(Intent intent) {
        showDialog(44);

        mPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();

        mPageLayoutInfo.nBottom = intent.getIntExtra("PAPER_BOTTOM", 0);
        mPageLayoutInfo.nLeft = intent.getIntExtra("PAPER_LEFT", 0);
        mPageLayoutInfo.nPaperMargin = intent.getIntExtra("PAPER_MARGINTYPE", 0);
        mPageLayoutInfo.nDirection = intent.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
        mPageLayoutInfo.nRight = intent.getIntExtra("PAPER_RIGHT", 0);
        mPageLayoutInfo.nPaperSize = intent.getIntExtra("PAPER_SIZETYPE", 0);
        mPageLayoutInfo.nTop = intent.getIntExtra("PAPER_TOP", 0);
        mPageLayoutInfo.nPageApply = intent.getIntExtra("PAPER_ALLPAGE", 0);
        mPageLayoutInfo.nPaperMask = intent.getIntExtra("PAPER_MASK", 0);
        mPageLayoutInfo.nColNum = intent.getIntExtra("PAPER_COLUMN", 0);
        mPageLayoutInfo.bEqualWidth = intent.getBooleanExtra("PAPER_COLUMN_EQUAL", false);
        mPageLayoutInfo.bBorderLine = intent.getBooleanExtra("PAPER_COLUMN_BORDER", false);
        mPageLayoutInfo.nColWid = intent.getIntArrayExtra("PAPER_COLUMN_WIDTH");
        mPageLayoutInfo.nColSpace = intent.getIntArrayExtra("PAPER_COLUMN_SPACE");
        mPageLayoutInfo.eColumnType = intent.getIntExtra("PAPER_COLUMN_TYPE", 0);

        mPaperMask = intent.getIntExtra("MASK", 0);
        mPageLayoutInfo.bSectionType = intent.getIntExtra("PAGE_DIVDING", 0);
        mPageLayoutInfo.eMenuType = intent.getIntExtra("PAPER_MenuType_TYPE", 0);

        PageLayoutAPI.getInstance().setPageLayout(mPaperMask, mPageLayoutInfo );
    }

    /**
     * The mode flag is cleared first, so further surface changes stop calling back here. After 300
     * ms the stored layout is applied once and set to null, and a later call then finds nothing to
     * apply.
     */
    @Override
    public void changePageLayout(){
        mView.setPageLayoutChangeMode(false);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(mPageLayoutInfo != null) {
                    PageLayoutAPI.getInstance().setPageLayout(mPaperMask, mPageLayoutInfo );
                    mPageLayoutInfo = null;
                }
            }
        }, 300);
    }

    private void OnResultRotateObjectActivity(Intent intent) {
        // Both the angle and the preset default to 0 when absent and are passed unchanged to the
        // shape rotation call.
        int angle = intent.getIntExtra("angle", 0);
        int preset = intent.getIntExtra("preset", 0);
        ShapeAPI.getInstance().setRotation(angle, preset);
    }

    /**
     * bMulti is true when the multi-selection info reports more than one object and false when
     * there is no multi info at all. When the info exists with one object or fewer, the extra is
     * not added. Both the phone and the dialog path use request code 28.
     */
    private void OnRotateObjActivity() {
        Intent intent;

        if(Utils.isPhone(getApplicationContext())) {
            intent = new Intent(getActivity(), RotateObjActivity.class);
        } else {
            intent = new Intent(getActivity(), RotateObjDialog.class);
        }
        intent.putExtra("angle", ((EvEditGestureProc)mView.getGestureProc()).getRotateAngle());
        PhObjectDefine.OBJECT_MULTI_INFO mInfo = ((EvEditGestureProc)mView.getGestureProc()).GetMultiInfo();
        if(mInfo != null) {
            if(mInfo.nObjectCount > 1) {
                intent.putExtra("bMulti", true);
            }
        } else {
            intent.putExtra("bMulti", false);
        }
        intent.putExtra("doc_type", mDocInfo.getDocType());

        if(Utils.isPhone(getApplicationContext()))
            startActivityForResult(intent, 28);
        else
            onDialogWithIntent(DialogViewType.ROTATE_OBJ, intent, 28, "rotate_obj");
    }

    private void OnResultSplitCellActivity(Intent intent) {
        // Rows and columns come back as strings and are parsed here; a null or non-numeric value
        // makes parseInt throw. The first argument is 1, while message 25 calls the same engine
        // method with 0.
        String rows = intent.getStringExtra("rows");
        String cols = intent.getStringExtra("cols");
        mEvInterface.ICellMergeSeparate(1, Integer.parseInt( rows ), Integer.parseInt( cols ) );
    }

    public VideoFrameLayout getVideoManager() {
        return mVideoFrameLayout;
    }

    /**
     * hyperlink 삽입 결과값을 해당 DocumentAPI 호출.
     * @param intent
     */
    public void OnResultInsertHyperlinkActivity(Intent intent) {
        // dialog에서 넘어온 data를 받아서 처리하는 부분.
        int nHyperlinkType = intent.getIntExtra("hyperlink_int_hyperlink_type", 0);
        // Type 0 sets a URL link and type 1 a bookmark link with its list index. Type 2 reuses the
        // bookmark index extra as the ordinal of WS_LINKTYPE, so an index of 1 selects
        // values()[1], and an index outside the enum throws. Types -1 and 3 both delete the link.
        String strText = intent.getStringExtra("hyperlink_string_text");
        String strUrl = intent.getStringExtra("hyperlink_string_url");
        int nBookmarkListIdx = intent.getIntExtra("hyperlink_int_bookmark_info_1", 0);
        String strBookmarkName = intent.getStringExtra("hyperlink_string_bookmark_info_2");
        switch(nHyperlinkType) {
        case 0:
            HyperLinkAPI.getInstance().setURLHyperLink(strText, strUrl);
            break;
        case 1:
            HyperLinkAPI.getInstance().setBookMark(strText, strBookmarkName, nBookmarkListIdx);
            break;
        case 2:
            int nSlideLinkType = nBookmarkListIdx;
            int nSlideNum = intent.getIntExtra("hyperlink_int_slide_num", 0);
            HyperLinkAPI.getInstance().setSlideLink(strText, HyperLinkAPI.WS_LINKTYPE.values()[nSlideLinkType], nSlideNum);
            break;
        case -1:
        case 3:
            HyperLinkAPI.getInstance().setLinkDelete();
            break;
        }
    }

    /**
     * CommonInputFieldActivity 결과값을 해당 DocumentAPI 호출.
     * @param intent
     */
    public void OnResultCommonInputFieldActivity(Intent intent) {
        // The field type is a view id from the input screen. Chart titles are written only for
        // extension types 3 and 4, but the edit panel is updated with the value for every type.
        int nFieldType = intent.getIntExtra("key_filed_type", 0);
        setFieldValue = intent.getStringExtra("key_filed_set_value");

        if(mDocInfo.getDocExtType() == 3 || mDocInfo.getDocExtType() == 4) {
            if(nFieldType == R.id.slide_text_label)
                ChartAPI.getInstance().setChartTitle(setFieldValue);
            else if(nFieldType == R.id.slide_text_label_x)
                ChartAPI.getInstance().setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE, setFieldValue);
            else if(nFieldType == R.id.slide_text_label_y)
                ChartAPI.getInstance().setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE, setFieldValue);
        }

        ((PhDocEditFunction)mDocFunction).getPanelMain().updatePanel(nFieldType, setFieldValue);
    }

    /**
     * ChartDataActivity 결과값을 해당 DocumentAPI 호출.
     * @param intent
     */
    public void OnResultChartDataActivity(Intent intent) {
        // dialog에서 넘어온 data를 받아서 처리하는 부분.
        String[] arrStrSerialName = intent.getStringArrayExtra("Serial Name");
        String[] arrStrSerialItem = intent.getStringArrayExtra("Item Name");
        String[] arrStrSerialValue = intent.getStringArrayExtra("Serial Data");

        // set chart type
        int nFlags = 128;

        ChartAPI.ChartInfo oCurChartInfo = ChartAPI.getInstance().getWordSlideChart();
        if (oCurChartInfo.szTitle != null && oCurChartInfo.szTitle.length() > 0 )
            nFlags |= 2;

        if (oCurChartInfo.szXAxis != null && oCurChartInfo.szXAxis.length() > 0 )
            nFlags |= 4;

        if (oCurChartInfo.szYAxis != null && oCurChartInfo.szYAxis.length() > 0 )
            nFlags |= 8;

        // The chart info is fetched again, and its series names, item names and data are replaced
        // with the returned arrays before the chart is modified.
        ChartAPI.ChartInfo stInfo = ChartAPI.getInstance().getWordSlideChart();
        stInfo.strSerialName = arrStrSerialName;
        stInfo.strItemName = arrStrSerialItem;
        stInfo.serialData = arrStrSerialValue;

        InsertAPI.getInstance().modifyChart(nFlags, stInfo);
    }

    @Override
    public void onBackPressed() {

        // Each step below ends back handling once it applies: freeform insertion, crop mode,
        // multi-select (but only when the edit panel exists and is hidden), a shown panel, and
        // header/footer editing. Only when none of them applies does the base back behaviour run.
        if(getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            onEndInsertFreeformShape();
            return;
        }

        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);

            ImageAPI.getInstance().setImgCropMode( 0 , 0 );

            if(mActionBar != null) {
                mActionBar.show();
            }
            return;
        }

        if (getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
            ShapeAPI.getInstance().setMultiSelection(false);
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            if(((PhDocEditFunction)mDocFunction).getPanelMain() != null && !((PhDocEditFunction)mDocFunction).getPanelMain().isShown())
                return;
        }

        if(getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
            getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
        }

        //  IME가 열려있을 경우 패널도 보여져 있다면 IME 위의 인라인 메뉴 까지 보여지도록 함
        if ( mActionBar != null && ((PhDocEditFunction)mDocFunction).getPanelMain()!= null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() ) {
            boolean bImeStatus = false;
            // The keyboard is reopened after the panel is hidden only when the document type is
            // not 2 and the engine reports a caret flag of 1.
            if ( mDocInfo.getDocType() != 2 && mEvInterface.IGetCaretInfo_Editor().bCaret == 1 ){
                bImeStatus = true;
            }

            super.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            mEventHandler.sendEmptyMessage( MSG_HIDE_PANEL );
            if ( bImeStatus == true ){
                ShowIme();
            }
            return;
        }

        //	TextMode Active 인 상태에서 Panel 이 show 상태 일때 인라인 메뉴를 안지우고 처리
        if ( mActionBar != null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() ) {
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
            return;
        }

        // While the edit action bar reports a nonzero edit state, back sends header/footer
        // navigation 2 to the engine instead of leaving.
        if( isViewMode() == false && mActionBar != null && ((PhEditActionBar)mActionBar).getOnEdit() != 0 ) {
            mEvInterface.ISetHeaderFooterNavigation( 2 );
            return;
        }

        super.onBackPressed();
    }

    // metaState 확인 시  and 연산으로  두개 대상 메타 얻을수 있음
    protected void processShortCut( KeyEvent event ) {
        if( B2BConfig.USE_UserInteraction_Notification() )
            B2BConfig.notifyUserInteraction(); // 화면 AutoLock 이 적용 될수 있도록 Timer 를 Reset 한다.

        // Each modifier is tested with its own mask, so combinations such as Ctrl+Shift set both
        // flags.
        boolean isCtrlKey = (event.getMetaState() & METAKEY_CTRL_ON) != 0 ;
        boolean isShiftKey = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
        boolean isAltKey = (event.getMetaState() & KeyEvent.META_ALT_ON) != 0;

        switch( event.getKeyCode() ) {
        case KeyEvent.KEYCODE_A:
            //	Select All
            if ( isCtrlKey) {
                mEvInterface.ISelectAll();
            }
            break;

        case KeyEvent.KEYCODE_K:
                // Ctrl+K applies only to document types 1 and 3. On a used hyperlink it runs the
                // link when running is not blocked and the lowercased text starts with one of the
                // listed schemes; the original, non-lowercased text is what gets run. Without a
                // used hyperlink it opens hyperlink insertion through action-bar event 16.
                if (isCtrlKey && !isShiftKey && !isAltKey) {
                    // run hyperlink
                    int docType = mDocInfo.getDocType();
                    if (docType == 1 || docType == 3) {
                        HyperLinkAPI.HyperLinkInfo stHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                        if (stHyperLinkInfo != null && stHyperLinkInfo.bHLinkUsed) {
                            String szHyperLink = stHyperLinkInfo.szHyperLink;

                            if (szHyperLink != null && !CMModelDefine.B.BLOCK_RUN_HYPERLINK()) {
                                String szPrefix = szHyperLink.toLowerCase();
                                if (szPrefix.startsWith("http") || szPrefix.startsWith("mailto:") || szPrefix.startsWith("sms:")|| szPrefix.startsWith("smsto:") || szPrefix.startsWith("tel:") || szPrefix.startsWith("telto:")) {
                                    HyperLinkAPI.getInstance().runHyperlink(getActivity(), szHyperLink);
                                }
                            }
                        } else {
                            onActionBarEvent(16);
                        }
                    }
                }
                break;

        case KeyEvent.KEYCODE_P:
            if ( isCtrlKey ) {
                onActionBarEvent( 81 );
            }
            break;

        case KeyEvent.KEYCODE_S:
            if ( isCtrlKey && EditAPI.getInstance().isModifiedDocument() ) {
                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
            }
            break;

        case KeyEvent.KEYCODE_F2: {
            // Object types 2, 7 and 15 are hit at the centre of their range: a range from (100,40)
            // to (300,120) gives (200,80). Type 4 is hit one pixel inside its start corner, and
            // type 1 goes to message 1.
            PhObjectDefine.OBJECT_INFO objectInfo = getScreenView().GetObjectInfo();
            if (objectInfo.mObjectType == 2 || objectInfo.mObjectType == 7 || objectInfo.mObjectType == 15) {
                int centerX = (objectInfo.startRangePoint.x + objectInfo.endRangePoint.x) / 2;
                int centerY = (objectInfo.startRangePoint.y + objectInfo.endRangePoint.y) / 2;
                mEvInterface.IHIDAction(3, centerX, centerY, 0, 100, 1);
            } else if (objectInfo.mObjectType == 4) {
                mEvInterface.IHIDAction(3, objectInfo.startRangePoint.x + 1, objectInfo.startRangePoint.y + 1, 0, 100, 1);
            } else if (objectInfo.mObjectType == 1) {
                onActivityMsgProc(1, 0, 0, 0, 0, null);
            }
            break;
        }

        case KeyEvent.KEYCODE_F5:
            if( mDocInfo.getDocType() == 3 ) {
                functionOfShortcuts(event);
            }
            break;

        case KeyEvent.KEYCODE_F10:
            if( !isCtrlKey && isShiftKey && !isAltKey && !isViewMode() ) {
                getScreenView().getGestureProc().getPopupMenuWindow().show();
            }
            break;

        case KeyEvent.KEYCODE_F12:
            onActivityEvent( PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
            break;

        case KeyEvent.KEYCODE_C:
            if( isCtrlKey ) {
                // Copy, cut and paste map to IEditDocument first arguments 1, 0 and 2; Ctrl+C,
                // Ctrl+X and Ctrl+V use the same values.
                mEvInterface.IEditDocument(1, 0, null, 0);
            }
            break;

        case KeyEvent.KEYCODE_D:
            if ( isCtrlKey && !isViewMode() ) {
                // When an object control is selected, Ctrl+D copies and then pastes it. With no
                // object, only document type 3 passes the key to functionOfShortcuts.
                if( getScreenView().getGestureProc().GetObjCtrlType() != 0 ) {
                    mEvInterface.IEditDocument(1, 0, null, 0);
                    mEvInterface.IEditDocument(2, 0, null, 0);
                }
                else {
                    if( mDocInfo.getDocType() == 3 ){
                        functionOfShortcuts(event);
                    }
                }
            }
            break;

        case KeyEvent.KEYCODE_M:
            if( isCtrlKey && !isViewMode() && mDocInfo.getDocType() == 3 ) {
                functionOfShortcuts(event);
            }
            break;

        case KeyEvent.KEYCODE_N:
            break;

        case KeyEvent.KEYCODE_1:
            if( isCtrlKey )
                onActionBarEvent(121);
            break;

        case KeyEvent.KEYCODE_2:
            if( isCtrlKey && !isViewMode() && mDocInfo.getDocType() == 1 ) {
                onActionBarEvent(9);
            }
            break;

        case KeyEvent.KEYCODE_3:
            if(isCtrlKey && mDocInfo.getDocType() == 1) {
                if(isViewMode() == false) {
                    ((WordEditorFragment)this).onHeaderFooter();
                }
            }
            break;

        case KeyEvent.KEYCODE_F:
            if ( isCtrlKey ) {
                onActionBarEvent( 4 );
            }
            break;

        case KeyEvent.KEYCODE_G:
            if ( isCtrlKey && isShiftKey && !isAltKey) {
                if ( getScreenView().getGestureProc().GetObjCtrlType() == 113 )
                    onActivityMsgProc( 38, 0, 0, 0, 0, 0 );
            }
            break;

        case KeyEvent.KEYCODE_H:
            if ( isCtrlKey && !isShiftKey && !isAltKey && !isViewMode() ) {
                onActionBarEvent( 5 );
            }
            break;

        case KeyEvent.KEYCODE_V:
            if ( isCtrlKey ) {
                mEvInterface.IEditDocument(2, 0, null, 0);
            }
            break;

        case KeyEvent.KEYCODE_W: // Spell Check
            if(isCtrlKey && !isViewMode()) {
                // Ctrl+W alternates between action-bar events 7 and 66, with mbTTScheck recording
                // which one was sent last.
                if(mbTTScheck == false) {
                    onActionBarEvent(7);
                    mbTTScheck = true;
                }
                else {
                    onActionBarEvent(66);
                    mbTTScheck = false;
                }
            }
            break;

        case KeyEvent.KEYCODE_X:
            if ( isCtrlKey ) {
                mEvInterface.IEditDocument(0, 0, null, 0);
            }
            break;

        case KeyEvent.KEYCODE_Y:
            if ( isCtrlKey ) {
                // Ctrl+Y sends 0 and Ctrl+Z sends 1 to the same redo/undo call.
                mEvInterface.IRedoUndo( 0 );
            }
            break;

        case KeyEvent.KEYCODE_Z:
            if ( isCtrlKey ) {
                mEvInterface.IRedoUndo( 1 );
            }
            break;
        }
    }

    /**
     * Handled messages return 1, and unhandled ones return whatever the base class returns.
     * Several cases do their editor work first and then also call the base class, so it can
     * perform its own part of the same message.
     */
    @Override
    public int onActivityMsgProc(int message, int wParam, int lParam, int attr, int subAttr, Object object) {
        switch(message) {
        case 3:
            mView.requestFocus();
            break;

        case 5:
            // The keyboard is reopened at most once after a screen change, and only when the caret
            // flag is 1 or 2. The flag is cleared either way, and this case returns 0 instead of
            // 1.
            if ( mBShowIMEAfterScreenChanged ) {
                int iStatus = mEvInterface.IGetCaretInfo_Editor().bCaret;
                if ( iStatus == 1 || iStatus == 2 )
                    ShowIme();
                mBShowIMEAfterScreenChanged = false;
                return 0;
            }
            break;

        case 9:
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();

            if( getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing() ) {
                getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
            }
            break;

        case 11:
            break;

        case 12:
            onEndInsertFreeformShape();
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 13:
            ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_doubletap_chart);
            break;

        case 14:
            OnDataChart();
            break;

        case 16:
            EditAPI.getInstance().formatCopy();
            ToastManager.INSTANCE.onMessage(this, R.string.copy_has_done);
            break;

        case 17:
            EditAPI.getInstance().pasteFormat(null, 0);
            ToastManager.INSTANCE.onMessage(this, R.string.paste_has_done);
            break;

        case 25:
            mEvInterface.ICellMergeSeparate(0, 0, 0);
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 26:
            mEvInterface.ICellEqualWidthHeight(1);
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 27:
            mEvInterface.ICellEqualWidthHeight(2);
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 28:
            mEvInterface.ICaretMark(3, 4);
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 29:
            onSplitCellActivity();
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 31:
            mEvInterface.ICaretMark(3, 2);
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 32:
            mEvInterface.ICaretMark(3, 1);
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 34:
            OnResizeObjActivity();
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 37:
            OnRotateObjActivity();
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 38:
            ShapeAPI.getInstance().setObjectGroup(true);
            break;

        case 39:
            ShapeAPI.getInstance().setObjectGroup(false);
            break;

        case 40:
            OnInsertCells();
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 41:
            OnMaskImage();
            super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
            break;

        case 48:
            processShortCut( (KeyEvent)object );
            break;

        case 55:
            // Disarms the pending freeform insertion and ends any insertion already running.
            mbInsertFreeformShapeReady = false;
            onEndInsertFreeformShape();
            break;

        case 57:
            // Arms freeform insertion for shape ids 110 to 112, 1001 and 1002 and hides the panel;
            // dispatchTouchEvent starts the insertion on the next touch inside the document view.
            switch(wParam) {
                case 110:
                case 111:
                case 112:
                case 1001:
                case 1002:
                    mbInsertFreeformShapeReady = true;
                    ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
                    break;
            }
            break;

        case 60:
            EditAPI.getInstance().deleteWordSlideFormat();
            break;

        default:
            return super.onActivityMsgProc(message, wParam, lParam, attr, subAttr, object);
        }
        return 1;
    }

    /**
     * Enters crop mode with the engine crop call (1, 0). Crop mode is left through onBackPressed
     * with (0, 0), action-bar event 70 with (0, 1), or setEndCropMode.
     */
    private void OnMaskImage(){
        mActionBar.hideChild();
        setActionMode(PhBaseDefine.PhActionMode.CROP);
        ImageAPI.getInstance().setImgCropMode(1 , 0 );
        docView = (RelativeLayout)findViewById(R.id.docViewLayout);
    }

    /**
     * Builds dialog 44 as the page-layout progress dialog, 46 as a progress dialog that back
     * dismisses while centre and search keys are swallowed, and 25 and 31 as save prompts. Any
     * other id yields null.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        switch(id) {
        case 44:
            return DlgFactory.getInstance().createPageLayoutProgressDlg(getActivity());

        case 46:
            mProgressDialog = DlgFactory.getInstance().createDownloadProgressDlg(getActivity(), true);

            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        mProgressDialog.dismiss();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    }
                    return false;
                }
            });
            mProgressDialog.setCanceledOnTouchOutside(false);
            return mProgressDialog;

        case 25:
        case 31:
            return onCreateMsgPopup( id );
        }
        return null;
    }

    /**
     * The type is stored because the button listeners and onLocaleChanged read it later to pick
     * the message and the save action.
     */
    private AlertDialog onCreateMsgPopup( int nType ) {
        m_nPopupType = nType;
        int nMsgID = 0;
        switch( nType ) {
        case 25:
            nMsgID = R.string.dm_save_officex_to_office;
            break;
        case 31:
            nMsgID = R.string.dm_lose_column_information;
            break;
        }


        mMsgPopup = DlgFactory.getInstance().createSimpleAlertDlg(getActivity(), R.string.dm_save, nMsgID);

        mMsgPopup.setButton( AlertDialog.BUTTON_POSITIVE, getResources().getString( R.string.dm_save ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CMLog.w("EvBaseEditorFragment", "OnSave and Finish : set to call getPageThumbnail()");
                // For type 25, save-and-finish is marked, and document type 2 first asks for a
                // page thumbnail with pen. A nonzero open type or a differing document type leads
                // to save-as, otherwise to a plain save. For type 31, the choice depends on
                // mbSaveAs.
                switch( m_nPopupType ) {
                case 25:
                    mIsSaveAndFinish = true;
                    if( mDocInfo.getDocType() == 2 ) {
                        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
                    }

                    if ( ((PhDocEditInfo)mDocInfo).getOpenType() != 0 || mDocInfo.isDiffType()) {
                        onActivityEvent( PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
                    }
                    else {
                        //  로컬 파일 오픈의 경우 저장할 메시지를 따로 보내준다.
                        onActivityEvent( PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
                    }
                    break;

                case 31:
                    if(mbSaveAs) {
                        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
                    }
                    else {
                        mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_SAVE );
                    }
                    break;
                }
            }
        });

        // Discard finishes without saving.
        mMsgPopup.setButton( AlertDialog.BUTTON_NEUTRAL, getResources().getString( R.string.dm_discard ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });                                     //  MIDDLE 버튼

        // Both the cancel button and cancelling the dialog clear the pending back-press save, so a
        // later result does not finish the screen.
        mMsgPopup.setButton( AlertDialog.BUTTON_NEGATIVE, getString( R.string.cm_btn_cancel ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsBackPressSave = false;
            }
        } );

        mMsgPopup.setOnCancelListener( new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mIsBackPressSave = false;
            }
        } );

        mMsgPopup.setCanceledOnTouchOutside(false);
        return mMsgPopup;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // 버튼 영역으로 포커스를 옮긴다.
        View btnLayout = null;
        // Focus goes to the button bar: all directional and forward focus ids point at the first
        // button found, checking negative, neutral and positive in that order. Any exception, such
        // as a dialog that is not an AlertDialog, is swallowed, so focus setup is skipped.
        try {
            if ( ((AlertDialog)dialog).getButton( AlertDialog.BUTTON_NEGATIVE ) != null )
                btnLayout = ((View)((AlertDialog)dialog).getButton( AlertDialog.BUTTON_NEGATIVE));
            else if ( ((AlertDialog)dialog).getButton( AlertDialog.BUTTON_NEUTRAL ) != null )
                btnLayout = ((View)((AlertDialog)dialog).getButton( AlertDialog.BUTTON_NEUTRAL));
            else if ( ((AlertDialog)dialog).getButton( AlertDialog.BUTTON_POSITIVE ) != null )
                btnLayout = ((View)((AlertDialog)dialog).getButton( AlertDialog.BUTTON_POSITIVE));

            if (btnLayout != null)  {
                final View layout = (View) btnLayout.getParent();
                if (layout != null) {
                    final int newFocusId = btnLayout.getId();
                    layout.setFocusable(true);
                    layout.requestFocus();
                    layout.setNextFocusDownId(newFocusId);
                    layout.setNextFocusForwardId(newFocusId);
                    layout.setNextFocusLeftId(newFocusId);
                    layout.setNextFocusRightId(newFocusId);
                    layout.setNextFocusUpId(newFocusId);
                }
            }
        } catch (Exception e) {
        }

        // The save prompts are removed after they are prepared, so the next showDialog call builds
        // them again with the current popup type.
        if( id == 25 || id == 31 ) {
            removeDialog( id );
        }
    }


    @Override
    public void OnDataChart() {

        // When engine flag 4 is 0, charts are unsupported and only a toast is shown.
        if ( mEvInterface.IBrGetFlag( 4 ) == 0 ){
            ToastManager.INSTANCE.onMessage( getActivity(), R.string.toastpopup_not_support_chart);
            return;
        }

        Intent intent = new Intent( getActivity(), ChartDataActivity.class );

        // Extension types 5 and 6 open the chart screen in edit mode with the PPT flag. The result
        // comes back under request 24.
        if( mDocInfo.getDocExtType() == 6 || mDocInfo.getDocExtType() == 5 ) {
            intent.putExtra( "edit_chart", true );
            //Call edit chart dialog
            intent.putExtra( "PPT_CHART", true );
        }
        //launch Activity
        startActivityForResult( intent, 24 );
    }

    /**
     * Reads the shape chosen in insert-shape panel 18. Ids 110 to 112 insert the shape and switch
     * to freeform-insert mode, while 1001 and 1002 only switch to drag-textbox mode. Any other id
     * does nothing.
     */
    public void onStartInsertFreeformShape() {

        PanelInsertShape panelInsertShape = (PanelInsertShape)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(18);
        if(panelInsertShape == null)
            return;

        int shapeID = panelInsertShape.getCurrentSelectedShapeID();
        int shapeStyleID = panelInsertShape.getCurrentSelectedLineStyleID();

        switch(shapeID) {
        case 110:
        case 111:
        case 112:
            InsertAPI.getInstance().insertShape(shapeID, shapeStyleID);
            mView.getGestureProc().setActionModeDeprecated(PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES);
            break;
        case 1001:
        case 1002:
            mView.getGestureProc().setActionModeDeprecated(PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX);
            break;
        }
    }

    /**
     * The mode is reset to NORMAL before the closing engine action is sent at the last motion
     * point: action 3 for shapes 110 and 111 and action 2 for 112 and for the drag textbox. If
     * panel 18 is missing, the mode is still reset but no action is sent.
     */
    public void onEndInsertFreeformShape() {
        if(getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            mView.getGestureProc().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);

            PanelInsertShape panelInsertShape = (PanelInsertShape)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(18);
            if(panelInsertShape == null)
                return;

            int shapeID = panelInsertShape.getCurrentSelectedShapeID();
            PointF pos = mView.getGestureProc().getLastMotionPoint();
            switch(shapeID) {
            case 110:
            case 111:
                mEvInterface.IHIDAction(3, (int)pos.x, (int)pos.y, 0, 1, 1);
                break;

            case 112:
                mEvInterface.IHIDAction(2, (int)pos.x, (int)pos.y, 0, 1, 1);
                break;
            }
        }
        else if(getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX) {
            mView.getGestureProc().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
            PointF pos = mView.getGestureProc().getLastMotionPoint();
            mEvInterface.IHIDAction(2, (int)pos.x, (int)pos.y, 0, 1, 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent e ) {

        // The ready flag is cleared before insertion starts, so only the first touch inside the
        // view starts it.
        if(mbInsertFreeformShapeReady) {
            Rect rt = new Rect();
            mView.getGlobalVisibleRect(rt);
            // With fragments, the view's own left, top, right and bottom replace its global
            // visible rectangle as the hit area.
            if( CMModelDefine.B.USE_FRAGMENT() ) {
                rt = new Rect(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
            }

            if(rt.contains((int)e.getX(), (int)e.getY()) ) {
                mbInsertFreeformShapeReady = false;
                onStartInsertFreeformShape();
            }
        }

        // While inserting, a touch outside the view ends the insertion.
        if(getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES || getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX) {
            Rect rt = new Rect();
            mView.getGlobalVisibleRect(rt);
            if( CMModelDefine.B.USE_FRAGMENT() ) {
                rt = new Rect(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
            }

            if(!rt.contains((int)e.getX(), (int)e.getY()) ) {
                onEndInsertFreeformShape();
            }
        }

        // Recorded for every event before the base dispatch, for onConfigurationChanged to use.
        mPrevTouchType = e.getAction();
        mPrevTouchX = (int)e.getX();
        mPrevTouchY = (int)e.getY();

        return  super.dispatchTouchEvent( e );
    }

    public void runHyperlink() {
        HyperLinkAPI.HyperLinkInfo stHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
        if (stHyperLinkInfo == null)
            return;
        if (stHyperLinkInfo.szHyperLink != null && stHyperLinkInfo.szHyperLink.length() > 0){
            if (stHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.URL || stHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.EMAIL) {
                String link = stHyperLinkInfo.szHyperLink;
                Intent intent = new Intent();
                intent.setData( Uri.parse(link) );

                if (link.startsWith("http://") || link.startsWith("https://")) {
                    intent.setAction(Intent.ACTION_VIEW);
                } else if (link.startsWith("mailto:")) {
                    intent.setAction(Intent.ACTION_SENDTO);
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CMLog.w(LOG_CAT, "runHyperlink : no activity for link");
                }
            }
        }
    }

    @Override
    public void onActionBarEvent( int event ) {
        // Event 70 applies the mask through message 41 and then leaves crop with (0, 1). Event 83
        // shows the action bar on every branch and turns off multi-selection. Event 147 groups
        // when the control type is 113 and ungroups when it is 10.
        switch( event ) {
        case 5:
            ((PhEditActionBar)mActionBar).changeFindReplaceMode();
            if (mActionBar.isShowing()) {
                mActionBar.hide();
            }
            break;
        case 16:
            if ( CMModelDefine.B.USE_HYPERLINK() ){
                OnInsertHyperlinkActivity();
            }
            break;
        case 70:
            onActivityMsgProc(41, 70, 0, 0, 0, 0);
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
            if(mActionBar != null)
                mActionBar.show();
            break;
        case 83: {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(mActionBar != null)
                    mActionBar.show();
            } else {
                if (mDocInfo.getDocType() == 2) {
                    if(mActionBar != null)
                        mActionBar.show();
                } else {
                    if(mActionBar != null)
                        mActionBar.show();
                }
            }
            ShapeAPI.getInstance().setMultiSelection(false);
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            break;
        }
        case 147:
            if (getScreenView().getGestureProc().GetObjCtrlType() == 113) {
                onActivityMsgProc(38, 0, 0, 0, 0, 0);
            } else if (getScreenView().getGestureProc().GetObjCtrlType() == 10) {
                onActivityMsgProc(39, 0, 0, 0, 0, 0);
            }
            break;
        case 259:
            onSpellCheck();
            break;
        case 25:
        case 119:
        case 120: {
            // Only event 120 inserts a vertical text box. Document type 1 inserts it at once and
            // shows the keyboard. Other types show a hint toast, post the insertion to the surface
            // view's queue so it runs after this call returns, and enter drag-textbox mode for
            // types 2, 3 and 6.
            boolean vertical = (event == 120);
            if( mDocInfo.getDocType() == 1 ) {
                InsertAPI.getInstance().insertTextBox(vertical);
                ShowIme();
            } else {
                ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_draw_textbox);

                mSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        InsertAPI.getInstance().insertTextBox(vertical);
                    }
                });
                if(mDocInfo.getDocType() == 2 || mDocInfo.getDocType() == 1 ||
                   mDocInfo.getDocType() == 3 || mDocInfo.getDocType() == 6 )
                    mView.getGestureProc().setActionModeDeprecated(PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX);
            }
            break;
        }
        default:
            super.onActionBarEvent( event );
        }
    }

    /**
     * Wheel results go straight to the edit panel, with both values defaulting to 0.
     */
    private void onResultWheelButtonActivity ( Intent intent ) {
        // dialog에서 넘어온 data를 받아서 처리하는 부분.
        int valueType = intent.getIntExtra("key_wheel_type", 0);
        int wheelValue = intent.getIntExtra("key_value", 0);
        CMLog.d("#####", "onResultWheelButtonActivity: wheel_type: " + valueType + "wheel_value: " + wheelValue);
        ((PhDocEditFunction)mDocFunction).getPanelMain().onChangeWheelButton(valueType, wheelValue);
    }

    public void onMediaDBBroadCast( String filePath ) {
        getApplicationContext().sendBroadcast(
                new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse( "file://" + filePath ) ) );
    }

    @Override
    public void showSpellPopup(Rect rt, String strKey, String[] strSuggestion) {
        super.showSpellPopup(rt, strKey, strSuggestion);
        // The suggestion array must have at least one element. An empty first suggestion means
        // there are none, so only a toast appears; otherwise a new popup is shown and the
        // spell-check thread is closed.
        if (strSuggestion[0].length() == 0) {
            ToastManager.INSTANCE.onMessage(this, R.string.dm_spell_no_sugestions);
        } else {
            mWordSpellPopupMenu = new SpellCheckPopupWindow(getActivity(), mDocInfo, getScreenView(), getScreenView().getGestureCallback());
            mWordSpellPopupMenu.show(rt, strKey, strSuggestion);
            mSpellCheckMgr.closeSpellCheckThread();
        }
    }

    public void showTouchTableMenu(View v, int x, int y, boolean bRect){

        if ( isViewMode() )
            return;

        // The menu is centred on (x, y) relative to the view's global rectangle. For example, a
        // rectangle at left 0 and top 100, a touch at (200, 50) and a menu of 160 by 80 place it
        // at (120, 110). The UI observer is told when the menu shows and when it is dismissed.
        Rect rt = new Rect();
        v.getGlobalVisibleRect(rt);

        if(mDocInfo.getDocType() != 2) {
            mTocuhTableMenu = new TouchTableMenuWindow(this);
        }
        else{
            mTocuhTableMenu = new SheetTouchTableMenuWindow(this);
        }

        Point size = mTocuhTableMenu.calcSize();
        getUiObserver().onShow(onUiStateListener.UiType.tocuhTableMenu);
        mTocuhTableMenu.showAtLocation(v, Gravity.NO_GRAVITY, (rt.left + x) - size.x / 2, (rt.top +y) - size.y / 2);
        mTocuhTableMenu.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getUiObserver().onHide(onUiStateListener.UiType.tocuhTableMenu);
            }
        });
    }


    public void onSpellCheck()
    {
        // The notice toast appears only when spell check is being turned on. The engine is then
        // told the new state.
        if( !mbSpellCheck ) {
            ToastManager.INSTANCE.onMessage(this, R.string.dm_spell_check_noti);
        }

        mbSpellCheck = !mbSpellCheck;

        if(mbSpellCheck)
        {
            mEvInterface.ISpellCheckScreen(true);
        }
        else
        {
            mEvInterface.ISpellCheckScreen(false);
        }
    }

    @Override
    public void setEndCropMode() {
        // Document type 2 leaves crop with (0, 0) and shows the action bar again. Other types use
        // (0, 1) and leave the bar as it is.
        if (mDocInfo.getDocType() == 2) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);

            ImageAPI.getInstance().setImgCropMode(0, 0);

            if(mActionBar != null) {
                mActionBar.show();
            }

        } else {
            setActionMode( PhBaseDefine.PhActionMode.NORMAL );
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
    }

    @Override
    public void finish() {
        // When the document info was never initialised, the temp cleanup is skipped; when the
        // configuration asks for it, the temp-save and image-share folders are emptied before
        // finishing.
        if(mIsNotDocInfoInit) {
            super.finish();

            return;
        }

        if( B2BConfig.Delete_TempFolder() ) {
            FileUtils.deleteAllFilesInDirectory(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH);
            FileUtils.deleteAllFilesInDirectory(CMDefine.OfficeDefaultPath.IMAGE_SHARE_PATH);
        }


        super.finish();
    }

    /*
     *  This method is used to get State of Spell Check
     */
    public boolean getSpellcheckstate()
    {
        return mbSpellCheck;
    }

    @Override
    public void setActionMode( PhBaseDefine.PhActionMode mode ) {

        // The gesture detector keeps every move in the move region only in pen-draw mode. Every
        // other mode resets this before the base class records the mode.
        if( mode.equals( PhBaseDefine.PhActionMode.PEN_DRAW ) ) {
            mView.getGestureProc().getAdvanceGestureDetector().SetAlwaysInMoveRegion(true);
        }
        else {
            mView.getGestureProc().getAdvanceGestureDetector().SetAlwaysInMoveRegion(false);
        }

        super.setActionMode( mode );
    }

    /**
     * Empty hook that subclasses can override. It is called for F5, and for Ctrl+D with no object
     * and Ctrl+M outside view mode, all only in document type 3.
     */
    public void functionOfShortcuts(KeyEvent event) {}
}
