/*
 * Shows a cross-promotion dialog at most once per 24 hours, with link, logo, description, name and
 * an on/off flag taken from Firebase Remote Config. doPromote is the entry point. While link is
 * still null, it fetches and activates the config, copies the values into static fields and calls
 * doPromote again. That second call checks the enable flag and the last-shown time stored in
 * default SharedPreferences. The static fields last for the process lifetime, so later calls skip
 * the fetch.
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

public class Promote {
    /**
     * Also marks whether the config was loaded: it stays null until the fetch completion handler
     * has run.
     */
    public static String link;
    private static String logo;
    private static String description;
    /**
     * Only the value 1 turns the promotion on; it is cast from a remote double.
     */
    private static int enable;
    public static String name;

    public static void doPromote(Activity activity) {
        if (link != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

            long current_time = System.currentTimeMillis();
            long last = prefs.getLong("lastTimePromote", 0);

            // 86400000 ms is 24 hours. If no time was saved, last is 0 and the first check passes.
            // If it was shown at t=1000, a call at t=86400999 gives a gap of 86399999 and nothing
            // shows.
            if (current_time - last > 86400000 && enable == 1) {
                showPromoteDialog(activity);
                //disable promote for today
                SharedPreferences.Editor editor = prefs.edit();
                // The time is stored even when showPromoteDialog skipped the dialog because the
                // activity was finishing.
                editor.putLong("lastTimePromote", current_time);
                editor.apply();
            }
        } else {
            fetchCallback(activity);
        }
    }

    private static void showPromoteDialog(final Activity activity) {
        // Adding a dialog window to a finishing activity fails, so the dialog is skipped in that
        // case.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_promote, null);
            Button btnInstall = (Button) view.findViewById(R.id.btnInstall);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);

            // Glide loads the remote logo URL asynchronously; using the application context ties
            // the request to the app, not to this activity.
            Glide.with(activity.getApplicationContext()).load(logo).into(imageView);

            txtDescription.setText(description);
            txtName.setText(name);

            btnInstall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        // startActivity throws if no app can handle the link; that exception is
                        // caught and the dialog stays open.
                        browserIntent.setData(Uri.parse(link));
                        activity.startActivity(browserIntent);
                    } catch (Exception exception) {

                    }
                }
            });

            builder.setView(view);
            // The dialog is created before the cancel listener so the listener can capture it to
            // dismiss.
            final AlertDialog alertDialog = builder.create();
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
            Log.d("Promote123", "show");
        }
    }


    private static void fetchCallback(final Activity activity) {
        MainActivity.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        long cacheExpiration = 3600;
        // activate makes the fetched values visible to getDouble and getString. Registering with
        // the activity removes the listener when the activity stops.
        MainActivity.mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(fetched -> MainActivity.mFirebaseRemoteConfig.activate())
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The values below are read whether the task succeeded or not, so after a
                        // failure the previously activated or default values are used.
                        if (task.isSuccessful()) {
                            UtilsApp.logView("isSuccessful: ");
                        }
                        enable = (int) MainActivity.mFirebaseRemoteConfig.getDouble("promote_enable");
                        // Firebase getString does not return null, so link becomes non-null here
                        // and the doPromote call below goes to the time check instead of fetching
                        // again.
                        link = MainActivity.mFirebaseRemoteConfig.getString("promote_link");
                        logo = MainActivity.mFirebaseRemoteConfig.getString("promote_logo");
                        description = MainActivity.mFirebaseRemoteConfig.getString("promote_description");
                        name = MainActivity.mFirebaseRemoteConfig.getString("promote_name");
                        Log.d("Promote123", "" + enable);
                        doPromote(activity);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Only logs; the completion listener above also runs for a failed task.
                        UtilsApp.logView("onFailure: " + exception.toString());
                    }
                });
    }


}
