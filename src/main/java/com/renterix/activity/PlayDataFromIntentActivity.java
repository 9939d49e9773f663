/*
 * Plays one audio item handed to the activity by an incoming intent and shows a player screen for
 * it. onCreate turns the intent data into a Song, from a MediaStore id, a path resolved by
 * FileUtils, a path under external storage, or an http(s) URL loaded by the PlayMP3 background
 * task. That Song becomes the only entry in a MediaManager's list, and playback starts. Once
 * playback starts, a runnable reposts itself every 200 ms and redraws the titles, play state, seek
 * bar, favourite icon and loop icon from the manager. Button clicks change the manager's state,
 * and favourites live in a LoveSong database table that checkLove reads through an in-memory copy.
 */
package com.renterix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.adapter.RecycleViewSongOfAlbumAdapter;
import com.renterix.database.Database;
import com.renterix.model.MediaManager;
import com.renterix.model.Song;
import com.renterix.onclick.EventClick;
import com.renterix.utils.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayDataFromIntentActivity extends AppCompatActivity implements View.OnClickListener, EventClick {
    static int height2, height1;

    private ImageView mPlay, mLove, mNext, mPprevious, mStatusPlay, mMenu, imgBack, imgAvata;
    private TextView mSinger, mSong, mTimeDuration, mTimeEnd;
    private SeekBar sbDuration;
    private Intent intent;
    private Button btnOke;
    private ProgressBar pbLoad;
    private TranslateAnimation animate;
    private String path;
    private CardView llSongMain;
    private CircleImageView cimAvatar;
    private RecyclerView rcvSongMain;
    private RecycleViewSongOfAlbumAdapter adapter;
    /**
     * Formats millisecond values for the time labels; with a whole-hour time-zone offset, 185000
     * formats as 03:05.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * Static, so it is shared with the PlayMP3 task and kept across instances; each intent branch
     * that plays something assigns it, which is why several callers check it for null.
     */
    private static MediaManager manager;
    /**
     * 9 means upDateUI may start the spin animation; 8 means it has already been started for the
     * current play run.
     */
    private int statusRotate = 9;
    private List<Song> arrSong = new ArrayList<>();
    /**
     * While true, the next upDateUI call rewrites the singer, title and artwork for the current
     * entry and then clears it; track changes set it again.
     */
    private boolean isCreate = true;
    /**
     * Spins the artwork a full turn around its own centre; initView makes it linear, 10 s per turn
     * and repeating.
     */
    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    private Database database;
    /**
     * Favourites copied from the LoveSong table; checkLove reads only this list, so it is reloaded
     * after every insert or delete.
     */
    private List<Song> arrLoveSong = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_data_from_intent);
        // The database and views are set up before the intent is parsed, because the branches
        // below show pbLoad and start the refresh loop, which reads the views and arrLoveSong.
        initDataBase();
        initView();
        intent = getIntent();

        if (intent.getData() != null) {
            // content URIs are resolved to local audio; http and https URIs are streamed instead,
            // and any other scheme starts nothing here.
            if (intent.getScheme().equals("content")) {
                path = intent.getDataString();

                try {
                    path = URLDecoder.decode(path, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                path = path.replace("content://", "");

                String arrFullSplit[] = path.split("/");
                String suffix = arrFullSplit[arrFullSplit.length - 1];

                // A numeric last segment is treated as a MediaStore audio id
                if (checkParseToInt(suffix)) {
                    // A non-zero numeric segment is rebuilt into a MediaStore external audio URI
                    // and looked up; a segment of 0 is not used as an id and goes through
                    // FileUtils instead.
                    if (!suffix.equals("0")) {
                        path = "content://media/external/audio/media/";
                        path += arrFullSplit[arrFullSplit.length - 1];

                        Song song = getRealPathFromURI(Uri.parse(path));
                        manager = MediaManager.getInstance(getBaseContext());
                        // Clearing first leaves the shared manager holding exactly this one song,
                        // whatever list it held before.
                        manager.getArrSong().clear();
                        manager.getArrSong().add(song);
                        manager.play();
                        // Called on the main thread, so the runnable runs at once and then keeps
                        // reposting itself every 200 ms.
                        runOnUiThread(runnable);
                    } else {
                        path = "content://" + path;
                        // FileUtils maps the content URI to a file path, which is then unescaped
                        // again, %20 first, before the existence check.
                        path = FileUtils.getPath(getBaseContext(), Uri.parse(path));
                        path = path.replace("%20", " ");
                        try {
                            path = URLDecoder.decode(path, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (new File(path).exists()) {
                            Log.d("file", "ton tai");
                            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                            metadataRetriever.setDataSource(path);
                            // extractMetadata returns null for a missing tag, and appending an
                            // empty string turns that into the text "null", which the checks below
                            // look for.
                            String singer = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + "";
                            String nameSong = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) + "";

                            if (singer.equals("null")) {
                                singer = "Unknow";
                            }
                            if (nameSong.equals("null")) {
                                // Falls back to the last path segment, e.g. song.mp3 from
                                // /storage/emulated/0/Music/song.mp3.
                                String[] arr = path.split("/");
                                nameSong = arr[arr.length - 1];
                            }

                            Song song = new Song();
                            song.setPath(path);
                            song.setNameSong(nameSong);
                            song.setSinger(singer);
                            manager = MediaManager.getInstance(this);
                            manager.getArrSong().clear();
                            manager.getArrSong().add(song);
                            manager.play();
                            runOnUiThread(runnable);

                        } else {
                            // A missing file is only logged; no song is queued and no refresh loop
                            // is started.
                            Log.d("file_k", path);
                        }
                    }

                } else {
                    // Drop the authority and the first path segment, then resolve against external storage
                    String[] arrCut = path.split("/");
                    path = path.replace(arrCut[0] + "/", "");
                    path = path.replace(arrCut[1] + "/", "");

                    try {
                        path = URLDecoder.decode(path, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    path = path.replace("file://", "");
                    String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if (!path.startsWith("/")) {
                        path = "/" + path;
                    }
                    if (!path.contains(root_sd)) {
                        path = root_sd + "/" + path;
                    }
                    if (new File(path).exists()) {
                        Log.d("file", "ton tai");
                        // Any failure while reading tags or starting playback is caught and
                        // ignored here, so the screen gets no refresh loop.
                        try {
                            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                            metadataRetriever.setDataSource(path);
                            String singer = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + "";
                            String nameSong = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) + "";

                            if (singer.equals("null")) {
                                singer = "Unknow";
                            }
                            if (nameSong.equals("null")) {
                                String[] arr = path.split("/");
                                nameSong = arr[arr.length - 1];
                            }

                            Song song = new Song();
                            song.setPath(path);
                            song.setNameSong(nameSong);
                            song.setSinger(singer);
                            manager = MediaManager.getInstance(this);
                            manager.getArrSong().clear();
                            manager.getArrSong().add(song);
                            manager.play();
                            runOnUiThread(runnable);
                        } catch (Exception e) {

                        }
                    } else {
                        // When the storage-prefixed path is missing, the path is tried on its own:
                        // <root>//Music/song.mp3 becomes //Music/song.mp3, and dropping one slash
                        // gives /Music/song.mp3.
                        path = path.replace(root_sd, "");
                        if (path.contains("//")) {
                            path = path.substring(1);
                        }
                        if (new File(path).exists()) {
                            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                            Song song = new Song();
                            try {
                                metadataRetriever.setDataSource(path);
                                String singer = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + "";
                                String nameSong = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) + "";

                                if (singer.equals("null")) {
                                    singer = "Unknow";
                                }
                                if (nameSong.equals("null")) {
                                    String[] arr = path.split("/");
                                    nameSong = arr[arr.length - 1];
                                }
                                song.setPath(path);
                                song.setNameSong(nameSong);
                                song.setSinger(singer);

                            } catch (Exception e) {
                                song.setPath(path);
                                song.setNameSong("Unknow");
                                song.setSinger("Unknow");
                            }
                            manager = MediaManager.getInstance(this);
                            manager.getArrSong().clear();
                            manager.getArrSong().add(song);
                            manager.play();
                            runOnUiThread(runnable);

                        } else {
                            Toast.makeText(this, "sai path", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (intent.getData() != null && (intent.getScheme().equals("http")
                    || intent.getScheme().equals("https"))) {
                Log.d("AAAAAAA", intent.getDataString());
                // Streams get a new MediaManager instead of the shared instance; pbLoad stays
                // visible until PlayMP3 reports that playback began.
                manager = new MediaManager();
                pbLoad.setVisibility(View.VISIBLE);
                new PlayMP3().execute(intent);
            }
        }
        // Attached after whichever branch ran; completion sets status 2, so a later play tap calls
        // play() again instead of resuming.
        if (manager != null) {
            manager.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    manager.setStatusRun(2);
                }
            });
        }
    }

    /**
     * Returns whether the whole segment parses as an int; non-digits, an empty segment or a value
     * beyond the int range count as not numeric and send the path down the storage branch.
     */
    private boolean checkParseToInt(String suffix) {
        try {
            Integer.parseInt(suffix);
            Log.d("parseTrue", suffix);
            return true;
        } catch (Exception e) {
            Log.d("parseFalse", suffix);
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.exit(1);
    }

    private void initView() {
        cimAvatar = findViewById(R.id.cim_avatar);
        rotate.setDuration(10000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.INFINITE);
        pbLoad = findViewById(R.id.pb_load);
        imgBack = findViewById(R.id.img_back);
        // imgAvata and cimAvatar are looked up by the same id, so animation and image calls on
        // either act on one view.
        imgAvata = findViewById(R.id.cim_avatar);
        mLove = findViewById(R.id.img_love);
        mMenu = findViewById(R.id.img_menu);
        mNext = findViewById(R.id.img_next);
        mPlay = findViewById(R.id.img_play);
        mPprevious = findViewById(R.id.img_previous);
        mStatusPlay = findViewById(R.id.img_status_play);
        mSinger = findViewById(R.id.tv_name_singer);
        mSong = findViewById(R.id.tv_name_song);
        // Being selected lets the title scroll as a marquee when the layout sets that ellipsize
        // mode.
        mSong.setSelected(true);
        llSongMain = findViewById(R.id.ll_song_main);
        btnOke = findViewById(R.id.btn_oke);
        rcvSongMain = findViewById(R.id.rcv_song_of_main);
        mTimeEnd = findViewById(R.id.tv_time_end);
        mTimeDuration = findViewById(R.id.tv_time_duration);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // The artwork is a square sized against half the screen height: on a 1080x2340 portrait
        // screen the half height is 1170, larger than the width, so the side is 90% of 1080, which
        // is 972 px; on 2340x1080 landscape the side is 540 px.
        int height = display.getHeight() / 2;
        if (width > height) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height, height);
            params.gravity = Gravity.CENTER;
            cimAvatar.setLayoutParams(params);
            cimAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 90 / 100, width * 90 / 100);
            params.gravity = Gravity.CENTER;
            cimAvatar.setLayoutParams(params);
            cimAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        imgBack.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mLove.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mPprevious.setOnClickListener(this);
        mStatusPlay.setOnClickListener(this);
        btnOke.setOnClickListener(this);
        sbDuration = findViewById(R.id.sb_duration);
        sbDuration.setProgress(0);
        sbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in whole seconds (see upDateSeekBar), so it is scaled back to
                // milliseconds; releasing at 95 seeks to 95000 ms, and the seek happens only when
                // the touch ends.
                manager.getMediaPlayer().seekTo(seekBar.getProgress() * 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_equalize:
                startActivity(new Intent(this, EqualizeActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            // The play button follows statusRun: 2 (finished) replays with play(), 3 (paused)
            // resumes with start(), and 1 (playing) pauses and stops the spin.
            case R.id.img_play:
                if (manager != null) {
                    if (manager.getStatusRun() == 2) {
                        manager.play();
                        cimAvatar.startAnimation(rotate);
                    } else if (manager.getStatusRun() == 3) {
                        manager.start();
                        cimAvatar.startAnimation(rotate);
                    } else if (manager.getStatusRun() == 1) {
                        manager.pause();
                        rotate.cancel();
                    }
                }
                break;
            case R.id.img_love:
                // The list is reloaded before testing, so the toggle sees the table as it is now;
                // a song counts as a favourite when its path matches a stored row.
                arrLoveSong = getListLoveSong();
                if (checkLove(manager.getArrSong().get(manager.getPotision())) == true) {
                    database.deleteSong(manager.getArrSong().get(manager.getPotision()));
                    arrLoveSong = getListLoveSong();
                    Toast.makeText(this, getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
                } else {
                    database.insertSong(manager.getArrSong().get(manager.getPotision()));
                    arrLoveSong = getListLoveSong();
                    Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_menu:
                arrSong = manager.getArrSong();
                // The panel shows the manager's own song list, and the adapter gets this activity
                // as its EventClick listener, so row taps arrive in onClick(int).
                adapter = new RecycleViewSongOfAlbumAdapter(this, arrSong, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                rcvSongMain.setLayoutManager(linearLayoutManager);
                rcvSongMain.setAdapter(adapter);
                llSongMain.setVisibility(View.VISIBLE);
                // Slides the panel up from one panel-height below into place over 500 ms and keeps
                // it at the end position.
                animate = new TranslateAnimation(0, 0, llSongMain.getHeight(), 0);
                animate.setDuration(500);
                animate.setFillAfter(true);
                llSongMain.startAnimation(animate);
                break;
            case R.id.img_next:
                if (intent.getScheme().equals("content")) {
                    if (manager.getStatusRun() != 3) {
                        manager.getStatusRun();
                    }
                    // For content playback the manager moves to the next entry, and isCreate makes
                    // the next refresh show that entry's labels.
                    manager.next();
                    isCreate = true;
                } else if (intent.getScheme().equals("https")) {
                    // An https stream is the only entry, so next and previous reset the player and
                    // prepare the same URL again, synchronously on the main thread.
                    manager.getMediaPlayer().reset();
                    try {
                        manager.getMediaPlayer().setDataSource(intent.getDataString());
                        manager.getMediaPlayer().prepare();
                        manager.getMediaPlayer().start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_previous:
                if (intent.getScheme().equals("content")) {
                    if (manager.getStatusRun() == 3
                            || manager.getStatusRun() == 2) {
                        imgAvata.startAnimation(rotate);
                    }
                    // The current entry is unmarked before the manager moves back.
                    manager.getArrSong().get(manager.getPotision()).setSelect(false);
                    manager.previous();
                    isCreate = true;
                } else if (intent.getScheme().equals("https")) {
                    manager.getMediaPlayer().reset();
                    try {
                        manager.getMediaPlayer().setDataSource(intent.getDataString());
                        manager.getMediaPlayer().prepare();
                        manager.getMediaPlayer().start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_status_play:
                if (manager != null) {
                    // Each tap moves statusPlay through 4, 6, 5, 7 and back to 4, with the Loop,
                    // Loop_One, Random and Not_Loop strings for 4, 6, 5 and 7; any other value
                    // resets to 4.
                    if (manager.getStatusPlay() == 4) {
                        manager.setStatusPlay(6);
                        Toast.makeText(this, getString(R.string.Loop_One), Toast.LENGTH_SHORT).show();
                    } else if (manager.getStatusPlay() == 6) {
                        manager.setStatusPlay(5);
                        Toast.makeText(this, getString(R.string.Random), Toast.LENGTH_SHORT).show();
                    } else if (manager.getStatusPlay() == 5) {
                        manager.setStatusPlay(7);
                        Toast.makeText(this, getString(R.string.Not_Loop), Toast.LENGTH_SHORT).show();
                    } else {
                        manager.setStatusPlay(4);
                        Toast.makeText(this, getString(R.string.Loop), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_oke:
                // Starts the slide-down from 0 to the panel's height, then hides the panel right
                // away.
                animate = new TranslateAnimation(0, 0, 0, llSongMain.getHeight());
                animate.setDuration(700);
                llSongMain.startAnimation(animate);
                llSongMain.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(int position) {
        // The tapped index is stored before any branch runs, so play() or the stream restart acts
        // on the chosen entry.
        manager.setPotision(position);
        if (intent.getDataString().equals("content")) {
            manager.play();
        } else if (intent.getDataString().equals("https")) {
            manager.getMediaPlayer().reset();
            try {
                manager.getMediaPlayer().setDataSource(intent.getDataString());
                manager.getMediaPlayer().prepare();
                manager.getMediaPlayer().start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            manager.play();
        }
        isCreate = true;
    }

    /**
     * Reads the display name, file path and artist of the first row the URI returns into a new
     * Song; the image and audio column constants used here name shared media columns, and the URI
     * is expected to match at least one row.
     */
    public Song getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DISPLAY_NAME
                , MediaStore.Images.Media.DATA, MediaStore.Audio.Media.ARTIST};
        Cursor cursor = getBaseContext().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int name_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int singer = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
        cursor.moveToFirst();
        Song song = new Song();
        song.setNameSong(cursor.getString(name_index));
        song.setPath(cursor.getString(column_index));
        song.setSinger(cursor.getString(singer));
        return song;
    }

    /**
     * Redraws the screen from the manager's current entry; text and artwork change only while
     * isCreate is set, while the icons, seek bar and spin state are refreshed on every tick.
     */
    private void upDateUI() {
        if (isCreate == true) {
            mSinger.setText(manager.getArrSong().get(manager.getPotision()).getSinger());
            mSong.setText(manager.getArrSong().get(manager.getPotision()).getNameSong());
            imgAvata.setImageResource(R.drawable.icon_app);
            isCreate = false;
        }
        // The play button shows the pause image only while status is 1 (playing), and the play
        // image for 2 or 3.
        if (manager.getStatusRun() == 3) {
            mPlay.setImageResource(R.drawable.play);
        } else if (manager.getStatusRun() == 1) {
            mPlay.setImageResource(R.drawable.pause);
        } else if (manager.getStatusRun() == 2) {
            mPlay.setImageResource(R.drawable.play);
        }
        upDateSeekBar();
        if (checkLove(manager.getArrSong().get(manager.getPotision())) == true) {
            mLove.setImageResource(R.drawable.love);
        } else {
            mLove.setImageResource(R.drawable.not_love);
        }
        if (manager.getStatusPlay() == 4) {
            mStatusPlay.setImageResource(R.drawable.loop);
        } else if (manager.getStatusPlay() == 7) {
            mStatusPlay.setImageResource(R.drawable.not_loop);
        } else if (manager.getStatusPlay() == 5) {
            mStatusPlay.setImageResource(R.drawable.random);
        } else {
            mStatusPlay.setImageResource(R.drawable.loop_one);
        }
        // The spin starts once per play run: status 1 with statusRotate 9 starts it and sets 8. If
        // the view's current animation is no longer rotate while playing, statusRotate returns to
        // 9 so the next tick restarts it, and any status other than 1 cancels it.
        if (manager.getStatusRun() == 1 && statusRotate == 9) {
            imgAvata.startAnimation(rotate);
            statusRotate = 8;
        }
        if (cimAvatar.getAnimation() != rotate) {
            if (manager.getStatusRun() == 1) {
                statusRotate = 9;
            }
        }
        if (manager.getStatusRun() != 1) {
            rotate.cancel();
        }
    }

    private void upDateSeekBar() {
        // The seek bar counts whole seconds: a 185000 ms track gets max 185. After completion
        // (status 2), progress and elapsed time keep their last values.
        sbDuration.setMax(manager.getMediaPlayer().getDuration() / 1000);
        if (manager.getStatusRun() != 2) {
            sbDuration.setProgress(manager.getMediaPlayer().getCurrentPosition() / 1000);
            mTimeDuration.setText(simpleDateFormat.format(manager.getMediaPlayer().getCurrentPosition()) + "");
        }
        mTimeEnd.setText(simpleDateFormat.format(manager.getMediaPlayer().getDuration()).toString() + "");
    }

    Handler handler = new Handler();
    /**
     * Runs on the main looper and posts itself again 200 ms later on every run, even when there is
     * nothing to draw yet.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (manager != null) {
                if (manager.getArrSong().size() > 0) {
                    upDateUI();
                }
            }
            handler.postDelayed(runnable, 200);
        }
    };

    private List<Song> getListLoveSong() {
        List<Song> love = new ArrayList<>();
        // Columns 0 to 2 are path, name_song and singer, in the order the table was created; the
        // image column is not read.
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setPath(cursor.getString(0));
            song.setNameSong(cursor.getString(1));
            song.setSinger(cursor.getString(2));
            love.add(song);
        }
        return love;
    }

    /**
     * Matches by path alone against the cached list, so other tag values do not matter; an empty
     * cache gives false.
     */
    public boolean checkLove(Song song) {
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void initDataBase() {
        // Creates the LoveSong table if absent and fills the cache before any refresh can call
        // checkLove.
        database = new Database(this, "Data.db", null, 1);
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200)" +
                ", singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Prepares and starts a network stream off the main thread; with no tags read, the URL is used
     * as the song's path, title and singer.
     */
    class PlayMP3 extends AsyncTask<Intent, Intent, Void> {

        @Override
        protected Void doInBackground(Intent... file) {
            try {
                // The manager's list is cleared and refilled on the background thread before the
                // refresh loop starts reading it.
                manager.getArrSong().clear();
                Song song = new Song();
                song.setPath(file[0].getDataString());
                song.setNameSong(file[0].getDataString());
                song.setSinger(file[0].getDataString());
                manager.getArrSong().add(song);
                manager.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                manager.getMediaPlayer().setDataSource(file[0].getDataString());
                // prepare blocks until the stream is ready to play, which is why this runs in the
                // background.
                manager.getMediaPlayer().prepare();
                manager.getMediaPlayer().start();
                // Progress is published only once playback has really started; otherwise pbLoad
                // stays visible.
                if (manager.getMediaPlayer().isPlaying()) {
                    publishProgress(file);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Intent... values) {
            super.onProgressUpdate(values);
            mSong.setText(values[0].getDataString());

            mSinger.setText(values[0].getDataString());
            manager.setStatusRun(1);
            imgAvata.setImageResource(R.drawable.icon_app);
            pbLoad.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The refresh loop starts when the task ends, even if preparing failed, and then draws
            // from the one-song list.
            runOnUiThread(runnable);
        }
    }
}
