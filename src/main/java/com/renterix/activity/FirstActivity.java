/*
 * Hosts a tab strip and a single content area. Every tab tap replaces the area with a new fragment
 * instance, and the search icon opens SearchActivity. The activity also implements
 * CallBackPauseAudio, so a private audio list hosted here can pause the shared MediaManager before
 * it plays its own file.
 */
package com.renterix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.privenex.polarisoffice6.R;
import com.renterix.fragment.AudioPrivateFragment;
import com.renterix.fragment.PicturesPrivateFragment;
import com.renterix.fragment.PlayListFragment;
import com.renterix.fragment.VideoPrivateFragment;
import com.renterix.model.MediaManager;
import com.renterix.onclick.CallBackPauseAudio;

/**
 * The music hub (home tile): tabs for the playlists and the private audio, video and picture lists, and a search
 * button that opens the song search.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener, CallBackPauseAudio {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // One click listener serves the search icon and all four tabs, and onClick tells them
        // apart by view id.
        for (int id : new int[]{R.id.img_search, R.id.tv_tab_play_list, R.id.tv_tab_audio, R.id.tv_tab_video, R.id.tv_tab_picture}) {
            findViewById(id).setOnClickListener(this);
        }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment that was showing, so the tab is not reset to the playlists.
        if (savedInstanceState == null) show(new PlayListFragment());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.tv_tab_audio) {
            show(new AudioPrivateFragment());
        } else if (id == R.id.tv_tab_video) {
            show(new VideoPrivateFragment());
        } else if (id == R.id.tv_tab_picture) {
            show(new PicturesPrivateFragment());
        } else {
            show(new PlayListFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace keeps exactly one fragment in fl_content. Nothing is added to the back stack, so
        // Back leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    /** A private audio file is about to play: the music player pauses. */
    @Override
    public void pauseAudio() {
        MediaManager manager = MediaManager.getInstance(this);
        // Status 1 is the playing state, the same state the player screen draws with the pause
        // icon. Any other state is left unchanged.
        if (manager.getStatusRun() == 1) manager.pause();
    }
}
