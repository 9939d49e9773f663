package com.privenex.polarisoffice6.common;

import android.content.Intent;
import android.widget.EditText;

import com.privenex.polarisoffice6.R;

/** Splits the selected cell: returns the row and column counts as the strings "rows" and "cols". */
public class SplitCellActivity extends FormActivity {

    private EditText mRows, mCols;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_table_split);
        mRows = addEdit(R.string.dm_rows, "1", true);
        mCols = addEdit(R.string.dm_columns, "2", true);
    }

    @Override
    protected void onOk() {
        Intent result = new Intent();
        result.putExtra("rows", String.valueOf(Math.max(1, intOf(mRows, 1))));
        result.putExtra("cols", String.valueOf(Math.max(1, intOf(mCols, 1))));
        finishOk(result);
    }
}
