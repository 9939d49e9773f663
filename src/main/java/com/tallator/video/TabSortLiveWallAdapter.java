/*
 * Supplies the three tabs of the Trending screen, each a FragmentLiveWall for the same category
 * with a different sort key: "numViews", "numLikes", or empty for all. The fragments and the title
 * list are built once in the constructor, so getItem hands back the same instance for a position
 * every time. Titles and fragments line up by position.
 */
package com.tallator.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabSortLiveWallAdapter extends FragmentPagerAdapter {

    FragmentLiveWall numberView;
    FragmentLiveWall numberLike;
    FragmentLiveWall all;
    List<String> arrTittle;
    CategoryLiveWallpaper categoryLiveWallpaper;

    public TabSortLiveWallAdapter(FragmentManager fm, CategoryLiveWallpaper category) {
        super(fm);
        this.categoryLiveWallpaper = category;
        numberView = FragmentLiveWall.getInstance(category,"numViews");
        numberLike = FragmentLiveWall.getInstance(category,"numLikes");
        all = FragmentLiveWall.getInstance(category,"");
        arrTittle = new ArrayList<>();
        arrTittle.add("Most Views");
        arrTittle.add("Most Likes");
        arrTittle.add("All");
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 give the views and likes tabs; every other position, even one out of
        // range, gives the unsorted tab.
        if (position == 0)
            return numberView;
        else if (position == 1)
            return numberLike;
        else
            return all;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order must match getItem; a position outside 0 to 2 throws
        // IndexOutOfBoundsException.
        return arrTittle.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three fragments and three titles.
        return 3;
    }
}
