package com.tallator.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PreviewLiveWallActivityTest extends LiveTestBase {

    private PreviewLiveWallActivity open(int id, String name) {
        CategoryLiveWallpaper category = fromJson("{\"id\": " + id + ", \"name\": \"" + name + "\"}", CategoryLiveWallpaper.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewLiveWallActivity.class).putExtra("category", category);
        return Robolectric.buildActivity(PreviewLiveWallActivity.class, intent).setup().get();
    }

    @Test
    public void aCategoryPagesThroughItsWallsUntilTheLastPage() {
        RecyclerView grid = open(1, "Nature").findViewById(R.id.rcv_live_wall);
        waitFor(() -> count(grid) == 10);
        scrollToEnd(grid);
        waitFor(() -> count(grid) == 12);
        scrollToEnd(grid);
        idle();
        assertEquals(12, count(grid)); // next_cursor was null: no more pages
    }

    @Test
    public void trendingShowsTheThreeSortedTabs() {
        ViewPager pager = open(2, "Trending").findViewById(R.id.vp_pager);
        TabSortLiveWallAdapter tabs = (TabSortLiveWallAdapter) pager.getAdapter();
        assertEquals("Most Views|Most Likes|All", tabs.getPageTitle(0) + "|" + tabs.getPageTitle(1) + "|" + tabs.getPageTitle(2));
        waitFor(() -> names(tabs, 2).size() == 3 && names(tabs, 0).size() == 3 && names(tabs, 1).size() == 3);
        assertEquals("[T0, T2, T1]", names(tabs, 0).toString());
        assertEquals("[T1, T2, T0]", names(tabs, 1).toString());
        assertEquals("[T0, T1, T2]", names(tabs, 2).toString());
    }

    private static List<String> names(TabSortLiveWallAdapter tabs, int tab) {
        return ((FragmentLiveWall) tabs.getItem(tab)).getArrLiveWall().stream().map(LiveWall::getName).collect(Collectors.toList());
    }
}
