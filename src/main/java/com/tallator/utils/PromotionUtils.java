/*
 * Shows a dialog that promotes another app, filled from a BasePromote's icon, name and
 * description, with one button that opens the app's store listing and one that just closes the
 * dialog.
 */
package com.tallator.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallator.model.promote.BasePromote;
import com.tallator.pdfviewer.pdfeditor.R;

public class PromotionUtils {

    /** Shows the promoted app; Install opens its store page (market: first, then the web store). */
    public static void onPromotionApp(Activity activity, BasePromote promote) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        dialog.setContentView(R.layout.dialog_notification_ads);
        ((ImageView) dialog.findViewById(R.id.img_avatar_app)).setImageResource(promote.getResIcon());
        ((TextView) dialog.findViewById(R.id.tv_name_app)).setText(promote.getAppName());
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(promote.getDescription());
        // The market: scheme is tried first; if no activity handles it, ActivityNotFoundException
        // sends the same package id to the web store page instead.
        dialog.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promote.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + promote.getPackageName())));
            }
            dialog.dismiss();
        });
        // Cancel only closes the dialog and launches nothing.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
