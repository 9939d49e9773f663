/*
 * Shows or hides the pen drawing layer through one shared instance, passing each boolean to the
 * engine as 1 or 0.
 */
package com.privenex.engine.api.infrapen;

import com.privenex.engine.api.BaseEngineAPI;

/** Pen drawings layer. */
public class InfraPenAPI extends BaseEngineAPI {
	private static InfraPenAPI sInstance;

	public static synchronized InfraPenAPI getInstance() {
		if (sInstance == null) sInstance = new InfraPenAPI();
		return sInstance;
	}

	public void setInfraPenShow(boolean show, boolean redraw) { mEvInterface.ISetInfraPenShow(show ? 1 : 0, redraw ? 1 : 0); }
}
