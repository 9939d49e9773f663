/*
 * Shows the live-wallpaper categories in a vertical RecyclerView. When the view is created it
 * enqueues one API_Live request. On a 200 response with a body, it reverses the returned list in
 * place and only then builds and attaches the adapter, so the list stays empty until data arrives.
 * A failure shows a toast if the fragment still has a context.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCategoryLiveWallpaper extends Fragment {
    private RecyclerView rcvCategoryLiveWallpaper;
    private LinearLayoutManager layoutManager;
    private List<CategoryLiveWallpaper> arrCategory = new ArrayList<>();

    private CategoryLiveWallpaperAdapter adapter;

    public FragmentCategoryLiveWallpaper() {
    }

    /**
     * The bundle is empty; it is set so the fragment has arguments when the system rebuilds it.
     */
    public static FragmentCategoryLiveWallpaper getInstance() {
        FragmentCategoryLiveWallpaper fragment = new FragmentCategoryLiveWallpaper();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_live_wapaper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvCategoryLiveWallpaper = view.findViewById(R.id.rcv_category_live_wallpaper);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvCategoryLiveWallpaper.setLayoutManager(layoutManager);
        // Retrofit runs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch the views.
        Call<DataCategoryLive> call = API_Live.getService().getAllCategoryLive();
        call.enqueue(new Callback<DataCategoryLive>() {
            @Override
            public void onResponse(Call<DataCategoryLive> call, Response<DataCategoryLive> response) {
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    // The field is replaced by the response's own list, which is then reversed in
                    // place.
                    arrCategory = response.body().getCategories();
                    // Reverse the list order
                    for (int i = 0; i < arrCategory.size() / 2; ++i) {
                        // This swaps the first half with the mirrored back half. For five items,
                        // index 0 swaps with 4 and 1 swaps with 3, while the middle item 2 stays
                        // put.
                        CategoryLiveWallpaper temp = arrCategory.get(i);
                        arrCategory.set(i, arrCategory.get(arrCategory.size() - 1 - i));
                        arrCategory.set(arrCategory.size() - 1 - i, temp);
                    }

                    adapter = new CategoryLiveWallpaperAdapter(arrCategory, getContext());
                    rcvCategoryLiveWallpaper.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<DataCategoryLive> call, Throwable t) {
                // getContext() is null once the fragment is detached, so the toast is skipped
                // then.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "error get data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
