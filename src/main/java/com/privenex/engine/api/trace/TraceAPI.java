package com.privenex.engine.api.trace;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

/** Track changes of Word and HWP documents. */
public class TraceAPI extends BaseEngineAPI {
	private static TraceAPI sInstance;

	/** Final with markup, final, original. */
	public enum TRACE_MODE { ALL_MARKUP, NO_MARKUP, SOURCE }

	public static synchronized TraceAPI getInstance() {
		if (sInstance == null) sInstance = new TraceAPI();
		return sInstance;
	}

	public void setTraceOnOff(boolean on) { mEvInterface.ISetTrackChanges(on); }

	public TRACE_MODE getTraceMode() {
		Object mode = mEvInterface.IGetProperty(EvInterface.PROP_DOC, "traceMode");
		return mode == null ? TRACE_MODE.ALL_MARKUP : (TRACE_MODE) mode;
	}

	public void setViewMode(TRACE_MODE mode) { mEvInterface.ISetProperty(EvInterface.PROP_DOC, "traceMode", mode); }

	/** The engine reports the review mode it shows (a TRACE_MODE ordinal). */
	public void onTrackReviewModeInfo(int reviewType) {
		if (reviewType >= 0 && reviewType < TRACE_MODE.values().length) setViewMode(TRACE_MODE.values()[reviewType]);
	}

	/** Which marks are shown: memos, and insertions and deletions. */
	public void setViewType(boolean showMemo, boolean showInsertDelete) {
		mEvInterface.ISetProperty(EvInterface.PROP_DOC, "traceShowMemo", showMemo);
		mEvInterface.ISetProperty(EvInterface.PROP_DOC, "traceShowInsertDelete", showInsertDelete);
	}

	/** The tracked insertions and deletions, one per line with their author. */
	public String getTrackReviewInfo() { return mEvInterface.IGetTrackChangesLog(); }
}
