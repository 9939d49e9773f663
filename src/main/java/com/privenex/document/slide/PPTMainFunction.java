package com.privenex.document.slide;

/**
 * Slide-editor calls the key navigation of the slide manager relies on.
 */
public interface PPTMainFunction {
	boolean getContinuMode();
	void getSlideshowFocus();
	boolean getLastThumbnail();
}
