package com.tallator.pdftool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.pdftool.activity.ListPdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListTest extends PdfToolTestBase {
    @Test
    public void sortsByNameDateAndSizeAndRenamesSharesAndDeletesFromARow() throws Exception {
        File a = file("a.docx", "aaaaaaaa"), b = file("b.docx", "bbbb"), c = file("c.docx", "c");
        a.setLastModified(1_000_000_000_000L);
        c.setLastModified(1_100_000_000_000L);
        b.setLastModified(1_200_000_000_000L);
        ListPdfActivity list = list(R.id.wordToPDF);
        assertEquals(List.of("b.docx", "c.docx", "a.docx"), names(list));
        sort(list, R.id.radio_btn_name);
        assertEquals(List.of("a.docx", "b.docx", "c.docx"), names(list));
        sort(list, R.id.radio_btn_size);
        assertEquals(List.of("c.docx", "b.docx", "a.docx"), names(list));
        sort(list, R.id.radio_btn_date);
        assertEquals(List.of("b.docx", "c.docx", "a.docx"), names(list));

        AlertDialog rename = (AlertDialog) rowAction(list, 0, R.id.layoutRename);
        EditText name = find(rename.getWindow().getDecorView());
        assertEquals("b", name.getText().toString());
        name.setText("minutes");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(b.exists());
        assertTrue(new File(b.getParent(), "minutes.docx").isFile());

        rowAction(list, 1, R.id.layoutShare);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", share.getType());
        assertEquals("c.docx", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        rowAction(list, 2, R.id.layoutDelete);
        assertFalse(a.exists());
    }

    private static List<String> names(ListPdfActivity list) {
        Cursor cursor = ((CursorAdapter) ((ListView) list.findViewById(R.id.listView)).getAdapter()).getCursor();
        List<String> names = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            names.add(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))).getName());
        }
        return names;
    }

    private static void sort(ListPdfActivity list, int button) {
        click(list.findViewById(R.id.ic_filter));
        click(list.findViewById(button));
    }

    /** Opens the row's sheet and taps the action; returns the dialog showing then. */
    private static Dialog rowAction(ListPdfActivity list, int position, int action) {
        ListView view = list.findViewById(R.id.listView);
        click(view.getAdapter().getView(position, null, view).findViewById(R.id.imgMore));
        click(ShadowDialog.getLatestDialog().findViewById(action));
        return ShadowDialog.getLatestDialog();
    }

    private static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
