package com.privenex.engine.api;

import com.privenex.office.evengine.EvInterface;

/** Base of the engine API wrappers: the engine they talk to and the open document's type. */
public class BaseEngineAPI {
	protected EvInterface mEvInterface = EvInterface.getInterface();

	/** 1 word processor, 2 sheet, 3 presentation, 5 PDF, 6 HWP. */
	protected int getDocType() {
		return mEvInterface.IGetDocType();
	}
}
