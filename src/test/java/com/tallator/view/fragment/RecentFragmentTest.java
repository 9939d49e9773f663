/*
 * Robolectric tests of the recent-documents list on the navigation_template tab of MainActivity.
 * Documents are opened through a home tile's file list, and the list is then expected to show the
 * most recently opened document first. open() taps a tile, opens the only file in the list
 * activity and returns OfficeLauncher's viewer intent. The second test leaves the tab with Back
 * before opening, to check that the list still updates.
 */
package com.tallator.view.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.tallator.AppTestBase;
import com.tallator.view.activity.ListFileActivity;
import com.tallator.view.activity.MainActivity;
import com.tallator.view.activity.PdfActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest extends AppTestBase {
    /**
     * Set by each test before open() uses it.
     */
    private MainActivity main;

    /** Opens the only document of the home tile's list, as far as its viewer's intent. */
    private Intent open(int tile) throws Exception {
        click(main.findViewById(tile));
        ListFileActivity list = follow(nextStarted(main));
        ListView view = list.findViewById(R.id.listView);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        idle();
        // The list activity starts OfficeLauncher; following it gives the viewer intent, returned
        // unstarted.
        return nextStarted(follow(nextStarted(list)));
    }

    private String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.sample_item_name)).getText().toString();
    }

    @Test
    public void anOpenedDocumentComesFirstInTheRecentTabAndOpensFromThere() throws Exception {
        file("Docs/first.pdf", "%PDF-1.4 first");
        file("Docs/second.docx", "second");
        main = start(MainActivity.class, null);
        open(R.id.layout_pdf);
        open(R.id.layout_word);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_template);
        idle();
        RecyclerView recent = main.findViewById(R.id.rcv_recent);
        // Both opened documents are listed, the later-opened Word file first.
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("second.docx", name(recent, 0));
        assertEquals("first.pdf", name(recent, 1));

        // Tapping the second row reopens first.pdf through OfficeLauncher.
        click(row(recent, 1));
        Intent launch = nextStarted(main);
        assertEquals(OfficeLauncher.class.getName(), launch.getComponent().getClassName());
        assertEquals("%PDF-1.4 first", new String(Files.readAllBytes(new File(launch.getStringExtra("key_filename")).toPath())));
        Intent viewer = nextStarted(follow(launch));
        assertEquals(PdfActivity2.class.getName(), viewer.getComponent().getClassName());
        // Following the viewer counts as opening first.pdf again, which moves it to the top of the
        // list.
        follow(viewer);
        assertEquals("first.pdf", name(recent, 0)); // reopened: first again
    }

    @Test
    public void aDocumentOpenedAfterLeavingTheRecentTabByBackIsListedThere() throws Exception {
        file("Docs/first.pdf", "%PDF-1.4 first");
        main = start(MainActivity.class, null);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_template);
        idle();
        // Back from the template tab is expected to return to the home item, as checked below.
        main.onBackPressed();
        idle();
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        open(R.id.layout_pdf);
        navigation.setSelectedItemId(R.id.navigation_template);
        idle();
        assertEquals("first.pdf", name(main.findViewById(R.id.rcv_recent), 0));
    }
}
