/*
 * Robolectric tests of the home screen's ways to open and create documents: the file picker, the
 * floating new-document menu, and Save as and Export from a new Word document. Static helpers
 * drive the UI. pick taps a named picker entry, and pickAndOpen selects a folder and then a file.
 * newDocument taps a floating-menu entry by its label, and nameAndSave fills in a save screen and
 * hands its result back to the viewer. Started activities do not run by themselves under
 * Robolectric, so each hop is taken with AppTestBase's nextStarted and follow.
 */
package com.tallator.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.tallator.AppTestBase;
import com.tallator.pdftool.utility.Constants;
import com.tallator.view.activity.MainActivity;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.TextActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTestBase {

    /**
     * Scans the picker's current entries by file name and clicks the first match, failing if none
     * has the name; one call is made per path step, because entering a folder changes the list.
     */
    static void pick(FilePickerDialog picker, String name) {
        ListView list = picker.findViewById(com.github.angads25.filepicker.R.id.fileList);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((FileListItem) list.getAdapter().getItem(i)).getFilename().equals(name)) {
                // performItemClick needs a row view, so the adapter builds one; the id and the
                // position are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Idling lets the picker handle the click, e.g. enter the folder, before the next
                // lookup.
                idle();
                return;
            }
        throw new AssertionError(name + " not offered");
    }

    /** The home screen's file picker: the folder, the file, Select; returns what it starts. */
    static Intent pickAndOpen(MainActivity main, String folder, String name) {
        click(main.findViewById(R.id.img_storage));
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        pick(picker, folder);
        pick(picker, name);
        click(picker.findViewById(com.github.angads25.filepicker.R.id.select));
        // Select makes the home screen start OfficeLauncher; nextStarted returns that intent
        // without running it.
        return nextStarted(main);
    }

    @Test
    public void aFilePickedInTheChooserOpens() throws Exception {
        file("Docs/pick.pdf", "%PDF-1.4 picked");
        MainActivity main = start(MainActivity.class, null);
        Intent open = pickAndOpen(main, "Docs", "pick.pdf");
        assertEquals(OfficeLauncher.class.getName(), open.getComponent().getClassName());
        // The bytes at key_filename must match what file() wrote.
        assertEquals("%PDF-1.4 picked", new String(Files.readAllBytes(new File(open.getStringExtra("key_filename")).toPath())));
        Intent viewer = nextStarted(follow(open));
        assertEquals(PdfActivity2.class.getName(), viewer.getComponent().getClassName());
        // A viewer that is not finishing has loaded the PDF without giving up.
        assertFalse(follow(viewer).isFinishing());
    }

    @Test
    public void aPickedTextFileIsSavedToItselfNotToItsCopy() throws Exception {
        // The written file is kept so that the save can be checked on the picked path itself.
        File own = file("Work/list.txt", "Plant");
        MainActivity main = start(MainActivity.class, null);
        // The picker's intent starts OfficeLauncher, which starts TextActivity2; both hops are
        // followed.
        TextActivity2 editor = follow(nextStarted(follow(pickAndOpen(main, "Work", "list.txt"))));
        ((EditText) editor.findViewById(R.id.text_editor_edit)).setText("Buy compost");
        click(editor.findViewById(R.id.text_editor_save));
        assertEquals("Buy compost", new String(Files.readAllBytes(own.toPath())));
    }

    /** Opens the floating menu and taps the entry with the label. */
    static Intent newDocument(MainActivity main, int label) {
        click(main.findViewById(R.id.rfaBtn));
        // The last child of rfaLayout is taken as the opened menu; each entry is a group whose
        // first child is its label TextView.
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rfaLayout)).getChildAt(((ViewGroup) main.findViewById(R.id.rfaLayout)).getChildCount() - 1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView entry = (TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(0);
            // Labels are compared with the resolved string resource text.
            if (entry.getText().toString().equals(main.getString(label))) {
                click(entry);
                return nextStarted(main);
            }
        }
        throw new AssertionError("no entry " + main.getString(label));
    }

    @Test
    public void theFloatingMenuCreatesAnUntitledDocumentInTheDefaultFolderAndOpensIt() throws Exception {
        // An existing "Untitled 0.txt" makes the text document take "Untitled 1.txt", while the
        // other types, with no file of their own, get number 0.
        file("DocumentManager/Untitled 0.txt", "older");
        MainActivity main = start(MainActivity.class, null);
        int[] labels = {com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_doc, com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_xls,
                com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_ppt, com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_txt};
        String[] names = {"Untitled 0.docx", "Untitled 0.xlsx", "Untitled 0.pptx", "Untitled 1.txt"};
        Intent open = null;
        // open keeps the last intent, the text document's, for the editor steps below.
        for (int i = 0; i < labels.length; i++) {
            open = newDocument(main, labels[i]);
            assertEquals(OfficeLauncher.class.getName(), open.getComponent().getClassName());
            // INTCMD 1 with key_new_file marks a new document, unlike the INTCMD 0 used for
            // opening an existing file.
            assertEquals(1, open.getIntExtra("INTCMD", 0));
            assertEquals(new File(Constants.defaultFolder, names[i]).getPath(), open.getStringExtra("key_new_file"));
        }
        // the text document opens empty in the editor and is written where it was named on save
        TextActivity2 editor = follow(nextStarted(follow(open)));
        EditText text = editor.findViewById(R.id.text_editor_edit);
        assertEquals("", text.getText().toString());
        text.setText("first line");
        click(editor.findViewById(R.id.text_editor_save));
        assertEquals("first line", new String(Files.readAllBytes(new File(Constants.defaultFolder, "Untitled 1.txt").toPath())));
    }

    /** Types the name on the Save as or export screen, taps its button and hands its result to the document. */
    static void nameAndSave(Activity viewer, Intent request, Activity screen, String name) {
        ((EditText) screen.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname)).setText(name);
        click(screen.findViewById(R.id.common_actionbar_text_button));
        // The save screen's result code and intent are delivered to the viewer for the request
        // that started that screen; idle then lets the viewer act on it.
        shadowOf(viewer).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void aNewWordDocumentIsSavedAsAndExportedToTheFolderTheScreensShow() throws Exception {
        MainActivity main = start(MainActivity.class, null); // nothing opened from a list yet: no "Raw-path"
        Activity launcher = follow(newDocument(main, com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_doc));
        // For a new Word document the launcher first starts a template chooser, whose result must
        // reach the launcher before it starts the viewer.
        Intent choose = nextStarted(launcher);
        Activity chooser = follow(choose);
        GridView grid = chooser.findViewById(R.id.fm_template_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // Blank
        shadowOf(launcher).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        PolarisBaseActivity viewer = follow(nextStarted(launcher));
        // The text is typed through the document view's input connection, as a keyboard would
        // commit it.
        DocumentFragment doc = (DocumentFragment) viewer.getMainFragment();
        ((EvBaseView) doc.getSurfaceView()).onCreateInputConnection(new EditorInfo()).commitText("Plant list", 1);

        SaveTestBase.menu(doc, 3); // Save as
        Intent request = nextStarted(viewer);
        Activity saveAs = follow(request);
        // The Save as screen shows the default folder as "/" followed by its last folder name.
        assertEquals("/" + new File(Constants.defaultFolder).getName(), ((TextView) saveAs.findViewById(R.id.saveas_folder)).getText().toString());
        nameAndSave(viewer, request, saveAs, "Plants");
        // The whole saved Plants.docx is read back as text and must equal the typed words.
        assertEquals("Plant list", new String(Files.readAllBytes(new File(Constants.defaultFolder, "Plants.docx").toPath())));

        SaveTestBase.menu(doc, 2); // Export
        request = nextStarted(viewer);
        Activity export = follow(request);
        // Tapping the format field opens a popup of file types; the entry reading ".pdf" is
        // clicked.
        click(export.findViewById(R.id.saveas_editformat));
        ViewGroup types = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < types.getChildCount(); i++)
            if (((TextView) types.getChildAt(i)).getText().toString().equals(".pdf")) click(types.getChildAt(i));
        nameAndSave(viewer, request, export, "Plants out");
        // ISO-8859-1 maps each byte to one character, so the PDF's bytes can be searched for the
        // text without decoding errors.
        assertTrue(new String(Files.readAllBytes(new File(Constants.defaultFolder, "Plants out.pdf").toPath()), "ISO-8859-1").contains("Plant list"));
        assertEquals(main.getString(R.string.text_saved), ShadowToast.getTextOfLatestToast());
    }
}
