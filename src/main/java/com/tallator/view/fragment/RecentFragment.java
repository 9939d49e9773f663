/*
 * Lists recently used files: getData reads a JSON array saved under the "recent" key in
 * SharedPreferences and gives it to a new RecentAdapter on a vertical RecyclerView. While the view
 * exists, a registered receiver runs getData again each time an ACTION_RELOAD_RECENT broadcast
 * arrives, so other screens refresh the list by sending that action.
 */
package com.tallator.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.tallator.adapter.RecentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentFragment extends Fragment {


    private JSONArray jsonArray;
    private RecentAdapter recentAdapter;
    private RecyclerView rcvFile;


    private ListenReloadData reloadData;

    public static RecentFragment newFragment() {

        Bundle args = new Bundle();
        RecentFragment fragment = new RecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        rcvFile = view.findViewById(R.id.rcv_recent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvFile.setLayoutManager(linearLayoutManager);

        getData();

        reloadData = new ListenReloadData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELOAD_RECENT");
        // Registration lasts as long as the view does: onDestroyView unregisters the receiver.
        // Because the receiver calls getData, which writes to rcvFile, it must not outlive the
        // view.
        getContext().registerReceiver(reloadData, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reloadData != null) {
            getContext().unregisterReceiver(reloadData);
            // Clearing the field stops a second onDestroyView from unregistering the same receiver
            // again, which would throw.
            reloadData = null;
        }
    }

    public void getData() {
        SharedPreferences pref = getContext().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        String strRecent = pref.getString("recent", "");
        // An empty string means nothing has been saved yet, so the list starts empty without any
        // parsing.
        if (strRecent.equals("")) {
            jsonArray = new JSONArray();


        } else {
            try {
                jsonArray = new JSONArray(strRecent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every load builds a new adapter instead of updating the old one, so a reload replaces
        // the whole list.
        recentAdapter = new RecentAdapter(jsonArray, getActivity());
        rcvFile.setAdapter(recentAdapter);

    }


    class ListenReloadData extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("ACTION_RELOAD_RECENT")) {
                getData();
            }
        }
    }
}
