package com.privenex.document.word.functions;

import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/** Shows the tracked change at the caret (kind, author, date, text) in the text content panel. */
public class WordTraceManager extends WordMemoManager {

    public WordTraceManager(EvBaseEditorFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getTitleId() { return R.string.dm_word_trace_view; }

    @Override
    public void show() {
        super.show();
        load();
    }

    @Override
    protected void load() {
        mText.setText(TraceAPI.getInstance().getTrackReviewInfo());
    }

    @Override
    protected void save() {}
}
