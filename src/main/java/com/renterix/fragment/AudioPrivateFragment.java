/*
 * Shows the audio files kept in the app's private storage folder as a grid, with a banner ad and
 * an empty-state panel in the same layout. onCreateView fills the list through getData, builds the
 * adapter on that list, and registers a broadcast receiver. When the receiver gets the update
 * action, getData re-reads the folder into the same list and a new adapter replaces the old one.
 * Pause requests from the adapter are passed on to the host activity. onDestroyView releases the
 * adapter's player and unregisters the receiver, and onDestroy removes the banner.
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
import com.renterix.adapter.AudioPrivateAdapter;
import com.renterix.config.AdsTask;
import com.renterix.model.AudioPrivate;
import com.renterix.onclick.CallBackPauseAudio;
import com.renterix.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioPrivateFragment extends Fragment implements CallBackPauseAudio{
    private AdsTask adsTask;
    private View view;
    private RecyclerView rcvAudioPrivate;
    private LinearLayout llNotFound,llAds;
    /**
     * getData clears and refills this same list instance, so any adapter built on it sees the
     * folder's latest contents.
     */
    private List<AudioPrivate> arrAudioPrivate=new ArrayList<>();
    private AudioPrivateAdapter adapter;
    private File files[];
    private File directory;
    private CallBackPauseAudio callBackPauseAudio;
    private UpdateAudioPrivate updateAudioPrivate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_audio_private, container, false);
        // The host activity must implement CallBackPauseAudio, or this cast throws
        // ClassCastException; pauseAudio later relies on this reference.
        callBackPauseAudio = (CallBackPauseAudio) getActivity();
        rcvAudioPrivate=view.findViewById(R.id.rcv_audio_private);
        llNotFound=view.findViewById(R.id.ll_not_found);
        llAds=view.findViewById(R.id.ll_ads);
        adsTask=AdsTask.getInstance(getActivity());
        adsTask.loadBannerAdsFacebook(llAds);
        // getData runs before the adapter is created, so the first adapter starts with the
        // folder's files already in the list.
        getData();
        adapter =new AudioPrivateAdapter(getActivity(),arrAudioPrivate,getActivity(),this);
        // The grid's span count comes from CaculatorColumns.calculateNoOfColumns, called with the
        // activity and 150.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(), CaculatorColumns.calculateNoOfColumns(getActivity(),150),GridLayoutManager.VERTICAL,false);
        rcvAudioPrivate.setLayoutManager(layoutManager);
        rcvAudioPrivate.setAdapter(adapter);

        updateAudioPrivate=new UpdateAudioPrivate();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_AUDIO_PRIVATE");
        // The receiver is registered on the context here and unregistered in onDestroyView, so the
        // two calls stay paired across each view lifetime.
        getContext().registerReceiver(updateAudioPrivate,intentFilter);
        return view;
    }
    /**
     * Builds one AudioPrivate per entry under filesDir/root_directory/root_audio, holding the
     * entry's name and absolute path. listFiles returns null when the folder is missing or
     * unreadable; the list then stays empty and llNotFound keeps its current visibility. For
     * example, 3 files give 3 entries and hide llNotFound, and an existing empty folder gives 0
     * entries and shows it.
     */
    private void getData(){
        File file=getActivity().getFilesDir();
        File subFile=new File(file.getAbsolutePath()+File.separator+getString(R.string.root_directory)+File.separator+getString(R.string.root_audio));
        directory=subFile;
        files=subFile.listFiles();
        arrAudioPrivate.clear();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                AudioPrivate audioPrivate=new AudioPrivate();
                audioPrivate.setName(files[i].getName());
                audioPrivate.setPathPrivate(files[i].getAbsolutePath());
                arrAudioPrivate.add(audioPrivate);
            }
            if (files.length==0){
                llNotFound.setVisibility(View.VISIBLE);
            }else {
                llNotFound.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void pauseAudio() {
        callBackPauseAudio.pauseAudio();
    }

    /**
     * Refreshes the grid after another component broadcasts the update action, rebuilding the
     * adapter instead of notifying the existing one.
     */
    public class UpdateAudioPrivate extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()=="ACTION_UPDATE_AUDIO_PRIVATE"){
                getData();
                adapter= new AudioPrivateAdapter(getContext(),arrAudioPrivate,getActivity(),AudioPrivateFragment.this);
                rcvAudioPrivate.setAdapter(adapter);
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
        // The adapter's player is released before the view goes away, while the adapter reference
        // is still set.
        adapter.releasePlayer();
        // Setting the field to null after unregistering means a later call skips the unregister
        // step.
        if (updateAudioPrivate!=null){
            getContext().unregisterReceiver(updateAudioPrivate);
            updateAudioPrivate=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner from the shared AdsTask instance is destroyed with the fragment itself, not
        // with its view.
        adsTask.destroyBannerAds();
    }
}
