package com.privenex.document.slide;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayActivity;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import java.util.ArrayList;

public class PPTMainFragment extends EvBaseEditorFragment implements
		PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
	private ArrayList<MasterPageItem>			m_oSlideMasterItems					= null;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// Slide Manage(Preview Area)
	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	protected boolean							mbPSlideMangeOpen					= false;
	/**
	 * Set on show and cleared on a portrait hide, only under the B2B company setting checked here.
	 */
	public boolean								mbPSlideMangeOpenOption				= false;

	private boolean								mIsSlideMasterMode					= false;

	private PopupWindow	mPopupMenu;

	public PopupWindow getPopupmenu()
	{
		return mPopupMenu;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		if( id == 39 ) {
			removeDialog( id );
		}
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int type, int pageNum, int width, int height, boolean bThumbnail, String strMsg)
	{
		Bitmap ret = null;

		if (width != 0 && height != 0)
		{
			boolean bComplete = false;

			CMLog.d("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + pageNum);
			Bitmap bitmap = mSlideDragNDropAdapter.getItemImage(pageNum - 1);

			if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height))
			{
				// A size mismatch recycles the old bitmap and leaves ret null, so a new one
				// replaces it in the adapter slot below.
				bitmap.recycle();
			}
			else
			{
				ret = bitmap;
			}

			if (ret == null)
			{
				// RGB_565 uses 2 bytes per pixel, e.g. 200x150 takes 60,000 bytes.
				ret = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}

			// type 0 marks the item incomplete. Any other type marks it complete.
			bComplete = (type == 0) ? false : true;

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
		if (type == 1) // 모든 페이지 Update
		{
			mThumbnailRequester.setThumbnailPage(0);

			// While an animation runs, the list is not notified. The thumbnail requester is only
			// flagged to update later.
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

			if (pageNum == 0)
			{
				CMLog.d("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
			}

			// ThumbnailRequesterHandle 메시지 전체 삭제
			// 1번 페이지 부터 다시 섬네일 요청
			mThumbnailRequester.onFinalizeTimer();
			// The timer and busy flag are reset before the restart, so the new pass begins from a
			// clean state.
			mThumbnailRequester.setMakingThumbnail(false);
			mThumbnailRequester.request(0);

		}
		else
		{
			// For any type but 1, thumbnail requests go on from pageNum instead of restarting.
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
		if (result)
			mChangedInMasterMode = true;
		switch (eventType)
		{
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
			Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int type, int status)
	{
		// In master mode the adapter list is refreshed. Otherwise only an open layout popup is
		// updated.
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
		if (status == 0)
		{
			CMLog.d("MasterThumbnailRequester", "OnPptDrawMasterLayoutBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
		}

		// After every callback, master thumbnails are requested again from the first page,
		// whatever the status.
		mMasterThumbnailRequester.setMakingThumbnail(false);
		// MasterThumbnailRequester가 1번 페이지 부터 다시 섬네일 요청
		mMasterThumbnailRequester.request(0);
		CMLog.d("MasterThumbnailRequester", "ISlideObjStartEx() Callback : " + status);
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bComplete, int width, int height, int masterPage, int layout, int execType, boolean bThumbnail, String masterName)
	{
		Bitmap ret = null;

		if (width != 0 && height != 0)
		{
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

				// execType 1 stores masterPage + 1, e.g. masterPage 0 becomes 1. Any other
				// execType clears the flag and stores 0.
				if (execType == 1)
					mSlideDragNDropAdapter.setMasterPage(index, true, masterPage + 1);
				else
					mSlideDragNDropAdapter.setMasterPage(index, false, 0);
			}
			else
				m_oSlideMasterItems.get(index).setThumbnailBitmap(ret);
		}

		return ret;
	}

	private WeakRefPPTMainHandler	mHandler;

	protected ImageButton		mSlideManageOpenCloseBtn			= null;
	/**
	 * True while a delayed panel show is pending. Clearing it cancels that show.
	 */
	protected boolean			mbWaitingPSlideManageShow			= false;

	// surfaceview visible and keypad visible
	protected boolean	surfaceBackUp	= false;

	/**
	 * The arguments are the surface's previous bounds. Both thresholds are the button height plus
	 * 100dp, e.g. a 48px button at density 2 gives 248px.
	 */
	protected void onBeforeSurfaceChanged(int oldl, int oldt, int oldr, int oldb)
	{
		surfaceBackUp = false;

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{

			// When the old height shrank by more than the threshold, the button and panel are
			// hidden. surfaceBackUp records that the panel was open so onSurfaceChanged can reopen
			// it.
			if (oldr == oldl && oldb < oldt)
			{
				if( (oldt - oldb) > (mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F)) )
				{
					onHideSlideManageOpenButton();

					CMLog.i("PPTMainFragment","***onBeforeSurfaceChanged calling onShowPSlideManage(false)");

					if (mbPSlideMangeOpen)
					{
							surfaceBackUp = true;
							onHidePSlideManage(true, false);
					}
					if(mbPSlideMangeOpenOption)
					{
						if((B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER))
							onShowPSlideManage();
					}
				}
			}
			if (oldr != oldl)
			{
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int height = size.y;

				int leftHeight = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F);
				// If the old bottom lies within the threshold of the screen's bottom edge, the
				// button comes back, and the panel too if it was open.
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

	/**
	 * Returns at once when the new height is exactly 100dp, e.g. 300px at density 3. Otherwise it
	 * schedules the portrait panel to show after 300 ms, but only when the width collapsed to zero
	 * and the gap below the view is under the button height plus 100dp.
	 */
	protected void onSurfaceChanged(int left, int top, int right, int bottom)
	{
		int configHeight = bottom - top;
		int realSurfaceViewHeight = 0;
		int keypadHeight = 100;
		if (configHeight == Utils.dipToPixel(this, keypadHeight))
		{
			return;
		}

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenHeight = size.y;
		realSurfaceViewHeight = mView.getBottom();
		int sub = screenHeight - realSurfaceViewHeight;
		int tmpHeight = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F);

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			if (right == left && sub < tmpHeight)
			{
				mbWaitingPSlideManageShow = true;
				// The delayed show runs only if mbWaitingPSlideManageShow is still set.
				// onHidePSlideManage clears it, so a hide inside the 300 ms window cancels this
				// show.
				mSlideManageOpenCloseBtn.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (mbWaitingPSlideManageShow)
						{
							onShowSlideManageOpenButton();

							if (!mbPSlideMangeOpenOption && (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER))
								return;

							// Restores the open state that onBeforeSurfaceChanged saved in
							// surfaceBackUp when it closed the panel. The flag is consumed here,
							// so it restores only once.
							if (surfaceBackUp && !mbPSlideMangeOpen)
							{
								mbPSlideMangeOpen = true;
								surfaceBackUp = false;
							}

							if (mbPSlideMangeOpen)
							{
								CMLog.i("PPTMainFragment","***onSurfaceChanged calling onShowPSlideManage()");
								
								// The portrait panel is not shown over a visible edit panel, but
								// the landscape panel is hidden either way.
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

	// Resolution Branch *********************************************************** //
	protected int			mHDMIResolution;
	protected int			mWIFIDisplayResolution;
	protected ExternalDisplayManager	mExternalDisplayManager;

	protected void onSlideShowExternalDisplayActivity(int startPageNum)
	{
		Intent intent = new Intent(getActivity(), SlideShowExternalDisplayActivity.class);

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

		intent.putExtra("WIDTH", mExternalDisplayManager.getExternalDisplayWidth());
		intent.putExtra("HEIGHT", mExternalDisplayManager.getExternalDisplayHeight());

		intent.putExtra("START_PAGE_NUM", startPageNum);
		intent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());

		makeSlideShowPenOptions(intent);

		intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
		startActivityForResult(intent, 11);
	}

	private int	m_nStartPage		= 0;
	private int	m_nEndPage			= 0;

	private int	m_nPreSettedStartPage	= 0;
	private int	m_nPreSettedEndPage	= 0;


	/**
	 * (-1,-1) and (1,total) both mean every slide. The engine setting is rewritten only if it does
	 * not already hold either form. The local range always becomes 1..total, e.g. 1..10 for a
	 * 10-page file.
	 */
	public void setSlideShowRange(int startPage, int endPage)
	{
		EV.SLIDE_SHOW_SETTING slideSetting = mEvInterface.IGetSlideShowSetting();
		int slideShowStartPage = slideSetting.nStartPage;
		int slideShowEndPage = slideSetting.nEndpage;
		// AllSlide Selection occured case.
		if( (startPage == -1 && endPage == -1) ||
			(startPage == 1 && endPage == mEvInterface.IGetConfig().nTotalPages) )
		{
			if( (slideShowStartPage != -1 || slideShowEndPage != -1) &&
				(slideShowStartPage != 1 || slideShowEndPage != mEvInterface.IGetConfig().nTotalPages) )
			{
				slideSetting.nStartPage = startPage;
				slideSetting.nEndpage = endPage;
				mEvInterface.ISetSlideShowSetting(slideSetting);
			}
			
			m_nStartPage = 1;
			m_nEndPage = mEvInterface.IGetConfig().nTotalPages;
		}
		else {
			// For a partial range, the local start and end change only when the engine setting
			// differed. The pre-set fields always copy the setting as it now stands.
			if( slideSetting.nStartPage != startPage || slideSetting.nEndpage != endPage ) {
				slideSetting.nStartPage = startPage;
				slideSetting.nEndpage = endPage;
				mEvInterface.ISetSlideShowSetting(slideSetting);
				
				m_nStartPage = startPage;
				m_nEndPage = endPage;
			}
			
			m_nPreSettedStartPage = slideSetting.nStartPage;
			m_nPreSettedEndPage = slideSetting.nEndpage;
		}

	}

	/**
	 * Stops flicking and drops pending handler and thumbnail messages before the slide show
	 * starts. The interface handle goes in under two keys.
	 */
	private void onSlideShowActivity(int startPageNum)
	{
		mEvInterface.IStopFlicking();
		mHandler.removeMessages(1);
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();

		int startPage = m_nStartPage;
		int endPage = m_nEndPage;
		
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

		// The editor's screen mode is saved before leaving, as in the transition and animation
		// screens.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();

		SlideDragNDropAdapter.keepInstance(mSlideDragNDropAdapter);
		intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
		startActivityForResult(intent, 11);
	}

	protected Intent getSlideShowIntent()
	{
		return new Intent(getActivity(), SlideShowActivity.class);
	}

	protected int					mbeforeSlideShowForScreenMode;
	protected void onSlideTransitionActivity()
	{
		EV.CONFIG_INFO info =  EvInterface.getInterface().IGetConfig();
		Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();

		intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
		
		intent.putExtra("ZOOM_RATIO", info.nZoomRatio);
		startActivityForResult(intent, 41);
	}

	protected void onSlideAnimationActivity()
	{
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
		startActivity(intent);
	}

	protected void onSlideAnimationAddActivity()
	{
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		Intent intent = new Intent(getActivity(), SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", true);
		startActivityForResult(intent, 43);
	}

	private ImageView					mSlideShowBtn_portrait				= null;
	private ImageView					mAddSlideBtn_portrait				= null;
	private ImageView					mSlideShowBtn_landscape				= null;
	private ImageView					mAddSlideBtn_landscape				= null;

	private boolean						mbStartAnimation					= false;
	// Preview Manage Show/Hide ******************************************************* //
	private SlideDragNDropAdapter			mSlideDragNDropAdapter				= null;

	private LinearLayout					mPSlideManageLayout					= null;

	private HorizontalListView				mPSlideList							= null;

	/**
	 * Acts only while the panel is GONE, so repeated calls send nothing more. Removing message 6
	 * cancels the delayed message that onShowLSlideManage posts.
	 */
	protected void onShowPSlideManage()
	{
		if (mPSlideManageLayout.getVisibility() == View.GONE)
		{
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			onUpdateSlideListForShow(mPSlideList);
			mHandler.removeMessages(6);
			mHandler.sendEmptyMessage(5);
			
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
				mbPSlideMangeOpenOption = true;
		}
	}

	public void onShowLSlideManage()
	{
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
	 * Pending deferred shows and thumbnail messages are always cancelled, even if the panel is
	 * already hidden. Returns true only when the panel was visible. An animated hide leaves the
	 * visibility change to the animation listener.
	 */
	public boolean onHidePSlideManage(boolean resetOpenState, boolean animate)
	{
		mbWaitingPSlideManageShow = false;
		mThumbnailRequester.removeAllMessage();
		mMasterThumbnailRequester.removeAllMessage();

		if (mPSlideManageLayout.getVisibility() == View.VISIBLE)
		{
			if (animate)
			{
				mPanelHideAnimation.setAnimationListener(mSlidePManageHideListener);
				mPSlideManageLayout.startAnimation(mPanelHideAnimation);
			}
			else
			{
				mPSlideManageLayout.setVisibility(View.GONE);
			}

			if (resetOpenState)
			{
				mbPSlideMangeOpen = false;
			}
			
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
				if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
					mbPSlideMangeOpenOption = false;

			mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_open_btn_image));

			mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.slide_ani_menu_out));

			return true;
		}

		return false;
	}

	public void onHidePSlideManage()
	{
		if (mbPSlideMangeOpen)
		{
			onHidePSlideManage(true, false);
		}
		
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
		{
			onHidePSlideManage(true, false);
		}
	}

	/**
	 * Phones get an activity seeded with the engine's stored range. Other devices get a dialog.
	 */
	public void onPageAllocateActivity()
	{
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

	private MasterThumbnailHandler mMasterThumbnailRequester				= null;

	private ThumbnailHandler mThumbnailRequester				= null;
	private int							mSlideImageWidth					= 0;
	private int							mSlideImageHeight					= 0;

	/**
	 * Buttons are disabled in FIND mode. Only visible buttons for the current orientation are
	 * changed.
	 */
	public void resetSlideManageButtonEnable()
	{
		boolean slideShowBtnVisible = false;
		if(getActionMode() == PhBaseDefine.PhActionMode.FIND)
			slideShowBtnVisible = false;
		else
			slideShowBtnVisible = true;
		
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

	private Animation.AnimationListener	mSlidePManageHideListener;

	private boolean							mChangedInMasterMode				= false;

	private ListView        mLSlideList                         = null;
	private View             mLSlideManage                       = null;

}
