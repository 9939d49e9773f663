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
        for (String name : new String[]{"b.docx", "a.pdf", "Untitled 0.docx", "skip.zip", ".hidden.txt"})
            Files.write(new File(home, name).toPath(), name.getBytes());
        SampleMain sample = start(SampleMain.class, null);
        ListView list = sample.findViewById(R.id.sample_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.sample_item_name)).getText().toString());
        assertEquals(Arrays.asList("Untitled 0.docx", "a.pdf", "b.docx"), names);

        click(sample.findViewById(R.id.sample_new));
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(0); // Word(docx)
        idle();
        Intent create = nextStarted(sample);
        assertEquals(OfficeLauncher.class.getName(), create.getComponent().getClassName());
        assertEquals(1, create.getIntExtra("INTCMD", 0));
        assertEquals(new File(home, "Untitled 1.docx").getPath(), create.getStringExtra("key_new_file"));

        click(sample.findViewById(R.id.sample_setting));
        Intent settings = nextStarted(sample);
        SettingActivity setting = follow(settings);
        ListView options = setting.findViewById(R.id.setting_listview);
        assertTrue(options.isItemChecked(0)); // SAVE
        assertFalse(options.isItemChecked(6)); // READONLY
        options.performItemClick(null, 0, 0);
        options.performItemClick(null, 6, 6);
        click(setting.findViewById(R.id.setting_ok));
        shadowOf(sample).receiveResult(settings, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();
        assertFalse(sdk.mIUserConfig.bSave);
        assertTrue(sdk.mIUserConfig.bReadOnly);
        assertTrue(sdk.mIUserConfig.bSaveAs);

        // a document's Save as asks the sample's own screen, and the typed name is saved to
        OfficeAPI.OpenDocument(sample, new File(home, "b.docx").getPath(), 1);
        PolarisBaseActivity viewer = follow(nextStarted(follow(nextStarted(sample))));
        SaveTestBase.menu((DocumentFragment) viewer.getMainFragment(), 3);
        Intent request = nextStarted(viewer);
        Activity saveAs = follow(request);
        assertEquals(SAActivity.class, saveAs.getClass());
        ((EditText) saveAs.findViewById(R.id.save_input)).setText("copy.docx");
        click(saveAs.findViewById(R.id.save_button));
        assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
        assertEquals(storage + "/PolarisOfficeSample/copy.docx", shadowOf(saveAs).getResultIntent().getStringExtra("key_new_file"));
        shadowOf(viewer).receiveResult(request, Activity.RESULT_OK, shadowOf(saveAs).getResultIntent());
        idle();
        assertTrue(new File(storage, "PolarisOfficeSample/copy.docx").exists());
    }

    @Test
    public void aDocumentOpenedReadOnlyStaysInViewModeAndIsNotSaved() throws Exception {
        File home = new File(ReflectionHelpers.<String>getStaticField(SampleMain.class, "SampleHome"));
        home.mkdirs();
        File doc = new File(home, "r.docx");
        Files.write(doc.toPath(), "PK".getBytes());
        SampleMain sample = start(SampleMain.class, null);
        ListView list = sample.findViewById(R.id.sample_list);
        shadowOf(list).populateItems();
        list.showContextMenuForChild(list.getChildAt(0)); // a long press on the row
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Open read-only
        idle();
        PolarisBaseActivity viewer = follow(nextStarted(follow(nextStarted(sample))));
        DocumentFragment fragment = (DocumentFragment) viewer.getMainFragment();
        assertTrue(fragment.isViewMode());
        click(viewer.findViewById(R.id.actionbar_edit_mode));
        assertTrue(fragment.isViewMode());
        fragment.getSurfaceView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(EditAPI.getInstance().isModifiedDocument());
        try {
            SaveTestBase.menu(fragment, 1);
            throw new IllegalStateException("Save offered");
        } catch (AssertionError expected) { // no Save in the menu
        }
        viewer.onBackPressed();
        idle();
        assertEquals("PK", new String(Files.readAllBytes(doc.toPath())));
    }
}
