package com.privenex.document.slide;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

public class PPTMainFragment extends EvBaseEditorFragment 
			implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener,
					AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
    private ColorPaletteLinearLayout.OnClickListener mOnClickColorPalette;

	public void onCreatePopupMenu(View v, int pos)
	{
		// Only one popup is shown at a time; the dismiss listener in getPopupInstance clears
		// mPopupMenu and so allows the next one.
		if (v == null || mPopupMenu != null)
			return;

		if ( mDocInfo.isPassword() == true || isViewMode() == true ) {
			return;
		}

		// The item view and position are kept for the follow-up menus (more, background, layout),
		// which have no arguments of their own.
		mTempItemView = v;
		mTempItemPosition = pos;

		int popupwidth = Utils.dipToPixel(this, 322.33f);
		int popupheight = Utils.dipToPixel(this, 40f);

		int location[] = new int[2];
		v.getLocationInWindow(location);
		mItemViewX = location[0];
		mItemViewY = location[1];

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.slide_manage_popup, null);

		// Cut and delete are hidden when only one slide is left, so the last slide cannot be
		// removed.
		if ( mSlideDragNDropAdapter.getCount() == 1 ) {
			popupView.findViewById(R.id.slide_manage_popup_cut).setVisibility(View.GONE);
			// The width starts at 322.33dp for all five buttons and loses 55dp for each hidden
			// one. With one slide and nothing to paste, that is 322.33 - 3*55 = 157.33dp.
			popupwidth -= Utils.dipToPixel(this, 55);

			popupView.findViewById(R.id.slide_manage_popup_delete).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this,55);
		}

		if ( mbPaste == false ) {
			popupView.findViewById(R.id.slide_manage_popup_paste).setVisibility(View.GONE);
			popupwidth -= Utils.dipToPixel(this,55);
		}

		mPopupMenu = getPopupInstance(popupView, popupwidth, popupheight);

		int pos_[] = new int[2];
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 0);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);

		popupView.findViewById(R.id.slide_manage_popup_cut).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_copy).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_paste).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_delete).setOnClickListener(slideSelectListener);
		popupView.findViewById(R.id.slide_manage_popup_more).setOnClickListener(slideSelectListener);
	}

	public void onCreatePopupMoreMenu()
	{
		View v = mTempItemView;
		int pos = mTempItemPosition;

		// Dismissing runs the dismiss listener, which sets mPopupMenu to null before the new popup
		// is assigned.
		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		int dip = Utils.dipToPixel(this, 6.67f);

		int popupwidth = Utils.dipToPixel(this, 132.33f);
		int popupheight = Utils.dipToPixel(this, 174.01f);
		popupheight += dip;

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopupView = layoutInflater.inflate(R.layout.slide_manage_more_popup, null);

		// On a hidden slide, the hide button is relabelled to undo the hide.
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

		// A master that cannot be deleted, or a layout that the engine refuses to delete, loses
		// its delete button.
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

		// Copy, cut and paste are always hidden here, so the width is 322.33 - 165 = 157.33dp, or
		// 102.33dp when delete is hidden too.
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

		int popupwidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		int popupheight = Utils.dipToPixel(this, 43.33f);
		popupheight += dip;

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopupView = layoutInflater.inflate(R.layout.slide_master_more_popup, null);

		Button masterLayout = (Button)mPopupView.findViewById(R.id.slide_master_popup_master_layout);
		Button objectInsert = (Button)mPopupView.findViewById(R.id.slide_master_popup_object_insert);

		// Only one of the two buttons stays visible: the master-layout button for a master, and
		// object insert for a layout.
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
		View v = mTempItemView;
		int pos = mTempItemPosition;

		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		int popupwidth = Utils.dipToPixel(this, 274.67f);
		int popupheight = Utils.dipToPixel(this, 103.33f);

		ColorPaletteLinearLayout colorPaletteLinearLayout = new ColorPaletteLinearLayout(getActivity());

		colorPaletteLinearLayout.setOnClickListener(mOnClickColorPalette);
		// Engine slide numbers are 1-based, so list position 0 is slide 1.
		colorPaletteLinearLayout.setSelectedColor(mEvInterface.IGetSlideBackgroundColor(mSlideDragNDropAdapter.getSelectedPosition()+1));

		mPopupMenu = getPopupInstance(colorPaletteLinearLayout, popupwidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		int pos_[] = new int[2];
		// Mode 2 puts the palette 7.5dp above the item instead of 5dp. The fixed 103.33dp is used
		// for placement while the window itself wraps its content.
		getPopupLocationOnScreen(pos_, v, popupwidth, popupheight, 2);
		mPopupMenu.showAtLocation(v, Gravity.TOP|Gravity.LEFT ,pos_[0], pos_[1]);
	}

	private void updateSlideLayoutList(int index)
	{
		if (mMasterViewAdapterList != null && mMasterViewAdapterList.size() > index)
			mMasterViewAdapterList.get(index).notifyDataSetChanged();
	}

	private boolean isInitializedMasterLayoutList()
	{
		if (mMasterViewAdapterList != null && mMasterViewAdapterList.size() > 0)
			return true;
		return false;
	}

	private boolean isSlideLayoutPopupVisible()
	{
		if (mPopupMenu != null && mPopupMenu.isShowing()) {
			return true;
		} else if (mPopupLayout != null && mPopupLayout.isShowing()) {
			return true;
		}

		return false;
	}

	private List<ImageAdapter> mMasterViewAdapterList;
	private ScrollView scrollview;

	public void onCreatePopupLayout()
	{
		ArrayList<MasterPageItem> items = new ArrayList<MasterPageItem>();

		ImmManager.hideDisposableIme(getActivity());

		View v = mTempItemView;
		int pos = mTempItemPosition;

		if(mPopupMenu != null)
			mPopupMenu.dismiss();

		boolean ppsx = mDocInfo.getDocExtType() == 6 ? true : false;
		boolean pps = mDocInfo.getDocExtType() == 5 ? true : false;

		// The popup is only built when the document type is 5 or 6 (the pps and ppsx flags).
		if (ppsx == false && pps == false)
			return;

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEvInterface.IGetSlideLayout(mSlideDragNDropAdapter.getSelectedPosition()+1);

		if(CMModelDefine.B.USE_SLIDE_MASTER())
		{
			mThumbnailRequester.removeAllMessage();
			// The master data is only rebuilt the first time, or after something changed in master
			// mode.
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
						// The adapter is mapped back to its master index; -1 means it was not
						// found, and the click is then ignored.
						int master = findAdapter(adpt);
						if (master > -1) {
							changeLayout(master, position);
						}
					}
				});
				root.addView(subView);
			}

			int PopupWith = Utils.dipToPixel(this, 292f);
			if(mDocInfo.getDocExtType() == 5)
			{
				mPopupMenu = new PopupWindow(popupView, PopupWith, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			else
			{
				int PopupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				// items holds the layouts of the last master built in the loop. More than 10 of
				// them fixes the height at 309.33dp so the list scrolls instead of growing.
				if(items.size() > 10)
				{
					PopupHeight = Utils.dipToPixel(this, 309.33f);
				}
				mPopupMenu = new PopupWindow(popupView, PopupWith, PopupHeight);
			}

			// A non-null background drawable is what lets outside touches close this popup on
			// older platform versions.
			mPopupMenu.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
			mPopupMenu.setOutsideTouchable(true);
			mPopupMenu.setFocusable(true);
			mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mPopupMenu = null;
					// Unlike the popups from getPopupInstance, closing this one sets the flag to
					// true.
					mbDismissPopup = true;
				}
			});

			if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE )
			{
				mPopupMenu.showAtLocation(popupView, Gravity.BOTTOM|Gravity.LEFT, Utils.dipToPixel(this, 64.f), Utils.dipToPixel(this, 0.f));
			}
			else
			{
				mPopupMenu.showAtLocation(popupView, Gravity.BOTTOM|Gravity.RIGHT, Utils.dipToPixel(this, 0.f), Utils.dipToPixel(this, 100.f));
			}

			// Posted so the scroll happens after layout, opening the list at its top.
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
		mTempItemView = null;
		// -1 marks that no item is held.
		mTempItemPosition = -1;
		mItemViewX = 0;
		mItemViewY = 0;
	}

	private PopupWindow mPopupMenu;
	private PopupWindow mPopupLayout;
	public PopupWindow getPopupInstance(View v, int width, int height)
	{
		PopupWindow menu = new PopupWindow(v, width, height);
		// Not focusable, so the slide list behind the popup keeps getting input; an outside touch
		// closes it instead.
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
						// Besides closing, an outside touch also forgets the saved item, so the
						// follow-up menus have nothing to act on.
						mPopupMenu.dismiss();
						tempVariableInit();
					}
					return false;
				}
			});

		mHandler.removeMessages(2);

		return menu;
	}

	public void getPopupLocationOnScreen(int[] pos, View target, int popWidth, int popHeight, int sliceMaximize)
	{
		if (target == null)
			return;

		// The position is taken from the window coordinates saved when the item was long-pressed,
		// not from the target's current location. The target is only used for the null check and
		// its width. A sliceMaximize other than 0, 2 or 3 leaves pos unchanged.
		int location[] = new int[2];
		location[0] = mItemViewX;
		location[1] = mItemViewY;

		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		int nScreenWidth = outSize.x;
		int nScreenHeight = outSize.y;

		if (sliceMaximize == 0) {
			if (mPSlideList.isShown()) {
				// portrait list: popup above the item, kept inside the screen width
				int nStandardMargin_x = Utils.dipToPixel(this, 5f);
				int nMinMargin_x = Utils.dipToPixel(this, 2.5f);
				int nMaxMargin_x = nScreenWidth - Utils.dipToPixel(this, 2.5f);

				pos[0] = location[0];
				pos[1] = location[1] - popHeight - nStandardMargin_x;

				// Keep the popup inside the screen width. For example, on a 1080 px wide screen a
				// 600 px popup at x=700 would overflow, so x becomes the right margin minus 600.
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

				pos[0] = location[0] + target.getWidth() + nStandardMargin_y;
				pos[1] = location[1];

				// The two branches clamp in a different order: this one tests the bottom bound
				// first, so a popup taller than the list ends up at the bottom bound, even above
				// the list top. The 2/3 branch below tests the top bound first, so there the top
				// bound wins.
				if ( pos[1] + popHeight > nMaxMargin_y )
					pos[1] = nMaxMargin_y - popHeight;
				else if ( pos[1] < nMinMargin_y )
					pos[1] = nMinMargin_y;
			}
		}
		else if ( sliceMaximize == 2 || sliceMaximize == 3 ) {
			if (mPSlideList.isShown()) {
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
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSlideNote.getLayoutParams();
		// The same dimension is used whatever the orientation.
		params.height = getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(mSlideNote.getVisibility() == View.VISIBLE)
			setSlideNoteBodyHeight(newConfig.orientation);

		// After super has run, the resources already hold the new configuration.
		int orientation = getResources().getConfiguration().orientation;
		mMemoManager.onConfigurationChanged(orientation);
	}

	private HorizontalListView mPSlideList;
	private ListView mLSlideList;
	private SlideDragNDropAdapter mSlideDragNDropAdapter;

	private boolean mbDismissPopup;

    /**
     * Set on each long press and read back when a popup is positioned.
     */
    private int mItemViewX;   // long-pressed item x position in window
    private int mItemViewY;   // long-pressed item y position in window
    private int mTempItemPosition; // position of the long-pressed slide
    private View mTempItemView; 	// view of the long-pressed slide
	private boolean mbPaste;

	public SlideMemoManager mMemoManager;
	private View mSlideNote;
	private View mPopupView;
	private ThumbnailHandler mThumbnailRequester;


	private boolean mChangedInMasterMode;

	private WeakRefPPTMainHandler mHandler;

	private View.OnClickListener slideSelectListener;

	@Override
	public void functionOfShortcuts(KeyEvent event) {
		int metaCtrl = event.getMetaState() & KeyEvent.META_CTRL_ON;
		int metaShift = event.getMetaState() & KeyEvent.META_SHIFT_ON;
		int keyCode = event.getKeyCode();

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
}
