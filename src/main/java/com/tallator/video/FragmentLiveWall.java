/*
 * Shows the live wallpapers of one category in a two-column grid, loaded a page at a time by
 * cursor. onViewCreated builds the adapter over arrLiveWall and requests the first page. A scroll
 * listener asks for the next page when the last item becomes visible. isLoading keeps two
 * scroll-triggered requests from overlapping, and a null nextCursor ends paging. Each page is
 * passed through a locking rule before it is appended and the adapter is notified.
 */
package com.tallator.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.config.AdsTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLiveWall extends Fragment {
    private RecyclerView rcvPreviewLive;
    private GridLayoutManager layoutManager;
    private List<LiveWall> arrLiveWall = new ArrayList<>();
    private CategoryLiveWallpaper categoryLiveWallpaper;
    private PreviewLiveAdapter adapter;

    /**
     * Sent unchanged with every page request, so all pages of one fragment share the same sort.
     */
    private String sortBy;
    /**
     * Starts empty for the first page. After that it holds the cursor the server returned; null
     * means no further page exists.
     */
    private String nextCursor;

    /**
     * Only the scroll listener sets this to true; both callbacks clear it, so the first loadData
     * call never holds it.
     */
    private boolean isLoading;
    private AdsTask adsTask;

    public FragmentLiveWall() {
        this.sortBy = "";
        this.nextCursor = "";
        this.isLoading = false;
    }

    /**
     * The category must be set before the view is created, because loadData reads its id. It and
     * the sort are kept in the arguments too, for the copy the system rebuilds.
     */
    public static FragmentLiveWall getInstance(CategoryLiveWallpaper categoryLiveWallpaper, String sort) {
        FragmentLiveWall fragment = new FragmentLiveWall();
        fragment.setCategoryLiveWallpaper(categoryLiveWallpaper);

        Bundle bundle = new Bundle();
        bundle.putSerializable("category", categoryLiveWallpaper);
        bundle.putString("sortBy", sort);
        fragment.setArguments(bundle);
        fragment.setSortBy(sort);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_wall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null category here means the fragment was rebuilt without the getInstance setter, so
        // both values are read back from the arguments.
        if (categoryLiveWallpaper == null) {
            categoryLiveWallpaper = (CategoryLiveWallpaper) getArguments().getSerializable("category");
            sortBy = getArguments().getString("sortBy");
        }
        adsTask = AdsTask.getInstance(getActivity());
        rcvPreviewLive = view.findViewById(R.id.rcv_live_wall);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rcvPreviewLive.setLayoutManager(layoutManager);

        // The adapter gets the same list object that loadData appends to, so notifyDataSetChanged
        // is enough to show new pages.
        adapter = new PreviewLiveAdapter(getActivity(), arrLiveWall);
        rcvPreviewLive.setAdapter(adapter);

        rcvPreviewLive.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 items, reaching visible position 19 triggers the next page, provided no
                // request is pending and a cursor remains.
                int currentPosition = layoutManager.findLastVisibleItemPosition();
                if (currentPosition == arrLiveWall.size() - 1 && !isLoading) {
                    if (nextCursor != null) {
                        isLoading = true;
                        loadData();
                    }
                }
            }
        });
        loadData();
    }

    public void loadData() {
        // The id is turned into a string by concatenation, and nextCursor picks the page.
        Call<DataLiveWall> call = API_Live.getService().getLiveWallOfCategory(categoryLiveWallpaper.getId() + "", sortBy, nextCursor);
        call.enqueue(new Callback<DataLiveWall>() {
            @Override
            public void onResponse(Call<DataLiveWall> call, Response<DataLiveWall> response) {
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    List<LiveWall> liveWalls = response.body().getArrLiveWall();
                    // Lock the two items following each unlocked item
                    for (int i = 0; i < liveWalls.size() - 2; ++i) {
                        // The loop stops before size - 2, so i + 1 and i + 2 are always valid and
                        // pages of fewer than three items are left alone. For seven unlocked
                        // items, i = 0 locks 1 and 2, i jumps to 3 and locks 4 and 5, and item 6
                        // keeps its state. The rule restarts on each page.
                        if (!liveWalls.get(i).isLock()) {
                            try {
                                liveWalls.get(i + 1).setLock(true);
                                liveWalls.get(i + 2).setLock(true);
                                i = i + 2;
                            } catch (Exception e) {
                            }
                        }
                    }
                    // A null cursor stops the scroll listener from asking again.
                    nextCursor = response.body().getNextCursor();
                    arrLiveWall.addAll(liveWalls);
                    adapter.notifyDataSetChanged();
                }
                // Cleared on every response, so a page can be requested again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<DataLiveWall> call, Throwable t) {
                // The cursor is left unchanged, so the next scroll to the end retries the same
                // page.
                isLoading = false;
                if (getContext() != null) {
                    Toast.makeText(getContext(), "error get data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public CategoryLiveWallpaper getCategoryLiveWallpaper() {
        return categoryLiveWallpaper;
    }

    public void setCategoryLiveWallpaper(CategoryLiveWallpaper categoryLiveWallpaper) {
        this.categoryLiveWallpaper = categoryLiveWallpaper;
    }

    public RecyclerView getRcvPreviewLive() {
        return rcvPreviewLive;
    }

    public void setRcvPreviewLive(RecyclerView rcvPreviewLive) {
        this.rcvPreviewLive = rcvPreviewLive;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public List<LiveWall> getArrLiveWall() {
        return arrLiveWall;
    }

    public void setArrLiveWall(List<LiveWall> arrLiveWall) {
        // The adapter keeps the list it was built with, so a list set here is neither shown nor
        // appended to until the adapter is rebuilt over it.
        this.arrLiveWall = arrLiveWall;
    }

    public PreviewLiveAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PreviewLiveAdapter adapter) {
        this.adapter = adapter;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        // Setting null stops further scroll-triggered loads.
        this.nextCursor = nextCursor;
    }
}
