package com.privenex.engine.api.sheet;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

/** Sheets: the stand-in shows a sheet as lines of text, one row per line. */
public class SheetAPI extends BaseEngineAPI {
	private static SheetAPI sInstance;

	public static synchronized SheetAPI getInstance() {
		if (sInstance == null) sInstance = new SheetAPI();
		return sInstance;
	}

	/** Moves the caret to the row of a cell reference like "B12" (row 12) and shows its page; false for a bad reference. */
	public boolean sheetGoToCell(String address, boolean select) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*\\$?([A-Za-z]{1,3})\\$?(\\d+)\\s*$").matcher(address == null ? "" : address);
		if (!m.matches()) return false;
		int row = Integer.parseInt(m.group(2));
		String text = mEvInterface.IGetText();
		int pos = 0;
		for (int r = 1; r < row; r++) {
			int nl = text.indexOf('\n', pos);
			if (nl < 0) { pos = text.length(); break; }
			pos = nl + 1;
		}
		mEvInterface.ISetSelection(pos, pos);
		mEvInterface.ICaretMove(4, 0); // Home on the cell's row: the engine brings the caret's page into view
		mEvInterface.ISetProperty(EvInterface.PROP_DOC, "activeCell", m.group(1).toUpperCase() + row);
		return true;
	}

	/** The stand-in engine sets no filters. */
	public boolean isRunningFilter() { return false; }
}
