package com.privenex.document.slide;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
															EvListener.PptEditorListener,
															AbsListView.OnScrollListener,
															E.EV_SCREENMODE_TYPE,
															E.EV_SLIDE_TEMPLATE_TYPE,
															E.EV_MOVE_TYPE,
															APIDef.VIDEO_STATUS,
															BTKeypadEventController.onBTKeyListener,
															View.OnLongClickListener,
															PPTMainFunction,
															View.OnClickListener
{
	public static float THUMBNAIL_QUALITY = 0.4f;
	
	private ThumbnailHandler mThumbnailRequester;
	private WeakRefPPTMainHandler mHandler;

	private ImageView mSlideShowBtn_portrait;
	private ImageView mAddSlideBtn_portrait;
	private ImageView mSlideShowBtn_landscape;
	private ImageView mAddSlideBtn_landscape;

	private List<ImageAdapter> mMasterViewAdapterList;
	private boolean mChangedInMasterMode;

	protected ExternalDisplayManager mExternalDisplayManager;

	/**
	 * Returns the 1-based page number of the first slide from the remembered index onward that has
	 * no thumbnail or was modified, or 0 when none does.
	 */
	private int getHaveToDrawingPageCount()
	{
		AdapterView<ListAdapter> listView = getVisibleSlideList();
		if (listView != null) {
			int visibleListItemCount = listView.getCount();

			// Resumes from the index where the previous scan stopped, so repeated calls don't
			// rescan pages already found up to date; the index goes back to 0 once nothing is left
			// to draw.
			for (int page = mLatestModifyCheckPageIndex; page < visibleListItemCount; page++) {
				SlideDragNDropListItem slideItem = (SlideDragNDropListItem) listView.getItemAtPosition(page);

				// Engine pages are 1-based and list positions 0-based, so position 2 here is
				// checked and returned as page 3.
				if (slideItem != null && (!slideItem.getExistImage() || mEvInterface.IPageModified_Editor(page + 1))) {
					mLatestModifyCheckPageIndex = page;
					return page + 1;
				}
			}
		}

		mLatestModifyCheckPageIndex = 0;

		return 0;
	}

	/**
	 * Same search limited to the rows on screen and without a remembered index; returns a 1-based
	 * page number, or 0 when every visible row is current.
	 */
	private int getHaveToDrawingPageCountInViewRect()
	{
		AdapterView<ListAdapter> listView = getVisibleSlideList();
		if (listView == null)
			return 0;

		int firstItemIndex = listView.getFirstVisiblePosition();
		int lastItemIndex = listView.getLastVisiblePosition();

		for (int page = firstItemIndex; page <= lastItemIndex; page++) {
			SlideDragNDropListItem slideItem = (SlideDragNDropListItem) listView.getItemAtPosition(page);

			// In slide master mode, page modification is ignored and the master layout's modified
			// state decides instead, even for a row with no list item.
			if ((slideItem != null && (!slideItem.getExistImage() || (!mIsSlideMasterMode && mEvInterface.IPageModified_Editor(page + 1))))
					|| (mIsSlideMasterMode && mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(page), getMasterLayoutIndex(page)))) {
				return page + 1;
			}
		}

		return 0;
	}

	private boolean					mbScrolling;
	private boolean					mbFlicking;
	private int						mLatestModifyCheckPageIndex;
	private int						mListScrollState;
	private boolean					mbDismissPopup;

	public int getVisibleSlideImage()
	{
		if (mSlideDragNDropAdapter.isChangedDataSet())
		{
			return getHaveToDrawingPageCountInViewRect();
		}
		return 0;
	}

	public int getInvisibleSlideImage()
	{
		if (mSlideDragNDropAdapter.isChangedDataSet())
		{
			return getHaveToDrawingPageCount();
		}
		return 0;
	}

	/**
	 * Thumbnails are requested only when the adapter exists, no crop or gesture is active, the
	 * list is still, and no content search is running.
	 */
	public boolean canRequestThumbnail()
	{
		if (mSlideDragNDropAdapter != null && getActionMode() != PhBaseDefine.PhActionMode.CROP && mView.getGestureProc().getGestureEvent() == CommonGesture.GestureEvent.NONE)
		{
			if (mbScrolling == true || mbFlicking == true)
			{
				return false;
			}

			// A scroll that is not idle only blocks requests while the slide layout popup is
			// hidden.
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
					mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, THUMBNAIL_QUALITY, mEvInterface.IGetConfig().nCurPage);
				}
				return false;
			}

			// These callbacks also block a thumbnail request until another callback replaces
			// mCallPPTBackID.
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

	// UI Resources
	private LinearLayout mPSlideManageLayout;

	protected Button				startFirstPage;
	protected Button				startCurrentPage;
	protected Button				startAllocatePage;

	private SlideLayoutImageView 	templete_1;
	private SlideLayoutImageView 	templete_2;
	private SlideLayoutImageView 	templete_3;
	private SlideLayoutImageView 	templete_4;
	private SlideLayoutImageView 	templete_5;
	private SlideLayoutImageView 	templete_6;
	private SlideLayoutImageView 	templete_7;
	private SlideLayoutImageView 	templete_8;
	private SlideLayoutImageView 	templete_9;
	private SlideLayoutImageView 	templete_10;
	private SlideLayoutImageView 	templete_11;

	private ScrollView				scrollview;

	private int						mCallPPTBackID;
	private int 					mSlideImageWidth;
	private int 					mSlideImageHeight;
	private boolean					mIsSlideMasterMode;

	private PopupWindow mPopupMenu;
	private PopupWindow				mPopupLayout;
	// Data
	private SlideDragNDropAdapter	mSlideDragNDropAdapter;

	public void onClickSlideManageOpenCloseBtn(View view)
    {
		onStopVideo();
    	if(mPSlideManageLayout.getVisibility() == LinearLayout.VISIBLE )
    	{
    		CMLog.i("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
     		int state = this.getResources().getConfiguration().orientation;
    		int nOrientation = 0;
    		if(state == Configuration.ORIENTATION_LANDSCAPE)
    		{
    			// The engine takes 1 for landscape and 0 for any other orientation.
    			nOrientation = 1;
    		}
    		int width = getScreenView().getBitmapWidth();
    		// Hiding the panel gives its height back to the document screen before the engine is
    		// told the new size.
    		int height = getScreenView().getBitmapHeight() + mPSlideManageLayout.getHeight();
    		mEvInterface.IChangeScreen(nOrientation, width, height, 0);
    		onHidePSlideManage(true, true);   		
    	}
    	else
    	{
    		CMLog.i("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
    		if(mPanelEditMain.isShown())
    			mPanelEditMain.hidePanel();
    		
    		final ImageView dummyView = 
    				(ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
    		Bitmap bitmap = null;
    		// The private bitmap is read under the view's sync object and only when not recycled,
    		// so it is never read while another holder of that lock is using it.
    		synchronized (mView.mSyncObject) {
	    		Bitmap privateBitmap = mView.getPrivateBitmap();
	    		if (privateBitmap != null && !privateBitmap.isRecycled()) { 
					bitmap = Bitmap.createBitmap(privateBitmap);
	    		}
    		}
    		final Bitmap postBitmap = bitmap;
    		if(bitmap != null)
    		{
    			// The snapshot covers the view while the slide panel is shown on the next handler
    			// pass.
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
		    		// The snapshot is recycled only after the dummy view is hidden.
		    		if(postBitmap != null)
		    		{
		    			postBitmap.recycle();
		    		}
				}
    		});
    	}
    }

	private boolean	mbPaste;
	private boolean	mbMasterPaste;
	
	public void onClickSlideShow(View view) {

		if (mActionBar.isChildShowing()) {
			mActionBar.hideChild();
		}

		onStopVideo();

		// A second tap while the menu shows just closes it.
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
		
		// Measured unconstrained so the popup can be sized to its content plus the background
		// padding.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int w = popupView.getMeasuredWidth();
		int h = popupView.getMeasuredHeight();
		
		Rect rect = new Rect();
		Drawable background = mPopupMenu.getBackground();
		background.getPadding(rect);
		
		mPopupMenu.setWidth(rect.left + w + rect.right);
		mPopupMenu.setHeight(rect.top + h + rect.bottom);
		
		startFirstPage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupMenu.dismiss();
				// With an external display, a settings dialog opens instead of the show starting
				// directly.
				if(mExternalDisplayManager.hasExternalDisplay()) {
					// A range of -1, -1 is set for both whole-show options, from the first page
					// and from the current page.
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
				onPageAllocateActivity();
			}
		});
		
		int anchor[] = new int[2];
		
		view.getLocationInWindow(anchor);

		// Portrait puts the menu above the button, right edges aligned, 10 dp clear of it;
		// landscape puts it right of the button, bottoms aligned.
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
		
		if (isHoveringOn())
			setOnHover();
	}

	public void onClickAdd() {

		ImmManager.hideDisposableIme(getActivity());
		onStopVideo();
		// A tap while the layout popup shows only closes it; one that still exists but is hidden
		// does nothing.
		if (mPopupLayout != null && mPopupLayout.isShowing()) {
			mPopupLayout.dismiss();
			mPopupLayout = null;
			mbDismissPopup = true;
			return;
		}

		if ( mPopupLayout != null )
			return;

		boolean isPresentation = mDocInfo.getDocExtType() == 6;
		boolean isMSShow = mDocInfo.getDocExtType() == 5;

		// Layouts are offered only for the two document types 5 and 6, and never for
		// password-protected documents.
		if(!isPresentation && !isMSShow)
			return;
		
		if (mDocInfo.isPassword()) {
			Toast.makeText(getActivity(), getString(R.string.pn_protect_document_information), Toast.LENGTH_SHORT).show();
			return;
		}
		
		ArrayList<MasterPageItem> items = new ArrayList<MasterPageItem>();

		if (CMModelDefine.B.USE_SLIDE_MASTER())
		{
			// Pending thumbnail messages are dropped before the master data is reloaded, and the
			// reload happens only when the list isn't initialized or master mode changed it.
			mThumbnailRequester.removeAllMessage();
			if (!isInitializedMasterLayoutList() || mChangedInMasterMode) {
				getSlideMasterPreData();
				updateSlideMasterList();
				mChangedInMasterMode = false;
			}
			
			LayoutInflater inflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View popupView = inflate.inflate(R.layout.slide_layout_popup, null);

			LinearLayout parentView = (LinearLayout) popupView.findViewById(R.id.view_attach_layout);
			scrollview = (ScrollView) popupView.findViewById(R.id.scrollview);
			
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
				// Master 0 is titled as the office theme; each other master gets the user design
				// name plus its index.
				if( i == 0 )
					title = getString(R.string.string_slide_master_name_office_theme);
				else
					title = getString(R.string.string_slide_master_name_user_design) + " " + i;
				layout_title.setText(title);
				layout_title.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f), 0, 0, 0);
				
				items = new ArrayList<MasterPageItem>();
				getLayoutItems(i, items);
				mMasterViewAdapterList.add(i, new ImageAdapter(getActivity(), items));
				slideLayoutGridView.setAdapter(mMasterViewAdapterList.get(i));
				slideLayoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						ImageAdapter imageAdapter = (ImageAdapter)parent.getAdapter();
						// The tapped grid's adapter is mapped back to its master index; -1 means
						// no match and the tap is ignored.
						int masterIndex = findAdapter(imageAdapter);
						if( masterIndex > -1 )
						{
							addLayout(masterIndex, position);
						}
					}
				});

				parentView.addView(inflatLayoutPopup);
			}

			// items holds only the last master's layouts here; more than 10 caps the height at
			// 309.33 dp, else it wraps.
			if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				if (mDocInfo.getDocExtType() == 5)
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
				else
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				if (mDocInfo.getDocExtType() == 5)
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
				else if (getScreenView().getHeight() > Utils.dipToPixel(this, 406.67f))
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : ViewGroup.LayoutParams.WRAP_CONTENT);
				else
					mPopupLayout = new PopupWindow(popupView, Utils.dipToPixel(this, 290.0f), items.size() > 10 ? Utils.dipToPixel(this, 309.33f) : getScreenView().getHeight());
			}
			
			// An empty bitmap drawable gives the window a background, which outside-touch
			// dismissal needs on older platform versions.
			Drawable d = new BitmapDrawable(getResources(), (Bitmap) null);
			mPopupLayout.setBackgroundDrawable(d);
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
			
			// Posted so the scroll to the top runs after the shown popup is laid out.
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.pageScroll(View.FOCUS_UP);
				}
			});				
		}
	}

	private void setEnabledLayout(boolean value) {
		// Each template is checked since any may not have been created.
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

		mSlideDragNDropAdapter.onDuplicate();

		boolean isMSShow = mDocInfo.getDocExtType() == 5;
		// Grid positions map to engine layout indices with an offset of 1 for type 5 and 2
		// otherwise, so position 0 becomes 1 or 2.
		if (isMSShow)
			layoutIndex ++;
		else
			layoutIndex +=2;

		pageList = mEvInterface.EV().getPptslidePageList();
		// The new slide goes after the selected one: selected position 2 is passed as page 3.
		mEvInterface.ISlideManage(1, mSlideDragNDropAdapter.getSelectedPosition() + 1, 0, masterInfo, layoutIndex, pageList);

		updateSlideThumbList();

		dismissPopup();
	}

	private void changeLayout(int masterInfo, int layouIndex) {

		boolean isMSShow = mDocInfo.getDocExtType() == 5;
		// Same position offset as in addLayout.
		if (isMSShow)
			layouIndex ++;
		else
			layouIndex +=2;

		EV.PPTSLIDE_PAGE_LIST _pageList = null;
		_pageList = mEvInterface.EV().getPptslidePageList();
		mEvInterface.ISlideManage(6, mSlideDragNDropAdapter.getSelectedPosition() + 1, 0, masterInfo, layouIndex, _pageList);
		dismissPopup();
	}

	private void dismissPopup() {
		if (mPopupLayout != null && mPopupLayout.isShowing()) {
			mPopupLayout.dismiss();
		}

		if (mPopupMenu != null && mPopupMenu.isShowing()) {
			mPopupMenu.dismiss();
		}

		// Set after the dismiss calls, whose listeners set it true, so closing from here leaves it
		// false, unlike closing by toggle or touch.
		mbDismissPopup = false;
	}

	private void setMasterCopyState(boolean flag) {
		// The two paste flags are always opposite.
		mbPaste = !flag;
		mbMasterPaste = flag;
	}
	
}
