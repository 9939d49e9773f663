/*
 * Creates documents through OfficeAPI.NewDocument and follows the activities this starts: a
 * template chooser with two entries for .docx and for .pptx, and the text editor for .txt. pick
 * clicks a chooser item, relays the chooser's result to the launcher by hand, and takes the viewer
 * the launcher then starts. The test checks the path each viewer opens and that a blank docx has
 * no text. It also checks that saving a document made from a template writes the new file and
 * leaves the template copy in the cache unchanged.
 */
package com.privenex.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.tallator.view.activity.TextActivity2;
import com.tallator.view.activity.WordActivity2;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class NewDocumentTest extends SaveTestBase {
	/** OfficeAPI.NewDocument; the launcher's next screen. */
	private Activity newDocument(String name) {
		while (shadowOf(host()).getNextStartedActivity() != null) ;
		// The loop above drains every activity the host started earlier, so next returns only what
		// this call starts.
		OfficeAPI.NewDocument(host(), new File(tmp.getRoot(), name).getPath(), 1);
		return next(host());
	}

	/** Picks the chooser's item (Blank first), hands the result to the launcher and opens what it starts. */
	private PolarisBaseActivity pick(Activity launcher, int position) {
		TemplateListActivity chooser = next(launcher);
		GridView grid = chooser.findViewById(R.id.fm_template_grid);
		assertEquals(2, grid.getAdapter().getCount()); // Blank, Basic
		// getView with a null convert view builds the item view that the click is reported with.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		assertTrue(chooser.isFinishing());
		// Taking the chooser's request off the launcher's queue leaves the viewer the launcher
		// starts in response as the next started activity.
		Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
		shadowOf(launcher).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return next(launcher);
	}

	@Test
	public void blankTemplateAndText() throws Exception {
		PolarisBaseActivity blank = pick(newDocument("new.docx"), 0);
		assertTrue(blank instanceof WordActivity2);
		// The open path is the name given to NewDocument, not the path of a template.
		assertEquals(new File(tmp.getRoot(), "new.docx").getPath(), blank.getMainFragment().getDocInfo().getOpenPath());
		assertEquals("", EvInterface.getInterface().IGetText());
		close(blank);

		PolarisBaseActivity fromTemplate = pick(newDocument("Untitled 0.docx"), 1); // a copy of Basic.docx
		// The template is copied into the cache under a name matching template*.docx; index 0
		// takes the first match, and the test fails with an exception if there is none.
		File copy = fromTemplate.getCacheDir().listFiles((dir, name) -> name.matches("template.*\\.docx"))[0];
		// The copy's bytes are kept so the check after saving can show that the copy was left
		// untouched.
		byte[] template = Files.readAllBytes(copy.toPath());
		DocumentFragment frag = (DocumentFragment) fromTemplate.getMainFragment();
		File untitled = new File(tmp.getRoot(), "Untitled 0.docx");
		assertEquals(untitled.getPath(), frag.getDocInfo().getOpenPath());
		frag.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("a line", 1);
		menu(frag, 1); // Save
		assertTrue(read(untitled).contains("a line"));
		assertArrayEquals(template, Files.readAllBytes(copy.toPath()));
		close(fromTemplate);

		// A presentation also gets a chooser with two templates; no item is picked here.
		TemplateListActivity slides = next(newDocument("new.pptx"));
		assertEquals(2, ((GridView) slides.findViewById(R.id.fm_template_grid)).getAdapter().getCount());

		// A .txt file skips the chooser and opens the text editor directly.
		assertTrue(next(newDocument("note.txt")) instanceof TextActivity2);
	}
}
