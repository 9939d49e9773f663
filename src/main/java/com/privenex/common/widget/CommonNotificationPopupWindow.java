/*
 * Builds a tap-to-dismiss popup from a single padded TextView tinted with the document type's
 * style colour, and holds the activity and vertical offset it needs to place itself. The
 * constructor only prepares content and size; the popup appears when show() is called, which pins
 * it to the top centre of the activity's window and schedules its own dismissal.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

/**
 * A short note at the top of a reopened document telling that it opened where the user left it.
 * It closes itself after a few seconds or when tapped.
 */
public class CommonNotificationPopupWindow extends PopupWindow {
	/**
	 * Three seconds, counted from each call to show().
	 */
	private static final long SHOW_TIME_MS = 3000;
	private final Activity mActivity;
	private final int mYMargin;

	public CommonNotificationPopupWindow(Activity activity, String fileName, int yMargin, int docType) {
		super(activity);
		mActivity = activity;
		mYMargin = yMargin;
		TextView text = new TextView(activity);
		int padding = Utils.dipToPixel(activity, 12);
		text.setPadding(padding, padding, padding, padding);
		text.setTextColor(0xFFFFFFFF);
		text.setBackgroundColor(GUIStyleInfo.getStyleColor(docType));
		text.setText(activity.getString(R.string.core_notification_last_page, fileName == null ? "" : fileName));
		text.setOnClickListener(v -> dismiss());
		setContentView(text);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void show() {
		// A finishing activity is skipped, because its window is going away and cannot host the
		// popup.
		if (mActivity.isFinishing())
			return;
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mYMargin);
		getContentView().postDelayed(() -> {
			// The isShowing check keeps the timer from dismissing again a popup the user already
			// tapped away.
			if (isShowing())
				dismiss();
		}, SHOW_TIME_MS);
	}
}
