package com.tallator.video;

import java.io.Serializable;

/**
 * A live-wallpaper category as the server lists it; image is a path relative to the base URL.
 */
public class CategoryLiveWallpaper implements Serializable {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
