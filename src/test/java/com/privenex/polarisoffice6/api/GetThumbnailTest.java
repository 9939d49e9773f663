/*
 * Checks the three answers OfficeAPI.getThumbnail gives for a path: the stored first-page image of
 * a document opened before, a placeholder chosen by the extension of a file never opened, and null
 * for a name with no extension.
 */
package com.privenex.polarisoffice6.api;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.document.function.save.SaveTestBase;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class GetThumbnailTest extends SaveTestBase {
	@Test
	public void storedPlaceholderOrNone() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File doc = file("a.docx", "hello");
		open(doc); // the opened document's first page is stored for its file
		Bitmap stored = OfficeAPI.getThumbnail(context, doc.getPath());
		assertEquals(200, stored.getWidth());

		// never.pptx is not created; only its extension picks the slide placeholder, which sameAs
		// compares pixel by pixel.
		Bitmap placeholder = OfficeAPI.getThumbnail(context, new File(tmp.getRoot(), "never.pptx").getPath());
		assertTrue(placeholder.sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_slide)));
		assertNull(OfficeAPI.getThumbnail(context, new File(tmp.getRoot(), "noextension").getPath()));
	}
}
