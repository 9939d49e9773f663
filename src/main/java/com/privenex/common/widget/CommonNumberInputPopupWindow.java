package com.privenex.common.widget;

/**
 * Number input of the document screens. Its popup is never opened in this build, so closing or
 * moving it (on a document's pause or rotation) has nothing to act on.
 */
public class CommonNumberInputPopupWindow {

	/** How a wheel's integers read: as they are. */
	public enum INPUT_TYPE { NUMBER }

	public static void finalizeCommonNumberInputPopupWindow() {
	}

	public static void configurationChanged() {
	}
}
