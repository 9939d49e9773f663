package com.tallator.pdftool.utility;

import android.app.Activity;

/** Compresses the PDF given to execute: its pages become JPEGs whose quality drops as the rate (0-100) rises. */
public class CompressTask extends PageRewriteTask {
    public CompressTask(int compressRate, Activity activity) {
        super(activity, null, null, 100 - compressRate, 0, null, "_compressed");
    }
}
