/*
 * Tests the home tiles' file lists end to end. Files written into external storage are listed by
 * type under each tile, and the Word list is sorted by date, name and size. Tapping a row must
 * pass the file's path through OfficeLauncher to WordActivity2, which stays open. A second test
 * types into an opened document, saves it through the menu, checks the bytes on disk, then reopens
 * the file from the tab that shows RecentFragment.
 */
package com.tallator.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.tallator.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListFileActivityTest extends AppTestBase {

    /** The file names the list shows, top down. */
    static List<String> names(ListFileActivity list) {
        ListView view = list.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        // getView builds each row fresh, so the names come from the adapter's data even for rows
        // that were never laid out.
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.txtFileName)).getText().toString());
        return names;
    }

    /** The list a home tile opens. */
    ListFileActivity tile(MainActivity main, int tile) throws Exception {
        click(main.findViewById(tile));
        return follow(nextStarted(main));
    }

    void sortBy(ListFileActivity list, int button) {
        // The filter icon opens the sort choices; the button then picks one.
        click(list.findViewById(R.id.ic_filter));
        click(list.findViewById(button));
    }

    @Test
    public void eachTileListsItsTypeSortsAndOpensTheTappedDocument() throws Exception {
        // File sizes follow their text: c is 1 byte, b is 2 and a is 3.
        File c = file("Docs/c.docx", "1");
        File a = file("Docs/a.doc", "333");
        File b = file("Docs/Old/b.docx", "22");
        // Times in epoch milliseconds make c newest, then b, then a, the reverse of their name
        // order.
        c.setLastModified(3_000_000_000_000L);
        a.setLastModified(1_000_000_000_000L);
        b.setLastModified(2_000_000_000_000L);
        // Other types, plus a PDF under Android/data, that each tile must leave out or sort under
        // its own type; b.docx in Docs/Old shows that subfolders are searched.
        for (String name : new String[]{"Docs/sheet.xlsx", "Docs/table.csv", "Docs/show.pptx", "Docs/book.pdf", "Docs/notes.txt",
                "Android/data/other.app/cache.pdf", "Pictures/photo.png"})
            file(name, name);
        MainActivity main = start(MainActivity.class, null);

        // The order within the spreadsheet list is not asserted, hence sorted().
        assertEquals(Arrays.asList("sheet.xlsx", "table.csv"), sorted(names(tile(main, R.id.layout_excel))));
        assertEquals(Arrays.asList("show.pptx"), names(tile(main, R.id.layout_ppt)));
        assertEquals(Arrays.asList("book.pdf"), names(tile(main, R.id.layout_pdf)));
        assertEquals(Arrays.asList("notes.txt"), names(tile(main, R.id.layout_txt)));
        ListFileActivity word = tile(main, R.id.layout_word);
        assertEquals(Arrays.asList("c.docx", "b.docx", "a.doc"), names(word)); // newest first
        sortBy(word, R.id.radio_btn_name);
        assertEquals(Arrays.asList("a.doc", "b.docx", "c.docx"), names(word));
        sortBy(word, R.id.radio_btn_size);
        // Ascending size: c at 1 byte, b at 2, a at 3.
        assertEquals(Arrays.asList("c.docx", "b.docx", "a.doc"), names(word));
        sortBy(word, R.id.radio_btn_date);
        assertEquals(Arrays.asList("c.docx", "b.docx", "a.doc"), names(word));

        ListView view = word.findViewById(R.id.listView);
        // Row 1 of the date-sorted list is b.docx, whose text "22" is checked next.
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        idle();
        Intent open = nextStarted(word);
        assertEquals(OfficeLauncher.class.getName(), open.getComponent().getClassName());
        File opened = new File(open.getStringExtra("key_filename"));
        assertEquals("22", new String(Files.readAllBytes(opened.toPath())));
        OfficeLauncher launcher = follow(open);
        Intent viewer = nextStarted(launcher);
        // OfficeLauncher hands the file on to WordActivity2.
        assertEquals(WordActivity2.class.getName(), viewer.getComponent().getClassName());
        WordActivity2 shown = follow(viewer);
        assertFalse(shown.isFinishing());
    }

    @Test
    public void saveWritesTheUsersOwnFileWhichTheRecentTabReopens() throws Exception {
        File own = file("Work/own.docx", "Plant");
        MainActivity main = start(MainActivity.class, null);
        ListFileActivity word = tile(main, R.id.layout_word);
        ListView view = word.findViewById(R.id.listView);
        // Row 0 is own.docx, the only Word file written.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        idle();
        // The list's intent opens OfficeLauncher, whose intent opens the viewer; the viewer's main
        // fragment holds the document.
        DocumentFragment doc = (DocumentFragment) this.<PolarisBaseActivity>follow(nextStarted(follow(nextStarted(word)))).getMainFragment();
        ((EvBaseView) doc.getSurfaceView()).onCreateInputConnection(new EditorInfo()).commitText("Buy compost. ", 1);
        SaveTestBase.menu(doc, 1); // Save
        assertEquals("Buy compost. Plant", new String(Files.readAllBytes(own.toPath())));

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_template);
        idle();
        click(row(main.findViewById(R.id.rcv_recent), 0)); // reopened: the copy it opens holds the saved text
        assertEquals("Buy compost. Plant", new String(Files.readAllBytes(new File(nextStarted(main).getStringExtra("key_filename")).toPath())));
    }

    static List<String> sorted(List<String> names) {
        names.sort(null);
        return names;
    }
}
