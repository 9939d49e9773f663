/*
 * Shows messages through one shared Toast owned by the INSTANCE singleton, so a new message
 * replaces the text of the toast already on screen instead of queuing another. The overloads that
 * take a resource id or a Fragment resolve it to a string and pass it to one of the CharSequence
 * variants. Those variants build the toast on first use and afterwards only swap its text, set
 * gravity and show it again. cancel hides the toast only while its view is on screen.
 */
package com.privenex.common.toast;

import android.app.Fragment;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 *
 * ToastManager
 * Toast 관리 & 출력 Class
 */
public class ToastManager
{
    /**
     * Single shared instance; the private constructor prevents others, so every caller works on
     * the same mToast.
     */
    public static ToastManager INSTANCE = new ToastManager();
    /**
     * Built lazily on the first message and reused by every later call.
     */
    private Toast mToast;

    private ToastManager() { }

    public void onMessage(Context context, CharSequence message)
    {
        // Duration is fixed only when the toast is built, so after the first call only text and
        // gravity change; it is built from the application context, not the caller's.
        if(mToast == null)
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        else
            mToast.setText(message);

        // Gravity is set again on each call because the centered and custom-gravity variants
        // change it on the same shared toast; here the toast sits 100 pixels above the bottom.
        mToast.setGravity(Gravity.BOTTOM, 0, 100);
        mToast.show();
    }

    public void onMessage(Context context, int resID)
    {
        if(context == null)
            return;

        String msg = context.getString(resID);
        onMessage(context, msg);
    }

    public void onMessage(Fragment fragment, int resID)
    {
        if(fragment == null)
            return;

        // The fragment's Activity supplies the context, and the string comes from the fragment's
        // resources.
        Context context = fragment.getActivity();
        String msg = fragment.getString(resID);

        onMessage(context, msg);
    }

    public void onMessage(Context context, CharSequence message, int duration)
    {
        // The duration argument only takes effect when this call creates the toast.
        if(mToast == null)
            mToast = Toast.makeText(context.getApplicationContext(), message, duration);
        else
            mToast.setText(message);

        mToast.setGravity(Gravity.BOTTOM, 0, 100);
        mToast.show();
    }

    public void onMessage(Fragment fragment, int resID, int duration)
    {
        Context context = fragment.getActivity();
        String msg = fragment.getString(resID);

        onMessage(context, msg, duration);
    }

    public void onMessage(Context context, int resID, int duration)
    {
        String msg = context.getString(resID);
        onMessage(context, msg, duration);
    }

    public void onMessageCenter(Context context, CharSequence message) {
        if(mToast == null)
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        else
            mToast.setText(message);

        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void onMessageCenter(Context context, int resID) {
        String msg = context.getString(resID);
        onMessageCenter(context, msg);
    }

    public void onMessage(Context context, CharSequence message, int duration, int gravity, int xOffset, int yOffset) {
        if(mToast == null)
            mToast = Toast.makeText(context.getApplicationContext(), message, duration);
        else
            mToast.setText(message);

        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    public void onMessage(Context context, int resID, int duration, int gravity, int xOffset, int yOffset) {
        String msg = context.getString(resID);
        onMessage(context, msg, duration, gravity, xOffset, yOffset);
    }

    public void cancel()
    {
        // Cancels only when the toast's view exists and is currently displayed.
        if(mToast != null && mToast.getView() != null && mToast.getView().isShown())
        {
            mToast.cancel();
        }
    }

}
