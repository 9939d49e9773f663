/*
 * Starts the library queue from the search screen's mini bar and skips to the next song. It then
 * taps the bar and checks that the player screen it starts shows that second song, with the singer
 * text the app shows for a song without an artist.
 */
package com.renterix.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.renterix.MusicTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMusicTest extends MusicTestBase {

    @Test
    public void theMiniBarOpensThePlayerOnTheSongPlaying() throws Exception {
        song("Alpha");
        song("Beta");
        startService();
        FirstActivity hub = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(hub, R.id.img_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(hub)).setup().get();
        idle();
        click(search, R.id.img_play_bar); // the queue starts as the library
        // Play starts the first song, Alpha; next moves the queue on to Beta, which the player
        // screen must then show.
        click(search, R.id.img_next_bar);

        click(search, R.id.ll_music_bar);
        MainActivityMusic player = Robolectric.buildActivity(MainActivityMusic.class, nextStarted(search)).setup().get();
        idle();
        assertEquals("Beta", ((TextView) player.findViewById(R.id.tv_name_song)).getText().toString());
        assertEquals("Unknow", ((TextView) player.findViewById(R.id.tv_name_singer)).getText().toString());
    }
}
