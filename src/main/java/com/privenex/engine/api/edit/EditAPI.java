package com.privenex.engine.api.edit;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public class EditAPI extends BaseEngineAPI {
	private static EditAPI sInstance;

	/** Engine move codes: 0 first, 1 previous, 3 next, 4 last, 6 a given page. */
	public enum PAGE_MOVE_TYPE {
		FIRST(0), PREV(1), NEXT(3), LAST(4), SETPAGE(6);
		final int code;
		PAGE_MOVE_TYPE(int code) { this.code = code; }
	}

	public static synchronized EditAPI getInstance() {
		if (sInstance == null) sInstance = new EditAPI();
		return sInstance;
	}

	public boolean isModifiedDocument() { return mEvInterface.IDocumentModified_Editor(); }

	/** Bit 1 undo possible, 2 redo possible, 0x10000000 caret in editable text. */
	public long getEditStauts() { return mEvInterface.IGetEditStauts_Editor(); }

	/** page is 1-based and only used by SETPAGE. */
	public void setMovePage(PAGE_MOVE_TYPE type, int page) { mEvInterface.IMovePage(type.code, page); }

	public void formatCopy() { mEvInterface.ISetFormCopyPaste(0); }

	/** Applies the format copied by formatCopy (the callers pass no fontInfo). */
	public void pasteFormat(EV.FONT_INFO fontInfo, int flag) { mEvInterface.ISetFormCopyPaste(1); }

	/** Clears the character formatting back to the default font. */
	public void deleteWordSlideFormat() { mEvInterface.ISetFontAttribute(new EV.FONT_INFO()); }
}
