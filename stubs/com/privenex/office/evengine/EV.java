// Stand-in for the native document engine's data structures (a renderer, which can't be had here).
package com.privenex.office.evengine;

import android.graphics.Point;

/**
 * Defines the engine's data structures as classes of public fields with their defaults; the
 * getters other than getWatermark hand out new, unfilled instances, and copy gives the engine
 * copies of the structures it stores and returns.
 */
public class EV {
	/** Fresh structures for callers that fill them through an I...(struct) call; getWatermark reads the open document. */
	public PPT_SCROLLINFO_EDITOR getPPTScrollInfo() { return new PPT_SCROLLINFO_EDITOR(); }
	public PPTSLIDE_PAGE_LIST getPptslidePageList() { return new PPTSLIDE_PAGE_LIST(); }
	public PRINT_INFO getPrintInfo() { return new PRINT_INFO(); }
	public RULERBAR_PAGE_INFO getRulerbarPgInfo() { return new RULERBAR_PAGE_INFO(); }
	public WATERMARK getWatermark() { return EvInterface.getInterface().IGetWatermark(); }

	/**
	 * Needs a public no-argument constructor and copies the public fields one by one, so a nested
	 * COLOR_INFO or int array is duplicated while any other object is shared; reflection failures
	 * become IllegalStateException.
	 */
	static <T> T copy(T src) {
		try {
			@SuppressWarnings("unchecked") T dst = (T) src.getClass().newInstance();
			for (java.lang.reflect.Field f : src.getClass().getFields()) {
				Object v = f.get(src);
				if (v instanceof COLOR_INFO) v = copy(v);
				else if (v instanceof int[]) v = ((int[]) v).clone();
				f.set(dst, v);
			}
			return dst;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static class COLOR_INFO { public long nColor; }

	public static class FONT_INFO {
		public String szEngFontName = "Arial", szHanFontName = "Arial";
		public float fFSize = 11;
		public int nFontAtt, nMaskFontAtt, nMaskFontAttEx, nUNum, nWidth, nHeight, bUndo;
		public int nFColor = 0xFF000000, nBColor = 0x00FFFFFF, nUColor = 0xFF000000;
	}
	public static class FORMAT_INFO { public int bBold, bItalic, bStrikeout; }
	public static class PARAATT_INFO {
		public int a_MaskAtt, a_HAlign, a_VAlign, a_FirstLineType, a_FirstLineValue, a_LeftMargineValue, a_RightMarginValue,
			a_LineSpace, a_LineSpaceValue = 100, a_ParaTopValue, a_ParaBottomValue, a_Bidi, a_Flow, a_Undo;
	}
	public static class CARET_INFO { public int bCaret, nX, nY; }
	public static class CONFIG_INFO { public int nCurPage, nTotalPages, nZoomRatio, nMinZoom, nMaxZoom; }
	public static class BOOKMARK_INFO { public int nPage; }
	public static class BWP_OP_INFO { public int eObjectType; }
	public static class HEADER_FOOTER_OPTION {
		public boolean bOptionDifferentFirstPage, bOptionDifferentOddEvenPage, bHeaderLinkedToPreviousSection, bFooterLinkedToPreviousSection;
	}
	public static class WATERMARK {
		/** 0 none, 1 picture, 2 text. */
		public int nSelector, nScale, nTextSize = 40;
		public String strImagePath, strText, strFont = "Arial";
		public boolean bWashout, bSemitransparent = true, bLayoutDiagonal = true;
		public COLOR_INFO nColor = new COLOR_INFO();
	}
	/** Page background: nType 0 none, 1 solid colour, 2 gradient, 3 picture. */
	public static class PAGE_BG_INFO {
		public int nType, nColor = 0xFFFFFFFF, nGradientType, nGradientDirection, nCount;
		public int[] nColors = new int[0], nStops = new int[0];
		public String strImagePath;
	}
	public static class WORD_SHADING_INFO { public int nApplyTo; public long lShadingFillColor; }
	public static class SUMMARY_DATA { public String szAuthor, szModifiedBy, szTitle; }
	public static class RULERBAR_PAGE_INFO { public int nReturn, nPageLeftLogical, nPageRightLogical, nTextLeftPos, nTextRightPos, nPageRightPos; }
	public static class PRINT_INFO {
		public int nPaperSize, nStartPage, nEndPage, nPrintOptions, nMargin, nPrintRes;
		public boolean bShowBorder, bWithDraw;
		public String szFilePath, szPageBoundary, szOutputPath;
	}
	public static class PPT_SCROLLINFO_EDITOR { public int nCurPosY, nHeight; }
	public static class PPT_PAPER_INFO { public int nPageDirection; }
	public static class PPTSLIDE_PAGE_LIST { }
	public static class SLIDE_SHOW_SETTING { public int nStartPage, nEndpage; }
	public static class FRAME_DETECTION_AREA {
		public double m_dDeviceDIP = 1;
		public int m_nCtrlBoxMargin = 10, m_nRotCtrlBoxHeight = 20, m_nFrameDetectionMargin = 10, m_nSheetDetectionMargin = 20,
			m_nVMLShapeHandlePosMargin = 5, m_nAdjustHandleDetectionMargin = 10;
	}
	public static class SHAPE_SIZE { public boolean bNoChangeAspect; public int nWidth, nHeight; }
	public static class SHAPE_LINE_COLOR { public int nLineColorSelector; public COLOR_INFO nSolidColor = new COLOR_INFO(); }
	public static class EDITOR_OBJECT_POINTARRAY {
		public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
		public static class EDIT_OBJECT_RANGE {
			public int nObjectType, eEditing, nMarkingRectCount, nEditingAngle;
			public Point startPoint = new Point(), endPoint = new Point(), sObjectSize = new Point(), startPointFromPage = new Point(),
				editingStartPoint = new Point(), editingEndPoint = new Point();
		}
	}
}
