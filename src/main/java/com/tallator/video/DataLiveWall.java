/*
 * Gson model for one page of wallpapers: "data" fills the list and "next_cursor" holds the cursor
 * string used to request the following page.
 */
package com.tallator.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataLiveWall {

    @SerializedName("data")
    @Expose
    private List<LiveWall> arrLiveWall;

    /**
     * Null when the response omits the key, because Gson leaves absent fields unset.
     */
    @SerializedName("next_cursor")
    @Expose
    private String nextCursor;

    public List<LiveWall> getArrLiveWall() {
        return arrLiveWall;
    }

    public void setArrLiveWall(List<LiveWall> arrLiveWall) {
        this.arrLiveWall = arrLiveWall;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }
}
