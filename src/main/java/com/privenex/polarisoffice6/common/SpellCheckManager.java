package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.evengine.EvInterface;

import java.util.Locale;

/**
 * Checks the words the engine reports (while spell check is on) with the system spell checker and
 * tells the engine which ones look wrong, with their suggestions, so it can mark them. Words are
 * checked asynchronously; without a system spell checker nothing is marked.
 */
public class SpellCheckManager implements SpellCheckerSession.SpellCheckerSessionListener {

    private static SpellCheckManager sInstance;

    private Activity mActivity;
    private SpellCheckerSession mSession;
    private final SparseArray<Object[]> mPending = new SparseArray<>();
    private int mCookie;

    public static synchronized SpellCheckManager getInstance() {
        if (sInstance == null) sInstance = new SpellCheckManager();
        return sInstance;
    }

    public void setActivity(Activity activity) {
        if (activity != mActivity) closeSpellCheckThread();
        mActivity = activity;
    }

    /** A word and the engine's position data for it (handed back unchanged when it is wrong). */
    public void setWord(String word, int... wordInfo) {
        if (mSession == null && mActivity != null) {
            TextServicesManager tsm = (TextServicesManager) mActivity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
            if (tsm != null) mSession = tsm.newSpellCheckerSession(null, Locale.getDefault(), this, true);
        }
        if (mSession == null || word == null || word.isEmpty()) return;
        int cookie = ++mCookie;
        mPending.put(cookie, new Object[] { word, wordInfo });
        mSession.getSentenceSuggestions(new TextInfo[] { new TextInfo(word, cookie, cookie) }, 5);
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        for (SentenceSuggestionsInfo result : results) {
            for (int i = 0; i < result.getSuggestionsCount(); i++) onResult(result.getSuggestionsInfoAt(i));
        }
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        for (SuggestionsInfo result : results) onResult(result);
    }

    private void onResult(SuggestionsInfo info) {
        Object[] pending = mPending.get(info.getCookie());
        if (pending == null) return;
        mPending.remove(info.getCookie());
        if ((info.getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == 0) return;
        String[] suggestions = new String[Math.max(0, info.getSuggestionsCount())];
        for (int i = 0; i < suggestions.length; i++) suggestions[i] = info.getSuggestionAt(i);
        EvInterface.getInterface().ISpellCheckWrong((String) pending[0], suggestions, (int[]) pending[1]);
    }

    /** Ends the checking session and drops words still waiting for an answer. */
    public void closeSpellCheckThread() {
        if (mSession != null) mSession.close();
        mSession = null;
        mPending.clear();
    }
}
