/*
 * An Android editor screen for documents: it builds the main view, attaches the edit function,
 * gesture control and print helper, and registers itself as the word listener of the native
 * interface. User input arrives through three entry points: action bar commands, inline menu
 * commands and dialog results. It reaches the document through the edit function object or
 * directly through the interface and API singletons. Redraw, caret and load callbacks flow back
 * through onDrawBitmap, onActivityMsgProc and onActivityEvent. State shared across these paths
 * includes the no-margin flag, the ruler mode and the memo, trace and speech managers. The ruler
 * preference and the view-settings dialog tie that state together.
 */
package com.privenex.document.hwp;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.word.BookmarkActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.TraceSettingsActivity;
import com.privenex.document.word.functions.WordMemoManager;
import com.privenex.document.word.functions.WordTTSManager;
import com.privenex.document.word.functions.WordTraceManager;
import com.privenex.engine.EngineListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.engine.api.trace.TraceAPI.TRACE_MODE;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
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
import com.privenex.polarisoffice6.common.InlineMenu.HwpEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Delegates most behaviour to EvBaseEditorFragment and overrides only the commands, messages and
 * dialogs this editor handles itself. Every switch default passes unknown ids on to the
 * superclass.
 */
public class HwpEditorFragment extends EvBaseEditorFragment implements
		PhCommonEditActionBar.onChangeEditListener, EngineListener.EngineWordListener,
		E.EV_BOOKMARK_EDITOR_MODE, EvBaseE.EV_ETC_TYPE, E.EV_CORENOTIFY2 {

	/**
	 * Name of the private SharedPreferences file whose "RULER" key remembers whether the ruler
	 * should reappear after a sync or a return to edit mode.
	 */
	private final String PREF_WORD_VIEWMODE = "WORD_VIEW_MODE";

	private RulerView mRulerView;
	/**
	 * Local copy of the no-margin view state. It is toggled by onNomarginMode and re-read from
	 * IGetViewOption each time the view dialog opens. While it is true the ruler stays hidden even
	 * in ruler mode.
	 */
	private boolean mbNoMargin = false;
	/**
	 * One-shot guard so the soft input mode for a new document is set at most once, on the first
	 * qualifying message 5.
	 */
	private boolean mShowImeOfNewDocument = false;
	private TextContentPanel mTextContentPanel = null;
	private WordTTSManager mTTSManager;
	public WordMemoManager mMemoManager = null;
	public WordTraceManager mTraceManager = null;
	/**
	 * Set on every onDrawBitmap to whether that draw was type 26. onDrawBlockBitmap reads it to
	 * decide whether to show the quick scroll bar.
	 */
	private boolean mbScrolling = false;

	private CommonNotificationPopupWindow mNotifiacationPopup;

	/**
	 * Requires the inflated layout root to be an OfficeRootFrameLayout so it can route touch
	 * dispatch back to this fragment. Any other root fails fast with IllegalArgumentException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = FragmentInflatorFactory.inflatorFor(inflater, this)
				.inflate(R.layout.main_viewer, container, false);

		if (!(view instanceof OfficeRootFrameLayout)) {
			throw new IllegalArgumentException(
					"Office Root View is not OfficeRootFrameLayout.");
		}

		((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);
		return view;
	}

	/**
	 * If base initialisation throws InitException, the fragment finishes and returns before any
	 * view lookup. None of the ruler, panel or manager fields are set in that case, which is why
	 * later code null-checks several of them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}
		mRulerView = (RulerView) findViewById(R.id.ruler_view);
		mRulerView.Init(getActivity(), getScreenView());
		mTextContentPanel = (TextContentPanel) findViewById(R.id.text_content_view);
		mMemoManager = new WordMemoManager(this);
		mTraceManager = new WordTraceManager(this);
		// The memo view is attached only when the base class created mMainLinearLayout. On
		// densities at or below hdpi, the smaller panel is used.
		if (mMainLinearLayout != null) {
			mMainLinearLayout.setMemoView(getActivity(), mTextContentPanel);

			// ViewEventDlg height 조정
			if (Utils.isBelowHdpiDensity(HwpEditorFragment.this))
				mMainLinearLayout.setSmallPanel();

		}

		// Gives the memo manager the starting orientation. onConfigurationChanged repeats this on
		// every later change.
		mMemoManager.onConfigurationChanged(this.getResources()
				.getConfiguration().orientation);

		mView.requestFocus();
		mView.requestFocusFromTouch();

		// Open type 1 is marked as fully loaded immediately, so the view dialog enables its reflow
		// option without waiting for onTotalLoadComplete.
		if (((PhDocEditInfo) mDocInfo).getOpenType() == 1) {
			mIsTotalLoadComplete = true;
		}

	}

	/**
	 * Releases the panel, ruler, notification popup and speech engine before the superclass tears
	 * down. Fields are nulled so callbacks arriving later skip them.
	 */
	@Override
	public void onDestroy() {
		if (mTextContentPanel!= null) {
			mTextContentPanel.finallizeView();
			mTextContentPanel = null;
		}

		if (mRulerView != null) {
			mRulerView.RulerViewFinalize();
			mRulerView = null;
		}
		if (mNotifiacationPopup != null) {
			mNotifiacationPopup.dismiss();
			mNotifiacationPopup = null;
		}
		if (mTTSManager != null) {
			mTTSManager.exitTTS();
		}

		super.onDestroy();
	}

	/**
	 * Back closes one thing at a time, in priority order: speech mode (when a speech manager
	 * exists), then the gesture popup menu, then the memo or trace panel. Only when none of these
	 * consumed the press does the superclass handle it.
	 */
	@Override
	public void onBackPressed() {
		if (getActionMode() == PhActionMode.TTS) {
			if (mTTSManager != null) {
				mTTSManager.exitTTS();
				return;
			}
		}

		if (getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			return;
		}

		if (onClearTextContentPanel()) {
			return;
		}

		super.onBackPressed();

	}

	/**
	 * In speech mode, speech is ended only when PowerManager reports the screen on. Stopping
	 * because the screen turned off leaves the reading running.
	 */
	@Override
	public void onStop() {
		if (getActionMode() == PhActionMode.TTS) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn()) {
				if (mTTSManager != null) {
					mTTSManager.endTextToSpeech();
				}
			}
		}

		super.onStop();
	}

	/**
	 * Results other than RESULT_OK are ignored entirely. The grouped request codes go unchanged to
	 * the edit function as an ACTIVITY_RESULT command. Codes 64, 39 and 8 are unpacked here. Code
	 * 8 matches the request started by onInsertBookmarkActivity and 64 the one from
	 * onTraceSettingsActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 5:
		case 17:
		case 18:
		case 21:
		case 23:
		case 26:
		case 29:
		case 63:
		case 67:

			mDocFunction
					.onCommand(CmdType.ACTIVITY_RESULT, requestCode, resultCode,
							data);
			break;
		case 64:
			onResultTraceSetting(data);
			break;
		case 39:
			onResultHeaderFooter(data);
			break;

		case 8:
			onResultInsertBookmarkActivity(data);
			break;

		}
	}

	/**
	 * Maps engine resource ids to localized strings for chart labels and break or section labels.
	 * Any id not listed falls through to the superclass.
	 */
	@Override
	public String onGetResId(int id) {

		switch (id) {
		case 4:
			return getResources().getString(R.string.dm_text_input);

		case 350:
			return getResources().getString(
					R.string.dm_chart_layout_title);

		case 351:
			return getResources().getString(
					R.string.dm_chart_layout_axis_title);

		case 352:

			return getResources().getString(R.string.string_chart_data_ver_column);

		case 353:
			return getResources().getString(R.string.dm_etc);

		case 521:
			return getResources().getString(R.string.str_word_pagebreak);

		case 522:
			return getResources().getString(R.string.str_word_columbreak);

		case 523:
			return getResources().getString(
					R.string.str_word_sectionbreak_nextpage);

		case 524:
			return getResources().getString(
					R.string.str_word_sectionbreak_continuous);

		case 525:
			return getResources().getString(
					R.string.str_word_sectionbreak_evenpage);

		case 526:
			return getResources().getString(
					R.string.str_word_sectionbreak_oddpage);

		case 527:
			return getResources().getString(R.string.str_word_end_of_section);

		default:
			return super.onGetResId(id);
		}

	}

	/*
	 * ============================================================ Overrides
	 * methods ============================================================
	 */

	@Override
	protected void onCreateBase() {
		// mSurfaceView and mView refer to the same EvBaseView instance. The edit function is
		// created here, and onCreateExtension later casts it back to PhDocEditFunction.
		mSurfaceView = (EvBaseView) findViewById(R.id.EvBaseView);
		mView = (EvBaseView) mSurfaceView;

		onCreateBaseExt();

		mDocFunction = new PhDocEditFunction(this);
		mGestureCtrl = new PhGestureEditCtrl(this);
		mPrintHelper = new PrintHelper(this);
	}

	@Override
	protected void onCreateExtension() {
		// Depends on onCreateBase having created mDocFunction as a PhDocEditFunction. Otherwise
		// the cast on the next line throws.
		mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
		mPanelEditMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
	}

	@Override
	public void setEngineListener() {
		// Registers this fragment and the edit function as the word callbacks.
		// setEngineClearListener passes nulls to detach all three.
		EvInterface.getInterface().ISetWordListener(this,
				this, mDocFunction);
	}

	@Override
	protected void setEngineClearListener() {
		EvInterface.getInterface().ISetWordListener(null,
				null, null);
	}

	/**
	 * Only managers whose views are currently shown are told about the locale change.
	 */
	@Override
	protected void onLocaleChanged(int locale) {
		super.onLocaleChanged(locale);

		// 1. ViewassistManager LocaleChanged 처리
		if (mMemoManager != null && mMemoManager.isShown()) {
			mMemoManager.onLocaleChanged();
		}
		if (mTraceManager != null && mTraceManager.isShown()) {
			mTraceManager.onLocaleChanged();
		}
	}

	/**
	 * Translates activity messages into edit-function panel commands, passing pageNum and move as
	 * plain arguments. Ruler hide and restore act only while ruler mode is on, so they change
	 * visibility without altering the user's ruler choice.
	 */
	@Override
	public void onActivityEvent(ActivityMsg msg, int pageNum,
	                            int move, int w, int h,
	                            Object... objValue) {

		switch (msg) {

		case eOnTemplateDocument: {
			setDeviceResolution();
			break;
		}
		case eOnHideEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_HIDE, pageNum);
			break;
		}
		case eOnHideComponentEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_HIDE_COMPONENT,
					pageNum);
			break;
		}
		case eOnShowEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_SHOW, pageNum);
			break;
		}
		case eOnLocaleChangedEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_ONOCALECHANGED);
			break;
		}
		case eOnSetFontStyleEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_SETFONTSTYLE, pageNum,
					move);
			break;
		}
		case eOnSetFontSizeEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_SETFONTSIZE, pageNum);
			break;
		}
		case eOnSetPAlignEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_SETPALIGN, pageNum);
			break;
		}
		case eOnHidePPTCheckEditPanel: {
			mDocFunction.onCommand(CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
			break;
		}
		case eOnNeedToCursorDraw: {
			if (mSurfaceView.isFocused()) {
				mSurfaceView.drawAllContents();
			}
			break;
		}
		case ON_HIDE_RULER: {
			if (mRulerView.isRulerMode()) {
				mRulerView.hide();
			}
			break;
		}
		case ON_SHOW_RULER_RESTORE: {
			if (mRulerView.isRulerMode()) {
				mRulerView.show();
			}
			break;
		}
		case ON_LOAD_COMPLETE: {
			onLoadComplete(pageNum);
			break;
		}
		default: {
			super.onActivityEvent(msg, pageNum, move, w, h, objValue);
		}
		}
	}

	/**
	 * Opening or closing the action bar menu first closes the memo or trace panel and hides the
	 * memo view. It also hides the main edit panel when the menu opens and leaves crop mode by
	 * calling setImgCropMode(0, 1).
	 */
	@Override
	public void onClickActionBarMenu(boolean isOpen) {
		super.onClickActionBarMenu(isOpen);

		onClearTextContentPanel();
		onHideMemoView();

		if (isOpen) {
			if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown()) {
				((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
			}
		}

		if (getActionMode() == PhActionMode.CROP) {
			setActionMode(PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}
	}

	public boolean hasClipboardData() {
		return ((PhDocEditFunction) mDocFunction).hasClipboardData();
	}

	/**
	 * Undo and redo also close any text content panel and the main edit panel so they do not show
	 * stale content.
	 */
	@Override
	public void onClickActionBarUndoRedo() {
		super.onClickActionBarUndoRedo();

		onClearTextContentPanel();

		if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown()) {
			((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
		}
	}

	/**
	 * Routes action bar command ids to local handlers, or to the edit function with a false flag
	 * for 18 and 19. Speech (7) starts only when TalkBack is not running. Command 98 toggles the
	 * ruler and is also fired programmatically after sync, mode change and the view dialog.
	 */
	@Override
	public void onActionBarEvent(int cmd) {

		switch (cmd) {

		case 6:
			mEvInterface.ISetViewMode(1);
			break;

		case 7:
			if (Utils.isUsingTalkBackService(getApplicationContext()) == false) {
				initTTS(false);
			}
			break;

		case 66:
			if (mTTSManager != null)
				mTTSManager.endTextToSpeech();
			break;

		// Panel
		case 18:
		case 19: {
			mDocFunction.onCommand(CmdType.ACTIONBAR_EVENT, cmd,
					Boolean.valueOf(false));

		}
			break;

		case 121: {
			onOpenViewDlg();
			break;
		}

		case 133: {
			onOpenLayoutDlg();
		}
			break;

		case 352: {
			onOpenBreakDlg();
		}
			break;

		case 329: {
			mDocFunction.onCommand(CmdType.ACTIONBAR_EVENT, cmd);
			break;
		}
		case 98:
			onShowRulerBar();
			break;

		case 53: {
			onInsertBookmarkActivity();
			break;
		}
		// Disables text input for this command, leaving crop mode first when active. Command 292
		// re-enables text input.
		case 132: {
			if (getActionMode() == PhActionMode.CROP) {
				ImageAPI.getInstance().setImgCropMode(0, 1);
			}
			mInputProc.setDisableTextInput(true);

			break;
		}
		case 292:
			mInputProc.setDisableTextInput(false);
			break;

		case 16: {
			if (CMModelDefine.B.USE_HYPERLINK()) {
				OnInsertHyperlinkActivity();
			}
			break;
		}

		case 9: {
			// 1. 페이지레이아웃 액티비티
			onPageLayoutActivity();
			break;
		}
		case 320: {
			onTraceStart();
			break;
		}
		case 321: {
			onTraceEnd();
			break;
		}
		case 322: {
			onTraceSettingsActivity();
			break;
		}
		case 8: {
			// 5.1 메모 뷰 띄우기, 닫기
			onSetMemoSetting();
			break;
		}
		default: {
			super.onActionBarEvent(cmd);
		}
		}
	}

	/**
	 * Command 24 forwards the current object control type and document extension type along with
	 * the command, so the edit function can act on the selected object.
	 */
	@Override
	public void onInlineMenuEvent(int cmd) {
		switch (cmd) {
		case 4:
		case 33:
			mDocFunction.onCommand(CmdType.INLINEMENU_EVENT, cmd);
			break;
		case 24:
			mDocFunction.onCommand(CmdType.INLINEMENU_EVENT, 24,
					getScreenView().GetObjCtrlType(), 1,
					mDocInfo.getDocExtType());
			break;
		case 95:
			onShowTraceView();
			break;
		default:
			super.onInlineMenuEvent(cmd);
		}
	}

	/**
	 * Records the first-draw time once for draw type 2, then refreshes the ruler on drawInfo 0
	 * when it is visible. The edit status is read after the superclass draw.
	 */
	@Override
	public void onDrawBitmap(int drawType, int drawInfo, int cursor, int focus,
			int[] bitmaps) {

		if (drawType == 2
                && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
			mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
		}

		if (drawInfo == 0) {
			if (mRulerView != null && mRulerView.isShown()) {
				mRulerView.updateFromEngine();
			}
		}

		mbScrolling = (drawType == 26);
		super.onDrawBitmap(drawType, drawInfo, cursor, focus, bitmaps);

		final long editStatus = EditAPI.getInstance().getEditStauts();
		// Each mask tests a single bit. For example, a status of 0x12 has bit 0x2 set, so only the
		// undo/redo buttons refresh. A status containing 0x4000000 or 0x8000000 refreshes the
		// whole action bar.
		if ((editStatus & 0x2L) == 0x2L
				|| (editStatus & 0x1L) == 0x1L
				|| (editStatus & 0x10L) == 0x10L) {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
		}

		if ((editStatus & 0x4000000L) == 0x4000000L
				|| (editStatus & 0x8000000L) == 0x8000000L) {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR);
		}
	}

	/**
	 * For block draw types 27 and 61, the quick scroll bar appears only if the preceding
	 * onDrawBitmap was a type-26 scroll and the action bar is showing.
	 */
	@Override
	public void onDrawBlockBitmap(int drawType) {
		if ((drawType == 27)
                || (drawType == 61)) {

			if (mbScrolling && mActionBar.isShowing()) {
				mQuickScrollView.show(mSurfaceView.getHeight());
			}
		}

		super.onDrawBlockBitmap(drawType);
	}


	/**
	 * Once loading finishes, the reflow item of an already open view dialog is enabled. A
	 * notification popup is shown only when the saved bookmark page is above 0.
	 */
	@Override
	protected void onTotalLoadComplete() {
		super.onTotalLoadComplete();
		onUpdateViewDlg();
		mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;

		if(mLastOpenPageNuminfo > 0){
			// The popup is placed below the status bar and action bar plus a margin. For instance,
			// heights of 63 and 168 pixels with a 24 pixel margin put it 255 pixels from the top.
			final String filename = getIntent().getStringExtra("key_filename");
			// statusbar + actionbar
			int top = Utils.getStatusBarHeight(getWindow()) + mActionBar.getHeight()
					+ getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
			mNotifiacationPopup = new CommonNotificationPopupWindow(getActivity(), filename, top, getDocInfo().getDocType());
			mNotifiacationPopup.show();

		}
	}

	/**
	 * After the first bitmap sync, new documents (open type 1) switch to view mode 1 and the page
	 * thumbnails are requested. Navigation is offered unless the document is password protected or
	 * kept as original.
	 */
	@Override
	protected void onSyncEngineBitmap() {
		super.onSyncEngineBitmap();

		if (((PhDocEditInfo) mDocInfo).getOpenType() == 1) {
			EvInterface.getInterface().ISetViewMode(1);
		}

		mDocFunction.onCommand(CmdFunction.GET_PAGE_THUMBNAIL);

		if (((PhDocEditInfo) mDocInfo).isOriginalKeep() == false
				&& mDocInfo.isPassword() == false) {

			mActionBar.onCommand(ActionBarCmd.NAVI_SCREEN);
		}

		// Both runnables go through mDocHandler, so they run after this callback returns and in
		// the order posted. The screen change is applied before the ruler is restored.
		mDocHandler.post(new Runnable() {
			@Override
			public void run() {
				mActionBar
						.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
			}
		});

		// The preference is read now, but isViewMode is checked when the runnable runs, so a
		// switch to view mode in between suppresses the ruler toggle.
		final boolean isRuler = getSharedPreferences(PREF_WORD_VIEWMODE,
				Activity.MODE_PRIVATE).getBoolean("RULER", false);
		mDocHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isRuler && !isViewMode()) {
					onActionBarEvent(98);
				}
			}
		});

	}

	// 에디트모드 <->뷰 모드 접근 제어
	@Override
	public boolean onChangeEditMode(boolean isEditMode) {

		// Edit mode is refused for password documents. Any mode change is refused for
		// original-keep documents or while the main edit panel is visible. Returning false leaves
		// the current mode unchanged.
		if (mDocInfo.isPassword() && isEditMode) {
			return false;
		}

		if (((PhDocEditInfo) mDocInfo).isOriginalKeep()) {
			return false;
		}

		if (mPanelEditMain != null && mPanelEditMain.isShown()) {
			return false;
		}

		// Leaving edit mode restores the ruler later from the saved preference. Entering edit mode
		// hides the ruler and clears ruler mode so it does not overlap the editing UI.
		if (isEditMode == false) {
			final boolean isRuler = getSharedPreferences(PREF_WORD_VIEWMODE,
					Activity.MODE_PRIVATE).getBoolean("RULER", false);
			mDocHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRuler && !isViewMode()) {
						onActionBarEvent(98);
					}
				}
			});
		} else {
			if (mRulerView.isRulerMode()) {
				mRulerView.hide();
				mRulerView.setRulerMode(false);
			}
		}

		if (getActionMode() == PhActionMode.CROP) {
			setActionMode(PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}

		onClearTextContentPanel();

		return true;
	}

	/*
	 * ============================================================ functions
	 * ============================================================
	 */

	private void OnRefNote(int cmd) {
		mEvInterface.ISetRefNote(cmd, 0);
	}

	/**
	 * Missing extras default to 0. Reflow is switched off before the template is applied. The
	 * keyboard is reopened 100 ms later only when the caret type is 1 or 2 and the editor is not
	 * in view mode.
	 */
	private void onResultHeaderFooter(Intent data) {
		int nKindofHF = data.getIntExtra("HF_TYPE", 0);
		int nActionType = data.getIntExtra("HF_ACTION", 0);
		int nTemplateNumber = data.getIntExtra("HF_TEMPLATE_NUM", 0);

		if (mDocFunction.isReflowText()) {
			mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
		}

		EvInterface.getInterface().ISetHeaderFooterTemplate(nKindofHF,
				nActionType, nTemplateNumber);

		EV.CARET_INFO caretInfo = mEvInterface.IGetCaretInfo_Editor();

		if ((caretInfo.bCaret == 1 || caretInfo.bCaret == 2) && !isViewMode()) {
			mDocHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The view is re-checked because the fragment may have been destroyed during
					// the delay.
					if (mView != null) {
						EvUtil.showIme(mView);
					}
				}
			}, 100);
		}
	}

	/**
	 * REVIEW_MODE is used as an ordinal of TRACE_MODE, so it must lie within values() or the
	 * lookup throws. The view mode is reset only when it differs from the current mode, while the
	 * view type is always applied.
	 */
	private void onResultTraceSetting(Intent data) {
		int mode = data.getIntExtra("REVIEW_MODE", 0);
		int oldMode = TraceAPI.getInstance().getTraceMode().ordinal();

		if (oldMode != mode) {
			TraceAPI.getInstance().setViewMode(TRACE_MODE.values()[mode]);
		}

		boolean memo = data.getBooleanExtra("MEMO_SHOW", false);
		boolean userInfo = data.getBooleanExtra("INSERT_AND_DELETE", false);
		TraceAPI.getInstance().setViewType(memo, userInfo);
	}

	/**
	 * The insert state is computed only in edit mode and stays false in view mode. The result
	 * comes back through onActivityResult code 8.
	 */
	private void onInsertBookmarkActivity() {
		boolean mIsBookmarkInsertState = false;

		if (mEvInterface != null) {
			if (!isViewMode()) {
				mIsBookmarkInsertState = isBookmarkInsertStatus();
			}
		}
		int openType = ((PhDocEditInfo) mDocInfo).getOpenType();
		Intent intent = new Intent(getActivity(), BookmarkActivity.class);
		intent.putExtra("bookmarkState", mIsBookmarkInsertState);
		intent.putExtra("INTCMD", openType);
		startActivityForResult(intent, 8);

	}

	/**
	 * The view rect is moved to 0,0 so caret coordinates are compared in view-local space. For
	 * caret type 1 the result is whether the caret point lies inside the view. For type 2 with
	 * object control type 3, it is whether the object's vertical range, taken at full view width,
	 * overlaps the view. All other cases return false.
	 */
	private boolean isBookmarkInsertStatus() {
		Rect curViewRect = new Rect();

		mView.getGlobalVisibleRect(curViewRect);
		curViewRect.offsetTo(0, 0);

		EV.CARET_INFO caretInfo = mEvInterface.IGetCaretInfo_Editor();

		int mBookMarkInsertStatus = caretInfo.bCaret;

		if (mBookMarkInsertStatus == 1) {
			return curViewRect.contains(caretInfo.nX, caretInfo.nY);
		} else if (mBookMarkInsertStatus == 2) {
			int objCtrlType = mView.GetObjCtrlType();
			if (objCtrlType == 3) // <Object>
			{
				PhObjectDefine.OBJECT_INFO mObjInfo = mView.GetObjectInfo();

				Rect objViewRect = new Rect(0, mObjInfo.startRangePoint.y,
						curViewRect.right, mObjInfo.endRangePoint.y);
				return curViewRect.intersect(objViewRect);
			}
		}
		return false;
	}

	private void onPageLayoutActivity() {
		int openType = ((PhDocEditInfo) mDocInfo).getOpenType();
		Intent intent = new Intent(getActivity(), PageLayoutActivity.class);
		intent.putExtra("INTCMD", openType);
		intent.putExtra("key_filename", ((PhDocEditInfo) mDocInfo).getDocType());
		startActivityForResult(intent, 33);
	}

	/**
	 * The result is acted on only when BOOKMARKMODE is 1. A missing extra defaults to -1 and is
	 * ignored.
	 */
	private void onResultInsertBookmarkActivity(Intent data) {
		int mBookmarkmode = data.getIntExtra("BOOKMARKMODE", -1);
		String mBookmarkName = data.getStringExtra("BOOKMAKRNAME");

		if (mBookmarkmode == 1) {
			mEvInterface.IBookmarkEditor(mBookmarkmode, mBookmarkName);
		}
	}

	/**
	 * Toggles the local flag and the engine view together. While no-margin is on, the ruler is
	 * only hidden, not taken out of ruler mode, so it reappears when no-margin is turned off.
	 */
	private void onNomarginMode() {
		mbNoMargin = !mbNoMargin;
		if (mRulerView != null) {
			if (mRulerView.isRulerMode()) {
				if (mbNoMargin)
					mRulerView.hide();
				else
					mRulerView.show();
			}
		}

		EvInterface.getInterface().INoMarginView();

	}

	private void onSetMemoSetting() {
		MemoAPI.getInstance().setMemoSetting();
	}

	/**
	 * The memo id is captured before the delay. An id of -1 means no active memo and nothing is
	 * shown. After 300 ms the inline menu is dismissed, the memo is shown, and text editing and
	 * the keyboard are enabled only outside view mode.
	 */
	private void onShowMemoView(final int hdlMemo) {
		final int memoId;
		onClearTextContentPanel();
		memoId = MemoAPI.getInstance().getActiveMemoId();

		if (memoId == -1) {
			return;
		}

		mDocHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				getInlineMenu().dismissAll();
				mMemoManager.show();
				mMemoManager.setActiveMemoId(memoId, hdlMemo);

				mMemoManager.setTextEnabled(!isViewMode());

				if (!isViewMode())
					EvUtil.showIme(mTextContentPanel, getScreenView());

			}
		}, 300);

	}

	private boolean onHideMemoView() {
		if (mMemoManager != null && mMemoManager.isShown()) {
			mMemoManager.hide();
			return true;
		}
		return false;
	}

	/**
	 * The trace view is always read-only, unlike the memo view.
	 */
	private void onShowTraceView() {
		onClearTextContentPanel();
		mTraceManager.show();
		mTraceManager.setTextEnabled(false);
	}

	private boolean onHideTraceView() {
		if (mTraceManager != null && mTraceManager.isShown()) {
			mTraceManager.hide();
			return true;
		}
		return false;
	}

	/**
	 * Because of the short-circuit, when the memo view was open only it is hidden, and the trace
	 * view is checked only when no memo was shown. True means a panel was closed, which lets
	 * onBackPressed consume the press.
	 */
	private boolean onClearTextContentPanel() {
		return onHideMemoView() || onHideTraceView();
	}

	/**
	 * Text arriving before initTTS has created the manager is dropped.
	 */
	@Override
	public void onTextToSpeechString(String ocs) {
		if (mTTSManager != null)
			mTTSManager.speakTextToSpeech(ocs);
	}

	/**
	 * Cases handled here return 1. Cases 5, 12, 9 and 41 (the last only when flag is 0) also call
	 * the superclass but discard its value. Cases 49, 54, 15 and 42 never reach the superclass.
	 * Only the default case returns the superclass result.
	 */
	@Override
	public int onActivityMsgProc(int msg, int flag, int startPara, int startPos,
			int endPara, Object wKey) {

		switch (msg) {

		case 5: {

			// Runs once for new documents. If the visible frame bottom differs from the display
			// height (for example 1100 against 1920), the window soft input mode is set and the
			// guard flag prevents repeats.
			if (((PhDocEditInfo) mDocInfo).getOpenType() == 1
					&& !mShowImeOfNewDocument) {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

				Point displaySize = new Point();
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getSize(displaySize);

				if (r.bottom != displaySize.y) {
					mShowImeOfNewDocument = true;
					getWindow()
							.setSoftInputMode(531);
				}
			}
			if (getActionMode() == PhActionMode.TTS && !isReflowText()) {
				EvInterface.getInterface().ISetViewMode(1);
			}

			super.onActivityMsgProc(msg, flag, startPara, startPos, endPara,
					wKey);
		}
			break;
		case 12: {

			// Speech stops only in reflow speech mode when the two comparisons disagree. For
			// example, flag 3 over startPara 1 is true while startPos 2 over endPara 5 is false,
			// so speech ends.
			boolean isForcusAble = flag > startPara;
			boolean isFocusble = startPos > endPara;

			if (getActionMode() == PhActionMode.TTS
					&& isReflowText()
					&& isForcusAble != isFocusble) {
				if (mTTSManager != null) {
					mTTSManager.endTextToSpeech();
				}
			}

			super.onActivityMsgProc(msg, flag, startPara, startPos, endPara,
					wKey);
		}
			break;

		case 41: {
			if (flag == 0) {
				super.onActivityMsgProc(msg, flag, startPara, startPos,
						endPara, wKey);
			}
		}
			break;

		case 9: {
			if (mActionBar != null) {
				mPanelEditMain.hidePanel();

				getScreenView().setChangekeyboradtoPanel(true);

				if (getScreenView().getGestureProc().getPopupMenuWindow()
						.isShowing()) {
					getScreenView().getGestureProc().getPopupMenuWindow()
							.dismissAll();
				}
			}
			super.onActivityMsgProc(msg, flag, startPara, startPos, endPara,
					wKey);
		}
			break;

		case 49: {

			// Nothing happens in landscape. In other orientations, pen modes always relayout and
			// drop focus, and other modes except FIND do so only when an action bar exists.
			if (getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
				if (getActionMode() == PhActionMode.PEN_DRAW
						|| getActionMode() == PhActionMode.PEN_HIGHLIGHT
						|| getActionMode() == PhActionMode.PEN_RULER) {
					mView.requestLayout();
					mView.clearFocus();
				} else if (getActionMode() != PhActionMode.FIND) {
					if (mActionBar != null) {
						mView.requestLayout();
						mView.clearFocus();
					}
				}
			}

		}
			break;

		case 54: {
			onHideMemoView();
			break;
		}

		case 15:

			// wKey must be a non-null Integer here, because unboxing a null or casting another
			// type throws.
			onShowMemoView((Integer) wKey);

			break;

		// Starts selection speech: the keyboard is hidden in edit mode, an open memo is closed,
		// and TTS starts only when TalkBack is off.
		case 42: {

			if (!isViewMode()) {
				getScreenView().onShowIme(false);
			}

			if (mMemoManager != null && mMemoManager.isShown()) {
				onClearTextContentPanel();
			}

			if (!Utils.isUsingTalkBackService(getApplicationContext())) {
				initTTS(true);
			}
		}
			break;

		default:
			return super.onActivityMsgProc(msg, flag, startPara, startPos,
					endPara, wKey);
		}
		return 1;
	}

	/**
	 * Dismisses progress dialog 44 after a 700 ms delay rather than immediately.
	 */
	@Override
	public void onPaperLayoutMode() {

		mDocHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DlgFactory.getInstance().dismisProgress(HwpEditorFragment.this,
						44);
			}
		}, 700);

	}

	// ***************************************
	// Start : Layout Dlg & Break Dlg
	// ***************************************

	private boolean checkEnable(int cmd) {
		// Computes whether a layout dialog item is enabled from the caret type and edit status.
		// Case 3 groups as count != 0 OR (caret type 1 or 2 AND insert status), since && binds
		// tighter. Any id not listed is disabled.
		boolean isEnable = false;
		int type = mEvInterface.IGetCaretInfo_Editor().bCaret;

		switch (cmd) {
		case 0:
		case 4:
		case 5:
			isEnable = (mEvInterface.IGetEditStauts_Editor() & 0x10000000L) != 0L
					&& (type == 1 || type == 2);
			break;

		case 2:
			isEnable = (type != 0) && CMModelDefine.B.USE_HYPERLINK()
					&& !B2BConfig.USE_DisableHyperLinkMenu();
			break;

		case 3:
			isEnable = mEvInterface.IGetBookmarkCount_Editor() != 0
					|| (type == 1 || type == 2) && isBookmarkInsertStatus();
			break;

		default:
			isEnable = false;
			break;
		}

		return isEnable;
	}

	private void onOpenLayoutDlg() {
		// Items are added in index order 0 to 5, so each position matches a checkEnable id. Item 1
		// is always disabled.
		ArrayList<Boolean> enable = new ArrayList<Boolean>(6);
		enable.add(0, checkEnable(0));
		enable.add(1, false);
		enable.add(2, checkEnable(2));
		enable.add(3, checkEnable(3));
		enable.add(4, checkEnable(4));
		enable.add(5, checkEnable(5));

		// Dialog id 49 matches the case in mDlgHandler that handles its selections.
		DlgFactory.getInstance().createLayoutDlg(this, 49, enable)
				.setEventHandler(mDlgHandler).show();
	}

	private void onOpenBreakDlg() {
		DlgFactory.getInstance().createPageBreakDlg(this, 70)
				.setEventHandler(mDlgHandler).show();
	}

	// ***************************************
	// Start : View Dialog Event
	// ***************************************
	private ViewSettEventDlg mDialog = null;

	/**
	 * Dialog id 47 matches the view settings case in mDlgHandler. The dialog is kept so
	 * onUpdateViewDlg can enable reflow after a late load. mbNoMargin is resynced from the engine
	 * before it is shown.
	 */
	private void onOpenViewDlg() {
		mDialog = DlgFactory.getInstance().createViewSettDlg(this, 47);
		mDialog.setDefaultChecked("MEMO", MemoAPI.getInstance()
				.isShowMemo());
		mDialog.setDefaultEnable("REFLOW_TEXT", mIsTotalLoadComplete);
		mbNoMargin = mEvInterface.IGetViewOption() == 4 /* No Margin */;
		mDialog.setDefaultChecked("NO_MARGIN_VIEW", mbNoMargin);
		mDialog.setDefaultChecked("REFLOW_TEXT", isReflowText());
		mDialog.setDefaultChecked("SPELL_CHECK", mbSpellCheck);
		mDialog.setDefaultChecked("RULER", mRulerView.isShown());
		mDialog.setEventHandler(mDlgHandler);
		mDialog.show();
	}

	private void onUpdateViewDlg() {
		if(mDialog != null)
			mDialog.setEnableItem("REFLOW_TEXT");
	}

	// ***************************************
	// Start : Page Break
	// ***************************************

	private Handler mDlgHandler = new Handler() {

		// Created with the default constructor, so it runs on the looper of the thread that built
		// the fragment. Each case matches the id the matching dialog was created with.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// layout dialog
				case 49:
					// Item 0 sends page break event 8. Item 2 opens a hyperlink only when
					// hyperlinks are enabled. Items 4 and 5 insert a reference note with codes 0
					// and 3, then refresh the caret. onRefNote later shows the keyboard for those
					// codes.
					final int id = msg.arg1;

					switch (id) {
						case 0:
							PageLayoutAPI.getInstance().setPageBreakEvent(8);
							break;

						default:
							if (CMModelDefine.B.USE_HYPERLINK()
									&& id == 2) {
								onActionBarEvent(16);
							}
							// 1. 북마크
							else if (id == 3) {
								onInsertBookmarkActivity();
							} else {
								if (id == 5) {
									OnRefNote(3);
									getScreenView().getIMEProc()
											.updateCaretPos();
								} else if (id == 4) {
									OnRefNote(0);
									getScreenView().getIMEProc()
											.updateCaretPos();
								}
							}
							break;
					}
					// fall through: the layout dialog may carry a page break as well

				// page break dialog
				case 70:
					// A missing or zero PAGE_DIVDING value sends no page break event.
					int pageDividing = msg.getData().getInt("PAGE_DIVDING", 0);
					if (pageDividing != 0) {
						PageLayoutAPI.getInstance().setPageBreakEvent(
								pageDividing);
					}
					break;

				// view settings dialog
				case 47:
					// Each setting is applied only when present and different from the current
					// state. The blocks run in order, so the reflow comparison sees any change
					// made by the no-margin block. No-margin and reflow are kept mutually
					// exclusive by toggling the other off first.
					Bundle b = msg.getData();
					Boolean memo = (Boolean) b.get("MEMO");
					Boolean ruler = (Boolean) b.get("RULER");
					Boolean spellcheck = (Boolean) b
							.get("SPELL_CHECK");
					Boolean mbNoMarginView = (Boolean) b
							.get("NO_MARGIN_VIEW");
					Boolean isReflowTextView = (Boolean) b
							.get("REFLOW_TEXT");

					if (memo != null
                            && (MemoAPI.getInstance().isShowMemo() != memo)) {
						onActionBarEvent(8);
					}

					if (mbNoMarginView != null && (mbNoMargin != mbNoMarginView)) {
						if (mbNoMarginView && isReflowText()) {
							mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
						}
						onNomarginMode();
					}

					if (isReflowTextView != null && (isReflowText() != isReflowTextView)) {
						if (isReflowTextView && mbNoMargin)
						{
							onNomarginMode();
						}
						mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
					}

					if (spellcheck != null && (mbSpellCheck != spellcheck)) {
						onSpellCheck();
					}

					if (ruler != null && mRulerView.isShown() != ruler) {
						onActionBarEvent(98);
					}

					// The ruler choice is saved only in edit mode, so selections made in view mode
					// are not remembered for later restores.
					if (ruler != null && !isViewMode()) {
						SharedPreferences sf = getSharedPreferences(
								PREF_WORD_VIEWMODE, Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sf.edit();
						editor.putBoolean("RULER", ruler);
						editor.apply();
					}
					break;
			}
		}

	};

	/**
	 * Returns null once the ruler view has been released in onDestroy.
	 */
	@Override
	public Bitmap onGetRulerBarBitmap(int p1, int p2) {
		if (mRulerView != null)
			return mRulerView.OnGetRulerbarBitmap(p1, p2);
		else
			return null;
	}

	/**
	 * Toggles both visibility and ruler mode. Showing is refused while no-margin is on, so the
	 * ruler mode stays false in that case.
	 */
	private void onShowRulerBar() {
		if (mRulerView == null) {
			return;
		}

		if (mRulerView.isShown()) {
			mRulerView.hide();
			mRulerView.setRulerMode(false);
		} else {
			if (!mbNoMargin) {
				mRulerView.show();
				mRulerView.setRulerMode(true);
			}
		}
	}

	/**
	 * Applies only while ruler mode is on and no-margin is off. Portrait always shows the ruler,
	 * while landscape hides it when the main edit panel is open.
	 */
	@Override
	protected void onOrientationChanged(int orientation) {
		if (mRulerView != null && mRulerView.isRulerMode() && !mbNoMargin) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				mRulerView.show();
			} else {
				if (mPanelEditMain.isShown()) {
					mRulerView.hide();
				} else {
					mRulerView.show();
				}
			}
		}

		super.onOrientationChanged(orientation);
	}

	// 각주모두보기
	@Override
	public void onRefNote(int ncode) {
		// Codes 0 and 3 are the ones sent from the layout dialog's note items. The keyboard is
		// shown 200 ms later for those codes only.
		if (ncode == 0 || ncode == 3) {
			mDocHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mView.onShowIme(true);
				}
			}, 200);
		}
	};

	@Override
	public void OnReadEmbedChart(int type, int nEmbedTotalCount, int nCurRead, boolean updateFileList){}

	// Header Footer option
	EV.HEADER_FOOTER_OPTION mHeaderFooterOption = null;
	/**
	 * Fetches the options once and then edits the cached object, which this class never clears, so
	 * later calls keep changing the same object. The one boolean argument sets whichever field the
	 * option id selects, and unknown ids change nothing. OnHeaderFooterOptionApply sends the
	 * object back.
	 */
	public void OnHeaderFooterOption(int option, boolean bOptionDifferentFirstPage) {
		if (mHeaderFooterOption == null) {
			mHeaderFooterOption = mEvInterface.IGetHeaderFooterOption(0);
		}
		switch (option) {
		case 288:
			mHeaderFooterOption.bOptionDifferentFirstPage = bOptionDifferentFirstPage;
			break;
		case 289:
			mHeaderFooterOption.bOptionDifferentOddEvenPage = bOptionDifferentFirstPage;
			break;
		case 290:
			mHeaderFooterOption.bHeaderLinkedToPreviousSection = bOptionDifferentFirstPage;
			break;
		case 291:
			mHeaderFooterOption.bFooterLinkedToPreviousSection = bOptionDifferentFirstPage;
			break;
		}
	}

	/**
	 * Does nothing if no option was ever set, since there is no object to send.
	 */
	public void OnHeaderFooterOptionApply() {
		if (mHeaderFooterOption == null) {
			return;
		}
		mEvInterface.ISetHeaderFooterOption(mHeaderFooterOption);
	}
	// Header Footer option End

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// While the text content panel is open, the main action bar is shown in portrait and
		// hidden in landscape.
		if (getMainActionBar() != null) {

			boolean isPortrait;
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				isPortrait = true;
			} else {
				isPortrait = false;
			}

			if (mTextContentPanel != null && mTextContentPanel.isShown()) {

				if (isPortrait) {
					getMainActionBar().show();
				} else {

					getMainActionBar().hide(false);
				}
			}
		}

		mMemoManager.onConfigurationChanged(this.getResources()
				.getConfiguration().orientation);

		super.onConfigurationChanged(newConfig);
	}

	// TraceSetting
	private void onTraceSettingsActivity() {
		Intent intent = new Intent(getActivity(), TraceSettingsActivity.class);
		startActivityForResult(intent, 64);
	}

	/**
	 * Turning tracking on with SOURCE or NO_MARKUP active would hide the changes, so the view mode
	 * is switched to ALL_MARKUP. Other modes are kept.
	 */
	private void onTraceStart() {
		TRACE_MODE mode = TraceAPI.getInstance().getTraceMode();
		if (mode == TRACE_MODE.SOURCE || mode == TRACE_MODE.NO_MARKUP) {
			mode = TRACE_MODE.ALL_MARKUP;
		}

		TraceAPI.getInstance().setTraceOnOff(true); // 트래킹 -> 온
		TraceAPI.getInstance().setViewMode(mode);
	}

	private void onTraceEnd() {
		TraceAPI.getInstance().setTraceOnOff(false);
	}

	/**
	 * Created lazily on first request and reused afterwards.
	 */
	@Override
	public MainInlineMenu getInlineMenu() {

		if (mEditorInlineMenu == null) {
			mEditorInlineMenu = new HwpEditorMainInlineMenu(this, mView);
		}
		return mEditorInlineMenu;
	}

	/**
	 * When the B2B option is set, the SDK-configured author is stored first. The stored author is
	 * always passed on.
	 */
	private void onLoadComplete(int eLoadType) {

		if (B2BConfig.USE_ChangeDocAuthor()) {
			String docAuthor = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor;
			UserName.setDocAuthor(getActivity(), docAuthor);
		}
		EvInterface.getInterface().ISetDocAuthor(UserName.getDocAuthor(getActivity()));
		CMLog.endTimeTrace("onLoadComplete", mStartTime);

	}

	@Override
	public void onTrackReviewModeInfo(int reviwMode) {
		TraceAPI.getInstance().onTrackReviewModeInfo(reviwMode);
	}

	/**
	 * The quick scroll bar is suppressed while the memo view is open.
	 */
	@Override
	protected boolean shouldQuickScrollShow() {
		if (mMemoManager != null && mMemoManager.isShown()) {
			return false;
		} else
			return super.shouldQuickScrollShow();
	}

	/**
	 * Ignored unless spell check is on. The shared manager is fetched and given the current
	 * activity on every call before the word is passed on.
	 */
	@Override
	public void onSpellCheck(String value, int Id, int nType, int nLang, int nSrcPos, int nSrcPara, int nSrcLen, int aOption, int bOption) {

		if (mbSpellCheck) {
			mSpellCheckMgr = SpellCheckManager.getInstance();
			mSpellCheckMgr.setActivity(getActivity());
			mSpellCheckMgr.setWord(value, Id, nType, nLang, nSrcPos, nSrcPara, nSrcLen, aOption, 0);
		}
	}
//////////////////////////////////////////// CORE NOTIFY//////////////////////////////
	@Override
	public void onCoreNotify2(int what, int paramID) {
			// Both codes refresh the simple memo for paramID. Code 12 also opens the memo view
			// with handle 0.
			switch (what) {
				case 1:
					mMemoManager.updateSimpleMemo(paramID);
					break;
				case 12:
					mMemoManager.updateSimpleMemo(paramID);
					onShowMemoView(0);
					break;
			}
	}

	//////////////////////////TTS////////////
	private void initTTS(boolean isSelection) {

		// The manager is created lazily once and reused. Its listener restores NORMAL mode and the
		// action bar when speech ends. Each call re-initialises speech, sets the title and action
		// bar child by isSelection (343 for a selection, 7 otherwise), and switches the view to
		// TTS mode last.
		if (mTTSManager == null) {
			mTTSManager = new WordTTSManager(getApplicationContext(),
					findViewById(R.id.tts_bar), new WordTTSManager.OnTTSListener() {
						@Override
						public void onEndTextToSpeech() {
							mActionBar.onCommand(ActionBarCmd.CHANGE_ACTIONBAR,
									66);
							mView.setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
						}

						@Override
						public void onHideTTSToolbar() {
							getScreenView().requestFocus();
							getScreenView().requestFocusFromTouch();
						}

						@Override
						public void onActionBarFocus() {
							getMainActionBar().onCommand(
									ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
						}

						@Override
						public PhActionMode onGetMode() {
							return getActionMode();
						}
					});
		}

		mTTSManager.initTextToSpeech(isSelection);

		mActionBar.onCommand(
				ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE,
				isSelection ? R.string.te_tts_title_selected
						: R.string.dm_tts_speech);

		if (mActionBar.isChildShowing())
			mActionBar.hideChild();

		mActionBar
				.onCommand(ActionBarCmd.CHANGE_ACTIONBAR,
						isSelection ? 343
								: 7);

		mView.setActionModeDeprecated(PhBaseDefine.PhActionMode.TTS);

	}
}
