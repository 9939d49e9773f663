/*
 * Places a document in the sample's home folder (read from a private static field by reflection),
 * finds and long-presses its row, and picks the third context-menu entry. It then checks that the
 * SDK's secure-file hook is the sample's implementation and hands on to the inherited helpers that
 * record it and show and save the document in chunks.
 */
package com.tallator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SecureOpenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class SampleISecureFileIMPTest extends SecureOpenTestBase {
	/** The SDK sample's "Open from memory (secure)" on a long-pressed file. */
	@Test
	public void sampleOpensFromMemoryInChunks() throws Exception {
		File doc = document(new File(ReflectionHelpers.<String>getStaticField(SampleMain.class, "SampleHome")));
		SampleMain main = start(SampleMain.class, null);
		ListView list = main.findViewById(R.id.sample_list);
		View row = list.getChildAt(0);
		// Walks the row views from index 0 until one shows the document's name, so the document
		// must be among the list's laid-out children.
		for (int i = 1; !((TextView) row.findViewById(R.id.sample_item_name)).getText().toString().equals(doc.getName()); i++)
			row = list.getChildAt(i);
		row.performLongClick();
		idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(2); // Open, Open read-only, Open from memory (secure), Delete
		idle();
		// Checked after the menu tap and idle() and before the hook is recorded, so it sees the
		// implementation the menu entry installed.
		assertTrue(InterfaceManager.getInstance().getSdkInterface().mISecureFile instanceof SampleISecureFileIMP);
		recordRegisteredSecureFile();
		showAndSaveInChunks(main, doc);
	}
}
