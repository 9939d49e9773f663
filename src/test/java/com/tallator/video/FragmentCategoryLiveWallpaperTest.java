/*
 * Tests the live wallpaper category tab, hosted alone in a FragmentActivity. With LiveTestBase's
 * server up it lists Trending above Nature and loads a category image. With the server stopped
 * before the tab opens it shows the "error get data" toast and no rows.
 */
package com.tallator.video;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentCategoryLiveWallpaperTest extends LiveTestBase {

    private RecyclerView liveTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list is in the view tree when it is
        // looked up.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentCategoryLiveWallpaper.getInstance()).commitNow();
        return activity.findViewById(R.id.rcv_category_live_wallpaper);
    }

    @Test
    public void liveTabListsTheCategoriesWithTheirImages() {
        RecyclerView list = liveTab();
        // One row for each of the two categories in the served live.json.
        waitFor(() -> count(list) == 2);
        // the tab shows the server's order reversed
        assertEquals("Trending", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Nature", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        // Images arrive asynchronously, so a drawable is awaited separately once the names are in.
        waitFor(() -> ((ImageView) row(list, 1).findViewById(R.id.img_avatar)).getDrawable() != null);
    }

    @Test
    public void serverDownShowsAMessage() {
        // Stopped before the tab is built, so its first request fails.
        server.stop(0);
        RecyclerView list = liveTab();
        waitFor(() -> "error get data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(list));
    }
}
