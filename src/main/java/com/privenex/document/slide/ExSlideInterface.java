package com.privenex.document.slide;

import com.privenex.office.evengine.EvInterface;

/**
 * Slide-only questions about the selected video object, asked of the document engine.
 */
public class ExSlideInterface {
	/** A video inserted by its web address rather than from a file. */
	public boolean isOnlineVideoContent() {
		String path = EvInterface.getInterface().IGetVideoPath(false);
		return path != null && path.regionMatches(true, 0, "http", 0, 4) && path.contains("://");
	}

	/** Whether the video is set to play again and again. */
	public boolean getVideoRepeatValue() {
		return EvInterface.getInterface().IGetVideoRepeat();
	}
}
