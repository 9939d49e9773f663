/*
 * Shows an upgrade offer dialog at most once per 24 hours, with link, logo, texts and flags read
 * from Firebase Remote Config upgrade keys. The flow matches the promotion: while link is null,
 * getUpgrade fetches and activates the config, fills the static fields and calls itself again to
 * apply the time and enable checks. Its last-shown time uses its own preference key, so its daily
 * limit is separate from the promotion's. When mustUpgrade is 1, the dialog cannot be dismissed
 * and cancel finishes the activity.
 */
package com.tallator.update;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.privenex.polarisoffice6.R;
import com.tallator.utils.UtilsApp;
import com.tallator.view.activity.MainActivity;

public class Upgrade {

    /**
     * Null until the fetch completion handler runs; getUpgrade uses it to decide whether to fetch.
     */
    private static String link;
    private static String logo;
    private static String description;
    private static int enable;
    private static String name;
    /**
     * 1 turns on forced mode: a non-cancelable dialog and cancel finishing the activity.
     */
    private static int mustUpgrade;

    public static void getUpgrade(Activity activity) {
        if (link != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

            long current_time = System.currentTimeMillis();
            // This key differs from the promotion's, so showing one dialog does not hold back the
            // other.
            long last = prefs.getLong("lastTimeShowUpgrade", 0);

            // 86400000 ms is 24 hours. With no stored time, last is 0 and the check passes. If it
            // was shown at t=5000, a call at t=86406000 gives 86401000 and shows it again.
            if (current_time - last > 86400000 && enable == 1) {
                showDialogUpgrade(activity);
                SharedPreferences.Editor editor = prefs.edit();
                // The time is saved even if the dialog was skipped because the activity was
                // finishing.
                editor.putLong("lastTimeShowUpgrade", current_time);
                editor.apply();
            }
        } else {
            fetchCallback(activity);
        }
    }

    private static void showDialogUpgrade(final Activity activity) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
            Button btnInstall = (Button) view.findViewById(R.id.btnInstall);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);

            // Loads the remote logo URL asynchronously; the application context keeps the request
            // independent of this activity.
            Glide.with(activity.getApplicationContext()).load(logo).into(imageView);

            txtDescription.setText(description);
            txtName.setText(name);

            btnInstall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        // If no app handles the link, startActivity throws and the catch leaves
                        // the dialog open.
                        browserIntent.setData(Uri.parse(link));
                        activity.startActivity(browserIntent);
                    } catch (Exception exception) {

                    }
                }
            });

            builder.setView(view);
            // In forced mode, back and outside taps cannot close the dialog.
            if (mustUpgrade == 1) {
                builder.setCancelable(false);
            }

            final AlertDialog alertDialog = builder.create();
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forced mode closes the activity rather than letting the user continue
                    // without upgrading.
                    if (mustUpgrade == 1) {
                        activity.finish();
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });

            alertDialog.show();
            Log.d("UpgradeUpgrade", "show");
        }
    }


    private static void fetchCallback(final Activity activity) {
        MainActivity.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        long cacheExpiration = 3600;
        // Fetched values stay invisible until activate runs; the listener tied to the activity is
        // removed when the activity stops.
        MainActivity.mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(fetched -> MainActivity.mFirebaseRemoteConfig.activate())
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            UtilsApp.logView("isSuccessful: ");
                        }
                        // The values are read even when the task failed, falling back to earlier
                        // activated or default values.
                        enable = (int) MainActivity.mFirebaseRemoteConfig.getDouble("upgrade_enable");
                        mustUpgrade = (int) MainActivity.mFirebaseRemoteConfig.getDouble("mustUpgrade");
                        // getString never gives null, so after this line link is set and the call
                        // below runs the checks instead of fetching again.
                        link = MainActivity.mFirebaseRemoteConfig.getString("upgrade_link");
                        logo = MainActivity.mFirebaseRemoteConfig.getString("upgrade_logo");
                        description = MainActivity.mFirebaseRemoteConfig.getString("upgrade_description");
                        name = MainActivity.mFirebaseRemoteConfig.getString("upgrade_name");

                        Log.d("UpgradeUpgrade", enable + " ");
                        getUpgrade(activity);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Only logs; the completion listener also runs on failure and still fills
                        // the fields.
                        UtilsApp.logView("onFailure: " + exception.toString());
                    }
                });
    }
}
