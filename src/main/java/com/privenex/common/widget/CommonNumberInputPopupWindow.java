package com.privenex.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A popup with a number wheel and OK / Cancel: OK reports the number on the wheel, Cancel or
 * touching outside reports a cancel. One such popup shows at a time.
 */
public class CommonNumberInputPopupWindow extends PopupWindow {

	/** How the wheel's integers read: as they are, or as hundredths ("0.25"). */
	public enum INPUT_TYPE {
		NUMBER(1), HUNDREDTHS(100);

		final int scale;

		INPUT_TYPE(int scale) {
			this.scale = scale;
		}

		public String format(int value) {
			return scale == 1 ? String.valueOf(value) : String.format(Locale.US, "%.2f", value / (float) scale);
		}
	}

	public interface OnNumberInputListener {
		void onNumberInput(int value);

		void onCancel();
	}

	private static CommonNumberInputPopupWindow sShowing;
	private final WheelButton mWheel;
	private View mAnchor;
	private boolean mAnswered;

	public CommonNumberInputPopupWindow(Context context, ArrayList<Integer> data, INPUT_TYPE type, int value, final OnNumberInputListener listener) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		mWheel = new WheelButton(context, null);
		mWheel.setData(data, type, value);
		content.addView(mWheel);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.cm_btn_cancel);
		cancel.setOnClickListener(v -> dismiss());
		Button ok = new Button(context);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(v -> {
			mAnswered = true;
			listener.onNumberInput(mWheel.getPrevData());
			dismiss();
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		content.addView(buttons);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(() -> {
			if (sShowing == this)
				sShowing = null;
			if (!mAnswered)
				listener.onCancel();
		});
	}

	public void show(View anchor) {
		finalizeCommonNumberInputPopupWindow();
		mAnchor = anchor;
		sShowing = this;
		showAsDropDown(anchor);
	}

	/** Closes the popup that shows, as a cancel. */
	public static void finalizeCommonNumberInputPopupWindow() {
		if (sShowing != null)
			sShowing.dismiss();
	}

	/** Keeps the showing popup at its anchor after a rotation. */
	public static void configurationChanged() {
		if (sShowing != null && sShowing.isShowing())
			sShowing.update(sShowing.mAnchor, -1, -1);
	}
}
