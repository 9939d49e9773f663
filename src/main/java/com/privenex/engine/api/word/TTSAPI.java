package com.privenex.engine.api.word;

import android.content.Context;

import com.privenex.engine.api.BaseEngineAPI;

/** Read aloud through Android's TextToSpeech: the engine hands the document's text over line by line. */
public abstract class TTSAPI extends BaseEngineAPI {

	public interface OnTTSResultListener {
		void onNotSupported();
		void onInitFailed();
		void onStopped();
		void onFinalized();
	}

	/** A new speaker; set the listener before the engine initialises (asynchronously). */
	public static TTSAPI create(Context context) {
		return new TTSImpl(context);
	}

	public abstract void setOnTTSListener(OnTTSResultListener listener);
	/** 1 from the caret, 2 or 3 the caret's line (selection), other values the rest of the document. */
	public abstract void setStartMode(int startMode);
	public abstract void speechString(String text);
	public abstract void nextLine();
	public abstract void prevLine();
	public abstract void pause();
	public abstract void resume();
	public abstract boolean stop(boolean isStoped);
	public abstract void finalizeSpeech();
}
