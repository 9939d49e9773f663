/*
 * Writes a debug-level log message under the "UtilsApp" tag.
 */
package com.tallator.utils;

import android.util.Log;

public class UtilsApp {
    public static void logView(String message) {
        Log.d("UtilsApp", message);
    }
}
