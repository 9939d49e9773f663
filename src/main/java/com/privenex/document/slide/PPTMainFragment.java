package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertOnlineVideoDialog;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayActivity;
import com.privenex.document.slide.dualview.SlideShowSettingsAdapter;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SlideEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.ImmManager;
import com.privenex.util.PhImmUtil;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for slides. It keeps the thumbnail list adapter, the engine pages and the popup
 * menus in step, and it listens to list, key, click and engine events itself.
 *
 * Implementing the E and APIDef nested interfaces makes any constants they declare usable in this
 * class without qualification.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
    /**
     * Read only by onPlayVideo, which asks it whether the selected media is online video content
     * and which repeat value to give the video frame before playback.
     */
    private ExSlideInterface    exEvInterface = new ExSlideInterface();
    
	//slide Memo 추가
    public SlideMemoManager mMemoManager = null;

    /**
     * Memo text panel. It is looked up in onActivityCreated and handed to mMainLinearLayout as its
     * memo view, and onDestroy finalizes it and drops the reference.
     */
    private TextContentPanel mTextContentPanel = null;
    
    /**
     * Set when a page range from the allocate-page result (request 66) must survive the slide-show
     * settings dialog. While it is true, the dialog's click handler skips its reset to the full
     * range, and either choice clears it again before the show starts.
     */
    private boolean mIsSlideShowAllocatePage = false;

	// Activity Type
    private final int ACTIVITY_TYPE_PPTMAIN = 0;

	// Message
	public static final int MSG_UPDATE_SLIDE_NOTE = 1;
    private final int MAX_SLIDENOTE_TEXT_LENGTH = 3000;

    /**
     * Same value as message 4 in pptMainHandleMessage, which starts the panel show animation on
     * the slide note; onShowSlideNote sends that message.
     */
    private final int MSG_SHOW_SLIDE_NOTE = 4;
    /**
     * Same value as message 5 in pptMainHandleMessage, which animates the portrait slide manager
     * in and marks it open.
     */
    private final int MSG_SHOW_SLIDE_PORT_MANAGE = 5;
    /**
     * Same value as message 6 in pptMainHandleMessage, which shows the landscape slide manager;
     * onShowLSlideManage sends it after a 250 ms delay.
     */
    private final int MSG_ShOW_SLIDE_LAND_MANAGE = 6;

    private final String LOG_CAT = "PPTMainFragment";

	/**
	 * Built in onActivityCreated with this fragment as its listener. Its key listener is attached
	 * to the landscape slide-show button, so D-pad keys on that button arrive at onKey.
	 */
	private BTKeypadEventController mBTController;
	/**
	 * Notification shown by onTotalLoadComplete when the engine's bookmark reports a last-opened
	 * page above 0; onDestroy dismisses it and drops the reference.
	 */
	private CommonNotificationPopupWindow mNotifiacationPopup;
	/**
	 * Flat list built by getSlideMasterPreData. Each master item is followed by that master's
	 * layout items, and each item's m_nIndex is its list position at build time. It stays null
	 * until first built, and the lookup helpers near the end of the class test for null.
	 */
	private ArrayList<MasterPageItem> m_oSlideMasterItems;

	/**
	 * Buttons of the slide-show start popup. onClickSlideShow inflates a new popup each time and
	 * rebinds these three fields to the new buttons.
	 */
	protected Button startAllocatePage;
	protected Button startCurrentPage;
	protected Button startFirstPage;

    /**
     * Created in onActivityCreated. Its listener is registered there and again in onResume and
     * removed in onPause, and the slide-show paths ask it whether an external display is present
     * before choosing how to start.
     */
    protected ExternalDisplayManager mExternalDisplayManager = null;
    
    /**
     * Toggle for the portrait slide manager. Its image and content description swap between the
     * open and close states in pptMainHandleMessage case 5 and in onHidePSlideManage.
     */
    protected ImageButton mSlideManageOpenCloseBtn = null;
	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// Slide Manage(Preview Area)
	// /////////////////////////////////////////////////////////////////////////////////////////////////////
    protected boolean mbPSlideMangeOpen = true;
    /**
     * Written only under one B2BConfig company setting: the two show methods set it,
     * onHidePSlideManage clears it in portrait, and onHideLSlideManage copies it into
     * mbPSlideMangeOpen.
     */
    public boolean mbPSlideMangeOpenOption = false;
    /**
     * Set by onSurfaceChanged before it posts a delayed re-show. onHidePSlideManage and
     * onHideSlideManageOpenButton clear it, so a runnable still pending from an earlier size
     * change does nothing once the manager has been closed in the meantime.
     */
    protected boolean mbWaitingPSlideManageShow = false;

	// Master Slide Mode
	// 슬라이드 마스터
    private boolean mIsSlideMasterMode = false;

    // porting - layout
    private View mPSlideManage = null;
	//==================================================================================================================
	// Slide UI
	//==================================================================================================================
	// UI Resources
    private LinearLayout mPSlideManageLayout = null;

    /**
     * Holds the portrait add and slide-show buttons. It is hidden in view mode and in slide master
     * mode, and setListViewSize resizes it for portrait-shaped paper.
     */
    private  LinearLayout mPSlideManageBtnLayout = null;
    
    /**
     * Landscape counterpart of the portrait button layout, hidden under the same view-mode and
     * master-mode conditions.
     */
    private  LinearLayout mLSlideManageBtnLayout = null;

    /**
     * Landscape slide manager. onActivityCreated inserts it at index 0 of docViewLayoutLeft at 130
     * dp wide, and setListViewSize narrows it to 106 dp for portrait-shaped paper.
     */
    private View mLSlideManage = null;

    // adapter
	// Preview Manage Show/Hide ******************************************************* //
	// Data
    private SlideDragNDropAdapter mSlideDragNDropAdapter = null;

    // popup menu
    private PopupWindow mPopupMenu = null;
    /**
     * Layout chooser opened by onClickAdd. Its dismiss listener nulls this field, and onClickAdd
     * treats a non-null value that is not showing as a reason to do nothing.
     */
    private PopupWindow mPopupLayout = null;

    // edit
    private View mTempItemView = null;
    /**
     * Slide item that the per-slide popup was opened for. The more, layout and background
     * sub-popups reuse it instead of taking a new position, and tempVariableInit resets it to -1.
     */
    private int mTempItemPosition = -1;
    /**
     * Window coordinates of the item view, captured when the first popup opened.
     * getPopupLocationOnScreen places every later sub-popup relative to these stored values, not
     * relative to where the item view is now.
     */
    private int mItemViewX = 0;
    private int mItemViewY = 0;
    
    private boolean mbAddSlideAndChangeLayout = true;
    /**
     * Last onDrawBitmap callback id other than 46, starting at 0xFFFF. canRequestThumbnail reads
     * it to redirect or hold back thumbnail requests after certain engine callbacks.
     */
    private int mCallPPTBackID = 0xFFFF;
    
    /**
     * Slide note panel. Its visibility is the switch that most note code checks before it saves
     * the edited text back through setSlideNoteString.
     */
    private View mSlideNote = null;
    private View mPopupView = null;
    private FrameLayout mSlideNoteLayout = null;
    /**
     * Note editor. Its text is filled from the engine by getSlideNoteString, and its filters and
     * key listener are set by decideSlideNoteEditable according to view mode.
     */
    private ExEditText mSlideNoteEditText = null;
    private TextView mSlideNoteTextView = null;
    /**
     * Slides the landscape manager in from one parent width to the left of its place back to its
     * place over 300 ms; pptMainHandleMessage case 6 starts it.
     */
    private TranslateAnimation mLManageShowAnimation = null;

    private Bitmap mMasterSlideImage = null;
    /**
     * Note text as last loaded from the engine, cut to 3000 characters. setSlideNoteString
     * compares the editor's text against it to decide whether anything needs writing back.
     */
    private String mSlideNoteString = null;
    /**
     * Thumbnail size in pixels, set by setThumbnailSize after the document loads. It is passed to
     * ISlideObjStartEx, to the master page info calls and to the slide-show intent.
     */
    private int mSlideImageWidth = 0;
    private int mSlideImageHeight = 0;
    /**
     * Mirrors whether the latest onDrawBitmap callback id was 26; while this or mbFlicking is
     * true, canRequestThumbnail refuses every request.
     */
    private boolean mbScrolling = false;
    /**
     * Mirrors whether the latest onDrawBitmap callback id was 61, and blocks thumbnail requests
     * the same way mbScrolling does.
     */
    private boolean mbFlicking = false;
    /**
     * Resume point for the scan in getHaveToDrawingPageCount. The scan stores the 0-based index
     * where it last found work, and it resets this to 0 when a pass finds nothing.
     */
    private int mLatestModifyCheckPageIndex = 0;

    private int mMasterSlideImageLeft = 0;
    private int mMasterSlideImageTop = 0;
    private int mMasterSlideImageWidth = 0;
    private int mMasterSlideImageHeight = 0;

	//==================================================================================================================
	// etc Data
	//==================================================================================================================
    private int mListScrollState = 0;
    
	//pen options
    protected int mPointerColor = 0;
    /**
     * Pen settings handed to the slide show by makeSlideShowPenOptions and read back from its
     * result under the same extra keys.
     */
    protected int mMarkerType = 0;
    protected int mMarkerThickness = 5;
    protected int mMarkerColor = 0;
    /**
     * initPenOption resets pencil, highlighter and ruler to 5, 31 and 5. The defaults that
     * onActivityResult uses for a missing key are 10 for marker and pencil, so a result without
     * those keys changes the thickness.
     */
    private int mPencilThickness = 5;
    private int mHighlighterThickness = 0x1F;
    private int mRulerThickness = 5;

	// Resolution Branch *********************************************************** //
    protected int mHDMIResolution = 0;
    /**
     * Consulted by onSlideShowExternalDisplayActivity only when mHDMIResolution is 0; a nonzero
     * HDMI value wins whenever both are set.
     */
    protected int mWIFIDisplayResolution = 0;
    
	/**
	 * Start page most recently handed to onSlideShowStart; onSlideShowActivity sends it as
	 * START_CURRENT_PAGE.
	 */
	private int mStartFromCurrentPage = 1;
    private boolean mbMasterSlideImage = false;
    /**
     * True between the drag list's start and end animation callbacks. While it is set,
     * OnPptDrawSlidesBitmap flags the requester instead of refreshing the list, and onEndAnimation
     * applies the deferred refresh.
     */
    private boolean mbStartAnimation = false;
    /**
     * Set by the slide-show, layout and layout-change popup dismiss listeners. dispatchTouchEvent
     * consumes one ACTION_DOWN while it is set and mPopupMenu is still showing, then clears it.
     */
    private boolean mbDismissPopup = false;

	// Configuration
    private boolean mbContinueMode = false;
    
    /**
     * Marks that the portrait screen mode must be applied again at the next size change. Message 5
     * of onActivityMsgProc and prepareChangeScreen consume it, choosing 293 while the note is
     * visible and otherwise the mode that matches mbContinueMode.
     */
    private boolean mbScreenModeUpdate = false;

    /**
     * Loaded from preferences when the document finishes loading, pushed to the engine by
     * setSmartGuides, and toggled and saved by onSmartGuides.
     */
    private boolean mbSmartGuides = true;
    /**
     * Whether animation paths are shown. The engine call takes a hide flag, so every push sends
     * the negation of this value.
     */
    private boolean mbSlideAniPath = false;

    private ImageView mSlideShowBtn_portrait = null;
    private ImageView mAddSlideBtn_portrait   = null;
    
    private ImageView mSlideShowBtn_landscape = null;
    private ImageView mAddSlideBtn_landscape = null;
    
    /**
     * Settings dialog from showSlideShowSettingsDialog. Message 3 of pptMainHandleMessage
     * dismisses it with a toast when it is still showing.
     */
    private AlertDialog m_SlideShowSettingsDialog = null;
    
    /**
     * setMasterCopyState sets exactly one of mbPaste and mbMasterPaste. mbPaste decides whether
     * onCreatePopupMenu keeps the paste button.
     */
    private boolean mbPaste = false;
    private boolean mbMasterPaste = false;

    /**
     * Continuous-view flag saved from IIsContinuePageView_Editor before the slide show,
     * transitions, animations or master mode begin. The matching return path uses it to restore
     * the screen mode and then resets it to 0.
     */
    protected int mbeforeSlideShowForScreenMode = 0;
    
    /**
     * Range for the next slide show, filled by setSlideShowRange and sent by onSlideShowActivity
     * as START_PAGE_NUM and LAST_PAGE_NUM; -1 until first set.
     */
    private int m_nStartPage = -1;
    private int m_nEndPage = -1;
    /**
     * Copies of the engine's slide-show setting as last read, which onPageAllocateActivity passes
     * to the allocate-page screen as its starting range.
     */
    private int m_nPreSettedStartPage = -1;
    private int m_nPreSettedEndPage = -1;
    
    private SlideLayoutImageView templete_1 = null;
    private SlideLayoutImageView templete_2 = null;
    private SlideLayoutImageView templete_3 = null;
    private SlideLayoutImageView templete_4 = null;
    private SlideLayoutImageView templete_5 = null;
    private SlideLayoutImageView templete_6 = null;
    private SlideLayoutImageView templete_7 = null;
    private SlideLayoutImageView templete_8 = null;
    private SlideLayoutImageView templete_9 = null;
    private SlideLayoutImageView templete_10 = null;
    private SlideLayoutImageView templete_11 = null;

    /**
     * Key listener from mBTController, attached in onActivityCreated to the landscape slide-show
     * button only.
     */
    private View.OnKeyListener mBTkeyListener = null;

	/**
	 * Hides the note panel only when its hide animation ends, so the animation can play on a view
	 * that is still visible.
	 */
	private Animation.AnimationListener mSlideNoteHideListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) { }
	    @Override public void onAnimationRepeat(Animation animation) { }
	    @Override
	    public void onAnimationEnd(Animation animation) {
	    	if(mSlideNote != null)
	    		mSlideNote.setVisibility(View.GONE);
	    }
	};
	
	/**
	 * Same hand-off for the portrait manager: onHidePSlideManage installs it on the shared hide
	 * animation before starting it.
	 */
	private Animation.AnimationListener mSlidePManageHideListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) { }
	    @Override public void onAnimationRepeat(Animation animation) { }
	    @Override
	    public void onAnimationEnd(Animation animation) {
	    	if(mPSlideManageLayout != null)
	    		mPSlideManageLayout.setVisibility(View.GONE);
	    }
	};

    /**
     * Receives the 200 ms message posted by invalidateThumbnailDelayed; pptDelayHandleMessage
     * ignores the message content and invalidates all thumbnails.
     */
    private WeakRefDelayHandler mDelayHandler;

    {
    	// Field initializers and instance initializers run in source order before the constructor
    	// body, so this handler exists before any lifecycle callback can post to it.
    	mDelayHandler = new WeakRefDelayHandler(this);
    }
        	
	//썸네일
	private MasterThumbnailHandler mMasterThumbnailRequester = new MasterThumbnailHandler();
	/**
	 * Drives the requests for normal slide thumbnails. The engine callbacks below unlock it with
	 * setMakingThumbnail(false) and ask it for the next page.
	 */
	private ThumbnailHandler mThumbnailRequester = new ThumbnailHandler();
	/**
	 * Main message handler, reached by the fragment only through its weak reference. onDestroy
	 * removes message 1 and then drops this reference.
	 */
	private WeakRefPPTMainHandler   mHandler = new WeakRefPPTMainHandler(this);

	/**
	 * Static handler that reaches the fragment through a WeakReference, so queued messages do not
	 * keep a discarded fragment reachable; a message that arrives after the fragment is collected
	 * is dropped.
	 */
	private static class WeakRefPPTMainHandler extends Handler
	{
		private final WeakReference<PPTMainFragment> ref;

		WeakRefPPTMainHandler(PPTMainFragment ref)
		{
			this.ref = new WeakReference<PPTMainFragment>(ref);
		}

		@Override
		public void handleMessage(android.os.Message msg)
		{
			// Returns null once the fragment has been collected, in which case the message is
			// ignored.
			PPTMainFragment ppt = ref.get();
			if (ppt != null)
				ppt.pptMainHandleMessage(msg);
		}
	}

    /**
     * Portrait horizontal list. setListViewSize, setSlideMasterMode and several message cases cast
     * it to SlideDragNDropHorizontalListView, so the layout must supply that type.
     */
    private  HorizontalListView mPSlideList = null;

	//슬라이드 뷰
    private  ListView mLSlideList = null;

	/**
	 * Value of the message pptMainHandleMessage uses to dismiss mPopupMenu; getPopupInstance
	 * removes any pending copy before a new menu appears.
	 */
	public static final int POPUPMENU_DISMISS = 2;
	public static final int POPUPMENU_SHOWING_TIME = 2500;
	/**
	 * Value of the message that closes the slide-show settings dialog with a disconnect toast.
	 */
	public static final int SLIDE_SHOW_DIALOG_DISMISS = 3;

	/**
	 * Static and not final, so writing it changes the value for every instance of this fragment,
	 * not just one.
     *
     * Quality factor passed to ISlideObjStartEx for every slide thumbnail.
	 */
	public static float THUMBNAIL_QUALITY = 0.4f;

    /**
     * Shared note watcher. getSlideNoteString turns its isKeyboardInput flag off around
     * programmatic setText calls so that loaded text is not cut.
     */
    SlideNoteTextWatcher mSlideNoteTextWatcher = new SlideNoteTextWatcher();   
	// surfaceview visible and keypad visible
    protected boolean surfaceBackUp = false;

    /**
     * Receives the view settings dialog result, which onOpenViewDlg asks the dialog to send as
     * message 48.
     */
    private WeakRefPPTDlgHandler      mDlgHandler = new WeakRefPPTDlgHandler(this);

	/**
	 * Weak-reference handler for the delayed thumbnail invalidation; any message it receives calls
	 * pptDelayHandleMessage while the fragment is alive.
	 */
	private static class WeakRefDelayHandler extends Handler
	{
		private final WeakReference<PPTMainFragment> ref;

		WeakRefDelayHandler(PPTMainFragment ref)
		{
			this.ref = new WeakReference<PPTMainFragment>(ref);
		}

		@Override
		public void handleMessage(android.os.Message msg)
		{
			PPTMainFragment ppt = ref.get();
			if (ppt != null)
				ppt.pptDelayHandleMessage(msg);
		}
	}

	/**
	 * Weak-reference handler that forwards view settings dialog results to pptDlgHandleMessage.
	 */
	private static class WeakRefPPTDlgHandler extends Handler
	{
		private final WeakReference<PPTMainFragment> ref;

		private WeakRefPPTDlgHandler(PPTMainFragment ref)
		{
			this.ref = new WeakReference<PPTMainFragment>(ref);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PPTMainFragment ppt = ref.get();
			if (ppt != null)
				ppt.pptDlgHandleMessage(msg);
		}
	}

	// Memo Data
    private int mMemoId = -1;

    /**
     * Receives the object-insert dialog choice as the message what value, from 0 to 4.
     */
    protected WeakRefMasterHandler mMasterHandler = new WeakRefMasterHandler(this);

	/**
	 * Weak-reference handler that forwards the object-insert choice to pptMasterHandleMessage.
	 */
	private static class WeakRefMasterHandler extends Handler
	{
		private final WeakReference<PPTMainFragment> ref;

		private WeakRefMasterHandler(PPTMainFragment ref)
		{
			this.ref = new WeakReference<PPTMainFragment>(ref);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PPTMainFragment ppt = ref.get();
			if (ppt != null)
				ppt.pptMasterHandleMessage(msg);
		}
	}

    /**
     * Callbacks from both drag-and-drop list views. Each callback turns the adapter's 0-based
     * position into the engine's 1-based page number before it calls EditAPI or ISlideManage.
     */
    private SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener = new SlideDragNDropListView.SlideDragNDropListener() {		

		@Override
		public void onStartAnimation() {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onStartAnimation");
			// Marks the animation as running so that thumbnail callbacks arriving meanwhile defer
			// the list refresh.
			mbStartAnimation = true;
		}

		@Override
		public void onEndAnimation(int position) {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onEndAnimation");
			// The field is declared as SlideDragNDropAdapter, so this instanceof test only rules
			// out null; the same pattern recurs throughout the class.
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// A position of -1 means the animation ended without a new selection; in that case
				// only a list refresh deferred by OnPptDrawSlidesBitmap is applied.
				if(position != -1) {
					mSlideDragNDropAdapter.setSelectedPosition(position, true);
					if(mEvInterface != null) {
						// The engine counts pages from 1, so position 2 in the list selects page
						// 3.
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
					}
				} else {
					if(mThumbnailRequester.getUpdateThumbnail() == true) {
						mSlideDragNDropAdapter.notifyDataSetChanged();
						CMLog.d(LOG_CAT, "notifyDataSetChanged");
					}
				}
			}
			
			mbStartAnimation = false;
			// Clears the deferred-refresh flag whether or not it was used, so a later animation
			// starts clean.
			mThumbnailRequester.setUpdateThumbnail(false);
		}

		@Override
		public void onDrop(int from, int to) {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onDrop from:"+from+", to:"+to);
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// A drop refused by isDropable changes neither the adapter nor the engine.
				if(!isDropable(to))
					return;

				// moveMasterData keeps m_oSlideMasterItems in the same order as the adapter, so
				// master and layout lookups by position still match after the drop.
				if(mIsSlideMasterMode)
					moveMasterData(from, to);
				
				mSlideDragNDropAdapter.onDrop(from, to);
				// Moves the engine page one step per call, with ISlideManage code 4 for a drop
				// toward the front and code 3 toward the back, using 1-based indices. For from 4
				// and to 1 (0-based), index runs 5, 4, 3, which is from minus to calls; for from 1
				// and to 4, index runs 2, 3, 4.
				if(to < from) {
					for(int index = ++from; index > to+1; index--) {
						if(mEvInterface != null) {
							EV.PPTSLIDE_PAGE_LIST pptSlide = mEvInterface.EV().getPptslidePageList();
							// The page list is fetched again for every step, so each call sees the
							// order left by the previous one.
							mEvInterface.ISlideManage(4, index, 7, 0, 0, pptSlide);
						}
					}
				} else if(to > from) {
					for(int index = ++from; index < to+1; index++) {
						if(mEvInterface != null) {
							EV.PPTSLIDE_PAGE_LIST pptSlide = mEvInterface.EV().getPptslidePageList();
							mEvInterface.ISlideManage(3, index, 7, 0, 0, pptSlide);
						}
					}
				}
			}
		}

		@Override
		public void onSelect(View view, int position) {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onSelect index:"+position);
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// Saves any edited note text before the selection can move away from the current
				// slide.
				if(mSlideNote.getVisibility() == View.VISIBLE) {
					setSlideNoteString();
				}
				// Tapping the item that is already selected opens its command popup instead of
				// moving; password-protected documents get no popup.
				if(mSlideDragNDropAdapter.getSelectedPosition() == position) {
					if(!mDocInfo.isPassword()) {
						if(mIsSlideMasterMode)
							onCreateMasterPopupMenu(view, position);
						else
							onCreatePopupMenu(view, position);
					}
				} else {
					mSlideDragNDropAdapter.setSelectedPosition(position, true);
					if(mEvInterface != null) {
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
						hideIme();
					}
				}
			}
		}

		@Override
		public void onMoveNext() {
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// There is a next item while the selected index is below count minus 1; at the
				// last item, focus moves on to the landscape slide-show button.
				if(mSlideDragNDropAdapter.getCount()-1 > mSlideDragNDropAdapter.getSelectedPosition()) {
					mSlideDragNDropAdapter.setSelectedPosition(mSlideDragNDropAdapter.getSelectedPosition()+1, true);
					final AdapterView listView = getVisibleSlideList();
					if(listView != null)
						listView.setSelection(mSlideDragNDropAdapter.getSelectedPosition());
					
					if(mEvInterface != null) {
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mSlideDragNDropAdapter.getSelectedPosition() + 1);
						hideIme();
					}
				} else if(mSlideDragNDropAdapter.getCount()-1 == mSlideDragNDropAdapter.getSelectedPosition())
					mSlideShowBtn_landscape.requestFocus();
			}
		}

		@Override
		public void onMovePrevious() {
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				 
				// At index 0, focus moves up to the action bar instead of wrapping around.
				if (mSlideDragNDropAdapter.getCount() > 0
						&& mSlideDragNDropAdapter.getSelectedPosition() > 0) {
					 
					mSlideDragNDropAdapter.setSelectedPosition(mSlideDragNDropAdapter.getSelectedPosition()-1, true);
					final AdapterView listView = getVisibleSlideList();
					if(listView != null)
						listView.setSelection(mSlideDragNDropAdapter.getSelectedPosition());	
					
					if(mEvInterface != null) {
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mSlideDragNDropAdapter.getSelectedPosition() + 1);
						hideIme();
					}
				} else if(mSlideDragNDropAdapter.getSelectedPosition() == 0)
					moveToActionbar();				
			}
		}

		@Override
		public boolean isMasterMode() {
			return mIsSlideMasterMode;
		}

		@Override
		public boolean isMasterView() {
			// Any exception, for example an out-of-range selection, makes the answer false.
			try {
				if(mIsSlideMasterMode)
					return mSlideDragNDropAdapter.getItem(mSlideDragNDropAdapter.getSelectedPosition()).isMasterSlide() == true;
				else
					return false;
			} catch (Exception e){
				e.printStackTrace();
			}
			return false;
		}
		
		private boolean isDropable(int to) {
			// Refuses a drop only in master mode, only onto position 0, and only when the selected
			// item is not a master slide. Example: master mode, a layout item selected, target 0
			// gives false; the same drop with a master selected gives true.
			return (!isMasterMode() || mSlideDragNDropAdapter.getItem(mSlideDragNDropAdapter.getSelectedPosition()).isMasterSlide() || to != 0);
		}           
    };

	/**
	 * Scroll view of the most recently built layout popup; a posted runnable scrolls it back to
	 * the top after the popup is shown.
	 */
	private ScrollView scrollview = null;
	
	/**
	 * On ACTION_DOWN it disables every template view and then re-enables the touched one; on
	 * ACTION_UP outside the touched view's rectangle it re-enables them all. Returning false lets
	 * the views handle the touch themselves.
	 */
	private View.OnTouchListener mSlideLayoutTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {		
			switch(event.getAction()){
			case MotionEvent.ACTION_UP :
				Rect lyrct = new Rect();
				v.getDrawingRect(lyrct);
				if(!lyrct.contains((int)event.getX(), (int)event.getY()))
					setEnabledLayout(true);
				break;
				
			case MotionEvent.ACTION_DOWN :

				setEnabledLayout(false);
				v.setEnabled(true);
				break;
			}
			return false;
		}
	};

    /**
     * Palette callback. Colour type 11 opens the colour picker with tag 101 and the slide's
     * current background colour, and the pick comes back as request 21, where onActivityResult
     * applies it; any other type applies the chosen colour at once.
     */
    private ColorPaletteLinearLayout.OnClickListener mOnClickColorPalette = new ColorPaletteLinearLayout.OnClickListener() {
		@Override
		public void onClick(int colorType, int color) {
			// colour type 11 opens the colour picker with the slide's current background colour
			if(colorType == 11) {
				// Converts the 0-based selection to the 1-based slide number the engine expects.
				int nSlideNo = mSlideDragNDropAdapter.getSelectedPosition() + 1;
				int nSelectColor = mEvInterface.IGetSlideBackgroundColor(nSlideNo);
				onStartColorPickerActivity(101, nSelectColor);
				
			} else {
				mEvInterface.ISetSlideBackgroundColor(color);
			}
			
			// Dismisses and forgets the palette popup and clears the dismiss flag, so the next
			// touch is not swallowed.
			mPopupMenu.dismiss();
			mPopupMenu = null;
			mbDismissPopup = false;
		}
	};

    /**
     * Handles the entries of the slide and master popups. Most cases first change the adapter,
     * which returns the affected 0-based index, and then tell SlideManagerAPI using 1-based
     * numbers; entries that open another popup return before the shared dismiss at the end.
     */
    private View.OnClickListener slideSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	int nDeletePageIndex = -1;
            switch (view.getId()) {
            case R.id.slide_manage_popup_cut:
            	CMLog.d(LOG_CAT, "Copy : "+(mSlideDragNDropAdapter.getSelectedPosition()+1));
            	// onDelete removes the selected item and returns its 0-based index, which is
            	// converted to a page number for the cut.
            	nDeletePageIndex = mSlideDragNDropAdapter.onDelete();
            	SlideManagerAPI.getInstance().slideCut(nDeletePageIndex + 1);
                // A normal copy or cut makes the slide paste button available and the master paste
                // unavailable.
                setMasterCopyState(false);
                break;
            case R.id.slide_manage_popup_copy:
            	CMLog.d(LOG_CAT, "Copy : "+(mSlideDragNDropAdapter.getSelectedPosition()+1));
                SlideManagerAPI.getInstance().slideCopy(mSlideDragNDropAdapter.getSelectedPosition()+1);
                setMasterCopyState(false);
                break;

            case R.id.slide_manage_popup_paste:
            	CMLog.d(LOG_CAT, "Paste : "+(mSlideDragNDropAdapter.getSelectedPosition()+1));
            	// The adapter inserts the placeholder item first, so the paste uses the new item's
            	// 1-based position.
            	mSlideDragNDropAdapter.onInsert();
                SlideManagerAPI.getInstance().slidePaste(mSlideDragNDropAdapter.getSelectedPosition()+1);
                break;

            case R.id.slide_manage_popup_delete:
                nDeletePageIndex = mSlideDragNDropAdapter.onDelete();
                // The engine receives both the deleted page and the page that is selected after
                // the removal.
                SlideManagerAPI.getInstance().slideDelete(nDeletePageIndex+1, mSlideDragNDropAdapter.getSelectedPosition() + 1);
                break;

            case R.id.slide_manage_popup_duplication:
                // The duplicate item gets no image yet, so thumbnail drawing is marked incomplete
                // and restarted without delay.
                nDeletePageIndex = mSlideDragNDropAdapter.onDuplicate();
                SlideManagerAPI.getInstance().slideDuplication(nDeletePageIndex+1, mSlideDragNDropAdapter.getSelectedPosition()+1);
                mThumbnailRequester.setDrawAllThumbnail(false);
                mThumbnailRequester.request(0);
                break;

            case R.id.slide_manage_popup_hide:
            	// onHide toggles the item and returns its index; the engine is told the state now
            	// stored in the adapter, so both sides agree.
            	int nCurrentPage = mSlideDragNDropAdapter.onHide();
            	boolean bHide = mSlideDragNDropAdapter.getItem(nCurrentPage).isHideSlide();
                SlideManagerAPI.getInstance().slideHide(nCurrentPage + 1, bHide);
                ((PhEditActionBar)mActionBar).onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                mThumbnailRequester.request(0);
                mThumbnailRequester.setDrawAllThumbnail(false);
                break;
                
            case R.id.slide_manage_popup_background:
            	// Returns without the shared dismiss: onCreatePopupBackgroundColor dismisses the
            	// current menu itself before showing the palette.
            	onCreatePopupBackgroundColor();
            	return;
            	
            case R.id.slide_manage_popup_layout:
            	// Marks that the layout popup is being used for the existing slide rather than for
            	// adding one.
            	mbAddSlideAndChangeLayout = false;
            	onCreatePopupLayout();
            	return;

            case R.id.slide_manage_popup_more:
            	onCreatePopupMoreMenu();
            	
            	return;
                
            case R.id.slide_master_popup_cut:
                nDeletePageIndex = mSlideDragNDropAdapter.onDelete();
                // The master and layout indices come from m_oSlideMasterItems, which still holds
                // the pre-cut order; the master data and list are then rebuilt because later
                // positions shift.
                SlideManagerAPI.getInstance().masterSlideCut(nDeletePageIndex+1, getMasterIndex(nDeletePageIndex), getMasterLayoutIndex(nDeletePageIndex));
                setMasterCopyState(true);
                getSlideMasterPreData();
                onCreateSlideMasterList();
                updateSlideMasterList();
                break;

            case R.id.slide_master_popup_copy:
                // Copies the selected master entry by page, master index and layout index; master
                // paste becomes available and slide paste does not.
                SlideManagerAPI.getInstance().masterSlideCopy(mSlideDragNDropAdapter.getSelectedPosition() + 1, getMasterIndex(mSlideDragNDropAdapter.getSelectedPosition()), getMasterLayoutIndex(mSlideDragNDropAdapter.getSelectedPosition()));
                setMasterCopyState(true);
                break;

            case R.id.slide_master_popup_paste:
            	mSlideDragNDropAdapter.onInsert();
                // Pastes at the inserted item's 1-based position, then rebuilds master data, list
                // and thumbnails.
                SlideManagerAPI.getInstance().masterSlidePaste(mSlideDragNDropAdapter.getSelectedPosition() + 1, getMasterIndex(mSlideDragNDropAdapter.getSelectedPosition()), getMasterLayoutIndex(mSlideDragNDropAdapter.getSelectedPosition()));
                getSlideMasterPreData();
                onCreateSlideMasterList();
                updateSlideMasterList();
                break;

            case R.id.slide_master_popup_delete:
                // Removes the item from the adapter first; the engine is told to delete without
                // any index.
                mSlideDragNDropAdapter.onDelete();
                SlideManagerAPI.getInstance().masterSlideDelete();
                break;
                
            case R.id.slide_master_popup_object_insert:
            	showObjectInsertDialog();
            	break;

            case R.id.slide_master_popup_master_layout:
            	showMasterLayoutDialog();
            	break;
            	
            case R.id.slide_master_popup_more:
            	onCreateMasterMoreMenu();
            	return;
                
            default:
                break;
            }
            // Shared tail for entries that did not return: the menu closes and the dismiss flag is
            // cleared.
            mPopupMenu.dismiss();
            mPopupMenu = null;
            mbDismissPopup = false;
            // For cut, copy, delete, duplicate and hide, the stored item view and position are
            // cleared; paste and the master entries keep them.
            switch (view.getId()) {
            case R.id.slide_manage_popup_cut:
            case R.id.slide_manage_popup_copy:
            case R.id.slide_manage_popup_delete:
            case R.id.slide_manage_popup_duplication:
            case R.id.slide_manage_popup_hide:
            	tempVariableInit();
                break;
            }
        }
    };

    /**
     * One ImageAdapter per master in the layout popups; findAdapter maps the adapter of a clicked
     * grid back to its master index. The popup builders insert with add(i, adapter), so adapters
     * from earlier popups remain after the new ones.
     */
    private List<ImageAdapter> mMasterViewAdapterList = new ArrayList<ImageAdapter>();
    {
    	// Instance initializers may assign fields declared further down; since the declarations
    	// below have no initializers of their own, these values stand.
    	mChangedInMasterMode = false;
    }
    
    {
    	// Landscape-shaped paper is assumed until getPaperDirection reads the real direction when
    	// the document loads.
    	mPaperLandMode = true;
    }
	/**
	 * Set when a master function succeeds or a master layout page is found modified. onClickAdd
	 * and onCreatePopupLayout then rebuild the master data before showing layouts and clear it.
	 */
	private boolean mChangedInMasterMode;
	/**
	 * Chooses the list item layouts and the thumbnail width: 120 dp wide for landscape-shaped
	 * paper and 75 dp otherwise, at 90 dp high.
	 */
	private boolean mPaperLandMode;

	/**
	 * Inflates the slide layout through the fragment-aware inflater and routes the root's touch
	 * dispatch to this fragment. The root must be an OfficeRootFrameLayout, otherwise an
	 * IllegalArgumentException is thrown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//----------------------------------------------------------
		// set document type!
		//----------------------------------------------------------
		mStyleType = GUIStyleInfo.StyleType.eSlide;

		LayoutInflater _inflater = FragmentInflatorFactory.inflatorFor(inflater, this);
		View view = _inflater.inflate(R.layout.main_slide_view, container, false);

		if ( view instanceof OfficeRootFrameLayout == false) {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}

		OfficeRootFrameLayout root = (OfficeRootFrameLayout)view;
		root.setOnDispatchTouchEvent(this);

		return view;
	}

	/**
	 * Builds both slide managers, the note panel, the buttons and the memo manager once the host
	 * activity exists. If the base class throws InitException, the fragment finishes and none of
	 * this setup runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		// Dual View
		mExternalDisplayManager = new ExternalDisplayManager(this, 0);
		// Registered here and again in onResume, and removed in onPause.
		mExternalDisplayManager.registerListener();
		
		LayoutInflater _inflater = LayoutInflater.from(getActivity());
		_inflater = FragmentInflatorFactory.inflatorFor(_inflater, this);

		// Inflated with no parent, so it has no LayoutParams until it is added to a layout below.
		mPSlideManage = _inflater.inflate(R.layout.slide_manage_portrait, null);

		//------------------------------------------------------------------
		// P-Slide Manage List [ Horizontal List ]
		//------------------------------------------------------------------
		mPSlideList = (HorizontalListView) mPSlideManage.findViewById(R.id.slide_manage_port_list);
		// The instanceof test also filters out null, so a layout without the drag-and-drop list
		// type skips this wiring.
		if( mPSlideList instanceof SlideDragNDropHorizontalListView ) {
			mPSlideList.setOnScrollListener(this);
			((SlideDragNDropHorizontalListView) mPSlideList).setParent(this);
			((SlideDragNDropHorizontalListView) mPSlideList).setSlideDragNDropListener(mSlideDragNDropListener);
			((SlideDragNDropHorizontalListView) mPSlideList).setSlideIndicatorView(mPSlideManage.findViewById(R.id.slide_manage_indicator));
		}

		mPSlideManageLayout = (LinearLayout)findViewById(R.id.slide_manage);
		mPSlideManageLayout.addView(mPSlideManage);

		mPSlideManageBtnLayout = (LinearLayout)mPSlideManage.findViewById(R.id.slide_manager_btn_layout_portrait);

		// addView gave the view the parent's default LinearLayout params, which is why this cast
		// works only after the view has been added above; the height is then fixed at 100 dp.
		LinearLayout.LayoutParams mPsp = (LinearLayout.LayoutParams)mPSlideManage.getLayoutParams();
		mPsp.width=ViewGroup.LayoutParams.MATCH_PARENT;
		mPsp.height=Utils.dipToPixel(getActivity(), 100);
		mPSlideManage.setLayoutParams(mPsp);

		mLSlideManage = _inflater.inflate(R.layout.slide_manage_landscape, null);

		//------------------------------------------------------------------
		// L-Slide Manage List [ Vertical List ]
		//------------------------------------------------------------------
		mLSlideList = (ListView)mLSlideManage.findViewById(R.id.slide_manage_land_list);
		mLSlideManageBtnLayout = (LinearLayout)mLSlideManage.findViewById(R.id.slide_manager_btn_layout_landscape);
		if( mLSlideList instanceof SlideDragNDropListView ) {
			mLSlideList.setOnScrollListener(this);
			((SlideDragNDropListView) mLSlideList).setParent(this);
			((SlideDragNDropListView) mLSlideList).setSlideDragNDropListener(mSlideDragNDropListener);
			((SlideDragNDropListView) mLSlideList).setSlideIndicatorView(mLSlideManage.findViewById(R.id.slide_manage_indicator_landscape));
		}

		((RelativeLayout)findViewById(R.id.docViewLayoutLeft)).addView(mLSlideManage, 0);
		// As with the portrait view, the params exist only because addView has already run, and
		// the width is set to 130 dp.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mLSlideManage.getLayoutParams();
		lp.width  = Utils.dipToPixel(this,  130);
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mLSlideManage.setLayoutParams(lp);

		// Starts one parent width to the left and ends in place, with no vertical movement.
		mLManageShowAnimation  = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		mLManageShowAnimation.setDuration(300);

		//------------------------------------------------------------------
		// Open/Close Btn
		//------------------------------------------------------------------
		mSlideManageOpenCloseBtn = (ImageButton) findViewById(R.id.slide_manage_open_close_btn);
		// The toggle starts visible; the orientation handling below hides it in landscape.
		mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);
		mSlideManageOpenCloseBtn.setOnLongClickListener(this);
		mSlideManageOpenCloseBtn.setOnClickListener(this);

		//------------------------------------------------------------------
		// Slide Note
		//------------------------------------------------------------------
		mSlideNoteLayout = (FrameLayout)findViewById(R.id.slide_note_layout);
		mSlideNote = (View)findViewById(R.id.slide_note);
		mSlideNoteEditText = (ExEditText)findViewById(R.id.slide_note_edittext);
		// Turns off suggestions for the note editor while keeping the raw input type otherwise
		// unchanged.
		mSlideNoteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mSlideNoteTextView = (TextView)findViewById(R.id.slide_note_text);
		mSlideNoteEditText.addTextChangedListener(mSlideNoteTextWatcher);

		// Losing focus saves the note text, if the panel is visible, and closes the keyboard.
		mSlideNoteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			/** When focus chaged */
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus == false)
				{
					if (mSlideNote.getVisibility() == View.VISIBLE)
					{
						setSlideNoteString();
					}
					PhImmUtil.hideIme(PPTMainFragment.this, getSurfaceView().getWindowToken());
				}
			}
		});

		// Saves the note when back is pressed before the keyboard takes the key; returning false
		// lets the back key carry on as usual.
		mSlideNoteEditText.setOnKeyPreImeListener(new ExEditText.OnKeyPreImeListener() {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event)
			{
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (mSlideNote.getVisibility() == View.VISIBLE))
				{
					setSlideNoteString();
				}
				return false;
			}
		});

		// Keeps the keyboard from opening a full-screen extract editor for the note.
		int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		mSlideNoteEditText.setImeOptions(imeOptions);

		mMasterSlideImageLeft = Utils.dipToPixel(this, 0);
		mMasterSlideImageTop = Utils.dipToPixel(this, 0);
		mMasterSlideImageWidth = Utils.dipToPixel(this, 86);
		mMasterSlideImageHeight = Utils.dipToPixel(this, 65);

		//pen option
		mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		// Starting marker colour; the slide-show result can later replace it.
		mMarkerColor = getResources().getColor(R.color.marker_color01);

		mSlideShowBtn_portrait = (ImageView) findViewById(R.id.slide_manage_slideshow_btn_portrait);
		mSlideShowBtn_portrait.setOnLongClickListener(this);
		mSlideShowBtn_portrait.setOnClickListener(this);

		mAddSlideBtn_portrait  = (ImageView) findViewById(R.id.slide_manage_add_btn_portrait);
		mAddSlideBtn_portrait.setOnLongClickListener(this);
		mAddSlideBtn_portrait.setOnClickListener(this);

		mSlideShowBtn_landscape = (ImageView) findViewById(R.id.slide_manage_slideshow_btn_landscape);
		// The controller needs this fragment as listener before its key listener can be fetched.
		mBTController = new BTKeypadEventController(this);
		mBTkeyListener = mBTController.getBTKeyOnKeyListener();
		mSlideShowBtn_landscape.setOnKeyListener(mBTkeyListener);
		mSlideShowBtn_landscape.setOnLongClickListener(this);
		mSlideShowBtn_landscape.setOnClickListener(this);

		mAddSlideBtn_landscape  = (ImageView) findViewById(R.id.slide_manage_add_btn_landscape);
		mAddSlideBtn_landscape.setOnLongClickListener(this);
		mAddSlideBtn_landscape.setOnClickListener(this);
		
		// [문서뷰 모드] or [뷰모드로 열기 설정] 이면 버튼을 비활성화
		if (isViewMode()){
			// View mode removes both button rows, so no slide can be added and no show started
			// from the managers.
			mPSlideManageBtnLayout.setVisibility(View.GONE);
			mLSlideManageBtnLayout.setVisibility(View.GONE);
		}

		// Applies the layout for the current orientation once, before any configuration change
		// arrives.
		onOrientationChanged(getResources().getConfiguration().orientation);

		// Clears the memo view first; the real text panel is attached after the memo manager
		// exists.
		if (mMainLinearLayout != null)
			mMainLinearLayout.setMemoView(getActivity(), null);

		mView.requestFocus();

		//------------------------------------------------------------------
		// Memo
		//------------------------------------------------------------------
		mSlideDragNDropAdapter = SlideDragNDropAdapter.getInstance(getActivity());
		// The panel has to be found before SlideMemoManager is built, which reads it through this
		// fragment.
		mTextContentPanel = (TextContentPanel)findViewById(R.id.text_content_view);
		mMemoManager = new SlideMemoManager(this);
		
		// Screens at or below hdpi density get the small memo panel.
		if ( Utils.isBelowHdpiDensity(this)==true )
			mMemoManager.setSmallPanel();
		
		//===========
		//메모장 추가
		if (mMainLinearLayout != null)
		{
			mMainLinearLayout.setMemoView(getActivity(),mTextContentPanel);
			
			if ( Utils.isBelowHdpiDensity(this)==true )
				mMainLinearLayout.setSmallPanel();
		}
		
		// 뷰 모드로 열린 경우
		if ( ((PhDocEditInfo)mDocInfo).getOpenType() == 1)
		{
			// A document opened for viewing is treated as fully loaded at once, which lets the
			// orientation code show the managers.
			mIsTotalLoadComplete = true; //량 로딩 완료 플래그, View 모드 시점에서는 바로 로딩된 상태.
		}
		// Gives the memo manager the starting orientation.
		mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
		
		// Resets pencil, highlighter and ruler to their starting values.
		initPenOption();	
		
		// Under one B2BConfig company setting, the portrait manager starts closed.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			onHidePSlideManage(true, false);
		}
	}
	
	/**
	 * Resets the three thickness values to 5, 31 and 5; marker settings and colours are left as
	 * they are.
	 */
	private void initPenOption()
	{
		mPencilThickness = 5;
    	mHighlighterThickness = 31;
		mRulerThickness = 5;
	}

	//------------------------------------------------------------------------------
	//------------------------------------------------------------------------------
	@Override
	/** Shows the tooltip of the long-pressed slide manager button. */
	public boolean onLongClick(View v) {
		// Shows a tooltip for the long-pressed button and reports it handled; ids not listed here
		// return false.
		int nId = v.getId();

		if(nId == R.id.slide_manage_slideshow_btn_landscape) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_show);
			return true;
		}
		else if(nId == R.id.slide_manage_add_btn_landscape) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_insert);
			return true;
		}
		else if(nId == R.id.slide_manage_add_btn_portrait) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_insert);
			return true;
		}
		else if(nId == R.id.slide_manage_slideshow_btn_portrait) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_show);
			return true;
		}
		else if(nId == R.id.slide_manage_open_close_btn) {
			// The toggle's tooltip names what tapping would do next: hide when the manager is
			// open, show when it is closed.
			if(mbPSlideMangeOpen) {
				TooltipUtil.slideManagerHideShowBtnToolTip(getActivity(), v, getString(R.string.popup_str_slide_hide ));
			}
			else {
				TooltipUtil.slideManagerHideShowBtnToolTip(getActivity(), v, getString(R.string.slide_ani_menu_out ));
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void onResume() {
		// Engine handle from the document function, or else from the interface; 0 means none is
		// known.
		long nEngineHandle = 0;
		boolean bHandleChanged = false;
		if ( mDocFunction.getEngineHandle() != 0 )
			nEngineHandle = mDocFunction.getEngineHandle();
		else if(mEvInterface != null && mEvInterface.getNativeInterfaceHandle() != 0)
			nEngineHandle = mEvInterface.getNativeInterfaceHandle();
		
		// A known handle that differs from the interface's JNI handle means the engine changed
		// while paused; comparing before super.onResume catches it before the base class reacts.
		if ( nEngineHandle != 0 && nEngineHandle != mEvInterface.getJNIInterfaceHandleValue() )
			bHandleChanged = true;

		super.onResume();

		if( mExternalDisplayManager != null )
		{
			mExternalDisplayManager.registerListener();
		}
		
		if ( bHandleChanged == true )
		{
			// Rebuilds the slide list when the engine changed, so its items match the new engine's
			// pages.
			onCreateSlideList();	
		}
		// A stale dismiss flag would otherwise swallow the first touch after resuming.
		mbDismissPopup = false;
	}
	
	@Override
	public void onPause() {
		// Stops listening for display changes while paused.
		if( mExternalDisplayManager != null )
		{
			mExternalDisplayManager.unRegisterListener();
		}
		
		// Popups are dismissed so they are not left attached while paused.
		if( mPopupMenu != null && mPopupMenu.isShowing() ) {
			mPopupMenu.dismiss();
		}		
		// Slide Note
		if ( mSlideNote.getVisibility() == View.VISIBLE ){
			// Saves an edited note before pausing.
			setSlideNoteString();
		}
		
		super.onPause();
	}
	
	/**
	 * The adapter comes from SlideDragNDropAdapter.getInstance rather than from a constructor, so
	 * its items are cleared explicitly once the screen finishes.
	 */
	@Override
	public void finish() {
		super.finish();
		if( mSlideDragNDropAdapter != null ) {
			mSlideDragNDropAdapter.onClear();
		}
	}
	
	//==================================================
	//			Activity Life Cycle
	//--------------------------------------------------
	@Override
	public void onDestroy()
	{
		// When the document info was never set up, only the base teardown runs.
		if(mIsNotDocInfoInit == true) {
			super.onDestroy();
			return;
		}
		
		// Pending note reloads are removed before the handler reference is dropped, and all
		// thumbnail work is cancelled.
		mHandler.removeMessages( 1 );
		mThumbnailRequester.removeAllMessage();
		mHandler = null;
		
		if(mVideoFrameLayout != null)
		{
			// The video is stopped before its layout is destroyed.
			onStopVideo();
			mVideoFrameLayout.onDestroy();
			mVideoFrameLayout = null;
		}
		
		if(CMModelDefine.B.USE_CHECK_MEMORYLEAK()){
			// Detaches listeners and drops view references only when the memory-leak check flag is
			// on.
			finalizePPTMainActivity();
		}
		
		if(mTextContentPanel != null)
		{
			// Finalizes the memo panel and drops the reference.
			mTextContentPanel.finallizeView();
			mTextContentPanel = null;
		}
		
		if(mNotifiacationPopup != null)
		{
			// Closes the last-page notification if it is still open.
			mNotifiacationPopup.dismiss();
			mNotifiacationPopup = null;
		}

		super.onDestroy();

	}
	
	/**
	 *   slide show pen options methods
	 */
	protected void makeSlideShowPenOptions(Intent intent)
	{
		// The extra keys here must match those that onActivityResult reads back when the slide
		// show returns.
		intent.putExtra("POINTER_COLOR", mPointerColor);
		intent.putExtra("MARKER_TYPE", mMarkerType);
		intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
		intent.putExtra("MARKER_COLOR", mMarkerColor);
		intent.putExtra("PEN_THICKNESS", mPencilThickness);
		intent.putExtra("HIGHLIGHT_THICKNESS", mHighlighterThickness);
		intent.putExtra("RULER_THICKNESS", mRulerThickness);
	}

    /**
     * Dispatches on the request code. Any result other than OK returns early, except that a slide
     * show (request 11) that returns need_terminate also closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CMLog.d("PPTMainFragment", "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
        {
            if (requestCode == 11)
            {
                if(data != null && data.getBooleanExtra("need_terminate", false))
                {
                    finish();
                }
            }
            return;
        }

        switch (requestCode)
        {
        // Slide show return: registers this fragment as view listener again, takes back the pen
        // settings and restores the screen mode saved before the show.
        case 11:
            mEvInterface.ISetListener(null, this, null);

            if (data != null)
            {
                Bundle extras = data.getExtras();
                int nDefPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
                // Each missing key falls back to a default; pointer and marker colour both fall
                // back to the first pointer colour.
                mPointerColor = extras.getInt("POINTER_COLOR", nDefPointerColor);
                mMarkerType = extras.getInt("MARKER_TYPE", 0);
                mMarkerThickness = extras.getInt("MARKER_THICKNESS", 10);
                mMarkerColor = extras.getInt("MARKER_COLOR", nDefPointerColor);
                mPencilThickness = extras.getInt("PEN_THICKNESS", 10);
                mHighlighterThickness = extras.getInt("HIGHLIGHT_THICKNESS", 31);
                mRulerThickness = extras.getInt("RULER_THICKNESS", 5);
            }
            CMLog.d("PPTMainFragment", "PPTMaintActivity  mView.getWidth() =" + mView.getWidth() + "mView.getHeight() = " + mView.getHeight());

            // Restores the view from the saved flag. If the editor was continuous before and is
            // now single in portrait, 292, the mode this class pairs with continuous view, is
            // applied; if it was single and is now continuous, 293 is applied. Example: saved 1,
            // current 0, portrait gives 292.
            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            // View mode 4 is set again on return, as the other slide-show paths here do.
            mEvInterface.ISetViewMode(4);
            mbeforeSlideShowForScreenMode = 0;
            // The slide show may have moved pages, so the list selection is synced with the
            // engine's current page.
            onUpdateSlideListForMovePage();

            mActionBar.hideChild();
            break;
        case 21:
            // The base document function sees the colour result first; this fragment then handles
            // only its own background request.
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);

            int color_value = -1;
            int color_type = -1;
            if (data != null)
            {
                color_value = data.getIntExtra("color_value", -1);
                color_type = data.getIntExtra("color_type", -1);
            }
            // Only colour type 101, the slide background request from the palette, changes the
            // slide background here.
            if (color_type == 101)
            {
                mEvInterface.ISetSlideBackgroundColor(color_value);
            }
            break;
        case 40:
            // Resets the video frame's status to 0 when request 40 returns.
            mVideoFrameLayout.setVideoStatus(0);
            break;
        case 23:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 37:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 38:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 26:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        // Transition return: restores the screen mode like the slide-show return, then restores
        // the zoom if data came back, otherwise resets the view mode.
        case 41:
            mEvInterface.ISetListener(null, this, null);

            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            if (data != null)
            {
                int ZOOM_RATIO = data.getIntExtra("ZOOM_RATIO", 0);
                // Applies the zoom ratio that SlideTransitionActivity returned; it received the
                // current ratio when launched.
                EvInterface.getInterface().ISetZoom(0, ZOOM_RATIO, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            }
            else
            {
                mEvInterface.ISetViewMode(4);
            }

            mbeforeSlideShowForScreenMode = 0;
            onUpdateSlideListForMovePage();
            // Refreshes the list so that transition marks on the thumbnails are redrawn.
            mSlideDragNDropAdapter.notifyDataSetChanged();
            break;
        case 63:
        case 17:
        case 18:
        case 5:
        case 29:
            // These request codes belong to the base document function, which handles their
            // results.
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        // Allocate-page result. With an external display, the range is stored and the flag makes
        // the settings dialog keep it; without one, the show starts 300 ms later with the chosen
        // range.
        case 66:
            final int nStartPage = data.getIntExtra("START_PAGE_NUM", 0);
            final int nEndPage = data.getIntExtra("LAST_PAGE_NUM", 0);

            if (mExternalDisplayManager.hasExternalDisplay())
            {
                mIsSlideShowAllocatePage = true;
                setSlideShowRange(nStartPage, nEndPage); // range 설정해 줌.
                showSlideShowSettingsDialog(nStartPage);
            }
            else
            {
                // The short delay lets the returning screen settle before the slide-show activity
                // is launched.
                getView().postDelayed(new Runnable(){
                    @Override
                    public void run()
                    {
                        setSlideShowRange(nStartPage, nEndPage); // range 설정해 줌.
                        onSlideShowStart(nStartPage);
                    }
                }, 300);
            }
            break;
        case 65:
            // Inserts the online video whose URL the insert screen returned.
            insertOnlineVideoToSlide(data.getStringExtra("hyperlink_string_url"));
            break;
        case 42:
            mEvInterface.ISetListener(null, this, null);
            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            mEvInterface.ISetViewMode(4);
            mbeforeSlideShowForScreenMode = 0;

            // Passes the view size to IChangeScreen twice, first with argument 0 and then with 1,
            // swapping width and height on the second call.
            mEvInterface.IChangeScreen(0, mView.getWidth(), mView.getHeight(), 0);
            mEvInterface.IChangeScreen(1, mView.getHeight(), mView.getWidth(), 0);

            onUpdateSlideListForMovePage();

            break;
        // Animation result. The array holds 12 values when the animation component is enabled and
        // 15 otherwise; any other length or a missing array adds nothing, and a value outside its
        // enum's range throws when values() is indexed.
        case 43:
            mEvInterface.ISetListener(null, this, null);

            int[] effectArray = data.getIntArrayExtra("animation_effect");

            if (CMModelDefine.B.USE_ANIMATION_COMPONENT())
            {
                // 확장 애니메이션 정보 (12개 값)
                if (effectArray != null && effectArray.length == 12)
                {
                    // Page 0 is only used to fetch an info object; nPage is then overwritten from
                    // the first array value.
                    int cur_page = 0;

                    SlideAPI.AnimationInfo aInfo = SlideAPI.getInstance().getAnimationInfo(cur_page);
                    aInfo.nPage = effectArray[0];
                    aInfo.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[effectArray[1]];
                    aInfo.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[effectArray[2]];
                    aInfo.oPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[effectArray[3]];
                    aInfo.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[effectArray[4]];
                    aInfo.nDuration = effectArray[5];
                    aInfo.nDelay = effectArray[6];
                    aInfo.nColor = effectArray[7];
                    aInfo.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[effectArray[8]];
                    aInfo.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[9]];
                    aInfo.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[10]];
                    aInfo.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[effectArray[11]];

                    // Adds the filled info to the engine's animation list.
                    SlideAPI.getInstance().addAnimationInfo(aInfo, true);
                }
            }
            else
            {
                // 기본 애니메이션 정보 (15개 값)
                if (effectArray != null && effectArray.length == 15)
                {
                    int cur_page = 0;

                    SlideAPI.AnimationInfo aInfo = SlideAPI.getInstance().getAnimationInfo(cur_page);
                    aInfo.nPage = effectArray[0];
                    aInfo.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[effectArray[1]];
                    aInfo.oDirection = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[effectArray[2]];
                    aInfo.oShapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[effectArray[3]];
                    aInfo.oSpokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[effectArray[4]];
                    aInfo.oPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[effectArray[5]];
                    aInfo.oPreset = SlideAPI.ANIMATION_PRESET_TYPE.values()[effectArray[6]];
                    aInfo.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[effectArray[7]];
                    aInfo.nDuration = effectArray[8];
                    aInfo.nDelay = effectArray[9];
                    aInfo.nColor = effectArray[10];
                    aInfo.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[effectArray[11]];
                    aInfo.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[12]];
                    aInfo.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[13]];
                    aInfo.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[effectArray[14]];

                    SlideAPI.getInstance().addAnimationInfo(aInfo, true);
                }
            }

            // Restores the screen mode saved when the animation screen was launched, in the same
            // way as the slide-show return.
            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            mbeforeSlideShowForScreenMode = 0;

            // Refreshes the thumbnails so the new animation state is shown.
            mSlideDragNDropAdapter.notifyDataSetChanged();

            break;
        default:
            break;
        }
    }

    /**
     * Maps engine string ids to localized text for titles, placeholders, master and layout names
     * and chart labels; ids not listed here go to the base class.
     */
    @Override
    public String onGetResId(int id)
    {
        switch (id)
        {
        case 1:
            return getResources().getString(R.string.po_new_ppt_add_title);

        case 2:
            return getResources().getString(R.string.po_new_ppt_add_subtitle);

        case 3:
            return getResources().getString(R.string.po_new_ppt_add_text);

        // Ids 21 to 28 are master placeholder labels and 29 to 40 plus 47 are master or layout
        // names; no id appears twice in this switch.
        case 21:
            return getResources().getString(R.string.string_slide_master_type_master_title);
        case 22:
            return getResources().getString(R.string.string_slide_master_type_master_subtitle);
        case 23:
            return getResources().getString(R.string.dm_chart);
        case 24:
            return getResources().getString(R.string.dm_table);
        case 25:
            return getResources().getString(R.string.string_slide_master_type_media);
        case 26:
            return getResources().getString(R.string.slide_ani_frame_picture);
        case 27:
            return getResources().getString(R.string.string_slide_master_type_camera);
        case 28:
            return getResources().getString(R.string.dm_page_footer);

        case 29:
            return getResources().getString(R.string.string_slide_master_name_office_theme);
        case 30:
            return getResources().getString(R.string.string_slide_master_name_title);
        case 31:
            return getResources().getString(R.string.string_slide_master_name_obj);
        case 32:
            return getResources().getString(R.string.string_slide_master_name_sechead);
        case 33:
            return getResources().getString(R.string.string_slide_master_name_twoobj);
        case 34:
            return getResources().getString(R.string.string_slide_master_name_twotext_twoobj);
        case 35:
            return getResources().getString(R.string.string_slide_master_name_titleonly);

        // Ids 42 to 46 label the five outline depth levels of a master object placeholder.
        case 42:
            return getResources().getString(R.string.string_slide_master_object_1_depth);
        case 43:
            return getResources().getString(R.string.string_slide_master_object_2_depth);
        case 44:
            return getResources().getString(R.string.string_slide_master_object_3_depth);
        case 45:
            return getResources().getString(R.string.string_slide_master_object_4_depth);
        case 46:
            return getResources().getString(R.string.string_slide_master_object_5_depth);

        case 47:
            return getResources().getString(R.string.string_slide_master_name_user_design);

        case 36:
            return getResources().getString(R.string.fm_msg_blank);
        case 37:
            return getResources().getString(R.string.string_slide_master_name_objtx);
        case 38:
            return getResources().getString(R.string.string_slide_master_name_pictx);
        case 39:
            return getResources().getString(R.string.string_slide_master_name_vertx);
        case 40:
            return getResources().getString(R.string.string_slide_master_name_vertitle_and_tx);

        // Ids 16 to 20 name slide types; 350 to 353 are chart labels.
        case 16:
            return getResources().getString(R.string.string_slide_type_chart);
        case 17:
            return getResources().getString(R.string.string_slide_type_table);
        case 18:
            return getResources().getString(R.string.string_slide_type_media);
        case 19:
            return getResources().getString(R.string.string_slide_type_picture);
        case 20:
            return getResources().getString(R.string.string_slide_type_camera);

        case 350:
            return getResources().getString(R.string.dm_chart_layout_title);
        case 351:
            return getResources().getString(R.string.dm_chart_layout_axis_title);
        case 352:
            return getResources().getString(R.string.string_chart_data_ver_column);

        case 353:
            return getResources().getString(R.string.dm_etc);
        }
        // Ids not handled here fall through to the base class.
        return super.onGetResId(id);
    }

    @Override
    protected void onCreateBase()
    {
        // mSurfaceView and mView hold the same view object under two types.
        mSurfaceView = (EvBaseView)findViewById(R.id.EvBaseView);
        mView = (EvBaseView)mSurfaceView;

        onCreateBaseExt();

        // 메뉴 이벤트 및 기능..
        mDocFunction = new PhDocEditFunction(this);
        // Editing needs the edit-capable function and gesture controller instead of the viewer
        // ones.
        mGestureCtrl = new PhGestureEditCtrl(this);

        mPrintHelper = new PrintHelper(this);
    }

    @Override
    protected void onCreateExtension()
    {
        // The edit action bar is given the open path of the document.
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
        // Caches the main edit panel; onChangeEditMode and several layout decisions check whether
        // it is shown.
        mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
    }

    @Override
    public void setEngineListener()
    {
        // 엔진이벤트 핸들러를 설정한다.
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        // 뷰 이벤트 핸들러를 설정한다.
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    @Override
    protected void setEngineClearListener()
    {
        // 엔진이벤트 핸들러를 삭제한다.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    /**
     * Routes engine and activity events. In slide master mode, requests to insert images, media,
     * gallery pictures, camera shots, charts, tables or video are dropped.
     */
    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg msg, final int nValue1, int nValue2, int nValue3, int nValue4, final Object... objects)
    {
        // 슬라이드 마스터 모드에서는 개체 삽입 이벤트를 무시한다.
        if (mIsSlideMasterMode && (msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE || //
                msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA || //
                msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE || //
                msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO))
        {
            return;
        }

        switch (msg)
        {
        case ON_INITIALIZED:
            break;
        // 새 문서 로드 완료
        case ON_NEW_DOCUMENT:
            // onLoadComplete runs first, so the slide list exists before changeLayout reads its
            // selected position.
            onLoadComplete(nValue1);
            // The first slide of a new presentation takes the layout chosen in SecSlideLayoutActivity.
            if (getIntent().getIntExtra("key_ppt_template", -1) >= 0)
                changeLayout(0, getIntent().getIntExtra("key_ppt_template", -1));
            break;
        // 문서 로드 완료
        case ON_LOAD_COMPLETE:
            onLoadComplete(nValue1);
            // Smart guide and animation path preferences are read, then pushed to the engine.
            getViewSettingPreference();
            setViewSettingPreferenceToEngine();
            break;
        // 여기부터는 에디터 전용
        case ON_INSERT_BLANK_IMAGE:
            // Any failure reading objects[0], whether missing, null or another type, leaves the
            // flag false instead of throwing.
            boolean insert = false;
            try
            {
                insert = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert);
            break;
        case ON_INSERT_BLANK_MOVIE:
            boolean insert2 = false;
            try
            {
                insert2 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            // Movie insertion is passed on only for documents whose extension type is 6.
            if (mDocInfo.getDocExtType() == 6)
                ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert2, false);
            break;
        case ON_INSERT_BLANK_GALLERY:
            boolean insert3 = false;
            try
            {
                insert3 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert3, false);
            break;
        case ON_INSERT_BLANK_CAMERA:
            boolean insert4 = false;
            try
            {
                insert4 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert4);
            break;
        case ON_INSERT_BLANK_CHART:
            boolean insert5 = false;
            try
            {
                insert5 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert5);
            break;
        case ON_INSERT_BLANK_TABLE:
            boolean insert6 = false;
            try
            {
                insert6 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert6);
            break;
        case ON_INSERT_BLANK_VIDEO:
            boolean insert7 = false;
            try
            {
                insert7 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert7, true);
            break;
        case eOnTemplateDocument:
        case eOnNewDocument:
            // New and template documents set the device resolution.
            setDeviceResolution();
            break;
        case eOnInfraPenDrawing:
            // A value of 1 re-enables only the slide-show buttons; any other value re-enables all
            // four manager buttons.
            if (nValue1 == 1)
            {
                mSlideShowBtn_portrait.setEnabled(true);
                mSlideShowBtn_landscape.setEnabled(true);
            }
            else
            {
                mSlideShowBtn_portrait.setEnabled(true);
                mAddSlideBtn_portrait.setEnabled(true);
                mSlideShowBtn_landscape.setEnabled(true);
                mAddSlideBtn_landscape.setEnabled(true);
            }
            break;
        case eOnHideEditPanel:
            // The panel messages below are forwarded to the document function with their values
            // unchanged.
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, nValue1);
            break;
        case eOnHideComponentEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, nValue1);
            break;
        case eOnShowEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, nValue1);
            break;
        case eOnLocaleChangedEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
            break;
        case eOnSetFontStyleEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, nValue1, nValue2);
            break;
        case eOnSetFontSizeEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, nValue1);
            break;
        case eOnSetPAlignEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, nValue1);
            break;

        case eOnHidePPTCheckEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK, nValue1);
            break;
        default:
            super.onActivityEvent(msg, nValue1, nValue2, nValue3, nValue4, objects);
            break;
        }
    }
    
    @Override
    public void onClickActionBarMenu(boolean IsPanelShow) {
        // Opening a menu cancels thumbnail work, closes the note and memo, and stops video while
        // keeping its controls.
        super.onClickActionBarMenu(IsPanelShow);
        mThumbnailRequester.removeAllMessage();
        onHideSlideNote();
        onHideMemoView();
        onStopVideoWithOutRemoveCtrl();
        if( IsPanelShow && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
        // Leaving crop mode also switches the engine's image crop mode off.
        if(getActionMode() == PhBaseDefine.PhActionMode.CROP){
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
    }

    @Override
    public void onClickActionBarUndoRedo() {
        // Undo and redo cancel both thumbnail requesters, because the pages may change under them.
        super.onClickActionBarUndoRedo();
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
                // Command 41 toggles the portrait manager, hiding it with animation.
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
               // Toggles the pen drawing frame and then redraws every thumbnail.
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
           // Command 132 turns text input off and 292 turns it on again; both then send the
           // pen-drawing event with 1, which enables the slide-show buttons.
           case 132:
               mInputProc.setDisableTextInput(true);
               onActivityEvent(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing,1,0,0,0,0);
               break;              
           case 292:
               mInputProc.setDisableTextInput(false);
               onActivityEvent(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing,1,0,0,0,0);
               break;
            default:
                    // Unlisted commands go to the base class.
                    super.onActionBarEvent(command);
                break;
		}
    }
    
    public void invalidateThumbnail(){
        // Clearing the image flags makes every item count as needing a thumbnail for the scans
        // that follow.
        setThumbnailNone();
        updateSlideThumbList();
    }

    public void invalidateThumbnailDelayed(){        
        // Any later call replaces nothing: each call queues its own message 0, and each one
        // invalidates when it arrives.
        mDelayHandler.sendEmptyMessageDelayed(0, 200);
    }

    public void pptDelayHandleMessage(Message msg) {
        // The message content is not read.
        invalidateThumbnail();
    }

    private void setThumbnailNone(){
        // Marks every adapter item as having no image.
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
                // Commands 23 and 24 forward the object control type, the value 3 and the document
                // extension type.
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
        // Callback 1034 is ignored entirely, before any state below changes.
        if (callBackID == 1034) {
            CMLog.d("PPTMainFragment", "Invalid call : onDrawBitmap");
            return;
        }
        // Callback 323 stops a playing video but keeps its controls.
        if (callBackID == 323)
            onStopVideoWithOutRemoveCtrl();

        // For a document opened for viewing in landscape, every callback except 46 makes sure the
        // landscape manager is visible.
        if (mDocInfo.getOpenType() == 1 && getResources().getConfiguration().orientation == 2 && callBackID != 46)
            onShowLSlideManage();

        // Records when the first draw happened, for the FPS tracker.
        if (callBackID == 2 && mSurfaceView.getFPS().m_bIsFirstOnDraw)
            mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());

        // Both flags follow the latest callback id, so they clear themselves on the next different
        // callback.
        mbScrolling = callBackID == 26;
        mbFlicking = callBackID == 61;
        // Callback 46 leaves the stored id unchanged, so canRequestThumbnail still sees the one
        // before it.
        if (callBackID != 46)
            mCallPPTBackID = callBackID;

        // For callbacks 262, 292 and 293, pending note reloads and all thumbnail work are
        // cancelled instead of syncing the list.
        if (callBackID != 262 && callBackID != 292 && callBackID != 293) {
            onUpdateSlideListForMovePage();
        } else {
            mHandler.removeMessages(1);
            mThumbnailRequester.removeAllMessage();
            mMasterThumbnailRequester.removeAllMessage();
        }
        super.onDrawBitmap(callBackID, bShowAutofit, nCurrentMode, nTrace, lastTraceParam);

        // Edit status bits 1, 2 or 0x10 cause the undo and redo buttons to be refreshed after the
        // base draw.
        long editStatus = EditAPI.getInstance().getEditStauts();
        if ((editStatus & 2L) == 2L || (editStatus & 1L) == 1L || (editStatus & 0x10L) != 0L)
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);

        // Callback 11 stops the response timer, unlocks the requester and starts a fresh thumbnail
        // pass.
        if (callBackID == 11) {
            mThumbnailRequester.onFinalizeTimer();
            mThumbnailRequester.setMakingThumbnail(false);
            mThumbnailRequester.request(0);
        }
    }

    @Override
    public void onDrawBlockBitmap(int nCallId) {
        // Block draws also sync the list selection before the base class handles them.
        onUpdateSlideListForMovePage();
        super.onDrawBlockBitmap(nCallId);
    }

    @Override
    public void setViewMode(boolean isViewMode) {
        // Extension types 11 and 12 are forced into view mode whatever was asked, and the local
        // flag is changed too so the controls below match.
        if (mDocInfo.getDocExtType() != 11 && mDocInfo.getDocExtType() != 12)
            super.setViewMode(isViewMode);
        else {
            isViewMode = true;
            super.setViewMode(true);
        }

        // Saves the note, then reloads it through message 1 so that its editability is decided
        // again for the new mode.
        if (mSlideNote.getVisibility() == View.VISIBLE) {
            setSlideNoteString();
            mHandler.sendEmptyMessage(1);
        }
        // Both button rows and the note editor follow the resulting mode.
        mPSlideManageBtnLayout.setVisibility(isViewMode ? View.GONE : View.VISIBLE);
        mLSlideManageBtnLayout.setVisibility(!isViewMode ? View.VISIBLE : View.GONE);
        mSlideNoteEditText.setEnabled(!isViewMode);
    }

    @Override
    protected void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();
        // Documents opened for viewing get view mode 4 again after the bitmap sync.
        if (((PhDocEditInfo)mDocInfo).getOpenType() == 1)
            EvInterface.getInterface().ISetViewMode(4);
        // Asks the document function for page thumbnails.
        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
        if (!((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword())
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        // Posted so that it runs after the current handler work, once the bitmap sync has
        // finished.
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
        // A content search in portrait closes the portrait manager without changing its remembered
        // open state.
        if (mIsContentSearch && getOrientation() == 1)
            onHidePSlideManage(false, false);
        if (getOrientation() == 2 && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER)
            onShowLSlideManage();

        // A bookmarked page above 0 produces a notification placed below the status bar, the
        // action bar and a fixed margin.
        mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (mLastOpenPageNuminfo > 0) {
            String fileName = getIntent().getStringExtra("key_filename");
            int topMargin = Utils.getStatusBarHeight(getWindow()) + mActionBar.getHeight()
                    + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
            mNotifiacationPopup = new CommonNotificationPopupWindow(getActivity(), fileName, topMargin, getDocInfo().getDocType());
            mNotifiacationPopup.show();
        }
        // Animation selection mode is switched on after the current message completes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvInterface.ISelectAnimationMode(true);
            }
        });
    }

    @Override
    public boolean onChangeEditMode(boolean isEditMode) {
        // Switching modes is refused while the main edit panel is shown.
        if (mPanelEditMain != null && mPanelEditMain.isShown())
            return false;
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            // Leaves crop mode before the switch, as the menu click does.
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
        // Captured before the list update below, so the drag is stopped on the list that was
        // visible before the change.
        final AdapterView<ListAdapter> pView = getVisibleSlideList();
        
        // Item layouts depend on orientation, so the list is rebuilt with the right layout for the
        // current mode.
        if(!mIsSlideMasterMode)
            onUpdateSlideList();
        else
            onUpdateSlideMasterList();
        
        // instanceof also skips a null view, so the null checks inside cannot fail.
        if(pView instanceof SlideDragNDropListView) {
            SlideDragNDropListView pListView = (SlideDragNDropListView)pView;
            
            if(pListView != null)
                pListView.onStopDrag();
        } else if (pView instanceof SlideDragNDropHorizontalListView) {
            SlideDragNDropHorizontalListView pListView = (SlideDragNDropHorizontalListView)pView;
            if(pListView != null)
                pListView.onStopDrag();
        }
        
        // Popups are dismissed; their dismiss listeners clear the fields.
        if(mPopupMenu != null) {
            mPopupMenu.dismiss();
            mbDismissPopup = false;
        }
        
        if(mPopupLayout != null) {
            mPopupLayout.dismiss();
            mbDismissPopup = false;
        }
        
        // Saves the note before the layout changes.
        if( mSlideNote.getVisibility() == View.VISIBLE )
            setSlideNoteString();
        
        // Any orientation other than portrait takes this branch.
        if( orientationType != 1 ) {
            if (mbPSlideMangeOpenOption && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
                onShowLSlideManage();
            
            // The landscape list starts idle, so thumbnail requests are not blocked by a stale
            // scroll state.
            mListScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            
            onHideSlideManageOpenButton();
            CMLog.i("PPTMainFragment", "***onChangeScreen: " + orientationType);
            onHidePSlideManage(false, false);
            // The landscape manager is shown only after full load, and not under the one B2BConfig
            // company setting checked here.
            if(mIsTotalLoadComplete && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER)
                onShowLSlideManage();
            // The open edit panel takes precedence over the landscape manager.
            if( mPanelEditMain.isShown() )
                onHideLSlideManage();
        } else {
            
            onHideLSlideManage();

            // In portrait, a visible note keeps the toggle and the portrait manager hidden.
            if( mSlideNote.getVisibility() != View.VISIBLE ) {
                onShowSlideManageOpenButton();

                // Tablets reopen the manager when it was remembered open; phones also require the
                // edit panel to be hidden.
                if(Utils.isTablet(getActivity())) {
                    
                    if(mIsTotalLoadComplete) {
                        if(mbPSlideMangeOpen)
                            onShowPSlideManage();
                    }
                    
                } else {
                    if(mIsTotalLoadComplete)  {
                        if (mbPSlideMangeOpen && !mPanelEditMain.isShown())
                            onShowPSlideManage();
                    }
                }
            }
        }
        super.onOrientationChanged(orientationType);
    }        

    @Override
    protected void onLocaleChanged(int localeMode) {
        
        // Note labels are set again in the new language; tablets hide the text label.
        mSlideNoteEditText.setHint(R.string.dm_view_slide_note);
        if( Utils.isPhone(getActivity()) )
            mSlideNoteTextView.setText(R.string.dm_view_slide_note);
        else
            mSlideNoteTextView.setVisibility(View.GONE);

        // 현재 Orientation을 구해서 ChangeScreen을 호출 한다.
        int orient = mView.getResources().getConfiguration().orientation == 2 ? 1 : 0;
        // Configuration orientation 2, landscape, becomes 1 for the engine and anything else
        // becomes 0.
        mEvInterface.IChangeScreen( orient, mView.getWidth(), mView.getHeight(), 0);

        // The more popup, if one was built, gets its button labels set again.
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
            // Only a shown memo is relocalized.
            mMemoManager.onLocaleChanged();
        }
        
        super.onLocaleChanged(localeMode);
    }
    
    /**
     * Under the memory-leak check flag, detaches listeners, finalizes the portrait list and drops
     * view references so that they can be collected.
     */
    protected void finalizePPTMainActivity() {
        if(CMModelDefine.B.USE_CHECK_MEMORYLEAK()){
            mSlideLayoutTouchListener = null;
            mSlideDragNDropListener = null;
            
            if(mSlideShowBtn_portrait!=null){
                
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
                
                // The root view is taken before the reference is dropped, so its drawables can be
                // unbound afterwards.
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
        // No message is handled once the host is finishing.
        if( isFinishing() )
            return;
        switch(msg.what) {
        case 1:
            // Message 1 reloads the note from the engine and decides whether it can be edited.
            getSlideNoteString();
            decideSlideNoteEditable();
            break;
        case 2:
            // Message 2 dismisses the command menu if one is open.
            if( mPopupMenu != null ) 
                mPopupMenu.dismiss();
            break;
        case 3:
        	// Message 3 dismisses the settings dialog with a disconnect toast, but only while it
        	// is showing.
        	if(m_SlideShowSettingsDialog != null && m_SlideShowSettingsDialog.isShowing()) {
        		ToastManager.INSTANCE.onMessage(getActivity(), R.string.external_display_disconnect);
        		m_SlideShowSettingsDialog.dismiss();
        	}
            break;
        case 4:
            if (mSlideNote != null)
            {
                // Message 4 shows the note panel with the shared show animation.
                mSlideNote.startAnimation(mPanelShowAnimation);
                mSlideNote.setVisibility(View.VISIBLE);                
            }
            break;
        case 5:
            if(mPSlideManageLayout!=null)
            {
                // Message 5 shows the portrait manager, marks it open, swaps the toggle to its
                // close image and requests layout and thumbnails for the list.
                mPSlideManageLayout.startAnimation(mPanelShowAnimation);
                mPSlideManageLayout.setVisibility(View.VISIBLE);
                resetSlideManageButtonEnable();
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
                // Message 6 shows the landscape manager, requests layout on its parent when one
                // exists and refreshes its list.
                mLSlideManage.startAnimation(mLManageShowAnimation);
                mLSlideManage.setVisibility(View.VISIBLE);
                resetSlideManageButtonEnable();
                if( mLSlideManage.getParent()!=null )
                    mLSlideManage.getParent().requestLayout();
                onUpdateSlideListForShow(mLSlideList);
            }            
            break;
        default:
            break;
        }
    }

	public PopupWindow getPopupmenu()
	{
		return mPopupMenu;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		// Dialog 39 is removed as soon as it is prepared, so it is built afresh the next time it
		// is needed.
		if( id == 39 ) {
			removeDialog( id );
		}
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int type, int pageNum, int width, int height, boolean bThumbnail, String strMsg)
	{
		// Returns the bitmap the engine should draw slide pageNum (1-based) into. Zero width or
		// height returns null and leaves the item untouched.
		Bitmap ret = null;

		if (width != 0 && height != 0)
		{
			boolean bComplete = false;

			CMLog.d("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + pageNum);
			Bitmap bitmap = mSlideDragNDropAdapter.getItemImage(pageNum - 1);

			// An existing bitmap is reused only at exactly the requested size; one of another size
			// is recycled and replaced. Example: a 240×180 bitmap for a 240×180 request is reused,
			// while a 150×180 request gets a new bitmap.
			if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height))
			{
				bitmap.recycle();
			}
			else
			{
				ret = bitmap;
			}

			if (ret == null)
			{
				// New bitmaps use RGB_565, two bytes per pixel, so a 240×180 thumbnail takes
				// 86,400 bytes.
				ret = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}

			// Type 0 marks the image as incomplete; any other type marks it complete.
			bComplete = (type == 0) ? false : true;

			// Stores the bitmap in the 0-based item.
			mSlideDragNDropAdapter.changeListItems(pageNum - 1, bComplete, ret, bThumbnail);
		}
		else
		{
			CMLog.d("PPTMainFragment", "OnPptGetSlidesBitmap 1" + pageNum);
		}

		return ret;
	}

	@Override
	public void OnPptDrawSlidesBitmap(int pageNum, int type)
	{
		// Type 1 means every page: the pinned page is released, the list is refreshed (or flagged
		// while a drag animation runs), and a new pass starts from a scan.
		if (type == 1) // 모든 페이지 Update
		{
			mThumbnailRequester.setThumbnailPage(0);

			if( mbStartAnimation )
			{
				mThumbnailRequester.setUpdateThumbnail(true);
				CMLog.d("PPTMainFragment", "OnPptDrawSlidesBitmap animation page " + pageNum);
			}
			else
			{
				mSlideDragNDropAdapter.notifyDataSetChanged();
				CMLog.d("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + pageNum);
			}

			// Page 0 means the engine cancelled the request; the restart below still runs.
			if (pageNum == 0)
			{
				CMLog.d("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
			}

			// ThumbnailRequesterHandle 메시지 전체 삭제
			// 1번 페이지 부터 다시 섬네일 요청
			mThumbnailRequester.onFinalizeTimer();
			// Unlocks the requester after stopping its timer, then asks for the next page without
			// delay.
			mThumbnailRequester.setMakingThumbnail(false);
			mThumbnailRequester.request(0);

		}
		else
		{
			// Any other type pins the requester to pageNum: while mRequestPage is nonzero,
			// ThumbnailHandler.handleMessage asks for that page instead of scanning, and only a
			// type 1 callback sets it back to 0.
			mThumbnailRequester.setThumbnailPage(pageNum);
			mThumbnailRequester.onFinalizeTimer();
			mThumbnailRequester.setMakingThumbnail(false);
			mThumbnailRequester.sendEmptyMessage(2);
		}

		CMLog.d("ThumbnailRequester", "ISlideObjStartEx() Callback : " + pageNum);
	}

	@Override
	public void OnPPTMasterFuncEvent(int eventType, boolean result)
	{
		// Any successful master function marks master data as changed, so layout popups rebuild it
		// before they are next shown.
		if (result)
			mChangedInMasterMode = true;
		switch (eventType)
		{
		// Events 1, 6 and 8 rebuild master data and the list and restart master thumbnails, but
		// only on success.
		case 1:
		case 6:
		case 8:
			if (result)
			{
				getSlideMasterPreData();
				onCreateSlideMasterList();
				updateSlideMasterList();
			}
			break;
		default:
			break;
		}

		if (result == false)
		{
			// Every failure shows a short toast.
			Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int type, int status)
	{
		// In master mode the list is refreshed; otherwise only an open layout popup grid for that
		// master is refreshed.
		if (mIsSlideMasterMode)
		{
			mSlideDragNDropAdapter.notifyDataSetChanged();
			CMLog.d("PPTMainFragment", "OnPptDrawMasterLayoutBitmap notifyDataSetChanged = " + status);
		}
		else
		{
			if (isSlideLayoutPopupVisible())
			{
				updateSlideLayoutList(type);
			}
		}
		// Status 0 means the engine cancelled; the requester is still unlocked below.
		if (status == 0)
		{
			CMLog.d("MasterThumbnailRequester", "OnPptDrawMasterLayoutBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
		}

		// request(0) means no delay. mCurrentPage is not reset here, so the next message asks for
		// the page after the one just drawn.
		mMasterThumbnailRequester.setMakingThumbnail(false);
		// MasterThumbnailRequester가 1번 페이지 부터 다시 섬네일 요청
		mMasterThumbnailRequester.request(0);
		CMLog.d("MasterThumbnailRequester", "ISlideObjStartEx() Callback : " + status);
	}

	/**
	 * Master and layout bitmap request: the same size-reuse rule as OnPptGetSlidesBitmap, with the
	 * result stored in the adapter in master mode or in m_oSlideMasterItems otherwise.
	 */
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bComplete, int width, int height, int masterPage, int layout, int execType, boolean bThumbnail, String masterName)
	{
		Bitmap ret = null;

		if (width != 0 && height != 0)
		{
			// getMasterPositionInArray returns -1 when no item has that master index.
			int index = getMasterPositionInArray(masterPage, layout);

			Bitmap bitmap = null;

			if (mIsSlideMasterMode)
				bitmap = mSlideDragNDropAdapter.getItemImage(index);
			else if (m_oSlideMasterItems.size() > index)
				bitmap = m_oSlideMasterItems.get(index).getThumbnailBitmap();

			if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height))
			{
				bitmap.recycle();
			}
			else
			{
				ret = bitmap;
			}
			if (ret == null)
			{
				ret = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}

			if (mIsSlideMasterMode)
			{
				mSlideDragNDropAdapter.changeListItems(index, bComplete, ret);

				if (execType == 1)
					mSlideDragNDropAdapter.setMasterPage(index, true, masterPage + 1);
				else
					mSlideDragNDropAdapter.setMasterPage(index, false, 0);
			}
			else
				m_oSlideMasterItems.get(index).setThumbnailBitmap(ret);
		}

		// Zero width or height returns null.
		return ret;
	}

	protected void onBeforeSurfaceChanged(int oldl, int oldt, int oldr, int oldb)
	{
		// Cleared first, so only this call can ask onSurfaceChanged to reopen the manager.
		surfaceBackUp = false;

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{

			// In portrait, when oldr equals oldl and oldb is below oldt by more than the toggle
			// height plus 100 dp, the manager and toggle are hidden. Example: a 40 px toggle at 2
			// px per dp makes the threshold 240 px.
			if (oldr == oldl && oldb < oldt)
			{
				if( (oldt - oldb) > (mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F)) )
				{
					onHideSlideManageOpenButton();

					CMLog.i("PPTMainFragment","***onBeforeSurfaceChanged calling onShowPSlideManage(false)");

					if (mbPSlideMangeOpen)
					{
							// Remembers that the manager was open, so onSurfaceChanged can reopen
							// it when the space returns.
							surfaceBackUp = true;
							onHidePSlideManage(true, false);
					}
					// Under the one B2BConfig company setting checked here, the option flag keeps
					// the manager shown regardless.
					if(mbPSlideMangeOpenOption)
					{
						if((B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER))
							onShowPSlideManage();
					}
				}
			}
			// When oldr differs from oldl and the screen height minus oldb is below the same
			// threshold, the toggle returns and a remembered-open manager is shown.
			if (oldr != oldl)
			{
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int height = size.y;

				int leftHeight = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F);
				if ((height - oldb) < leftHeight)
				{
					onShowSlideManageOpenButton();

					if (mbPSlideMangeOpen)
					{
						CMLog.i("PPTMainFragment","***onBeforeSurfaceChanged calling onShowPSlideManage()");
						onShowPSlideManage();
						
					}

				}
			}
		}
	}

	protected void onSurfaceChanged(int left, int top, int right, int bottom)
	{
		int configHeight = bottom - top;
		int realSurfaceViewHeight = 0;
		int keypadHeight = 100;
		// A height of exactly 100 dp, the value named keypadHeight, is ignored.
		if (configHeight == Utils.dipToPixel(this, keypadHeight))
		{
			return;
		}

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenHeight = size.y;
		realSurfaceViewHeight = mView.getBottom();
		// Space between the bottom of the document view and the bottom of the screen, compared
		// with the toggle height plus 100 dp.
		int sub = screenHeight - realSurfaceViewHeight;
		int tmpHeight = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F);

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			// Only in portrait, and only when right equals left, is the delayed re-show scheduled.
			if (right == left && sub < tmpHeight)
			{
				mbWaitingPSlideManageShow = true;
				mSlideManageOpenCloseBtn.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The flag is checked again after 300 ms, because any hide call in between
						// cancels the re-show.
						if (mbWaitingPSlideManageShow)
						{
							onShowSlideManageOpenButton();

							// Under the one B2BConfig company setting checked here, the manager
							// comes back only when its option flag is set.
							if (!mbPSlideMangeOpenOption && (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER))
								return;

							// A manager that was hidden by onBeforeSurfaceChanged is marked open
							// again and the backup flag is used up.
							if (surfaceBackUp && !mbPSlideMangeOpen)
							{
								mbPSlideMangeOpen = true;
								surfaceBackUp = false;
							}

							if (mbPSlideMangeOpen)
							{
								CMLog.i("PPTMainFragment","***onSurfaceChanged calling onShowPSlideManage()");
								
								// The manager stays hidden while the edit panel is shown; the
								// landscape manager is hidden either way.
								if (!mPanelEditMain.isShown()) {
									onShowPSlideManage();
								}

								onHideLSlideManage();
							}
						}
					}
				}, 300);

			}
		}
	}

	protected void onSlideShowExternalDisplayActivity(int startPageNum)
	{
		Intent intent = new Intent(getActivity(), SlideShowExternalDisplayActivity.class);

		// The HDMI flag wins when both resolutions are set.
		if (mHDMIResolution != 0)
		{
			intent.putExtra("HDMI_RESOLUTION", true);
			intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
		}
		else if (mWIFIDisplayResolution != 0)
		{
			intent.putExtra("HDMI_RESOLUTION", false);
			intent.putExtra("WIFIDISPLAY_RESOLUTION", true);
			Intent wifiDisplayIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
			wifiDisplayIntent.putExtra("res", mExternalDisplayManager.getExternalDisplayResolution());
		}

		// Passes the external display size so the show can render at that size.
		intent.putExtra("WIDTH", mExternalDisplayManager.getExternalDisplayWidth());
		intent.putExtra("HEIGHT", mExternalDisplayManager.getExternalDisplayHeight());

		intent.putExtra("START_PAGE_NUM", startPageNum);
		intent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());

		makeSlideShowPenOptions(intent);

		intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
		// Uses request code 11, like the local slide show, so the same result branch restores the
		// editor.
		startActivityForResult(intent, 11);
	}

	public void setSlideShowRange(int startPage, int endPage)
	{
		// Records the range for the next show and keeps the engine's slide-show setting in step.
		// (-1, -1) and (1, total) both mean every slide, after which the local start and end
		// become 1 and the page total.
		EV.SLIDE_SHOW_SETTING slideSetting = mEvInterface.IGetSlideShowSetting();
		int slideShowStartPage = slideSetting.nStartPage;
		int slideShowEndPage = slideSetting.nEndpage;
		// AllSlide Selection occured case.
		if( (startPage == -1 && endPage == -1) ||
			(startPage == 1 && endPage == mEvInterface.IGetConfig().nTotalPages) )
		{
			// True only when the engine holds a partial range, that is neither (-1, -1) nor (1,
			// total). Example: engine (3, 5) and a request for (-1, -1) writes (-1, -1); engine
			// (1, 10) with 10 pages writes nothing.
			if( (slideShowStartPage != -1 || slideShowEndPage != -1) &&
				(slideShowStartPage != 1 || slideShowEndPage != mEvInterface.IGetConfig().nTotalPages) )
			{
				slideSetting.nStartPage = startPage;
				slideSetting.nEndpage = endPage;
				mEvInterface.ISetSlideShowSetting(slideSetting);
			}
			
			// The local range is always the full 1..total here, whatever pair was passed in.
			m_nStartPage = 1;
			m_nEndPage = mEvInterface.IGetConfig().nTotalPages;
		}
		else {
			// For a partial range, the engine setting is rewritten only when it differed, and the
			// local start and end always take the range. The pre-set fields always copy the
			// setting as it now stands.
			if( slideSetting.nStartPage != startPage || slideSetting.nEndpage != endPage ) {
				slideSetting.nStartPage = startPage;
				slideSetting.nEndpage = endPage;
				mEvInterface.ISetSlideShowSetting(slideSetting);
			}
			m_nStartPage = startPage;
			m_nEndPage = endPage;
			
			m_nPreSettedStartPage = slideSetting.nStartPage;
			m_nPreSettedEndPage = slideSetting.nEndpage;
		}

	}

	private void onSlideShowActivity(int startPageNum)
	{
		// Flicking and all pending thumbnail and note work stop before the show launches.
		mEvInterface.IStopFlicking();
		mHandler.removeMessages(1);
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();

		int startPage = m_nStartPage;
		int endPage = m_nEndPage;
		
		// Subclasses can substitute another show activity through getSlideShowIntent.
		Intent intent = getSlideShowIntent();

		makeSlideShowPenOptions(intent);

		intent.putExtra("PPT_FILEPATH", mDocInfo.getOpenPath());
		intent.putExtra("InterfaceHandleAddress", getInterfaceHandle());
		intent.putExtra("START_PAGE_NUM", startPage);
		intent.putExtra("LAST_PAGE_NUM", endPage);
		intent.putExtra("START_CURRENT_PAGE", startPageNum);
		intent.putExtra("SLIDE_THUMBNAIL_IMAGE_WIDTH", mSlideImageWidth);
		intent.putExtra("SLIDE_THUMBNAIL_IMAGE_HEIGHT", mSlideImageHeight);
		intent.putExtra("ORIENTATION", getOrientation());
		intent.putExtra("INTERFACE_HANDLE", getInterfaceHandle());
		intent.putExtra("PASSWORD_DOCUMENT", mDocInfo.isPassword());
		intent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());

		// Saves the continuous-view flag so the request 11 result can restore it.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();

		// Hands the adapter to the slide show through SlideDragNDropAdapter.keepInstance.
		SlideDragNDropAdapter.keepInstance(mSlideDragNDropAdapter);
		intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
		startActivityForResult(intent, 11);
	}

	protected Intent getSlideShowIntent()
	{
		// Overridable so a subclass can launch a different show activity.
		return new Intent(getActivity(), SlideShowActivity.class);
	}
	protected void onSlideTransitionActivity()
	{
		EV.CONFIG_INFO info =  EvInterface.getInterface().IGetConfig();
		Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
		// Saves the view flag for the request 41 result and passes the current zoom ratio, which
		// comes back as ZOOM_RATIO.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();

		intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
		
		intent.putExtra("ZOOM_RATIO", info.nZoomRatio);
		startActivityForResult(intent, 41);
	}

	protected void onSlideAnimationActivity()
	{
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
		// Plain startActivity, so no result arrives at onActivityResult for this screen.
		startActivity(intent);
	}

	protected void onSlideAnimationAddActivity()
	{
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		Intent intent = new Intent(getActivity(), SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", true);
		// CREATE_MODE asks for a new animation; the result comes back as request 43.
		startActivityForResult(intent, 43);
	}

	protected void onShowPSlideManage()
	{
		// Acts only when the manager is gone, so repeat calls do nothing.
		if (mPSlideManageLayout.getVisibility() == View.GONE)
		{
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			// The selection and list are updated before the show animation is queued.
			onUpdateSlideListForShow(mPSlideList);
			// A pending landscape show (message 6) is cancelled so that it cannot overlap the
			// portrait one.
			mHandler.removeMessages(6);
			mHandler.sendEmptyMessage(5);
			
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
				mbPSlideMangeOpenOption = true;
		}
	}

	public void onShowLSlideManage()
	{
		// Acts only when the landscape manager is gone, and shows it 250 ms later through message
		// 6.
		if (mLSlideManage.getVisibility() == View.GONE)
		{
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			onUpdateSlideListForShow(mLSlideList);
			mHandler.sendEmptyMessageDelayed(6, 250);
			
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
				mbPSlideMangeOpenOption = true;
		}
	}

	/**
	 * Hides the portrait manager and reports whether it was visible. resetOpenState decides
	 * whether the remembered open state is cleared, and animate chooses the animation or an
	 * instant hide.
	 */
	public boolean onHidePSlideManage(boolean resetOpenState, boolean animate)
	{
		mbWaitingPSlideManageShow = false;
		// Thumbnail work is cancelled even when the manager is already hidden.
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();

		if (mPSlideManageLayout.getVisibility() == View.VISIBLE)
		{
			if (animate)
			{
				// The hide animation is shared with the note panel, so the manager's listener is
				// installed again on each use.
				mPanelHideAnimation.setAnimationListener(mSlidePManageHideListener);
				mPSlideManageLayout.startAnimation(mPanelHideAnimation);
			}
			else
			{
				mPSlideManageLayout.setVisibility(View.GONE);
			}

			if (resetOpenState)
			{
				// Without a reset, a later show restores the manager automatically.
				mbPSlideMangeOpen = false;
			}
			
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
				if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
					mbPSlideMangeOpenOption = false;

			// The toggle switches to its open image and description.
			mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_open_btn_image));

			mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.slide_ani_menu_out));

			return true;
		}

		return false;
	}

	public void onHidePSlideManage()
	{
		// Hides and forgets the manager only when it was remembered open.
		if (mbPSlideMangeOpen)
		{
			onHidePSlideManage(true, false);
		}
		
		// Under the one B2BConfig company setting checked here it runs a second time, which has an
		// effect only if the manager is still visible.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
		{
			onHidePSlideManage(true, false);
		}
	}

	public void onPageAllocateActivity()
	{
		// Phones open the range screen (request 66) seeded with the engine's current range; other
		// devices show the allocate-page dialog instead.
		if (Utils.isPhone(getApplicationContext()) == true)
		{
			EV.SLIDE_SHOW_SETTING slideSetting = mEvInterface.IGetSlideShowSetting();
			m_nPreSettedEndPage = slideSetting.nEndpage;
			m_nPreSettedStartPage = slideSetting.nStartPage;

			Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
			intent.putExtra("START_PAGE", m_nPreSettedStartPage);
			intent.putExtra("LAST_PAGE", m_nPreSettedEndPage);
			startActivityForResult(intent, 66);
		}
		else
		{
			onDialog(DialogViewType.ALLOCATE_PAGE, "");
		}
	}

	public void resetSlideManageButtonEnable()
	{
		boolean slideShowBtnVisible = false;
		// The buttons are disabled during find mode and enabled otherwise.
		if(getActionMode() == PhBaseDefine.PhActionMode.FIND)
			slideShowBtnVisible = false;
		else
			slideShowBtnVisible = true;
		
		// Only visible buttons of the current orientation are changed.
		if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
		{
			if( mSlideShowBtn_portrait != null ) {
				if( mSlideShowBtn_portrait.getVisibility() == View.VISIBLE )
					mSlideShowBtn_portrait.setEnabled(slideShowBtnVisible);
			}
				
			if( mAddSlideBtn_portrait != null ) {
				if( mAddSlideBtn_portrait.getVisibility() == View.VISIBLE )
					mAddSlideBtn_portrait.setEnabled(slideShowBtnVisible);
			}
		}
		else
		{
			if( mSlideShowBtn_landscape != null ) {
				if( mSlideShowBtn_landscape.getVisibility() == View.VISIBLE )
					mSlideShowBtn_landscape.setEnabled(slideShowBtnVisible);
			}
				
			if( mAddSlideBtn_landscape != null ) {
				if( mAddSlideBtn_landscape.getVisibility() == View.VISIBLE )
					mAddSlideBtn_landscape.setEnabled(slideShowBtnVisible);
			}
		}
	}

	public void onHideLSlideManage() {
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();
		// Hides at once, without animation, and cancels thumbnail work.
		mLSlideManage.setVisibility(View.GONE);
		mLSlideManage.getParent().requestLayout();
		// Under the one B2BConfig company setting checked here, the portrait open state takes over
		// the option flag.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			mbPSlideMangeOpen = mbPSlideMangeOpenOption;
		}
	}

	public boolean onHideSlideManageOpenButton() {
		boolean bRet = false;

		// Any pending delayed re-show is cancelled, even when the toggle is already hidden.
		mbWaitingPSlideManageShow = false;
		// Returns true only when the toggle was visible and is now gone.
		if (mSlideManageOpenCloseBtn != null && mSlideManageOpenCloseBtn.getVisibility() == View.VISIBLE) {
			mSlideManageOpenCloseBtn.setVisibility(View.GONE);
			bRet = true;
		}
		return bRet;
	}

	public boolean onShowSlideManageOpenButton() {
		boolean bRet = false;
		// Returns true only when the toggle was hidden and is now visible.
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
		// Rebuilds the slide list: clears the adapter, picks the item layout by orientation and
		// paper direction, adds one empty item per engine page, then rebinds the visible list,
		// which also schedules thumbnails.
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			mSlideDragNDropAdapter.onListClear();
			mSlideDragNDropAdapter.setSlideView(true);

			long nInterfaceHandle = 0;

			if (mEvInterface != null)
				nInterfaceHandle = mEvInterface.getJNIInterfaceHandleValue();

			// View ids for the list item layouts; initResources receives them in this order.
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
			// Items start without images, so the thumbnail scans treat every page as still to be
			// drawn.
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
	 * Keeps the existing items and only switches item layouts for the current orientation and
	 * paper direction, then reselects.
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
					// The adapter is attached only if the list has none, which keeps the list's
					// scroll position.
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

	/**
	 * Master-mode version of onUpdateSlideList, using the master item layouts and their five view
	 * ids.
	 */
	private void onUpdateSlideMasterList() {
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			long nInterfaceHandle = 0;

			if (mEvInterface != null)
				nInterfaceHandle = mEvInterface.getJNIInterfaceHandleValue();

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

	/**
	 * Selects the engine's current page (1-based, so page 3 is index 2), schedules thumbnails in
	 * 250 ms and attaches the adapter. Nothing happens if the list, adapter, interface or handler
	 * is missing.
	 */
	private void onUpdateSlideListForShow(AdapterView<ListAdapter> adapter) {
		if (adapter != null && mSlideDragNDropAdapter != null && mEvInterface != null && mHandler != null) {
			if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// false is passed so the selection changes without the extra effect that a true
				// argument gives elsewhere.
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

	/**
	 * Master version: keeps the adapter's own selection instead of reading the engine page.
	 */
	private void onUpdateSlideMasterList(AdapterView<ListAdapter> adapter) {
		if (adapter != null && mSlideDragNDropAdapter != null && mEvInterface != null && mHandler != null) {
			if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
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
		// Syncs the list with the engine after a page move or edit. A visible note is reloaded for
		// the new page first.
		if (mSlideNote.getVisibility() == View.VISIBLE) {
			getSlideNoteString();
		}
		if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
			int oldPage = mSlideDragNDropAdapter.getSelectedPosition() + 1;
			int curPage = mEvInterface.IGetConfig().nCurPage;

			// With the same page still selected, nothing happens unless that page (or, in master
			// mode, its layout) is modified.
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

			// The selection follows the engine's page, 1-based to 0-based.
			mSlideDragNDropAdapter.setSelectedPosition(curPage - 1, true);

			if (mLSlideManage.getVisibility() == View.VISIBLE) {
				((SlideDragNDropListView) mLSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
			}

			if (mPSlideManageLayout.getVisibility() == View.VISIBLE) {

				// Posted, so the horizontal list applies the selection after its current layout
				// pass.
				mPSlideList.post(new Runnable() {
					@Override
					public void run() {
						((SlideDragNDropHorizontalListView) mPSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
					}
				});
			}

			// A modified master layout marks master data as changed and restarts master
			// thumbnails; a modified slide restarts slide thumbnails.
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

	private void getSlideNoteString() {
		// Loads the current slide's note (argument 0) and shows it without tripping the length
		// watcher.
		mSlideNoteString = SlideAPI.getInstance().getSlideNoteString(0);

		// Multi-line text input
		int oldInputType = mSlideNoteEditText.getInputType();
		mSlideNoteEditText.setInputType(oldInputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		// Off during the programmatic setText, so afterTextChanged does not cut or react to the
		// loaded text.
		mSlideNoteTextWatcher.isKeyboardInput = false;

		// Text is cut to 3000 characters; view mode then appends "...", so a view-mode note can
		// reach 3003 characters.
		if(mSlideNoteString != null && mSlideNoteString.length() > 3000) {
			mSlideNoteString = mSlideNoteString.substring(0, 3000);
			if(isViewMode() == true) {
				mSlideNoteString += "...";
			}
		}

		mSlideNoteEditText.setText(mSlideNoteString);
		mSlideNoteTextWatcher.isKeyboardInput = true;

		// The cursor is placed at the end of non-empty text.
		if(TextUtils.isEmpty(mSlideNoteString) == false)
			mSlideNoteEditText.setSelection(mSlideNoteString.length());
	}

	private void setSlideNoteString() {
		// Writes the editor's text back to the engine only when it differs from what was loaded; a
		// null baseline counts as empty.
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
		// Edit mode sets a 3001-character filter and the text, then replaces the filter list with
		// only the emoji filter, so the 3000-character cap is left to SlideNoteTextWatcher.
		if (!isViewMode()) {
			mSlideNoteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001) });

			if (mSlideNoteString != null)
				mSlideNoteEditText.setText(mSlideNoteString);

			int inputType = mSlideNoteEditText.getInputType();
			mSlideNoteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			mSlideNoteEditText.setFilters(new InputFilter[] { Utils.getEmojiFilter() });
		} else {
			// View mode lets the filter accept the longer of 3000 and the loaded text, so the
			// appended "..." is kept.
			int length = 3000;
			if (mSlideNoteString != null && mSlideNoteString.length() > length)
				length = mSlideNoteString.length();
			mSlideNoteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length), Utils.getEmojiFilter() });
			// A null key listener makes the view-mode note read-only.
			mSlideNoteEditText.setKeyListener(null);
			mSlideNoteEditText.setText(mSlideNoteString);
		}
	}

	private void onShowSlideNote() {
		// Shows the note panel: tablets hide the note label, and the edit panel, popup menus and
		// portrait manager are closed first.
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
		// In portrait, screen mode 293 is applied at once; in landscape it is left for the next
		// portrait size change.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			mEvInterface.ISetScreenMode(293);
		else
			mbScreenModeUpdate = true;

		onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

		// Sets the note height before message 4 makes the panel visible.
		setSlideNoteBodyHeight(config.orientation);

 		mHandler.sendEmptyMessage(4);

		// Loads the text after queuing the show, then applies the edit or view rules.
		getSlideNoteString();

        decideSlideNoteEditable();
	}

	private void onInsertOnlineVideo() {
		// Phones open a separate screen, other devices a dialog on the host's fragment; both
		// report as request 65.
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
		// A fixed video thumbnail image is used as the placeholder for the inserted online video.
		Drawable animeIcon = this.getResources().getDrawable(R.drawable.video_thumbnail);
		Bitmap animeBitmap = ((BitmapDrawable)animeIcon).getBitmap();
		mEvInterface.IMediaInsert(null, animeBitmap, 0, 0, false, url, true, false);
	}

	private void onPlayOnlineVideo(String url) {
		// Opens the URL in whatever app handles video content.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		startActivity(intent);
	}

	private boolean onHideSlideNote() {
		// Hides a visible note panel with animation after saving its text and closing the
		// keyboard; returns whether it was visible.
		if (mSlideNote.getVisibility() == View.VISIBLE) {
			// The next portrait size change re-applies the screen mode now that the note is gone.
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
		// Forces the soft keyboard closed.
		ImmManager imm = new ImmManager(getActivity());
		imm.hideForcedIme();
	}

	@Override
	public boolean getContinuMode() {
		// Landscape always reports false; otherwise the stored continuous flag.
		return getOrientation() != Configuration.ORIENTATION_LANDSCAPE && mbContinueMode;
	}

	@Override
	public void getSlideshowFocus() {
		// Moves focus to the slide-show button of the current orientation.
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			mSlideShowBtn_portrait.requestFocus();
		} else {
			mSlideShowBtn_landscape.requestFocus();
		}
	}

	@Override
	public boolean getLastThumbnail() {
		// True when the last item is selected; false for a null adapter.
		return mSlideDragNDropAdapter instanceof SlideDragNDropAdapter
				&& mSlideDragNDropAdapter.getCount() - 1 == mSlideDragNDropAdapter.getSelectedPosition();
	}

	private void onChangeScreenMode() {
		// Toggles between single (293) and continuous (292) view, in portrait only.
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
		// Toggles smart guides, applies the new value and saves it.
		mbSmartGuides = !mbSmartGuides;
		mEvInterface.ISetGuides(mbSmartGuides);
		setSmartGuidesPreference();
	}

	private void onAnimationPath() {
		// Toggles animation paths; the engine takes a hide flag, hence the negation.
		mbSlideAniPath = !mbSlideAniPath;
		mEvInterface.ISetPathAnimationHide(!mbSlideAniPath, 0);
		setAnimationPathPreference();
	}

	private void setSmartGuides() {
		mEvInterface.ISetGuides(mbSmartGuides);
	}

	private void setAnimationPath() {
		// Applied 500 ms later on a new main-thread handler, and skipped if the interface is gone
		// by then.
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
		setAnimationPath();
	}

	private void getSmartGuidesPreference() {
		// Reads from the viewsetting_preferences file; guides default to on and paths to off.
		SharedPreferences pref = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		mbSmartGuides = pref.getBoolean("preferences_smartguide", true);
	}

	private void setSmartGuidesPreference() {
		// apply() writes in the background without blocking.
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

	private void onSetMemoSetting() {
		MemoAPI.getInstance().setMemoSetting();
	}

	private void onOpenViewDlg() {
		// The dialog reports back through mDlgHandler with message id 48.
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
			// counts as unchecked. Single slide view changes only when the dialog has that box.
			Boolean bOne			 = data.containsKey("SINGLE_SLIDE_VIEW") ? data.getBoolean("SINGLE_SLIDE_VIEW") : null;
			// bContinue is true only when the single-view box exists and is unchecked. Example:
			// SINGLE_SLIDE_VIEW false gives continuous true.
			boolean bContinue = bOne != null && !bOne;

			// These Boolean values come from autoboxing and cannot be null, so each option below
			// is decided only by whether it differs from the current state.
			Boolean bSmartGuides = data.getBoolean("SMART_GUIDE");
			Boolean bPageTitle = data.getBoolean("SPELL_CHECK");
			Boolean bMemo = data.getBoolean("MEMO");
			Boolean bAniPath = data.getBoolean("ANI_PATH");

			// A changed memo option toggles the memo setting through command 8.
			if (bMemo != null && MemoAPI.getInstance().isShowMemo() != bMemo ) {
				onActionBarEvent(8);
			}

			if (bOne != null && mbContinueMode != bContinue ) {
				onChangeScreenMode();
			}

			if (bSmartGuides != null && mbSmartGuides != bSmartGuides ) {
				onSmartGuides();
			}

			// The SPELL_CHECK box controls spell checking despite the variable name.
			if (bPageTitle != null && mbSpellCheck != bPageTitle ) {	onSpellCheck();	}
			if (bAniPath != null && mbSlideAniPath != bAniPath ) {	onAnimationPath();	}
		}
	}

	//==================================================================================================================
	// Activity Message
	//==================================================================================================================
	@Override
	public int onActivityMsgProc(int iMessage, int wParam,  int lParam,  int subwParam, int subLParam, Object Param) {
		// Messages that break out of the switch return 1; unlisted messages return what the base
		// class returns.
		switch (iMessage) {
		case 5: {
			onSurfaceChanged(wParam, lParam, subwParam, subLParam);
			// After a portrait size change with a pending update, applies 293 while the note shows
			// and otherwise the mode that matches mbContinueMode.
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
			super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);

			// re-layout the portrait slide manager after the size change
			if ( mPSlideManageLayout.getVisibility() == View.VISIBLE) {
				// Posted so the portrait manager lays out again after the size change settles.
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
			// Message 9 closes the note, the edit panel and popups; without fragment mode it also
			// hides the portrait manager.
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
			// Message 12 carries the bounds from before a size change to onBeforeSurfaceChanged.
			onBeforeSurfaceChanged(wParam, lParam, subwParam, subLParam);
			super.onActivityMsgProc(iMessage, wParam, lParam, subwParam, subLParam, Param);
			break;

		case 49:
			// Message 49 does nothing in landscape; in portrait it re-lays out and unfocuses the
			// view in pen modes, and in other modes except find.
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
			// Message 15 carries the memo type as an Integer in Param.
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
				// Message 67 returns the video status, or 0 without a video manager.
				return getVideoManager().getVideoStatus();
			}
			return 0;

		case 68:
			// Message 68 returns 1 when playback started.
			return onPlayVideo(wParam, lParam) ? 1 : 0;

		case 69:
			if (getVideoManager() != null) {
				getVideoManager().setVideoStatus((Integer) Param);
			}
			break;
		case 45: {
			SlideDragNDropAdapter adapter = mSlideDragNDropAdapter;
			if (adapter instanceof SlideDragNDropAdapter &&
				adapter.isChangedDataSet() == false) {
				// Message 45 returns 0 when the adapter's data set has not changed.
				return 0;
			}
			break;
		}
		case 41:
			// Message 41 with 0 disables list dragging, selection, moving and the four buttons,
			// and passes the message to the base class; any other value enables them and does not
			// call the base class.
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

		// Handled messages that break report 1.
		return 1;
	}

	protected void onHideSlideManageOnShowIme() {
		// Hides the toggle and the portrait manager, keeping the remembered open state.
		onHideSlideManageOpenButton();
		CMLog.i("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
		onHidePSlideManage(false, false);
	}

	private void onShowMemoView(int wParam) {
		// Portrait hides the manager first; any open memo is closed before the new one is shown.
		final int memoType = wParam;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			onHidePSlideManage(false, false);
		}

		onClearTextContentPanel();
		mMemoId = MemoAPI.getInstance().getMemoId();
		// -1 means there is no memo to show.
		if (mMemoId != -1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape the keyboard is hidden first and the memo appears 300 ms later; in
				// edit mode the keyboard is then opened for the memo panel.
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
		// Returns whether a shown memo was hidden.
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
		// Back leaves slide master mode first, unless the edit panel is open.
		if ( mIsSlideMasterMode == true && mPanelEditMain.isShown() == false ) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER);
			return;
		}

		// Then a playing video is stopped.
		if( onVideoBackPressed() )
			return;

		// Then, in order: the command menu, the gesture popup, the layout popup, the note, the
		// memo; only when none was open does the base back handling run.
		if (mPopupMenu != null) {
			mPopupMenu.dismiss();
			mbDismissPopup = false;
		} else if ( getScreenView().getGestureProc().getPopupMenuWindow().isShowing() ) {
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		} else if (mPopupLayout != null) {
			mPopupLayout.dismiss();
			mbDismissPopup = false;

		} else if (onHideSlideNote() == true) {
			// Closing the note in portrait with fragment mode reopens a remembered-open manager.
			if (CMModelDefine.B.USE_FRAGMENT() && getOrientation() == Configuration.ORIENTATION_PORTRAIT && mbPSlideMangeOpen) {
				onShowPSlideManage();
			}

		} else if (onClearTextContentPanel() == true) {

		} else {
			super.onBackPressed();
		}
	}

	public void showSlideShowSettingsDialog(final int wParam) {
		// Lists the show targets. Both choices reset the range to every slide unless an allocated
		// range is pending, and both clear that flag.
		SlideShowSettingsAdapter slideShowSettingsAdapter = new SlideShowSettingsAdapter(getActivity());

		PhAlertDialog.Builder builder =  new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.dm_slide_show);
		builder.setSingleChoiceItems(slideShowSettingsAdapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int index) {
				switch (index) {
					// Choice 0 starts the show on this device.
					case 0:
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

						// Any other choice runs on the external display, if it is still present.
						if (mExternalDisplayManager.hasExternalDisplay()) {
							onSlideShowExternalDisplayActivity(wParam);
						}
						break;
				}

				// The dialog closes after either choice; cancel just closes it.
				m_SlideShowSettingsDialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cm_btn_cancel, null);
		m_SlideShowSettingsDialog = builder.show();
		// Touches outside the dialog do not close it.
		m_SlideShowSettingsDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * @brief set slide master layout
	 */
	private void showMasterLayoutDialog() {
		// Five toggles for master elements; bits 0x1 to 0x10 map to the items in order.
		CharSequence[] items = new CharSequence[] {
				getString(R.string.fm_property_item_title),
				getString(R.string.dm_text),
				getString(R.string.po_menu_item_sort_date),
				getString(R.string.dm_slide_number),
				getString(R.string.dm_page_footer) };

		int pptMasterPageElements = mEvInterface.IGetPPTMasterPageElement();

		final boolean[] checkedItems = new boolean[5];
		// Example: elements value 0x0005 checks the first and third items.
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

				// Every toggle sends the whole mask again, not only the changed bit.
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
		// The index of the chosen item, 0 to 4, is sent as the message what value.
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
				mMasterHandler.sendEmptyMessage(which);
			}
		});

		builder.show();
	}

	public void pptMasterHandleMessage(Message msg) {

		int nSetInsertPlaceHolderType;
		// Values 0 to 4 pass through as the placeholder type and match the first five
		// MASTER_LAYOUT_FRAME values; anything else is ignored.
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
		// Places a 200×200 placeholder with its left edge 100 px and its top 200 px before the
		// view centre. Example: a 1080×1600 view gives left 440 and top 600.
		mEvInterface.ISetInsertPlaceHolderType(nSetInsertPlaceHolderType, (mView.getWidth()/2) - 100, (mView.getHeight()/2) - 200, 200, 200);
	}

	public boolean onPlayVideo(int xPos , int yPos ) {

		// Under one B2BConfig company setting, documents opened from memory refuse playback with a
		// toast and report true.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && InterfaceManager.getInstance().isMemoryOpen()) {
            ToastManager.INSTANCE.onMessage( getActivity(), getString(R.string.string_not_support_playing_video) );
            return true;
        }

		// Online videos open in an outside player and report true.
		if(exEvInterface.isOnlineVideoContent()) {
			boolean bMemoryOpen = B2BConfig.USE_VideoPlayInMemoryOpen()? true:false;
			onPlayOnlineVideo(mEvInterface.IGetVideoPath(bMemoryOpen));
			return true;
		}

		// The frame layout is looked up on first use.
		if ( mVideoFrameLayout == null ) {
			mVideoFrameLayout = (VideoFrameLayout)findViewById(R.id.video_framelayout);
		}

		boolean bIsPlay = false;
		mVideoFrameLayout.setFragment(this);

		int nVideoStatus = mVideoFrameLayout.getVideoStatus();
		// Playback starts only from status 0; otherwise this returns false.
		if ( nVideoStatus == 0 ) {
			mVideoFrameLayout.setRepeatition( exEvInterface.getVideoRepeatValue() );
			bIsPlay = mVideoFrameLayout.onPlayVideo(xPos , yPos );
		}

		return bIsPlay;
	}

	@Override
	public boolean onStopVideo()
	{
		// Stops playback when the status is neither 0 nor 1, and reports whether it did.
		if ( mVideoFrameLayout == null )
			return false;

		CMLog.e("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());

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

		// Same status test, but keeps the video controls.
		if ( 0 != mVideoFrameLayout.getVideoStatus() && 1 != mVideoFrameLayout.getVideoStatus() ) {
			mVideoFrameLayout.onStopVideoWithOutRemoveCtrl();
			return true;
		} else {
			return false;
		}
	}

	public boolean onVideoBackPressed() {

		if (onStopVideo()) {
			// After stopping, the engine's modified flag is restored to the value the video frame
			// backed up.
			mEvInterface.ISetForceDocumentModified( mVideoFrameLayout.m_bBackupDocModifiedFlag );
			return true;
		}

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// While the dismiss flag is set and a menu is showing, one ACTION_DOWN is swallowed and
		// the flag is cleared.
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
		// 0 is SCROLL_STATE_IDLE; only then are thumbnails requested, at once in master mode and
		// after 250 ms otherwise.
		mListScrollState = scrollState;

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

	private AdapterView<ListAdapter> getVisibleSlideList() {
		// The portrait list wins when both are visible; null when neither is.
		if ( mPSlideManageLayout.getVisibility() == View.VISIBLE ) {
			return mPSlideList;
		}

		if ( mLSlideManage.getVisibility() == View.VISIBLE && mLSlideList instanceof SlideDragNDropListView ) {
			return mLSlideList;
		}

		return null;
	}

	private int getHaveToDrawingPageCount()
	{
		// Returns the 1-based page of the first item from mLatestModifyCheckPageIndex on that has
		// no image or is modified, or 0 when none is found. Example: item 3 without an image gives
		// 4, and the next scan starts at 3.
		AdapterView<ListAdapter> listView = getVisibleSlideList();
		if (listView != null) {
			int visibleListItemCount = listView.getCount();

			for (int page = mLatestModifyCheckPageIndex; page < visibleListItemCount; page++) {
				SlideDragNDropListItem slideItem = (SlideDragNDropListItem) listView.getItemAtPosition(page);

				if (slideItem != null && (!slideItem.getExistImage() || mEvInterface.IPageModified_Editor(page + 1))) {
					mLatestModifyCheckPageIndex = page;
					return page + 1;
				}
			}
		}

		mLatestModifyCheckPageIndex = 0;

		return 0;
	}

	private int getHaveToDrawingPageCountInViewRect()
	{
		AdapterView<ListAdapter> listView = getVisibleSlideList();
		if (listView == null)
			return 0;

		int firstItemIndex = listView.getFirstVisiblePosition();
		int lastItemIndex = listView.getLastVisiblePosition();

		for (int page = firstItemIndex; page <= lastItemIndex; page++) {
			SlideDragNDropListItem slideItem = (SlideDragNDropListItem) listView.getItemAtPosition(page);

			// Slide mode checks the page's modified flag; master mode checks the layout's instead,
			// even for an item that already has an image.
			if ((slideItem != null && (!slideItem.getExistImage() || (!mIsSlideMasterMode && mEvInterface.IPageModified_Editor(page + 1))))
					|| (mIsSlideMasterMode && mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(page), getMasterLayoutIndex(page)))) {
				return page + 1;
			}
		}

		return 0;
	}

	public int getVisibleSlideImage()
	{
		// Returns 0 until the adapter reports a data change.
		if (mSlideDragNDropAdapter.isChangedDataSet())
		{
			return getHaveToDrawingPageCountInViewRect();
		}
		return 0;
	}

	public int getInvisibleSlideImage()
	{
		// Same gate for the scan over the whole list.
		if (mSlideDragNDropAdapter.isChangedDataSet())
		{
			return getHaveToDrawingPageCount();
		}
		return 0;
	}

	public boolean canRequestThumbnail()
	{
		// A request needs an adapter, no crop mode and no active gesture; then no scroll or flick,
		// an idle list unless a layout popup is open, and no content search.
		if (mSlideDragNDropAdapter != null && getActionMode() != PhBaseDefine.PhActionMode.CROP && mView.getGestureProc().getGestureEvent() == CommonGesture.GestureEvent.NONE)
		{
			if (mbScrolling == true || mbFlicking == true)
			{
				return false;
			}

			if (mListScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
				if ( !isSlideLayoutPopupVisible() )
					return false;
			}

			CMLog.d("HYOHYUN", "mView.mCallBackID " + mCallPPTBackID + " HexString = " + Integer.toHexString(mCallPPTBackID));

			// After these callbacks the thumbnails are restarted from the current page instead
			if (mCallPPTBackID == 538
			|| mCallPPTBackID == 542
					) {
				if(mEvInterface != null){
					// After callbacks 538 and 542, the current page is requested directly and the
					// handler retries 100 ms later.
					mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, THUMBNAIL_QUALITY, mEvInterface.IGetConfig().nCurPage);
				}
				return false;
			}

			// After callbacks 276 to 279, requests wait.
			switch (mCallPPTBackID)
			{
			case 276:
			case 277:
			case 278:
			case 279:
					return false;

			default:
				break;
			}

			if (mIsContentSearch)
				return false;
		}
		else
		{
			return false;
		}

		return true;
	}

	public void onClickSlideManageOpenCloseBtn(View view)
    {
		// Tapping the toggle stops video before showing or hiding the manager.
		onStopVideo();
    	if(mPSlideManageLayout.getVisibility() == LinearLayout.VISIBLE )
    	{
    		CMLog.i("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
     		int state = this.getResources().getConfiguration().orientation;
    		int nOrientation = 0;
    		if(state == Configuration.ORIENTATION_LANDSCAPE)
    		{
    			nOrientation = 1;
    		}
    		int width = getScreenView().getBitmapWidth();
    		// Before hiding, the engine is given the extra height of the manager, so the view's
    		// height becomes the bitmap height plus the manager height.
    		int height = getScreenView().getBitmapHeight() + mPSlideManageLayout.getHeight();
    		mEvInterface.IChangeScreen(nOrientation, width, height, 0);
    		onHidePSlideManage(true, true);   		
    	}
    	else
    	{
    		CMLog.i("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
    		if(mPanelEditMain.isShown())
    			mPanelEditMain.hidePanel();
    		
    		// A copy of the current document bitmap is shown in a dummy view while the manager
    		// opens; the posted runnable hides it and recycles the copy.
    		final ImageView dummyView = 
    				(ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
    		Bitmap bitmap = null;
    		// The copy is made while holding the view's sync lock, and only when the bitmap exists
    		// and is not recycled.
    		synchronized (mView.mSyncObject) {
	    		Bitmap privateBitmap = mView.getPrivateBitmap();
	    		if (privateBitmap != null && !privateBitmap.isRecycled()) { 
					bitmap = Bitmap.createBitmap(privateBitmap);
	    		}
    		}
    		final Bitmap postBitmap = bitmap;
    		if(bitmap != null)
    		{
    			dummyView.setImageBitmap(bitmap);
    			dummyView.setScaleType(ImageView.ScaleType.MATRIX);
    			dummyView.setVisibility(View.VISIBLE);
    		}
    		mHandler.post(new Runnable()
    		{
				@Override
				public void run()
				{
					onShowPSlideManage();
		    		ImageView imageView = 
    						(ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
		    		if(imageView != null)
		    		{
		    			imageView.setVisibility(View.GONE);
		    		}
		    		if(postBitmap != null)
		    		{
		    			postBitmap.recycle();
		    		}
				}
    		});
    	}
    }
	
	public void onClickSlideShow(View view) {

		// Closes any open action bar child and stops video first.
		if (mActionBar.isChildShowing()) {
			mActionBar.hideChild();
		}

		onStopVideo();

		// A second tap on the button closes the open menu instead of building a new one.
		if (mPopupMenu != null && mPopupMenu.isShowing()) {
			mPopupMenu.dismiss();
			mPopupMenu = null;
			mbDismissPopup = true;
			return;
		}

		LayoutInflater inflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = inflate.inflate(R.layout.slide_show_start_page_popup, null);

		mPopupMenu = new PopupWindow(popupView);
		mPopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg));
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSlideShowBtn_landscape.setSelected(false);
				mSlideShowBtn_portrait.setSelected(false);
				mPopupMenu = null;
				mbDismissPopup = true;
			}
		});		
		startFirstPage = ((Button)popupView.findViewById(R.id.slide_show_start_first_page));
		startCurrentPage = ((Button)popupView.findViewById(R.id.slide_show_start_current_page));
		startAllocatePage = ((Button)popupView.findViewById(R.id.slide_show_start_allocate_page));
		
		startFirstPage.setSingleLine();
		startCurrentPage.setSingleLine();
		startAllocatePage.setSingleLine();
		
		// Measured without limits to learn the popup's natural size.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int w = popupView.getMeasuredWidth();
		int h = popupView.getMeasuredHeight();
		
		Rect rect = new Rect();
		Drawable background = mPopupMenu.getBackground();
		background.getPadding(rect);
		
		// The background padding is added to both sizes. Example: content 300×150 with 10 px
		// padding on every side gives a 320×170 popup.
		mPopupMenu.setWidth(rect.left + w + rect.right);
		mPopupMenu.setHeight(rect.top + h + rect.bottom);
		
		startFirstPage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupMenu.dismiss();
				if(mExternalDisplayManager.hasExternalDisplay()) {
					// Start from the first page: the full range is set, then either the settings
					// dialog (external display) or an immediate show.
					setSlideShowRange(-1, -1);
					showSlideShowSettingsDialog(0);
				} else {
					setSlideShowRange(-1, -1);
					onSlideShowStart(0);
				}
			}
		});
		
		startCurrentPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupMenu.dismiss();
				if(mExternalDisplayManager.hasExternalDisplay()) {
					setSlideShowRange(-1, -1);
					// Start from the current page: the engine's current page is passed as the
					// start.
					showSlideShowSettingsDialog(mEvInterface.IGetConfig().nCurPage);
				} else {
					setSlideShowRange(-1, -1);
					onSlideShowStart(mEvInterface.IGetConfig().nCurPage);
				}
			}
		});
		
		startAllocatePage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupMenu.dismiss();
				// Opens the range picker after closing the menu.
				onPageAllocateActivity();
			}
		});
		
		int anchor[] = new int[2];
		
		view.getLocationInWindow(anchor);

		// Portrait: right-aligned with the button and 10 dp above it. Landscape: to the right of
		// the button with its bottom level with the button's.
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			mPopupMenu.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT,
					anchor[0] + view.getWidth() - w,
					anchor[1] - h - Utils.dipToPixel(this, 10.0f));
			mSlideShowBtn_portrait.setSelected(true);
		} else {
			mPopupMenu.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT,
					anchor[0] + view.getWidth() ,
					anchor[1] + view.getHeight() - h );
			mSlideShowBtn_landscape.setSelected(true);
		}
		
		// isHoveringOn returns true, so the setOnHover hook runs each time; it is empty here and
		// protected for subclasses.
		if (isHoveringOn())
			setOnHover();
	}

	public void onClickAdd() {

		// A second tap closes the layout popup; a popup that exists but is not showing blocks a
		// new one.
		ImmManager.hideDisposableIme(getActivity());
		onStopVideo();
		if (mPopupLayout != null && mPopupLayout.isShowing()) {
			mPopupLayout.dismiss();
			mPopupLayout = null;
			mbDismissPopup = true;
			return;
		}

		if ( mPopupLayout != null )
			return;

		// Only extension types 5 and 6 can add slides here; password documents get a toast
		// instead.
		boolean isPresentation = mDocInfo.getDocExtType() == 6;
		boolean isMSShow = mDocInfo.getDocExtType() == 5;

		if(!isPresentation && !isMSShow)
			return;
		
		if (mDocInfo.isPassword()) {
			Toast.makeText(getActivity(), getString(R.string.pn_protect_document_information), Toast.LENGTH_SHORT).show();
			return;
		}
		
		ArrayList<MasterPageItem> items = new ArrayList<MasterPageItem>();

		if (CMModelDefine.B.USE_SLIDE_MASTER())
		{
			mThumbnailRequester.removeAllMessage();
			// Master data is rebuilt before the first layout popup and after any master change.
			if (!isInitializedMasterLayoutList() || mChangedInMasterMode) {
				getSlideMasterPreData();
				updateSlideMasterList();
				mChangedInMasterMode = false;
			}
			
			LayoutInflater inflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View popupView = inflate.inflate(R.layout.slide_layout_popup, null);

			LinearLayout parentView = (LinearLayout) popupView.findViewById(R.id.view_attach_layout);
			scrollview = (ScrollView) popupView.findViewById(R.id.scrollview);
			
			// One titled grid per master: master 0 is named Office theme and the others user
			// design plus their number.
			int masterCount = getPPTMasterCount();

			for( int i = 0; i < masterCount; ++i )
			{
				View inflatLayoutPopup = inflate.inflate(R.layout.slide_layout_popup_gridview_item, null);
				SymbolGridView slideLayoutGridView = (SymbolGridView) inflatLayoutPopup.findViewById(R.id.gridview);
				TextView layout_title = (TextView) inflatLayoutPopup.findViewById(R.id.layout_title);
				
				slideLayoutGridView.setHorizontalSpacing(Utils.dipToPixel(this, 1.33f));
				slideLayoutGridView.setVerticalSpacing(Utils.dipToPixel(this, 1.33f));
				slideLayoutGridView.setExpanded(true);
				String title;
				if( i == 0 )
					title = getString(R.string.string_slide_master_name_office_theme);
				else
					title = getString(R.string.string_slide_master_name_user_design) + " " + i;
				layout_title.setText(title);
				layout_title.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f), 0, 0, 0);
				
				items = new ArrayList<MasterPageItem>();
				getLayoutItems(i, items);
				// Inserted at position i, so adapters from earlier popups move to later positions
				// and findAdapter still finds the new one first.
				mMasterViewAdapterList.add(i, new ImageAdapter(getActivity(), items));
				slideLayoutGridView.setAdapter(mMasterViewAdapterList.get(i));
				slideLayoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						// Maps the tapped grid back to its master and adds a slide with that
						// layout.
						ImageAdapter imageAdapter = (ImageAdapter)parent.getAdapter();
						int masterIndex = findAdapter(imageAdapter);
						if( masterIndex > -1 )
						{
							addLayout(masterIndex, position);
						}
					}
				});

				parentView.addView(inflatLayoutPopup);
			}

			if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				// The popup is 290 dp wide; more than 10 items in the last master's list fix the
				// height at 309.33 dp, otherwise it wraps.
				if (mDocInfo.getDocExtType() == 5)
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
				else
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				// In portrait for type 6, a screen view no taller than 406.67 dp caps the popup at
				// the screen view's height when it has 10 or fewer items.
				if (mDocInfo.getDocExtType() == 5)
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
				else if (getScreenView().getHeight() > Utils.dipToPixel(this, 406.67f))
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
				else
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : getScreenView().getHeight());
			}
			
			Drawable d = new BitmapDrawable(getResources(), (Bitmap) null);
			mPopupLayout.setBackgroundDrawable(d);
			// Touches outside the focusable popup close it, and the dismiss listener clears the
			// field and the button selection.
			mPopupLayout.setOutsideTouchable(true);
			mPopupLayout.setFocusable(true);
			mPopupLayout.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mAddSlideBtn_landscape.setSelected(false);
					mAddSlideBtn_portrait.setSelected(false);
					mPopupLayout = null;
					mbDismissPopup = true;
				}
			});

			if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape anchors the popup 64 dp from the left at the bottom; portrait anchors
				// it at the bottom right, 100 dp up.
				mPopupLayout.showAtLocation(popupView, Gravity.BOTTOM | Gravity.LEFT,
						Utils.dipToPixel(this, 64.0f),
						Utils.dipToPixel(this, 0.0f));
				mAddSlideBtn_landscape.setSelected(true);
			} else {
				mPopupLayout.showAtLocation(popupView, Gravity.BOTTOM | Gravity.RIGHT,
						Utils.dipToPixel(this, 0.0f),
						Utils.dipToPixel(this, 100.0f));
				mAddSlideBtn_portrait.setSelected(true);
			}
			
			// Scrolls to the top after the popup has been laid out.
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.pageScroll(View.FOCUS_UP);
				}
			});				
		}
	}

	private void setEnabledLayout(boolean value) {
		// Applies the same enabled state to the eleven template views, skipping null ones.
		if (templete_1 != null) templete_1.setEnable(value);
		if (templete_2 != null) templete_2.setEnable(value);
		if (templete_3 != null) templete_3.setEnable(value);
		if (templete_4 != null) templete_4.setEnable(value);
		if (templete_5 != null) templete_5.setEnable(value);
		if (templete_6 != null) templete_6.setEnable(value);
		if (templete_7 != null) templete_7.setEnable(value);
		if (templete_8 != null) templete_8.setEnable(value);
		if (templete_9 != null) templete_9.setEnable(value);
		if (templete_10 != null) templete_10.setEnable(value);
		if (templete_11 != null) templete_11.setEnable(value);
	}

	private void addLayout(int masterInfo, int layoutIndex) {
		EV.PPTSLIDE_PAGE_LIST pageList = null;

		// Adds the adapter item for the new slide before the engine inserts it.
		mSlideDragNDropAdapter.onDuplicate();

		boolean isMSShow = mDocInfo.getDocExtType() == 5;
		// Converts the grid position to the item's m_nSlideLayoutIndex: type 5 grids list master
		// items (layout index 1), other grids list layout items starting at 2. Example: position 0
		// in a type 6 grid gives 2.
		if (isMSShow)
			layoutIndex ++;
		else
			layoutIndex +=2;

		pageList = mEvInterface.EV().getPptslidePageList();
		// ISlideManage code 1 with the selected 1-based page, master and layout index.
		mEvInterface.ISlideManage(1, mSlideDragNDropAdapter.getSelectedPosition() + 1, 0, masterInfo, layoutIndex, pageList);

		// Restarts thumbnails, then closes the popups.
		updateSlideThumbList();

		dismissPopup();
	}

	private void changeLayout(int masterInfo, int layouIndex) {

		boolean isMSShow = mDocInfo.getDocExtType() == 5;
		// Same grid-to-layout mapping as addLayout.
		if (isMSShow)
			layouIndex ++;
		else
			layouIndex +=2;

		EV.PPTSLIDE_PAGE_LIST _pageList = null;
		_pageList = mEvInterface.EV().getPptslidePageList();
		// ISlideManage code 6 on the selected slide, then the popups close.
		mEvInterface.ISlideManage(6, mSlideDragNDropAdapter.getSelectedPosition() + 1, 0, masterInfo, layouIndex, _pageList);
		dismissPopup();
	}

	private void dismissPopup() {
		// Dismisses whichever popups are showing and clears the dismiss flag.
		if (mPopupLayout != null && mPopupLayout.isShowing()) {
			mPopupLayout.dismiss();
		}

		if (mPopupMenu != null && mPopupMenu.isShowing()) {
			mPopupMenu.dismiss();
		}

		mbDismissPopup = false;
	}

	private void setMasterCopyState(boolean flag) {
		// Exactly one kind of paste becomes available.
		mbPaste = !flag;
		mbMasterPaste = flag;
	}

	public void onCreatePopupMenu(View v, int pos)
	{
		// No new menu while one exists; password documents and view mode get none.
		if (v == null || mPopupMenu != null)
			return;

		if ( mDocInfo.isPassword() == true || isViewMode() == true ) {
			return;
		}

		mTempItemView = v;
		mTempItemPosition = pos;

		// Starts at 322.33 dp and subtracts 55 dp per hidden button. Example: a single slide with
		// nothing to paste loses cut, delete and paste, leaving 157.33 dp.
		int popupwidth = Utils.dipToPixel(this, 322.33f);
		int popupheight = Utils.dipToPixel(this, 40f);

		int location[] = new int[2];
		v.getLocationInWindow(location);
		mItemViewX = location[0];
		mItemViewY = location[1];

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.slide_manage_popup, null);

		// The last slide can be neither cut nor deleted.
		if ( mSlideDragNDropAdapter.getCount() == 1 ) {
			popupView.findViewById(R.id.slide_manage_popup_cut).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this, 55);

			popupView.findViewById(R.id.slide_manage_popup_delete).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this,55);
		}

		if ( mbPaste == false ) {
			popupView.findViewById(R.id.slide_manage_popup_paste).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this,55);
		}

		// getPopupInstance wires the dismiss and outside-touch handling.
		mPopupMenu = getPopupInstance(popupView, popupwidth, popupheight);

		int pos_[] = new int[2];
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 0);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);

		// Listeners are set on hidden buttons too; hidden buttons receive no taps.
		popupView.findViewById(R.id.slide_manage_popup_cut).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_copy).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_paste).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_delete).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_more).setOnClickListener(slideSelectListener);
	}

	public void onCreatePopupMoreMenu()
	{
		// Uses the item stored when the first menu opened.
		View v = mTempItemView;
		int pos = mTempItemPosition;

		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		int dip = Utils.dipToPixel(this, 6.67f);

		int popupwidth = Utils.dipToPixel(this, 132.33f);
		int popupheight = Utils.dipToPixel(this, 174.01f);
		// Height is 174.01 dp plus 6.67 dp.
		popupheight += dip;

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopupView = layoutInflater.inflate(R.layout.slide_manage_more_popup, null);

		// A hidden slide shows the unhide label instead.
		if (mSlideDragNDropAdapter.getItem(pos).isHideSlide()){
			Button btnHide = (Button)mPopupView.findViewById(R.id.slide_manage_popup_hide);
			btnHide.setText(getResources().getString(R.string.popup_str_slide_hide_cancel));
		}

		mPopupMenu = getPopupInstance(mPopupView, popupwidth, popupheight);

		int pos_[] = new int[2];
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 0);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);

		mPopupView.findViewById(R.id.slide_manage_popup_duplication).setOnClickListener(slideSelectListener);
		mPopupView.findViewById(R.id.slide_manage_popup_hide).setOnClickListener(slideSelectListener);
		mPopupView.findViewById(R.id.slide_manage_popup_layout).setOnClickListener(slideSelectListener);
		mPopupView.findViewById(R.id.slide_manage_popup_background).setOnClickListener(slideSelectListener);
	}

	public void onCreateMasterPopupMenu(View v,int pos)
	{
		// Master version of the command menu, with the same guards and width arithmetic.
		if (v == null || mPopupMenu != null)
			return;

		if ( mDocInfo.isPassword() == true || isViewMode() == true ) {
			return;
		}

		mTempItemView = v;
		mTempItemPosition = pos;

		int popupwidth = Utils.dipToPixel(this, 322.33f);
		int popupheight = Utils.dipToPixel(this, 40f);

		int location[] = new int[2];
		v.getLocationInWindow(location);
		mItemViewX = location[0];
		mItemViewY = location[1];

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.slide_master_popup, null);

		// A master item can be deleted only while at least two masters exist; a layout item only
		// when SlideManagerAPI allows it.
		if ( isMasterLayout(pos) == false && getMasterDeletable() == false)
		{
			popupView.findViewById(R.id.slide_master_popup_delete).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this, 55);
		}
		else if((isMasterLayout(pos))
				&&(SlideManagerAPI.getInstance().canMasterSlideDelete(getMasterIndex(pos), getMasterLayoutIndex(pos)) == false))
		{
			popupView.findViewById(R.id.slide_master_popup_delete).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this, 55);
		}

		// Copy, cut and paste are hidden here every time, taking 165 dp off the width.
		popupView.findViewById(R.id.slide_master_popup_copy).setVisibility(View.GONE);
		popupwidth -= Utils.dipToPixel(this, 55);

		popupView.findViewById(R.id.slide_master_popup_cut).setVisibility(View.GONE);
		popupwidth -= Utils.dipToPixel(this, 55);

		popupView.findViewById(R.id.slide_master_popup_paste).setVisibility(View.GONE);
		popupwidth -= Utils.dipToPixel(this, 55);

		mPopupMenu = getPopupInstance(popupView, popupwidth, popupheight);

		int pos_[] = new int[2];
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 0);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);

		popupView.findViewById(R.id.slide_master_popup_cut).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_master_popup_copy).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_master_popup_paste).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_master_popup_delete).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_master_popup_more).setOnClickListener(slideSelectListener);
	}

	public void onCreateMasterMoreMenu()
	{
		View v = mTempItemView;

		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		int dip = Utils.dipToPixel(this, 6.67f);

		// Width wraps content; height is 43.33 dp plus 6.67 dp.
		int popupwidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		int popupheight = Utils.dipToPixel(this, 43.33f);
		popupheight += dip;

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopupView = layoutInflater.inflate(R.layout.slide_master_more_popup, null);

		Button masterLayout = (Button)mPopupView.findViewById(R.id.slide_master_popup_master_layout);
		Button objectInsert = (Button)mPopupView.findViewById(R.id.slide_master_popup_object_insert);

		// Master items show the master layout entry; layout items show object insert.
		if(!isMasterLayout(mSlideDragNDropAdapter.getSelectedPosition()))
			objectInsert.setVisibility(View.GONE);
		else
			masterLayout.setVisibility(View.GONE);

		mPopupMenu = getPopupInstance(mPopupView, popupwidth, popupheight);

		int pos_[] = new int[2];
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 0);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);

		mPopupView.findViewById(R.id.slide_master_popup_master_layout).setOnClickListener(slideSelectListener);
		mPopupView.findViewById(R.id.slide_master_popup_object_insert).setOnClickListener(slideSelectListener);
	}

	public void onCreatePopupBackgroundColor()
	{
		// Opens the palette for the stored item after closing the command menu.
		View v = mTempItemView;
		int pos = mTempItemPosition;

		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		int popupwidth = Utils.dipToPixel(this, 274.67f);
		int popupheight = Utils.dipToPixel(this, 103.33f);

		ColorPaletteLinearLayout colorPaletteLinearLayout = new ColorPaletteLinearLayout(getActivity());

		colorPaletteLinearLayout.setOnClickListener(mOnClickColorPalette);
		// The palette starts on the selected slide's current background colour.
		colorPaletteLinearLayout.setSelectedColor(mEvInterface.IGetSlideBackgroundColor(mSlideDragNDropAdapter.getSelectedPosition()+1));

		mPopupMenu = getPopupInstance(colorPaletteLinearLayout, popupwidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		int pos_[] = new int[2];
		// Mode 2 places the popup with a 7.5 dp gap instead of 5 dp.
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 2);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);
	}

	private void updateSlideLayoutList(int index)
	{
		// Refreshes the grid for that master if it exists.
		if (mMasterViewAdapterList != null && mMasterViewAdapterList.size() > index)
			mMasterViewAdapterList.get(index).notifyDataSetChanged();
	}

	private boolean isInitializedMasterLayoutList()
	{
		// True once any adapter exists.
		if (mMasterViewAdapterList != null && mMasterViewAdapterList.size() > 0)
			return true;
		return false;
	}

	private boolean isSlideLayoutPopupVisible()
	{
		// True while either popup is showing; canRequestThumbnail then allows requests even during
		// list scrolling.
		if (mPopupMenu != null && mPopupMenu.isShowing()) {
			return true;
		} else if (mPopupLayout != null && mPopupLayout.isShowing()) {
			return true;
		}

		return false;
	}

	public void onCreatePopupLayout()
	{
		// Layout chooser for changing the selected slide's layout; same master grids as
		// onClickAdd, tracked in mPopupMenu instead.
		ArrayList<MasterPageItem> items = new ArrayList<MasterPageItem>();

		ImmManager.hideDisposableIme(getActivity());

		View v = mTempItemView;
		int pos = mTempItemPosition;

		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		boolean ppsx = mDocInfo.getDocExtType() == 6 ? true : false;
		boolean pps = mDocInfo.getDocExtType() == 5 ? true : false;

		// Only extension types 5 and 6 proceed.
		if (ppsx == false && pps == false)
			return;

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEvInterface.IGetSlideLayout(mSlideDragNDropAdapter.getSelectedPosition()+1);

		if(CMModelDefine.B.USE_SLIDE_MASTER())
		{
			mThumbnailRequester.removeAllMessage();
			// Master data is rebuilt on first use or after master changes.
			if (isInitializedMasterLayoutList() == false ||
					mChangedInMasterMode == true)
			{
				getSlideMasterPreData();
				updateSlideMasterList();

				mChangedInMasterMode = false;
			}

			final View popupView = layoutInflater.inflate(R.layout.slide_layout_popup, null);
			final LinearLayout root = (LinearLayout) popupView.findViewById(R.id.view_attach_layout);
			scrollview = (ScrollView)popupView.findViewById(R.id.scrollview);

			// one titled grid of layouts per slide master
			for (int i=0; i<getPPTMasterCount(); i++)
			{
				View subView = layoutInflater.inflate(R.layout.slide_layout_popup_gridview_item, null);
				SymbolGridView gridView = (SymbolGridView)subView.findViewById(R.id.gridview);
				TextView title = (TextView) subView.findViewById(R.id.layout_title);
				gridView.setHorizontalSpacing(Utils.dipToPixel(this, 1.33f));
				gridView.setVerticalSpacing(Utils.dipToPixel(this, 1.33f));
				gridView.setExpanded(true);
				if(i==0)
					title.setText(getResources().getString(R.string.string_slide_master_name_office_theme));
				else
				{
					title.setText(getResources().getString(R.string.string_slide_master_name_user_design)+" "+Integer.toString(i));
				}
				title.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f), 0, 0, 0);
				items = new ArrayList<MasterPageItem>();
				getLayoutItems(i, items);
				mMasterViewAdapterList.add(i, new ImageAdapter(getActivity(), items));
				gridView.setAdapter(mMasterViewAdapterList.get(i));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, final View v, int position, long id)
					{
						ImageAdapter adpt = (ImageAdapter)parent.getAdapter();
						// Maps the tapped grid to its master and changes the layout.
						int master = findAdapter(adpt);
						if (master > -1) {
							changeLayout(master, position);
						}
					}
				});
				root.addView(subView);
			}

			// Popup width 292 dp; type 5 wraps its height, others cap it at 309.33 dp for more
			// than 10 items.
			int PopupWith = Utils.dipToPixel(this, 292f);
			if(mDocInfo.getDocExtType() == 5)
			{
				mPopupMenu = new PopupWindow(popupView, PopupWith, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			else
			{
				int PopupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				if(items.size() > 10)
				{
					PopupHeight = Utils.dipToPixel(this, 309.33f);
				}
				mPopupMenu = new PopupWindow(popupView, PopupWith, PopupHeight);
			}

			mPopupMenu.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
			mPopupMenu.setOutsideTouchable(true);
			mPopupMenu.setFocusable(true);
			// The dismiss listener sets the dismiss flag, so the next ACTION_DOWN may be
			// swallowed.
			mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mPopupMenu = null;
					mbDismissPopup = true;
				}
			});

			// Same anchoring as the add popup.
			if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE )
			{
				mPopupMenu.showAtLocation(popupView, Gravity.BOTTOM|Gravity.LEFT, Utils.dipToPixel(this, 64.f), Utils.dipToPixel(this, 0.f));
			}
			else
			{
				mPopupMenu.showAtLocation(popupView, Gravity.BOTTOM|Gravity.RIGHT, Utils.dipToPixel(this, 0.f), Utils.dipToPixel(this, 100.f));
			}

			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.pageScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	public void tempVariableInit()
	{
		// Forgets the stored item view, position and coordinates.
		mTempItemView = null;
		mTempItemPosition = -1;
		mItemViewX = 0;
		mItemViewY = 0;
	}
	public PopupWindow getPopupInstance(View v, int width, int height)
	{
		// Non-focusable menu; outside touches reach the content view's touch listener, and
		// dismissal clears mPopupMenu and the flag.
		PopupWindow menu = new PopupWindow(v, width, height);
		menu.setFocusable(false);
		menu.setOutsideTouchable(true);
		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupMenu = null;
				mbDismissPopup = false;
			}
		});

		v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int action = event.getAction();
					if ( action == MotionEvent.ACTION_OUTSIDE )
					{
						// An outside touch dismisses whatever mPopupMenu holds then and forgets
						// the stored item.
						mPopupMenu.dismiss();
						tempVariableInit();
					}
					return false;
				}
			});

		// A pending dismiss message from earlier is cancelled so it cannot close the new menu.
		mHandler.removeMessages(2);

		return menu;
	}

	public void getPopupLocationOnScreen(int[] pos, View target, int popWidth, int popHeight, int sliceMaximize)
	{
		// Writes the popup's top-left into pos from the stored item coordinates; for an unknown
		// mode or a null target, pos is left unchanged.
		if (target == null)
			return;

		int location[] = new int[2];
		location[0] = mItemViewX;
		location[1] = mItemViewY;

		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		int nScreenWidth = outSize.x;
		int nScreenHeight = outSize.y;

		if (sliceMaximize == 0) {
			// Portrait: the popup sits above the item and is clamped inside the screen width.
			// Example: screen 1080, 5 px margins, popup 600 wide, item at x 700 gives x 475.
			if (mPSlideList.isShown()) {
				// portrait list: popup above the item, kept inside the screen width
				int nStandardMargin_x = Utils.dipToPixel(this, 5f);
				int nMinMargin_x = Utils.dipToPixel(this, 2.5f);
				int nMaxMargin_x = nScreenWidth - Utils.dipToPixel(this, 2.5f);

				pos[0] = location[0];
				pos[1] = location[1] - popHeight - nStandardMargin_x;

				if ( pos[0] < nMinMargin_x )
					pos[0] = nMinMargin_x;
				else if ( pos[0] + popWidth > nMaxMargin_x )
					pos[0] = nMaxMargin_x - popWidth;
			} else if (mLSlideList.isShown()) {
				// landscape list: popup right of the item, kept inside the list's height
				int nStandardMargin_y = Utils.dipToPixel(this, 5f);

				int[] nListViewLocation = new int[2];
				mLSlideList.getLocationOnScreen(nListViewLocation);
				int nMinMargin_y = nListViewLocation[1];
				int nMaxMargin_y = nListViewLocation[1] + mLSlideList.getHeight() - Utils.dipToPixel(this, 2.5f);

				// Landscape: the popup goes to the right of the item and is clamped to the list's
				// vertical extent.
				pos[0] = location[0] + target.getWidth() + nStandardMargin_y;
				pos[1] = location[1];

				if ( pos[1] + popHeight > nMaxMargin_y )
					pos[1] = nMaxMargin_y - popHeight;
				else if ( pos[1] < nMinMargin_y )
					pos[1] = nMinMargin_y;
			}
		}
		else if ( sliceMaximize == 2 || sliceMaximize == 3 ) {
			if (mPSlideList.isShown()) {
				// Same placement with a 7.5 dp gap above the item.
				int nMargin = Utils.dipToPixel(this, 7.5f);
				int nMinMargin_x = Utils.dipToPixel(this, 2.5f);
				int nMaxMargin_x = nScreenWidth - Utils.dipToPixel(this, 2.5f);

				pos[0] = location[0];
				pos[1] = location[1] - popHeight - nMargin;

				if ( pos[0] < nMinMargin_x )
					pos[0] = nMinMargin_x;
				else if ( pos[0] + popWidth > nMaxMargin_x )
					pos[0] = nMaxMargin_x - popWidth;
			} else if (mLSlideList.isShown()) {
				// Same landscape placement, with the minimum checked first.
				int nStandardMargin_y = Utils.dipToPixel(this, 5f);

				int[] nListViewLocation = new int[2];
				mLSlideList.getLocationOnScreen(nListViewLocation);
				int nMinMargin_y = nListViewLocation[1];
				int nMaxMargin_y = nListViewLocation[1] + mLSlideList.getHeight() - Utils.dipToPixel(this, 2.5f);

				pos[0] = location[0] + target.getWidth() + nStandardMargin_y;
				pos[1] = location[1];

				if ( pos[1] < nMinMargin_y )
					pos[1] = nMinMargin_y;
				else if ( pos[1] + popHeight > nMaxMargin_y )
					pos[1] = nMaxMargin_y - popHeight;
			}
		}
	}

	private void setSlideNoteBodyHeight(int nOrientation)
	{
		// nOrientation is not read; the height always comes from memo_layout_height, and the
		// change takes effect at the next layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSlideNote.getLayoutParams();
		params.height = getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only a visible note is resized.
		if(mSlideNote.getVisibility() == View.VISIBLE)
			setSlideNoteBodyHeight(newConfig.orientation);

		int orientation = getResources().getConfiguration().orientation;
		// The memo manager follows the new orientation.
		mMemoManager.onConfigurationChanged(orientation);
	}

	@Override
	public void functionOfShortcuts(KeyEvent event) {
		int metaCtrl = event.getMetaState() & KeyEvent.META_CTRL_ON;
		int metaShift = event.getMetaState() & KeyEvent.META_SHIFT_ON;
		int keyCode = event.getKeyCode();

		// D duplicates the selected slide, M opens the add popup and F5 starts a show; the Ctrl
		// state is read but not used.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_D:
				copyCurrentSlideByShortcut();
				break;
			case KeyEvent.KEYCODE_M:
				onClickAdd();
				break;
			case KeyEvent.KEYCODE_F5:
				// F5 starts from the first slide, Shift+F5 from the selected one
				setSlideShowRange(-1,-1);
				if(metaShift == 0)
					onSlideShowStart(1);
				else
					onSlideShowStart(mSlideDragNDropAdapter.getSelectedPosition()+1);
				break;
		}
	}

	public void copyCurrentSlideByShortcut() {
		// Duplicates the adapter item, asks the engine with code 0, moves to the new selection and
		// restarts thumbnails.
		int currentpage = mSlideDragNDropAdapter.onDuplicate();
		EV.PPTSLIDE_PAGE_LIST aslide = mEvInterface.EV().getPptslidePageList();
		mEvInterface.ISlideManage(0, currentpage+1, 7, 0, 0, aslide);
		EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mSlideDragNDropAdapter.getSelectedPosition() + 1);
		mThumbnailRequester.setDrawAllThumbnail(false);
		mThumbnailRequester.request(0);
	}

	public void prepareChangeScreen() {
		// Same portrait screen mode update as message 5 of onActivityMsgProc.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			if( mbScreenModeUpdate ) {
				mbScreenModeUpdate = false;
				if( mSlideNote.getVisibility() == View.VISIBLE )
					mEvInterface.ISetScreenMode( 293 );
				else
					mEvInterface.ISetScreenMode( mbContinueMode ? 292 : 293 );
			}
		}
	}

	public void PreOnUndoOrRedo(boolean UNDO_OR_REDO, int undoType, int undoTypeValue, int undoTypeLocaionValue) {
		// Mirrors engine undo and redo in the adapter, converting 1-based pages to 0-based.
		if( mSlideDragNDropAdapter instanceof SlideDragNDropAdapter == false )
			return;

		switch(undoType) {
			case 1:// 슬라이드 삽입
				mSlideDragNDropAdapter.onInsertAtLocation(undoTypeValue-1);// 1-Base -> 0-Base
				AdapterView<ListAdapter> listView = getVisibleSlideList();
				if( listView != null ) {
					if( listView instanceof SlideDragNDropListView )
						((SlideDragNDropListView)listView).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
					if( listView instanceof SlideDragNDropHorizontalListView )
						((SlideDragNDropHorizontalListView)listView).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());

					mThumbnailRequester.setDrawAllThumbnail(false);
					mThumbnailRequester.request(0);
					// The engine move runs only when a list is visible.
					SlideManagerAPI.getInstance().slideMove(undoTypeValue);
				}
				break;
			case 2:// 슬라이드 삭제
				mSlideDragNDropAdapter.onDeleteAtLocation(undoTypeValue-1);// 1-Base -> 0-Base
				break;
			case 3:// 슬라이드 이동
				// A move mirrors with both positions converted.
				mSlideDragNDropAdapter.onDrop(undoTypeValue-1, undoTypeLocaionValue-1);
				break;
			case 6:// 슬라이드 숨기기
				mSlideDragNDropAdapter.onUndoHide(undoTypeValue-1);// 1-Base -> 0-Base
				break;
			case 12:// 슬라이드 전환 효과
				mSlideDragNDropAdapter.onUndoTransition(undoTypeValue-1);// 1-Base -> 0-Base
				break;
      }
  }

	public void PreOnCoreNotify(int nCoreMsg) {
		// Core message 7 enables list interaction and the four manager buttons again.
		if( nCoreMsg == 7 ) {
			((SlideDragNDropHorizontalListView)mPSlideList).setDragNDropEnable(true);
			((SlideDragNDropHorizontalListView)mPSlideList).setSlideSelectEnable(true);
			((SlideDragNDropHorizontalListView)mPSlideList).setSlideMoveEnable(true);
			((SlideDragNDropListView)mLSlideList).setDragNDropEnable(true);
			((SlideDragNDropListView)mLSlideList).setSlideSelectEnable(true);
			((SlideDragNDropListView)mLSlideList).setSlideMoveEnable(true);
			mSlideShowBtn_portrait.setEnabled(true); mAddSlideBtn_portrait.setEnabled(true);
			mSlideShowBtn_landscape.setEnabled(true); mAddSlideBtn_landscape.setEnabled(true);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On the landscape slide-show button, left passes through and up focuses the list; other
		// keys are consumed.
		if( v.getId() == R.id.slide_manage_slideshow_btn_landscape ) {
			if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
				return false;
			} else if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
				AdapterView<ListAdapter> listView = getVisibleSlideList();
				if( listView != null ) {
					listView.setSelection(mSlideDragNDropAdapter.getSelectedPosition());
					listView.requestFocus();
				}
			}
			return true;
		}
		if( v.getId() == R.id.slide_manage_add_btn_landscape ) {
			// On the landscape add button, right passes through and up focuses the list; other
			// keys are consumed.
			if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
				return false;
			} else if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
				AdapterView<ListAdapter> listView = getVisibleSlideList();
				if( listView != null ) {
					listView.setSelection(mSlideDragNDropAdapter.getSelectedPosition());
					listView.requestFocus();
				}
			}
			return true;
		}
		return false;
	}

	private void onStartColorPickerActivity(int colorType, int colorValue) {
		Intent intent = new Intent(getActivity(), ColorPickerActivity.class);
		intent.putExtra("color_type", colorType);
		intent.putExtra("color_value", colorValue);
		intent.putExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt());
		// The picker reports back as request 21.
		startActivityForResult(intent, 21);
	}

	@Override
	public MainInlineMenu getInlineMenu() {
		// Created once and then reused.
		if( mEditorInlineMenu == null )
			mEditorInlineMenu = new SlideEditorMainInlineMenu(this, mView);

		return mEditorInlineMenu;
	}

	/********************************
	 * 슬라이드 썸네일 관련
	 ***********************/
	private void updateSlideThumbList() {
		// Clearing the busy flag lets the fresh request run even if an earlier one never answered.
		mThumbnailRequester.removeAllMessage();
		mThumbnailRequester.setMakingThumbnail(false);
		mThumbnailRequester.request(0);
	}

	public void setSlideMasterMode(boolean viewMode) {
		// Switches between slide and master lists, hides the buttons in master mode and tells the
		// inline menu.
		mIsSlideMasterMode = viewMode;
		setSlideMasterManageView();
		((SlideEditorMainInlineMenu)getInlineMenu()).setMasterMode(viewMode);
		if( viewMode ) {
			mThumbnailRequester.removeAllMessage();
			mThumbnailRequester.setMakingThumbnail(false);
			// 마스터 모드가 끝나면 이전 상태로 되돌리기 위해 저장
			mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
			// The engine enters master layout mode, then the list and master thumbnails are
			// rebuilt.
			mEvInterface.ISetMasterLayoutMode();
			mPSlideList.setItemWidth(mIsSlideMasterMode, mPaperLandMode, false);
			onCreateSlideMasterList();
			updateSlideMasterList();
		} else {
			mMasterThumbnailRequester.removeAllMessage();
			// Restores continuous (292) in portrait or single (293) in landscape when the editor
			// was continuous, otherwise single.
			if( mbeforeSlideShowForScreenMode != 0 ) {
				if( (mEvInterface.IIsContinuePageView_Editor() == 0) && (getOrientation() == Configuration.ORIENTATION_PORTRAIT) ) {
					mEvInterface.ISetScreenMode(292);
				} else if( (mEvInterface.IIsContinuePageView_Editor() == 0) && (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ) {
					mEvInterface.ISetScreenMode(293);
				}
			} else {
				mEvInterface.ISetScreenMode(293);
			}
			// View mode 4 and a fresh slide list finish the return.
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			mPSlideList.setItemWidth(mIsSlideMasterMode, mPaperLandMode, false);
			onCreateSlideList();
		}
	}

	public void updateSlideMasterList() {
		mMasterThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.setMakingThumbnail(false);
		// Master thumbnails restart from item 0 after 250 ms.
		mMasterThumbnailRequester.setPage(0);
		mMasterThumbnailRequester.request(250);
	}

	private void setSlideMasterManageView() {
		// Master mode hides both button rows.
		mPSlideManageBtnLayout.setVisibility(mIsSlideMasterMode ? View.GONE : View.VISIBLE);
		mLSlideManageBtnLayout.setVisibility(mIsSlideMasterMode ? View.GONE : View.VISIBLE);
	}

	public void insertMaster() {
		// No more than five masters can be inserted.
		if( getMasterCount() < 5 )
			SlideManagerAPI.getInstance().masterSlideInsert();
	}

	public void insertMasterLayout() {
		// Adds the adapter item before the engine inserts the layout.
		mSlideDragNDropAdapter.onDuplicate();
		SlideManagerAPI.getInstance().masterSlideLayoutInsert();
	}

	private int getTotalMasterPage() {
		// Masters plus each master's layouts beyond the first. Example: counts 7 and 4 give 2 + 6
		// + 3 = 11.
		int nMasterCount = mEvInterface.IGetPPTMasterCount();
		int nTotalPage = nMasterCount;
		for( int i = 0; i < nMasterCount; ++i )
			nTotalPage += mEvInterface.IGetPPTLayoutCount(i) - 1;

		return nTotalPage;
	}

	private void onCreateSlideMasterList() {
		// Rebuilds the master list: one empty item per master page, item layouts for the
		// orientation and paper direction, then rebinding.
		if( mSlideDragNDropAdapter instanceof SlideDragNDropAdapter == false )
			return;

		mSlideDragNDropAdapter.onListClear();
		((SlideDragNDropAdapter)mSlideDragNDropAdapter).setSlideView(false);

		long context = 0L;
		if( mEvInterface != null )
			context = mEvInterface.getJNIInterfaceHandleValue();

		int[] uiIDs = new int[] {
										R.id.slide_listitem_master_view,
										R.id.slide_listitem_master_layout_view,
										R.id.slide_listitem_image,
										R.id.slide_listitem_layoutimage,
										R.id.slide_listitem_pagenum
									};

		int orient = getResources().getConfiguration().orientation;
		if( orient == Configuration.ORIENTATION_PORTRAIT ) {
			if( mPaperLandMode == true )
				mSlideDragNDropAdapter.initResources(context, R.layout.slidemaster_listitem,
							uiIDs);
			else
				mSlideDragNDropAdapter.initResources(context, R.layout.slidemaster_listitem_paper_port,
							uiIDs);
		} else {
			if( mPaperLandMode == true )
				mSlideDragNDropAdapter.initResources(context, R.layout.slidemaster_listitem_land,
							uiIDs);
			else
				mSlideDragNDropAdapter.initResources(context, R.layout.slidemaster_listitem_land_paper_port,
						uiIDs);
		}

		// The count matches getSlideMasterPreData's items.
		int mMemoPageNumber = getTotalMasterPage();
		for( int i = 0; i < mMemoPageNumber; ++i ) {
			SlideDragNDropListItem item = new SlideDragNDropListItem(false, null);
			mSlideDragNDropAdapter.onAdd(item);
		}

		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			onUpdateSlideMasterList(mLSlideList);
		else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			onUpdateSlideMasterList(mPSlideList);
	}

	private void onLoadComplete(int bPageMode) {
		// Sets the memo icon size to 35 when configured.
		if( B2BConfig.USE_SlideMemoIconSize() )
			mEvInterface.ISetMemoIconSize(35);

		// Paper direction must be known before the thumbnail sizes, list sizes and list items are
		// set.
		getPaperDirection();
		setThumbnailSize();
		setListViewSize();

		onCreateSlideList();
		if( CMModelDefine.B.USE_SLIDE_MASTER() ) {
			getSlideMasterPreData();
		}

		// A stale busy flag from before loading is cleared.
		if( mThumbnailRequester != null && mThumbnailRequester.mbMakingThumbnail )
			mThumbnailRequester.setMakingThumbnail( false );

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mEvInterface.ISelectAnimationMode(true);
			}
		});
		CMLog.endTimeTrace("onLoadComplete", mStartTime);
	}

	public void getSlideMasterPreData() {
		// Example: master 0 with layout count 3 gives index 0 (master, layout 1), 1 (layout 2) and
		// 2 (layout 3).
		m_oSlideMasterItems = new ArrayList<MasterPageItem>();

		MasterPageItem oMasterPageItem;

		for( int nMasterIndex = 0; nMasterIndex < mEvInterface.IGetPPTMasterCount(); nMasterIndex++ ) {
			oMasterPageItem = new MasterPageItem(m_oSlideMasterItems.size(), nMasterIndex, false);
			oMasterPageItem.m_nSlideLayoutIndex = 1;
			m_oSlideMasterItems.add(oMasterPageItem);

			for( int nLayoutIndex = 1; nLayoutIndex < mEvInterface.IGetPPTLayoutCount(nMasterIndex); nLayoutIndex++ ) {
				oMasterPageItem = new MasterPageItem(m_oSlideMasterItems.size(), nMasterIndex, true);
				oMasterPageItem.m_nSlideLayoutIndex = nLayoutIndex + 1;
				m_oSlideMasterItems.add(oMasterPageItem);
			}
		}
	}

	public void updateMasterThumbnail() {
		// Rebuilds data, list and thumbnails in that order.
		getSlideMasterPreData();
		onCreateSlideMasterList();
		updateSlideMasterList();
	}

	public int getMasterIndex(int nPosition) {
		// A null list or an out-of-range position gives 0.
		if( m_oSlideMasterItems != null ) {
			try {
				return m_oSlideMasterItems.get(nPosition).getMasterIndex();
			} catch (IndexOutOfBoundsException e) {
				return 0;
			}
		}
		return 0;
	}

	public int getMasterLayoutIndex(int nPosition) {
		if( m_oSlideMasterItems != null ) {
			try {
				return m_oSlideMasterItems.get(nPosition).getMasterLayoutIndex();
			} catch (IndexOutOfBoundsException e) {
				return 0;
			}
		}
		return 0;
	}

	public boolean isMasterLayout(int nPosition) {
		// An out-of-range position throws IndexOutOfBoundsException to the caller.
		if( m_oSlideMasterItems != null )
			return m_oSlideMasterItems.get(nPosition).isMasterLayout();

		return false;
	}

	public int getMasterPositionInArray(int nMasterIndex, int nLayoutIndex) {
		// The first item with that master index is its master item, so its m_nIndex plus the
		// layout index minus 1 is the position. Example: master item at 3, layout 2 gives 4.
		if( m_oSlideMasterItems != null )
			for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
				if( slideMasterItem.getMasterIndex() == nMasterIndex )
					return slideMasterItem.m_nIndex + nLayoutIndex - 1;

		return -1;
	}

	public int getMaterThumnailCount() {
		// 0 before the list is built.
		return m_oSlideMasterItems != null ? m_oSlideMasterItems.size() : 0;
	}

	public int getMasterCount() {
		// Counts master items only.
		int nCount = 0;

		if( m_oSlideMasterItems != null )
			for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
				if( !slideMasterItem.m_bMasterLayout )
					++nCount;

		return nCount;
	}

	public int getLayoutCount() {
		// Counts layout items only.
		int nCount = 0;
		if( m_oSlideMasterItems != null )
			for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
				if( slideMasterItem.m_bMasterLayout )
					++nCount;

		return nCount;
	}

	private void getLayoutItems(int nMasterIndex, ArrayList<MasterPageItem> oMasterItemList) {
		if( m_oSlideMasterItems != null ) {
			// Type 5 collects master items and other types collect layout items, which matches the
			// index mapping in addLayout.
			if( mDocInfo.getDocExtType() == 5 ) {
				for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
					if( slideMasterItem.m_nSlideMasterIndex == nMasterIndex )
						if( !slideMasterItem.m_bMasterLayout )
							oMasterItemList.add(slideMasterItem);
			} else {
				for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
					if( slideMasterItem.m_nSlideMasterIndex == nMasterIndex )
						if( slideMasterItem.m_bMasterLayout )
							oMasterItemList.add(slideMasterItem);
			}
		}
	}

	private boolean getMasterDeletable() {
		// A master can be deleted only when at least two exist.
		return getMasterCount() >= 2;
	}

	private int getPPTMasterCount() {
		return mEvInterface.IGetPPTMasterCount();
	}

	private int findAdapter(ImageAdapter oAdapter) {
		// Compares by identity and returns -1 when the adapter is not in the list.
		if( mMasterViewAdapterList != null )
			for( int i = 0; i < mMasterViewAdapterList.size(); ++i )
				if( mMasterViewAdapterList.get(i) == oAdapter )
					return i;

		return -1;
	}

	private void moveMasterData(int nFrom, int nTo) {
		if( m_oSlideMasterItems != null ) {
			// Moves the item; m_nIndex values are not renumbered.
			MasterPageItem tmpMaster = m_oSlideMasterItems.remove(nFrom);
			m_oSlideMasterItems.add(nTo, tmpMaster);
		}
	}

	public boolean isMasterMode() {
		return mIsSlideMasterMode;
	}

	public void onCancelThumnailrequest() {
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();
	}

	public void onSlideShowStart(int startPage) {
		// Stores the start page and launches the show.
		mStartFromCurrentPage = startPage;
		onSlideShowActivity(mStartFromCurrentPage);
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void OnResultResizeObjActivity(Intent intent) {
		super.OnResultResizeObjActivity(intent);
		// The intent must carry a type extra; a table result redraws the edit page.
		if( intent.getStringExtra("type").equals("table") )
			mEvInterface.IEditPageRedrawBitmap();
	}

	private void getPaperDirection() {
		// Direction 1 counts as landscape-shaped paper.
		mPaperLandMode =  EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection  == 1;
	}

	private void setThumbnailSize() {
		// 120×90 dp for landscape paper, 75×90 dp otherwise.
		mSlideImageWidth = Utils.dipToPixel(this, mPaperLandMode ? 120f : 75f);
		mSlideImageHeight = Utils.dipToPixel(this,90f);
	}

	// 가로 세로에 따라, 문서 비율에 따라, 목록 크기 설정
	private void setListViewSize() {
		// Passes the paper direction to the adapter and both lists, and for portrait-shaped paper
		// resizes the managers and button rows.
		mSlideDragNDropAdapter.setPaperDirection( mPaperLandMode );
		((SlideDragNDropHorizontalListView)mPSlideList).setPaperDirection( mPaperLandMode );
		((SlideDragNDropListView)mLSlideList).setPaperDirection( mPaperLandMode );

		// Item width for slide mode with the current direction.
		mPSlideList.setItemWidth(false, mPaperLandMode, false);
		if( mPaperLandMode == false ) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mPSlideManage.getLayoutParams();
		    param.width = LinearLayout.LayoutParams.MATCH_PARENT;
		    param.height = Utils.dipToPixel(this,126.66f);
		    mPSlideManage.setLayoutParams(param);

			LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams)mPSlideManageBtnLayout.getLayoutParams();
			param2.width = Utils.dipToPixel(this,40f);
			param2.height = Utils.dipToPixel(this,126.66f);
			mPSlideManageBtnLayout.setLayoutParams(param2);

			RelativeLayout.LayoutParams paramel = (RelativeLayout.LayoutParams)mLSlideManage.getLayoutParams();
			paramel.width = Utils.dipToPixel(this,106f);
			paramel.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			mLSlideManage.setLayoutParams(paramel);

			LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams)mLSlideManageBtnLayout.getLayoutParams();
			param3.width = Utils.dipToPixel(this,106f);
			param3.height = Utils.dipToPixel(this,39.5f);
			mLSlideManageBtnLayout.setLayoutParams(param3);
		}
	}

	public void moveToActionbar() {
		// Moves focus to the action bar.
		getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
	}

	public boolean isPSlideMangeOpen() {
		return mbPSlideMangeOpen;
	}

	@Override
	public void OnSpellCheck(String word, int nSecNum, int nParaNum, int nStart, int nEnd, int nListPos, int nFlag, int nCursorPosX, int nCursorPosY)
	{
		// Only acts while spell check is on; the cursor Y is passed as 0.
		if( mbSpellCheck )
		{
			mSpellCheckMgr = SpellCheckManager.getInstance();
			mSpellCheckMgr.setActivity(getActivity());
			mSpellCheckMgr.setWord(word, nSecNum, nParaNum, nStart, nEnd, nListPos, nFlag, nCursorPosX, 0);
		}
	}

    /**
     * Empty hook that onClickSlideShow calls; subclasses can add hover behaviour.
     */
    protected void setOnHover() {}
    private boolean isHoveringOn() { return true; }

    @Override
    public void onClick(View v) {
        // Routes the toggle, the two add buttons and the two slide-show buttons.
        int id = v.getId();
        if (id == R.id.slide_manage_open_close_btn)
        {
            onClickSlideManageOpenCloseBtn(v);
        }
        else if (id == R.id.slide_manage_add_btn_landscape || id == R.id.slide_manage_add_btn_portrait)
        {
            onClickAdd();
        }
        else if (id == R.id.slide_manage_slideshow_btn_landscape || id == R.id.slide_manage_slideshow_btn_portrait)
        {
            onClickSlideShow(v);
        }
    }

    /** Master Layout frame types **/
    public interface MASTER_LAYOUT_FRAME {
        /**
         * Values 0 to 4 equal the placeholder types that pptMasterHandleMessage sends.
         */
        int INSERT_CONTENTS = 0;
        int INSERT_CONTENTS_VERTICAL = 1;
        int INSERT_TEXT = 2;
        int INSERT_TEXT_VERTICAL = 3;
        int INSERT_IMAGE = 4;
        int INSERT_CHART = 5;
        int INSERT_TABLE = 6;
        int INSERT_MEDIA = 7;
        int INSERT_ONLINE_IMAGE = 8;
    }
    @Override
    public boolean isDrawSmartGuides() {
        // Tells the engine's drawing whether smart guides are on.
        return mbSmartGuides;
    }

    public class SlideNoteTextWatcher implements TextWatcher {
        /**
         * False while getSlideNoteString sets text, so loaded text is never cut.
         */
        public boolean isKeyboardInput = true;
        boolean showToastOnce=false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 3000자 내외로 입력
            if (s.length() > 3000)
            {
                // In edit mode, every change above 3000 characters shows the limit toast.
                if (isViewMode() == false)
                {
                    ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(getString(R.string.fm_err_limit_filelength), 3000));
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Ignores programmatic changes.
            if(!isKeyboardInput) return;
            // 3000자 내외로 입력
            String str = s.toString();

            if (str.length() > 3000)
            {
                if(isViewMode()==false)
                {
                    // Cuts the text to 3000 characters and moves the cursor to the end; the
                    // setText call runs this watcher again, finds 3000 characters and stops.
                    mSlideNoteEditText.setText(str.substring(0, 3000));
                    mSlideNoteEditText.setSelection(3000); // set the cursor of edittext to end
                }
            }
        }
    }

    // 화면 모드 관련 리스너
    public void onChangeEditorMode() {
    }

    // 화면 모드 관련 리스너
    public void onChangeViewerMode() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public int GetPageListCount() {
        // Reports one page: the selected slide.
        return 1;
    }

    @Override
    public int[] GetPageList() {
        // The selected slide as a 1-based page.
        int list[] = new int[] {mSlideDragNDropAdapter.getSelectedPosition() + 1};
        return list;
    }

    @Override
    public void OnReadEmbedChart(int type, int endType, int size, boolean bEmbed) {
        CMLog.e("LOG_CAT", "OnReadEmbedChart(" + type+ ", " + endType + ", " + size + ", " + bEmbed );
    }

    // 슬라이드 노트 스크립트 반환
    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nSlideIndex, int nShowType)
    {
        // 현재 사용하지 않는 이벤트
        return null;
    }

    @Override
    public void OnPptSlidenoteStart() {
        // 슬라이드 노트 시작
        return;
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nSlideNum) {
        //슬라이드 쇼 나올때 페이지 위치에 다른 처리를 원할경우 사용.
        return;
    }

    //쉐프별 슬라이드 노트 스크립트 그리기

    @Override
    public void OnPptOnDrawSlidenote(int type) {

        return;

    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nSlideNum, int nSlideStep) {
        // 슬라이드 쇼의 이전 슬라이드 이미지 반환
        return null;
    }

    @Override
    public void OnPptInsertchart(int chartType) {
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {}

    @Override
    public void OnPptSlideDelete() {}

    @Override
    public void OnPptSlideexInsert() {}

    @Override
    public void OnPPTSlideHideCheck(boolean bHide) {}

    @Override
    public void OnPptSlideAnimationPreview() {}

    @Override
    public void OnPptSlideMoveNext() {}

    @Override
    public void OnPptSlideMovePrev() {}

    @Override
    public void OnSpuitColor(int type, long color) {}

    /**************************************************
     * * Slide Image Adapter  ext class
     **************************************************/
    public class ImageAdapter extends BaseAdapter {
        /**
         * Grid adapter for one master's layout items in the layout popups.
         */
        private ArrayList<MasterPageItem> mList;
        private Context mContext;

        public ImageAdapter(Context c, ArrayList<MasterPageItem> list) {
            mContext = c;
            mList = list;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // New views get a fixed size and padding from dimension resources; recycled views are
            // reused as they are.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(getResources().getDimensionPixelSize(R.dimen.slidemaster_layout_item_width), getResources().getDimensionPixelSize(R.dimen.slidemaster_layout_item_height)));
                int padding = getResources().getDimensionPixelSize(R.dimen.slidemaster_layout_item_padding);
                imageView.setPadding(padding, padding, padding, padding);
            }
            else
            {
                imageView = (ImageView) convertView;
            }

            Bitmap bitmap =  mList.get(position).m_oThumbnail;
            imageView.setBackgroundResource(R.drawable.slide_layout_add_selector);
            // When the item has no thumbnail, a recycled view keeps its previous image.
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }

            imageView.setFocusable(false);
            // Tags the view with its position; the view itself is not clickable, so taps reach the
            // grid's item click listener.
            imageView.setTag(position);
            imageView.setFocusableInTouchMode(false);
            imageView.setClickable(false);
            return imageView;

        }
    }
    /** Master Layout Tab **/
    public static class MasterPageItem {
        /**
         * Thumbnail drawn by the engine for this entry.
         */
        public Bitmap m_oThumbnail;
        /**
         * Position in m_oSlideMasterItems when the list was built.
         */
        public int m_nIndex;
        public boolean m_bSelected;
        public boolean m_bIndicatorSelected = false;
        public boolean m_bMasterLayout = false;
        /**
         * 1 for a master item, 2 and up for its layouts.
         */
        public int m_nSlideLayoutIndex;
        public int m_nSlideMasterIndex;

        public MasterPageItem(int Index, int nSlideMasterIndex, boolean bMasterLayout) {
            m_nIndex = Index;
            m_nSlideMasterIndex = nSlideMasterIndex;
            m_bMasterLayout = bMasterLayout;
        }

        public Bitmap getThumbnailBitmap() {
            return m_oThumbnail;
        }

        public void setThumbnailBitmap(Bitmap bitmap) {
            m_oThumbnail = bitmap;
        }
        public boolean getIndicatorSelected(){return m_bIndicatorSelected;}

        public void setIndicatorSelected(boolean bSelected){m_bIndicatorSelected = bSelected;}

        public boolean isMasterLayout(){return  m_bMasterLayout;}
        public  int  getMasterIndex(){return  m_nSlideMasterIndex;}
        public  int  getMasterLayoutIndex(){return m_nSlideLayoutIndex;}
    }

    /**
     * Requests master and layout thumbnails one item per message; mCurrentPage advances after each
     * request and the pass stops at the item count.
     */
    public class MasterThumbnailHandler extends Handler {
        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1;
        public static final int MSG_UPDATE_SLIDE_LIST = 2;
        /**
         * Retry delay in milliseconds while requests are not allowed.
         */
        public static final int mUpdateDelay = 100;

        // thumbnail draw 관련 flag
        private boolean mbDrawAllThumbnail = false;	// 모든 thumbnail이 그려지면 true
        public void setDrawAllThumbnail(boolean draw){this.mbDrawAllThumbnail = draw;}
        public boolean getDrawAllThumbnail(){return this.mbDrawAllThumbnail;}

        private boolean mbUpdateThumbnail = false;	// 모든 thumbnail이 그려져서 List업데이트가 필요하면 true
        public void setUpdateThumbnail(boolean update){this.mbUpdateThumbnail = update;}
        public boolean getUpdateThumbnail(){return this.mbUpdateThumbnail;}

        private boolean mbMakingThumbnail = false;	// 엔진에서 thumbnail을 만드는 동안 true
        public void setMakingThumbnail(boolean make){this.mbMakingThumbnail = make;}

        private int mCurrentPage = 0;
        public void setPage(int page)
        {
            mCurrentPage = page;
        }

        public void request()
        {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessage(msg);
        }

        public void request(int delay)
        {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, delay);
        }

        public void removeAllMessage()
        {
            CMLog.d("MasterThumbnailRequester ", "cancel thumbnail request");
            removeMessages(MSG_UPDATE_SLIDE_LIST);
            removeMessages(MSG_ADD_THUMBNAIL);
            removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message values are ignored.
            if(msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST || msg.what == MSG_ADD_THUMBNAIL_DELAYED)
            { }
            else
            { return;	}

            if(isFinishing()) return;
            // A busy requester drops the message; the engine callback later clears the flag and
            // requests again.
            if(mbMakingThumbnail) return;

            // When requests are not allowed, the same message is tried again 100 ms later.
            if( !canRequestThumbnail() )
            {
                Message msg2 = obtainMessage();
                msg2.what = msg.what;
                sendMessageDelayed(msg2, mUpdateDelay);
                return;
            }

            // Past the last item, the pass is marked complete.
            if(mCurrentPage >= getMaterThumnailCount())
            {
                mbDrawAllThumbnail = true;
                mbUpdateThumbnail = true;
                return;
            }

            mbMakingThumbnail = true;

            CMLog.d("MasterThumbnailRequester", "ISlideObjStartEx() Call, page num:"+mCurrentPage );
            CMLog.d("MasterThumbnailRequester", "ISlideObjStartEx() Call, Modified = "+mEvInterface.IPageModified_Editor(mCurrentPage));

            // A master item asks for master page info; a layout item first asks for its master's
            // info, returns if that gives 0, then asks for the layout's info.
            if(!isMasterLayout(mCurrentPage))
            {
                mEvInterface.IGetPPTMasterPageInfo(getMasterIndex(mCurrentPage), mSlideImageWidth, mSlideImageHeight);
            }
            else
            {
                // A 0 result returns with mbMakingThumbnail still true and mCurrentPage unchanged.
                if(mEvInterface.IGetPPTMasterPageInfo(getMasterIndex(mCurrentPage), mSlideImageWidth, mSlideImageHeight) == 0) return;

                mEvInterface.IGetPPTLayoutPageInfo(getMasterIndex(mCurrentPage),getMasterLayoutIndex(mCurrentPage), mSlideImageWidth, mSlideImageHeight);
            }
            // Moves to the next item only after a request was sent.
            mCurrentPage++;
        }
    }

    /**
     * thumbnail의 호출 요청을 담당하는 핸들러 클래스
     */
    public class ThumbnailHandler extends Handler {
        /**
         * Requests slide thumbnails one page at a time; mbMakingThumbnail blocks further requests
         * until an engine callback or the 5-second timer clears it.
         */
        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1; //더 느리게 == 현재 선택된 썸네일(보여지는 thumbnall) 외에는 느리게 그리자
        public static final int MSG_UPDATE_SLIDE_LIST = 2;
        /**
         * Retry delay in milliseconds while requests are not allowed.
         */
        public static final int mUpdateDelay = 100;

        // thumbnail draw 관련 flag
        private int mRequestPage = 0;
        private boolean mbDrawAllThumbnail = false;	// 모든 thumbnail이 그려지면 true
        public void setDrawAllThumbnail(boolean draw){mbDrawAllThumbnail = draw;}
        public boolean getDrawAllThumbnail(){return mbDrawAllThumbnail;}

        private boolean mbUpdateThumbnail = false;	// 모든 thumbnail이 그려져서 List업데이트가 필요하면 true
        public void setUpdateThumbnail(boolean update){mbUpdateThumbnail = update;}
        public boolean getUpdateThumbnail(){return mbUpdateThumbnail;}

        private boolean mbMakingThumbnail = false;	// 엔진에서 thumbnail을 만드는 동안 true
        /**
         * Frees the busy flag if the engine does not answer within 5 seconds.
         */
        private ThumbnailReqeustTimer mRequestTimer = new ThumbnailReqeustTimer();
        public void setMakingThumbnail(boolean make){
            mbMakingThumbnail = make;

        }
        public void onRestTimer(){
            // Restarts the 5-second wait.
            mRequestTimer.onReset();
        }
        public void onFinalizeTimer(){mRequestTimer.onFinalize();}

        public void setThumbnailPage(int nPage)
        {
            mRequestPage = nPage;
        }

        public int getThumbnailPage()
        {
            return mRequestPage;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST || msg.what == MSG_ADD_THUMBNAIL_DELAYED)
            { }
            else
            { return;	}

            if(isFinishing()) return;
            // Busy: drop the message.
            if(mbMakingThumbnail) return;

            // When requests are not allowed, the same message is tried again 100 ms later.
            if( canRequestThumbnail() != true )
            {
                Message msg2 = obtainMessage();
                msg2.what = msg.what;
                sendMessageDelayed(msg2, mUpdateDelay);
                return;
            }

            int nPage = 0;
            // A pinned page wins; otherwise messages 0 and 2 scan the visible rows, and message 1
            // always scans the whole list. Example: pinned page 4 with message 0 asks for 4.
            if(mRequestPage != 0)
            {
                nPage = mRequestPage;
            }
            else if(msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST)
            {
                nPage = getVisibleSlideImage();
            }

            if(msg.what == MSG_ADD_THUMBNAIL_DELAYED)
            {
                nPage = getInvisibleSlideImage();
            }

            // Nothing left to draw: the timer stops and the pass is marked complete.
            if( nPage == 0 )
            {
                CMLog.d("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true" );
                mRequestTimer.onFinalize();
                mbDrawAllThumbnail = true;
                mbUpdateThumbnail = true;
                return;
            }

            if(nPage != 0)
            {
                // The requester is locked before the engine call.
                mbMakingThumbnail = true;

                CMLog.d("PPTMainFragment", "ISlideObjStartEx() Call, page num:"+nPage );
                CMLog.d("PPTMainFragment", "ISlideObjStartEx() Call, Modified = "+mEvInterface.IPageModified_Editor(nPage));
                // In master mode nothing is requested, and the lock stays set until something
                // clears it.
                if(mIsSlideMasterMode == false)
                {
                    // The watchdog starts before the request is made.
                    onRestTimer();
                    mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, THUMBNAIL_QUALITY, nPage);
                }
            }
        }

        public void request()
        {
            // Cancels pending messages and requests at once.
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessage(msg);
        }

        public void request(int delay)
        {
            // Cancels pending messages and requests after the delay.
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, delay);
        }

        public void removeAllMessage()
        {
            // Removes all three message kinds.
            removeMessages(MSG_UPDATE_SLIDE_LIST);
            removeMessages(MSG_ADD_THUMBNAIL);
            removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }
    }

    /**
     * Watchdog that clears the requester's busy flag 5000 ms after a request unless onFinalize
     * stops it first.
     */
    private class ThumbnailReqeustTimer
    {
        private final int ENGINE_RESPONSE_WAITING_TIME = 5000;
        private Handler mTimerHandler = new Handler();
        // releases the thumbnail request lock if the engine does not answer in time
        private Runnable mResponseDelayRunnable = new Runnable() {
            @Override
            public void run() {
                // The requester is reached through the enclosing fragment's field.
                if(mThumbnailRequester != null)
                {
                    mThumbnailRequester.setMakingThumbnail(false);
                }
            }
        };
        public void onReset()
        {
            // Any earlier countdown is removed before the new one starts.
            mTimerHandler.removeCallbacks(mResponseDelayRunnable);
            mTimerHandler.postDelayed(mResponseDelayRunnable, ENGINE_RESPONSE_WAITING_TIME);
        }
        public void onFinalize(){
            // Cancels the countdown, as the engine callbacks do.
            mTimerHandler.removeCallbacks(mResponseDelayRunnable);
        }
    }
}
