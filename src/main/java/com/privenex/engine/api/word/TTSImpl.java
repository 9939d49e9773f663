/*
 * Reads document text aloud one line at a time with Android's TextToSpeech. The constructor takes
 * audio focus and starts the engine; onInit picks a locale, installs a progress listener and
 * requests the first text through mEvInterface. Text arrives through speechString, which stores it
 * and speaks it only while mStatus is PLAY_AUTO. When that utterance is done, onDone posts
 * PLAY_HANDLER_MSG and doPlayHandler requests the next line, so reading continues until pause,
 * stop or focus loss moves mStatus away from PLAY_AUTO. Once finalizeSpeech sets mIsFinalized, the
 * handler, onInit and speechString ignore further calls.
 */
package com.privenex.engine.api.word;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.E;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

class TTSImpl extends TTSAPI implements E, E.EV_EDIT_CURSOR_MODE, TextToSpeech.OnInitListener, E.EV_TTS_REQUEST_TYPE {

	private static final int PLAY_HANDLER_MSG = 0;

	/**
	 * Playback states kept in mStatus. PLAY_AUTO_CUR marks a line that was cut off and must be
	 * spoken again on the next handler run, after which the state returns to PLAY_AUTO.
	 */
	private interface TTS_STATUS {
		int INIT = 0;
		int STOP = 1;
		int PAUSE = 2;
		int PLAY_AUTO = 3;
		int PLAY_AUTO_CUR = 4;
	}

	private String LOG_CAT = "TTSAPI";
	private TextToSpeech mTTSEngine;
	private OnTTSResultListener mTTSListener;
	private String mTextToSpeechString;
	private boolean mIsInitialized;
	private boolean mIsFinalized;
	private final String UTTERANCE_ID = "polarisOfficeTTS";
	/**
	 * In milliseconds. A follow-up request is delayed by this much when lines finish too close
	 * together.
	 */
	private final int MINIMUM_TIME_FOR_A_LINE = 500;
	
	private AudioManager mAudioManager;
	/**
	 * Despite the name, onDone stores here the end time of the last finished line plus
	 * MINIMUM_TIME_FOR_A_LINE.
	 */
	private long mPrevStartTime = 0;
	
	/**
	 * Chooses the request value getTextByStartMode sends. finalizeSpeech sets it to 0, which takes
	 * the default branch.
	 */
	private int mStartMode = 1;
	private int mStatus = TTS_STATUS.INIT;
	
	/**
	 * On transient or permanent focus loss, stop(false) resets mStatus to INIT and tells the
	 * listener, so a message still pending falls through doPlayHandler without requesting more
	 * text.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				stop(false);
			}
		}
	};
	
	/**
	 * onDone posts here so the follow-up request runs on this handler's thread instead of inside
	 * the engine callback.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if (mIsFinalized) {
				return;
			}
			
			switch (msg.what) {
			case PLAY_HANDLER_MSG:
				doPlayHandler();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * onInit calls mTTSListener without a null check, so setOnTTSListener must be called before
	 * the engine finishes initializing.
	 */
	TTSImpl(Context context) {
		mAudioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
		
		pauseBGM();
		
		mTTSEngine = new TextToSpeech(context, this);
		mTextToSpeechString = null;
		mIsInitialized = false;
		mIsFinalized = false;
	}

	@Override
	public void onInit(int errcode) {
		if (mIsFinalized) {
			return;
		}
		if (errcode == TextToSpeech.SUCCESS) {
			mIsInitialized = true;
			
			int result = mTTSEngine.setLanguage(getAvailableLocale());
			// With missing data or an unsupported language, no progress listener is installed and
			// no text is requested, so nothing is spoken.
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
				mTTSListener.onNotSupported();
			else {
				
				mTTSEngine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
					
					@Override
					public void onStart(String utteranceId) {
						CMLog.d(LOG_CAT, "[onStart] utteranceId : " + utteranceId);
					}
					
					@Override
					public void onError(String utteranceId) {
						CMLog.e(LOG_CAT, "[onError] utteranceId : " + utteranceId);
					}
					
					@Override
					public void onDone(String utteranceId) {
						CMLog.i(LOG_CAT, "[onDone] utteranceId : " + utteranceId);
						
						if (utteranceId.equals(UTTERANCE_ID)) {
							// Drops any request already queued so one finished line triggers only
							// one next-line request.
							messageHandler.removeMessages(PLAY_HANDLER_MSG);

							// 한 줄이 너무 짧게 끝나면 다음 줄 요청을 지연시킨다.
							if (System.currentTimeMillis() - mPrevStartTime < MINIMUM_TIME_FOR_A_LINE) {
								messageHandler.sendEmptyMessageDelayed(PLAY_HANDLER_MSG, MINIMUM_TIME_FOR_A_LINE);
							} else {
								messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
							}
							// E.g. a line done at 1000 ms stores 1500. If the next line is done at
							// 1800, then 1800 − 1500 = 300 < 500, so its follow-up waits 500 ms.
							mPrevStartTime = System.currentTimeMillis() + MINIMUM_TIME_FOR_A_LINE;
							
						}
					}
				});

				getTextByStartMode();
			}
		} else {
			mIsInitialized = false;
			mTTSListener.onInitFailed();
		}
	}
	
	/**
	 * Tries the device default locale first, then the fixed list in order. It falls back to
	 * Locale.US when nothing matches or the engine reports no languages.
	 */
	private Locale getAvailableLocale() {
		Locale locale = null;
		
		if (mTTSEngine == null) {
			return locale;
		}
		
		if (isLanguageAvailable(Locale.getDefault())) {
			return Locale.getDefault();
		}
		
		Locale[] locales = {
			Locale.US,
			Locale.KOREA,
			Locale.UK,
			Locale.GERMAN,
			Locale.FRANCE,
			Locale.ITALY,
			new Locale("spa","ESP"),
			Locale.SIMPLIFIED_CHINESE,
			Locale.TRADITIONAL_CHINESE,
			Locale.TAIWAN,
			Locale.JAPAN,
		};
		
		if ( Utils.isAboveLOLLIPOP() ) {
			// getAvailableLanguages()를 이용해 지원 여부를 판단한다.
			Set<Locale> allAvailable = mTTSEngine.getAvailableLanguages();
			
			// null when the engine cannot tell (no engine bound)
			if (allAvailable == null || allAvailable.isEmpty()) {
				return Locale.US;
			}
			
			for (Locale iLocale : locales) {
				// Set.contains relies on Locale.equals, so an entry matches only an exact language
				// and country. Locale.GERMAN, having no country, matches only a plain German
				// entry.
				if (allAvailable.contains(iLocale)) {
					locale = iLocale;
					return locale;
				}
			}
			
		} 
		else {
			for (Locale iLocale : locales) {
				if (isLanguageAvailable(iLocale)) {
					locale = iLocale;
					return locale;
				}
			}
		}
		
		return Locale.US;
	}
	
	/**
	 * Any of the three availability levels counts, so a locale whose language is supported but not
	 * its country still passes.
	 */
	private boolean isLanguageAvailable(Locale iLocale) {
		int result = mTTSEngine.isLanguageAvailable(iLocale);
		if (result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setOnTTSListener(OnTTSResultListener listener) {
		mTTSListener = listener;
	}

	@Override
	public void setStartMode(int startMode) {
		mStartMode = startMode;
	}

	@Override
	public void speechString(String text) {
		// Calls made before onInit succeeds or after finalizeSpeech are dropped, and the text is
		// not even stored.
		if (!mIsInitialized || mIsFinalized) {
			return;
		}
		// Stored even when not playing so resume can speak the same line again.
		mTextToSpeechString = text;

		if (mStatus != TTS_STATUS.PLAY_AUTO) {
			return;
		}

		// A line arriving while another is still speaking cuts it off. Pending requests are
		// cleared, the state becomes PLAY_AUTO_CUR, and the handler calls back into speechString
		// with the new text in PLAY_AUTO.
		if (mTTSEngine.isSpeaking()) {

			mTTSEngine.stop();
			messageHandler.removeMessages(PLAY_HANDLER_MSG);
			
			mStatus = TTS_STATUS.PLAY_AUTO_CUR;
			messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
			
		} else {
			speak();
			
		}
	}
	
	private void speak() {
		if ( Utils.isAboveLOLLIPOP() ) {
			// QUEUE_FLUSH drops anything still queued in the engine. Both branches tag the
			// utterance with UTTERANCE_ID so onDone recognises it.
			mTTSEngine.speak(mTextToSpeechString, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
			mTTSEngine.speak(mTextToSpeechString, TextToSpeech.QUEUE_FLUSH, params);
		}
	}

	/**
	 * Sets PLAY_AUTO before requesting so the text that comes back is spoken. Mode 1 sends 0,
	 * modes 2 and 3 send 256, and any other mode sends 65535.
	 */
	private void getTextByStartMode() {
		mStatus = TTS_STATUS.PLAY_AUTO;
		switch (mStartMode) {
		case 1:
			mEvInterface.IGetTextToSpeachString(0);
			break;
		case 2:
		case 3:
			mEvInterface.IGetTextToSpeachString(256);
			break;
		default:
		    mEvInterface.IGetTextToSpeachString(65535);
            break;
		}
	}

	/**
	 * Sends 0 for the next line and 512 for the previous one, clearing any pending automatic
	 * request first.
	 */
	private void getTextByDirection(boolean isNext) {
		mStatus = TTS_STATUS.PLAY_AUTO;
		messageHandler.removeMessages(PLAY_HANDLER_MSG);
		mEvInterface.IGetTextToSpeachString(isNext ? 0 : 512);
	}

	private void doPlayHandler() {
		// In PAUSE, STOP or INIT nothing happens. This is how pausing lets the current line finish
		// but requests no next one.
		switch (mStatus) {
		case TTS_STATUS.PLAY_AUTO:
			getTextByDirection(true);
			break;

		case TTS_STATUS.PLAY_AUTO_CUR:
			mStatus = TTS_STATUS.PLAY_AUTO;
			speechString(mTextToSpeechString);
			break;
		}
	}

	@Override
	public void nextLine() {
		pauseBGM();
		getTextByDirection(true);
	}

	@Override
	public void prevLine() {
		pauseBGM();
		getTextByDirection(false);
	}

	@Override
	public void pause() {
		// The engine is not stopped. The current line plays out, and speechString will not speak
		// new text until resume.
		mStatus = TTS_STATUS.PAUSE;
	}

	/**
	 * Speaks the last stored line again rather than moving to the next.
	 */
	@Override
	public void resume() {
		pauseBGM();
		mStatus = TTS_STATUS.PLAY_AUTO;
		if (mTextToSpeechString != null) {
			speechString(mTextToSpeechString);
		}
	}

	/**
	 * Passing true skips onStopped. The return value reports whether the engine's own stop call
	 * succeeded.
	 */
	@Override
	public boolean stop(boolean isStoped) {
		mStatus = TTS_STATUS.INIT;
		
		if (!isStoped) {
			mTTSListener.onStopped();
		}
			
		return (mTTSEngine.stop() == TextToSpeech.SUCCESS);
	}
	
	private void resumeBGM() {
		mAudioManager.abandonAudioFocus(mAudioFocusListener);
	}
	
	/**
	 * Takes audio focus on the music stream so other players can yield; resumeBGM abandons it.
	 */
	private void pauseBGM() {
		mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
	/**
	 * Runs only once. mIsFinalized is set first, so text returned by the final mode-0 request is
	 * ignored by speechString; focus is released first and the engine stopped and shut down
	 * afterwards.
	 */
	@Override
	public void finalizeSpeech() {
		
		if (mIsFinalized) {
			return;
		}
		mIsFinalized = true;
		
		resumeBGM();
		mStartMode = 0;
		mStatus = TTS_STATUS.PLAY_AUTO;
		getTextByStartMode();

		// onFinalized happens only if the engine initialized successfully.
		mTTSEngine.stop();
		mTTSEngine.shutdown();
		if (mIsInitialized) {
			mTTSListener.onFinalized();
		}
	}

}
