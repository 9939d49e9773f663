/*
 * Shows a floating label with the position, size or rotation angle of an object while it is being
 * edited in a document. The constructor inflates the label into the activity's transform_info
 * frame and picks one of two strategies by document type. setParam hands each editor point array
 * to that strategy, which writes the mode and the left and right strings kept in this object's
 * fields. The strategy then calls setVisibilityRoot, which, when showing, first runs update to
 * push those strings into the text view according to the mode. onFinalize must come last, since it
 * drops the activity and the root frame.
 */
package com.privenex.document.baseframe.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;

public class TransformInfo {


    private FrameLayout mFlRoot;
    private DocumentFragment mDocumentFragment;
    private Activity mDocumentActivity;
    TransformInfoTextView mTransformView;

    /**
     * Strategy chosen once in the constructor; every setParam call is forwarded to it.
     */
    private ObjectParam mObjectParam;
    /**
     * Right and left label texts persist between calls, so a mode that sets only the left text
     * leaves an earlier right text in place, though update does not pass it on then.
     */
    private String mStringInfoRight = null;
    private String mStringInfoLeft = null;

    private int mTransformInfoType = MODE.RESIZE_WIDTH_HEIGHT;

    /**
     * Decides which strings update passes to the text view: left only, right only, both, or left
     * as an angle.
     */
    private interface MODE
    {
        int RESIZE_WIDTH 		= 1;
        int RESIZE_HEIGHT 		= 2;
        int RESIZE_WIDTH_HEIGHT = 3;
        int ROTATE				= 4;
    }


    private interface ObjectParam {
        public void setParam(EV.EDITOR_OBJECT_POINTARRAY parrayObjectPoint);
    }

    private class CommonObjectPoint implements ObjectParam {

        @Override
        public void setParam(EV.EDITOR_OBJECT_POINTARRAY parrayObjectPoint) {
            int 	nEditingAngle 	= 0;
            // Cleared by one resize case to hide the label without touching its text.
            boolean	bVisibilty 		= true;

            EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE ptObjRange = parrayObjectPoint.ptObjRange;

            int 	nXSize 	= ptObjRange.endPoint.x - ptObjRange.startPoint.x;
            int		nType	= ptObjRange.nObjectType;
            // Screen pixels per unit of the object's reported size, used to turn pixel distances
            // back into tenths of a centimetre; 200 px over a size of 100 gives 2.0.
            float 	dbPixelToCell = (float)nXSize / ptObjRange.sObjectSize.x;

            switch (ptObjRange.eEditing) {
                // move: position relative to the page
                case 1:
                    mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH_HEIGHT;
                    // Adds the drag offset to the page position in pixels, then converts back:
                    // page x 50, ratio 2, startPoint 100, editingStart 140 gives (100 - 100 + 140)
                    // / 2 = 70, rounded and divided by ten to "X : 7.0cm".
                    mStringInfoLeft = "X : " + Float.toString(((int)((ptObjRange.startPointFromPage.x * dbPixelToCell
                            - ptObjRange.startPoint.x + ptObjRange.editingStartPoint.x) / dbPixelToCell + 0.5)) / 10.0F) + "cm";
                    mStringInfoRight = "Y : " + Float.toString(((int)((ptObjRange.startPointFromPage.y * dbPixelToCell
                            - ptObjRange.startPoint.y + ptObjRange.editingStartPoint.y) / dbPixelToCell + 0.5)) / 10.0F) + "cm";
                    break;
                // resize: the shown size depends on the object type
                case 2:
                    switch(nType)
                    {
                        case 9: {
                            mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH;
                            int nw = ptObjRange.editingEndPoint.x - ptObjRange.editingStartPoint.x;
                            int nh = ptObjRange.editingEndPoint.y - ptObjRange.editingStartPoint.y;
                            // Straight-line length of the drag between the editing start and end
                            // points: nw 30 and nh 40 give 50, which at ratio 2 is 25 and shows as
                            // "L : 2.5cm".
                            double dbLength = Math.pow(Math.pow((nw),2) + Math.pow((nh),2),0.5);
                            mStringInfoLeft = "L : " + Float.toString(((int)((dbLength / dbPixelToCell) + 0.5)) / 10.0F) + "cm";
                            break;
                        }
                        case 11: {
                            mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH;
                            // Only the height is shown for this type, and without a unit suffix.
                            int ncy = (int) (Math.abs((ptObjRange.editingEndPoint.y - ptObjRange.editingStartPoint.y) / dbPixelToCell) + 0.5);
                            mStringInfoLeft = "H : " + Float.toString(ncy / 10.0F);
                            break;
                        }
                        case 12: {
                            mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH;
                            // Only the width is shown for this type, again without a unit suffix.
                            int ncx = (int) (Math.abs((ptObjRange.editingEndPoint.x - ptObjRange.editingStartPoint.x) / dbPixelToCell) + 0.5);
                            mStringInfoLeft = "W : " + Float.toString(ncx / 10.0F);
                            break;
                        }
                        default: {
                            // Type 2 shows a size only when exactly one marking rectangle exists;
                            // otherwise the label is hidden below.
                            if (nType == 2 && ptObjRange.nMarkingRectCount != 1)
                            {
                                bVisibilty = false;
                                break;
                            }
                            mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH_HEIGHT;

                            // A zero reported width makes dbPixelToCell infinite or NaN under
                            // float division; this returns before the visibility step, leaving the
                            // label as it was.
                            if (ptObjRange.sObjectSize.x == 0)
                                return;

                            // Adding 0.5 before the int cast rounds the absolute tenths to
                            // nearest: 25.6 becomes 26, shown as "W : 2.6cm".
                            int ncx = (int) (Math.abs((ptObjRange.editingEndPoint.x - ptObjRange.editingStartPoint.x) / dbPixelToCell) + 0.5);
                            mStringInfoLeft = "W : " + Float.toString(ncx / 10.0F) + "cm";
                            int ncy = (int) (Math.abs((ptObjRange.editingEndPoint.y - ptObjRange.editingStartPoint.y) / dbPixelToCell) + 0.5);
                            mStringInfoRight = "H : " + Float.toString(ncy / 10.0F) + "cm";
                            break;
                        }
                    }

                    break;
                // rotate
                case 3:
                    mTransformInfoType = TransformInfo.MODE.ROTATE;
                    nEditingAngle = parrayObjectPoint.ptObjRange.nEditingAngle;
                    mStringInfoLeft = Integer.toString(nEditingAngle) + String.valueOf('\u00B0');
                    break;

                default:
                    break;
            }

            // State 0 or a hidden resize hides the label; state 1 also tells the surface view a
            // move is in progress; any other state shows the label with the mode and strings last
            // set.
            if(ptObjRange.eEditing == 0 || bVisibilty == false)
                setVisibilityRoot(View.GONE);
            else
            {
                if(ptObjRange.eEditing == 1) {
                    mDocumentFragment.getSurfaceView().setPageInfoObjectMove(true);
                    setVisibilityRoot(View.VISIBLE);
                }
                else
                    setVisibilityRoot(View.VISIBLE);
            }
        }

    }

    /**
     * Strategy for PDF documents: the startPointFromPage values are shown as they come, divided by
     * ten and labelled in cm, with no pixel conversion.
     */
    private class PdfObjectPoint implements ObjectParam {

        @Override
        public void setParam(EV.EDITOR_OBJECT_POINTARRAY parrayObjectPoint)
        {
            EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE ptObjRange = parrayObjectPoint.ptObjRange;

            switch (parrayObjectPoint.ptObjRange.eEditing) {

               case 1:
                   mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH_HEIGHT;
                   String strStarX =
                           Float.toString(ptObjRange.startPointFromPage.x / 10.0F);
                   mStringInfoLeft = "X : " + strStarX + "cm";
                   String strStarY = Float.toString(ptObjRange.startPointFromPage.y / 10.0F);
                   mStringInfoRight = "Y : " + strStarY + "cm";
                   break;

               // Every state other than 1 labels the same startPointFromPage pair as width and
               // height.
               default:
                   mTransformInfoType = TransformInfo.MODE.RESIZE_WIDTH_HEIGHT;
                   String strWidth =
                           Float.toString(ptObjRange.startPointFromPage.x / 10.0F);

                   mStringInfoLeft = "W : " + strWidth + "cm";
                   String strHeight = Float.toString(ptObjRange.startPointFromPage.y / 10.0F);
                   mStringInfoRight = "H : " + strHeight + "cm";

                   break;
           }

            if(ptObjRange.eEditing == 0 )
               setVisibilityRoot(View.GONE);
           else
           {
               setVisibilityRoot(View.VISIBLE);
           }

        }

    }

    /**
     * The fragment's activity must already contain the transform_info frame, since the label
     * layout is inflated into it.
     */
    public TransformInfo(DocumentFragment fragment) {
        mDocumentFragment = fragment;
        mDocumentActivity = mDocumentFragment.getActivity();

        mFlRoot = (FrameLayout)mDocumentActivity.findViewById(R.id.transform_info);
        mDocumentActivity.getLayoutInflater().inflate(R.layout.transform_info_layout, mFlRoot);
        mTransformView = (TransformInfoTextView)mFlRoot.findViewById(R.id.transform_info_textview);

        // PDF documents report the values directly
        if(mDocumentFragment.getDocInfo().getDocType() == 5 )
            mObjectParam = new PdfObjectPoint();
        else
             mObjectParam = new CommonObjectPoint();
    }

    /**
     * Afterwards the root frame is null, so setVisibilityRoot no longer changes it.
     */
    public void onFinalize()
    {
        mDocumentActivity = null;

        mFlRoot.removeAllViews();
        mFlRoot = null;
    }

    public void setParam(EV.EDITOR_OBJECT_POINTARRAY parrayObjectPoint)
    {
        mObjectParam.setParam(parrayObjectPoint);
    }


    /**
     * Shows the text view and passes one or two strings by mode; an unknown mode hides only the
     * text view, not the root.
     */
    private void update() {
        switch (mTransformInfoType) {
            case MODE.RESIZE_WIDTH:
                if (mTransformView.getVisibility() != View.VISIBLE) {
                    mTransformView.setVisibility(View.VISIBLE);
                }
                mTransformView.setTextTransform(mStringInfoLeft, null);
                break;
            case MODE.RESIZE_HEIGHT:
                if (mTransformView.getVisibility() != View.VISIBLE) {
                    mTransformView.setVisibility(View.VISIBLE);
                }
                mTransformView.setTextTransform(mStringInfoRight, null);
                break;
            case MODE.RESIZE_WIDTH_HEIGHT:
                if (mTransformView.getVisibility() != View.VISIBLE) {
                    mTransformView.setVisibility(View.VISIBLE);
                }
                mTransformView.setTextTransform(mStringInfoLeft, mStringInfoRight);
                break;
            case MODE.ROTATE:
                if (mTransformView.getVisibility() != View.VISIBLE) {
                    mTransformView.setVisibility(View.VISIBLE);
                }
                mTransformView.setTextTransform(mStringInfoLeft, null);
                break;
            default:
                if (mTransformView.getVisibility() != View.GONE) {
                    mTransformView.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Runs update before showing so the root never appears with old text, and sets the root's
     * visibility only when it differs.
     */
    private void setVisibilityRoot(int option) {
        if(option == View.VISIBLE) update();

        if ((mFlRoot != null ) && (mFlRoot.getVisibility() != option)) {
            mFlRoot.setVisibility(option);
        }
    }


}
