/*
 * Sets the user name preference, opens a small Word file, runs menu command 87 and reads the rows
 * of the FileInfoActivity that command starts.
 */
package com.privenex.component;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileInfoTest extends SaveTestBase {
	private static String row(Activity info, int id) {
		View row = info.findViewById(id);
		assertEquals(View.VISIBLE, row.getVisibility());
		// Each row must be visible. Non-breaking spaces in the value are dropped so that plain
		// strings compare equal.
		return ((TextView) row.findViewById(R.id.file_info_value)).getText().toString().replace("\u00a0", "");
	}

	@Test
	public void authorTitlePagesWords() throws Exception {
		OfficeAPI.setStringPreference(RuntimeEnvironment.getApplication(), OfficeAPI.PREFERENCE_TYPE.USER_NAME, "Kim");
		DocumentFragment frag = open(file("report.docx", "one two\nthree"));
		menu(frag, 87);
		FileInfoActivity info = next(frag.getActivity());
		assertEquals("report.docx", row(info, R.id.dv_info_name));
		assertEquals("Kim", row(info, R.id.dv_info_author));
		// The title is the file name without its extension. The two lines "one two" and "three"
		// count as three words on one page.
		assertEquals("report", row(info, R.id.dv_info_title));
		assertEquals("1", row(info, R.id.dv_info_pages));
		assertEquals("3", row(info, R.id.dv_info_words));
	}
}
