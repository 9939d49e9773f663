package com.privenex.common.dialog;

import com.privenex.polarisoffice6.common.ResizeImageActivity;

/** The same screen as ResizeImageActivity, shown as a dialog on larger screens. */
public class ResizeImageDialog extends ResizeImageActivity {
}
