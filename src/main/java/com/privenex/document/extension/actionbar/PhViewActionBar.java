package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.FileUtils;

/**
 * The bar of a document screen (file name, page indicator, a menu of the document commands) or of
 * a save/export screen (a title and the Save or Export button).
 */
public class PhViewActionBar extends PhTitleViewActionBar {
    protected DocumentFragment mFragment;
    protected String mFileName;
    protected PhViewActionBarMenu mMenu;
    private int mChildId;

    public PhViewActionBar(Activity activity, ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType style) {
        super(activity, listener instanceof Fragment ? (Fragment) listener : null, listener);
        boolean export = type == ActionBarDefine.ActionBarType.EXPORT;
        setTitle(activity.getString(export ? R.string.dm_actionbar_export : type == ActionBarDefine.ActionBarType.SAVE ? R.string.dm_save : R.string.dm_save_as));
        setTextButton(export ? R.string.dm_actionbar_export : R.string.dm_save, export ? 2 : 1);
    }

    public PhViewActionBar(final DocumentFragment fragment, String openPath) {
        super(fragment.getActivity(), fragment, new ActionItemListener() {
            @Override public void onActionBarEvent(int eventId) { fragment.onActionBarEvent(eventId); }
        });
        mFragment = fragment;
        mFileName = FileUtils.getFileName(openPath);
        setTitle(mFileName);
        mImageButton.setVisibility(View.VISIBLE);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { showMenu(); }
        });
    }

    /** Document commands of the menu; each id goes to the fragment's onActionBarEvent. */
    protected int[] getMenuIds() { return new int[] { 4, 2, 81, 87, 512 }; }

    /** Menu ids the bar runs itself instead of passing them on: 512 the page thumbnails, 293 a sheet's go-to-cell bar. */
    protected boolean onMenuItem(int id) {
        if (id == 512) mActivity.startActivity(new android.content.Intent(mActivity, com.privenex.porting.ThumbnailListActivity.class));
        else if (id == 293) new com.privenex.document.sheet.functions.SheetMoveActionBar(mFragment).show();
        else return false;
        return true;
    }

    private void showMenu() {
        mMenu = new PhEditActionBarMenu(mFragment, mImageButton, new View.OnClickListener() {
            @Override public void onClick(View v) {
                hideChild();
                if (!onMenuItem(v.getId())) mListener.onActionBarEvent(v.getId());
            }
        });
        mMenu.setMenuItems(ActionBarDefine.ActionBarItem.MORE, getMenuIds());
        mMenu.show();
    }

    public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {
        switch (cmd) {
            case SET_BTN_ENABLE: mTextButton.setEnabled(true); break;
            case SET_BTN_DISABLE: mTextButton.setEnabled(false); break;
            case UPDATE_ACTIONBAR_TITLE: setTitle(mActivity.getString((Integer) args[0])); break;
            case UPDATE_ACTIONBAR_NAME: mFileName = (String) args[0]; setTitle(mFileName); break;
            case SHOW_ACTIONBAR_TITLE:
            case SHOW_ACTIONBAR_FILENAME:
            case HIDE_SLIDEMASTER:
                setTitle(mFileName); break;
            case CHANGE_ACTIONBAR:
                // 66 ends read-aloud, whose bar showed its own title.
                if ((Integer) args[0] == 66) setTitle(mFileName);
                break;
            case SET_ACTIONBAR_FOCUS: mBar.requestFocus(); break;
            case START_CONTENT_SEARCH: onChangeActionBar(R.id.actionbar_find); break;
            default: update(); break;
        }
    }

    /** Shows the engine's current page and page count. */
    protected void update() {
        EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
        if (config.nTotalPages > 0) mPageInfo.setText(config.nCurPage + " / " + config.nTotalPages);
    }

    /** Opens a child bar (the find bar) in place of the menu. */
    public void onChangeActionBar(int childId) {
        hideChild();
        mChildId = childId;
    }

    public boolean isChildShowing() { return mChildId != 0 || (mMenu != null && mMenu.isShowing()); }

    public void hideChild() {
        mChildId = 0;
        if (mMenu != null && mMenu.isShowing()) mMenu.dismiss();
    }
}
