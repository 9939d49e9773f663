/*
 * Writes properties of the selected object into the engine's object property store through set.
 * That helper marks the document modified only while the engine reports an object kind.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

/** Properties of the selected shape, picture or text box. */
public class ShapeAPI extends BaseEngineAPI {
	private static ShapeAPI sInstance;

	public static synchronized ShapeAPI getInstance() {
		if (sInstance == null) sInstance = new ShapeAPI();
		return sInstance;
	}

	private void set(String key, Object value) {
		mEvInterface.ISetProperty(EvInterface.PROP_OBJECT, key, value);
		// With no object kind the property is still written, but the document is not flagged
		// modified.
		if (mEvInterface.IGetObjectKind() != null) mEvInterface.ISetForceDocumentModified(true);
	}

	/**
	 * This is a document property, so it bypasses set and never marks the document modified.
	 */
	public void setMultiSelection(boolean on) { mEvInterface.ISetProperty(EvInterface.PROP_DOC, "multiSelection", on); }
	public void setObjectGroup(boolean group) { set("grouped", group); }
	public void setRotation(int angle, int preset) { set("angle", angle); }
	public void setShapeReplace(int shapeId) { set("shapeId", shapeId); }

	public void setResize(int width, int height, boolean noChangeAspect) {
		mEvInterface.ISetObjResize(width, height);
		set("noChangeAspect", noChangeAspect);
	}
}
