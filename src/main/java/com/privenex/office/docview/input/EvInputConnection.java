package com.privenex.office.docview.input;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.evengine.EvInterface;

/**
 * The IME's connection to the document. Committed text is inserted into the document character by
 * character; composing text is inserted as it grows and taken back (by backspaces) when the IME
 * changes it; deletions around the caret become backspace and delete keys.
 */
public class EvInputConnection extends BaseInputConnection {
    private final InputIMEProc mIMEProc;
    private final EvEditGestureProcFunction mGestureProc;
    private int mBatchEdit;

    public EvInputConnection(View view, InputIMEProc imeProc, EvEditGestureProcFunction gestureProc) {
        super(view, true);
        mIMEProc = imeProc;
        mGestureProc = gestureProc;
    }

    @Override public Editable getEditable() { return mIMEProc.getEditableText(); }

    private static void insert(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            EvInterface.getInterface().ICharInsert(0, c == '\n' ? 0x0A : c, 0, 0);
        }
    }

    private static void keys(int code, int count) {
        for (int i = 0; i < count; i++) EvInterface.getInterface().ICharInsert(2, code, 0, 0);
    }

    /** Takes the composing text back out of the document. */
    private void dropComposing() {
        keys(0x08, mGestureProc.getComposingLength());
        mGestureProc.setComposingLength(0);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        dropComposing();
        insert(text);
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        dropComposing();
        insert(text);
        mGestureProc.setComposingLength(text.length());
        return super.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean finishComposingText() {
        mGestureProc.sendEmptyCommit(false);
        return super.finishComposingText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        keys(0x08, beforeLength);
        keys(0x2e, afterLength);
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override public boolean beginBatchEdit() { mBatchEdit++; return super.beginBatchEdit(); }
    @Override public boolean endBatchEdit() { if (mBatchEdit > 0) mBatchEdit--; return super.endBatchEdit(); }

    int getBatchEditNesting() { return mBatchEdit; }
}
