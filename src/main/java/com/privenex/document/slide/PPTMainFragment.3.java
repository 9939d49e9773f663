package com.privenex.document.slide;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.PhImmUtil;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PPTMainFragment extends EvBaseEditorFragment implements
											PhCommonEditActionBar.onChangeEditListener,
											EvListener.PptEditorListener,
											AbsListView.OnScrollListener,
											E.EV_SCREENMODE_TYPE,
											E.EV_SLIDE_TEMPLATE_TYPE,
											E.EV_MOVE_TYPE,
											APIDef.VIDEO_STATUS,
											BTKeypadEventController.onBTKeyListener,
											View.OnLongClickListener,
											PPTMainFunction,
											View.OnClickListener {

	private BTKeypadEventController mBTController;
	private CommonNotificationPopupWindow mNotifiacationPopup;

	protected ExternalDisplayManager mExternalDisplayManager;

	protected ImageButton	mSlideManageOpenCloseBtn;
	protected boolean		mbPSlideMangeOpen = false;
	private View mPSlideManage;
	private LinearLayout mPSlideManageLayout;
	private LinearLayout mPSlideManageBtnLayout;
	private LinearLayout mLSlideManageBtnLayout;
	private View mLSlideManage;
	private HorizontalListView mPSlideList;
	private ListView mLSlideList;
	private SlideDragNDropAdapter mSlideDragNDropAdapter;

	private PopupWindow			mPopupMenu;

	private View mSlideNote;
	private FrameLayout mSlideNoteLayout;
	private ExEditText mSlideNoteEditText;
	private TextView mSlideNoteTextView;

	private TranslateAnimation mLManageShowAnimation;

	private int mMasterSlideImageLeft;
	private int mMasterSlideImageTop;
	private int mMasterSlideImageWidth;
	private int mMasterSlideImageHeight;

	//pen options
	protected int mPointerColor;
	protected int mMarkerType;
	protected int mMarkerThickness;
	protected int mMarkerColor;

	private int		mPencilThickness;
	private int		mHighlighterThickness;
	private int		mRulerThickness;

	private boolean mbDismissPopup;

	private ImageView 	mSlideShowBtn_portrait;
	private ImageView 	mAddSlideBtn_portrait;
	private ImageView 	mSlideShowBtn_landscape;
	private ImageView 	mAddSlideBtn_landscape;
	
	//slide Memo 추가
	public SlideMemoManager mMemoManager;
	private TextContentPanel mTextContentPanel;
	
	private View.OnKeyListener mBTkeyListener;
	
	private ThumbnailHandler	mThumbnailRequester;
	private WeakRefPPTMainHandler	mHandler;
	
	SlideNoteTextWatcher mSlideNoteTextWatcher;
	private SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//----------------------------------------------------------
		// set document type!
		//----------------------------------------------------------
		mStyleType = GUIStyleInfo.StyleType.eSlide;

		LayoutInflater _inflater = FragmentInflatorFactory.inflatorFor(inflater, this);
		View view = _inflater.inflate(R.layout.main_slide_view, container, false);

		// The root must be an OfficeRootFrameLayout so that its dispatched touch events reach this
		// fragment. Any other layout fails fast.
		if ( view instanceof OfficeRootFrameLayout == false) {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}

		OfficeRootFrameLayout root = (OfficeRootFrameLayout)view;
		root.setOnDispatchTouchEvent(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// If the base setup throws InitException, the fragment finishes and returns before any
		// slide manager, note or listener is wired, so later callbacks can meet these fields still
		// null.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		// Dual View
		mExternalDisplayManager = new ExternalDisplayManager(this, 0);
		mExternalDisplayManager.registerListener();
		
		
		LayoutInflater _inflater = LayoutInflater.from(getActivity());
		_inflater = FragmentInflatorFactory.inflatorFor(_inflater, this);

		mPSlideManage = _inflater.inflate(R.layout.slide_manage_portrait, null);

		//------------------------------------------------------------------
		// P-Slide Manage List [ Horizontal List ]
		//------------------------------------------------------------------
		mPSlideList = (HorizontalListView) mPSlideManage.findViewById(R.id.slide_manage_port_list);
		if( mPSlideList instanceof SlideDragNDropHorizontalListView ) {
			mPSlideList.setOnScrollListener(this);
			((SlideDragNDropHorizontalListView) mPSlideList).setParent(this);
			((SlideDragNDropHorizontalListView) mPSlideList).setSlideDragNDropListener(mSlideDragNDropListener);
			((SlideDragNDropHorizontalListView) mPSlideList).setSlideIndicatorView(mPSlideManage.findViewById(R.id.slide_manage_indicator));
		}

		mPSlideManageLayout = (LinearLayout)findViewById(R.id.slide_manage);
		mPSlideManageLayout.addView(mPSlideManage);

		mPSlideManageBtnLayout = (LinearLayout)mPSlideManage.findViewById(R.id.slide_manager_btn_layout_portrait);

		// The params are read only after addView, because the view was inflated with a null root.
		// The LinearLayout parent supplies the LinearLayout.LayoutParams that this cast needs.
		LinearLayout.LayoutParams mPsp = (LinearLayout.LayoutParams)mPSlideManage.getLayoutParams();
		mPsp.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// The portrait strip spans the full width and is 100 dp high.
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
		// Same rule as the portrait strip: the RelativeLayout parent supplies these params. Index
		// 0 puts the panel below the other children. The landscape panel is 130 dp wide and fills
		// the height.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mLSlideManage.getLayoutParams();
		lp.width  = Utils.dipToPixel(this,  130);
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mLSlideManage.setLayoutParams(lp);

		// Starts one parent width to the left (-1.0) and ends at its laid-out position over 300
		// ms, with no vertical movement.
		mLManageShowAnimation  = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		mLManageShowAnimation.setDuration(300);

		//------------------------------------------------------------------
		// Open/Close Btn
		//------------------------------------------------------------------
		mSlideManageOpenCloseBtn = (ImageButton) findViewById(R.id.slide_manage_open_close_btn);
		mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);
		mSlideManageOpenCloseBtn.setOnLongClickListener(this);
		mSlideManageOpenCloseBtn.setOnClickListener(this);

		//------------------------------------------------------------------
		// Slide Note
		//------------------------------------------------------------------
		mSlideNoteLayout = (FrameLayout)findViewById(R.id.slide_note_layout);
		mSlideNote = (View)findViewById(R.id.slide_note);
		mSlideNoteEditText = (ExEditText)findViewById(R.id.slide_note_edittext);
		mSlideNoteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mSlideNoteTextView = (TextView)findViewById(R.id.slide_note_text);
		mSlideNoteEditText.addTextChangedListener(mSlideNoteTextWatcher);

		mSlideNoteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			/** When focus chaged */
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// On losing focus, a visible note is saved, and the keyboard is hidden through the
				// surface view's window token.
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

		mSlideNoteEditText.setOnKeyPreImeListener(new ExEditText.OnKeyPreImeListener() {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event)
			{
				// Back saves the visible note but returns false, so the key still goes on to
				// normal handling and closes the IME.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (mSlideNote.getVisibility() == View.VISIBLE))
				{
					setSlideNoteString();
				}
				return false;
			}
		});

		// No extract UI, so the keyboard does not take over the screen in landscape and the note
		// stays in view.
		int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		mSlideNoteEditText.setImeOptions(imeOptions);

		// The master slide image sits at the origin (0 dp gives 0 px) and measures 86 x 65 dp.
		mMasterSlideImageLeft = Utils.dipToPixel(this, 0);
		mMasterSlideImageTop = Utils.dipToPixel(this, 0);
		mMasterSlideImageWidth = Utils.dipToPixel(this, 86);
		mMasterSlideImageHeight = Utils.dipToPixel(this, 65);

		//pen option
		mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		mMarkerColor = getResources().getColor(R.color.marker_color01);

		mSlideShowBtn_portrait = (ImageView) findViewById(R.id.slide_manage_slideshow_btn_portrait);
		mSlideShowBtn_portrait.setOnLongClickListener(this);
		mSlideShowBtn_portrait.setOnClickListener(this);

		mAddSlideBtn_portrait  = (ImageView) findViewById(R.id.slide_manage_add_btn_portrait);
		mAddSlideBtn_portrait.setOnLongClickListener(this);
		mAddSlideBtn_portrait.setOnClickListener(this);

		mSlideShowBtn_landscape = (ImageView) findViewById(R.id.slide_manage_slideshow_btn_landscape);
		mBTController = new BTKeypadEventController(this);
		mBTkeyListener = mBTController.getBTKeyOnKeyListener();
		// The Bluetooth keypad listener is attached only to the landscape slideshow button.
		mSlideShowBtn_landscape.setOnKeyListener(mBTkeyListener);
		mSlideShowBtn_landscape.setOnLongClickListener(this);
		mSlideShowBtn_landscape.setOnClickListener(this);


		mAddSlideBtn_landscape  = (ImageView) findViewById(R.id.slide_manage_add_btn_landscape);
		mAddSlideBtn_landscape.setOnLongClickListener(this);
		mAddSlideBtn_landscape.setOnClickListener(this);
		
		// [문서뷰 모드] or [뷰모드로 열기 설정] 이면 버튼을 비활성화
		if (isViewMode()){
			mPSlideManageBtnLayout.setVisibility(View.GONE);
			mLSlideManageBtnLayout.setVisibility(View.GONE);
		}

		// Applied once after every slide manager view exists, so the layout matching the current
		// orientation is shown.
		onOrientationChanged(getResources().getConfiguration().orientation);

		if (mMainLinearLayout != null)
			mMainLinearLayout.setMemoView(getActivity(), null);

		mView.requestFocus();

		//------------------------------------------------------------------
		// Memo
		//------------------------------------------------------------------
		mSlideDragNDropAdapter = SlideDragNDropAdapter.getInstance(getActivity());
		mTextContentPanel = (TextContentPanel)findViewById(R.id.text_content_view);
		mMemoManager = new SlideMemoManager(this);
		
		// Below hdpi density, the memo manager and the main layout both switch to the small panel.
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
			mIsTotalLoadComplete = true; //량 로딩 완료 플래그, View 모드 시점에서는 바로 로딩된 상태.
		}
		// The memo manager gets the starting orientation here because no configuration change
		// reports it.
		mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
		
		initPenOption();	
		
		// For this B2B configuration, the portrait slide manager starts hidden.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			onHidePSlideManage(true, false);
		}
	}
	
	/**
	 * Fixed starting thicknesses for pencil (5), highlighter (31) and ruler (5). Marker type and
	 * thickness are not set here.
	 */
	private void initPenOption()
	{
		mPencilThickness = 5;
    	mHighlighterThickness = 31;
		mRulerThickness = 5;
	}

	//------------------------------------------------------------------------------
	/** Shows the tooltip of the long-pressed slide manager button. */
	//------------------------------------------------------------------------------
	@Override
	public boolean onLongClick(View v) {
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
			// The open/close tooltip follows the current state: the hide text when the manager is
			// open, the show text when it is closed.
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
		long nEngineHandle = 0;
		boolean bHandleChanged = false;
		// Take the engine handle before super.onResume(), preferring the document function's
		// handle and falling back to the native interface handle. Zero means neither has one.
		if ( mDocFunction.getEngineHandle() != 0 )
			nEngineHandle = mDocFunction.getEngineHandle();
		else if(mEvInterface != null && mEvInterface.getNativeInterfaceHandle() != 0)
			nEngineHandle = mEvInterface.getNativeInterfaceHandle();
		
		// A nonzero handle that differs from the JNI interface's value means the engine was
		// replaced, so the slide list must be rebuilt after the base class resumes.
		if ( nEngineHandle != 0 && nEngineHandle != mEvInterface.getJNIInterfaceHandleValue() )
			bHandleChanged = true;

		super.onResume();

		if( mExternalDisplayManager != null )
		{
			mExternalDisplayManager.registerListener();
		}
		
		if ( bHandleChanged == true )
		{
			// Rebuilt only on a handle change, so an ordinary resume keeps the existing
			// thumbnails.
			onCreateSlideList();	
		}
		// Reset on every resume so that popups may be shown again.
		mbDismissPopup = false;
	}
	
	@Override
	public void onPause() {
		if( mExternalDisplayManager != null )
		{
			// The listener is registered in onActivityCreated and onResume and removed here, so it
			// is active only while resumed.
			mExternalDisplayManager.unRegisterListener();
		}
		
		if( mPopupMenu != null && mPopupMenu.isShowing() ) {
			mPopupMenu.dismiss();
		}		
		// Slide Note
		if ( mSlideNote.getVisibility() == View.VISIBLE ){
			setSlideNoteString();
		}
		
		super.onPause();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The adapter from getInstance is cleared only after the base finish has run.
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
		// When document info was never initialized, only the base teardown runs. The handler and
		// thumbnail requester below are not touched.
		if(mIsNotDocInfoInit == true) {
			super.onDestroy();
			return;
		}
		
		// Pending messages are dropped before the handler reference is cleared, so none is
		// delivered after destroy.
		mHandler.removeMessages( 1 );
		mThumbnailRequester.removeAllMessage();
		mHandler = null;
		
		if(mVideoFrameLayout != null)
		{
			onStopVideo();
			mVideoFrameLayout.onDestroy();
			mVideoFrameLayout = null;
		}
		

		if(CMModelDefine.B.USE_CHECK_MEMORYLEAK()){
			finalizePPTMainActivity();
		}
		
		if(mTextContentPanel != null)
		{
			mTextContentPanel.finallizeView();
			mTextContentPanel = null;
		}
		
		if(mNotifiacationPopup != null)
		{
			mNotifiacationPopup.dismiss();
			mNotifiacationPopup = null;
		}

		// The base teardown runs last, after the video view, memo panel and popup have been
		// released.
		super.onDestroy();

	}
	
	/**
	 *   slide show pen options methods
	 */
	protected void makeSlideShowPenOptions(Intent intent)
	{
		intent.putExtra("POINTER_COLOR", mPointerColor);
		intent.putExtra("MARKER_TYPE", mMarkerType);
		intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
		intent.putExtra("MARKER_COLOR", mMarkerColor);
		intent.putExtra("PEN_THICKNESS", mPencilThickness);
		intent.putExtra("HIGHLIGHT_THICKNESS", mHighlighterThickness);
		intent.putExtra("RULER_THICKNESS", mRulerThickness);
	}
}
