package com.privenex.polarisoffice6.panel;


import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;

/**
 * Edit panel page (type 18) of shapes. A plain shape is inserted at once; freeform shapes (110
 * curve, 111 freeform, 112 scribble) and drag text boxes (1001 horizontal, 1002 vertical) arm the
 * editor (message 57) so the next touch draws them, using the shape chosen here.
 */
public class PanelInsertShape extends EditPanelGrid {

    static final int[] SHAPE_IDS = { 1, 2, 3, 4, 5, 6, 7, 8 };
    static final String[] SHAPE_LABELS = { "▭", "▢", "◯", "△", "⇨", "╱", "☆", "♡" };
    private static final int[] DRAW_IDS = { 110, 111, 112, 1001, 1002 };
    private static final String[] DRAW_LABELS = { "∿", "✎", "〰", "T⇢", "T⇣" };

    private final EvBaseEditorFragment mFragment;
    private int mShapeId = -1;
    private final int mLineStyleId = 0;

    public PanelInsertShape(EvBaseEditorFragment fragment) {
        super(fragment.getActivity(), concat(SHAPE_LABELS, DRAW_LABELS));
        mFragment = fragment;
    }

    private static String[] concat(String[] a, String[] b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Override
    protected void onItemClick(int position) {
        if (position < SHAPE_IDS.length) {
            mShapeId = SHAPE_IDS[position];
            InsertAPI.getInstance().insertShape(mShapeId, mLineStyleId);
        } else {
            mShapeId = DRAW_IDS[position - SHAPE_IDS.length];
            mFragment.onActivityMsgProc(57, mShapeId, 0, 0, 0, null);
        }
    }

    public int getCurrentSelectedShapeID() { return mShapeId; }

    public int getCurrentSelectedLineStyleID() { return mLineStyleId; }
}
