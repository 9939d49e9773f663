package com.privenex.engine.api.pagelayout;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

/** Paper size, orientation, margins, columns and page breaks of the open document. */
public class PageLayoutAPI extends BaseEngineAPI {
	private static PageLayoutAPI sInstance;
	private static final String KEY = "pageLayout";

	/** Margins in 1/100 inch; paper size 0 A4, 1 letter, 2 legal, 3 B5; direction 0 portrait, 1 landscape. */
	public static class PageLayoutInfo implements Cloneable {
		public int nPaperSize, nDirection, nTop = 100, nBottom = 100, nLeft = 125, nRight = 125, nPaperMargin, nPageApply, nPaperMask,
			nColNum = 1, eColumnType, bSectionType, eMenuType;
		public boolean bEqualWidth = true, bBorderLine;
		public int[] nColWid = new int[0], nColSpace = new int[0];

		PageLayoutInfo copy() {
			try {
				return (PageLayoutInfo) clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static synchronized PageLayoutAPI getInstance() {
		if (sInstance == null) sInstance = new PageLayoutAPI();
		return sInstance;
	}

	public PageLayoutInfo getPageLayoutInfo() {
		Object info = mEvInterface.IGetProperty(EvInterface.PROP_DOC, KEY);
		return info == null ? new PageLayoutInfo() : ((PageLayoutInfo) info).copy();
	}

	/** mask bits: 1 paper size, 2 direction, 4 margins, 8 columns; only those fields change. */
	public void setPageLayout(int mask, PageLayoutInfo info) {
		PageLayoutInfo cur = getPageLayoutInfo();
		if ((mask & 1) != 0) cur.nPaperSize = info.nPaperSize;
		if ((mask & 2) != 0) cur.nDirection = info.nDirection;
		if ((mask & 4) != 0) { cur.nTop = info.nTop; cur.nBottom = info.nBottom; cur.nLeft = info.nLeft; cur.nRight = info.nRight; cur.nPaperMargin = info.nPaperMargin; }
		if ((mask & 8) != 0) { cur.nColNum = info.nColNum; cur.bEqualWidth = info.bEqualWidth; cur.bBorderLine = info.bBorderLine; cur.eColumnType = info.eColumnType; cur.nColWid = info.nColWid; cur.nColSpace = info.nColSpace; }
		cur.nPageApply = info.nPageApply;
		mEvInterface.ISetProperty(EvInterface.PROP_DOC, KEY, cur);
		if (mask != 0) mEvInterface.ISetForceDocumentModified(true);
	}

	/**
	 * At the caret: 8 (the layout dialog's page number) inserts the page number; 2 (column break) and
	 * 4 (continuous section) a new line; 1 (page break) and the other section breaks start a new page.
	 */
	public void setPageBreakEvent(int type) {
		if (type == 8) mEvInterface.IInsertString(String.valueOf(mEvInterface.IGetConfig().nCurPage));
		else if (type == 2 || type == 4) mEvInterface.IInsertString("\n");
		else mEvInterface.IInsertPageBreak();
	}
}
