package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfo;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;

/**
 * Shows what the engine reports of the object being moved, resized or rotated: the size and
 * position readout (TransformInfo) over the document.
 */
public class PhGestureViewCtrl {
    protected final DocumentFragment mFragment;
    private TransformInfo mTransformInfo;

    public PhGestureViewCtrl(DocumentFragment fragment) { mFragment = fragment; }

    /** The engine's object report; the readout exists only where the layout has R.id.transform_info. */
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
        if (mTransformInfo == null && mFragment.getActivity().findViewById(R.id.transform_info) != null)
            mTransformInfo = new TransformInfo(mFragment);
        if (mTransformInfo != null) mTransformInfo.setParam(points);
    }

    public void onFinalize() {
        if (mTransformInfo != null) mTransformInfo.onFinalize();
        mTransformInfo = null;
    }
}
