/*
 * Adds tap-to-play to the shared private-file cells for audio items. Each tap first asks the host,
 * through CallBackPauseAudio, to pause the music player, then releases any player this adapter
 * holds and creates a new one for the tapped file. Only one such player exists at a time, and the
 * host ends it with releasePlayer.
 */
package com.renterix.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renterix.model.AudioPrivate;
import com.renterix.onclick.CallBackPauseAudio;

import java.io.File;
import java.util.List;

/** Private audio cells: a tap pauses the music player and plays the file. */
public class AudioPrivateAdapter extends PrivateAdapter<AudioPrivate> {
    private final Activity activity;
    private final CallBackPauseAudio callBackPauseAudio;
    /**
     * This is the player for the most recently tapped file, or null.
     */
    private MediaPlayer player;

    public AudioPrivateAdapter(Context context, List<AudioPrivate> arrAudioPrivate, Activity activity, CallBackPauseAudio callBackPauseAudio) {
        super(context, arrAudioPrivate);
        this.activity = activity;
        this.callBackPauseAudio = callBackPauseAudio;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listener reads the adapter position at tap time, so it follows rows that have moved
        // since binding.
        holder.itemView.setOnClickListener(v -> {
            callBackPauseAudio.pauseAudio();
            // The earlier file is released before the new one is created, so two files never play
            // together.
            if (player != null) player.release();
            // MediaPlayer.create returns null when the file cannot be opened, which is why start
            // is guarded.
            player = MediaPlayer.create(activity, Uri.fromFile(new File(arrPrivate.get(holder.getAdapterPosition()).getPathPrivate())));
            if (player != null) player.start();
        });
    }

    /** Stops and releases the player of the last tapped file, when the list goes away. */
    public void releasePlayer() {
        if (player != null) player.release();
        // Setting player to null makes a second releasePlayer call, or the next tap, skip the
        // release.
        player = null;
    }
}
