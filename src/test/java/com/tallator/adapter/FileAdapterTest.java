/*
 * Tests the file list's per-row sheet: rename with an empty and a real name, share through the
 * app's FileProvider, and delete. Rows are found by rendering each adapter view and matching its
 * name text. The sheet and the rename dialog are reached as the latest dialog shown, so each step
 * depends on the previous dialog being the newest.
 */
package com.tallator.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privenex.polarisoffice6.R;
import com.tallator.AppTestBase;
import com.tallator.view.activity.ListFileActivity;
import com.tallator.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAdapterTest extends AppTestBase {
    /**
     * Set once the Word list activity is running; the helpers below read it, so they work only
     * after that.
     */
    private ListFileActivity list;

    /** The position of the row showing the name. */
    private int position(String name) {
        ListView view = list.findViewById(R.id.listView);
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            if (((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.txtFileName)).getText().toString().equals(name)) return i;
        // Throwing AssertionError makes a missing row fail the test like any assertion.
        throw new AssertionError(name + " not listed");
    }

    /** Opens the row's sheet (its "more" button) and taps the action. */
    private void action(String name, int action) {
        ListView view = list.findViewById(R.id.listView);
        click(view.getAdapter().getView(position(name), null, view).findViewById(R.id.imgMore));
        click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    private void rename(String name, String newName) {
        action(name, R.id.layoutRename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = editText(dialog.getWindow().getDecorView());
        // For "report.docx" the field starts as "report", the text before the last dot.
        assertEquals(name.substring(0, name.lastIndexOf('.')), field.getText().toString()); // the name without its extension
        field.setText(newName);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search of the dialog's view tree for the first EditText; returns null when there
     * is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void aRowIsRenamedSharedAndDeleted() throws Exception {
        File report = file("Docs/report.docx", "report");
        File old = file("Docs/old.docx", "old");
        MainActivity main = start(MainActivity.class, null);
        // Tapping the Word tile starts the list activity, which follow brings up.
        click(main.findViewById(R.id.layout_word));
        list = follow(nextStarted(main));

        // A single space counts as empty: the toast must show and the file must keep its name.
        rename("report.docx", " ");
        assertEquals(list.getString(com.tallator.pdfviewer.pdfeditor.R.string.rename_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(report.exists());
        rename("report.docx", "Summary");
        assertFalse(report.exists());
        // The old extension is kept, so "Summary" becomes Summary.docx in the same folder with the
        // same bytes.
        assertEquals("report", new String(java.nio.file.Files.readAllBytes(new File(report.getParent(), "Summary.docx").toPath())));

        action("old.docx", R.id.layoutShare);
        Intent share = nextStarted(list);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider"; reading the URI back through the
        // content resolver checks the shared bytes.
        assertEquals(list.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = list.getContentResolver().openInputStream(uri)) {
            assertEquals("old", new String(in.readAllBytes()));
        }

        action("old.docx", R.id.layoutDelete);
        assertFalse(old.exists());
        ListView view = list.findViewById(R.id.listView); // the row stays until the list is read again: a tap opens nothing
        // position still finds old.docx because the adapter has not reloaded; tapping its deleted
        // path must toast and start nothing.
        view.performItemClick(null, position("old.docx"), 0);
        assertEquals("It is not a file", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(list));
    }
}
