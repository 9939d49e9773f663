package com.privenex.document.word;

import android.view.MotionEvent;

import com.privenex.base.CommonActivity;
import com.privenex.document.baseframe.DocumentFragment;

/**
 * Base of the document viewer activities: each hosts one document fragment from its layout and
 * hands it the activity events the fragment acts on (back, focus, mouse wheel).
 */
public abstract class PolarisBaseActivity extends CommonActivity {

    /** The document fragment of this activity's layout. */
    public abstract DocumentFragment getMainFragment();

    @Override
    public void onBackPressed() {
        // The fragment decides: close a panel, ask to save, or finish.
        getMainFragment().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getMainFragment().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return getMainFragment().onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }
}
