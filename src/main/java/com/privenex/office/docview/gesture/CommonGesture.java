package com.privenex.office.docview.gesture;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;

/**
 * Touch processing of a document view. Taps go to the engine as a press and a release (HID 0 and
 * 2), a double tap as HID 3, drags scroll the document, a long press opens the popup menu; while
 * drawing, every move goes to the engine as HID 1.
 */
public class CommonGesture extends GestureDetector.SimpleOnGestureListener {

    public enum GestureEvent { NONE, TAP, DOUBLE_TAP, SCROLL, LONG_PRESS, DRAW }

    /** In the move region every touch is a move, as pen drawing needs. */
    public static class AdvanceGestureDetector {
        boolean mAlwaysInMoveRegion;
        public void SetAlwaysInMoveRegion(boolean always) { mAlwaysInMoveRegion = always; }
    }

    protected final PhSurfaceView mView;
    private final GestureDetector mDetector;
    private final AdvanceGestureDetector mAdvance = new AdvanceGestureDetector();
    private final PointF mLastMotion = new PointF();
    private GestureEvent mGestureEvent = GestureEvent.NONE;

    public CommonGesture(PhSurfaceView view) {
        mView = view;
        mDetector = new GestureDetector(view.getContext(), this);
    }

    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX(), y = (int) e.getY();
        mLastMotion.set(e.getX(), e.getY());
        int action = e.getActionMasked();
        if (mAdvance.mAlwaysInMoveRegion) {
            mGestureEvent = action == MotionEvent.ACTION_UP ? GestureEvent.NONE : GestureEvent.DRAW;
            hid(action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_MOVE ? 1 : 2, x, y);
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) mGestureEvent = GestureEvent.NONE;
        mDetector.onTouchEvent(e);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mGestureEvent = GestureEvent.NONE;
        return true;
    }

    protected static void hid(int type, int x, int y) { EvInterface.getInterface().IHIDAction(type, x, y, 0, 1, 1); }

    @Override public boolean onDown(MotionEvent e) { return true; }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mGestureEvent = GestureEvent.TAP;
        hid(0, (int) e.getX(), (int) e.getY());
        hid(2, (int) e.getX(), (int) e.getY());
        onTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mGestureEvent = GestureEvent.DOUBLE_TAP;
        hid(3, (int) e.getX(), (int) e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mGestureEvent = GestureEvent.SCROLL;
        EvInterface.getInterface().IScroll(6, 40, (int) distanceX, (int) distanceY, 0);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mGestureEvent = GestureEvent.LONG_PRESS;
        MainInlineMenu menu = getPopupMenuWindow();
        if (menu != null) menu.show();
    }

    /** After a tap has been sent to the engine. */
    protected void onTap() {}

    public GestureEvent getGestureEvent() { return mGestureEvent; }
    public PointF getLastMotionPoint() { return mLastMotion; }
    public AdvanceGestureDetector getAdvanceGestureDetector() { return mAdvance; }
    public void setActionModeDeprecated(PhBaseDefine.PhActionMode mode) { mView.setActionMode(mode); }

    /** Type of the object the engine has selected, 0 for none. */
    public int GetObjCtrlType() { return EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType; }

    /** The cut/copy/paste menu of the selection, null where the screen has none. */
    public MainInlineMenu getPopupMenuWindow() { return null; }
}
