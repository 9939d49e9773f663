package com.tallator.pdftool.utility;

import android.app.Activity;

/** Writes a copy of the PDF that opens only with the password. */
public class EncryptionTask extends PageRewriteTask {
    public EncryptionTask(String filePath, String password, Activity activity) {
        super(activity, filePath, null, 90, 0, password, "_protected");
    }
}
