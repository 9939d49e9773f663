/*
 * Drives the search screen against real WAV songs in storage. A query filters the library, and
 * rows play through the service's player and the mini bar's next, pause and favourite buttons. The
 * row menu deletes any file except the one playing. Other tests check that a delete while the
 * library queue plays changes only the results and the queue, that destroying the screen unbinds
 * the service and unregisters its receiver, and that the play button stays inert without the
 * storage permission.
 */
package com.renterix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.MusicTestBase;
import com.renterix.database.Database;
import com.renterix.model.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends MusicTestBase {

    @Test
    public void foundSongsPlayThroughTheServiceAndTheMiniBar() throws Exception {
        File alpha = song("Alpha Song");
        File beta = song("Beta Song");
        song("Gamma Tune");
        MediaManager player = startService().getMediaManager();
        FirstActivity hub = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(hub, R.id.img_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(hub)).setup().get();
        idle();

        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("SONG", false);
        RecyclerView results = search.findViewById(R.id.rcv_Song_search);
        idle();
        // The uppercase query SONG matched Alpha Song and Beta Song but not Gamma Tune, so the
        // filter ignores case.
        assertEquals(2, count(results));

        // Row 0 is Alpha Song; tapping the row itself, not a child view, starts it.
        clickRow(results, 0, 0);
        assertTrue(player.getMediaPlayer().isPlaying());
        assertEquals("Alpha Song", barText(search));
        click(search, R.id.img_next_bar);
        assertEquals("Beta Song", barText(search));
        click(search, R.id.img_play_bar);
        assertEquals(3, player.getStatusRun());
        assertFalse(player.getMediaPlayer().isPlaying());

        click(search, R.id.img_love_bar);
        assertEquals(1, favourites());
        click(search, R.id.img_love_bar);
        assertEquals(0, favourites());

        // the playing song (Beta) can't be deleted; another one can, and the list and the queue follow
        delete(results, 1);
        assertEquals(search.getString(R.string.Cannot_delete_the_currently_playing_song), ShadowToast.getTextOfLatestToast());
        assertTrue(beta.exists());
        // Row 0 is still Alpha, which is not playing, so it is removed from disk, from the results
        // and from the queue.
        delete(results, 0);
        assertFalse(alpha.exists());
        assertEquals(1, count(results));
        // Alpha came before Beta in the queue, so its removal must leave the current position on
        // Beta.
        assertEquals("Beta Song", player.getArrSong().get(player.getPotision()).getNameSong());
    }

    @Test
    public void aSongDeletedWhileAnotherQueuePlaysLeavesTheResultsAndTheLibrary() throws Exception {
        File alpha = song("Alpha Song");
        song("Beta Song");
        MediaManager player = startService().getMediaManager();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        click(search, R.id.img_play_bar); // the queue is the library: its first song (Alpha) plays
        SearchView field = search.findViewById(R.id.sv_search);
        RecyclerView results = search.findViewById(R.id.rcv_Song_search);
        field.setQuery("beta", false);
        idle();

        // The only result, Beta, is not the playing song, so the delete goes ahead.
        delete(results, 0);
        assertEquals(0, count(results));
        assertEquals(1, player.getArrSong().size());
        assertTrue(alpha.exists());
        // Only Alpha matches now, because Beta's file is gone.
        field.setQuery("song", false);
        idle();
        assertEquals(1, count(results));
    }

    @Test
    public void closingTheSearchLetsGoOfThePlayerServiceAndTheFocusReceiver() throws Exception {
        startService();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        idle();
        // Runs the whole teardown so that the unbinding and unregistering done on destroy have
        // happened before the checks.
        search.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Receivers are matched by the class enclosing their type, so only receivers declared
        // inside the search screen count.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == SearchActivity.class));
    }

    @Test
    public void withoutTheStoragePermissionThePlayButtonDoesNothing() {
        // Replaces the grant made in the base class's setup.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search, R.id.img_play_bar);
        // The tap neither closes the screen nor throws.
        assertFalse(search.isFinishing());
    }

    private static String barText(SearchActivity search) {
        return ((TextView) search.findViewById(R.id.tv_name_song_bar)).getText().toString();
    }

    private void delete(RecyclerView results, int position) {
        // Opens the row's own menu button, picks the delete item on the popup it shows, and lets
        // the result run.
        clickRow(results, position, R.id.img_menu);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_delete_file, 0);
        idle();
    }

    private int favourites() {
        try (Cursor cursor = new Database(app, "Data.db", null, 1).getData("SELECT*FROM LoveSong")) {
            return cursor.getCount();
        }
    }
}
