package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hands the key presses of a (Bluetooth) keypad on to the screen that asked for them.
 */
public class BTKeypadEventController {
	public interface onBTKeyListener {
		boolean onKey(View v, int keyCode, KeyEvent event);
	}

	private final View.OnKeyListener mOnKeyListener;

	public BTKeypadEventController(final onBTKeyListener listener) {
		mOnKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the press is passed on, so one key stroke acts once; the release keeps its
				// default handling (e.g. Enter clicks the button).
				return event.getAction() == KeyEvent.ACTION_DOWN && listener.onKey(v, keyCode, event);
			}
		};
	}

	public View.OnKeyListener getBTKeyOnKeyListener() {
		return mOnKeyListener;
	}
}
