package com.privenex.common.dialog;

import com.privenex.polarisoffice6.common.RotateObjActivity;

/** The same screen as RotateObjActivity, shown as a dialog on larger screens. */
public class RotateObjDialog extends RotateObjActivity {
}
