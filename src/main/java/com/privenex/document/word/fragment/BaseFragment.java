package com.privenex.document.word.fragment;

import android.app.Fragment;
import android.content.res.Configuration;
import android.view.View;

import com.privenex.document.word.functions.LanguageChangeManager;

/**
 * Base of the page background pages: keeps their texts in a LanguageChangeManager so a locale
 * change resets them, and reports orientation changes through onScreenChanged.
 */
public class BaseFragment extends Fragment {

    protected LanguageChangeManager mLanguageManager = new LanguageChangeManager();

    /** viewIds and textIds are parallel: view i shows text i. */
    public void setTextResource(View root, int[] viewIds, int[] textIds) {
        for (int i = 0; i < viewIds.length; i++) {
            mLanguageManager.add(new LanguageChangeManager.LanguageItem(1, root.findViewById(viewIds[i]), textIds[i]));
        }
    }

    protected void onScreenChanged(int orientation) {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLanguageManager.onLocaleChanged();
        if (getView() != null) onScreenChanged(newConfig.orientation);
    }
}
