/*
 * Asks the user to update from Google Play when the installed versionCode is below the minimum
 * published in Firebase Remote Config. getUpdate fetches the config while updateVersionCode is
 * still 0, stores it and mustUpdate in static fields, and then calls getUpdate again to compare
 * versions. Unlike the promotion dialogs, this has no daily limit: each call with an outdated
 * version shows it. When mustUpdate is 1, the dialog cannot be dismissed and its cancel button
 * closes the activity.
 */
package com.tallator.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.privenex.polarisoffice6.R;
import com.tallator.utils.UtilsApp;
import com.tallator.view.activity.MainActivity;

public class Update {
    /**
     * 0 means either not fetched yet or no update configured; in both cases getUpdate fetches.
     */
    private static int updateVersionCode;
    private static int mustUpdate;

    public static void getUpdate(final Activity activity) {
        if (updateVersionCode != 0) {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(activity.getPackageName(), 0);
                int versionCode = info.versionCode;
                // Example: installed 12 and remote 15 shows the dialog; an installed 15 or higher
                // shows nothing.
                if (versionCode < updateVersionCode) {
                    showDialogUpdate(activity);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            fetchCallback(activity);
        }
    }

    private static void showDialogUpdate(final Activity activity) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
            Button btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market scheme opens the Play Store listing for this package; if no
                        // app handles it, the exception is ignored.
                        intent.setData(Uri.parse("market://details?id=" + info.packageName));
                        activity.startActivity(intent);
                    } catch (Exception exception) {

                    }
                }
            });
            builder.setView(view);
            if (mustUpdate == 1) {
                // A non-cancelable dialog ignores the back button and outside taps, which leaves
                // only the two buttons.
                builder.setCancelable(false);
            }
            final AlertDialog alertDialog = builder.create();
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In forced mode, cancel closes the activity as well as the dialog, so the app
                    // cannot be used without updating.
                    if (mustUpdate == 1) {
                        activity.finish();
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });

            alertDialog.show();
        }
    }


    private static void fetchCallback(final Activity activity) {
        MainActivity.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        long cacheExpiration = 3600;
        MainActivity.mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(fetched -> MainActivity.mFirebaseRemoteConfig.activate())
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            UtilsApp.logView("isSuccessful: ");
                        }
                        updateVersionCode = (int) MainActivity.mFirebaseRemoteConfig.getDouble("updateVersionCode");
                        mustUpdate = (int) MainActivity.mFirebaseRemoteConfig.getDouble("mustUpdate");
                        // The guard stops recursion: if the value is still 0, getUpdate would
                        // fetch again and loop.
                        if (updateVersionCode != 0) {
                            getUpdate(activity);
                        }
                        Log.i("UpdateUpdate", "" + updateVersionCode);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        UtilsApp.logView("onFailure: " + exception.toString());
                    }
                });
    }
}
