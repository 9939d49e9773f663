// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): reads the source's URI in the
// background and tells the listeners (on the main thread) when it is ready, when it ended or that it failed; renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int state = STATE_IDLE;
    private Thread loader;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setVolume(float volume) {
    }

    public void seekTo(int windowIndex, long positionMs) {
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        setState(STATE_BUFFERING);
        loader = new Thread(() -> {
            try (InputStream in = new URL(source.getUri().toString()).openStream()) {
                byte[] buffer = new byte[8192];
                if (in.read(buffer) < 0) throw new IOException("empty media: " + source.getUri());
                handler.post(() -> setState(STATE_READY));
                while (in.read(buffer) >= 0) {
                    if (Thread.interrupted()) return;
                }
                // One pass through the media; with REPEAT_MODE_ONE it starts over and stays ready.
                if (repeatMode == REPEAT_MODE_OFF) handler.post(() -> setState(STATE_ENDED));
            } catch (IOException e) {
                ExoPlaybackException error = new ExoPlaybackException(e);
                handler.post(() -> {
                    setState(STATE_IDLE);
                    for (EventListener l : new ArrayList<>(listeners)) l.onPlayerError(error);
                });
            }
        });
        loader.start();
    }

    public void release() {
        if (loader != null) loader.interrupt();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
    }
}
