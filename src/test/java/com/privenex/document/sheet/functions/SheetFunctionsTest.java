/*
 * Opens a 60-row spreadsheet and uses the go-to-cell bar to jump to a typed cell, then checks the
 * active cell, the caret text and the page counter. It then works the recent-functions store
 * directly, checking its order, size and duplicate detection.
 */
package com.privenex.document.sheet.functions;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.office.evengine.EvInterface;
import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SheetFunctionsTest extends SaveTestBase {
	/**
	 * Collects the "title" value of each stored entry, in the order readRecentFunctions returns
	 * them, so the assertions can check newest-first order.
	 */
	private static List<String> titles(RecentFunctionDBManager db) {
		List<String> titles = new ArrayList<>();
		for (TreeMap<String, String> f : db.readRecentFunctions()) titles.add(f.get("title"));
		return titles;
	}

	@Test
	public void goToCellAndRecentFunctions() throws Exception {
		StringBuilder rows = new StringBuilder();
		// Builds "r1\nr2\n…\nr60"; the separator is skipped before r1, so there is no empty first
		// row and row r holds "r" + r.
		for (int r = 1; r <= 60; r++) rows.append(r == 1 ? "" : "\n").append('r').append(r);
		DocumentFragment frag = open(file("s.xlsx", rows.toString()));
		menu(frag, 293);
		((EditText) frag.getActivity().findViewById(R.id.move_actionbar_edit)).setText("a45");
		frag.getActivity().findViewById(R.id.move_actionbar_next).performClick();
		idle();
		assertEquals("A45", EvInterface.getInterface().IGetProperty(EvInterface.PROP_DOC, "activeCell"));
		// The text after the caret begins with row 45's own line, so the caret sits at the start
		// of the jumped-to cell.
		assertTrue(EvInterface.getInterface().IGetText().substring(EvInterface.getInterface().IGetCaretPos()).startsWith("r45\n"));
		assertEquals("2 / 2", ((TextView) frag.getActivity().findViewById(R.id.actionbar_page_info)).getText().toString());

		// the recently used functions: stored, listed newest first, a title once
		RecentFunctionDBManager db = new RecentFunctionDBManager(RuntimeEnvironment.getApplication());

		assertEquals(4, titles(db).size()); // SUM, AVERAGE, MAX, MIN to start with
		assertTrue(db.writeRecentFunctionTable("COUNT", "COUNT(value1[,value2],...)"));
		// Keeps the two writes apart in time before their order is checked.
		Thread.sleep(2);
		// A title already stored still returns true; the size check below shows it is moved to the
		// front, not added again: 4 + COUNT = 5.
		assertTrue(db.writeRecentFunctionTable("MAX", "ignored"));
		assertEquals(List.of("MAX", "COUNT"), titles(db).subList(0, 2));
		assertEquals(5, titles(db).size());
		TreeMap<String, String> max = new TreeMap<>();
		max.put("title", "MAX");
		max.put("definition", "MAX(number1[,number2],...)");
		// MAX, already stored, is reported as a duplicate.
		assertTrue(db.IsDuplication(max));
	}
}
