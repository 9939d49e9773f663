/*
 * Lets the user tick library songs and store them in one playlist. onCreate opens the database,
 * reads the playlist row at the index passed in the intent and fills arrSong from MediaManager.
 * The same list instance is handed to the adapter. Taps flip each Song's select flag in that
 * shared list, and Done inserts every flagged song, then reports back and closes.
 */
package com.renterix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.adapter.RecycleViewSongOfAlbumAdapter;
import com.renterix.database.Database;
import com.renterix.model.ListSong;
import com.renterix.model.MediaManager;
import com.renterix.model.Song;
import com.renterix.onclick.EventClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds songs of the library to the playlist at the "potision" extra (its place among the ListSong rows): taps
 * choose songs, Done stores them, answers RESULT_OK and sends UPDATE_PLAYLIST.
 */
public class AddSongActivity extends AppCompatActivity implements EventClick {
    private final List<Song> arrSong = new ArrayList<>();
    private RecycleViewSongOfAlbumAdapter adapter;
    private Database database;
    private ListSong listSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song);
        // This opens "Data.db" at version 1.
        database = new Database(this, "Data.db", null, 1);
        // The "potision" key must match the one RecycleViewListSongAdapter writes. A missing extra
        // gives 0, the first ListSong row.
        listSong = getListSong(getIntent().getIntExtra("potision", 0));
        setTitle(listSong.getNameList());
        arrSong.addAll(MediaManager.getInstance(this).getAllMp3Update());
        // The adapter gets this same list, so select flags changed in onClick are what it draws
        // once notified.
        adapter = new RecycleViewSongOfAlbumAdapter(this, arrSong, this);
        RecyclerView rcvAddSong = findViewById(R.id.rcv_add_song);
        rcvAddSong.setLayoutManager(new LinearLayoutManager(this));
        rcvAddSong.setAdapter(adapter);
        findViewById(R.id.tv_done).setOnClickListener(v -> addChosenSongs());
    }

    private ListSong getListSong(int position) {
        // The cursor is closed by try-with-resources even when an exception is thrown. Column 0 is
        // read as the id, and columns 1 and 2 are passed to the ListSong constructor.
        try (Cursor cursor = database.getData("SELECT*FROM ListSong")) {
            cursor.moveToPosition(position);
            ListSong list = new ListSong(cursor.getString(1), cursor.getString(2));
            list.setiD(cursor.getString(0));
            return list;
        }
    }

    @Override
    public void onClick(int position) {
        arrSong.get(position).setSelect(!arrSong.get(position).isSelect());
        // Only the tapped row is rebound, which redraws its highlight from the new flag.
        adapter.notifyItemChanged(position);
    }

    private void addChosenSongs() {
        for (Song song : arrSong) {
            // Each selected song is inserted with its own call, and unselected songs are skipped.
            // If nothing is selected, no rows are written, but the result and the broadcast are
            // still sent.
            if (song.isSelect()) database.insertSongToList(listSong, song, getString(R.string.Song));
        }
        setResult(RESULT_OK);
        // setPackage limits the UPDATE_PLAYLIST broadcast to this app's own receivers.
        sendBroadcast(new Intent("UPDATE_PLAYLIST").setPackage(getPackageName()));
        finish();
    }
}
