package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

/**
 * A title bar placed at the top of its fragment's view (or of the activity when there is no
 * fragment view): a title, a page indicator, and one text button and one image button whose
 * clicks go to the ActionItemListener.
 */
public class PhTitleViewActionBar {

    /** Receives the id of the bar item that was clicked. */
    public interface ActionItemListener {
        void onActionBarEvent(int eventId);
    }

    protected final Activity mActivity;
    protected final ActionItemListener mListener;
    protected final View mBar;
    protected final TextView mTitle, mPageInfo;
    protected final Button mTextButton, mImageButton;

    /** owner is the fragment whose view gets the bar; null puts it on the activity. */
    public PhTitleViewActionBar(Activity activity, Fragment owner, ActionItemListener listener) {
        mActivity = activity;
        mListener = listener;
        mBar = LayoutInflater.from(activity).inflate(R.layout.ph_actionbar, null);
        mTitle = (TextView) mBar.findViewById(R.id.cm_title_text);
        mPageInfo = (TextView) mBar.findViewById(R.id.actionbar_page_info);
        mTextButton = (Button) mBar.findViewById(R.id.common_actionbar_text_button);
        mImageButton = (Button) mBar.findViewById(R.id.common_actionbar_image_button);
        View root = owner != null ? owner.getView() : null;
        if (root instanceof ViewGroup) {
            // First in a column, last (drawn on top) in a frame.
            ((ViewGroup) root).addView(mBar, root instanceof LinearLayout ? 0 : -1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            activity.addContentView(mBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mBar.setVisibility(View.GONE);
    }

    /** The text button sends eventId when clicked. */
    protected void setTextButton(int textId, final int eventId) {
        mTextButton.setText(textId);
        mTextButton.setVisibility(View.VISIBLE);
        mTextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { mListener.onActionBarEvent(eventId); }
        });
    }

    protected void setTitle(CharSequence title) { mTitle.setText(title); }

    public void show() { mBar.setVisibility(View.VISIBLE); }
    public void hide() { mBar.setVisibility(View.GONE); }
    public void hide(boolean animate) { hide(); }
    public boolean isShowing() { return mBar.getVisibility() == View.VISIBLE; }
    public int getHeight() { return isShowing() ? mBar.getHeight() : 0; }

    public void onConfigurationChanged(Configuration config) { mBar.requestLayout(); }

    public void onFinalize() {
        if (mBar.getParent() instanceof ViewGroup) ((ViewGroup) mBar.getParent()).removeView(mBar);
    }
}
