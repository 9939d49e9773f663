/*
 * Chooses a slide transition through its form screen, then adds an animation through the
 * long-press menu, the animation list and the add screen. The test builds each screen from the
 * intent its caller started and hands each result back by hand. It then checks through SlideAPI
 * and the engine that both settings reach slide 1 and leave slide 2 untouched.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.engine.api.slide.SlideAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class TransitionAnimationTest extends SlideTestBase {
    /**
     * Depth-first pre-order, so parents come before children and matches appear in layout order.
     */
    private static void find(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
    }

    private static View withText(View root, String text) {
        List<View> all = new ArrayList<>();
        find(root, TextView.class, all);
        // Returns the first TextView, in tree order, whose whole text equals the given text;
        // buttons qualify as they are TextViews.
        for (View v : all) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no " + text);
    }

    /** Checks the given item of each radio group of a form screen, then presses OK. */
    private static void choose(Activity form, int... items) {
        List<View> groups = new ArrayList<>();
        find(form.getWindow().getDecorView(), RadioGroup.class, groups);
        // There must be exactly one choice per radio group. items[i] is a child index within group
        // i, in the order find returns the groups.
        assertEquals(items.length, groups.size());
        for (int i = 0; i < items.length; i++) ((RadioButton) ((RadioGroup) groups.get(i)).getChildAt(items[i])).performClick();
        // The OK button is found by its string resource text.
        withText(form.getWindow().getDecorView(), form.getString(com.privenex.polarisoffice6.R.string.cm_btn_ok)).performClick();
        assertTrue(form.isFinishing());
    }

    /** Builds the screen the activity started. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Only peeks, leaving the intent queued; result() later takes the matching for-result
        // record.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return screen;
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    private static void result(Activity from, Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Delivers the screen's own result code and intent to the caller, then runs the looper so
        // the caller can apply them.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void chosenTransitionAndAnimationReachTheSlide() throws Exception {
        open(makePptx("deck.pptx", "One", "Two"));

        menu(117); // transition
        SlideTransitionActivity transition = next(activity, SlideTransitionActivity.class);
        choose(transition, 2, 2); // Push, fast (this slide only)
        result(activity, transition);
        // The engine reports effect type 2 and speed 2 for slide 1.
        SlideAPI.TransitionInfo t = SlideAPI.getInstance().getTransitionInfo(1);
        assertEquals(2, t.nEffectType);
        assertEquals(2, t.nSpeed);
        // Slide 2 has no transition property, so the choice applied to slide 1 alone.
        assertNull(engine().IGetSlideProperty(2, "transition"));

        // long press on the slide: the inline menu's Animations item opens the slide's animation list
        View surface = fragment.getSurfaceView();
        long now = android.os.SystemClock.uptimeMillis();
        // The looper runs for a second between down and up, so a delayed long-press message can
        // fire while the touch is still down.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        idle();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        // The inline menu opened by the long press is the latest popup window.
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(bar, activity.getString(com.privenex.polarisoffice6.R.string.slide_animation_title)).performClick();
        idle();
        SlideAnimationListActivity list = next(activity, SlideAnimationListActivity.class);
        List<View> lists = new ArrayList<>();
        find(list.getWindow().getDecorView(), ListView.class, lists);
        ListView items = (ListView) lists.get(0);
        // The new slide starts with no animations.
        assertEquals(0, items.getCount());

        withText(list.getWindow().getDecorView(), list.getString(com.privenex.polarisoffice6.R.string.slide_animation_add)).performClick();
        SlideAnimationAddActivity add = next(list, SlideAnimationAddActivity.class);
        choose(add, 2, 2, 1); // Fly, after previous, medium
        // The add screen was started by the list, so its result goes back to the list, not the
        // editor.
        result(list, add);
        assertEquals(1, items.getCount());
        // The list labels an entry with its order number, effect name and start mode.
        assertEquals("1. Fly (After previous)", items.getItemAtPosition(0));
        assertEquals(1, SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.ALL, 1));
        assertEquals(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY, SlideAPI.getInstance().getAnimationInfo(1).oPresetIDType);
        // Only slide 1 got the animation.
        assertEquals(0, SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.ALL, 2));
    }
}
