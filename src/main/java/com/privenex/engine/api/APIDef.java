package com.privenex.engine.api;

/** Constant groups the editors implement. */
public interface APIDef {
	interface PDF_SMOOTH_DEBUG { }
	interface VIDEO_STATUS { }
}
