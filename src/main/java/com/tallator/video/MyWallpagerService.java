/*
 * Live wallpaper that plays a stored video on the wallpaper surface with MediaPlayer. Playback
 * starts when the surface is created, pauses and resumes with visibility, and the player is
 * released when the surface goes away. The player field is null while nothing plays, and the
 * visibility and release paths check for that.
 */
package com.tallator.video;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The live wallpaper: loops the video Utils.setWallpager stored under URL_FILE, with sound when ENABLE_SOUND is set.
 */
public class MyWallpagerService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The preferences file is named by a string resource; with no URL_FILE saved, nothing
            // is drawn and the player stays null.
            SharedPreferences prefs = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE);
            String path = prefs.getString("URL_FILE", null);
            if (path == null) return;
            // Volume is 1 when sound is enabled and 0 otherwise; the video still plays when muted.
            float volume = prefs.getBoolean("ENABLE_SOUND", false) ? 1f : 0f;
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                Log.e("MyWallpagerService", "cannot play " + path, e);
                // When the source can't be played, the player is released and nulled, so later
                // visibility changes do nothing.
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) return;
            if (visible) mediaPlayer.start();
            else mediaPlayer.pause();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        private void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
