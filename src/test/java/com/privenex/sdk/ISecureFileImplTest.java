package com.privenex.sdk;

import android.app.Activity;

import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
}
