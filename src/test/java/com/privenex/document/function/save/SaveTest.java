/*
 * Checks that typing marks the document modified, and that the save event writes the typed text to
 * the open file and clears the flag. It also checks that OfficeAPI.SaveDocument writes a copy to
 * another path.
 */
package com.privenex.document.function.save;

import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.Test;

import java.io.File;

public class SaveTest extends SaveTestBase {
	@Test
	public void saveAndSaveDocument() throws Exception {
		File doc = file("a.docx", "PK");
		DocumentFragment frag = open(doc);
		assertFalse(OfficeAPI.IsModified());
		((EvBaseView) frag.getSurfaceView()).onCreateInputConnection(new EditorInfo()).commitText("hello", 1);
		idle();
		assertTrue(OfficeAPI.IsModified());
		// Sends the save event straight to the fragment, without going through the menu.
		frag.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
		idle();
		assertEquals("hello", read(doc));
		assertFalse(OfficeAPI.IsModified());

		File copy = new File(tmp.getRoot(), "copy.docx");
		OfficeAPI.SaveDocument(copy.getPath());
		idle();
		assertEquals("hello", read(copy));
	}
}
