/*
 * Exercises the sample's main screen and what it feeds: its file list, the new-document picker,
 * the settings screen whose result is copied into the SDK's user config, and the sample's own Save
 * as screen. Helpers open a list row through its context menu and follow two started intents to
 * reach the document viewer, toggle setting rows by position, and probe the viewer's action-bar
 * popup for the Save, Save as and Export entries by view id. The settings live in the
 * InterfaceManager singleton's user config, which is where the assertions read them.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.tallator.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SampleMainTest extends AppTestBase {

    @Test
    public void listsItsFolderCreatesADocumentPassesSettingsOnAndAsksASaveAsName() throws Exception {
        File home = new File(ReflectionHelpers.<String>getStaticField(SampleMain.class, "SampleHome")); // fixed when the class loads
        home.mkdirs();
        // Five files test the list's filter and order: the zip and the dot-file are written but
        // must not appear.
        for (String name : new String[]{"b.docx", "a.pdf", "Untitled 0.docx", "skip.zip", ".hidden.txt"})
            Files.write(new File(home, name).toPath(), name.getBytes());
        SampleMain sample = start(SampleMain.class, null);
        ListView list = sample.findViewById(R.id.sample_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.sample_item_name)).getText().toString());
        // Only the three office names are listed, and in this order.
        assertEquals(Arrays.asList("Untitled 0.docx", "a.pdf", "b.docx"), names);

        click(sample.findViewById(R.id.sample_new));
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(0); // Word(docx)
        idle();
        Intent create = nextStarted(sample);
        assertEquals(OfficeLauncher.class.getName(), create.getComponent().getClassName());
        // getIntExtra's default of 0 makes a missing INTCMD fail this check rather than throw.
        assertEquals(1, create.getIntExtra("INTCMD", 0));
        // With "Untitled 0.docx" already present, the new document's name must advance to
        // "Untitled 1.docx" in the same folder, so the existing file is not overwritten.
        assertEquals(new File(home, "Untitled 1.docx").getPath(), create.getStringExtra("key_new_file"));

        click(sample.findViewById(R.id.sample_setting));
        Intent settings = nextStarted(sample);
        SettingActivity setting = follow(settings);
        ListView options = setting.findViewById(R.id.setting_listview);
        assertTrue(options.isItemChecked(0)); // SAVE
        assertFalse(options.isItemChecked(6)); // READONLY
        // performItemClick on positions 0 and 6 toggles SAVE off and READONLY on; the id argument
        // just repeats the position.
        options.performItemClick(null, 0, 0);
        options.performItemClick(null, 6, 6);
        click(setting.findViewById(R.id.setting_ok));
        // The settings result is handed to the sample by hand; only after this do the values
        // appear in mIUserConfig.
        shadowOf(sample).receiveResult(settings, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();
        assertFalse(sdk.mIUserConfig.bSave);
        assertTrue(sdk.mIUserConfig.bReadOnly);
        // bSaveAs was not toggled and stays true, so the result carries unchanged options as well.
        assertTrue(sdk.mIUserConfig.bSaveAs);

        // a document's Save as asks the sample's own screen, and the typed name is saved to
        OfficeAPI.OpenDocument(sample, new File(home, "b.docx").getPath(), 1);
        // OpenDocument starts the office launcher from the sample, which starts the viewer; two
        // follows reach it.
        PolarisBaseActivity viewer = follow(nextStarted(follow(nextStarted(sample))));
        // Entry 3 is Save as, matching the ids saveEntries probes below.
        SaveTestBase.menu((DocumentFragment) viewer.getMainFragment(), 3);
        Intent request = nextStarted(viewer);
        Activity saveAs = follow(request);
        assertEquals(SAActivity.class, saveAs.getClass());
        ((EditText) saveAs.findViewById(R.id.save_input)).setText("copy.docx");
        click(saveAs.findViewById(R.id.save_button));
        assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
        // The typed name is joined to the sample's folder under external storage and returned as
        // key_new_file.
        assertEquals(storage + "/PolarisOfficeSample/copy.docx", shadowOf(saveAs).getResultIntent().getStringExtra("key_new_file"));
        // Handing the Save as result back to the viewer leads to the write, which has happened
        // once idle() drains the main looper.
        shadowOf(viewer).receiveResult(request, Activity.RESULT_OK, shadowOf(saveAs).getResultIntent());
        idle();
        assertTrue(new File(storage, "PolarisOfficeSample/copy.docx").exists());
    }

    /** Long press on the list's row, then the context menu's entry. */
    private PolarisBaseActivity openRow(SampleMain sample, int row, int entry) throws Exception {
        ListView list = sample.findViewById(R.id.sample_list);
        // populateItems lays out the rows so getChildAt returns a view to show the menu for.
        shadowOf(list).populateItems();
        // Stands in for the long press; the menu appears as an AlertDialog, so its entries are
        // clicked by index.
        list.showContextMenuForChild(list.getChildAt(row));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
        // Same two hops as above: the sample to the office launcher to the viewer.
        return follow(nextStarted(follow(nextStarted(sample))));
    }

    /** Settings: the listed options switched, then OK. */
    private void settings(SampleMain sample, int... options) throws Exception {
        click(sample.findViewById(R.id.sample_setting));
        Intent settings = nextStarted(sample);
        SettingActivity setting = follow(settings);
        // Each position toggles its row, so a second call with the same positions restores the
        // options.
        for (int option : options) ((ListView) setting.findViewById(R.id.setting_listview)).performItemClick(null, option, option);
        click(setting.findViewById(R.id.setting_ok));
        // Result handed back by hand, as in the first test.
        shadowOf(sample).receiveResult(settings, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    /** Which of Save (1), Save as (3) and Export (2) the document's menu offers. */
    private static List<Integer> saveEntries(PolarisBaseActivity viewer) {
        viewer.findViewById(R.id.common_actionbar_image_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<Integer> offered = new ArrayList<>();
        // Ids 1, 3 and 2 are looked up as view ids in the popup's content; the returned list's
        // order comes from this array, not from the menu's layout.
        for (int id : new int[]{1, 3, 2}) if (menu.getContentView().findViewById(id) != null) offered.add(id);
        menu.dismiss();
        return offered;
    }

    @Test
    public void theSaveAsSettingDecidesTheDocumentMenusEntry() throws Exception {
        File home = new File(ReflectionHelpers.<String>getStaticField(SampleMain.class, "SampleHome"));
        home.mkdirs();
        // Two rows so the second viewer opens a different document from the first.
        for (String name : new String[]{"m.docx", "n.docx"}) Files.write(new File(home, name).toPath(), "PK".getBytes());
        SampleMain sample = start(SampleMain.class, null);
        settings(sample, 0, 1, 2); // Save, Save as and Export off
        assertEquals(Arrays.asList(1, 2), saveEntries(openRow(sample, 0, 0))); // this build's company (B2BConfig.COMPANY) keeps Save and Export on
        settings(sample, 0, 1, 2); // all on again
        assertEquals(Arrays.asList(1, 3, 2), saveEntries(openRow(sample, 1, 0)));
    }

    @Test
    public void aDocumentOpenedReadOnlyStaysInViewModeAndIsNotSaved() throws Exception {
        File home = new File(ReflectionHelpers.<String>getStaticField(SampleMain.class, "SampleHome"));
        home.mkdirs();
        File doc = new File(home, "r.docx");
        Files.write(doc.toPath(), "PK".getBytes());
        PolarisBaseActivity viewer = openRow(start(SampleMain.class, null), 0, 1); // Open read-only
        DocumentFragment fragment = (DocumentFragment) viewer.getMainFragment();
        assertTrue(fragment.isViewMode());
        click(viewer.findViewById(R.id.actionbar_edit_mode));
        assertTrue(fragment.isViewMode());
        // A key press on the document surface; in view mode it must leave the modified flag false.
        fragment.getSurfaceView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(EditAPI.getInstance().isModifiedDocument());
        // SaveTestBase.menu throws AssertionError when the entry is absent; if the next line is
        // reached, Save was offered and the IllegalStateException, which the catch does not take,
        // fails the test.
        try {
            SaveTestBase.menu(fragment, 1);
            throw new IllegalStateException("Save offered");
        } catch (AssertionError expected) { // no Save in the menu
        }
        viewer.onBackPressed();
        idle();
        // After back and idle(), the file still holds its original two bytes, so nothing was
        // written on leaving.
        assertEquals("PK", new String(Files.readAllBytes(doc.toPath())));
    }
}
