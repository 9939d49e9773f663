/*
 * Lets the user search the device's song library by title, ignoring case and accents, and play,
 * favorite, unfavorite or delete the results, while a bottom bar mirrors the bound playback
 * service. onCreate opens the database, loads favorites and the library and registers a broadcast
 * receiver; once storage permission is granted it starts and binds the service and begins a 50 ms
 * loop that polls the service to redraw the bar. Each change of the query cancels the running
 * background scan and starts a new one, which fills a fresh arrSearch and rebinds the adapter.
 * Tapping a result hands arrSearch itself to the service as its queue, so deleting later must keep
 * the queue position consistent. Favorites and recently played songs live in database tables and
 * are reloaded into in-memory lists after each change.
 */
package com.renterix.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privenex.polarisoffice6.R;
import com.renterix.adapter.RecycleViewSongAdapter;
import com.renterix.constant.Const;
import com.renterix.database.Database;
import com.renterix.model.MediaManager;
import com.renterix.model.Song;
import com.renterix.onclick.AddToLove;
import com.renterix.onclick.DeleteFavorite;
import com.renterix.onclick.DeleteFromList;
import com.renterix.onclick.EventClick;
import com.renterix.onclick.UpdateData;
import com.renterix.service.MyService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the adapter's callback target for taps, favorite changes, list removal and deletion, and
 * as the click listener for the music bar; each callback receives a position in arrSearch.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener,EventClick,AddToLove,DeleteFavorite,DeleteFromList,UpdateData {

    /**
     * The full library, read once in initDataBase. Every search scans this list.
     */
    private List<Song>arrSong=new ArrayList<>();
    /**
     * Current search results and the adapter's backing list. onPreExecute swaps in a new list per
     * search, and onClick(int) can give this exact object to the service as its queue.
     */
    private List<Song>arrSearch=new ArrayList<>();
    /**
     * In-memory copy of the recently played table, refreshed by checkRecently before each size
     * test.
     */
    private List<Song>arrRecetly=new ArrayList<>();
    /**
     * In-memory copy of the LoveSong table, which checkLove scans; it is reloaded after each
     * insert or delete.
     */
    private List<Song>arrLoveSong=new ArrayList<>();
    private Database database;
    private LinearLayout llMusicBar;
    private ImageView imgPlay,imgNext,imgLove,imgBack;
    private TextView tvnameSongBar,tvSingerBar;
    private CircleImageView cimgAvata;
    private MyService myService;
    private RecyclerView rcvSongSearch;
    private RecycleViewSongAdapter adapter;
    private SearchView searchView;
    private MediaManager mediaManager;
    /**
     * When true, the next upDateUI tick redraws title, singer and cover and records the song as
     * recently played. It is set on start, restart, next, tapping a result and the ACTION_FOCUS
     * broadcast.
     */
    private boolean isCreate=true;
    private IntentFilter intentFilter=new IntentFilter();
    private UpdateFocus updateFocus;
    /**
     * The list is reloaded first so favorites changed on another screen are seen; a song counts as
     * already favorited when its path matches.
     */
    @Override
    public void callBackAddLove(int potision) {
        arrLoveSong=getListLoveSong();
        if(checkLove(arrSearch.get(potision))==false) {
            database.insertSong(arrSearch.get(potision));
            arrLoveSong=getListLoveSong();
            Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, getString(R.string.The_song_already_exists_in_the_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes only when the path is found among favorites, then reloads the list so checkLove and
     * the bar icon agree with the table.
     */
    @Override
    public void callBackDeleteFavorite(int potision) {
        if(checkLove(arrSearch.get(potision))==true) {
            database.deleteSong(arrSearch.get(potision));
            arrLoveSong=getListLoveSong();
            Toast.makeText(this, getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, getString(R.string.Songs_do_not_exist_in_favorites), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the row from the on-screen results only; the library, the database and the file are
     * not touched.
     */
    @Override
    public void callBackDeleteFromList(int potision) {
        arrSearch.remove(potision);
        adapter.notifyItemRemoved(potision);
    }

    /**
     * Refuses when obj has the same path as the song the service is on. Otherwise it removes the
     * song from the library, the results, the player queue, favorites and recently played, deletes
     * the MediaStore entry and reloads the service's library.
     */
    @Override
    public void callBackUpdateData(Song obj, int potision) {
        if (myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath().equals(obj.getPath()) == false) {
            // The library that every search filters drops it too.
            arrSong.remove(obj);
            // This is an identity check, not a comparison of contents. It is true when the
            // player's queue is this very list object, so positions in arrSearch can be used
            // directly as queue indexes, and removing from arrSearch removes from the queue.
            if (arrSearch == myService.getMediaManager().getArrSong()) {
                // Removing an item before the current one shifts the current song down by one.
                // Example: current index 5, delete at 2, so the index becomes 4 and the same song
                // stays current.
                if (potision < myService.getMediaManager().getPotision()) {
                    myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                    arrSearch.remove(potision);
                    adapter.notifyItemRemoved(potision);
                } else {
                    arrSearch.remove(potision);
                    adapter.notifyItemRemoved(potision);
                }
                // Only the first favorite with a matching path is removed, from both the table and
                // the cached list.
                for(int i=0;i<arrLoveSong.size();i++){
                    if(arrLoveSong.get(i).getPath().equals(obj.getPath())){
                        database.deleteSong(obj);
                        arrLoveSong.remove(i);
                        break;
                    }
                }

                for(int i=0;i<arrRecetly.size();i++){
                    if(arrRecetly.get(i).getPath().equals(obj.getPath())){
                        database.deleteSongFromRecently(obj);
                        arrRecetly.remove(i);
                        break;
                    }
                }
                Const.deleteFileFromMediaStore(getContentResolver(), new File(obj.getPath()));
                // Reloads the service's full library after the MediaStore entry is gone, so it no
                // longer lists the deleted file.
                myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
            } else {
                // Here the queue is a different list, so the song is located in it by path rather
                // than by its position in arrSearch.
                for (int i = 0; i < myService.getMediaManager().getArrSong().size(); i++) {
                    if (myService.getMediaManager().getArrSong().get(i).getPath().equals(obj.getPath())) {
                        // Same shift as above: for a match at i below the current index, the index
                        // is lowered first. Example: current 3, match at 1, the index becomes 2.
                        if (i < myService.getMediaManager().getPotision()) {
                            myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                            myService.getMediaManager().getArrSong().remove(i);
                        } else {
                            myService.getMediaManager().getArrSong().remove(i);
                        }
                        break;
                    }
                }
                // The results list is separate from the queue in this branch, so it is updated on
                // its own.
                arrSearch.remove(potision);
                adapter.notifyItemRemoved(potision);
                for(int i=0;i<arrLoveSong.size();i++){
                    if(obj.getPath().equals(arrLoveSong.get(i).getPath())){
                        database.deleteSong(obj);
                        arrLoveSong.remove(i);
                        break;
                    }
                }

                for(int i=0;i<arrRecetly.size();i++){
                    if(obj.getPath().equals(arrRecetly.get(i).getPath())){
                        database.deleteSongFromRecently(obj);
                        arrRecetly.remove(i);
                        break;
                    }
                }
                Const.deleteFileFromMediaStore(getContentResolver(), new File(obj.getPath()));

                myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());

            }
        } else {
            Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives ACTION_FOCUS, registered in initDataBase, and only raises isCreate so the next tick
     * redraws the bar.
     */
    private class UpdateFocus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FOCUS".equals(intent.getAction())) {
                isCreate=true;
            }
        }
    }

    /**
     * myService stays null until the bind completes; every use elsewhere either checks for null or
     * sits in a try block. A disconnect leaves the reference unchanged.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            myService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Created on the main thread, so posted runnables run on the UI thread and may touch views.
     */
    Handler handler=new Handler();
    // Refreshes the music bar every 50 ms while the service is bound
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(myService!=null) {
                upDateUI();
            }
            // Reposts itself whatever the service state, so the loop runs until onDestroy removes
            // it.
            handler.postDelayed(runnable,50);
        }
    };

    /**
     * The text, the cover and the recently played entry are redone only when isCreate is set or
     * the service reports a new cover; the play and love icons are set on every tick.
     */
    private void upDateUI(){
        // Any exception, for example an index out of range on an empty queue, is swallowed and the
        // bar keeps its last state.
        try {
            if (myService != null) {
                if (isCreate == true||myService.isNeedUpdateAvata()==true) {
                    loadImage();
                    tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
                    tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
                    isCreate = false;
                    myService.setNeedUpdateAvata(false);
                    // Runs once per full redraw, so a song is recorded when it becomes current,
                    // not on every tick.
                    addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                }
                // Status 1 shows the pause icon; every other status shows play.
                if (myService.getMediaManager().getStatusRun() == 1) {
                    imgPlay.setImageResource(R.drawable.pause);
                } else {
                    imgPlay.setImageResource(R.drawable.play);
                }
                if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())) == true) {
                    imgLove.setImageResource(R.drawable.love);
                } else {
                    imgLove.setImageResource(R.drawable.not_love);
                }
            }
        } catch (Exception e){
        }
    }

    /**
     * This first instance is never executed; onQueryTextChange cancels it and replaces it before
     * the first search.
     */
    SearchAsyntask searchAsyntask=new SearchAsyntask();

    /**
     * getPermisstion comes last because it may start the loop, which needs the views from initView
     * and the lists from initDataBase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initDataBase();
        initView();
        getPermisstion();
    }

    /**
     * The LoveSong table is created if absent before getListLoveSong queries it. The receiver
     * registered here is unregistered in onDestroy.
     */
    private void initDataBase(){
        database=new Database(this,"Data.db",null,1);
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong=getListLoveSong();
        mediaManager=new MediaManager(this);
        arrSong=mediaManager.getAllMp3Update();
        updateFocus=new UpdateFocus();
        intentFilter.addAction("ACTION_FOCUS");
        registerReceiver(updateFocus,intentFilter);
    }

    /**
     * On an empty table, moveToFirst fails and isAfterLast is already true, so the method returns
     * an empty list. "&#39;" in stored text is turned back into an apostrophe. The image column is
     * not read.
     */
    private List<Song> getListLoveSong(){
        List<Song>arrSong=new ArrayList<>();
        // Columns are read by index 0 to 2, matching path, name_song and singer in the CREATE
        // statement.
        Cursor cursorLove=database.getData("SELECT*FROM LoveSong");
        cursorLove.moveToFirst();
        while(cursorLove.isAfterLast()==false){
            Song mySong=new Song();
            String path=cursorLove.getString(0);
            if(path.contains("&#39;")==true){
                path=path.replace("&#39;","\'");
            }
            mySong.setPath(path);
            String name_song=cursorLove.getString(1);
            if(name_song.contains("&#39;")==true){
                name_song=name_song.replace("&#39;","\'");
            }
            mySong.setNameSong(name_song);
            String singer=cursorLove.getString(2);
            if(singer.contains("&#39;")==true){
                singer=singer.replace("&#39;","\'");
            }
            mySong.setSinger(singer);
            arrSong.add(mySong);
            cursorLove.moveToNext();
        }
        return arrSong;
    }

    /**
     * Views are looked up once; the four bar controls and the bar itself share this activity's
     * onClick.
     */
    private void initView(){
        searchView=(SearchView) findViewById(R.id.sv_search);
        llMusicBar=(LinearLayout)findViewById(R.id.ll_music_bar);
        llMusicBar.setOnClickListener(this);
        rcvSongSearch=(RecyclerView)findViewById(R.id.rcv_Song_search);
        tvnameSongBar=(TextView)findViewById(R.id.tv_name_song_bar);
        tvnameSongBar.setSelected(true);
        tvSingerBar=(TextView)findViewById(R.id.tv_name_singer_bar);
        cimgAvata=(CircleImageView) findViewById(R.id.cimg_avata);
        imgLove=(ImageView)findViewById(R.id.img_love_bar);
        imgNext=(ImageView)findViewById(R.id.img_next_bar);
        imgPlay=(ImageView)findViewById(R.id.img_play_bar);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgPlay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvSongSearch.setLayoutManager(linearLayoutManager);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting starts no new scan; it only rebinds a new adapter to whatever
                // arrSearch holds now.
                adapter=new RecycleViewSongAdapter(arrSearch,SearchActivity.this,SearchActivity.this,SearchActivity.this,SearchActivity.this,SearchActivity.this,"RECENTLY",SearchActivity.this);
                rcvSongSearch.setAdapter(adapter);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Cancelling first means an earlier scan stops publishing, and onProgressUpdate
                // drops any update it already queued.
                searchAsyntask.cancel(true);
                // An empty query clears the results in place and refreshes the adapter if one
                // exists.
                if(s.equals("")){
                    arrSearch.clear();
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    searchAsyntask.cancel(true);
                    searchAsyntask=new SearchAsyntask();
                    searchAsyntask.execute(s);
                }
                return true;
            }
        });
        // Opens the search field expanded and focused, so typing can begin at once.
        searchView.setIconified(false);
        searchView.setFocusable(true);
        searchView.requestFocus();
    }
    /**
     * Request code 100 is matched in onRequestPermissionsResult; when permission is already held,
     * the service and loop start right away.
     */
    private void getPermisstion() {
        int checkEXST = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (checkEXST != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            startMyService();
            // Called on the UI thread, so this runs the runnable at once, and it then keeps
            // reposting itself.
            runOnUiThread(runnable);
        }
    }

    private void startMyService() {
        Intent intent = new Intent(SearchActivity.this, MyService.class);
        startService(intent);
        startBoundService();
    }

    private void startBoundService() {
        Intent intent = new Intent(SearchActivity.this, MyService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other result, including denial or an empty grantResults, shows the toast; the
        // service is never started and myService stays null.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMyService();
            runOnUiThread(runnable);
        } else {
            Toast.makeText(this, "Khong co quyen", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan of the cached favorites by path; it is only as current as the last reload of
     * arrLoveSong.
     */
    public boolean checkLove(Song obj) {
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if(arrLoveSong.get(i).getPath().equals(obj.getPath())==true){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_music_bar:
                // Opens the full player screen over this one with a slide-up animation.
                Intent intent = new Intent(SearchActivity.this, MainActivityMusic.class);
                startActivity(intent);
                overridePendingTransition(R.anim.up_animation, R.anim.fade_animation);
                break;
            case R.id.img_next_bar:
                try {
                    // The current song's select flag is cleared before moving on, so the adapter
                    // no longer marks it; exceptions, such as a null service, are swallowed.
                    myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
                    myService.getMediaManager().next();
                    myService.updateNotification();
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                    isCreate=true;
                } catch (Exception e) {
                }
                break;
            case R.id.img_play_bar:
                // Without the storage permission, or before it connects, there is no service to play.
                if (myService == null) {
                    break;
                }
                // Status 1 calls pause, status 2 calls play, status 3 calls start; any other
                // status changes nothing, but the notification is still refreshed.
                if (myService.getMediaManager().getStatusRun() == 1) {
                    myService.getMediaManager().pause();
                } else if (myService.getMediaManager().getStatusRun() == 2) {
                    myService.getMediaManager().play();
                } else if (myService.getMediaManager().getStatusRun() == 3) {
                    myService.getMediaManager().start();
                }
                myService.updateNotification();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_love_bar:
                try {
                    // Reloaded first so the toggle acts on the table's current state, not a stale
                    // cache.
                    arrLoveSong = getListLoveSong();
                    if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())) == true) {
                        database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Delete_favorite), Toast.LENGTH_SHORT).show();

                    } else {
                        database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Add_To_Favorited), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * Makes arrSearch the service's queue, which is what makes the identity test in
     * callBackUpdateData succeed until the next search replaces arrSearch.
     */
    @Override
    public void onClick(int potision) {
        myService.getMediaManager().setArrSong(arrSearch);
        myService.getMediaManager().setPotision(potision);
        myService.getMediaManager().play();
        myService.updateNotification();
        isCreate=true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the query string and publishes matching songs one at a time; it returns nothing.
     */
    private class SearchAsyntask extends AsyncTask<String,Song,Void>{

        @Override
        protected Void doInBackground(String... strings) {
            // The query goes through the same folding as titles. Example: "Sơn" becomes "son" as
            // the horn mark is stripped after NFD, and "Đen" becomes "đen", then "den" via the đ
            // replacement.
            String type=strings[0].toLowerCase();
            String name2=covertStringToURL(type);
            // publishProgress runs once per library song, with the song when it matches, and each
            // update rebinds the adapter to arrSearch. Matches therefore appear while the scan is
            // still running. Only the UI thread changes arrSearch.
            for (int i=0;i< arrSong.size();i++){
                String nameSong=covertStringToURL(arrSong.get(i).getNameSong().toLowerCase());
                Log.d("cccc",nameSong);
                if(nameSong.contains(name2)==true){
                    publishProgress(arrSong.get(i));
                } else {
                    publishProgress();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arrSearch=new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(Song... values) {
            super.onProgressUpdate(values);
            // An update still queued when the task was cancelled belongs to an older query.
            if (isCancelled()) {
                return;
            }
            arrSearch.addAll(Arrays.asList(values));
            // A new adapter is built on every update, including the empty ones, so the list is
            // redrawn as the scan proceeds.
            adapter=new RecycleViewSongAdapter(arrSearch,SearchActivity.this,SearchActivity.this,SearchActivity.this,SearchActivity.this,SearchActivity.this,"RECENTLY",SearchActivity.this);
            rcvSongSearch.setAdapter(adapter);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads the current queue song's cover into the round avatar, falling back to the app icon
     * when loading fails.
     */
    public void loadImage(){
        Glide.with(getBaseContext()).load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong()).error(R.drawable.icon_app).into(cimgAvata);
    }

    /**
     * Favorites may have changed on another screen, so they are reloaded, and isCreate forces a
     * full bar redraw.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        arrLoveSong=getListLoveSong();
        isCreate=true;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * checkRecently also refreshes arrRecetly, so the size test reads the table's current count.
     * Below 30 rows the song is just inserted; at 30 or more, the last row read is deleted first.
     * Example: 30 rows, so arrRecetly.get(29) is removed, then the new song is added.
     */
    public void addSongToRecently(Song mySong){
        if (checkRecently(mySong)==false) {
            if(arrRecetly.size()>=0&&arrRecetly.size()<30) {
                database.insertSongToRecently(mySong);
            }else {
                database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size()-1));
                database.insertSongToRecently(mySong);
            }
        }
    }

    /**
     * Reloads arrRecetly from the database as a side effect, then matches by path.
     */
    public boolean checkRecently(Song obj) {
        arrRecetly = getAllRecently();
        for (int i = 0; i < arrRecetly.size(); i++) {
            if (obj.getPath().equals(arrRecetly.get(i).getPath()) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes rows like getListLoveSong but also reads column 3 and stores it as the song's image
     * URI.
     */
    public List<Song> getAllRecently() {
        List<Song> arr = new ArrayList<>();
        Cursor cursorRecently = database.getAllRecently();
        cursorRecently.moveToFirst();
        while (cursorRecently.isAfterLast() == false) {
            Song mySong = new Song();
            String path = cursorRecently.getString(0);
            if (path.contains("&#39;") == true) {
                path = path.replace("&#39;", "\'");
            }

            String nameSong = cursorRecently.getString(1);
            if (nameSong.contains("&#39;") == true) {
                nameSong = nameSong.replace("&#39;", "\'");
            }
            String singer = cursorRecently.getString(2);
            if (singer.contains("&#39;") == true) {
                singer = singer.replace("&#39;", "\'");
            }

            String imgSong = cursorRecently.getString(3);

            mySong.setPath(path);
            mySong.setSinger(singer);
            mySong.setNameSong(nameSong);
            mySong.setImgSong(Uri.parse(imgSong));
            arr.add(mySong);
            cursorRecently.moveToNext();
        }
        return arr;
    }

    /**
     * Strips accents by NFD decomposition and removal of combining marks, lowercases, and maps đ,
     * which has no decomposition, to d. Any exception returns an empty string.
     */
    public String covertStringToURL(String str){
        try{
            String s = Normalizer.normalize(str, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            String result = pattern.matcher(s).replaceAll("").toLowerCase().replaceAll("đ","d");
            return result;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * The closing slide animation is set after super.finish, so back-button closes use it too.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation,R.anim.up_close_animation);
    }

    /**
     * Stops the polling loop and unregisters the receiver; unbinding happens only when the
     * connection has delivered a service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        unregisterReceiver(updateFocus);
        if (myService != null) {
            unbindService(connection);
        }
    }
}
