/*
 * Builds and posts one status-bar notification that opens MainActivity with the static action
 * value as an extra. Callers set textContent and action, and optionally title and drawable, before
 * calling createNotification, because it reads the static fields at call time. On Android 8.0 and
 * later it registers the channel before posting.
 */
package com.tallator.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.privenex.polarisoffice6.R;
import com.tallator.view.activity.MainActivity;

public class Notification {
    public static int drawable = R.mipmap.ic_launcher;
    public static String title = "Document Manager";
    public static String textContent;
    /**
     * The builder and the registered channel must share this ID, or the notification is posted to
     * a channel that does not exist.
     */
    private static final String CHANNEL_ID = "Channel-1";
    public static String action ;

    public static void createNotification(Context context) {
        Intent notificationIntent = new Intent(context, MainActivity.class);

        // MainActivity reads this under the key "action"; it is null if action was never assigned.
        notificationIntent.putExtra("action",action);
        // CLEAR_TASK only works together with NEW_TASK; it discards any existing task so
        // MainActivity starts as the new root.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Android 12 and later refuse a PendingIntent that is neither immutable nor mutable.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(drawable)
                .setContentTitle(title)
                .setContentText(textContent)
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(CHANNEL_ID,
                    "ChannelName",
                    NotificationManager.IMPORTANCE_DEFAULT);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel);
        }

        // Fixed ID 0, together with request code 0 and FLAG_UPDATE_CURRENT, means each call
        // replaces the previous notification and its extras instead of adding another.
        notificationManager.notify(0, builder.build());

    }
}
