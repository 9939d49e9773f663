/*
 * Runs the SDK's open path with a secure-file implementation registered. One test opens a document
 * in memory mode and hands it to the base class's chunked show-and-save check. The other saves a
 * copy into a folder that doesn't exist, then checks that no file appears and that the save-failed
 * toast is shown. Each test registers its own SdkInterface before opening.
 */
package com.privenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ISecureFileImplTest extends SecureOpenTestBase {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void memoryOpenReadsAndSavesInChunks() throws Exception {
		File doc = document(tmp.getRoot());
		SdkInterface sdk = new SdkInterface();
		sdk.mISecureFile = new ISecureFileImpl();
		OfficeAPI.registerSdkInterface(sdk);
		recordRegisteredSecureFile();
		Activity host = start(Activity.class, null);
		OfficeAPI.OpenDocument(host, doc.getPath(), 1);
		showAndSaveInChunks(host, doc);
	}

	@Test
	public void aSaveIntoAMissingFolderIsReportedAsFailed() throws Exception {
		File doc = document(tmp.getRoot());
		SdkInterface sdk = new SdkInterface();
		sdk.mISecureFile = new ISecureFileImpl();
		OfficeAPI.registerSdkInterface(sdk);
		Activity host = start(Activity.class, null);
		OfficeAPI.OpenDocument(host, doc.getPath(), 1);
		follow(follow(host));

		// The temporary root is new for each test, so its missing subfolder does not exist when
		// the save runs.
		File copy = new File(tmp.getRoot(), "missing/copy.ppt");
		OfficeAPI.SaveDocument(copy.getPath());
		idle();
		assertFalse(copy.exists());
		assertEquals(host.getString(R.string.text_save_failed), ShadowToast.getTextOfLatestToast());
	}
}
