/*
 * Keeps one chart description as the document property "chart". getWordSlideChart copies its
 * fields into a new ChartInfo, and setChartAxisTitle edits one title on that copy, stores the
 * whole copy and marks the document modified. The copy is shallow, so the series, item and data
 * arrays stay shared with the stored chart.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

/** The chart of the open Word or slide document (one per document in the stand-in engine). */
public class ChartAPI extends BaseEngineAPI {
	private static ChartAPI sInstance;
	public static final String KEY = "chart";

	public enum ChartModifyType { MODIFY_CHART_TITLE, MODIFY_CHART_XTITLE, MODIFY_CHART_YTITLE }

	public static class ChartInfo {
		public String szTitle, szXAxis, szYAxis;
		public String[] strSerialName, strItemName, serialData;
	}

	public static synchronized ChartAPI getInstance() {
		if (sInstance == null) sInstance = new ChartAPI();
		return sInstance;
	}

	/** A copy of the document's chart (an empty one when there is none yet). */
	public ChartInfo getWordSlideChart() {
		// With no stored chart, every field of the returned info stays null.
		ChartInfo cur = (ChartInfo) mEvInterface.IGetProperty(EvInterface.PROP_DOC, KEY), info = new ChartInfo();
		if (cur != null) {
			info.szTitle = cur.szTitle; info.szXAxis = cur.szXAxis; info.szYAxis = cur.szYAxis;
			info.strSerialName = cur.strSerialName; info.strItemName = cur.strItemName; info.serialData = cur.serialData;
		}
		return info;
	}

	public void setChartTitle(String title) { setChartAxisTitle(ChartModifyType.MODIFY_CHART_TITLE, title); }

	public void setChartAxisTitle(ChartModifyType type, String title) {
		ChartInfo info = getWordSlideChart();
		// MODIFY_CHART_TITLE, and any type other than the X or Y title, sets the main title.
		if (type == ChartModifyType.MODIFY_CHART_XTITLE) info.szXAxis = title;
		else if (type == ChartModifyType.MODIFY_CHART_YTITLE) info.szYAxis = title;
		else info.szTitle = title;
		mEvInterface.ISetProperty(EvInterface.PROP_DOC, KEY, info);
		mEvInterface.ISetForceDocumentModified(true);
	}
}
