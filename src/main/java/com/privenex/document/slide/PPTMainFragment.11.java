package com.privenex.document.slide;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SlideEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener
		, EvListener.PptEditorListener,
		AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

	//슬라이드 뷰
	private ListView mLSlideList;					// 가로	 슬라이드 네일 뷰
	private HorizontalListView mPSlideList;			// 세로	 슬라이드 네일 뷰
	private SlideDragNDropAdapter mSlideDragNDropAdapter;	// 가로세로 슬라이드 네일 어댑터
	private View mPSlideManage;						// 세로	 슬라이드 관리도구
	private LinearLayout mPSlideManageBtnLayout;	// 세로	 슬라이드 관리도구 버튼 layout
	private LinearLayout mLSlideManageBtnLayout;	// 가로	 슬라이드 관리도구 버튼
	private View mLSlideManage;						// 가로	 슬라이드 관리도구 layout
	protected boolean mbPSlideMangeOpen;			// 세로	 슬라이드 관리도구 상태 저장
	private View mSlideNote;						// 슬라이드 노트
	private int mSlideImageWidth;					// 슬라이드 이미지 가로 길이
	private int mSlideImageHeight;					// 슬라이드 이미지 세로 길이
	private int mStartFromCurrentPage;				// 슬라이드 쇼 시작 위치
	private boolean mbContinueMode;					// 모아보기 모드 여부
	private boolean mbScreenModeUpdate;				// 세로 화면에서 Screen 상태 복귀 할때 사용
	private ImageView mSlideShowBtn_portrait, mAddSlideBtn_portrait;	// 세로 관리도구 버튼
	private ImageView mSlideShowBtn_landscape, mAddSlideBtn_landscape;	// 가로 관리도구 버튼

	// 슬라이드 마스터
	private boolean mIsSlideMasterMode;				// 슬라이드 마스터 모드
	private List<ImageAdapter> mMasterViewAdapterList;
	private ArrayList<MasterPageItem> m_oSlideMasterItems;
	protected int mbeforeSlideShowForScreenMode;

	//썸네일
	private MasterThumbnailHandler mMasterThumbnailRequester;
	private ThumbnailHandler mThumbnailRequester;
	private WeakRefPPTMainHandler mHandler;

	private boolean mPaperLandMode;					// PPT 문서 방향

	/**
	 * The adapter is duplicated first and returns the current 0-based page. The engine receives
	 * currentpage + 1 because it counts from 1.
	 */
	public void copyCurrentSlideByShortcut() {
		int currentpage = mSlideDragNDropAdapter.onDuplicate();
		EV.PPTSLIDE_PAGE_LIST aslide = mEvInterface.EV().getPptslidePageList();
		mEvInterface.ISlideManage(0, currentpage+1, 7, 0, 0, aslide);
		EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mSlideDragNDropAdapter.getSelectedPosition() + 1);
		mThumbnailRequester.setDrawAllThumbnail(false);
		mThumbnailRequester.request(0);
	}

	/**
	 * Runs only in portrait, and only once per time mbScreenModeUpdate is raised. The flag is
	 * cleared before the mode is set. A visible note forces 293 whatever mbContinueMode holds.
	 */
	public void prepareChangeScreen() {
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

	/**
	 * The engine reports slide numbers 1-based, and the adapter is 0-based, so every value is
	 * decremented before use.
	 */
	public void PreOnUndoOrRedo(boolean UNDO_OR_REDO, int undoType, int undoTypeValue, int undoTypeLocaionValue) {
		if( mSlideDragNDropAdapter instanceof SlideDragNDropAdapter == false )
			return;

		switch(undoType) {
			case 1:// 슬라이드 삽입
				mSlideDragNDropAdapter.onInsertAtLocation(undoTypeValue-1);// 1-Base -> 0-Base
				AdapterView<ListAdapter> listView = getVisibleSlideList();
				// Thumbnails are re-requested only when a slide list is visible.
				if( listView != null ) {
					if( listView instanceof SlideDragNDropListView )
						((SlideDragNDropListView)listView).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
					if( listView instanceof SlideDragNDropHorizontalListView )
						((SlideDragNDropHorizontalListView)listView).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());

					mThumbnailRequester.setDrawAllThumbnail(false);
					mThumbnailRequester.request(0);
					// slideMove takes the engine's 1-based number unchanged.
					SlideManagerAPI.getInstance().slideMove(undoTypeValue);
				}
				break;
			case 2:// 슬라이드 삭제
				mSlideDragNDropAdapter.onDeleteAtLocation(undoTypeValue-1);// 1-Base -> 0-Base
				break;
			case 3:// 슬라이드 이동
				// Both the source and the target positions are converted from 1-based.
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

	/**
	 * On message 7, both lists and all four manage buttons are re-enabled together. The casts
	 * require the lists to be those drag-and-drop subclasses.
	 */
	public void PreOnCoreNotify(int nCoreMsg) {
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

	/**
	 * On the landscape manage buttons, returning false for the outward arrow lets default focus
	 * navigation move on. Up sends focus to the selected slide in the visible list. Every other
	 * key is consumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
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
		// The result comes back to onActivityResult with request code 21.
		startActivityForResult(intent, 21);
	}

	@Override
	public MainInlineMenu getInlineMenu() {
		if( mEditorInlineMenu == null )
			mEditorInlineMenu = new SlideEditorMainInlineMenu(this, mView);

		return mEditorInlineMenu;
	}

	/********************************
	 * 슬라이드 썸네일 관련
	 ***********************/
	private void updateSlideThumbList() {
		mThumbnailRequester.removeAllMessage();
		mThumbnailRequester.setMakingThumbnail(false);
		mThumbnailRequester.request(0);
	}

	/**
	 * mIsSlideMasterMode must be set first, because setSlideMasterManageView and setItemWidth read
	 * it.
	 */
	public void setSlideMasterMode(boolean viewMode) {
		mIsSlideMasterMode = viewMode;
		setSlideMasterManageView();
		((SlideEditorMainInlineMenu)mEditorInlineMenu).setMasterMode(viewMode);
		if( viewMode ) {
			mThumbnailRequester.removeAllMessage();
			mThumbnailRequester.setMakingThumbnail(false);
			// 마스터 모드가 끝나면 이전 상태로 되돌리기 위해 저장
			mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
			mEvInterface.ISetMasterLayoutMode();
			mPSlideList.setItemWidth(mIsSlideMasterMode, mPaperLandMode, false);
			onCreateSlideMasterList();
			updateSlideMasterList();
		} else {
			mMasterThumbnailRequester.removeAllMessage();
			// Screen mode is reset only when continue view was on before master mode and the
			// engine has lost it since. Otherwise the saved state is left as it is.
			if( mbeforeSlideShowForScreenMode != 0 ) {
				if( (mEvInterface.IIsContinuePageView_Editor() == 0) && (getOrientation() == Configuration.ORIENTATION_PORTRAIT) ) {
					mEvInterface.ISetScreenMode(292);
				} else if( (mEvInterface.IIsContinuePageView_Editor() == 0) && (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ) {
					mEvInterface.ISetScreenMode(293);
				}
			} else {
				mEvInterface.ISetScreenMode(293);
			}
			mEvInterface.ISetViewMode(4);
			// Cleared so a later exit without a matching entry takes the else branch.
			mbeforeSlideShowForScreenMode = 0;
			mPSlideList.setItemWidth(mIsSlideMasterMode, mPaperLandMode, false);
			onCreateSlideList();
		}
	}

	/**
	 * Pending requests are dropped and generation restarts from page 0.
	 */
	public void updateSlideMasterList() {
		mMasterThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.setMakingThumbnail(false);
		mMasterThumbnailRequester.setPage(0);
		mMasterThumbnailRequester.request(250);
	}

	private void setSlideMasterManageView() {
		mPSlideManageBtnLayout.setVisibility(mIsSlideMasterMode ? View.GONE : View.VISIBLE);
		mLSlideManageBtnLayout.setVisibility(mIsSlideMasterMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * The limit is checked against the cached master list, not the engine. This caps inserts at 5
	 * masters.
	 */
	public void insertMaster() {
		if( getMasterCount() < 5 )
			SlideManagerAPI.getInstance().masterSlideInsert();
	}

	public void insertMasterLayout() {
		mSlideDragNDropAdapter.onDuplicate();
		SlideManagerAPI.getInstance().masterSlideLayoutInsert();
	}

	/**
	 * Each master counts once, plus (layout count - 1) more pages. For example, layout counts 3
	 * and 2 give 2 + 2 + 1 = 5, the same number of items getSlideMasterPreData builds.
	 */
	private int getTotalMasterPage() {
		int nMasterCount = mEvInterface.IGetPPTMasterCount();
		int nTotalPage = nMasterCount;
		for( int i = 0; i < nMasterCount; ++i )
			nTotalPage += mEvInterface.IGetPPTLayoutCount(i) - 1;

		return nTotalPage;
	}

	/**
	 * The adapter is cleared and taken out of slide view before it is refilled. The item layout is
	 * chosen by device orientation and paper direction. One empty placeholder is added per master
	 * page.
	 */
	private void onCreateSlideMasterList() {
		if( mSlideDragNDropAdapter instanceof SlideDragNDropAdapter == false )
			return;

		mSlideDragNDropAdapter.onListClear();
		((SlideDragNDropAdapter)mSlideDragNDropAdapter).setSlideView(false);

		// Stays 0 when there is no engine interface.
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

	/**
	 * Paper direction must be read before setThumbnailSize and setListViewSize, because both
	 * depend on mPaperLandMode.
	 */
	private void onLoadComplete(int bPageMode) {
		if( B2BConfig.USE_SlideMemoIconSize() )
			mEvInterface.ISetMemoIconSize(35);

		getPaperDirection();
		setThumbnailSize();
		setListViewSize();

		onCreateSlideList();
		if( CMModelDefine.B.USE_SLIDE_MASTER() ) {
			getSlideMasterPreData();
		}

		if( mThumbnailRequester != null && mThumbnailRequester.mbMakingThumbnail )
			mThumbnailRequester.setMakingThumbnail( false );

		// Posted so animation mode is enabled after the current message finishes.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mEvInterface.ISelectAnimationMode(true);
			}
		});
		CMLog.endTimeTrace("onLoadComplete", mStartTime);
	}

	/**
	 * Rebuilds the flat list as master, then its layouts, for each master. The master gets layout
	 * index 1 and its layouts get 2 to count. m_nIndex records the list position at creation time.
	 */
	public void getSlideMasterPreData() {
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
		getSlideMasterPreData();
		onCreateSlideMasterList();
		updateSlideMasterList();
	}

	/**
	 * A null list or an out-of-range position yields 0, the same value as the first master.
	 */
	public int getMasterIndex(int nPosition) {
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

	/**
	 * Unlike the getters above, an out-of-range position throws IndexOutOfBoundsException.
	 */
	public boolean isMasterLayout(int nPosition) {
		if( m_oSlideMasterItems != null )
			return m_oSlideMasterItems.get(nPosition).isMasterLayout();

		return false;
	}

	/**
	 * Position in the flat master list built by getSlideMasterPreData. Each master sits first,
	 * followed by its layouts, so layout index 1 is the master itself. For example, masters with
	 * layout counts 3 and 2 give items at positions 0 to 4, and (1, 2) resolves to 3 + 2 - 1 = 4.
	 * Returns -1 when the list is null or no item has that master index.
	 */
	public int getMasterPositionInArray(int nMasterIndex, int nLayoutIndex) {
		if( m_oSlideMasterItems != null )
			for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
				if( slideMasterItem.getMasterIndex() == nMasterIndex )
					return slideMasterItem.m_nIndex + nLayoutIndex - 1;

		return -1;
	}

	public int getMaterThumnailCount() {
		return m_oSlideMasterItems != null ? m_oSlideMasterItems.size() : 0;
	}

	public int getMasterCount() {
		int nCount = 0;

		if( m_oSlideMasterItems != null )
			for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
				if( !slideMasterItem.m_bMasterLayout )
					++nCount;

		return nCount;
	}

	public int getLayoutCount() {
		int nCount = 0;
		if( m_oSlideMasterItems != null )
			for( MasterPageItem slideMasterItem : m_oSlideMasterItems )
				if( slideMasterItem.m_bMasterLayout )
					++nCount;

		return nCount;
	}

	/**
	 * For doc ext type 5 this collects the master items rather than their layouts. Matches are
	 * appended, and the list passed in is not cleared.
	 */
	private void getLayoutItems(int nMasterIndex, ArrayList<MasterPageItem> oMasterItemList) {
		if( m_oSlideMasterItems != null ) {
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

	/**
	 * Deletion needs at least two masters, so one always remains.
	 */
	private boolean getMasterDeletable() {
		return getMasterCount() >= 2;
	}

	private int getPPTMasterCount() {
		return mEvInterface.IGetPPTMasterCount();
	}

	/**
	 * Compares by identity, not equals. Returns -1 when the list is null or the adapter is absent.
	 */
	private int findAdapter(ImageAdapter oAdapter) {
		if( mMasterViewAdapterList != null )
			for( int i = 0; i < mMasterViewAdapterList.size(); ++i )
				if( mMasterViewAdapterList.get(i) == oAdapter )
					return i;

		return -1;
	}

	/**
	 * nTo is applied to the list after the removal, so it indexes the shortened list.
	 */
	private void moveMasterData(int nFrom, int nTo) {
		if( m_oSlideMasterItems != null ) {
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
		mStartFromCurrentPage = startPage;
		onSlideShowActivity(mStartFromCurrentPage);
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void OnResultResizeObjActivity(Intent intent) {
		super.OnResultResizeObjActivity(intent);
		// Only a table resize forces a page bitmap redraw.
		if( intent.getStringExtra("type").equals("table") )
			mEvInterface.IEditPageRedrawBitmap();
	}

	private void getPaperDirection() {
		mPaperLandMode =  EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection  == 1;
	}

	private void setThumbnailSize() {
		// Landscape paper thumbnails are 120 x 90 dp and portrait paper thumbnails are 75 x 90 dp.
		mSlideImageWidth = Utils.dipToPixel(this, mPaperLandMode ? 120f : 75f);
		mSlideImageHeight = Utils.dipToPixel(this,90f);
	}

	// 가로 세로에 따라, 문서 비율에 따라, 목록 크기 설정
	private void setListViewSize() {
		mSlideDragNDropAdapter.setPaperDirection( mPaperLandMode );
		((SlideDragNDropHorizontalListView)mPSlideList).setPaperDirection( mPaperLandMode );
		((SlideDragNDropListView)mLSlideList).setPaperDirection( mPaperLandMode );

		mPSlideList.setItemWidth(false, mPaperLandMode, false);
		// Only portrait paper overrides the manage panel sizes. Landscape paper keeps the sizes
		// from the layout XML.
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
		getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
	}

	public boolean isPSlideMangeOpen() {
		return mbPSlideMangeOpen;
	}

	@Override
	public void OnSpellCheck(String word, int nSecNum, int nParaNum, int nStart, int nEnd, int nListPos, int nFlag, int nCursorPosX, int nCursorPosY)
	{
		// The cursor Y argument is passed as 0, not nCursorPosY.
		if( mbSpellCheck )
		{
			mSpellCheckMgr = SpellCheckManager.getInstance();
			mSpellCheckMgr.setActivity(getActivity());
			mSpellCheckMgr.setWord(word, nSecNum, nParaNum, nStart, nEnd, nListPos, nFlag, nCursorPosX, 0);
		}
	}
}
