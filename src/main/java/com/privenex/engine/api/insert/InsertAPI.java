/*
 * Forwards insert requests from the editor screens to the engine through one shared instance:
 * images from a path or a camera intent, video, symbols, shapes, text boxes and chart data. Each
 * replace variant differs from its insert variant only by the true flag it passes to the engine's
 * image call.
 */
package com.privenex.engine.api.insert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.EvInterface;

public class InsertAPI extends BaseEngineAPI {
	private static InsertAPI sInstance;

	public static synchronized InsertAPI getInstance() {
		if (sInstance == null) sInstance = new InsertAPI();
		return sInstance;
	}

	public void insertImgPath(Activity activity, String path, boolean fromGallery) { mEvInterface.IInsertImage(path, null, false); }
	public void replaceImgPath(Activity activity, String path, boolean fromGallery) { mEvInterface.IInsertImage(path, null, true); }

	/** A camera result: the picture is the intent's "data" bitmap. */
	public void insertImgData(Activity activity, Intent data) { mEvInterface.IInsertImage(null, bitmapOf(data), false); }
	public void replaceImgData(Activity activity, Intent data) { mEvInterface.IInsertImage(null, bitmapOf(data), true); }

	private static Bitmap bitmapOf(Intent data) {
		// A missing extras bundle or a "data" value that is not a Bitmap gives null, and that null
		// is passed to the engine as the image.
		Object bmp = data.getExtras() == null ? null : data.getExtras().get("data");
		return bmp instanceof Bitmap ? (Bitmap) bmp : null;
	}

	public void insertVideo(Bitmap thumbnail, boolean replace, String path, boolean linked) {
		mEvInterface.IMediaInsert(null, thumbnail, 0, 0, replace, path, linked, false);
	}

	public void insertSymbol(int code) { mEvInterface.ICharInsert(0, code, 0, 1); }

	public void insertShape(int shapeId, int lineStyleId) {
		mEvInterface.IInsertShape("shape", shapeId);
		// The line style is set separately, after the insert, as an object property.
		mEvInterface.ISetProperty(EvInterface.PROP_OBJECT, "lineStyle", lineStyleId);
	}

	public void insertTextBox(boolean vertical) { mEvInterface.IInsertShape(vertical ? "vtextbox" : "textbox", 0); }

	/** Stores the chart's data on the document; flags tell which titles it carries (2 title, 4 x axis, 8 y axis). */
	public void modifyChart(int flags, ChartAPI.ChartInfo info) {
		// Only info is stored, under the chart key on the document, replacing any earlier chart
		// data. The document is then forced to count as modified.
		mEvInterface.ISetProperty(EvInterface.PROP_DOC, ChartAPI.KEY, info);
		mEvInterface.ISetForceDocumentModified(true);
	}
}
