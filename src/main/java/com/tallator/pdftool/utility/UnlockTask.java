package com.tallator.pdftool.utility;

import android.app.Activity;

/** Writes a copy of the password-protected PDF, opened with the password, that needs none. */
public class UnlockTask extends PageRewriteTask {
    public UnlockTask(String filePath, String password, Activity activity) {
        super(activity, filePath, password, 90, 0, null, "_unlocked");
    }
}
