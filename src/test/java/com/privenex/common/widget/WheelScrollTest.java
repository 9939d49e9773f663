package com.privenex.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelScrollTest {
	private final List<Integer> picks = new ArrayList<>();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WheelButton wheel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		WheelButton button = new WheelButton(activity, null);
		ArrayList<Integer> data = new ArrayList<>();
		for (int i = 1; i <= 10; i++)
			data.add(i * 10);
		button.setData(data, CommonNumberInputPopupWindow.INPUT_TYPE.NUMBER, 40);
		button.setOnValueChangeListener((b, value) -> picks.add(value));
		activity.setContentView(button);
		idle();
		return button;
	}

	@Test
	public void tapOrStepPicksANumber() {
		WheelButton button = wheel();
		WheelScroll scroll = button.mScroll;
		scroll.getView().performClick();
		LinearLayout row = (LinearLayout) ((ViewGroup) button.getChildAt(0)).getChildAt(0);
		Button minus = (Button) row.getChildAt(0), plus = (Button) row.getChildAt(2);
		plus.performClick();
		minus.performClick();
		minus.performClick();
		assertEquals(List.of(40, 50, 40, 30), picks);
		scroll.scrollTo(300, 0); // moved, but not by the user: nothing to report
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(List.of(40, 50, 40, 30), picks);
	}

	/** A drag ends when the wheel has stood still for 500 ms; the number nearest to where it stopped is picked. */
	@Test
	public void draggingPicksTheNumberTheWheelStopsAt() {
		WheelScroll scroll = wheel().mScroll;
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 300, 0 }, { MotionEvent.ACTION_MOVE, 250, 50 }, { MotionEvent.ACTION_MOVE, 150, 100 },
				{ MotionEvent.ACTION_MOVE, 100, 150 }, { MotionEvent.ACTION_UP, 100, 1000 } };
		for (int[] m : moves)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + m[2], m[0], m[1], 10, 0));
		int stopped = scroll.getScrollX();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(List.of(), picks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		int index = Math.round(stopped / (float) scroll.getView().getVisibleWidth());
		assertEquals(6, index);
		assertEquals(List.of((index + 1) * 10), picks);
	}
}
