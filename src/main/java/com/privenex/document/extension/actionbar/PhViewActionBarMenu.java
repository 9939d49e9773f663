/*
 * Builds a dropdown menu from parallel arrays indexed by item position. setMenuItems sizes and
 * fills those arrays from the ids, and show rebuilds every row from them and anchors the popup
 * under the parent view. Each row's view id is its menu id, so the single click listener tells
 * items apart by v.getId(). Labels come from getResString, and subclasses can override the label,
 * row and background hooks.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.base.CommonFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;

/** Popup menu of an action bar: a scrolling column of PopoverMenuItems under the bar button. */
public class PhViewActionBarMenu extends PopupWindow {
    /**
     * Null when the menu is built with the Activity constructor, and getDocType then returns 0.
     */
    protected CommonFragment mFragment;
    protected Activity mActivity;
    protected View mParentView;
    protected View.OnClickListener mClickListener;
    protected ScrollView mScrollView;
    protected LinearLayout mLlScrollContainor;

    /**
     * Passed to getBackGroundResource, which here returns the same background for every type.
     */
    protected ActionBarDefine.ActionBarItem mMenuType = ActionBarDefine.ActionBarItem.MORE;
    protected int mItemCount;
    /**
     * Starts empty, so a show before setMenuItems adds no rows. mResIds and mBackResIds are sized
     * by setMenuItems but stay 0 here.
     */
    protected int[] mMenuIds = new int[0], mResIds, mBackResIds;
    protected boolean[] mChecks, mEnables;

    public PhViewActionBarMenu(CommonFragment frag, View parentView, View.OnClickListener listener) {
        this(frag.getActivity(), parentView, listener);
        mFragment = frag;
    }

    public PhViewActionBarMenu(Activity activity, View parentView, View.OnClickListener listener) {
        super(activity);
        mActivity = activity;
        mParentView = parentView;
        mClickListener = listener;
        mScrollView = new ScrollView(activity);
        mLlScrollContainor = new LinearLayout(activity);
        mLlScrollContainor.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLlScrollContainor);
        setContentView(mScrollView);
        // Focusable so the popup takes key input, and outside-touchable so a touch outside it
        // reaches the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Items of the menu, all enabled, none checked, without icons. */
    public void setMenuItems(ActionBarDefine.ActionBarItem type, int[] ids) {
        mMenuType = type;
        mMenuIds = ids;
        mItemCount = ids.length;
        // Every array gets one slot per id, indexed the same way as mMenuIds.
        mResIds = new int[mItemCount];
        mBackResIds = new int[mItemCount];
        mChecks = new boolean[mItemCount];
        mEnables = new boolean[mItemCount];
        java.util.Arrays.fill(mEnables, true);
    }

    /** Document type of the fragment's document, 0 without one. */
    protected int getDocType() {
        return mFragment instanceof DocumentFragment && ((DocumentFragment) mFragment).getDocInfo() != null
                ? ((DocumentFragment) mFragment).getDocInfo().getDocType() : 0;
    }

    public void show() {
        // The old rows are removed first, so a repeated show does not add them twice.
        mLlScrollContainor.removeAllViews();
        for (int i = 0; i < mItemCount; i++) setPopupMenu(i, getBackGroundResource(mMenuType));
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        showAsDropDown(mParentView);
    }

    protected int getBackGroundResource(ActionBarDefine.ActionBarItem menuType) { return R.drawable.popover_bg; }

    protected void setPopupMenu(int i, int resId) {
        PopoverMenuItem item = getPopoverMenuItem1(i);
        item.setBackgroundResource(resId);
        // The id is set again after construction, and the shared click listener passes it on as
        // the menu id.
        item.setId(mMenuIds[i]);
        item.setOnClickListener(mClickListener);
        mLlScrollContainor.addView(item);
    }

    /** Label of a menu id; subclasses map their ids, anything unknown shows its number. */
    protected String getResString(int nMenuID) {
        switch (nMenuID) {
            case PhEditActionBar.MASTER_INSERT: return mActivity.getString(R.string.slide_master_insert);
            case PhEditActionBar.MASTER_INSERT_LAYOUT: return mActivity.getString(R.string.slide_master_insert_layout);
            case PhEditActionBar.MASTER_CLOSE: return mActivity.getString(R.string.slide_master_close);
            case PhCommonEditActionBar.EDIT_PANEL: return mActivity.getString(R.string.dm_font);
            // Example: 87 is not mapped here, so its row is labelled 87.
            default: return String.valueOf(nMenuID);
        }
    }

    protected PopoverMenuItem getPopoverMenuItem1(int i) {
        // The five-argument constructor gives the row no icon and no background of its own;
        // setPopupMenu sets the background afterwards. mChecks is all false from setMenuItems, so
        // no row gets a tick.
        return new PopoverMenuItem(mActivity, mMenuIds[i], getResString(mMenuIds[i]), mChecks[i], mEnables[i]);
    }
}
