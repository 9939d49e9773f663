package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelScrollVerticalTest {
	/** A tap reports the number shown; a drag, once the wheel has stood still for 200 ms, the number nearest to where it stopped. */
	@Test
	public void tapOrDragPicksANumber() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		WheelScrollVertical scroll = new WheelScrollVertical(activity, null);
		WheelViewVertical view = new WheelViewVertical(activity, null);
		view.setId(R.id.wheel_view);
		scroll.addView(view);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(scroll, new FrameLayout.LayoutParams(300, 168));
		activity.setContentView(frame);
		ArrayList<Integer> data = new ArrayList<>();
		for (int i = 1; i <= 10; i++)
			data.add(i);
		scroll.initView(activity, data, false, 3, 0, 0, CommonNumberInputPopupWindow.INPUT_TYPE.NUMBER);
		List<String> picks = new ArrayList<>();
		scroll.setOnItemSelectListener(i -> picks.add("tap " + scroll.getData(i)));
		scroll.setOnItemScrollListener(i -> picks.add("scroll " + scroll.getData(i)));
		shadowOf(Looper.getMainLooper()).idle();

		view.performClick();
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 150, 0 }, { MotionEvent.ACTION_MOVE, 120, 50 }, { MotionEvent.ACTION_MOVE, 60, 100 },
				{ MotionEvent.ACTION_MOVE, 20, 150 }, { MotionEvent.ACTION_UP, 20, 1000 } };
		for (int[] m : moves)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + m[2], m[0], 50, m[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals(List.of("tap 4"), picks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// dragged up about 100 px from item 4 (y 168): it stops at y 268, nearest to item 6
		assertEquals(List.of("tap 4", "scroll 6"), picks);
	}
}
