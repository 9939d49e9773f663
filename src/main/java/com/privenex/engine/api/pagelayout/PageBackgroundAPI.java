/*
 * Reads and writes the page background and watermark by round-tripping the engine's own
 * structures. Each setter fetches the current EV.PAGE_BG_INFO or EV.WATERMARK, overwrites the
 * fields it handles and passes the same object back, so fields it does not touch keep their engine
 * values. Enum ordinals serve as engine codes in both directions, so the order of the PAGE_BG_TYPE
 * and WATERMARK_TYPE constants must not change.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/** Page colour, gradient or picture and the text or picture watermark of the open document. */
public class PageBackgroundAPI extends BaseEngineAPI {
	private static PageBackgroundAPI sInstance;

	/** Ordinals match the engine's background types. */
	public enum PAGE_BG_TYPE { NONE, SOLID, GRADIENT, PICTURE }

	/** Ordinals match the engine's watermark selector. */
	public enum WATERMARK_TYPE { NONE, IMAGE, TEXT }

	/**
	 * Gradient stops are kept as parallel arrays: entry i of nColor pairs with entry i of
	 * nGradientStopLocation, and nCount says how many entries are in use, up to ten.
	 */
	public static class PageGradientInfo {
		public int nGradientType, nGradientDirection, nCount;
		public long[] nColor = new long[10];
		public int[] nGradientStopLocation = new int[10];
	}

	public static class WaterMarkInfo {
		public WATERMARK_TYPE oType = WATERMARK_TYPE.NONE;
		public String szText, szFont, szImgPath;
		public int nTextSize, nScale;
		public long nColor;
		public boolean bSemitransparent, bLayoutDiagonal, bWashout;
	}

	public static synchronized PageBackgroundAPI getInstance() {
		if (sInstance == null) sInstance = new PageBackgroundAPI();
		return sInstance;
	}

	/**
	 * values()[nType] throws ArrayIndexOutOfBoundsException if the engine reports a type past
	 * PICTURE (ordinal 3).
	 */
	public PAGE_BG_TYPE getPageBGType() { return PAGE_BG_TYPE.values()[mEvInterface.IGetPageBackground().nType]; }
	public long getPageBGColor() { return mEvInterface.IGetPageBackground().nColor; }

	public void setPageBGColor(int color) {
		EV.PAGE_BG_INFO bg = mEvInterface.IGetPageBackground();
		// Setting nType to SOLID's ordinal (1) switches the mode, and every other field of bg is
		// left as fetched.
		bg.nType = PAGE_BG_TYPE.SOLID.ordinal();
		bg.nColor = color;
		mEvInterface.ISetPageBackground(bg);
	}

	public PageGradientInfo getPageBGGradient() {
		EV.PAGE_BG_INFO bg = mEvInterface.IGetPageBackground();
		PageGradientInfo info = new PageGradientInfo();
		info.nGradientType = bg.nGradientType;
		info.nGradientDirection = bg.nGradientDirection;
		info.nCount = bg.nCount;
		// At most ten stops are copied. With an engine nCount of 12, entries 0 to 9 are copied,
		// but info.nCount still reads 12.
		for (int i = 0; i < Math.min(bg.nCount, info.nColor.length); i++) {
			info.nColor[i] = bg.nColors[i];
			info.nGradientStopLocation[i] = bg.nStops[i];
		}
		return info;
	}

	public void setPageBGGradient(PageGradientInfo info) {
		EV.PAGE_BG_INFO bg = mEvInterface.IGetPageBackground();
		bg.nType = PAGE_BG_TYPE.GRADIENT.ordinal();
		bg.nGradientType = info.nGradientType;
		bg.nGradientDirection = info.nGradientDirection;
		bg.nCount = info.nCount;
		// The arrays are sized exactly nCount. An nCount above ten throws while reading info's
		// ten-slot arrays, and a negative one throws NegativeArraySizeException.
		bg.nColors = new int[info.nCount];
		bg.nStops = new int[info.nCount];
		for (int i = 0; i < info.nCount; i++) {
			// Each long colour is narrowed to int, which keeps its low 32 bits.
			bg.nColors[i] = (int) info.nColor[i];
			bg.nStops[i] = info.nGradientStopLocation[i];
		}
		mEvInterface.ISetPageBackground(bg);
	}

	public String getPageBGImage() { return mEvInterface.IGetPageBackground().strImagePath; }

	public void setPageBGImage(String path) {
		EV.PAGE_BG_INFO bg = mEvInterface.IGetPageBackground();
		// A null path sets the type to NONE instead of PICTURE.
		bg.nType = path == null ? PAGE_BG_TYPE.NONE.ordinal() : PAGE_BG_TYPE.PICTURE.ordinal();
		bg.strImagePath = path;
		mEvInterface.ISetPageBackground(bg);
	}

	public WaterMarkInfo getWaterMarkInfo() {
		EV.WATERMARK w = mEvInterface.IGetWatermark();
		WaterMarkInfo info = new WaterMarkInfo();
		info.oType = WATERMARK_TYPE.values()[w.nSelector];
		info.szText = w.strText;
		info.szFont = w.strFont;
		info.szImgPath = w.strImagePath;
		info.nTextSize = w.nTextSize;
		info.nScale = w.nScale;
		info.nColor = w.nColor.nColor;
		info.bSemitransparent = w.bSemitransparent;
		info.bLayoutDiagonal = w.bLayoutDiagonal;
		info.bWashout = w.bWashout;
		return info;
	}

	public void setWaterMark(WaterMarkInfo info) {
		EV.WATERMARK w = mEvInterface.IGetWatermark();
		// The selector is the ordinal: NONE 0, IMAGE 1, TEXT 2.
		w.nSelector = info.oType.ordinal();
		w.strText = info.szText;
		w.strFont = info.szFont;
		w.strImagePath = info.szImgPath;
		w.nTextSize = info.nTextSize;
		w.nScale = info.nScale;
		w.nColor.nColor = info.nColor;
		w.bSemitransparent = info.bSemitransparent;
		w.bLayoutDiagonal = info.bLayoutDiagonal;
		w.bWashout = info.bWashout;
		mEvInterface.ISetWatermark(w);
	}
}
