/*
 * Shows the engine's current page layout in a form. On OK it returns the edited values along with
 * the untouched values from that same snapshot. mInfo is read once in buildForm and serves both as
 * the form's starting values and as the baseline onOk compares against to build the change mask.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Page layout: paper size, orientation, margins and columns, starting from the document's current
 * layout. The result carries every PAPER_* value the editor applies; PAPER_MASK and MASK flag what
 * changed (1 size, 2 orientation, 4 margins, 8 columns).
 */
public class PageLayoutActivity extends FormActivity {

    /**
     * The snapshot taken in buildForm, which must run before onOk.
     */
    private PageLayoutAPI.PageLayoutInfo mInfo;
    private RadioGroup mSize;
    private RadioGroup mDirection;
    private EditText mTop, mBottom, mLeft, mRight, mColumns;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_page_layout);
        mInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();
        mSize = addRadios(R.string.dm_paper_size, texts(R.string.dm_paper_a4, R.string.dm_paper_letter, R.string.dm_paper_legal, R.string.dm_paper_b5), mInfo.nPaperSize);
        mDirection = addRadios(R.string.dm_orientation, texts(R.string.dm_portrait, R.string.dm_landscape), mInfo.nDirection);
        mTop = addEdit(R.string.dm_margin_top, String.valueOf(mInfo.nTop), true);
        mBottom = addEdit(R.string.dm_margin_bottom, String.valueOf(mInfo.nBottom), true);
        mLeft = addEdit(R.string.dm_margin_left, String.valueOf(mInfo.nLeft), true);
        mRight = addEdit(R.string.dm_margin_right, String.valueOf(mInfo.nRight), true);
        mColumns = addEdit(R.string.dm_columns, String.valueOf(mInfo.nColNum), true);
    }

    @Override
    protected void onOk() {
        int size = checkedIndex(mSize), direction = checkedIndex(mDirection);
        // Each field is read with its snapshot value passed to intOf as the second argument.
        int top = intOf(mTop, mInfo.nTop), bottom = intOf(mBottom, mInfo.nBottom);
        int left = intOf(mLeft, mInfo.nLeft), right = intOf(mRight, mInfo.nRight);
        // At least one column: a count of 0 or less becomes 1.
        int columns = Math.max(1, intOf(mColumns, mInfo.nColNum));
        // Example: changing only the orientation and the left margin gives 2 | 4 = 6. A count of 0
        // typed on a one-column page becomes 1 and sets no bit 8.
        int mask = (size != mInfo.nPaperSize ? 1 : 0) | (direction != mInfo.nDirection ? 2 : 0)
                | (top != mInfo.nTop || bottom != mInfo.nBottom || left != mInfo.nLeft || right != mInfo.nRight ? 4 : 0)
                | (columns != mInfo.nColNum ? 8 : 0);

        Intent result = new Intent();
        result.putExtra("PAPER_SIZETYPE", size);
        result.putExtra("PAPER_ORIENTATIONTYPE", direction);
        result.putExtra("PAPER_TOP", top);
        result.putExtra("PAPER_BOTTOM", bottom);
        result.putExtra("PAPER_LEFT", left);
        result.putExtra("PAPER_RIGHT", right);
        // The form doesn't edit these values, so they go back from the snapshot unchanged.
        result.putExtra("PAPER_MARGINTYPE", mInfo.nPaperMargin);
        result.putExtra("PAPER_ALLPAGE", mInfo.nPageApply);
        result.putExtra("PAPER_COLUMN", columns);
        // Equal column widths are always requested.
        result.putExtra("PAPER_COLUMN_EQUAL", true);
        result.putExtra("PAPER_COLUMN_BORDER", mInfo.bBorderLine);
        result.putExtra("PAPER_COLUMN_WIDTH", mInfo.nColWid);
        result.putExtra("PAPER_COLUMN_SPACE", mInfo.nColSpace);
        result.putExtra("PAPER_COLUMN_TYPE", mInfo.eColumnType);
        result.putExtra("PAGE_DIVDING", mInfo.bSectionType);
        result.putExtra("PAPER_MenuType_TYPE", mInfo.eMenuType);
        // The same mask is sent under both keys.
        result.putExtra("PAPER_MASK", mask);
        result.putExtra("MASK", mask);
        finishOk(result);
    }
}
