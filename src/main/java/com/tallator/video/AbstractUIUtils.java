/*
 * Reports whether the context's current configuration lays views out right to left.
 */
package com.tallator.video;

import android.content.Context;
import android.view.View;

public abstract class AbstractUIUtils {
    public static boolean isRightToLeft(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
