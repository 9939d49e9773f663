package com.privenex.polarisoffice6.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ExportTest extends SaveTestBase {
	/** Menu Export, the type from the type popup, the name, Export; returns the export screen. */
	private SaveAsEditActivity export(DocumentFragment frag, String type, String name) {
		menu(frag, 2);
		SaveAsEditActivity screen = next(frag.getActivity());
		Button typeButton = screen.findViewById(R.id.saveas_editformat);
		typeButton.performClick();
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (((android.widget.TextView) items.getChildAt(i)).getText().toString().equals(type)) items.getChildAt(i).performClick();
		assertEquals(type, typeButton.getText().toString());
		((EditText) screen.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname)).setText(name);
		View button = screen.findViewById(R.id.common_actionbar_text_button);
		assertTrue(button.isEnabled());
		button.performClick();
		return screen;
	}

	private void deliver(DocumentFragment frag, Activity screen) {
		assertTrue(screen.isFinishing());
		Intent request = shadowOf(frag.getActivity()).getNextStartedActivityForResult().intent;
		shadowOf(frag.getActivity()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	private DocumentFragment openWithRawPath(File f) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Raw-path", Context.MODE_PRIVATE).edit().putString("Raw-path", f.getPath()).commit();
		return open(f);
	}

	@Test
	public void exportPdfAndSlideImages() throws Exception {
		DocumentFragment word = openWithRawPath(file("w.docx", "hello"));
		deliver(word, export(word, ".pdf", "out"));
		assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1").startsWith("%PDF"));
		close(word.getActivity());

		DocumentFragment slides = openWithRawPath(file("s.pptx", "one\ftwo"));
		SaveAsEditActivity screen = export(slides, ".png", "pic");
		idle();
		AlertDialog range = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(2, range.getListView().getCount()); // all slides, current slide
		range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		deliver(slides, screen);
		assertTrue(new File(tmp.getRoot(), "pic_0001.png").length() > 0);
		assertTrue(new File(tmp.getRoot(), "pic_0002.png").length() > 0);
	}

	@Test
	public void textShowAndRtf() throws Exception {
		DocumentFragment word = openWithRawPath(file("w.docx", "hello"));
		deliver(word, export(word, ".txt", "out"));
		assertEquals("hello", read(new File(tmp.getRoot(), "out.txt")));
		close(word.getActivity());

		DocumentFragment slides = openWithRawPath(file("s.pptx", "one\ftwo"));
		deliver(slides, export(slides, ".ppsx", "show"));
		close(slides.getActivity());
		OfficeAPI.OpenDocument(host(), new File(tmp.getRoot(), "show.ppsx").getPath(), 1);
		assertTrue(next(next(host())) instanceof SecSlideShowActivity);
		assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);

		DocumentFragment rtf = openWithRawPath(file("r.rtf", "{\\rtf1 text}"));
		menu(rtf, 2);
		SaveAsEditActivity screen = next(rtf.getActivity());
		((EditText) screen.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname)).setText("rout");
		screen.findViewById(R.id.common_actionbar_text_button).performClick();
		deliver(rtf, screen);
		assertTrue(new File(tmp.getRoot(), "rout.rtf").isFile()); // RTF has no type to pick: its own stays
	}

	@Test
	public void hwpToPdf() throws Exception {
		DocumentFragment hwp = openWithRawPath(file("h.hwp", "hangul"));
		deliver(hwp, export(hwp, ".pdf", "hout"));
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "hout.pdf").toPath()), "ISO-8859-1");
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("hangul"));
		assertEquals(hwp.getString(R.string.text_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExportLeavesTheDocumentModified() throws Exception {
		File doc = file("w.docx", "hello");
		DocumentFragment word = openWithRawPath(doc);
		((EvBaseView) word.getSurfaceView()).onCreateInputConnection(new EditorInfo()).commitText("typed ", 1);
		deliver(word, export(word, ".txt", "out"));
		assertEquals("typed hello", read(new File(tmp.getRoot(), "out.txt")));
		word.getActivity().onBackPressed();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the save prompt's Save
		idle();
		assertEquals("typed hello", read(doc));
	}

	@Test
	public void currentSlideOnlyToTheNamedFile() throws Exception {
		DocumentFragment slides = openWithRawPath(file("s.pptx", "one\ftwo\fthree"));
		SaveAsEditActivity screen = export(slides, ".jpg", "cur");
		idle();
		AlertDialog range = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(range.getListView()).performItemClick(1); // current slide
		range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		deliver(slides, screen);
		assertTrue(new File(tmp.getRoot(), "cur.jpg").length() > 0);
		assertFalse(new File(tmp.getRoot(), "cur_0001.jpg").exists());
	}
}
