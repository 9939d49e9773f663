/*
 * Manages the user's playlists, stored in the ListSong table of the SQLite database "Data.db".
 * onCreateView opens the database into a static field, creates the table if needed and loads its
 * rows with getListSong, which also deletes any playlist whose count text equals "0 " plus the
 * localized song label. Creating a playlist inserts a row with that zero-count label and starts
 * AddSongActivity; the result, and any "UPDATE_PLAYLIST" broadcast, reload the rows and can set a
 * new adapter. The adapter calls back into onClick(int) to delete a playlist and into
 * clickEditName to rename one.
 */
package com.renterix.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.activity.AddSongActivity;
import com.renterix.adapter.RecycleViewListSongAdapter;
import com.renterix.database.Database;
import com.renterix.model.ListSong;
import com.renterix.onclick.EditNameList;
import com.renterix.onclick.EventClick;

import java.util.ArrayList;
import java.util.List;

public class PlayListFragment extends Fragment implements View.OnClickListener, EventClick,EditNameList {
    /**
     * Static so the static getListSong can query it; it is assigned in onCreateView, so
     * getListSong must not run before that.
     */
    public static Database database;
    private View view;
    private RecyclerView rcvListSong;
    private ImageView imgAdd;
    private List<ListSong> arrListSong = new ArrayList<>();
    private RecycleViewListSongAdapter adapter;
    private String nameList;
    /**
     * The localized song label that getListSong compares against; onCreateView sets it before the
     * first load.
     */
    private static String name;
    private UpdateListSong updateListSong;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play_list, container, false);
        imgAdd = view.findViewById(R.id.img_add);
        rcvListSong = view.findViewById(R.id.rcv_play_list);
        // Has to come before getListSong below, because the empty-playlist check builds its "0 " +
        // name text from this field.
        name=getString(R.string.Song);
        imgAdd.setOnClickListener(this);
        database = new Database(getActivity(), "Data.db", null, 1);
        // The song count and its label are stored together as one text column, total_song, rather
        // than as a number.
        database.queryData("CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))");

        arrListSong = getListSong();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvListSong.setLayoutManager(layoutManager);
        adapter = new RecycleViewListSongAdapter(arrListSong, getActivity(), this,this);
        rcvListSong.setAdapter(adapter);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("UPDATE_PLAYLIST");
        updateListSong=new UpdateListSong();
        // Registered on the activity, so onDestroyView has to unregister it on the activity as
        // well.
        getActivity().registerReceiver(updateListSong,intentFilter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(updateListSong);
    }

    /**
     * Reads every row as id, name and total text from columns 0 to 2, deletes rows whose total
     * equals "0 " + name, and returns the rest. For example, if name is "Song", rows
     * ("1","Rock","0 Song") and ("2","Jazz","3 Song") leave only Jazz in the result, and Rock is
     * deleted from the table.
     */
    public static List<ListSong> getListSong() {
        List<ListSong> arr = new ArrayList<>();
        Cursor cursor = database.getData("SELECT*FROM ListSong");
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListSong listSong = new ListSong();
            listSong.setiD(cursor.getString(0));
            listSong.setNameList(cursor.getString(1));
            listSong.setTotalSong(cursor.getString(2));
            // Playlists left with no songs are removed from the database
            if (cursor.getString(2).equals("0 "+name)){
                database.deleteListSong(listSong);
            }else {
                arr.add(listSong);
            }

            cursor.moveToNext();
        }
        cursor.close();
        return arr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add: {
                // The add button opens the name dialog, which is the only path here that creates a
                // playlist.
                showDialog();
                break;
            }
        }
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        dialog.show();
        final EditText edtNameList = dialog.findViewById(R.id.edt_name_lis_song_dialog);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvOke = dialog.findViewById(R.id.tv_oke);
        edtNameList.setFocusable(true);
        edtNameList.requestFocus();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is taken exactly as typed, so it can be empty.
                nameList = edtNameList.getText().toString();
                // IF NOT EXISTS makes this a no-op when the table already exists, so the insert
                // below always has a table to write to.
                database.queryData("CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))");
                // A new playlist starts with the same zero-count text that getListSong treats as
                // empty, so the next load deletes the row unless its total_song changes first.
                database.inserListSong(new ListSong(nameList, "0 "+getString(R.string.Song)));
                dialog.cancel();
                Intent intent = new Intent(getActivity(), AddSongActivity.class);
                // The value is the number of playlists loaded before this insert; for example, it
                // is 4 when 4 are shown. The key is passed under the spelling shown.
                intent.putExtra("potision", arrListSong.size());
                // Request code 100 is the value onActivityResult checks before it rebuilds the
                // adapter.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for every result, which also prunes zero-count playlists; the
        // adapter is rebuilt only for request 100.
        arrListSong = getListSong();
        if (requestCode == 100) {
            adapter = new RecycleViewListSongAdapter(arrListSong, getActivity(), this,this);
            rcvListSong.setAdapter(adapter);
        }
    }

    /**
     * Adapter callback for deleting the playlist at position. It removes the row and its songs,
     * whose group name is "list" plus the id (id "7" gives "list7"). The database calls read
     * arrListSong.get(position) before remove, so the entry is still there when they run.
     */
    @Override
    public void onClick(int position) {

        database.deleteListSong(arrListSong.get(position));
        database.deleteSongsOfList("list" + arrListSong.get(position).getiD());
        arrListSong.remove(position);
        adapter.notifyItemRemoved(position);

    }

    @Override
    public void clickEditName(String name, String id,int position) {
        database.updateNamePlayList(name,id);
        arrListSong.get(position).setNameList(name);
        adapter.notifyItemChanged(position);
    }

    /**
     * Handles the "UPDATE_PLAYLIST" broadcast by reloading all playlists from the database and
     * swapping in a new adapter.
     */
    private class UpdateListSong extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
                // Clears the list held by the current adapter before the field points to a freshly
                // loaded list.
                arrListSong.clear();
                arrListSong = getListSong();
                adapter = new RecycleViewListSongAdapter(arrListSong, getActivity(), PlayListFragment.this,PlayListFragment.this);
                rcvListSong.setAdapter(adapter);
        }
    }
}
