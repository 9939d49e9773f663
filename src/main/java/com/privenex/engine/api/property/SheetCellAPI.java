/*
 * Turns the editor's font attribute bits into 0/1 flags for a sheet's format, using the bit layout
 * documented on TextAPI.DocFontInfo.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;

/** Cell format of a sheet: the stand-in engine keeps one font for the whole document, read here. */
public class SheetCellAPI extends BaseEngineAPI {
	private static SheetCellAPI sInstance;

	public static class SheetFormatInfo { public int bBold, bItalic, bUnderLine, bDoubleUnderLine; }

	public static synchronized SheetCellAPI getInstance() {
		if (sInstance == null) sInstance = new SheetCellAPI();
		return sInstance;
	}

	public SheetFormatInfo getSheetFormatInfo() {
		int att = mEvInterface.IGetFontAttInfo_Editor().nFontAtt, underline = mEvInterface.IGetFontAttInfo_Editor().nUNum;
		SheetFormatInfo info = new SheetFormatInfo();
		info.bBold = (att & 0x400) != 0 ? 1 : 0;
		info.bItalic = (att & 0x200) != 0 ? 1 : 0;
		// The underline is split by nUNum when bit 0x100 is set: 1 gives the single flag and 3 the
		// double. Any other nUNum leaves both flags 0.
		info.bUnderLine = (att & 0x100) != 0 && underline == 1 ? 1 : 0;
		info.bDoubleUnderLine = (att & 0x100) != 0 && underline == 3 ? 1 : 0;
		return info;
	}
}
