/*
 * Base for panel pages that show one GridView of text labels. A tap passes the item's position,
 * which equals the label's index in the array, to the subclass's onItemClick. The column count is
 * set at construction and again each time setColumns is called.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

/** An edit panel page made of one grid of labelled items; the column count follows the orientation. */
public abstract class EditPanelGrid extends LinearLayout {

    private final GridView[] mGrids;

    protected EditPanelGrid(Context context, String[] labels) {
        super(context);
        GridView grid = new GridView(context);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The array holds this single grid, and setColumns needs it assigned before it runs.
        mGrids = new GridView[] { grid };
        setColumns();
    }

    protected abstract void onItemClick(int position);

    public GridView[] getGridViewArray() { return mGrids; }

    public void setColumns() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Ten columns in landscape, six otherwise.
        for (GridView grid : mGrids) grid.setNumColumns(landscape ? 10 : 6);
    }
}
