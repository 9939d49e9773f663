package com.privenex.office.docview.input;

import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EvInterface;

/**
 * Text input of a document view: gives the IME its connection (typed text goes to the engine) and
 * passes hardware keys to InputOnKeyProc.
 */
public class InputIMEProc {
    private final View mView;
    private final EvEditGestureProcFunction mGestureProc;
    private final PolarisOfficeOpenInfoInterface.OpenInfoInterface mFragment;
    private final InputOnKeyProc mKeyProc;
    private final Editable mEditable = Editable.Factory.getInstance().newEditable("");
    private EvInputConnection mConnection;
    private boolean mDisableTextInput;

    public InputIMEProc(View view, EvEditGestureProcFunction gestureProc, PolarisOfficeOpenInfoInterface.OpenInfoInterface fragment, EvGestureCallback callback) {
        mView = view;
        mGestureProc = gestureProc;
        mFragment = fragment;
        mKeyProc = new InputOnKeyProc(gestureProc, fragment, view, callback);
    }

    /** No connection in view mode or while text input is disabled, so the keyboard types nothing. */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (mDisableTextInput || mFragment.isViewMode()) return null;
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        mConnection = new EvInputConnection(mView, this, mGestureProc);
        return mConnection;
    }

    public void setDisableTextInput(boolean disable) { mDisableTextInput = disable; }

    public Editable getEditableText() { return mEditable; }

    public void clearEditable() {
        mEditable.clearSpans();
        mEditable.clear();
    }

    public int getBatchEditNesting() { return mConnection != null ? mConnection.getBatchEditNesting() : 0; }

    /** Keys InputOnKeyProc leaves alone type their character, as a hardware keyboard does. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mKeyProc.onKeyDown(keyCode, event)) return true;
        int c = event.getUnicodeChar();
        if (c == 0 || event.isCtrlPressed() || event.isAltPressed() || mDisableTextInput || mFragment.isViewMode()) return false;
        EvInterface.getInterface().ICharInsert(0, c, 0, 0);
        mKeyProc.updateCaretPos(true, true);
        return true;
    }
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mKeyProc.onKeyUp(keyCode, event); }

    /** Tells the IME where the caret is after the engine moved it. */
    public void updateCaretPos() { mKeyProc.updateCaretPos(true, true); }
}
