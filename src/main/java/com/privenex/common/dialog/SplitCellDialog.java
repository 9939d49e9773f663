package com.privenex.common.dialog;

import com.privenex.polarisoffice6.common.SplitCellActivity;

/** The same screen as SplitCellActivity, shown as a dialog on larger screens. */
public class SplitCellDialog extends SplitCellActivity {
}
