// Stand-in for the native document engine's shape-property helper (a renderer, which can't be had here).
package com.privenex.office.evengine;

import java.util.HashMap;

public class EvShapeInterfaceUtil {
	public static final int SHAPE_LINE_COLOR = 4, SHAPE_SIZE = 16384;

	/** The selected object's properties for each mask bit asked for (empty when nothing is selected). */
	public static HashMap<Integer, Object> getShapeInfo(int mask) {
		HashMap<Integer, Object> info = new HashMap<>();
		EvInterface.Obj o = EvInterface.getInterface().selected();
		if (o == null) return info;
		if ((mask & SHAPE_LINE_COLOR) != 0) info.put(SHAPE_LINE_COLOR, EV.copy(o.line));
		if ((mask & SHAPE_SIZE) != 0) {
			EV.SHAPE_SIZE size = EV.copy(o.size);
			size.bNoChangeAspect = Boolean.TRUE.equals(o.props.get("noChangeAspect"));
			info.put(SHAPE_SIZE, size);
		}
		return info;
	}
}
