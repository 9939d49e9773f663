/*
 * Static helpers shared across the app: a network check, a contact permission request, setting a
 * video file as live wallpaper, and building search URLs. Public static fields hold global state,
 * with lstBackGround filled once when the class loads. To set a wallpaper, the file path and sound
 * flag are committed to shared preferences first, the current wallpaper is cleared, then the
 * system live-wallpaper screen for MyWallpagerService is opened, falling back to the chooser.
 */
package com.tallator.video;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.privenex.polarisoffice6.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Utils {
    public static String PACKAGE_PROMOTION = "iphone.launcher";
    /**
     * Holds nine drawable resource ids in the order the static block below adds them.
     */
    public static ArrayList<Integer> lstBackGround = new ArrayList<>();
    public static String selUrl = null;
    public static String showName = "";

    static {
        lstBackGround.add(R.drawable.garident1);
        lstBackGround.add(R.drawable.garident2);
        lstBackGround.add(R.drawable.garident3);
        lstBackGround.add(R.drawable.garident4);
        lstBackGround.add(R.drawable.garident5);
        lstBackGround.add(R.drawable.garident6);
        lstBackGround.add(R.drawable.garident7);
        lstBackGround.add(R.drawable.garident8);
        lstBackGround.add(R.drawable.garident9);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // Any active network counts; its connected state is not checked.
        if (activeNetwork == null) {
            return false;
        }
        return true;
    }

    public static void requestContactPermission(Context context) {
        int REQUEST_CODE_CONTACTS = 1;
        String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};
        // The context must be an Activity or the cast throws ClassCastException; the result comes
        // back to that Activity with request code 1.
        ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_CONTACT, REQUEST_CODE_CONTACTS);
    }


    public static void setWallpager(Context context, File file, boolean enableSound) {
        // commit() writes at once, so the path and sound flag are stored before the wallpaper
        // intent starts.
        context.getSharedPreferences(context.getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE).edit().putString("URL_FILE", file.getAbsolutePath()).commit();
        context.getSharedPreferences(context.getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE).edit().putBoolean("ENABLE_SOUND", enableSound).commit();
        final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
        try {
            // An IOException here is only logged and the intent is still sent.
            myWallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, MyWallpagerService.class));
        intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces every flag on the intent with the value of
            // WallpaperManager.FLAG_LOCK.
            intent.setFlags(WallpaperManager.FLAG_LOCK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("exception", e.toString());
            // Fall back to the system live wallpaper chooser
            intent = new Intent();
            // NEW_TASK lets the chooser start even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                Log.e("exception2", e2.toString());
            }
        }
    }


    /**
     * Returns a search URL ending in "page=" so a page number can be appended; only 5 and 6 have
     * their own queries, any other number gives the default query.
     */
    public static String getUrl(int number) {
        switch (number) {
            case 5:
                return "https://wallhaven.cc/search?q=&categories=111&purity=100&sorting=views&order=desc&page=";
            case 6:
                return "https://wallhaven.cc/search?q=&categories=110&purity=100&sorting=date_added&order=desc&page=";
            default:
                return "https://wallhaven.cc/search?q=naruto&categories=111&purity=100&sorting=views&order=desc&page=";
        }
    }

}
