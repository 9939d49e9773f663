/*
 * Checks the screen that plays audio another app sends with a VIEW intent. One test looks up a
 * WAV's media-store id and opens its content URI, then checks the playback state, the loop-mode
 * cycle and the favourite toggle. The other serves a WAV from a local HTTP server and checks that
 * the screen streams it and shows its length. open first checks that the manifest's filter
 * resolves the intent to this screen, then builds the activity and lets the main looper run.
 */
package com.renterix.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.renterix.MusicTestBase;
import com.renterix.database.Database;
import com.renterix.model.MediaManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

/** Audio sent by another app. The screen is never stopped here: its onStop ends the process. */
@RunWith(RobolectricTestRunner.class)
public class PlayDataFromIntentActivityTest extends MusicTestBase {

    @Test
    public void aContentAudioUriPlaysWithLoopModesAndFavourite() throws Exception {
        File file = song("Sent");
        long id;
        // The provider row for the file is found by its path; if the provider held no row,
        // moveToFirst would fail and getLong would throw.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        PlayDataFromIntentActivity screen = open(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        MediaManager player = MediaManager.getInstance(app);
        assertEquals(1, player.getStatusRun());
        assertEquals("Sent.wav", text(screen, R.id.tv_name_song));

        StringBuilder modes = new StringBuilder();
        // Each tap appends the mode it leaves in place, so four taps give a four-digit string in
        // tap order.
        for (int i = 0; i < 4; i++) {
            click(screen, R.id.img_status_play);
            modes.append(player.getStatusPlay());
        }
        assertEquals("6574", modes.toString());

        click(screen, R.id.img_love);
        assertEquals(1, favourites());
        click(screen, R.id.img_love);
        assertEquals(0, favourites());
    }

    @Test
    public void anHttpUrlIsStreamedFromTheServer() throws Exception {
        byte[] body = wav(16000);
        // Port 0 lets the system pick a free port, which getAddress reads back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.wav", exchange -> {
            // The declared length equals the body, so the client reads exactly the WAV bytes and
            // then sees the end of the stream.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.wav";
            // the MediaPlayer shadow streams the URL: the length it reports is that of the WAV the server sends
            ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(url))
                    ? new ShadowMediaPlayer.MediaInfo(streamedMillis(url), 0) : null);
            PlayDataFromIntentActivity screen = open(Uri.parse(url));
            assertEquals(View.GONE, screen.findViewById(R.id.pb_load).getVisibility());
            assertEquals(url, text(screen, R.id.tv_name_song));
            // The served WAV has 16000 samples, which streamedMillis turns into 2000 ms, shown as
            // 00:02.
            assertEquals("00:02", text(screen, R.id.tv_time_end));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    /** Opens the screen as the system would for a VIEW of the audio (the manifest's filter must take it). */
    private PlayDataFromIntentActivity open(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/wav");
        // If no activity resolves, resolveActivity returns null and reading activityInfo fails the
        // test as well.
        assertEquals(PlayDataFromIntentActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        PlayDataFromIntentActivity screen = Robolectric.buildActivity(PlayDataFromIntentActivity.class, view).setup().get();
        // Lets work posted during creation run for 250 ms of main-looper time before the screen is
        // checked.
        idle();
        return screen;
    }

    private static int streamedMillis(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Drops the 44 header bytes and divides by 8 bytes per millisecond, since 8000
            // one-byte samples play each second; for example, 16044 bytes give 2000 ms. Failures
            // are rethrown unchecked so this can run inside the media-info lambda.
            return (in.readAllBytes().length - 44) / 8;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(PlayDataFromIntentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int favourites() {
        // Counts every row of the LoveSong table in the app's Data.db, the favourites; the cursor
        // is closed once it is counted.
        try (Cursor cursor = new Database(app, "Data.db", null, 1).getData("SELECT*FROM LoveSong")) {
            return cursor.getCount();
        }
    }
}
