/*
 * Shows the video files kept in the app's private storage folder as a grid, with a banner ad and
 * an empty-state panel. onCreateView calls getData to fill the list, starts the banner, builds a
 * VideoPrivateAdapter on the list and registers a receiver for "ACTION_UPDATE_VIDEO_PRIVATE". On
 * that broadcast, getData re-scans the folder and a new adapter is set. onDestroyView unregisters
 * the receiver and onDestroy removes the banner.
 */
package com.renterix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.adapter.VideoPrivateAdapter;
import com.renterix.config.AdsTask;
import com.renterix.model.VideoPrivate;
import com.renterix.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPrivateFragment extends Fragment {
    private AdsTask adsTask;
    private View view;
    private RecyclerView rcvVideoPrivate;
    private LinearLayout llNotFound, llAds;
    /**
     * Filled in place by getData, so adapters built on it hold the current scan.
     */
    private List<VideoPrivate> arrVideoPrivate = new ArrayList<>();
    private VideoPrivateAdapter adapter;
    private File directory;
    private File[] files;
    private UpdateVideoPrivate updateVideoPrivate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_private, container, false);
        llNotFound = view.findViewById(R.id.ll_not_found);
        rcvVideoPrivate = view.findViewById(R.id.rcv_video_private);
        llAds=view.findViewById(R.id.ll_ads);
        // getData only needs llNotFound, which is looked up just above, so it can run before the
        // ads and adapter are set up.
        getData();

        adsTask=AdsTask.getInstance(getActivity());
        adsTask.loadBannerAdsFacebook(llAds);

        adapter = new VideoPrivateAdapter(getContext(), arrVideoPrivate);
        // The span count comes from CaculatorColumns.calculateNoOfColumns, called with the
        // activity and 160.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), CaculatorColumns.calculateNoOfColumns(getActivity(),160), GridLayoutManager.VERTICAL, false);
        rcvVideoPrivate.setLayoutManager(layoutManager);
        rcvVideoPrivate.setAdapter(adapter);

        updateVideoPrivate=new UpdateVideoPrivate();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_VIDEO_PRIVATE");
        // Registered on the context and paired with the guarded unregisterReceiver in
        // onDestroyView.
        getContext().registerReceiver(updateVideoPrivate,intentFilter);
        return view;
    }

    /**
     * Scans filesDir/root_directory/root_video into one VideoPrivate per entry, storing its name
     * and, through setPathPrivte, its absolute path. If listFiles returns null, the list stays
     * empty and llNotFound is left as it was. Otherwise an empty folder shows llNotFound and any
     * files hide it; for example, 2 videos give 2 items.
     */
    public void getData(){
        arrVideoPrivate.clear();
        File file=getActivity().getFilesDir();
        File subFile=new File(file.getAbsolutePath()+File.separator+getString(R.string.root_directory)+File.separator+getString(R.string.root_video));
        directory=subFile;
        files=subFile.listFiles();
        arrVideoPrivate.clear();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                VideoPrivate videoPrivate=new VideoPrivate();
                videoPrivate.setName(files[i].getName());
                videoPrivate.setPathPrivte(files[i].getAbsolutePath());
                arrVideoPrivate.add(videoPrivate);
            }
            if (files.length==0){
                llNotFound.setVisibility(View.VISIBLE);
            }else {
                llNotFound.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the adapter on the refreshed list whenever the update broadcast arrives while the
     * view exists.
     */
    class UpdateVideoPrivate extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()=="ACTION_UPDATE_VIDEO_PRIVATE"){
                getData();
                adapter = new VideoPrivateAdapter(getContext(), arrVideoPrivate);
                rcvVideoPrivate.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second unregister call for the same receiver.
        if (updateVideoPrivate != null) {
            getContext().unregisterReceiver(updateVideoPrivate);
            updateVideoPrivate = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner from the shared AdsTask instance is destroyed with the fragment, after its
        // view has already been torn down.
        adsTask.destroyBannerAds();
    }
}
