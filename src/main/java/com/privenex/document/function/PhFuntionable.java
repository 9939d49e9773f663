package com.privenex.document.function;

import android.content.Intent;

/**
 * A document function started from a menu (onStart) that finishes with the result of the activity
 * it launched (onResult).
 */
public interface PhFuntionable {
    boolean onStart(Object... params);

    void onResult(Intent intent);
}
