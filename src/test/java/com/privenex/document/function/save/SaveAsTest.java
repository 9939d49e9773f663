/*
 * Robolectric tests of Save As. They cover the name, format and warning shown for the open file,
 * rejection of an empty or dot-led name, choosing a sub folder in FileListActivity, and saving
 * there under a new name. Each started screen is built with next(). Results are passed back by
 * hand with receiveResult, because no screen's result reaches its caller on its own here. A second
 * test recreates the folder picker and checks that its dialog still returns RESULT_OK.
 */
package com.privenex.document.function.save;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.filemanager.FileListActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveAsTest extends SaveTestBase {
	/**
	 * Reads a string resource from the application.
	 */
	private static String string(int id) { return RuntimeEnvironment.getApplication().getString(id); }

	@Test
	public void saveAsNameFolderAndType() throws Exception {
		// After Save As, the new file is expected to hold only the typed text.
		File doc = file("a.docx", "PK");
		// the app stores the picked file's own path before it opens it
		RuntimeEnvironment.getApplication().getSharedPreferences("Raw-path", Context.MODE_PRIVATE).edit().putString("Raw-path", doc.getPath()).commit();
		DocumentFragment frag = open(doc);
		Activity viewer = frag.getActivity();
		((EvBaseView) frag.getSurfaceView()).onCreateInputConnection(new EditorInfo()).commitText("text", 1);
		// Lets the engine apply the typed text before the menu command runs.
		idle();

		menu(frag, 3);
		// Peeking leaves the intent for next(). It is kept so the Save As result can be returned
		// to the viewer later.
		Intent request = shadowOf(viewer).peekNextStartedActivity();
		SaveAsEditActivity saveAs = next(viewer);
		EditText name = saveAs.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname);
		View save = saveAs.findViewById(R.id.common_actionbar_text_button);
		assertEquals("a", name.getText().toString());
		assertEquals(".docx", ((TextView) saveAs.findViewById(R.id.saveas_editformat)).getText().toString());
		assertFalse("the name of an existing file", save.isEnabled());
		assertEquals(View.VISIBLE, saveAs.findViewById(R.id.save_attention_layout).getVisibility());

		name.setText("");
		assertFalse(save.isEnabled());
		// A click while the button is disabled still shows the unusable-name toast.
		save.performClick();
		assertEquals(string(R.string.core_err_name_unusable), ShadowToast.getTextOfLatestToast());
		name.setText(".b");
		assertFalse(save.isEnabled());
		// The invalid-name toast appears as the text changes, without any click.
		assertEquals(string(R.string.base_err_invalid_file_name), ShadowToast.getTextOfLatestToast());
		assertFalse(saveAs.isFinishing());

		// folder picker: into the sub folder, OK
		File sub = new File(tmp.getRoot(), "sub");
		assertTrue(sub.mkdir());
		saveAs.findViewById(R.id.saveas_btn).performClick();
		FileListActivity picker = next(saveAs);
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		android.widget.ListView list = dlg.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.save_folder_list);
		shadowOf(list).performItemClick(1); // "sub/" after ".."
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(picker.isFinishing());
		// The picker's result is handed to Save As by hand, using the picker's own result code and
		// intent.
		shadowOf(saveAs).receiveResult(shadowOf(saveAs).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		name.setText("b");
		assertTrue(save.isEnabled());
		save.performClick();
		assertTrue(saveAs.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
		shadowOf(viewer).receiveResult(request, Activity.RESULT_OK, shadowOf(saveAs).getResultIntent());
		idle();
		// The engine wrote the typed text under the new name in the chosen folder.
		assertEquals("text", read(new File(sub, "b.docx")));
	}

	@Test
	public void theFolderPickerStillPicksAfterTheScreenTurns() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class).putExtra("key_current_folder", tmp.getRoot().getPath());
		ActivityController<FileListActivity> picker = Robolectric.buildActivity(FileListActivity.class, intent).setup();
		// recreate() rebuilds the picker as a rotation does, so its folder dialog is shown anew.
		picker.recreate();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(picker.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
		// This controller was not made by start(), so tearDown does not know about it and it is
		// destroyed here.
		picker.pause().stop().destroy();
	}
}
