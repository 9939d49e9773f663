/*
 * Builds its own four-button toolbar in the given bar view and holds at most one TTSAPI at a time.
 * initTextToSpeech replaces any running speech with a new TTSAPI and shows the bar. The engine
 * then feeds lines through speakTextToSpeech until an empty line arrives. endTextToSpeech, reached
 * from the close button, the end of the text or a failure callback, finalizes the speech, hides
 * the bar and tells the listener. While mTTS is null the toolbar buttons do nothing.
 */
package com.privenex.document.word.functions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.privenex.engine.api.word.TTSAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.R;

/**
 * Read aloud for Word and HWP: drives TTSAPI (which asks the engine for the text line by line and
 * speaks it) and the TTS toolbar (previous, play/pause, next, close).
 */
public class WordTTSManager implements TTSAPI.OnTTSResultListener {

    /**
     * onGetMode is read when speech ends, so onEndTextToSpeech fires only while the host is in TTS
     * mode.
     */
    public interface OnTTSListener {
        PhBaseDefine.PhActionMode onGetMode();
        void onActionBarFocus();
        void onHideTTSToolbar();
        void onEndTextToSpeech();
    }

    private final Context mContext;
    private final View mBar;
    private final OnTTSListener mListener;
    private final Button mPlay;
    private TTSAPI mTTS;
    private boolean mPaused;

    public WordTTSManager(Context context, View ttsBar, OnTTSListener listener) {
        mContext = context;
        mBar = ttsBar;
        mListener = listener;
        ViewGroup bar = (ViewGroup) ttsBar;
        // Views already in the bar are dropped, so the buttons built here are its only children,
        // in the order previous, play/pause, next, close.
        bar.removeAllViews();
        addButton(bar, R.string.dm_tts_prev).setOnClickListener(v -> { if (mTTS != null) mTTS.prevLine(); });
        // The label starts as pause, matching the not-paused state that initTextToSpeech sets.
        mPlay = addButton(bar, R.string.dm_tts_pause);
        mPlay.setOnClickListener(v -> togglePause());
        addButton(bar, R.string.dm_tts_next).setOnClickListener(v -> { if (mTTS != null) mTTS.nextLine(); });
        addButton(bar, R.string.cm_btn_cancel).setOnClickListener(v -> endTextToSpeech());
    }

    private Button addButton(ViewGroup bar, int textId) {
        Button button = new Button(mContext);
        button.setText(textId);
        bar.addView(button);
        return button;
    }

    /** Starts reading: the selection (useFuncTTSList) or the document from the caret. */
    public void initTextToSpeech(boolean useFuncTTSList) {
        // mTTS is cleared before the old instance is finalized, so an endTextToSpeech reached
        // during finalizeSpeech finds no speech and returns early.
        TTSAPI old = mTTS;
        mTTS = null;
        if (old != null) old.finalizeSpeech();
        mTTS = TTSAPI.create(mContext);
        mTTS.setOnTTSListener(this);
        mTTS.setStartMode(useFuncTTSList ? 2 : 1);
        setPaused(false);
        mBar.setVisibility(View.VISIBLE);
        mListener.onActionBarFocus();
    }

    /** One line from the engine; "" means the text is at its end. */
    public void speakTextToSpeech(String text) {
        if (mTTS == null) return;
        // A null line is handled like the empty end-of-text marker.
        if (text == null || text.isEmpty()) endTextToSpeech();
        else mTTS.speechString(text);
    }

    private void togglePause() {
        if (mTTS == null) return;
        if (mPaused) mTTS.resume();
        else mTTS.pause();
        // The flag flips after the engine call: with mPaused false, the first click pauses and
        // relabels the button play.
        setPaused(!mPaused);
    }

    private void setPaused(boolean paused) {
        mPaused = paused;
        mPlay.setText(paused ? R.string.dm_tts_play : R.string.dm_tts_pause);
    }

    public void endTextToSpeech() {
        TTSAPI tts = mTTS;
        if (tts == null) return;
        // Clearing mTTS first makes the teardown run once; a second call, such as exitTTS after
        // onInitFailed, stops at the null check.
        mTTS = null;
        tts.finalizeSpeech();
        mBar.setVisibility(View.GONE);
        mListener.onHideTTSToolbar();
        if (mListener.onGetMode() == PhBaseDefine.PhActionMode.TTS) mListener.onEndTextToSpeech();
    }

    public void exitTTS() {
        endTextToSpeech();
    }

    @Override
    public void onNotSupported() {
        Toast.makeText(mContext, R.string.dm_tts_not_supported, Toast.LENGTH_SHORT).show();
        endTextToSpeech();
    }

    @Override
    public void onInitFailed() {
        Toast.makeText(mContext, R.string.dm_tts_init_failed, Toast.LENGTH_SHORT).show();
        endTextToSpeech();
    }

    /** Speech stopped by the system (audio focus lost): the toolbar offers to play again. */
    @Override
    public void onStopped() {
        // Only the flag and the label change, so the next play click calls resume on the same
        // TTSAPI.
        setPaused(true);
    }

    @Override
    public void onFinalized() {}
}
