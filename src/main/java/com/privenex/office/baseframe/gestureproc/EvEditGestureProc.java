/*
 * Handles touch in an editor view on top of the common gesture handling. After a tap it opens the
 * keyboard unless the fragment is in view mode. It stores the selected object's type, range
 * corners, marking count and rotation as the engine reports them through setObjectInfo. The
 * getters return these same instances, so a caller holding one sees later reports. It also keeps
 * the IME composing length and two flags that the input code reads and sets through
 * EvEditGestureProcFunction.
 */
package com.privenex.office.baseframe.gestureproc;

import android.graphics.Point;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;

/**
 * Gesture processor of an editor view: a tap in edit mode opens the keyboard at the caret; it keeps
 * the object the engine reports as selected and the state of IME composition.
 */
public class EvEditGestureProc extends CommonGesture implements EvEditGestureProcFunction {
    /**
     * Answers the view-mode check after a tap and supplies the popup menu shown on a long press.
     */
    private final EvBaseViewerFragment mFragment;
    /**
     * Overwritten by each report; GetObjectInfo hands out this object itself, not a copy.
     */
    private final PhObjectDefine.OBJECT_INFO mObjectInfo = new PhObjectDefine.OBJECT_INFO();
    private final PhObjectDefine.OBJECT_MULTI_INFO mMultiInfo = new PhObjectDefine.OBJECT_MULTI_INFO();
    /**
     * mComposingLength counts the uncommitted IME characters already in the document. The input
     * connection sends that many backspaces before inserting replacement text.
     */
    private int mRotateAngle, mComposingLength;
    private boolean mFormCheck, mMultiSelectionByKey;

    public EvEditGestureProc(EvBaseView view, EvBaseViewerFragment fragment) {
        super(view);
        mFragment = fragment;
    }

    @Override
    protected void onTap() {
        // mView is declared as a PhSurfaceView in CommonGesture; the cast holds because the
        // constructor only accepts an EvBaseView.
        if (!mFragment.isViewMode()) ((EvBaseView) mView).onShowIme(true);
    }

    @Override
    public MainInlineMenu getPopupMenuWindow() { return mFragment.getInlineMenu(); }

    /** The engine's report on the selected object while it is selected, moved, resized or rotated. */
    public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY points) {
        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = points.ptObjRange;
        mObjectInfo.mObjectType = range.nObjectType;
        mObjectInfo.startRangePoint.set(range.startPoint.x, range.startPoint.y);
        mObjectInfo.endRangePoint.set(range.endPoint.x, range.endPoint.y);
        mMultiInfo.nObjectCount = range.nMarkingRectCount;
        // The angle is taken only when eEditing is 3; any other report leaves the last angle in
        // place.
        if (range.eEditing == 3) mRotateAngle = range.nEditingAngle;
    }

    public PhObjectDefine.OBJECT_INFO GetObjectInfo() { return mObjectInfo; }
    /**
     * Object type 0 means nothing is selected, so callers get null then, not stale multi-selection
     * data.
     */
    public PhObjectDefine.OBJECT_MULTI_INFO GetMultiInfo() { return mObjectInfo.mObjectType == 0 ? null : mMultiInfo; }
    public int getRotateAngle() { return mRotateAngle; }

    public Point GetObjCtrlSize() {
        // Width and height of the range, with abs so corner order doesn't matter. For example,
        // start (100,200) and end (40,260) give (60,60).
        return new Point(Math.abs(mObjectInfo.endRangePoint.x - mObjectInfo.startRangePoint.x),
                Math.abs(mObjectInfo.endRangePoint.y - mObjectInfo.startRangePoint.y));
    }

    @Override public boolean isPrevComposing() { return mComposingLength > 0; }
    @Override public int getComposingLength() { return mComposingLength; }
    @Override public void setComposingLength(int length) { mComposingLength = length; }
    /**
     * Zeroing the length ends the composition without sending backspaces, so the composed
     * characters stay in the document.
     */
    @Override public void sendEmptyCommit(boolean hardCommit) { mComposingLength = 0; }
    /**
     * The caret position isn't stored.
     */
    @Override public void setSavedCaretPos(int pos) {}
    @Override public boolean getFormCheck() { return mFormCheck; }
    @Override public void setFormCheck(boolean copied) { mFormCheck = copied; }
    @Override public boolean ismIsMultiSelectionModebyShiftOrCtrl() { return mMultiSelectionByKey; }
    @Override public void setmIsMultiSelectionModebyShiftOrCtrl(boolean multi) { mMultiSelectionByKey = multi; }
}
