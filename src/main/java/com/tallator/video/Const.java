/*
 * Holds shared constants for the video features: paging size, request codes, storage folder names
 * and the package names of other apps.
 */
package com.tallator.video;

import android.os.Environment;

public class Const {

    /**
     * This query fragment and LIMIT_VIDEOS both hold 20, so change them together.
     */
    public static final String LIVE_VIDEO_LIMIT = "&limit=20";
    public static String LIVE_VIDEO_LASTEST = "";

    //max videos in lastest page
    public static final int LIMIT_VIDEOS = 20;
    public static final int TYPE_SET_WALLPAPER_VIDEO = 3;
    public static final int TYPE_DOWNLOAD_VIDEO = 2;
    public static String JSON;
    /**
     * Evaluated once, when Const is first loaded, from the external storage root. It ends with a
     * slash so that folder names can be appended directly.
     */
    public static final String FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEntertain/";
    public static final String FOLDER_LIVEVIDEO = "video";
    public static final String FOLDER_VIDEO_DOWNLOAD = "download";
    public static final String NAME_VIDEO = "LiveVideo";
    public static final String PACKAGE_CAMERA_TRANSLATOR = "com.camera.translator.orc";
    public static final String PACKAGE_EBOOK = "com.ebookreader.ebook.reader";
    public static final String PACKAGE_ANTIVIRUS = "freeantivirus.free.antivirus";
}
