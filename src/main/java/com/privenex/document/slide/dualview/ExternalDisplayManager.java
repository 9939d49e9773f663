package com.privenex.document.slide.dualview;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

/**
 * Watches for an external (presentation) display, e.g. HDMI or a wireless display, that a slide
 * show can be sent to. When it goes away the editor closes its show-settings dialog.
 */
public class ExternalDisplayManager implements DisplayManager.DisplayListener {
	private final PPTMainFragment mFragment;
	private final int mDisplayIndex;
	private final DisplayManager mDisplayManager;

	/** displayIndex: which of the presentation displays is used, 0 for the first. */
	public ExternalDisplayManager(PPTMainFragment fragment, int displayIndex) {
		mFragment = fragment;
		mDisplayIndex = displayIndex;
		mDisplayManager = (DisplayManager) fragment.getActivity().getSystemService(Context.DISPLAY_SERVICE);
	}

	public static Display getPresentationDisplay(DisplayManager displayManager, int index) {
		Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		return displays.length > index ? displays[index] : null;
	}

	public void registerListener() {
		mDisplayManager.registerDisplayListener(this, null);
	}

	public void unRegisterListener() {
		mDisplayManager.unregisterDisplayListener(this);
	}

	public boolean hasExternalDisplay() {
		return getPresentationDisplay(mDisplayManager, mDisplayIndex) != null;
	}

	private Point getSize() {
		Point size = new Point();
		Display display = getPresentationDisplay(mDisplayManager, mDisplayIndex);
		if (display != null)
			display.getRealSize(size);
		return size;
	}

	public int getExternalDisplayWidth() { return getSize().x; }

	public int getExternalDisplayHeight() { return getSize().y; }

	/** The display's lines, e.g. 1080 for a 1920x1080 screen. */
	public int getExternalDisplayResolution() { return Math.min(getSize().x, getSize().y); }

	@Override
	public void onDisplayAdded(int displayId) { }

	@Override
	public void onDisplayChanged(int displayId) { }

	@Override
	public void onDisplayRemoved(int displayId) {
		if (!hasExternalDisplay() && mFragment.getHandler() != null)
			mFragment.getHandler().sendEmptyMessage(PPTMainFragment.SLIDE_SHOW_DIALOG_DISMISS);
	}
}
