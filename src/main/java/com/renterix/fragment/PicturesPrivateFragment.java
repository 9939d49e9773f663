/*
 * Shows the picture files kept in the app's private storage folder as a grid, with a banner ad and
 * an empty-state panel. onCreateView calls getData to fill the list, wraps the list in a
 * PicturePrivateAdapter and registers a receiver for "ACTION_UPDATE_PRIVATE". On that broadcast,
 * getData re-reads the folder and a new adapter is set on the grid. onDestroyView unregisters the
 * receiver and onDestroy removes the banner.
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
import com.renterix.adapter.PicturePrivateAdapter;
import com.renterix.config.AdsTask;
import com.renterix.model.PicturePrivate;
import com.renterix.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturesPrivateFragment extends Fragment {
    private AdsTask adsTask;
    private View view;
    /**
     * These members are public, so code outside the fragment can read the grid, list, adapter and
     * file array; getData keeps reusing the same list instance.
     */
    public RecyclerView rcvPicturePrivate;
    private LinearLayout llNotFound, llAds;
    public List<PicturePrivate> arrPicturePrivate = new ArrayList<>();
    public PicturePrivateAdapter adapter;
    public File files[];
    public File directory;
    private UpdatePicturePrivate updatePicturePrivate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_picture_private, container, false);
        rcvPicturePrivate=view.findViewById(R.id.rcv_picture_private);
        llNotFound=view.findViewById(R.id.ll_not_found);
        llAds=view.findViewById(R.id.ll_ads);
        adsTask=AdsTask.getInstance(getActivity());
        adsTask.loadBannerAdsFacebook(llAds);
        // The list is filled before the adapter is built, so the first render already has the
        // folder's pictures.
        getData();
        adapter=new PicturePrivateAdapter(getActivity(),arrPicturePrivate);
        // The span count comes from CaculatorColumns.calculateNoOfColumns, called with the
        // activity and 175.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(), CaculatorColumns.calculateNoOfColumns(getActivity(),175),GridLayoutManager.VERTICAL,false);
        rcvPicturePrivate.setLayoutManager(layoutManager);
        rcvPicturePrivate.setAdapter(adapter);
        updatePicturePrivate=new UpdatePicturePrivate();
        IntentFilter i=new IntentFilter();
        i.addAction("ACTION_UPDATE_PRIVATE");
        // Registered on the context for the view's lifetime and paired with unregisterReceiver in
        // onDestroyView.
        getContext().registerReceiver(updatePicturePrivate,i);
        return view;
    }

    /**
     * Public, so it can be called from outside to re-scan filesDir/root_directory/root_image into
     * arrPicturePrivate, one entry per file with its name and absolute path. A null result from
     * listFiles, for a missing or unreadable folder, leaves the list empty and llNotFound
     * unchanged. Otherwise llNotFound is shown only when the folder holds 0 entries; for example,
     * 5 pictures give 5 items and hide the panel.
     */
    public void getData(){
        File file=getActivity().getFilesDir();
        File subFile=new File(file.getAbsolutePath()+File.separator+getString(R.string.root_directory)+File.separator+getString(R.string.root_image));
        directory=subFile;
        files=subFile.listFiles();
        arrPicturePrivate.clear();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                PicturePrivate picturePrivate=new PicturePrivate();
                picturePrivate.setName(files[i].getName());
                picturePrivate.setPathPrivate(files[i].getAbsolutePath());
                arrPicturePrivate.add(picturePrivate);
            }
            if (files.length==0){
                llNotFound.setVisibility(View.VISIBLE);
            }else {
                llNotFound.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-reads the folder on the update broadcast and swaps in a new adapter built on the
     * refreshed list.
     */
    public class UpdatePicturePrivate extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "ACTION_UPDATE_PRIVATE") {
                getData();
                adapter=new PicturePrivateAdapter(getContext(),arrPicturePrivate);
                rcvPicturePrivate.setAdapter(adapter);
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
        // The null check and reset keep the receiver from being unregistered twice by later calls.
        if (updatePicturePrivate != null) {
            getContext().unregisterReceiver(updatePicturePrivate);
            updatePicturePrivate = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner from the shared AdsTask instance is removed when the fragment is destroyed,
        // after the view teardown.
        adsTask.destroyBannerAds();
    }
}
