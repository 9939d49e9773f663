package com.renterix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.privenex.polarisoffice6.R;
import com.renterix.activity.MainActivityMusic;
import com.renterix.model.MediaManager;
import com.renterix.model.Song;

/**
 * Keeps the music playing: started so it outlives the screens, bound so they reach its player, and shows the
 * song playing in a notification that opens the player screen.
 */
public class MyService extends Service {
    private static final String CHANNEL = "music";
    private static final int NOTIFICATION_ID = 12;
    private final IBinder binder = new LocalBinder();
    private MediaManager mediaManager;
    private boolean needUpdateAvata;

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaManager = MediaManager.getInstance(this);
        // A finished song is followed by the next one: the screens redraw their bar, the notification follows.
        mediaManager.setOnSongChange(() -> {
            needUpdateAvata = true;
            updateNotification();
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    public boolean isNeedUpdateAvata() {
        return needUpdateAvata;
    }

    public void setNeedUpdateAvata(boolean needUpdateAvata) {
        this.needUpdateAvata = needUpdateAvata;
    }

    /** Shows the current song (playing or paused) in the notification. */
    public void updateNotification() {
        if (mediaManager.getPotision() >= mediaManager.getArrSong().size()) return;
        Song song = mediaManager.getArrSong().get(mediaManager.getPotision());
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivityMusic.class),
                PendingIntent.FLAG_IMMUTABLE);
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.icon_app)
                .setContentTitle(song.getNameSong())
                .setContentText(song.getSinger())
                .setContentIntent(open)
                .setOngoing(mediaManager.getStatusRun() == 1)
                .build());
    }
}
