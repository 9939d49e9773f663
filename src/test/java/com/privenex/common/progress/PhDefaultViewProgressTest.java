/*
 * Robolectric tests that open a presentation in PPTActivity2 and check its progress dialogs. They
 * cover the open progress, which is gone once loading ends unless a search key was passed,
 * cancelling that progress, what happens to it across recreation, and the PDF export progress with
 * its cancel button. Each test calls open(), which sets the controller and activity fields that
 * the helpers and the @After method use. So open() must run first in every test.
 */
package com.privenex.common.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.tallator.view.activity.PPTActivity2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import testsupport.TestSupport;

/** The progress dialogs of a document screen (a presentation, opened as OfficeLauncher opens it). */
@RunWith(RobolectricTestRunner.class)
public class PhDefaultViewProgressTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<PPTActivity2> controller;
	private PPTActivity2 activity;
	private File doc;

	private static void idle() {
		// Runs every task already due on the main looper. Dialogs and cancels post their work, so
		// assertions made after them need this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a presentation as OfficeLauncher starts it; setup runs the looper, so the engine has drawn the first page. */
	private DocumentFragment open(String searchKey) throws Exception {
		doc = tmp.newFile("talk.ppt");
		// Only the extension marks the file as a presentation; the content is plain text.
		Files.write(doc.toPath(), "first slide".getBytes());
		Intent intent = TestSupport.viewerIntent(PPTActivity2.class, doc).putExtra("search-key", searchKey);
		controller = Robolectric.buildActivity(PPTActivity2.class, intent).setup();
		activity = controller.get();
		// Runs the fragment transactions committed during setup, so the main fragment and the
		// tagged progress fragments can be looked up at once.
		activity.getFragmentManager().executePendingTransactions();
		return activity.getMainFragment();
	}

	@After
	public void close() {
		// Takes the activity down even when a test already finished it, so no screen outlives the
		// test.
		controller.pause().stop().destroy();
		idle();
	}

	private ProgressDialog progress(String tag) {
		PhBaseProgress progress = (PhBaseProgress) activity.getFragmentManager().findFragmentByTag(tag);
		// Returns null when no progress fragment carries the tag; otherwise returns that
		// fragment's dialog.
		return progress == null ? null : (ProgressDialog) progress.getDialog();
	}

	private static String message(ProgressDialog dialog) {
		// ProgressDialog has no public getter for its message, so the private message view is read
		// by reflection.
		return ReflectionHelpers.<TextView>getField(dialog, "mMessageView").getText().toString();
	}

	@Test
	public void openProgressShowsUntilTheFirstPageIsDrawn() throws Exception {
		open(null);
		// ShadowDialog records every dialog shown, including ones dismissed since, so index 0 is
		// the first dialog this activity showed.
		ProgressDialog shown = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(doc.getPath(), shadowOf(shown).getTitle().toString());
		assertEquals("Loading…", message(shown));
		// By the end of setup the first page is drawn, so the open progress has already been
		// dismissed and its fragment removed.
		assertFalse(shown.isShowing());
		assertNull(progress("OPEN"));
		assertFalse(activity.isFinishing());
	}

	/** Opened from a content search the progress stays up; cancelling it closes the document. */
	@Test
	public void cancellingTheOpenProgressClosesTheDocument() throws Exception {
		open("slide");
		ProgressDialog progress = progress("OPEN");
		assertTrue(progress.isShowing());
		assertFalse(activity.isFinishing());
		progress.cancel();
		idle();
		assertTrue(activity.isFinishing());
	}

	/** A shown progress that the system restores with its screen has lost its type and listeners: it is dropped. */
	@Test
	public void aProgressTheSystemRestoresIsDropped() throws Exception {
		open("slide");
		// recreate() destroys the activity and builds a new one from its saved state, as a
		// configuration change does.
		controller.recreate();
		activity = controller.get();
		idle();
		assertNull(progress("OPEN"));
	}

	@Test
	public void exportProgressNamesTheFileAndItsCancelButtonClosesIt() throws Exception {
		DocumentFragment fragment = open(null);
		idle();
		File pdf = new File(tmp.getRoot(), "talk.pdf");
		assertTrue(fragment.exportPdfForOfficeAPI(pdf.getPath()));
		activity.getFragmentManager().executePendingTransactions();
		ProgressDialog export = progress("PDF_EXPORT");
		assertTrue(export.isShowing());
		assertEquals("Export", shadowOf(export).getTitle().toString());
		assertEquals("talk.pdf: exporting to PDF…", message(export));
		// Locking the orientation first lets the last assertion see that the cancel reset it.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		export.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(export.isShowing());
		assertNull(progress("PDF_EXPORT"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation()); // unlocked by the cancel
	}
}
