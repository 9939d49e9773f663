/*
 * Fills the app's private folders with one audio file, one video file and an empty picture folder,
 * starts the library music, and walks the hub's three private tabs. It checks that the audio tab
 * lists the file and that playing it pauses the music, and that leaving the tab ends the private
 * player. It then checks that the empty picture tab shows the not-found view.
 */
package com.renterix.fragment;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.MusicTestBase;
import com.renterix.activity.FirstActivity;
import com.renterix.model.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrivateFragmentsTest extends MusicTestBase {

    @Test
    public void privateFoldersAreListedAndAnEmptyOneShowsTheEmptyState() throws Exception {
        File vault = new File(app.getFilesDir(), app.getString(R.string.root_directory));
        File memo = new File(vault, app.getString(R.string.root_audio) + "/memo.wav");
        File clip = new File(vault, app.getString(R.string.root_video) + "/clip.mp4");
        memo.getParentFile().mkdirs();
        clip.getParentFile().mkdirs();
        // 800 samples at 8 kHz make a tenth of a second of audio.
        Files.write(memo.toPath(), wav(800));
        Files.write(clip.toPath(), new byte[16]);
        new File(vault, app.getString(R.string.root_image)).mkdirs();
        // Registered under the file-URI form of the path so the MediaPlayer shadow can prepare it,
        // with a length of 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(memo)), new ShadowMediaPlayer.MediaInfo(100, 0));
        song("Alpha");
        MediaManager music = MediaManager.getInstance(app);
        // The music plays before the hub opens, so the private song has something to pause.
        music.play();
        FirstActivity hub = Robolectric.buildActivity(FirstActivity.class).setup().get();

        click(hub, R.id.tv_tab_audio);
        RecyclerView audio = hub.findViewById(R.id.rcv_audio_private);
        assertEquals(1, count(audio));
        assertEquals(View.GONE, hub.findViewById(R.id.ll_not_found).getVisibility());
        ShadowMediaPlayer[] privatePlayer = new ShadowMediaPlayer[1];
        // Catches the shadow of the next player created, the one the tap makes, so its state can
        // be checked after the tab switch. A one-slot array is used because a lambda can capture
        // only effectively final locals.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> privatePlayer[0] = shadow);
        clickRow(audio, 0, 0); // a private song plays: the music pauses
        assertEquals(3, music.getStatusRun());

        click(hub, R.id.tv_tab_video); // leaving the audio tab releases its player
        assertEquals(ShadowMediaPlayer.State.END, privatePlayer[0].getState());
        assertEquals(1, count(hub.findViewById(R.id.rcv_video_private)));

        click(hub, R.id.tv_tab_picture);
        assertEquals(0, count(hub.findViewById(R.id.rcv_picture_private)));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_not_found).getVisibility());
    }
}
