/*
 * Checks the Word file list's three sort orders by reading paths back from the adapter's cursor
 * after each change. Sorting is chosen with the filter button and then a radio button. Sizes and
 * modification times are set so each order differs from the other two, while the order the list
 * opens in matches the date sort.
 */
package com.tallator.pdftool;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.pdftool.activity.ListPdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListTest extends PdfToolTestBase {
    @Test
    public void sortsByNameDateAndSize() throws Exception {
        File a = file("a.docx", "aaaaaaaa"), b = file("b.docx", "bbbb"), c = file("c.docx", "c");
        // Times make newest-first order b, c, a, which differs from both name and size order.
        a.setLastModified(1_000_000_000_000L);
        c.setLastModified(1_100_000_000_000L);
        b.setLastModified(1_200_000_000_000L);
        ListPdfActivity list = list(R.id.wordToPDF);
        // With no sort chosen, the list opens newest first.
        assertEquals(List.of("b.docx", "c.docx", "a.docx"), names(list));
        sort(list, R.id.radio_btn_name);
        assertEquals(List.of("a.docx", "b.docx", "c.docx"), names(list));
        sort(list, R.id.radio_btn_size);
        // Size ascending: c has 1 byte, b 4 and a 8.
        assertEquals(List.of("c.docx", "b.docx", "a.docx"), names(list));
        sort(list, R.id.radio_btn_date);
        assertEquals(List.of("b.docx", "c.docx", "a.docx"), names(list));
    }

    private static List<String> names(ListPdfActivity list) {
        Cursor cursor = ((CursorAdapter) ((ListView) list.findViewById(R.id.listView)).getAdapter()).getCursor();
        List<String> names = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // DATA holds the full path; only the file name is kept for comparison.
            names.add(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))).getName());
        }
        return names;
    }

    private static void sort(ListPdfActivity list, int button) {
        click(list.findViewById(R.id.ic_filter));
        click(list.findViewById(button));
    }
}
