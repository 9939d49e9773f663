package com.privenex.common.dialog;

import com.privenex.document.slide.InsertOnlineVideoActivity;

/** The same screen as InsertOnlineVideoActivity, shown as a dialog on larger screens. */
public class InsertOnlineVideoDialog extends InsertOnlineVideoActivity {
}
