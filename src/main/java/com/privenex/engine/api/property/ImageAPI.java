package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

public class ImageAPI extends BaseEngineAPI {
	private static ImageAPI sInstance;

	public static synchronized ImageAPI getInstance() {
		if (sInstance == null) sInstance = new ImageAPI();
		return sInstance;
	}

	/** mode 1 starts cropping the selected picture, 0 ends it (apply 1 keeps the crop, 0 drops it). */
	public void setImgCropMode(int mode, int apply) {
		mEvInterface.ISetProperty(EvInterface.PROP_OBJECT, "cropMode", mode == 1);
	}
}
