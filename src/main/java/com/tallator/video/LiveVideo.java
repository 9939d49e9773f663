package com.tallator.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A video of the latest-videos feed (Const.LIVE_VIDEO_LASTEST); duration in milliseconds.
 */
public class LiveVideo {
    private String name;
    private String image;
    private String video;
    private long duration;

    /** Reads the feed for the access token, blocking; an empty list when it can't be read. */
    public List<LiveVideo> getLiveVideo(String accessToken) {
        try (Reader reader = new InputStreamReader(new URL(Const.LIVE_VIDEO_LASTEST + accessToken + Const.LIVE_VIDEO_LIMIT).openStream(), StandardCharsets.UTF_8)) {
            MyDataVideo data = new Gson().fromJson(reader, MyDataVideo.class);
            if (data != null && data.getData() != null) return data.getData();
        } catch (IOException | JsonParseException e) {
            // no feed: nothing to list
        }
        return new ArrayList<>();
    }
}
