package com.privenex.sdk;

/** Menus a host may take over through SdkInterface.mUIMenuClickListener. */
public enum UIMenu {
	EXPORT, SAVE_AS;

	public interface OnMenuClickListener {
		/** @return true when the host handled the menu */
		boolean onMenuClick(UIMenu menu);
	}
}
