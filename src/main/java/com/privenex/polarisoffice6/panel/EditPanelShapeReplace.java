package com.privenex.polarisoffice6.panel;

import android.content.Context;

import com.privenex.engine.api.property.ShapeAPI;

/** Edit panel page (type 21): replaces the selected shape by the one clicked, keeping its place and size. */
public class EditPanelShapeReplace extends EditPanelGrid {

    public EditPanelShapeReplace(Context context) {
        super(context, PanelInsertShape.SHAPE_LABELS);
    }

    @Override
    protected void onItemClick(int position) {
        ShapeAPI.getInstance().setShapeReplace(PanelInsertShape.SHAPE_IDS[position]);
    }
}
