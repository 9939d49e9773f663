package com.privenex.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonNumberInputPopupWindowTest {
	private final List<String> answers = new ArrayList<>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
	private final View anchor = new View(activity);

	{
		activity.setContentView(anchor);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CommonNumberInputPopupWindow show(String name) {
		CommonNumberInputPopupWindow popup = new CommonNumberInputPopupWindow(activity, new ArrayList<>(Arrays.asList(25, 50, 75, 100)),
				CommonNumberInputPopupWindow.INPUT_TYPE.HUNDREDTHS, 50, new CommonNumberInputPopupWindow.OnNumberInputListener() {
					public void onNumberInput(int value) { answers.add(name + " " + value); }
					public void onCancel() { answers.add(name + " cancel"); }
				});
		popup.show(anchor);
		assertTrue(popup.isShowing());
		return popup;
	}

	/** child of the popup's rows: 0 the wheel row, 1 the buttons (Cancel, OK). */
	private static View part(CommonNumberInputPopupWindow popup, int row, int child) {
		return ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(row)).getChildAt(child);
	}

	@Test
	public void okReportsTheNumberPicked() {
		CommonNumberInputPopupWindow popup = show("a");
		ViewGroup wheelRow = (ViewGroup) ((ViewGroup) part(popup, 0, 0)).getChildAt(0);
		((Button) wheelRow.getChildAt(2)).performClick(); // +
		part(popup, 1, 1).performClick();
		assertEquals(List.of("a 75"), answers);
		assertFalse(popup.isShowing());
	}

	@Test
	public void cancelOrAnotherPopupOpeningCancels() {
		CommonNumberInputPopupWindow a = show("a");
		part(show("b"), 1, 0).performClick();
		assertEquals(List.of("a cancel", "b cancel"), answers);
		assertFalse(a.isShowing());
	}
}
