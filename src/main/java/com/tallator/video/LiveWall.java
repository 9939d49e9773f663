package com.tallator.video;

import java.io.Serializable;

/**
 * One live wallpaper: a preview image and an mp4 video, both paths relative to the base URL.
 */
public class LiveWall implements Serializable {
    private String name;
    private String image;
    private String video;
    private boolean lock;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
