/*
 * Binds to MyService and shows its MediaManager's current song and play state. Once connected, a
 * Runnable on the main Handler redraws the screen every 200 ms until onDestroy removes it and
 * unbinds. The buttons call next, previous, pause, start or play on the manager, then refresh the
 * service's notification and the screen at once. Until the service connects, myService is null, so
 * every control except back does nothing.
 */
package com.renterix.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.R;
import com.renterix.model.MediaManager;
import com.renterix.model.Song;
import com.renterix.service.MyService;

/** The player screen (opened from the mini bar): the song playing in MyService, with play/pause, next, previous. */
public class MainActivityMusic extends AppCompatActivity implements View.OnClickListener {
    private MyService myService;
    private TextView tvNameSong, tvNameSinger;
    private ImageView imgPlay;
    /**
     * The main looper makes refresh run on the UI thread, where the views can be updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            upDateUI();
            // The Runnable reposts itself, giving five redraws per second until removeCallbacks
            // stops it.
            handler.postDelayed(this, 200);
        }
    };
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myService = ((MyService.LocalBinder) service).getService();
            // The refresh loop starts only once a service exists, so its first run already has
            // data.
            handler.post(refresh);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Setting myService to null turns upDateUI and onClick into no-ops after the service
            // dies.
            myService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_music);
        tvNameSong = findViewById(R.id.tv_name_song);
        tvNameSinger = findViewById(R.id.tv_name_singer);
        imgPlay = findViewById(R.id.img_play);
        for (int id : new int[]{R.id.img_back, R.id.img_play, R.id.img_next, R.id.img_previous}) {
            findViewById(id).setOnClickListener(this);
        }
        // BIND_AUTO_CREATE creates the service if needed. This binding alone does not start it.
        bindService(new Intent(this, MyService.class), connection, Context.BIND_AUTO_CREATE);
    }

    private void upDateUI() {
        if (myService == null) return;
        MediaManager manager = myService.getMediaManager();
        // The name and singer are only updated while the index is inside the queue. For example,
        // with an empty queue, size 0 fails 0 < 0, and the old text stays.
        if (manager.getPotision() < manager.getArrSong().size()) {
            Song song = manager.getArrSong().get(manager.getPotision());
            tvNameSong.setText(song.getNameSong());
            tvNameSinger.setText(song.getSinger());
        }
        imgPlay.setImageResource(manager.getStatusRun() == 1 ? R.drawable.pause : R.drawable.play);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
            return;
        }
        if (myService == null) return;
        MediaManager manager = myService.getMediaManager();
        try {
            if (v.getId() == R.id.img_next) {
                manager.next();
            } else if (v.getId() == R.id.img_previous) {
                manager.previous();
            } else if (manager.getStatusRun() == 1) {
                manager.pause();
            } else if (manager.getStatusRun() == 3) {
                manager.start();
            } else {
                manager.play();
            }
        } catch (RuntimeException e) {
            // an empty queue: nothing to move to
        }
        // The notification and the screen are refreshed even when the action threw, so both match
        // the manager's state afterwards.
        myService.updateNotification();
        upDateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing refresh ends its self-reposting; otherwise the Handler would keep running it
        // after the screen is destroyed.
        handler.removeCallbacks(refresh);
        unbindService(connection);
    }
}
