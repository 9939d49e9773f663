package com.privenex.document.word.functions;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.panel.TextContentPanel;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/**
 * Shows a memo (comment) of a Word or HWP document in the editor's text content panel and writes
 * an edited text back to the document when the panel closes. The memo and the change panels take
 * turns in the same TextContentPanel: each fills it with its own views when shown.
 */
public class WordMemoManager {

    protected final TextContentPanel mPanel;
    protected final TextView mTitle;
    protected final EditText mText;
    private final LinearLayout mContent;
    private int mMemoId = -1;
    private String mLoadedText = "";

    public WordMemoManager(EvBaseEditorFragment fragment) {
        mPanel = (TextContentPanel) fragment.getView().findViewById(R.id.text_content_view);
        mContent = new LinearLayout(mPanel.getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(mPanel.getContext());
        mText = new EditText(mPanel.getContext());
        mContent.addView(mTitle);
        mContent.addView(mText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected int getTitleId() { return R.string.dm_memo_on; }

    public void show() {
        if (mContent.getParent() != mPanel) {
            mPanel.removeAllViews();
            mPanel.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPanel.setVisibility(View.VISIBLE);
        onLocaleChanged();
    }

    public void hide() {
        save();
        mPanel.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return mContent.getParent() == mPanel && mPanel.getVisibility() == View.VISIBLE;
    }

    public void setTextEnabled(boolean enabled) { mText.setEnabled(enabled); }

    public void setActiveMemoId(int memoId, int memoType) {
        save();
        mMemoId = memoId;
        load();
    }

    /** The engine changed memo memoId; the panel shows the new text when it shows that memo. */
    public void updateSimpleMemo(int memoId) {
        if (isShown() && memoId == mMemoId) load();
    }

    public void onLocaleChanged() { mTitle.setText(getTitleId()); }

    /** The panel takes the memo height in portrait and half of it in landscape. */
    public void onConfigurationChanged(int orientation) {
        int height = mPanel.getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
        ViewGroup.LayoutParams lp = mPanel.getLayoutParams();
        if (lp == null) return;
        lp.height = orientation == Configuration.ORIENTATION_LANDSCAPE ? height / 2 : height;
        mPanel.setLayoutParams(lp);
    }

    protected void load() {
        String text = MemoAPI.getInstance().getMemoText(mMemoId);
        mLoadedText = text == null ? "" : text;
        mText.setText(mLoadedText);
    }

    protected void save() {
        String text = mText.getText().toString();
        if (mMemoId != -1 && mText.isEnabled() && !text.equals(mLoadedText)) {
            MemoAPI.getInstance().setMemoText(mMemoId, text);
            mLoadedText = text;
        }
    }
}
