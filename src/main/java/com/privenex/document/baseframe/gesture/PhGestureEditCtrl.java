/*
 * Runs on each engine object report in an editor. The points go first to the edit gesture
 * processor of the fragment's surface view, and then the inherited handler updates the size and
 * position readout.
 */
package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;

/** In an editor the object report also becomes the gesture processor's selected object. */
public class PhGestureEditCtrl extends PhGestureViewCtrl {
    public PhGestureEditCtrl(DocumentFragment fragment) { super(fragment); }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
        ((EvEditGestureProc) ((EvBaseView) mFragment.getSurfaceView()).getGestureProc()).setObjectInfo(points);
        super.onObjectPoints(points);
    }
}
