/*
 * Tests setting a live wallpaper from DetailLiveWallActivity against LiveTestBase's wallpaper
 * server. open() starts the activity for the wall "Sea", locked or not, and waits until its
 * loading view is gone. Tapping set must then download the video into files/live_wall, store its
 * path under URL_FILE and start the system's live wallpaper chooser for MyWallpagerService. For a
 * locked wall nothing is downloaded until the ask dialog's see-ads button is tapped.
 */
package com.tallator.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailLiveWallActivityTest.ShadowWallpapers.class)
public class DetailLiveWallActivityTest extends LiveTestBase {
    /** Robolectric's own WallpaperManager shadow can't load under SDK 35 (it names an SDK 36 class). */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpapers {
        /**
         * Any call to clear() does nothing here, so it neither fails nor changes state.
         */
        @Implementation
        protected void clear() {
        }
    }

    private DetailLiveWallActivity open(boolean lock) {
        // The wall is parsed by Gson from the same JSON the server serves, so its image and video
        // paths name the server's files.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailLiveWallActivity.class)
                .putExtra("live_wall", fromJson(wall(1, "Sea", 0, 0, lock), LiveWall.class));
        DetailLiveWallActivity activity = Robolectric.buildActivity(DetailLiveWallActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE); // the player read the video
        return activity;
    }

    /** Waits for the mp4 to land in live_wall and checks it went to MyWallpagerService. */
    private static void assertSetAsLiveWallpaper(DetailLiveWallActivity activity) throws Exception {
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent once found; any started activity ends
        // the wait, whatever its class.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        File video = new File(activity.getFilesDir(), "live_wall/Sea.mp4");
        // Byte equality with MP4 shows this is the server's w.mp4, saved under the wall's name.
        assertArrayEquals(MP4, Files.readAllBytes(video.toPath()));
        // The path is read from the preferences named by com.wang.avi.R's app_name string, under
        // the key URL_FILE.
        assertEquals(video.getAbsolutePath(), activity.getSharedPreferences(activity.getString(com.wang.avi.R.string.app_name),
                Context.MODE_PRIVATE).getString("URL_FILE", null));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started[0].getAction());
        assertEquals(new ComponentName(activity, MyWallpagerService.class),
                started[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setDownloadsTheVideoAndHandsItToTheWallpaperService() throws Exception {
        DetailLiveWallActivity activity = open(false);
        activity.findViewById(R.id.ll_set_live_wall).performClick();
        assertSetAsLiveWallpaper(activity);
    }

    @Test
    public void aLockedWallAsksANonPremiumUserFirst() throws Exception {
        DetailLiveWallActivity activity = open(true);
        activity.findViewById(R.id.ll_set_live_wall).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        idle();
        // Even after idling, the video is absent: the download waits for the dialog's choice.
        assertFalse(new File(activity.getFilesDir(), "live_wall/Sea.mp4").exists());
        ask.findViewById(R.id.ll_see_ads).performClick(); // the rewarded ad earns the reward
        assertSetAsLiveWallpaper(activity);
    }
}
