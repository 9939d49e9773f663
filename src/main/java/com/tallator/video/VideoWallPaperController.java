/*
 * Hands out one shared controller that fetches live videos and formats video durations.
 * getLiveVideo passes the access token to a new LiveVideo on each call and returns its list.
 * convertTime turns milliseconds into a padded clock string.
 */
package com.tallator.video;

import java.util.List;

public class VideoWallPaperController {
    private static VideoWallPaperController videoWallPaperController;

    public static VideoWallPaperController getInstance(){
        // Built on the first call; later calls return the same instance.
        if (videoWallPaperController == null){
            videoWallPaperController = new VideoWallPaperController();
        }
        return videoWallPaperController;
    }

    public List<LiveVideo> getLiveVideo(String accessToken){
        LiveVideo liveVideo = new LiveVideo();
        return liveVideo.getLiveVideo(accessToken);
    }

    // Formats a duration in milliseconds as mm:ss, or hh:mm:ss when it reaches an hour
    public String convertTime(long durationVideo) {
        // Example: 3,725,000 ms is 3725 s, so second 5, minute 62, hour 1, minute 2, giving
        // "01:02:05"; 65,000 ms gives "01:05".
        long second = (durationVideo / 1000) % 60;
        long minute = ((durationVideo / 1000) / 60);
        int hour = (int) (minute / 60);
        minute = minute - hour * 60;
        int iMinute = (int) minute;
        int iSecond = (int) second;
        String time;
        if (hour > 0) {
            // Hours are padded to two digits but not capped, so 100 hours prints as "100:00:00".
            time = (hour < 10 ? ("0" + hour) : hour) + ":" + (iMinute < 10 ? ("0" + iMinute) : iMinute) + ":" + (iSecond < 10 ? ("0" + iSecond) : iSecond);
        } else {
            time = (iMinute < 10 ? ("0" + iMinute) : iMinute) + ":" + (iSecond < 10 ? ("0" + iSecond) : iSecond);
        }
        return time;
    }
}
