/*
 * Plain holder for one song's file path, title, artist, picture Uri and selected flag; it does no
 * work of its own.
 */
package com.renterix.model;

import android.net.Uri;

/** A song of the library, a list, the favourites or the recent songs; "select" marks the one playing. */
public class Song {
    private String path;
    private String nameSong;
    private String singer;
    /**
     * Database stores it as its text, or as an empty string when null.
     */
    private Uri imgSong;
    /**
     * Set by MediaManager.play() and cleared by its moveTo when playback leaves the song.
     */
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public Uri getImgSong() {
        return imgSong;
    }

    public void setImgSong(Uri imgSong) {
        this.imgSong = imgSong;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
