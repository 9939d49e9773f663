package com.privenex.document.slide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privenex.porting.ActFragManager;
import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SlideShowTest extends SlideTestBase {
    private ActivityController<SlideShowActivity> show;

    /** The slide show button's menu item starts the show; the show is built from the intent the editor sends. */
    private void start(int item) {
        view(R.id.slide_manage_slideshow_btn_portrait).performClick();
        item(item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), intent.getComponent().getClassName());
        show = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().visible();
        idle();
        assertSame(show.get(), ActFragManager.getInstance().getSlideShow());
    }

    /** Background of the slide the show has on screen. */
    private int shown() {
        ImageView screen = (ImageView) ((ViewGroup) show.get().findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) screen.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private void key(int code) {
        show.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    /** A tap on the right of the screen goes on, on its left third goes back. */
    private void tap(boolean right) {
        android.view.View screen = show.get().findViewById(android.R.id.content);
        float x = right ? screen.getWidth() * 0.9f : screen.getWidth() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        show.get().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 100, 0));
        show.get().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 100, 0));
        idle();
    }

    /** The show ends: the editor gets its result back and draws its slides again. */
    private void end() {
        assertTrue(show.get().isFinishing());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(show.get()).getResultIntent());
        show.pause().stop().destroy();
        idle();
        assertNull(ActFragManager.getInstance().getSlideShow());
    }

    @Test
    public void showFromCurrentAndFirstSlide() throws Exception {
        open(makePptx("deck.pptx", "One", "Two", "Three"));
        colourSlides(Color.RED, Color.GREEN, Color.BLUE);
        tapRow(view(R.id.slide_manage_port_list), 1);

        start(R.id.slide_show_start_current_page);
        assertEquals(Color.GREEN, shown());
        tap(true);
        assertEquals(Color.BLUE, shown());
        tap(false);
        assertEquals(Color.GREEN, shown());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // past the last slide
        end();

        start(R.id.slide_show_start_first_page);
        assertEquals(Color.RED, shown());
        show.get().onBackPressed();
        end();
        // the editor draws its slides again
        fragment.invalidateThumbnail();
        idle();
        for (int i = 0; i < 3; i++) assertTrue(slides().getItem(i).getExistImage());
    }
}
