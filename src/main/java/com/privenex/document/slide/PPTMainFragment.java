package com.privenex.document.slide;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the E and APIDef nested interfaces makes any constants they declare usable in this
 * class without qualification.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
	private ExSlideInterface exEvInterface;
	public SlideMemoManager mMemoManager;

	private TextContentPanel mTextContentPanel;
	private boolean mIsSlideShowAllocatePage;

	// Activity Type
	private final int ACTIVITY_TYPE_PPTMAIN;

	// Message
	public static final int MSG_UPDATE_SLIDE_NOTE = 1;
	/**
	 * Blank final fields: each must be assigned exactly once in every constructor or instance
	 * initializer, or the class does not compile.
	 */
	private final int MAX_SLIDENOTE_TEXT_LENGTH;

	private final int MSG_SHOW_SLIDE_NOTE;
	private final int MSG_SHOW_SLIDE_PORT_MANAGE;
	private final int MSG_ShOW_SLIDE_LAND_MANAGE;

	private final String LOG_CAT;

	private BTKeypadEventController mBTController;
	private CommonNotificationPopupWindow mNotifiacationPopup;
	private ArrayList<MasterPageItem> m_oSlideMasterItems;

	protected Button startAllocatePage;
	protected Button startCurrentPage;
	protected Button startFirstPage;

	protected ExternalDisplayManager mExternalDisplayManager;
	protected ImageButton mSlideManageOpenCloseBtn;
	protected boolean mbPSlideMangeOpen;
	public boolean mbPSlideMangeOpenOption;
	protected boolean mbWaitingPSlideManageShow;
	private boolean mIsSlideMasterMode;
	private View mPSlideManage;
	private LinearLayout mPSlideManageLayout;
	private LinearLayout mPSlideManageBtnLayout;
	private LinearLayout mLSlideManageBtnLayout;
	private View mLSlideManage;
	private SlideDragNDropAdapter mSlideDragNDropAdapter;
	private PopupWindow mPopupMenu;
	private PopupWindow mPopupLayout;
	private View mTempItemView;
	private int mTempItemPosition;
	private int mItemViewX;
	private int mItemViewY;
	private boolean mbAddSlideAndChangeLayout;
	private int mCallPPTBackID;
	private View mSlideNote;
	private View mPopupView;
	private FrameLayout mSlideNoteLayout;
	private ExEditText mSlideNoteEditText;
	private TextView mSlideNoteTextView;
	private TranslateAnimation mLManageShowAnimation;
	private Bitmap mMasterSlideImage;
	private String mSlideNoteString;
	private int mSlideImageWidth;
	private int mSlideImageHeight;
	private boolean mbScrolling;
	private boolean mbFlicking;
	private int mLatestModifyCheckPageIndex;
	private int mMasterSlideImageLeft;
	private int mMasterSlideImageTop;
	private int mMasterSlideImageWidth;
	private int mMasterSlideImageHeight;
	private int mListScrollState;
	protected int mPointerColor;
	protected int mMarkerType;
	protected int mMarkerThickness;
	protected int mMarkerColor;
	private int mPencilThickness;
	private int mHighlighterThickness;
	private int mRulerThickness;
	protected int mHDMIResolution;
	protected int mWIFIDisplayResolution;
	private int mStartFromCurrentPage;
	private boolean mbMasterSlideImage;
	private boolean mbStartAnimation;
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
	private boolean mbPaste;
	private boolean mbMasterPaste;
	protected int mbeforeSlideShowForScreenMode;
	private int m_nStartPage;
	private int m_nEndPage;
	private int m_nPreSettedStartPage;
	private int m_nPreSettedEndPage;
	private SlideLayoutImageView templete_1;
	private SlideLayoutImageView templete_2;
	private SlideLayoutImageView templete_3;
	private SlideLayoutImageView templete_4;
	private SlideLayoutImageView templete_5;
	private SlideLayoutImageView templete_6;
	private SlideLayoutImageView templete_7;
	private SlideLayoutImageView templete_8;
	private SlideLayoutImageView templete_9;
	private SlideLayoutImageView templete_10;
	private SlideLayoutImageView templete_11;

	private View.OnKeyListener mBTkeyListener;

	private Animation.AnimationListener mSlideNoteHideListener;
	private Animation.AnimationListener mSlidePManageHideListener;

	/**
	 * These handlers and mHandler all reach the fragment only through weak references, so none of
	 * them keeps it alive.
	 */
	private WeakRefDelayHandler mDelayHandler;
	private MasterThumbnailHandler mMasterThumbnailRequester;
	private ThumbnailHandler mThumbnailRequester;
	private WeakRefPPTMainHandler mHandler;

	/**
	 * Static, so it holds no implicit reference to the fragment, and the WeakReference lets a
	 * fragment that still has queued messages be garbage collected. The no-argument Handler
	 * constructor binds it to the Looper of the creating thread, which must have one or
	 * construction throws.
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
			// Null once the fragment has been collected; the message is then dropped without being
			// handled.
			PPTMainFragment ppt = ref.get();
			if (ppt != null)
				ppt.pptMainHandleMessage(msg);
		}
	}

	private HorizontalListView mPSlideList;

	private ListView mLSlideList;

	/**
	 * Together with MSG_UPDATE_SLIDE_NOTE these public codes take the distinct values 1, 2 and 3.
	 */
	public static final int POPUPMENU_DISMISS = 2;
	public static final int POPUPMENU_SHOWING_TIME = 2500;
	public static final int SLIDE_SHOW_DIALOG_DISMISS = 3;

	/**
	 * Static and not final, so writing it changes the value for every instance of this fragment,
	 * not just one.
	 */
	public static float THUMBNAIL_QUALITY = 0.4f;

	SlideNoteTextWatcher mSlideNoteTextWatcher;
	protected boolean surfaceBackUp;

	private WeakRefPPTDlgHandler mDlgHandler;

	/**
	 * Same weak-reference pattern as WeakRefPPTMainHandler, routing messages to
	 * pptDelayHandleMessage instead.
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
	 * Same weak-reference pattern, routing to pptDlgHandleMessage; the private constructor is
	 * still callable from the enclosing fragment.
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

	private int mMemoId;

	protected WeakRefMasterHandler mMasterHandler;

	/**
	 * Same weak-reference pattern, routing to pptMasterHandleMessage.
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

	private SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener;

	private ScrollView scrollview;
	private View.OnTouchListener mSlideLayoutTouchListener;

	private ColorPaletteLinearLayout.OnClickListener mOnClickColorPalette;

	private View.OnClickListener slideSelectListener;

	private List<ImageAdapter> mMasterViewAdapterList;
	private boolean mChangedInMasterMode;
	private boolean mPaperLandMode;

}
