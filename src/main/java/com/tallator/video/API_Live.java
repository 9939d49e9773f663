/*
 * Builds the Retrofit client for the wallpaper server and exposes the LiveWallpaper service
 * interface. The base address can be overridden through a system property that is read on each
 * call.
 */
package com.tallator.video;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class API_Live {

    public final static String BASE_URL = "http://203.0.113.10/live_wallpaper2/public/";

    static Retrofit retrofitAPI;

    /** BASE_URL, or the address in the system property "live.wallpaper.url" (the wallpaper server on this machine). */
    public static String baseUrl() {
        return System.getProperty("live.wallpaper.url", BASE_URL);
    }

    /**
     * Each call builds a new Retrofit with the Gson converter and overwrites retrofitAPI, so a
     * changed property takes effect on the next call.
     */
    public static Retrofit getInstance() {


        retrofitAPI = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        return retrofitAPI;
    }

    public static LiveWallpaper getService() {
        return API_Live.getInstance().create(LiveWallpaper.class);
    }
}
