package com.privenex.base.baseframe;

/** Constant groups of the SDK's base frame, implemented by the classes that use them. */
public class EvBaseE {
	public interface BaseActivityEventType {
	}

	public interface EV_ACTIONBAR_EVENT {
	}

	public interface EV_ETC_TYPE {
	}

	public interface EV_LINE_TYPE {
	}
}
