/*
 * Opens a generated three-page document, opens the page thumbnail list through the document's
 * menu, and checks that the grid holds one cell per page with a page number and an image. It then
 * taps the last cell and checks that the list closes and the document moves to that page, both in
 * the engine's config and in the action bar's page counter.
 */
package com.privenex.porting;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.polarisoffice6.R;

import org.junit.Test;

public class ThumbnailListTest extends SaveTestBase {
	@Test
	public void everyPageAndTapMoves() throws Exception {
		StringBuilder text = new StringBuilder();
		// At 30 lines per page, 70 lines fill pages of 30, 30 and 10, so the grid has three cells
		// and position 2 is page 3.
		for (int i = 0; i < 70; i++) text.append("line ").append(i).append('\n');
		DocumentFragment frag = open(file("t.docx", text.toString())); // 3 pages of 30 lines
		menu(frag, 512);
		ThumbnailListActivity list = next(frag.getActivity());
		GridView grid = list.findViewById(R.id.zoom_pagelist_grid);
		assertEquals(3, grid.getAdapter().getCount());
		android.view.View last = grid.getAdapter().getView(2, null, grid);
		assertEquals("3", ((TextView) last.findViewById(R.id.thumbnail_pagenumber)).getText().toString());
		assertNotNull(((ImageView) last.findViewById(R.id.thumbnail_image)).getDrawable());

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(list.isFinishing());
		assertEquals(3, com.privenex.office.evengine.EvInterface.getInterface().IGetConfig().nCurPage);
		idle();
		assertEquals("3 / 3", ((TextView) frag.getActivity().findViewById(R.id.actionbar_page_info)).getText().toString());
	}
}
