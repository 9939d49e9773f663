package com.privenex.office;

import android.app.Activity;

/**
 * Document info of an editor. An original-keep document (open type 2, a read-only copy kept as it
 * was sent) can't be switched to edit mode.
 */
public class PhDocEditInfo extends PhDocViewInfo {
    public PhDocEditInfo(Activity activity) { super(activity); }

    public boolean isOriginalKeep() { return getOpenType() == 2; }
}
