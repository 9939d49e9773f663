/*
 * Builds, sizes and places the edit-mode pop-over menu that opens from an action-bar button,
 * reusing the view-mode menu it extends. show() empties the scroll container, picks background
 * drawables by document type, adds one row per entry through setPopupMenu, measures the container,
 * and sets the popup's width and height from that measurement and the screen. It then opens the
 * popup under the anchor view, either as a drop-down or at an absolute position. getResString
 * turns numeric menu IDs into labels, reading sheet or fragment state for toggled labels and
 * SDK-supplied lists for the user option and custom menu ID ranges. Each row is built from the
 * arrays mMenuIds, mChecks and mEnables at the same index i.
 */
package com.privenex.document.extension.actionbar;

import java.util.Locale;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.CommonFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class PhEditActionBarMenu extends PhViewActionBarMenu {

	public PhEditActionBarMenu(CommonFragment frag, View parentView, View.OnClickListener listener) {
		super(frag, parentView, listener);
	}
  	
	public PhEditActionBarMenu(Activity activity, View parentView, View.OnClickListener listener) {
		super(activity, parentView, listener);
	}

	@Override
	public void show() {
		
        // With no entries the method returns at once, so a popup that is already open stays as it
        // is.
        if(mItemCount == 0)
            return;
            
        // An open popup is closed and its anchor deselected before the rows are rebuilt and the
        // popup is shown again.
        if(isShowing()){
        	mParentView.setSelected(false);
        	dismiss();
        }
        
        // dp is the number of pixels in one dip, and the size values below are multiples of it.
        final float dp = Utils.dipToPixel(mActivity, 1);
        double popupItemHeight = dp * 0.67;
        
        mLlScrollContainor.removeAllViews();
        
        int topPopupBgResId = 0;
        int middlePopupBgResId = 0;
        int bottomPopupBgResId = 0; 
        
        // Document type codes 3, 2 and 5 pick the slide, sheet and PDF drawables, and any other
        // code picks the common one. Top, middle and bottom rows all get the same drawable.
        switch (getDocType()) {
			case 3:
		    	topPopupBgResId = R.drawable.popover_bg_selector_slide;
		    	middlePopupBgResId = R.drawable.popover_bg_selector_slide;
		    	bottomPopupBgResId = R.drawable.popover_bg_selector_slide;
				break;
				
			case 2:	
		    	topPopupBgResId = R.drawable.popover_bg_selector_sheet;
		    	middlePopupBgResId = R.drawable.popover_bg_selector_sheet;
		    	bottomPopupBgResId = R.drawable.popover_bg_selector_sheet;
				break;
				
			case 5:
		    	topPopupBgResId = R.drawable.popover_bg_selector_pdf;
		    	middlePopupBgResId = R.drawable.popover_bg_selector_pdf;
		    	bottomPopupBgResId = R.drawable.popover_bg_selector_pdf;				
				break;
			default:
		    	topPopupBgResId = R.drawable.popover_bg_selector_common;
		    	middlePopupBgResId = R.drawable.popover_bg_selector_common;
		    	bottomPopupBgResId = R.drawable.popover_bg_selector_common;
				break;
		}
		
        // With a single entry only the top drawable is used, because the loop below tests i == 0
        // first.
        if (mItemCount == 1) {
        	switch(getDocType()) {
	        	case 3:
	        		topPopupBgResId = R.drawable.popover_bg_selector_slide;
	        		break;
	        		
	        	case 2:
	        		topPopupBgResId = R.drawable.popover_bg_selector_sheet;
	        		break;
	        		
	        	case 5:
	        		topPopupBgResId = R.drawable.popover_bg_selector_pdf;
	        		break;
	        	default:
	        		topPopupBgResId = R.drawable.popover_bg_selector_common;
	            	break;
        	}
        }
        
        LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)popupItemHeight);
        

        // The first row gets the top background, the last row the bottom one, and all rows between
        // get the middle one. With one entry only the i == 0 branch runs.
        for (int i = 0; i < mItemCount; i++) { 
        	
        	if(i == 0) {
        		setPopupMenu(i,topPopupBgResId);     
        	} else if(i == mItemCount-1) {
                setPopupMenu(i,bottomPopupBgResId);
        	} else {
        		setPopupMenu(i,middlePopupBgResId);
        	}
        }
        
        // The minimum width is 141.33 dip, rounded to the nearest pixel. For example, at dp = 2.0
        // this gives 282.66 + 0.5, which is truncated to 283 px.
        mLlScrollContainor.setMinimumWidth((int) ((141.33f * dp) + 0.5));
        
        // A measure spec of 0 is UNSPECIFIED, so the container is measured at its natural size
        // before the popup is sized from it.
        mLlScrollContainor.measure(0, 0);
        int popupWidth = 0;
        if (mLlScrollContainor != null && mScrollView != null)
        	popupWidth = mLlScrollContainor.getMeasuredWidth() + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
        
        // If the content is at least as wide as the screen, the popup is made 10 px narrower than
        // the screen. For example, a 1080 px screen and a 1200 px menu give a width of 1070.
        int windowWidth = Utils.getScreenWidthPixels(mActivity);
        if (windowWidth > popupWidth)
        	setWidth(popupWidth);
        else
        	setWidth(windowWidth - 10);
        
        int popupHeight = 0;
        if (mLlScrollContainor != null && mScrollView != null)
        	popupHeight = mLlScrollContainor.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
        
        // The anchor's visible rectangle is in screen coordinates, and the popup's top edge is
        // placed at the anchor's bottom.
        Rect rect = new Rect();
        mParentView.getGlobalVisibleRect(rect);
		
        int location[] = new int[2];
        location[0] = rect.left;
        location[1] = rect.bottom;
        
        if(mActivity != null && mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null){
            View rootview = mActivity.getWindow().getDecorView();
        	
            // By default the popup's right edge lines up with the decor view's right edge.
            // Right-to-left locales move it to x = 0 instead.
            int x = rootview.getRight() - getWidth();
            int y = location[1];
            
            Locale locale = mActivity.getResources().getConfiguration().locale;
            if(Utils.isRtolLocaleType(locale))
            	x = 0; 

            // The height is clamped to the space below the anchor. For example, a root bottom of
            // 1920, an anchor bottom of 1800 and a popup height of 300 give a height of 120.
            if (popupHeight >= rootview.getBottom() - location[1])
            	popupHeight = rootview.getBottom() - location[1];
            
            // A second clamp uses the configured screen height in dip, converted to pixels, minus
            // the anchor's bottom. A popup taller than that becomes one pixel shorter than the
            // limit.
            int windowHeight = Utils.dipToPixel(mActivity, mActivity.getResources().getConfiguration().screenHeightDp) - location[1];
            if (popupHeight > windowHeight)
            	popupHeight = windowHeight - 1;
            
            setHeight(popupHeight);
            
            // Freedraw text and shape buttons show the menu as a drop-down
            if (mParentView.getId() == R.id.toolbar_freedraw_Text|| mParentView.getId() == R.id.toolbar_freedraw_Shape) {
    			// showAsDropDown positions the popup against the anchor itself, so the x and y
    			// computed above are not used on this path.
    			showAsDropDown(mParentView); 
            } else {
            	showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT,  x, y);
            }       
        }
	}
	
    /**
     * The header/footer settings menu uses its own popover_bg_02 background, and every other menu
     * type takes the parent's choice.
     */
    @Override
    protected int getBackGroundResource(ActionBarDefine.ActionBarItem menuType) {
    	int resId = 0;
        switch(menuType)
        {
        case SETTING_HEADERFOOTER:
            resId = R.drawable.popover_bg_02;
            break;
        default:
        	resId = super.getBackGroundResource(menuType);
            break;
        }
    	return resId;
    }

	/**
	 * For the header/footer settings menu, each row is built without an icon resource, then given
	 * its background, its ID and the shared click listener, and added to the container. Every
	 * other menu type is built by the parent.
	 */
	@Override
	protected void setPopupMenu(int i, int resId)
	{
		if(mMenuType == ActionBarDefine.ActionBarItem.SETTING_HEADERFOOTER) {
			PopoverMenuItem item = getPopoverMenuItem(i);
	        
			item.setBackgroundResource(resId);
			// Setting the view ID to the menu ID lets the one shared listener tell which entry was
			// tapped.
			item.setId(mMenuIds[i]);
			item.setOnClickListener(mClickListener);
			
			mLlScrollContainor.addView(item);
		}
		else
			super.setPopupMenu(i, resId);
	}
	
	/**
	 * Known menu IDs set a string resource ID, and the label is loaded once after the switch.
	 * Unknown IDs leave id at 0, so the parent's label is kept.
	 */
	@Override
	protected String getResString(int nMenuID)
	{
	    int id = 0;
	    String strRes = null;
		
		switch (nMenuID)
		{
			case 1:			id = R.string.dm_save;							break;
			case 2:			id = R.string.dm_actionbar_export;				break;
			case 3:			id = R.string.dm_save_as;                       break;
	    	case 4:			id = R.string.cm_action_bar_find_replace;		break;
	    	case 6:			id = R.string.dm_full_width_view;			    break;
	    	case 7:			id = R.string.te_tts_title_whole;			    break;
	    	case 8:			id = R.string.dm_memo_on;					    break;
	    	case 9:			id = R.string.dm_page_layout;				    break;
	    	case 16:		id = R.string.dm_hyperlink;					    break;
	    	case 17:		id = R.string.dm_shape;						    break;
	    	case 18:		id = R.string.dm_table;						    break;
	    	case 19:		id = R.string.dm_chart;						    break;
	    	case 20:		id = R.string.dm_insert_col;				    break;
	    	case 21:		id = R.string.dm_insert_row;				    break;
	    	case 22:		id = R.string.dm_cell;						    break;
	    	case 23:		id = R.string.dm_insert_gallery;			    break;
	    	case 24:		id = R.string.dm_camera;					    break;
	    	case 25:		id = R.string.dm_insert_textbox;			    break;
	    	case 33:		id = R.string.dm_manage_sheet;				    break;
	    	// The label offers the opposite of the current protection state. The cast means this
	    	// entry expects the host fragment to be a SheetEditorFragment.
	    	case 34:
	    		if (((SheetEditorFragment) mFragment).IsProtectSheet())
	    			id = R.string.dm_unprotect_sheet;
	    		else
	    			id = R.string.dm_protect_sheet;
	    		break;
	    	
	    	// Sheet
    		case 36:		id = R.string.dm_recalculate;                  break;
    		case 37:		id = R.string.dm_sort;                         break;
    		// While a filter is running the entry reads as erasing the filter, otherwise as
    		// applying one.
    		case 38:
    			id = SheetAPI.getInstance().isRunningFilter() ? R.string.dm_erase_filter : R.string.dm_filter;
    			break;
    		case 39:		id = R.string.dm_erase_filter;				   break;
    		
    		// Slide
    		case 40:		id = R.string.dm_slide_show;				    break;
    		case 41:		id = R.string.dm_manage_slide;				    break;
    		case 48:		id = R.string.dm_single_slide_view_on;		    break;
    		case 49:		id = R.string.dm_view_slide_note;			    break;
    		case 50:		id = R.string.cm_action_bar_freedraw_annot;	    break;
    		
	    	case 53:		id = R.string.dm_bookmark;                      break;
	    	case 54:		id = R.string.dm_annotation_on;			        break;
	    	case 57:		id = R.string.dm_reflow_text;				    break;
	    	case 73:		id = R.string.dm_shape;						    break;
	    	case 81:		id = R.string.dm_print;						    break;
	    	case 87:		id = R.string.cm_information;		            break;
	    	case 96:		id = R.string.dm_symbol;					    break;
	    	case 97:		id = R.string.dm_footnote;					    break;
	    	case 98:		id = R.string.dm_ruler_on;					    break;
	    	case 100:		id = R.string.dm_bookmark;				        break;
	    	case 112:		id = R.string.dm_PDFAnnotList_title;		    break;
	    	case 114:		id = R.string.dm_table;						    break;
    	    case 115:		id = R.string.cm_btn_cancel;                    break;
    	    case 116:		id = R.string.cm_action_bar_table_delete;       break;
    		case 117:		id = R.string.slide_show_transition_layout;     break;                
      		case 118:		id = R.string.dm_recording_video;     			break;                
      		case 119:		id = R.string.dm_insert_textbox_hori;			break;
      		case 120:		id = R.string.dm_insert_textbox_verti;			break;
	    	case 121:		id = R.string.dm_view_setting;				    break;
    		case 129:		id = R.string.cm_action_bar_pendraw_lasso;      break;
    	    case 130:		id = R.string.bc_title_broadcast;				break;
	    	case 131:		id = R.string.dm_PDFDoublePageLayout;		    break;
    	    case 133:		id = R.string.dm_etc;                           break;
	    	
	    	// PDF
	    	case 134:		id = R.string.dm_PDFHighlight;				    break;
	    	case 135:		id = R.string.dm_font_underline;			    break;
	    	case 136:		id = R.string.dm_PDFStrikeOut;				    break;
	    	case 137:		id = R.string.dm_shape_rectangle;			    break;
	    	case 144:		id = R.string.dm_PDFOval;				        break;
	    	case 145:		id = R.string.dm_arrow;						    break;
	    	case 146:		id = R.string.dm_line;						    break;
	    	case 152:		id = R.string.dm_PDFSinglePageLayout;		    break;
	    	case 153:		id = R.string.dm_PDFContinuousPageLayout;	    break;
	    	
    		case 259:		id = R.string.dm_spell_check;				    break;
    		// The label names the mode the user would switch to, so a fragment in view mode shows
    		// the edit-mode label.
    		case 281:
    			id = ((EvBaseViewerFragment) mFragment).isViewMode() ? R.string.dm_edit_mode : R.string.dm_view_mode;
    			break;
    		
			case 288:		id = R.string.dm_headerfooter_diff_first_page;			break;
			case 289:		id = R.string.dm_headerfooter_diff_odd__even_page;		break;
			case 290:		id = R.string.dm_link_to_pre_header;					break;
			case 291:		id = R.string.dm_headerfooter_link_to_prev_footer;		break;
			
            case 293:		id = R.string.sheet_move_to_cell;                   break;
            case 294:		id = R.string.dm_column_default_width;              break;
    		case 295:		id = R.string.dm_onlinevideo;						break;    		
    		
    	    case 320:		id = R.string.dm_word_trace_start;		break;
    	    case 321:		id = R.string.dm_word_trace_end;		break;
    	    case 322:		id = R.string.dm_word_trace_settings;	break;
    	    case 323:		id = R.string.dm_insert_textbox;		break;
    		case 324:		id = R.string.dm_view_slide_move;		break;                    		
    		case 326:		id = R.string.cm_btn_send;				break;
    	    
    	    case 329:		id = R.string.dm_word_page_background;						break;
			case 336:		id = R.string.dm_word_page_background_user_watermark;		break;
			case 337:		id = R.string.ink_display;									break;
    		case 338:		id = R.string.dm_slide_master;								break;
    		
    		case 339:		id = R.string.dm_slide_show_start_first_page;		break;
    		case 340:		id = R.string.pdf_presentation_current_page;		break;
			case 341:		id = R.string.dm_print_custom_range;				break;
			case 344:		id = R.string.dm_slide_show_start_current_page;		break;
    		
    	    case 352:		id = R.string.dm_word_pagelayout_page_dividing;		break;
    		case 512:		id = R.string.dm_manage_thumbnail;					break;
    	    case 8228:		id = R.string.dm_insert_object;						break;
    	    
    	    default:
    	    	strRes = super.getResString(nMenuID);
    	    	break;
    	}
	    
	    // A resource label replaces strRes only when a case above chose one.
	    // getResources().getString throws if the ID has no matching resource.
	    if (id > 0)
	    	strRes = mActivity.getResources().getString(id);

	    // User option menu list
	    if (B2BConfig.USE_UserOptionMenu() && nMenuID >= 0x1000 && nMenuID <= 0x1020    )
	    {
	    	// IDs 0x1000 to 0x1020 (4096 to 4128) index the SDK's user option list by their
	    	// offset, so 0x1003 reads entry 3. This replaces any label found above.
	    	strRes = (String)InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(nMenuID-0x1000);
	    }
	    
	    if (B2BConfig.USE_CustomMoreMenu() && nMenuID >= 0x500    && nMenuID <= 0x510    )
	    {
	    	// IDs 0x500 to 0x510 (1280 to 1296) index the SDK's custom menu list in the same way,
	    	// so 0x502 reads entry 2. That entry's name is returned directly.
	    	IUserCustomMenu.CustomMenuInfo info = (IUserCustomMenu.CustomMenuInfo)InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(nMenuID-0x500);
			return info.getMenuName();
	    }
	    
		return strRes;
	}
	
	/**
	 * Builds a full row with icon, label, check state, enabled state, document type and back
	 * resource, all taken at index i.
	 */
	@Override
	protected PopoverMenuItem getPopoverMenuItem1(int i) {
		return new PopoverMenuItem(mActivity, mMenuIds[i], mResIds[i], getResString(mMenuIds[i]) , mChecks[i], mEnables[i], getDocType(), mBackResIds[i]);		
	}
	
	/**
	 * Builds a plain row with only ID, label, check and enabled state. The header/footer path in
	 * setPopupMenu uses it.
	 */
	protected PopoverMenuItem getPopoverMenuItem(int i) {
		
		return new PopoverMenuItem(mActivity, mMenuIds[i], getResString(mMenuIds[i]) , mChecks[i], mEnables[i] );
	}
}
