/*
 * Walks one playlist's life on the hub screen. The add button's name dialog creates a list and
 * starts the song picker for a result, and a cancelled picker drops the empty list. A picked song
 * gives a one-song row, the edit dialog renames it, and a row tap adds a second song. The delete
 * button empties both the adapter and the fragment's static list store. createList and assertRow
 * wrap the dialog steps and the one-row check.
 */
package com.renterix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.renterix.MusicTestBase;
import com.renterix.activity.AddSongActivity;
import com.renterix.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayListFragmentTest extends MusicTestBase {

    @Test
    public void playlistsAreCreatedFilledRenamedAndDeleted() throws Exception {
        song("Alpha");
        song("Beta");
        FirstActivity hub = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        RecyclerView lists = hub.findViewById(R.id.rcv_play_list);

        // a list left with no songs (the add screen closed without Done) is dropped
        Intent add = createList(hub, "Empty");
        shadowOf(hub).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertEquals(0, PlayListFragment.getListSong().size());

        add = createList(hub, "Rock");
        AddSongActivity adder = Robolectric.buildActivity(AddSongActivity.class, add).setup().get();
        clickRow(adder.findViewById(R.id.rcv_add_song), 0, 0);
        click(adder, R.id.tv_done);
        assertEquals(Activity.RESULT_OK, shadowOf(adder).getResultCode());
        // Robolectric does not pass the picker's result to the hub, so it is handed over by hand.
        shadowOf(hub).receiveResult(add, Activity.RESULT_OK, null);
        assertRow(lists, "Rock", "1 Song");

        clickRow(lists, 0, R.id.img_edit);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_name_lis_song_dialog)).setText("Jazz");
        rename.findViewById(R.id.tv_oke).performClick();
        assertRow(lists, "Jazz", "1 Song");

        // a tap on the list adds more songs; UPDATE_PLAYLIST brings the list up to date
        clickRow(lists, 0, 0);
        // No result is passed back this time; the idle after Done lets the update reach the list.
        adder = Robolectric.buildActivity(AddSongActivity.class, nextStarted(hub)).setup().get();
        clickRow(adder.findViewById(R.id.rcv_add_song), 1, 0);
        click(adder, R.id.tv_done);
        idle();
        assertRow(lists, "Jazz", "2 Song");

        clickRow(lists, 0, R.id.img_delete);
        assertEquals(0, lists.getAdapter().getItemCount());
        assertEquals(0, PlayListFragment.getListSong().size());
    }

    private Intent createList(FirstActivity hub, String name) {
        click(hub, R.id.img_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name_lis_song_dialog)).setText(name);
        dialog.findViewById(R.id.tv_oke).performClick();
        // Returns the picker's intent so the caller can build that screen or answer it; if no
        // activity was started for a result, this throws.
        return shadowOf(hub).getNextStartedActivityForResult().intent;
    }

    private static void assertRow(RecyclerView lists, String name, String total) {
        assertEquals(1, lists.getAdapter().getItemCount());
        TextView tvName = row(lists, 0).findViewById(R.id.tv_name_list);
        TextView tvTotal = row(lists, 0).findViewById(R.id.tv_total_song);
        // Joins both texts so that one failure message shows name and count together, for example
        // "Rock / 1 Song".
        assertEquals(name + " / " + total, tvName.getText() + " / " + tvTotal.getText());
    }
}
