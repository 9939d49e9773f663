package com.renterix.onclick;

/** Asks the host to pause the music player, e.g. before a private audio file plays. */
public interface CallBackPauseAudio {
    void pauseAudio();
}
