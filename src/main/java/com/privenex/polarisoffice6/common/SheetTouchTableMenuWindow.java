package com.privenex.polarisoffice6.common;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/** Touch menu over sheet cells: only inserting cells and merging apply there. */
public class SheetTouchTableMenuWindow extends TouchTableMenuWindow {

    public SheetTouchTableMenuWindow(EvBaseEditorFragment fragment) {
        super(fragment);
    }

    @Override
    protected int[][] getItems() {
        return new int[][] { { R.string.dm_cell, 40 }, { R.string.dm_table_merge, 25 } };
    }
}
