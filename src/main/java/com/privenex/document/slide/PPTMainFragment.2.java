package com.privenex.document.slide;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for slides. It keeps the thumbnail list adapter, the engine pages and the popup
 * menus in step, and it listens to list, key, click and engine events itself.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements 
        PhCommonEditActionBar.onChangeEditListener, 
        EvListener.PptEditorListener, AbsListView.OnScrollListener,
        E.EV_SCREENMODE_TYPE,
        E.EV_SLIDE_TEMPLATE_TYPE,
        E.EV_MOVE_TYPE,
        APIDef.VIDEO_STATUS,
        BTKeypadEventController.onBTKeyListener,
        View.OnLongClickListener,
        PPTMainFunction,
        View.OnClickListener {
    private final String LOG_CAT = "PPTMainFragment";

    private ExSlideInterface    exEvInterface = new ExSlideInterface();
    protected ExternalDisplayManager mExternalDisplayManager = null;

    private boolean mIsSlideMasterMode = false;
    
    protected ImageButton mSlideManageOpenCloseBtn = null;
    protected boolean mbPSlideMangeOpen = true;
    public boolean mbPSlideMangeOpenOption = false;
    protected boolean mbWaitingPSlideManageShow = false;

    private View mPSlideManage = null;
    private LinearLayout mPSlideManageLayout = null;

    private  LinearLayout mPSlideManageBtnLayout = null;
    
    private  LinearLayout mLSlideManageBtnLayout = null;

    private View mLSlideManage = null;

    private  HorizontalListView mPSlideList = null;
    private  ListView mLSlideList = null;

    // adapter
    private SlideDragNDropAdapter mSlideDragNDropAdapter = null;

    // popup menu
    private PopupWindow mPopupMenu = null;
    private PopupWindow mPopupLayout = null;

    // edit
    private View mTempItemView = null;
    private int mTempItemPosition = -1;
    private int mItemViewX = 0;
    private int mItemViewY = 0;
    
    private boolean mbAddSlideAndChangeLayout = true;
    private int mCallPPTBackID = 0xFFFF;
    
    private View mSlideNote = null;
    private View mPopupView = null;
    private FrameLayout mSlideNoteLayout = null;
    private ExEditText mSlideNoteEditText = null;
    private TextView mSlideNoteTextView = null;
    private TranslateAnimation mLManageShowAnimation = null;

    private Bitmap mMasterSlideImage = null;
    private String mSlideNoteString = null;
    private int mSlideImageWidth = 0;
    private int mSlideImageHeight = 0;
    private boolean mbScrolling = false;
    private boolean mbFlicking = false;
    private int mLatestModifyCheckPageIndex = 0;

    private int mMasterSlideImageLeft = 0;
    private int mMasterSlideImageTop = 0;
    private int mMasterSlideImageWidth = 0;
    private int mMasterSlideImageHeight = 0;

    private int mListScrollState = 0;
    
    protected int mPointerColor = 0;
    protected int mMarkerType = 0;
    protected int mMarkerThickness = 5;
    protected int mMarkerColor = 0;
    private int mPencilThickness = 5;
    private int mHighlighterThickness = 0x1F;
    private int mRulerThickness = 5;

    protected int mHDMIResolution = 0;
    protected int mWIFIDisplayResolution = 0;
    
	private int mStartFromCurrentPage = 1;
    private boolean mbMasterSlideImage = false;
    private boolean mbStartAnimation = false;
    private boolean mbDismissPopup = false;

    private boolean mbContinueMode = false;
    
    private boolean mbScreenModeUpdate = false;

    private boolean mbSmartGuides = true;
    private boolean mbSlideAniPath = false;

    private ImageView mSlideShowBtn_portrait = null;
    private ImageView mAddSlideBtn_portrait   = null;
    
    private ImageView mSlideShowBtn_landscape = null;
    private ImageView mAddSlideBtn_landscape = null;
    
    private AlertDialog m_SlideShowSettingsDialog = null;
    
    private boolean mbPaste = false;
    private boolean mbMasterPaste = false;

    
    protected int mbeforeSlideShowForScreenMode = 0;
    
    private int m_nStartPage = -1;
    private int m_nEndPage = -1;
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
    
    public SlideMemoManager mMemoManager = null;

    private TextContentPanel mTextContentPanel = null;
    
    private boolean mIsSlideShowAllocatePage = false;

    private final int ACTIVITY_TYPE_PPTMAIN = 0;
    private final int MAX_SLIDENOTE_TEXT_LENGTH = 3000;
    private View.OnKeyListener mBTkeyListener = null;

	private Animation.AnimationListener mSlideNoteHideListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) { }
	    @Override public void onAnimationRepeat(Animation animation) { }
	    @Override
	    public void onAnimationEnd(Animation animation) {
	    	// The note view is hidden only when its hide animation ends, so it stays visible while
	    	// it slides out. The null check covers a callback after the field has been cleared.
	    	if(mSlideNote != null)
	    		mSlideNote.setVisibility(View.GONE);
	    }
	};
	
	private Animation.AnimationListener mSlidePManageHideListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) { }
	    @Override public void onAnimationRepeat(Animation animation) { }
	    @Override
	    public void onAnimationEnd(Animation animation) {
	    	// Same pattern as the note: the portrait slide manager stays visible until its hide
	    	// animation has finished.
	    	if(mPSlideManageLayout != null)
	    		mPSlideManageLayout.setVisibility(View.GONE);
	    }
	};

    private WeakRefDelayHandler mDelayHandler;

    {
    	// This runs in an instance initializer because a field initializer could not hand this to
    	// the handler in a readable order. Declared order still applies: it runs before the fields
    	// below are set.
    	mDelayHandler = new WeakRefDelayHandler(this);
    }
        	
	
	private MasterThumbnailHandler mMasterThumbnailRequester = new MasterThumbnailHandler();
	private ThumbnailHandler mThumbnailRequester = new ThumbnailHandler();
	private WeakRefPPTMainHandler   mHandler = new WeakRefPPTMainHandler(this);

    private final int MSG_SHOW_SLIDE_NOTE = 4;
    private final int MSG_SHOW_SLIDE_PORT_MANAGE = 5;
    private final int MSG_ShOW_SLIDE_LAND_MANAGE = 6;
		
    SlideNoteTextWatcher mSlideNoteTextWatcher = new SlideNoteTextWatcher();   
    protected boolean surfaceBackUp = false;
    
    private WeakRefPPTDlgHandler      mDlgHandler = new WeakRefPPTDlgHandler(this);
    private int mMemoId = -1;
    protected WeakRefMasterHandler mMasterHandler = new WeakRefMasterHandler(this);
		
    
    private SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener = new SlideDragNDropListView.SlideDragNDropListener() {		

		@Override
		public void onStartAnimation() {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onStartAnimation");
			mbStartAnimation = true;
		}

		@Override
		public void onEndAnimation(int position) {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onEndAnimation");
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// A position of -1 means the animation ended without selecting anything.
				// Thumbnails are then redrawn only if an update was flagged while it ran.
				if(position != -1) {
					mSlideDragNDropAdapter.setSelectedPosition(position, true);
					if(mEvInterface != null) {
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
					}
				} else {
					if(mThumbnailRequester.getUpdateThumbnail() == true) {
						mSlideDragNDropAdapter.notifyDataSetChanged();
						CMLog.d(LOG_CAT, "notifyDataSetChanged");
					}
				}
			}
			
			// Both flags are cleared on every path, so a thumbnail update flagged during one
			// animation never carries over to the next.
			mbStartAnimation = false;
			mThumbnailRequester.setUpdateThumbnail(false);
		}

		@Override
		public void onDrop(int from, int to) {
			CMLog.d(LOG_CAT, "SlideDragNDropListener.onDrop from:"+from+", to:"+to);
			if(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
				// A rejected drop returns before anything changes, so the adapter and the engine
				// keep the same order.
				if(!isDropable(to))
					return;

				// In master mode the master data is moved before the adapter reorders its items,
				// so this runs while the adapter still has the old order.
				if(mIsSlideMasterMode)
					moveMasterData(from, to);
				
				mSlideDragNDropAdapter.onDrop(from, to);
				// ++from turns the 0-based source position into the engine's 1-based page number
				// before the loop. The engine is then called once for each position the slide
				// crosses. For example, from=4 and to=1 give indices 5, 4 and 3, which is three
				// calls for a move of three places.
				if(to < from) {
					for(int index = ++from; index > to+1; index--) {
						if(mEvInterface != null) {
							EV.PPTSLIDE_PAGE_LIST pptSlide = mEvInterface.EV().getPptslidePageList();
							mEvInterface.ISlideManage(4, index, 7, 0, 0, pptSlide);
						}
					}
				} else if(to > from) {
					// Moving down works the same way. from=1 and to=4 give indices 2, 3 and 4,
					// which is again three calls. When from equals to, neither branch runs and the
					// engine gets no call.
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
				// Pending note text is saved before the selection changes, so it is stored against
				// the slide it was typed for.
				if(mSlideNote.getVisibility() == View.VISIBLE) {
					setSlideNoteString();
				}
				// Tapping the slide that is already selected opens its popup menu instead of
				// reselecting it. The menu is never offered for a password-protected document.
				if(mSlideDragNDropAdapter.getSelectedPosition() == position) {
					if(!mDocInfo.isPassword()) {
						if(mIsSlideMasterMode)
							onCreateMasterPopupMenu(view, position);
						else
							onCreatePopupMenu(view, position);
					}
				} else {
					// Adapter positions are 0-based and engine pages are 1-based, hence the +1
					// when the engine page is moved.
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
			// Any failure while looking up the selected item, such as an empty list or an
			// out-of-range selection, is reported as not being a master view.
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
			// Outside master mode every drop is allowed. In master mode a non-master item can
			// never be dropped at position 0, but a master slide can.
			return (!isMasterMode() || mSlideDragNDropAdapter.getItem(mSlideDragNDropAdapter.getSelectedPosition()).isMasterSlide() || to != 0);
		}           
    };

	private ScrollView scrollview = null;
	
	private View.OnTouchListener mSlideLayoutTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {		
			// Touching down disables every layout item and then re-enables only the touched one.
			// Releasing outside that view's own drawing rectangle enables all items again, and
			// releasing inside leaves the others disabled.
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
			// Returning false lets the view's normal click handling still run after this
			// bookkeeping.
			return false;
		}
	};

    private ColorPaletteLinearLayout.OnClickListener mOnClickColorPalette = new ColorPaletteLinearLayout.OnClickListener() {
		@Override
		public void onClick(int colorType, int color) {
			// colour type 11 opens the colour picker with the slide's current background colour
			if(colorType == 11) {
				// The engine numbers slides from 1, so the 0-based selection is shifted by one.
				int nSlideNo = mSlideDragNDropAdapter.getSelectedPosition() + 1;
				int nSelectColor = mEvInterface.IGetSlideBackgroundColor(nSlideNo);
				onStartColorPickerActivity(101, nSelectColor);
				
			} else {
				mEvInterface.ISetSlideBackgroundColor(color);
			}
			
			// The popup is dismissed after both branches, so mPopupMenu must be non-null whenever
			// the palette can be clicked.
			mPopupMenu.dismiss();
			mPopupMenu = null;
			mbDismissPopup = false;
		}
	};

    private View.OnClickListener slideSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	int nDeletePageIndex = -1;
            switch (view.getId()) {
            case R.id.slide_manage_popup_cut:
            	CMLog.d(LOG_CAT, "Copy : "+(mSlideDragNDropAdapter.getSelectedPosition()+1));
            	// onDelete returns the 0-based index of the removed item, and the engine receives
            	// it as a 1-based page.
            	nDeletePageIndex = mSlideDragNDropAdapter.onDelete();
            	SlideManagerAPI.getInstance().slideCut(nDeletePageIndex + 1);
                setMasterCopyState(false);
                break;
            case R.id.slide_manage_popup_copy:
            	CMLog.d(LOG_CAT, "Copy : "+(mSlideDragNDropAdapter.getSelectedPosition()+1));
                SlideManagerAPI.getInstance().slideCopy(mSlideDragNDropAdapter.getSelectedPosition()+1);
                setMasterCopyState(false);
                break;

            case R.id.slide_manage_popup_paste:
            	CMLog.d(LOG_CAT, "Paste : "+(mSlideDragNDropAdapter.getSelectedPosition()+1));
            	mSlideDragNDropAdapter.onInsert();
                SlideManagerAPI.getInstance().slidePaste(mSlideDragNDropAdapter.getSelectedPosition()+1);
                break;

            case R.id.slide_manage_popup_delete:
                nDeletePageIndex = mSlideDragNDropAdapter.onDelete();
                SlideManagerAPI.getInstance().slideDelete(nDeletePageIndex+1, mSlideDragNDropAdapter.getSelectedPosition() + 1);
                break;

            case R.id.slide_manage_popup_duplication:
                nDeletePageIndex = mSlideDragNDropAdapter.onDuplicate();
                SlideManagerAPI.getInstance().slideDuplication(nDeletePageIndex+1, mSlideDragNDropAdapter.getSelectedPosition()+1);
                mThumbnailRequester.setDrawAllThumbnail(false);
                mThumbnailRequester.request(0);
                break;

            case R.id.slide_manage_popup_hide:
            	// onHide returns the 0-based position it toggled. The hidden state sent to the
            	// engine is read back from that item after the toggle.
            	int nCurrentPage = mSlideDragNDropAdapter.onHide();
            	boolean bHide = mSlideDragNDropAdapter.getItem(nCurrentPage).isHideSlide();
                SlideManagerAPI.getInstance().slideHide(nCurrentPage + 1, bHide);
                ((PhEditActionBar)mActionBar).onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                mThumbnailRequester.request(0);
                mThumbnailRequester.setDrawAllThumbnail(false);
                break;
                
            case R.id.slide_manage_popup_background:
            	onCreatePopupBackgroundColor();
            	return;
            	
            case R.id.slide_manage_popup_layout:
            	mbAddSlideAndChangeLayout = false;
            	onCreatePopupLayout();
            	return;

            case R.id.slide_manage_popup_more:
            	onCreatePopupMoreMenu();
            	
            	return;
                
            case R.id.slide_master_popup_cut:
                // Cutting a master slide changes the master structure, so the master data is read
                // again and the list is rebuilt. Copying a master slide changes nothing and skips
                // the rebuild.
                nDeletePageIndex = mSlideDragNDropAdapter.onDelete();
                SlideManagerAPI.getInstance().masterSlideCut(nDeletePageIndex+1, getMasterIndex(nDeletePageIndex), getMasterLayoutIndex(nDeletePageIndex));
                setMasterCopyState(true);
                getSlideMasterPreData();
                onCreateSlideMasterList();
                updateSlideMasterList();
                break;

            case R.id.slide_master_popup_copy:
                SlideManagerAPI.getInstance().masterSlideCopy(mSlideDragNDropAdapter.getSelectedPosition() + 1, getMasterIndex(mSlideDragNDropAdapter.getSelectedPosition()), getMasterLayoutIndex(mSlideDragNDropAdapter.getSelectedPosition()));
                setMasterCopyState(true);
                break;

            case R.id.slide_master_popup_paste:
            	mSlideDragNDropAdapter.onInsert();
                SlideManagerAPI.getInstance().masterSlidePaste(mSlideDragNDropAdapter.getSelectedPosition() + 1, getMasterIndex(mSlideDragNDropAdapter.getSelectedPosition()), getMasterLayoutIndex(mSlideDragNDropAdapter.getSelectedPosition()));
                getSlideMasterPreData();
                onCreateSlideMasterList();
                updateSlideMasterList();
                break;

            case R.id.slide_master_popup_delete:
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
            // Every case that breaks instead of returning reaches this point, so the menu is
            // dismissed and cleared. Cases that open another popup return early and leave
            // mPopupMenu set.
            mPopupMenu.dismiss();
            mPopupMenu = null;
            mbDismissPopup = false;
            // Temporary edit state is reset only after these actions. Paste and the master-slide
            // actions keep it.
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

    private List<ImageAdapter> mMasterViewAdapterList = new ArrayList<ImageAdapter>();
    {
    	mChangedInMasterMode = false;
    }
    
    {
    	mPaperLandMode = true;
    }
}
