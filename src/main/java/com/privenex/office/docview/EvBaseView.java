/*
 * Editor surface view that routes touches, keys and IME text to its own processors. Both
 * processors are created only in setGestureCallback, which uses the callback as the fragment and
 * the open-info interface. Until then, touches and keys fall through to the superclass and no
 * input connection is made. The view also passes size changes to a listener, carries a
 * page-layout-changing flag set by others, and draws a vertical ruler guide line over the
 * document.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.input.IInputProc;
import com.privenex.office.docview.input.InputIMEProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.DocViewSurfaceChangeListener;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.util.EvUtil;

/**
 * The document view of the editor screens: the surface plus touch (EvEditGestureProc), typed text
 * and keys (InputIMEProc), the keyboard, and the ruler's guide line.
 */
public class EvBaseView extends PhSurfaceView implements IInputProc {
    /**
     * Stays null until setGestureCallback runs; the touch handler checks for that.
     */
    private EvEditGestureProc mGestureProc;
    /**
     * Also null until setGestureCallback; the key handlers and onCreateInputConnection check it
     * before use.
     */
    private InputIMEProc mIMEProc;
    private DocViewSurfaceChangeListener mSurfaceChangeListener;
    private boolean mPageLayoutChanging;
    /**
     * Starts at -1, so no guide line is drawn until a position of 0 or more is set.
     */
    private int mRulerGuideLine = -1;
    private final Paint mGuidePaint = new Paint();

    public EvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGuidePaint.setColor(Color.BLUE);
    }

    /** The fragment is both the callback and the document the input belongs to. */
    @Override
    public void setGestureCallback(EvGestureCallback callback) {
        super.setGestureCallback(callback);
        // The callback must be an EvBaseViewerFragment and also an OpenInfoInterface, or these
        // casts throw ClassCastException.
        mGestureProc = new EvEditGestureProc(this, (EvBaseViewerFragment) callback);
        // The IME processor gets the same gesture processor, which holds the composing length the
        // input connection reads and resets.
        mIMEProc = new InputIMEProc(this, mGestureProc, (PolarisOfficeOpenInfoInterface.OpenInfoInterface) callback, callback);
    }

    public CommonGesture getGestureProc() { return mGestureProc; }
    @Override public InputIMEProc getIMEProc() { return mIMEProc; }

    /**
     * These three delegate without a null check, so they must not be called before
     * setGestureCallback.
     */
    public int GetObjCtrlType() { return mGestureProc.GetObjCtrlType(); }
    public PhObjectDefine.OBJECT_INFO GetObjectInfo() { return mGestureProc.GetObjectInfo(); }
    public Point GetObjCtrlSize() { return mGestureProc.GetObjCtrlSize(); }
    public void setActionModeDeprecated(PhBaseDefine.PhActionMode mode) { setActionMode(mode); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureProc == null) return super.onTouchEvent(event);
        // Taking focus on each press lets this view receive key events and the soft keyboard's
        // connection.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) requestFocus();
        return mGestureProc.onTouchEvent(event);
    }

    /**
     * Returning true tells the input method framework that this view accepts text, so the soft
     * keyboard can attach to it.
     */
    @Override
    public boolean onCheckIsTextEditor() { return true; }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Without an IME processor it returns null, and no connection is made.
        return mIMEProc != null ? mIMEProc.onCreateInputConnection(outAttrs) : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes to the IME processor first; the default handling runs only when that
        // processor doesn't consume it.
        return (mIMEProc != null && mIMEProc.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (mIMEProc != null && mIMEProc.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    public void onShowIme(boolean show) {
        // Hiding uses this view's window token with no flags.
        if (show) EvUtil.showIme(this);
        else EvUtil.getInputMethodManager(getContext()).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** The keyboard gave way to an edit panel rather than being closed; the view needs no record of it. */
    public void setChangekeyboradtoPanel(boolean toPanel) {}

    public void setDocViewSurfaceChangedListener(DocViewSurfaceChangeListener listener) { mSurfaceChangeListener = listener; }
    public boolean isPageLayoutChangingMode() { return mPageLayoutChanging; }
    public void setPageLayoutChangeMode(boolean changing) { mPageLayoutChanging = changing; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after the superclass has taken the new size, so the listener receives both the
        // new and the old dimensions.
        if (mSurfaceChangeListener != null) mSurfaceChangeListener.onDocViewSurfaceChanged(w, h, oldw, oldh);
    }

    /** x of the ruler's guide line while a ruler marker is dragged, -1 to hide it. */
    public void setRulerGuideLinePosition(int x) { mRulerGuideLine = x; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the document so the line sits on top, running the full view height at that
        // x.
        if (mRulerGuideLine >= 0) canvas.drawLine(mRulerGuideLine, 0, mRulerGuideLine, getHeight(), mGuidePaint);
    }
}
