/*
 * Robolectric test that prints a 40-line Word file through a shadowed PrintManager, then plays the
 * print spooler by hand: layout, a write of all pages, then finish. Afterwards it types and saves,
 * to check that the document's own file is still the save target. It also checks that the PDF of
 * the same name beside it was not touched.
 */
package com.privenex.document.function.print;

import static org.junit.Assert.*;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@Config(shadows = PrintTest.ShadowPrintManager.class)
public class PrintTest extends SaveTestBase {
	/** Android's print manager as the print spooler sees it: it keeps the job's adapter. */
	@Implements(PrintManager.class)
	public static class ShadowPrintManager {
		/**
		 * These fields are static so the test can read what the app passed, because the app
		 * reaches the shadow through the framework.
		 */
		static String jobName;
		static PrintDocumentAdapter adapter;

		@Implementation
		protected android.print.PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
			jobName = name;
			adapter = documentAdapter;
			// No PrintJob is handed back to the app.
			return null;
		}
	}

	@Test
	public void printTwoPages() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++) text.append("line ").append(i).append('\n');
		// The PDF beside the document shares its base name, and its content must be unchanged at
		// the end.
		File doc = file("p.docx", text.toString()), beside = file("p.pdf", "%PDF-1.4 printed");
		DocumentFragment frag = open(doc);
		menu(frag, 81);
		assertEquals("p.docx", ShadowPrintManager.jobName);

		// the spooler lays the job out, then asks for all pages
		PrintDocumentAdapter adapter = ShadowPrintManager.adapter;
		PrintDocumentInfo[] info = new PrintDocumentInfo[1];
		adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override public void onLayoutFinished(PrintDocumentInfo i, boolean changed) { info[0] = i; }
		}, null);
		assertEquals(2, info[0].getPageCount());

		File out = new File(tmp.getRoot(), "spool.pdf");
		ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
		PageRange[][] written = new PageRange[1][];
		adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
			@Override public void onWriteFinished(PageRange[] pages) { written[0] = pages; }
		});
		android.app.AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// Right after onWrite, before the looper runs, the progress shows the first of two pages.
		assertTrue(((TextView) progress.findViewById(R.id.tv_printing)).getText().toString().endsWith("(1/2)"));
		// Advances the clock by one second and runs whatever fell due, which lets the write
		// finish.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		assertTrue(((TextView) progress.findViewById(R.id.tv_printing)).getText().toString().endsWith("(2/2)"));
		assertFalse(progress.isShowing());
		// PageRange(0, 1) is zero-based, so pages one and two were written.
		assertEquals(new PageRange(0, 1), written[0][0]);
		// ISO-8859-1 maps each byte to one char, so the PDF header compares byte for byte.
		assertTrue(new String(Files.readAllBytes(out.toPath()), "ISO-8859-1").startsWith("%PDF"));

		// the job ends; a line typed and Save write the document's own file
		adapter.onFinish();
		// The text typed here lands before the first line, which the read-back of the saved file
		// confirms.
		frag.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("typed ", 1);
		menu(frag, 1);
		assertTrue(read(doc).startsWith("typed line 0"));
		assertEquals("%PDF-1.4 printed", read(beside));
	}
}
