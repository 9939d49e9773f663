/*
 * Plays songs from a queue through one reused MediaPlayer. getInstance builds a single shared
 * player whose queue starts as a copy of the MediaStore library. play, next, previous and the
 * completion listener all read and move the shared position in that queue. After a finished song
 * the listener calls onSongChange, which MyService uses to refresh its notification.
 */
package com.renterix.model;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The music player: a MediaPlayer over a queue of songs. statusRun: 1 playing, 2 stopped or completed (play()
 * starts the song), 3 paused (start() resumes). statusPlay, what follows a finished song: 4 loop the queue,
 * 5 random, 6 loop the song, 7 stop after the last song.
 */
public class MediaManager {
    private static MediaManager instance;
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Random random = new Random();
    private List<Song> arrSong = new ArrayList<>();
    private List<Song> allSong = new ArrayList<>();
    /**
     * Index into arrSong of the current song; play() does nothing when it is out of range.
     */
    private int potision;
    private int statusRun = 2;
    private int statusPlay = 4;
    private Runnable onSongChange;

    public MediaManager() {
        this(null);
    }

    public MediaManager(Context context) {
        this.context = context;
        // Mode 6 replays the same position, mode 7 on the last index only marks the player
        // stopped, and every other case goes through next(). The callback runs in all three cases.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (statusPlay == 6) {
                play();
            } else if (statusPlay == 7 && potision == arrSong.size() - 1) {
                statusRun = 2;
            } else {
                next();
            }
            if (onSongChange != null) onSongChange.run();
        });
    }

    /** The app's player; its queue starts as the whole library. */
    public static synchronized MediaManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the single instance from holding on to an activity.
            instance = new MediaManager(context.getApplicationContext());
            instance.setAllSong(instance.getAllMp3Update());
            // A copy, so changing the queue leaves allSong untouched.
            instance.arrSong = new ArrayList<>(instance.allSong);
        }
        return instance;
    }

    /** Reads the audio files of the library from MediaStore, by title. */
    public List<Song> getAllMp3Update() {
        List<Song> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Song song = new Song();
                song.setPath(cursor.getString(0));
                song.setNameSong(cursor.getString(1));
                // A null artist becomes the literal "Unknow".
                song.setSinger(cursor.getString(2) == null ? "Unknow" : cursor.getString(2));
                list.add(song);
            }
        }
        return list;
    }

    /** Plays the song at the current position from its start. */
    public void play() {
        if (potision < 0 || potision >= arrSong.size()) return;
        Song song = arrSong.get(potision);
        try {
            // reset() returns the reused player to its idle state, which setDataSource requires
            // whatever state it was in before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            statusRun = 1;
            song.setSelect(true);
        } catch (IOException | RuntimeException e) {
            // On any failure the status falls back to stopped and the song is not marked selected.
            statusRun = 2;
        }
    }

    public void pause() {
        mediaPlayer.pause();
        statusRun = 3;
    }

    public void start() {
        mediaPlayer.start();
        statusRun = 1;
    }

    public void next() {
        if (arrSong.isEmpty()) return;
        // Wraps at the end: with three songs at position 2, mode 4 goes to (2 + 1) % 3 = 0.
        moveTo(statusPlay == 5 ? random.nextInt(arrSong.size()) : (potision + 1) % arrSong.size());
    }

    public void previous() {
        if (arrSong.isEmpty()) return;
        // Adding the size before the modulo keeps the index non-negative: from position 0 in three
        // songs, (0 - 1 + 3) % 3 = 2.
        moveTo(statusPlay == 5 ? random.nextInt(arrSong.size()) : (potision - 1 + arrSong.size()) % arrSong.size());
    }

    private void moveTo(int position) {
        // Unmarks the old song first, so only the new one stays selected.
        arrSong.get(potision).setSelect(false);
        potision = position;
        play();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public List<Song> getArrSong() {
        return arrSong;
    }

    /**
     * Stores the given list itself, so the caller's later changes to it change the queue.
     */
    public void setArrSong(List<Song> arrSong) {
        this.arrSong = arrSong;
    }

    public void setAllSong(List<Song> allSong) {
        this.allSong = allSong;
    }

    public int getPotision() {
        return potision;
    }

    public void setPotision(int potision) {
        this.potision = potision;
    }

    public int getStatusRun() {
        return statusRun;
    }

    public void setStatusRun(int statusRun) {
        this.statusRun = statusRun;
    }

    public int getStatusPlay() {
        return statusPlay;
    }

    public void setStatusPlay(int statusPlay) {
        this.statusPlay = statusPlay;
    }

    /** Told after a finished song has been followed by the next one (MyService refreshes its notification). */
    public void setOnSongChange(Runnable onSongChange) {
        this.onSongChange = onSongChange;
    }
}
