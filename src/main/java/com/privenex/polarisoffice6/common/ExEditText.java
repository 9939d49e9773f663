/*
 * Gives the owning screen the first look at each key before the input method handles it: a
 * listener that returns true consumes the key, and otherwise the usual EditText pre-IME handling
 * runs.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** EditText that lets its owner see keys before the input method does (e.g. Back). */
public class ExEditText extends EditText {

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    private OnKeyPreImeListener mKeyPreImeListener;

    public ExEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) { mKeyPreImeListener = listener; }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener, or one that returns false, the key goes on to super, so input method
        // behaviour stays unchanged.
        if (mKeyPreImeListener != null && mKeyPreImeListener.onKeyPreIme(keyCode, event)) return true;
        return super.onKeyPreIme(keyCode, event);
    }
}
