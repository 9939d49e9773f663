/*
 * Tests PreviewLiveWallActivity, started with a category parsed from JSON holding only an id and a
 * name. Category 1, with twelve walls on the server, loads ten walls first and the last two once
 * the grid is scrolled to its end. Category 2 gets a ViewPager of three tabs: sorted by views,
 * sorted by likes, and in served order. These tabs must load again after the activity is
 * recreated.
 */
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
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PreviewLiveWallActivityTest extends LiveTestBase {

    private PreviewLiveWallActivity open(int id, String name) {
        return controller(id, name).get();
    }

    private ActivityController<PreviewLiveWallActivity> controller(int id, String name) {
        CategoryLiveWallpaper category = fromJson("{\"id\": " + id + ", \"name\": \"" + name + "\"}", CategoryLiveWallpaper.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewLiveWallActivity.class).putExtra("category", category);
        // setup() runs the activity through create, start and resume; the controller is returned
        // so a test can recreate the activity.
        return Robolectric.buildActivity(PreviewLiveWallActivity.class, intent).setup();
    }

    @Test
    public void aCategoryPagesThroughItsWallsUntilTheLastPage() {
        RecyclerView grid = open(1, "Nature").findViewById(R.id.rcv_live_wall);
        // The first page holds 10 of the 12 walls; reaching the end requests the next page, which
        // brings the last 2.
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
        // The tabs load independently, so the wait covers all three before any order is checked.
        waitFor(() -> names(tabs, 2).size() == 3 && names(tabs, 0).size() == 3 && names(tabs, 1).size() == 3);
        // T0, T1 and T2 have 5, 1 and 3 views and 1, 9 and 4 likes. By views that gives T0 (5), T2
        // (3), T1 (1); by likes T1 (9), T2 (4), T0 (1); the All tab keeps the served order.
        assertEquals("[T0, T2, T1]", names(tabs, 0).toString());
        assertEquals("[T1, T2, T0]", names(tabs, 1).toString());
        assertEquals("[T0, T1, T2]", names(tabs, 2).toString());
    }

    /** The system rebuilds the tabs without the category and sort they were made with; they load them again. */
    @Test
    public void theSortedTabsLoadAgainAfterTheScreenTurns() {
        ActivityController<PreviewLiveWallActivity> trending = controller(2, "Trending");
        // recreate() destroys and rebuilds the activity as a configuration change does; the
        // fragments gathered next are the restored ones.
        trending.recreate();
        List<FragmentLiveWall> tabs = trending.get().getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof FragmentLiveWall).map(tab -> (FragmentLiveWall) tab).collect(Collectors.toList());
        waitFor(() -> tabs.stream().allMatch(tab -> tab.getArrLiveWall().size() == 3));
        // Sorted so the check does not depend on the order in which the fragment manager returns
        // the tabs.
        assertEquals("[[T0, T1, T2], [T0, T2, T1], [T1, T2, T0]]", tabs.stream().map(tab -> names(tab).toString()).sorted().collect(Collectors.toList()).toString());
    }

    private static List<String> names(TabSortLiveWallAdapter tabs, int tab) {
        return names((FragmentLiveWall) tabs.getItem(tab));
    }

    private static List<String> names(FragmentLiveWall tab) {
        return tab.getArrLiveWall().stream().map(LiveWall::getName).collect(Collectors.toList());
    }
}
