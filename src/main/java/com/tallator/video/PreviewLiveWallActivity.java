/*
 * Shows the live wallpapers of the category passed in the launching intent. A category named
 * exactly "Trending" hides the grid and shows three sort tabs from TabSortLiveWallAdapter. Any
 * other category fills a two-column grid page by page from API_Live, asking for the next page when
 * the last loaded item becomes fully visible. The scroll listener and the network callback share
 * nextCursor, which carries the server's cursor into the next request, and isLoading, which stops
 * the listener from starting a second request while one it started is pending. A banner ad goes
 * into rlAds on creation and is removed on restart once the premium preference is set.
 */
package com.tallator.video;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privenex.polarisoffice6.R;
import com.renterix.config.AdsTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewLiveWallActivity extends AppCompatActivity {

    private RelativeLayout rlAds;
    private RecyclerView rcvPreviewLive;
    private GridLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so each page is appended here in place and the grid is
     * then told to refresh.
     */
    private List<LiveWall> arrLiveWall = new ArrayList<>();
    private PreviewLiveAdapter adapter;
    /**
     * Empty for the first page; once the server returns a null cursor, scrolling stops requesting
     * pages.
     */
    private String nextCursor = "";
    /**
     * Set by the scroll listener just before loadData and cleared in both network callbacks.
     */
    private boolean isLoading = false;
    private AdsTask adsTask;
    private TabLayout tabMain;
    private ViewPager vpMain;
    private CategoryLiveWallpaper category;
    private TextView tvNameCategory;
    /**
     * Sent as the sort parameter; this class never assigns it again, so grid requests always send
     * it empty.
     */
    private String orderBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_live_wall);

        adsTask = AdsTask.getInstance(this);
        tvNameCategory = findViewById(R.id.tv_name_category);
        rcvPreviewLive = findViewById(R.id.rcv_live_wall);
        rlAds = findViewById(com.tallator.pdfviewer.pdfeditor.R.id.rl_ads);
        adsTask.loadBannerAdsFacebook(rlAds);
        tabMain = findViewById(R.id.tab_main);
        vpMain = findViewById(R.id.vp_pager);
        // With three tabs, a limit of three keeps every tab fragment alive while the user switches
        // tabs.
        vpMain.setOffscreenPageLimit(3);
        layoutManager = new GridLayoutManager(this, 2);
        rcvPreviewLive.setLayoutManager(layoutManager);
        adapter = new PreviewLiveAdapter(this, arrLiveWall);
        rcvPreviewLive.setAdapter(adapter);
        rcvPreviewLive.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event but only matches when the last loaded item is fully
                // shown, e.g. position 19 of 20 items.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == (arrLiveWall.size() - 1))
                    if (!isLoading && (nextCursor != null)) {
                        isLoading = true;
                        loadData();
                    }
            }
        });

        // The launching intent must carry a CategoryLiveWallpaper under "category"; its name both
        // titles the screen and picks grid or tabs.
        category = (CategoryLiveWallpaper) getIntent().getSerializableExtra("category");
        tvNameCategory.setText(category.getName());
        if (!category.getName().equals("Trending")) {
            tabMain.setVisibility(View.GONE);
            vpMain.setVisibility(View.GONE);
            loadData();
        } else {
            vpMain.setVisibility(View.VISIBLE);
            rcvPreviewLive.setVisibility(View.GONE);
            vpMain.setAdapter(new TabSortLiveWallAdapter(getSupportFragmentManager(), category));
            tabMain.setupWithViewPager(vpMain);
        }

    }

    public void loadData() {
        // The numeric id becomes a string by concatenation, and the current orderBy and nextCursor
        // select which page comes back.
        API_Live.getService().getLiveWallOfCategory("" + category.getId(), orderBy, nextCursor).enqueue(new Callback<DataLiveWall>() {
            @Override
            public void onResponse(Call<DataLiveWall> call, Response<DataLiveWall> response) {
                // Only a 200 with a body adds items; any other code or a failure leaves the list
                // and cursor as they were.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        List<LiveWall> arr = response.body().getArrLiveWall();
                        // Lock the two items that follow each unlocked one
                        for (int i = 0; i < arr.size() - 2; i++) {
                            // Worked case: five unlocked items, loop runs while i < 3; i=0 locks
                            // items 1 and 2 and jumps to i=3, which ends the loop, so items 0, 3
                            // and 4 stay unlocked. Each page is handled on its own, and a page of
                            // fewer than three items is left unchanged.
                            if (arr.get(i).isLock() == false) {
                                try {
                                    arr.get(i + 1).setLock(true);
                                    arr.get(i + 2).setLock(true);
                                    i = i + 2;
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The cursor is saved before the items are added; a null here ends paging
                        // for this screen.
                        nextCursor = response.body().getNextCursor();
                        arrLiveWall.addAll(arr);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Cleared on every response, so a page can be requested again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<DataLiveWall> call, Throwable t) {
                // The cursor is kept, so the next qualifying scroll asks for the same page again.
                isLoading = false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the "premium" flag from the preferences file named after the app_name string; the
        // banner is cleared only when it is true.
        boolean isPremium = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE).getBoolean("premium", false);
        if (isPremium) {
            rlAds.removeAllViews();
        }
    }
}
