package com.tallator.video;

import java.util.List;

/**
 * A page of videos as the video API (RetrofitInterface.getDataVideo) and the latest-videos feed send it.
 */
public class MyDataVideo {
    private List<LiveVideo> data;

    public List<LiveVideo> getData() {
        return data;
    }
}
