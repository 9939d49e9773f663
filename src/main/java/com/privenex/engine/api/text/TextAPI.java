/*
 * Exposes character formatting as a singleton that forwards every call to one FontDelegate, built
 * with a fresh DocFontInfo. All callers therefore share that delegate and its info object.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;

/** Character formatting at the caret, through FontDelegate. */
public class TextAPI extends BaseEngineAPI {
	private static TextAPI sInstance;
	/**
	 * The delegate is created once per TextAPI, and getInstance returns one TextAPI, so every
	 * caller works through this same delegate.
	 */
	private final FontDelegate mFont = new FontDelegate(new DocFontInfo());

	/**
	 * These are the underline styles accepted by setFontUnderLine, which the delegate passes on
	 * together with the on/off flag.
	 */
	public enum FontUnderlineType { SINGLE, DOUBLE, THICK, DOTTED, DASH, DOTDASH, WAVY, WAVYHEAVY, WAVYDOUBLE }

	/** nFontAtt bits: 0x400 bold, 0x200 italic, 0x100 underline, 0x80 strike, 0x4000 double strike, 1 sub, 2 superscript. */
	public static class DocFontInfo {
		public String szEngFontName, szHanFontName;
		public float fFSize;
		public int nUNum, nFColor, nBColor, nUColor, nFontAtt, nMaskFontAtt, nWidth, nHeight, bUndo;
	}

	public static synchronized TextAPI getInstance() {
		if (sInstance == null) sInstance = new TextAPI();
		return sInstance;
	}

	public DocFontInfo getFontInfo() { return mFont.getFontInfo(); }
	public void setFontAtt(DocFontInfo info) { mFont.setFontAtt(info); }
	public void setFontSize(float size) { mFont.setFontSize(size); }
	public void setFontColor(int color) { mFont.setFontColor(color); }
	public void setFontBold() { mFont.setFontBold(); }
	public void setFontItalic() { mFont.setFontItalic(); }
	public void setFontStrike() { mFont.setFontStrike(); }
	public void setFontUnderLine(FontUnderlineType type, boolean on) { mFont.setFontUnderLine(type, on); }
}
