package com.renterix.view;

import android.content.Context;
import android.util.DisplayMetrics;

public class CaculatorColumns {
    /** How many columns of the given width (dp) fit across the screen; at least one. */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / columnWidthDp));
    }
}
